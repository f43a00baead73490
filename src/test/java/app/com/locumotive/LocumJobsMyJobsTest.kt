/*
 * Robolectric tests of the locum's own work: saving rates and available dates, the pending, booked
 * and history tabs, answering a store's offer, the price a booking settles on, cancelling with a
 * typed reason, price updates close to the shift, marking a worked job paid, and the
 * cancelled-jobs list. Each test first builds backend state through Locum and Api calls. It then
 * opens the dashboard and drives the real views with clicks, using advance and waitFor so that
 * posted work and reloads finish. Finally it checks toasts, dialogs and the backend's Application
 * records, which the app's requests change in place.
 */
package app.com.locumotive

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.texts
import app.com.locumotive.Screens.waitFor
import app.com.locumotive.activities.NewMatchedJobActivity
import app.com.locumotive.backend.Application
import app.com.locumotive.fragmentsStore.myJob.SelectPaymentMethodBottomSheetFragment
import app.com.locumotive.jobSeekerFragments.home.CancelJobFragment
import app.com.locumotive.jobSeekerFragments.locumcalender.CalenderFragment
import app.com.locumotive.jobSeekerFragments.myJob.CancelBottomSheetFragment
import app.com.locumotive.jobSeekerFragments.myJob.SaveOtherReasonBottomFragment
import app.com.locumotive.jobSeekerFragments.myJob.ViewBookedJobFragment
import app.com.locumotive.jobSeekerFragments.myJob.WorkActivityFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(AppRunner::class)
class LocumJobsMyJobsTest {

    /**
     * A fresh install and a new backend come first, and seeding follows. Every test therefore
     * starts with just the store and the locum that Locum.seed creates.
     */
    @Before
    fun setUp() { Screens.freshInstall(); TestBackend.start(); Locum.seed() }

    /**
     * Stops the backend so the next test's setUp can start its own.
     */
    @After
    fun tearDown() { TestBackend.stop() }

    private val state get() = TestBackend.backend.state

    /** The work tab's list, after tapping the tab (pending, booked or history) with this id. */
    private fun myJobs(activity: AppCompatActivity, tab: Int, rows: Int): RecyclerView {
        // Switches tabs through the bottom navigation's selected item, as a user tap would, and
        // the advance lets the fragment change finish before the cast below.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.work_activity_nav
        advance(500)
        val work = Locum.current(activity) as WorkActivityFragment
        // tab is the id of one of the work fragment's three tab views (llpendingjobs, llbooked or
        // llworkHistory), and the click reloads the shared list for that tab.
        work.requireView().findViewById<View>(tab).performClick()
        val list = Locum.list(work.requireView(), R.id.jobsRecyclerview)
        // The wait ends only when the list holds exactly rows items. Stale rows from the previous
        // tab therefore cannot pass as the new tab's content.
        waitFor("my jobs") { list.adapter?.itemCount == rows }
        return list
    }

    /** The store offers a new price for the locum's application. */
    private fun offer(app: Application, price: String) = app.also { Api.offer(Locum.store, it, price) }

    @Test
    fun availabilityAndRatesThenMatchedJobs() {
        val activity = Locum.dashboard()
        Locum.drawer(activity, "My Availability")
        val view = (Locum.current(activity) as CalenderFragment).requireView()
        advance(300)
        val weekday = view.findViewById<EditText>(R.id.Store_weekdayRate)
        val weekend = view.findViewById<EditText>(R.id.Store_weekendRate)
        val saveRates = view.findViewById<View>(R.id.lladd_another_profession)
        // With both fields empty, only the weekday message is expected. The weekday check
        // therefore runs first, and each save attempt below fills one more field.
        weekday.setText(""); weekend.setText("")
        saveRates.performClick()
        assertEquals("Please add the week day rate", Locum.toast())
        weekday.setText("120")
        saveRates.performClick()
        assertEquals("Please add the weekend rate", Locum.toast())
        weekend.setText("150")
        saveRates.performClick()
        advance(300)
        // The saved rates are read back from the locum's profile on the backend, as strings.
        assertEquals("120" to "150", Locum.locum.profile.get("weekday_price").asString to Locum.locum.profile.get("weekend_price").asString)

        // dates: a past one is refused, two ahead are marked and saved
        val calendar = view.findViewById<ViewGroup>(R.id.calendar_exp)
        // Depth-first search of the calendar for the TextView whose tag equals the day number. The
        // !! fails the test when no cell carries that day.
        fun cell(day: Int): View {
            fun find(v: View): View? = if (v is TextView && v.tag == day) v else
                (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            return find(calendar)!!
        }
        val today = Calendar.getInstance()
        // On the first of the month there is no earlier day in the shown month, so the refusal is
        // only checked from the second onwards.
        if (today.get(Calendar.DAY_OF_MONTH) > 1) {
            cell(today.get(Calendar.DAY_OF_MONTH) - 1).performClick()
            assertEquals("Previous date is not allowed", Locum.toast())
        }
        val last = today.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Today and tomorrow, with tomorrow capped at the month's last day so the cell exists. On
        // the 30th of a 30-day month this gives 30 and 30, and distinct leaves just [30], so a day
        // is never clicked twice.
        val days = listOf(today.get(Calendar.DAY_OF_MONTH), (today.get(Calendar.DAY_OF_MONTH) + 1).coerceAtMost(last)).distinct()
        days.forEach { cell(it).performClick() }
        val extra = today.get(Calendar.DAY_OF_MONTH) + 2
        // Two clicks toggle a cell on and then off. The day is then missing from the saved set
        // asserted at the end.
        if (extra <= last) repeat(2) { cell(extra).performClick() }   // marked, then unmarked: not saved
        view.findViewById<View>(R.id.btn_add_referral).performClick()
        advance(500)
        assertEquals("Your availability has been saved successfully", Locum.toast())
        // A successful save also starts NewMatchedJobActivity, read from the activity's next
        // started intent.
        assertEquals(NewMatchedJobActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Calendar.MONTH counts from zero, hence the +1. The app writes month and day without
        // padding, so month index 2 and day 5 give "y-3-5".
        val y = today.get(Calendar.YEAR); val m = today.get(Calendar.MONTH) + 1
        // Compared as sets, so the order of the saved dates does not matter. Only the clicked days
        // may appear.
        assertEquals(days.map { "$y-$m-$it" }.toSet(), Locum.locum.profile.getAsJsonArray("availability").map { it.asString }.toSet())
    }

    @Test
    fun myJobsPendingBookedAndHistory() {
        // Negative offsets are past shifts. Pending holds the applied and rejected applications.
        // Booked holds the two future accepted ones, days 5 and 6. History holds the past accepted
        // and completed ones, so each tab has 2 rows.
        Locum.applied(Locum.job(3, "250"), "applied"); Locum.applied(Locum.job(4, "260"), "rejected")
        Locum.applied(Locum.job(5, "270"), "accepted"); Locum.applied(Locum.job(6, "280"), "accepted")
        Locum.applied(Locum.job(-3, "230"), "accepted"); Locum.applied(Locum.job(-9, "220"), "completed")
        val activity = Locum.dashboard()
        var list = myJobs(activity, R.id.llbooked, 2)
        // Row 0 of the booked tab is the day-5 job at 270, the nearer of the two.
        assertTrue(texts(Locum.row(list, 0)).containsAll(listOf("Bright Eyes", "£ 270/day")))
        list = myJobs(activity, R.id.llpendingjobs, 2)
        // The rejected application shows as the second pending row, and its status is shown in
        // place of the title.
        assertEquals("Rejected", Locum.row(list, 1).findViewById<TextView>(R.id.bookedViewJobsTitle).text)
        list = myJobs(activity, R.id.llworkHistory, 2)
        assertEquals("Unpaid", Locum.row(list, 0).findViewById<TextView>(R.id.workHistoryStatus).text)
    }

    @Test
    fun answerAStoresOfferByCounterOrAccept() {
        // Both applications carry an open store offer. The first is answered with a counter, the
        // second is accepted.
        val countered = offer(Locum.applied(Locum.job(3, "250"), "applied"), "230")
        val accepted = offer(Locum.applied(Locum.job(4, "260"), "applied"), "240")
        val activity = Locum.dashboard()
        val list = myJobs(activity, R.id.llpendingjobs, 2)
        // Tapping the title of a pending row that has an offer opens the offer dialog rather than
        // the job.
        Locum.row(list, 0).findViewById<View>(R.id.bookedViewJobsTitle).performClick()
        var dialog = Locum.dialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Bright Eyes has sent you a new offer", "New Rate is £230")))
        // Sending with an empty price field only shows a toast and leaves the dialog open for the
        // retry below.
        dialog.findViewById<View>(R.id._done).performClick()
        assertEquals("Please enter price", Locum.toast())
        dialog.findViewById<EditText>(R.id._emailEditext).setText("245")
        dialog.findViewById<View>(R.id._done).performClick()
        advance(500)
        assertEquals("Your new price has been sent", Locum.toast())
        // countered is the backend's own record, so the counter shows up as its newPrice, with the
        // locum as the side that last changed it.
        assertEquals("245" to "locum", countered.newPrice to countered.priceUpdatedBy)

        // Sending the counter reloads the pending list, so the test waits for both rows again
        // before tapping row 1.
        waitFor("the pending list again") { list.adapter?.itemCount == 2 }
        Locum.row(list, 1).findViewById<View>(R.id.bookedViewJobsTitle).performClick()
        dialog = Locum.dialog()
        dialog.findViewById<View>(R.id.accept).performClick()
        advance(500)
        assertEquals("New price accepted", Locum.toast())
        // Accepting copies the store's offered 240 into the application's price.
        assertEquals("240", accepted.price)

        // the store sees both answers on its applicants' rows
        val st = object : StoreScreens() {}
        st.store = Locum.store
        TestBackend.signedIn(st.store).apply { storeName = "Bright Eyes"; storeId = st.store.id }
        // The applicants list of the store's job at position 0, which is the day-3 job that the
        // locum countered.
        var rows = st.list(st.interested(st.dashboard(), 0), R.id.InteresetLocumRc)
        st.clickRow(rows, 0, R.id.llPriceInfo)
        assertTrue(texts(Locum.dialog().window!!.decorView).containsAll(listOf("Lou Cum has sent you a new offer", "New rate is £245")))
        Locum.dialog().dismiss()
        // Going back to the store's home screen is needed before the applicants of the job at
        // position 1 can be opened.
        st.activity.onBackPressed(); st.settle()
        rows = st.list(st.interested(st.current() as app.com.locumotive.fragmentsStore.home.HomeFragmentStore, 1), R.id.InteresetLocumRc)
        assertTrue(texts(st.row(rows, 0)).containsAll(listOf("Negotiate Price: ", "£ 240/day")))
        // The accepted-price marker is shown on the applicant row as well as the agreed rate.
        assertEquals(View.VISIBLE, st.row(rows, 0).findViewById<View>(R.id.tvPriceAcceptedText).visibility)
    }

    @Test
    fun bookingSettlesOnePriceForBothRoles() {
        // the store books while its own offer is open (it lapses), and after the locum's counter (booked at it)
        val offered = offer(Locum.applied(Locum.job(3, "250"), "applied"), "240")
        val countered = offer(Locum.applied(Locum.job(4, "250"), "applied"), "230").also { Api.offer(Locum.locum, it, "245") }
        Api.book(Locum.store, offered); Api.book(Locum.store, countered)
        val list = myJobs(Locum.dashboard(), R.id.llbooked, 2)
        assertEquals(listOf("£ 250/day", "£ 245/day"), (0..1).map { Locum.row(list, it).findViewById<TextView>(R.id.priceTv).text.toString() })
        // The store's own work-activity feed must list the same two prices the locum sees.
        val storeRows = Api.ok(Locum.store, "GET", "app/store/work_activity").getAsJsonArray("locum")
        assertEquals(listOf("250", "245"), storeRows.map { it.asJsonObject.get("price").asString })
        Api.complete(Locum.store, offered); Api.pay(Locum.store, offered)
        // The payment amount follows the booked 250, not the lapsed offer of 240.
        assertEquals(250.0, offered.payment!!.get("amount").asDouble, 0.0)
    }

    @Test
    fun viewABookedJobThenCancelWithAReasonOfOwnWords() {
        // Two booked jobs 20 and 21 days ahead. Both are beyond the two-week notice that blocks
        // cancelling, so the cancel sheet opens. Row 0 is the day-20 job whose record is checked
        // at the end.
        val app = Locum.applied(Locum.job(20, "250"), "accepted"); Locum.applied(Locum.job(21, "260"), "accepted")
        val activity = Locum.dashboard()
        Locum.row(myJobs(activity, R.id.llbooked, 2), 0).findViewById<View>(R.id.llp_bookedJob).performClick()
        advance(300)
        val booked = Locum.current(activity) as ViewBookedJobFragment
        val view = booked.requireView()
        waitFor("the booked job") { view.findViewById<TextView>(R.id.apply_jobRateTv).text == "£ 250/day" }
        view.findViewById<View>(R.id.llcancellJob).performClick()
        advance(500)
        // single() fails if the cancel sheet is missing or added twice.
        val sheet = booked.parentFragmentManager.fragments.filterIsInstance<CancelBottomSheetFragment>().single()
        val sheetView = sheet.requireView()
        sheetView.findViewById<View>(R.id.llsubmitReason_canceljob).performClick()
        assertEquals("Please select reason.", Locum.alert())
        // findViewById returns the RecyclerView itself when its own id matches, so Locum.list can
        // measure the reasons list directly.
        val reasons = Locum.list(sheetView.findViewById(R.id.canceljobRc), R.id.canceljobRc)
        // Binds every reason row and clicks the first one whose texts contain name. If no row
        // matches, first throws.
        fun pick(name: String) {
            val rows = (0 until reasons.adapter!!.itemCount).map { Locum.row(reasons, it) }
            rows.first { texts(it).contains(name) }.performClick()
            advance(300)
        }
        // Choosing "Others" opens a second sheet for typing a reason instead of selecting it.
        pick("Others")
        val other = booked.parentFragmentManager.fragments.filterIsInstance<SaveOtherReasonBottomFragment>().single().requireView()
        other.findViewById<View>(R.id.llSaveReason_canceljob).performClick()
        assertEquals("Please type your reason.", Locum.alert())
        other.findViewById<EditText>(R.id.Et_reason_cancelJob).setText("Car broke down")
        other.findViewById<View>(R.id.llSaveReason_canceljob).performClick()
        advance(500)
        // The saved reason is added as a new entry, which brings the reasons list to 6 rows.
        waitFor("the own reason") { reasons.adapter!!.itemCount == 6 }
        pick("Car broke down")
        sheetView.findViewById<View>(R.id.llsubmitReason_canceljob).performClick()
        advance(500)
        assertEquals("Job cancelled successfully", Locum.toast())
        // The booked-job screen stays open and marks the job as cancelled in place.
        assertEquals("CANCELED", view.findViewById<TextView>(R.id.canceledTv).text)
        assertEquals("cancelled" to "Car broke down", app.status to app.details.get("cancel_reason").asString)
    }

    @Test
    fun bookedJobUnderTwoWeeksAwayAndItsPriceUpdate() {
        // A booked job only 5 days ahead, which has a store offer of 240. The second booking keeps
        // it out of the single-row case.
        val app = offer(Locum.applied(Locum.job(5, "250"), "accepted"), "240"); Locum.applied(Locum.job(6, "260"), "accepted")
        val activity = Locum.dashboard()
        Locum.row(myJobs(activity, R.id.llbooked, 2), 0).findViewById<View>(R.id.llp_bookedJob).performClick()
        advance(300)
        val view = (Locum.current(activity) as ViewBookedJobFragment).requireView()
        waitFor("the booked job") { view.findViewById<TextView>(R.id.titleNameTv).text == "Bright Eyes" }
        view.findViewById<View>(R.id.llcancellJob).performClick()
        // Under two weeks' notice, cancelling is refused with an alert instead of the reason
        // sheet.
        assertTrue(Locum.alert().startsWith("Cancellations require a minimum of 2 weeks notice."))
        // Closes the notice before the price dialog is opened from the same screen.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        view.findViewById<View>(R.id.tvUpdatePrice).performClick()
        var dialog = Locum.dialog()
        // On this screen an empty price gives an alert, whereas the pending-offer dialog gives a
        // toast.
        dialog.findViewById<View>(R.id._done).performClick()
        assertEquals("Please Enter Price.", Locum.alert())
        // The price dialog is opened again, and the new one is taken as the latest dialog.
        view.findViewById<View>(R.id.tvUpdatePrice).performClick()
        dialog = Locum.dialog()
        dialog.findViewById<EditText>(R.id._emailEditext).setText("255")
        dialog.findViewById<View>(R.id._done).performClick()
        advance(500)
        assertEquals("Your new price has been sent", Locum.toast())
        // The update is stored as newPrice while the application stays booked.
        assertEquals("255", app.newPrice)
        assertEquals("accepted", app.status)
    }

    @Test
    fun markAWorkedJobPaidWithItsMethod() {
        // Two worked and unpaid jobs. The day -3 job appears as row 1, the row marked paid here.
        val app = Locum.applied(Locum.job(-3, "230"), "completed"); Locum.applied(Locum.job(-9, "220"), "completed")
        val activity = Locum.dashboard()
        val list = myJobs(activity, R.id.llworkHistory, 2)
        Locum.row(list, 1).findViewById<View>(R.id.workHistoryStatus).performClick()
        advance(300)
        val work = Locum.current(activity)!!
        // The payment-method sheet is added to the same fragment manager as the work fragment, and
        // single() fails if it is missing or duplicated.
        val sheet = work.parentFragmentManager.fragments.filterIsInstance<SelectPaymentMethodBottomSheetFragment>().single()
        sheet.requireView().findViewById<View>(R.id.rl_paywithCash).performClick()
        advance(500)
        assertEquals("Payment status updated successfully", Locum.toast())
        assertEquals("Paid", Locum.row(list, 1).findViewById<TextView>(R.id.workHistoryStatus).text)
        // Only checks that a payment mode was recorded, not which one.
        assertTrue(app.payment!!.get("payment_mode").asString.isNotEmpty())
        // Turned while the sheet shows: the screen comes back and the sheet, which could not report
        // a choice any more, is closed.
        Locum.row(list, 0).findViewById<View>(R.id.workHistoryStatus).performClick()
        // Lets the sheet for row 0 show before the activity is recreated.
        advance(300)
        activity.recreate()
        advance(500)
        // The latest dialog is the sheet that was open before recreation, and it must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theLocumsCancelledJobs() {
        // Two cancelled applications are listed. The accepted day-25 job must stay out of the
        // list.
        for (d in listOf(20, 30)) Locum.applied(Locum.job(d, "250"), "cancelled")
        Locum.applied(Locum.job(25, "250"), "accepted")
        val activity = Locum.dashboard()
        // Opens the cancelled-jobs screen by its drawer title.
        Locum.drawer(activity, "Cancel job")
        val view = (Locum.current(activity) as CancelJobFragment).requireView()
        val list = Locum.list(view, R.id.favoriteJobsRc)
        waitFor("the cancelled jobs") { list.adapter?.itemCount == 2 }
        assertTrue(texts(Locum.row(list, 0)).contains("Bright Eyes"))
    }
}
