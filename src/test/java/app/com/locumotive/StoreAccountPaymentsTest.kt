/*
 * Runs the store's money screens against TestBackend: total payments with the date filter, payment
 * history with its export, cancelled jobs, saved cards and package purchases. setUp clears the
 * install, starts the backend and seeds a logged-in store, and tearDown stops the backend. Each
 * test creates its data through StoreFlow and Api before openDashboard. It then reaches its screen
 * through the drawer and waits on the list adapter's item count before reading. The purchase tests
 * end by checking that packageName is still null.
 */
package app.com.locumotive

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.texts
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.fragmentsStore.home.HomePayment_saveCardFragment
import app.com.locumotive.fragmentsStore.home.SavedCardsFragment
import app.com.locumotive.fragmentsStore.home.StoreCancelJobFragment
import app.com.locumotive.fragmentsStore.home.TermsAndConditionFragmentForUpdatePackage
import app.com.locumotive.fragmentsStore.home.TotalPaymentFilterBottomSheet
import app.com.locumotive.fragmentsStore.home.TotalPaymentFragment
import app.com.locumotive.fragmentsStore.myJob.Payment_SaveNewCardFragment
import app.com.locumotive.fragmentsStore.PackagesFragement.PackagesFragment
import app.com.locumotive.fragmentsStore.paymentHistory.StorePaymenthistorybottom
import app.com.locumotive.fragmentsStore.paymentHistory.Store_PaymentHistoryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
class StoreAccountPaymentsTest {

    @Before
    fun setUp() {
        Screens.freshInstall()
        TestBackend.start()
        StoreFlow.seedStore()
    }

    @After
    fun tearDown() = TestBackend.stop()

    /** Two locums paid today for two of the store's jobs. */
    private fun twoPayments() {
        // Two locums each complete one job and are paid for it. The rates 50 and 40 add up to the
        // £ 90.00 that the tile and the list are both expected to show.
        val ann = StoreFlow.locum("ann@example.com", "Ann", "Lee")
        val bob = StoreFlow.locum("bob@example.com", "Bob", "Ray")
        StoreFlow.application(StoreFlow.job("Optometrist", "2026-11-02", "50"), ann, "completed", "Card")
        StoreFlow.application(StoreFlow.job("Dispensing Optician", "2026-12-01", "40"), bob, "completed", "Cash")
    }

    /**
     * Bottom sheets opened from the current screen show up among the nav host's child fragments,
     * beside the screen itself, and the tests pick them out by type.
     */
    private fun sheet(activity: StoreBottomNavigationActivity): List<androidx.fragment.app.Fragment> =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments

    /** Total payments, the same on the dashboard's tile as on its list, and the date filter with its check. */
    @Test
    fun totalPaymentsAndTheirDateFilter() {
        twoPayments()
        val activity = StoreFlow.openDashboard()
        assertEquals("£ 90.00", StoreFlow.current(activity)!!.requireView().findViewById<TextView>(R.id.totalPaymentTv).text.toString())
        StoreFlow.drawer(activity, "Total payments")
        val screen = StoreFlow.waitScreen<TotalPaymentFragment>(activity)
        val list = StoreFlow.list(screen, R.id.Store_totalPaymentRc)
        // The rows arrive after the screen's request returns, so the test waits for both before it
        // reads the total beside the list.
        StoreFlow.await("payments") { list.adapter!!.itemCount == 2 }
        assertEquals("£ 90.00", screen.requireView().findViewById<TextView>(R.id.total_count).text.toString())

        // advance(300) lets the filter sheet be shown before it is looked up. single() fails if
        // the sheet is missing or present twice.
        screen.requireView().findViewById<View>(R.id.llfilter_totalpayment).performClick()
        advance(300)
        val filter = sheet(activity).filterIsInstance<TotalPaymentFilterBottomSheet>().single()
        // Apply with no dates is refused with a dialog. dialogShown searches every dialog shown so
        // far, not only the latest.
        filter.requireView().findViewById<View>(R.id.llApply).performClick()
        assertTrue(StoreFlow.dialogShown("please select start date."))
        // both were paid today: a range that ends yesterday has none of them
        val dmy = java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")
        // Dates are typed as text in the dd-MM-yyyy pattern that dmy builds.
        filter.requireView().findViewById<EditText>(R.id.startDateEt).setText(java.time.LocalDate.now().minusDays(30).format(dmy))
        filter.requireView().findViewById<EditText>(R.id.endDateEt).setText(java.time.LocalDate.now().minusDays(1).format(dmy))
        filter.requireView().findViewById<View>(R.id.llApply).performClick()
        // An empty filtered result replaces the rows with the screen's message and sets the shown
        // total to £ 0.00.
        StoreFlow.await("filtered") { texts(screen.requireView()).contains("No payment details present.") }
        assertEquals("£ 0.00", screen.requireView().findViewById<TextView>(R.id.total_count).text.toString())
    }

    /** Payment history, exported to an .xlsx that is shared. */
    @Test
    fun paymentHistoryIsExportedAndShared() {
        twoPayments()
        // Robolectric denies a permission until it is granted on the application's shadow, so the
        // grant comes before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Payment history")
        val screen = StoreFlow.waitScreen<Store_PaymentHistoryFragment>(activity)
        val list = StoreFlow.list(screen, R.id.paymentHistoryRc)
        StoreFlow.await("history") { list.adapter!!.itemCount == 2 }

        // ticketInfoImg opens the history's bottom sheet, and that sheet's download row builds and
        // shares the spreadsheet.
        screen.requireView().findViewById<View>(R.id.ticketInfoImg).performClick()
        advance(300)
        sheet(activity).filterIsInstance<StorePaymenthistorybottom>().single()
            .requireView().findViewById<View>(R.id.lldownload_exl).performClick()
        advance(500)
        // The share goes out as a chooser that wraps an ACTION_SEND whose data URI ends in .xlsx.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.data.toString(), sent.data.toString().endsWith(".xlsx"))
    }

    /** An empty history says so, and exporting it is refused. */
    @Test
    fun emptyPaymentHistoryShowsItsMessage() {
        // No payments are seeded here, so the history comes back empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Payment history")
        val screen = StoreFlow.waitScreen<Store_PaymentHistoryFragment>(activity)
        StoreFlow.await("message") { texts(screen.requireView()).contains("No payment history") }
        screen.requireView().findViewById<View>(R.id.ticketInfoImg).performClick()
        advance(300)
        sheet(activity).filterIsInstance<StorePaymenthistorybottom>().single()
            .requireView().findViewById<View>(R.id.lldownload_exl).performClick()
        advance(300)
        // With an empty list the export gives a toast instead of a chooser.
        assertEquals("No data in payment history list", ShadowToast.getTextOfLatestToast())
    }

    /** The jobs locums cancelled, and only those. */
    @Test
    fun jobsCancelledByLocumsAreListed() {
        // The first job is reused for an accepted application that must not be listed. The
        // expected count of 2 covers only the two cancellations.
        val job = StoreFlow.job("Optometrist", "2027-01-20")
        StoreFlow.application(job, StoreFlow.locum("ann@example.com", "Ann", "Lee"), "cancelled")
        StoreFlow.application(StoreFlow.job("Dispensing Optician", "2027-02-03"), StoreFlow.locum("bob@example.com", "Bob", "Ray"), "cancelled")
        StoreFlow.application(job, StoreFlow.locum("cy@example.com", "Cy", "Day"), "accepted")
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Cancel job")
        val screen = StoreFlow.waitScreen<StoreCancelJobFragment>(activity)
        val list = StoreFlow.list(screen, R.id.favoriteJobsRc)
        StoreFlow.await("cancelled jobs") { list.adapter!!.itemCount == 2 }
        StoreFlow.layOut(list)
        // The first job uses job's default rate "45" and the date 2027-01-20, which show as "£
        // 45/day" and "Jan 20, 2027".
        assertTrue(texts(list).containsAll(listOf("Ann Lee", "Bob Ray", "Jan 20, 2027", "£ 45/day")))
    }

    /** Saved cards: the checks, a card added through Stripe's client, a card deleted. */
    @Test
    fun savedCardsAddAndDelete() {
        // One card exists before the screen opens, so the list starts at one row.
        addCard()
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Saved Cards")
        val cards = StoreFlow.waitScreen<SavedCardsFragment>(activity)
        StoreFlow.await("card list") { StoreFlow.list(cards, R.id.card_list_recyler_view).adapter!!.itemCount == 1 }
        // Kept so the wait below can tell the recreated view from this one after the add screen
        // pops back.
        val before = cards.requireView()
        before.findViewById<View>(R.id.addBtn).performClick()
        val add = StoreFlow.waitScreen<Payment_SaveNewCardFragment>(activity)
        val v = add.requireView()
        // Fields are filled one at a time (number, then expiry, then cvv). Each save that still
        // has a field empty shows that field's dialog, so each message is checked in turn.
        v.findViewById<View>(R.id.btn_save_card).performClick()
        advance(200)
        assertTrue(StoreFlow.dialogShown("card number. must be filled."))
        v.findViewById<EditText>(R.id.card_number).setText("4242424242424242")
        v.findViewById<View>(R.id.btn_save_card).performClick()
        advance(200)
        assertTrue(StoreFlow.dialogShown("valid upto. cann't be empty."))
        v.findViewById<EditText>(R.id.valid_upto).setText("1230")
        v.findViewById<View>(R.id.btn_save_card).performClick()
        advance(200)
        assertTrue(StoreFlow.dialogShown("card cvv must be filled."))
        v.findViewById<EditText>(R.id.card_cvv).setText("123")
        // With all three fields filled, the save goes ahead and the screen pops back to the cards.
        v.findViewById<View>(R.id.btn_save_card).performClick()

        // The card screen pops back to the cards, whose view is made anew.
        StoreFlow.await("back on the cards") { StoreFlow.current(activity) === cards && cards.view.let { it != null && it !== before } }
        // Looked up in the new view, because the list found in before belongs to the view that was
        // replaced.
        val list = StoreFlow.list(cards, R.id.card_list_recyler_view)
        StoreFlow.await("two cards") { list.adapter!!.itemCount == 2 }
        StoreFlow.layOut(list)
        // Row 0 is the card that Api.card added: after the delete, the card left holds number
        // "4242", taken from the card just entered.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_deleteCard).performClick()
        advance(100)
        // The delete asks for confirmation, and the positive button confirms it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        StoreFlow.await("deleted") { list.adapter!!.itemCount == 1 }
        assertEquals("Card deleted successfully.", ShadowToast.getTextOfLatestToast())
        // The store's profile is read while holding the state's monitor, as every read of backend
        // state in these tests does.
        assertEquals("4242", synchronized(TestBackend.backend.state) {
            StoreFlow.store.profile.getAsJsonArray("cards").single().asJsonObject.get("number").asString
        })
    }

    /** Per-booking purchase with a coupon: the billing stand-in answers unpaid. */
    @Test
    fun buyingAPackageStaysUnpaid() {
        // With a saved card, per booking opens the pay-as-you-go popup instead of the new-card
        // screen.
        addCard()
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Packages")
        // The texts buyNow returns confirm that row 0 is the per-booking package.
        assertTrue(buyNow(activity, 0).contains("Per Booking"))
        advance(300)
        // The £20 pay-as-you-go popup.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<View>(R.id.bt_apply).performClick()
        assertEquals("Please enter coupon code", ShadowToast.getTextOfLatestToast())
        popup.findViewById<EditText>(R.id.et_coupan).setText("WELCOME10")
        popup.findViewById<View>(R.id.bt_apply).performClick()
        // The expected £ 18.0 is 2 less than the popup's £20 price, the change the coupon makes.
        StoreFlow.await("coupon") { popup.findViewById<TextView>(R.id.priceTv).text.toString() == "£ 18.0" }
        popup.findViewById<View>(R.id.buyNow).performClick()
        // The purchase reply is a decline, so only the toast appears and packageName stays null.
        StoreFlow.await("declined") { ShadowToast.getTextOfLatestToast() == "something went wrong" }
        assertEquals(null, packageName())
    }

    /** The monthly invoice and the unlimited package go through the terms, and the billing
     *  stand-in answers unpaid. A coupon's refusal shows the server's reason; a declined purchase
     *  shows only the screens' own "something went wrong" (they read no reason from that reply). */
    @Test
    fun termsPathsStayUnpaid() {
        addCard()
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Packages")
        // Row 1 goes through the terms straight to the purchase. After the decline the terms
        // screen is still the one shown.
        buyNow(activity, 1)
        StoreFlow.waitScreen<TermsAndConditionFragmentForUpdatePackage>(activity).requireView().findViewById<View>(R.id.lltermsAccept).performClick()
        StoreFlow.await("declined") { ShadowToast.getTextOfLatestToast() == "something went wrong" }
        assertTrue(StoreFlow.current(activity) is TermsAndConditionFragmentForUpdatePackage)

        // Back to the packages list before trying row 2.
        activity.onBackPressed(); advance(300)
        buyNow(activity, 2)
        // Row 2, after the terms, leads to a payment screen with its own coupon box. Its
        // empty-code toast is worded differently from the popup's.
        StoreFlow.waitScreen<TermsAndConditionFragmentForUpdatePackage>(activity).requireView().findViewById<View>(R.id.lltermsAccept).performClick()
        val pay = StoreFlow.waitScreen<HomePayment_saveCardFragment>(activity).requireView()
        pay.findViewById<View>(R.id.bt_apply).performClick()
        assertEquals("please enter your coupon code", ShadowToast.getTextOfLatestToast())
        pay.findViewById<EditText>(R.id.et_coupan).setText("NOPE")
        pay.findViewById<View>(R.id.bt_apply).performClick()
        // A refused coupon shows the message the server sends.
        StoreFlow.await("coupon refused") { ShadowToast.getTextOfLatestToast() == "Invalid coupon code." }
        pay.findViewById<EditText>(R.id.et_coupan).setText("WELCOME10")
        pay.findViewById<View>(R.id.bt_apply).performClick()
        // This screen shows the discounted price as plain "135.0", without the popup's "£ "
        // prefix.
        StoreFlow.await("coupon") { pay.findViewById<TextView>(R.id.priceTv).text.toString() == "135.0" }
        pay.findViewById<View>(R.id.Paycard).performClick()
        StoreFlow.await("declined") { ShadowToast.getTextOfLatestToast() == "something went wrong" }
        assertEquals(null, packageName())
    }

    /** Without a saved card, per booking leads to the new-card screen; a bought package
     *  (set by the test: nothing is paid here) is only downgraded by phone. */
    @Test
    fun packageBranchesWithoutCardAndWhenSubscribed() {
        // No card is added here, so per booking goes to the new-card screen.
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Packages")
        buyNow(activity, 0)
        StoreFlow.waitScreen<Payment_SaveNewCardFragment>(activity)

        // Setting packageName directly marks the store as subscribed without any purchase. The
        // next buyNow on row 0 then gets the call-to-downgrade dialog.
        StoreFlow.store.packageName = "Unlimited Packages"
        activity.onBackPressed(); advance(300)
        buyNow(activity, 0)
        advance(200)
        assertTrue(StoreFlow.dialogShown("To downgrade your package please call the Brightway Team."))
    }

    /**
     * Seeds a saved card for the store through Api, so the package screens find one.
     */
    private fun addCard() = Api.card(StoreFlow.store, "5555555555554444")

    private fun packageName() = StoreFlow.store.packageName

    /** On the Packages screen, taps the buy button of package pos; gives what the list shows. */
    private fun buyNow(activity: StoreBottomNavigationActivity, pos: Int): List<String> {
        val list = StoreFlow.list(StoreFlow.waitScreen<PackagesFragment>(activity), R.id.pacakge_recyler_view)
        StoreFlow.await("packages") { list.adapter?.itemCount == 3 }
        StoreFlow.layOut(list)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.buynow).performClick()
        return texts(list)
    }

    /** Stripe's client refuses a wrong card number and a past expiry before any token. */
    @Test
    fun newCardChecksNumberAndExpiry() {
        // No card is seeded, so the cards list starts empty.
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Saved Cards")
        val cards = StoreFlow.waitScreen<SavedCardsFragment>(activity)
        cards.requireView().findViewById<View>(R.id.addBtn).performClick()
        val v = StoreFlow.waitScreen<Payment_SaveNewCardFragment>(activity).requireView()
        // The toast is read right after the click with no time advanced, so the number is refused
        // on the device before any request.
        v.findViewById<EditText>(R.id.card_number).setText("4242424242424241")
        v.findViewById<EditText>(R.id.valid_upto).setText("1230")
        v.findViewById<EditText>(R.id.card_cvv).setText("123")
        v.findViewById<View>(R.id.btn_save_card).performClick()
        assertEquals("Invalid card number", ShadowToast.getTextOfLatestToast())
        v.findViewById<EditText>(R.id.card_number).setText("4242424242424242")
        // With a number that passes, a past expiry gets its own toast.
        v.findViewById<EditText>(R.id.valid_upto).setText("0120")
        v.findViewById<View>(R.id.btn_save_card).performClick()
        assertEquals("Please check the expiry date", ShadowToast.getTextOfLatestToast())
        advance(300)
        // When no card was ever saved the cards array may be missing, and that counts as 0.
        assertEquals(0, synchronized(TestBackend.backend.state) { StoreFlow.store.profile.getAsJsonArray("cards")?.size() ?: 0 })
    }
}
