/*
 * Helpers that both locum test classes share, and the tests for finding and applying to jobs. The
 * Locum object holds the seeded store and locum, posts jobs relative to today, and moves
 * applications through statuses with Api calls. It also signs the locum in through the splash
 * screen and binds RecyclerView rows off-screen by measuring them at a fixed size. Tests build
 * state through it first and then drive the dashboard. Its locum and store fields are shared,
 * mutable state that each setUp replaces and a test may swap. LocumJobsTest covers the home feed
 * with its paging and totals, job details, applying plainly or at a negotiated price, the
 * refusals, favourites and matched jobs.
 */
package app.com.locumotive

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.texts
import app.com.locumotive.Screens.waitFor
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.ApplyJobActivity
import app.com.locumotive.activities.NewMatchedJobActivity
import app.com.locumotive.jobSeekerFragments.favorite_jobs.FavoriteJobsFragment
import app.com.locumotive.backend.Application
import app.com.locumotive.backend.Job
import app.com.locumotive.backend.User
import app.com.locumotive.jobSeekerFragments.home.ApplyUpComingJobFragment
import app.com.locumotive.jobSeekerFragments.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/** The locum's job tests: a store that posts jobs and answers applications, a signed-in locum on the dashboard. */
object Locum {
    /**
     * Set by seed in each setUp. Reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locum: User
    lateinit var store: User

    /**
     * The date offset days from today on the device calendar, formatted as year-month-day, so an
     * offset of 3 gives the date three days ahead.
     */
    fun day(offset: Int): String {
        val c = Calendar.getInstance(); c.add(Calendar.DAY_OF_YEAR, offset)
        return SimpleDateFormat("yyyy-MM-dd").format(c.time)
    }

    /** A store and a locum with its invoice details. */
    fun seed() {
        // Tests assert the store name "Bright Eyes" on screens and in dialogs.
        store = Api.store("shop@example.com", "Bright Eyes")
        locum = Api.locum("lou@example.com", "Lou", "Cum")
        // A locum with no invoice details is refused when applying, so the default locum gets them
        // right away.
        invoiceDetails()
    }

    fun invoiceDetails() = Api.ok(locum, "POST", "app/job_seekers/add_account_no",
        Api.obj("business" to "Lou Cum Ltd", "ifsc_code" to "12-34-56", "account_no" to "12345678"))

    /** A job the store posts. */
    fun job(dayOffset: Int, rate: String, role: Int = 13, end: String = "17:30"): Job =
        Api.post(store, dayOffset.toLong(), role, rate, start = "09:00", end = end)

    /** The locum's application for job, which the store then rejected, booked or also completed, or the locum cancelled. */
    fun applied(job: Job, status: String): Application = Api.beforeTheShift(job) {
        Api.apply(locum, job).also {
            when (status) {
                "rejected" -> Api.reject(store, it)
                "accepted" -> Api.book(store, it)
                "completed" -> { Api.book(store, it); Api.complete(store, it) }
                "cancelled" -> Api.cancel(locum, it)
            }
        }
    }

    /** Signs the locum in and lets the splash route to the locum's dashboard. */
    fun dashboard(): BottomNavigationActivity {
        // The job role and country are set on the signed-in prefs before the splash screen reads
        // them.
        val prefs = TestBackend.signedIn(locum)
        prefs.job_role = "Optometrist"; prefs.country = "United Kingdom"
        // MainActivity runs as the splash. Advancing 2100 ms passes its delay, and its started
        // intent is then used to build the dashboard activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        advance(2100)
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
    }

    /** The fragment the shown tab displays. */
    fun current(activity: AppCompatActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * Measures and lays out at a fixed 1080×4000 pixels so the RecyclerView binds rows without a
     * real window.
     */
    fun list(root: View, id: Int): RecyclerView = root.findViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Scrolls first and then lays out again, so the holder for position is bound. The !! fails
     * when that position is beyond the adapter.
     */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position); advance(50)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Text of the most recent toast, so a check after an action that shows no toast still sees an
     * older one.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Message of the most recent AlertDialog, whether or not it is still showing.
     */
    fun alert(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    /** Clicks the drawer row with this title. */
    fun drawer(activity: AppCompatActivity, name: String) {
        // Binds each drawer row through row, so titles below the fold are reached too. first
        // throws when no row has the title.
        val menu = list(activity.findViewById(R.id.rvMenuListItem), R.id.rvMenuListItem)
        val row = (0 until menu.adapter!!.itemCount).map { row(menu, it) }
            .first { it.findViewById<TextView>(R.id.expandedListItem)?.text == name }
        // The click goes to the row's inner clickable view, not to the row itself.
        row.findViewById<View>(R.id.llclickedItem).performClick()
        advance(500)
    }

    /** The dialog shown last (a plain Dialog or a bottom sheet). */
    fun dialog(): android.app.Dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
}


@RunWith(AppRunner::class)
class LocumJobsTest {

    @Before
    fun setUp() { Screens.freshInstall(); TestBackend.start(); Locum.seed() }

    @After
    fun tearDown() { TestBackend.stop() }

    /**
     * Waits only until at least one job is shown, not for a particular count.
     */
    private fun feed(activity: AppCompatActivity): RecyclerView {
        val home = Locum.current(activity) as HomeFragment
        val list = Locum.list(home.requireView(), R.id.upcomingJobsRecyclerview)
        waitFor("the feed") { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    /**
     * Opens the feed row at position and waits until the details screen has loaded the store's
     * name.
     */
    private fun open(activity: AppCompatActivity, position: Int): View {
        Locum.row(feed(activity), position).performClick()
        advance(300)
        val view = (Locum.current(activity) as ApplyUpComingJobFragment).requireView()
        waitFor("the details") { view.findViewById<TextView>(R.id.titleNameTv).text == "Bright Eyes" }
        return view
    }

    @Test
    fun dashboardShowsTheFeedPagedAndTheTotals() {
        // Twelve jobs on days 1 to 12, priced 101 to 112. The first page shows 10 of them and the
        // second page brings the count to 12.
        for (i in 1..12) Locum.job(i, (100 + i).toString())
        // Neither the booked, the full nor the paid job adds to the 12 listed.
        Locum.applied(Locum.job(20, "300"), "accepted")      // booked: counted on the tiles, not listed
        val full = Locum.job(21, "310")                       // taken by another locum: not listed
        Api.book(Locum.store, Api.apply(Api.locum("kim@example.com", "Kim"), full))
        Api.pay(Locum.store, Locum.applied(Locum.job(22, "500"), "completed"))   // paid: money received, no longer predicted
        // Two unread messages from the store, which give the chat count of 2.
        for (text in listOf("Hello Lou", "Can you do Monday?")) Api.message(Locum.store, Locum.locum, text)
        val activity = Locum.dashboard()
        val list = feed(activity)
        assertEquals(10, list.adapter!!.itemCount)
        val view = Locum.current(activity)!!.requireView()
        assertTrue(texts(view).toString(), texts(view).containsAll(listOf("Bright Eyes", "Optometrist", "£ 101/day")))
        // Money received is the paid 500, predicted earnings the booked 300, and the booked count
        // is 1.
        assertEquals(listOf("£ 500.00", "£ 300.00", "1"), listOf(R.id.moneyRTv, R.id.predicatTv, R.id.bookedTv).map { view.findViewById<TextView>(it).text.toString() })
        assertEquals("2", activity.chatCountTv.text.toString())
        // the next page comes on scrolling to the end
        Locum.row(list, 9); list.scrollBy(0, 4000); advance(300)
        waitFor("page 2") { list.adapter!!.itemCount == 12 }
    }

    @Test
    fun jobDetailsThenApply() {
        val job = Locum.job(3, "250")
        Locum.job(4, "260")
        val activity = Locum.dashboard()
        val view = open(activity, 0)
        assertTrue(texts(view).contains("£ 250/day"))
        view.findViewById<View>(R.id.tvApply).performClick()
        advance(500)
        assertEquals("Job applied successfully", Locum.toast())
        // After a successful apply the app returns to the home feed.
        assertTrue(Locum.current(activity) is HomeFragment)
        val app = TestBackend.backend.state.jobs.applications.single()
        assertEquals(job.id to Locum.locum.id, app.jobId to app.locumId)
    }

    @Test
    fun applyIsRefusedWithoutInvoiceDetailsOrOnceTheJobHasClosed() {
        // Replaces the seeded locum, so dashboard signs in this locum, who has no invoice details.
        Locum.locum = Api.locum("nia@example.com", "Nia")    // no invoice details yet
        Locum.job(3, "250"); Locum.job(5, "270")
        var activity = Locum.dashboard()
        open(activity, 0).findViewById<View>(R.id.tvApply).performClick()
        advance(200)
        assertTrue(Locum.alert().startsWith("Before applying, we need your invoice information"))

        // today's job whose store closed at 00:01, first in the feed
        Locum.invoiceDetails()
        // Today's shift that ended at 00:01 has already passed. Being today's, it is the soonest
        // and sits first in the feed.
        Locum.job(0, "240", end = "00:01")
        activity = Locum.dashboard()
        open(activity, 0).findViewById<View>(R.id.tvApply).performClick()
        advance(300)
        assertEquals("Job has now passed.", Locum.toast())
        // The refused apply must not create any application.
        assertTrue(TestBackend.backend.state.jobs.applications.isEmpty())
    }

    @Test
    fun applyWithANegotiatedPrice() {
        Locum.job(3, "250")
        val job = Locum.job(4, "260")
        val activity = Locum.dashboard()
        // Position 1 is the day-4 job, the one the application is checked against.
        val view = open(activity, 1)
        view.findViewById<View>(R.id.tvNegotiate).performClick()
        advance(100)
        val dialog = Locum.dialog()
        dialog.findViewById<View>(R.id.btn_negotiate_amount).performClick()
        assertEquals("Please enter amount", Locum.toast())
        dialog.findViewById<android.widget.EditText>(R.id.et_negotiate_amount).setText("280")
        dialog.findViewById<View>(R.id.btn_negotiate_amount).performClick()
        advance(500)
        assertEquals("Job applied successfully", Locum.toast())
        val app = TestBackend.backend.state.jobs.applications.single()
        assertEquals(job.id, app.jobId)
        // A negotiated application is stored with type NEGOTIATE and the typed amount as its
        // price.
        assertEquals("NEGOTIATE" to "280", app.type to app.price)
    }

    @Test
    fun favouriteJobsMarkListAndOpen() {
        Locum.job(3, "250"); Locum.job(4, "260"); Locum.job(5, "270")
        val activity = Locum.dashboard()
        val list = feed(activity)
        Locum.row(list, 0).findViewById<View>(R.id.favImg).performClick()
        advance(400)
        assertEquals("Job added to favourites", Locum.toast())
        Locum.row(list, 1).findViewById<View>(R.id.favImg).performClick()
        advance(400)
        // Two taps on different rows give two favourites on the backend.
        assertEquals(2, TestBackend.backend.state.jobs.favouriteJobs.size)

        Locum.drawer(activity, "Favourites")
        val favourites = Locum.current(activity) as FavoriteJobsFragment
        val rows = Locum.list(favourites.requireView(), R.id.favoriteJobsRc)
        waitFor("the favourites") { (rows.adapter?.itemCount ?: 0) == 2 }
        // Row 1 of the favourites is the 260 job, as the rate checked below shows.
        Locum.row(rows, 1).findViewById<View>(R.id.ll_listapply).performClick()
        advance(300)
        val view = (Locum.current(activity) as ApplyUpComingJobFragment).requireView()
        waitFor("the details") { view.findViewById<TextView>(R.id.apply_jobRateTv).text == "£ 260/day" }
    }

    @Test
    fun matchedJobsThenApply() {
        Locum.job(3, "250"); val job = Locum.job(4, "260"); Locum.job(5, "270")
        // Availability on days 3 and 4 within distance 10, sent as one comma-joined string. Only
        // the jobs on those two days match.
        Api.ok(Locum.locum, "POST", "app/locum_availabilities", Api.obj("locum_availability" to Api.obj("distance" to "10",
            "start_date" to listOf(Locum.day(3), Locum.day(4)).joinToString(","))))
        val activity = Locum.dashboard()
        feed(activity)
        // This tile starts NewMatchedJobActivity, which is then built from the intent that was
        // started.
        Locum.current(activity)!!.requireView().findViewById<View>(R.id.llpredictedEarning).performClick()
        val matched = Robolectric.buildActivity(NewMatchedJobActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = Locum.list(matched.findViewById(R.id.rvMatchedJOb), R.id.rvMatchedJOb)
        waitFor("the matched jobs") { (list.adapter?.itemCount ?: 0) == 2 }
        // Row 1 is the day-4 job, and tapping it starts ApplyJobActivity.
        Locum.row(list, 1).performClick()
        val apply = Robolectric.buildActivity(ApplyJobActivity::class.java, shadowOf(matched).nextStartedActivity).setup().get()
        waitFor("the details") { apply.findViewById<TextView>(R.id.titleNameTv).text == "Bright Eyes" }
        apply.findViewById<View>(R.id.tvApply).performClick()
        advance(500)
        assertEquals("Job applied successfully", Locum.toast())
        // Applying from the matched-job screen finishes that activity.
        assertTrue(apply.isFinishing)
        assertEquals(job.id, TestBackend.backend.state.jobs.applications.single().jobId)
    }
}
