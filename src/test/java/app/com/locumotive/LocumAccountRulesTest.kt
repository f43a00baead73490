/*
 * Drives the locum's account screens against the test backend to check what they refuse, not what
 * they accept. It covers the order in which each form reports missing fields, the date rules of
 * the filter sheets, the texts shown for empty lists and an empty feed, and the 401 dialog after
 * the session's tokens are gone. Each test signs in through LocumScreens.dashboard and reads its
 * result from a toast, a dialog, the screen's texts or the backend's state.
 */
package app.com.locumotive

import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The checks, empty states and session errors the locum's account screens rest on. */
@RunWith(AppRunner::class)
class LocumAccountRulesTest {
    /**
     * Each test starts from a fresh install with a running backend, and tearDown stops that
     * backend so the next test starts its own.
     */
    @Before
    fun setUp() { Screens.freshInstall(); TestBackend.start() }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun walletAndReferenceFieldsAreCheckedInTurn() {
        // A save is refused at the first empty field, so filling one field per round walks through
        // the checks in order. The wallet reports by toast and the references report by dialog.
        val activity = LocumScreens.dashboard()
        LocumScreens.drawer(activity, "My Wallet")
        val wallet = LocumScreens.screen(activity)
        LocumScreens.type(wallet.requireView(), R.id.et_BusinessName to "Lou Cum Ltd")
        LocumScreens.click(wallet, R.id.btn_Save)
        assertEquals("please enter sort code", LocumScreens.toast())
        LocumScreens.type(wallet.requireView(), R.id.et_sortCode to "12-34-56")
        LocumScreens.click(wallet, R.id.btn_Save)
        assertEquals("please enter Account no", LocumScreens.toast())

        LocumScreens.drawer(activity, "Reference One")
        val one = LocumScreens.screen(activity)
        LocumScreens.type(one.requireView(), R.id.et_name to "Dr Ann Lee")
        LocumScreens.click(one, R.id.ll_submit)
        assertEquals("Email must be filled..", LocumScreens.dialog())
        // An address without @ gets past the "must be filled" check, and its validity is checked
        // only after the phone, so that message comes last.
        LocumScreens.type(one.requireView(), R.id.et_email to "ann.example.com")
        LocumScreens.click(one, R.id.ll_submit)
        assertEquals("Phone number must be filled..", LocumScreens.dialog())
        LocumScreens.type(one.requireView(), R.id.et_phone to "07123456789")
        LocumScreens.click(one, R.id.ll_submit)
        assertEquals("Valid Email. must be filled valid emailid.", LocumScreens.dialog())
        // No refused submit reaches the backend, so no reference is stored for the locum.
        assertTrue(app.com.locumotive.backend.LocumAccount.books(TestBackend.backend.state).references[LocumScreens.user.id].isNullOrEmpty())
    }

    @Test
    fun expenseAndDateFilterChecks() {
        val activity = LocumScreens.dashboard()
        LocumScreens.drawer(activity, "Total Expenses")
        LocumScreens.click(LocumScreens.screen(activity), R.id.tExpImg)
        LocumScreens.tap(LocumScreens.screen(activity).requireView(), "Food")
        val details = LocumScreens.screen(activity)
        // Tapping Food may fill the category, so it is cleared to make the category the first
        // refusal. The amount and then the description follow.
        LocumScreens.type(details.requireView(), R.id.dateEdt_Expd to "05-01-2027", R.id.categoryEt to "")
        LocumScreens.click(details, R.id.llsave_categoryExpensed)
        assertEquals("Select category.", LocumScreens.dialog())
        LocumScreens.type(details.requireView(), R.id.categoryEt to "Food")
        LocumScreens.click(details, R.id.llsave_categoryExpensed)
        assertEquals("Amount must be filled.", LocumScreens.dialog())
        LocumScreens.type(details.requireView(), R.id.amountEdt_expd to "9")
        LocumScreens.click(details, R.id.llsave_categoryExpensed)
        assertEquals("Description must be filled.", LocumScreens.dialog())

        LocumScreens.drawer(activity, "Money Received")
        val money = LocumScreens.screen(activity)
        LocumScreens.click(money, R.id.llfilter_moneyRecieved)
        val filter = LocumScreens.sheet<app.com.locumotive.jobSeekerFragments.home.MoneyRecievedFilterBottomSheet>(money)
        // With only a start date the sheet asks for the end date. With an end date before the
        // start date it gives the ordering message.
        LocumScreens.type(filter.requireView(), R.id.startDateEt to "01-02-2027")
        LocumScreens.click(filter, R.id.llApply)
        assertEquals("please select end date.", LocumScreens.dialog())
        LocumScreens.type(filter.requireView(), R.id.endDateEt to "01-01-2027")
        LocumScreens.click(filter, R.id.llApply)
        assertEquals("Start date must be before end date", LocumScreens.dialog())
    }

    @Test
    fun emptyListsShowTheServersMessage() {
        val activity = LocumScreens.dashboard()
        // The only job is paid and there are no expenses, so both screens show a zero total and
        // their empty-list text. The expenses total prints with one decimal.
        LocumScreens.booked("2027-01-05", "100", paid = true)
        LocumScreens.drawer(activity, "Predicted Earnings")
        assertTrue(texts(LocumScreens.screen(activity).requireView()).containsAll(listOf("£ 0.00", "No predicted earnings.")))
        LocumScreens.drawer(activity, "Total Expenses")
        assertTrue(texts(LocumScreens.screen(activity).requireView()).containsAll(listOf("£ 0.0", "No expenses yet.")))
    }

    @Test
    fun feedFilterSortsByRateAndTellsWhenNothingMatches() {
        val activity = LocumScreens.dashboard()
        // The jobs are on three days in a row, so date order (120, 150, 90) differs from rate
        // order (150, 120, 90).
        for ((day, rate) in listOf("2030-03-05" to "120", "2030-03-06" to "150", "2030-03-07" to "90")) LocumScreens.posted(LocumScreens.store, day, rate)
        // Opens the filter from the feed, fills the given fields, checks a radio button if one is
        // given, then applies.
        fun apply(vararg fields: Pair<Int, String>, pick: Int? = null) {
            LocumScreens.click(LocumScreens.screen(activity), R.id.filterImg)
            val filter = LocumScreens.screen(activity)
            LocumScreens.type(filter.requireView(), *fields)
            pick?.let { LocumScreens.click(filter, it) }
            LocumScreens.click(filter, R.id.llprefrenceApply)
        }
        apply()   // nothing set: the whole feed, by date
        assertEquals(listOf("120", "150", "90"), LocumScreens.feed(activity).map { it.job_rate })
        apply(pick = R.id.radio_hieghratePost)
        assertEquals(listOf("150", "120", "90"), LocumScreens.feed(activity).map { it.job_rate })
        // The May range matches none of the March jobs. feed() waits for a non-empty list, so this
        // test waits for the message text instead, with nothing to redo between rounds.
        apply(R.id.etOpen to "01-05-2030", R.id.etClose to "31-05-2030")
        LocumScreens.until("the server's message", {}) { texts(LocumScreens.screen(activity).requireView()).contains("No jobs found") }
    }

    @Test
    fun anEndedSessionIsRefused() {
        val activity = LocumScreens.dashboard()
        // The tokens are cleared under the lock on the backend's state. The next screen's request
        // then fails, and 401 shows as the dialog's title.
        synchronized(TestBackend.backend.state) { LocumScreens.user.tokens.clear() }
        LocumScreens.drawer(activity, "Reference One")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Error Code: 401", shadowOf(dialog).title.toString())
    }
}

