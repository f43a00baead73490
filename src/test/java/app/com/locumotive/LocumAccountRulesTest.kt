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
    @Before
    fun setUp() { Screens.freshInstall(); TestBackend.start() }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun walletAndReferenceFieldsAreCheckedInTurn() {
        val activity = Locum.dashboard()
        Locum.drawer(activity, "My Wallet")
        val wallet = Locum.screen(activity)
        Locum.type(wallet.requireView(), R.id.et_BusinessName to "Lou Cum Ltd")
        Locum.click(wallet, R.id.btn_Save)
        assertEquals("please enter sort code", Locum.toast())
        Locum.type(wallet.requireView(), R.id.et_sortCode to "12-34-56")
        Locum.click(wallet, R.id.btn_Save)
        assertEquals("please enter Account no", Locum.toast())

        Locum.drawer(activity, "Reference One")
        val one = Locum.screen(activity)
        Locum.type(one.requireView(), R.id.et_name to "Dr Ann Lee")
        Locum.click(one, R.id.ll_submit)
        assertEquals("Email must be filled..", Locum.dialog())
        Locum.type(one.requireView(), R.id.et_email to "ann.example.com")
        Locum.click(one, R.id.ll_submit)
        assertEquals("Phone number must be filled..", Locum.dialog())
        Locum.type(one.requireView(), R.id.et_phone to "07123456789")
        Locum.click(one, R.id.ll_submit)
        assertEquals("Valid Email. must be filled valid emailid.", Locum.dialog())
        assertTrue(app.com.locumotive.backend.LocumAccount.books(TestBackend.backend.state).references[Locum.user.id].isNullOrEmpty())
    }

    @Test
    fun expenseAndDateFilterChecks() {
        val activity = Locum.dashboard()
        Locum.drawer(activity, "Total Expenses")
        Locum.click(Locum.screen(activity), R.id.tExpImg)
        Locum.tap(Locum.screen(activity).requireView(), "Food")
        val details = Locum.screen(activity)
        Locum.type(details.requireView(), R.id.dateEdt_Expd to "05-01-2027", R.id.categoryEt to "")
        Locum.click(details, R.id.llsave_categoryExpensed)
        assertEquals("Select category.", Locum.dialog())
        Locum.type(details.requireView(), R.id.categoryEt to "Food")
        Locum.click(details, R.id.llsave_categoryExpensed)
        assertEquals("Amount must be filled.", Locum.dialog())
        Locum.type(details.requireView(), R.id.amountEdt_expd to "9")
        Locum.click(details, R.id.llsave_categoryExpensed)
        assertEquals("Description must be filled.", Locum.dialog())

        Locum.drawer(activity, "Money Received")
        val money = Locum.screen(activity)
        Locum.click(money, R.id.llfilter_moneyRecieved)
        val filter = Locum.sheet<app.com.locumotive.jobSeekerFragments.home.MoneyRecievedFilterBottomSheet>(money)
        Locum.type(filter.requireView(), R.id.startDateEt to "01-02-2027")
        Locum.click(filter, R.id.llApply)
        assertEquals("please select end date.", Locum.dialog())
        Locum.type(filter.requireView(), R.id.endDateEt to "01-01-2027")
        Locum.click(filter, R.id.llApply)
        assertEquals("Start date must be before end date", Locum.dialog())
    }

    @Test
    fun emptyListsShowTheServersMessage() {
        val activity = Locum.dashboard()
        Locum.booked("2027-01-05", "100", paid = true)
        Locum.drawer(activity, "Predicted Earnings")
        assertTrue(texts(Locum.screen(activity).requireView()).containsAll(listOf("£ 0.00", "No predicted earnings.")))
        Locum.drawer(activity, "Total Expenses")
        assertTrue(texts(Locum.screen(activity).requireView()).containsAll(listOf("£ 0.0", "No expenses yet.")))
    }

    @Test
    fun anEndedSessionIsRefused() {
        val activity = Locum.dashboard()
        synchronized(TestBackend.backend.state) { Locum.user.tokens.clear() }
        Locum.drawer(activity, "Reference One")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Error Code: 401", shadowOf(dialog).title.toString())
    }
}

