/*
 * The StoreScreens base runs before each test: it resets the install, starts the test backend,
 * clears the repository singleton, and creates and signs in a store with two professions. Its
 * helpers seed jobs and applicants through Api, launch the app to the store dashboard, and wait
 * until the app's HTTP calls finish. They also find the screen of the shown tab and click rows of
 * RecyclerViews that Robolectric has not laid out. Tests must seed data before calling
 * dashboard(), which sets activity, and every later helper reads through that activity.
 * StoreJobsTest uses these helpers on the dashboard tiles, posting and removing jobs, and
 * accepting, rejecting or counter-offering interested locums.
 */
package app.com.locumotive

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.texts
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.backend.Application
import app.com.locumotive.backend.Job
import app.com.locumotive.backend.User
import app.com.locumotive.fragmentsStore.PackagesFragement.PackagesFragment
import app.com.locumotive.fragmentsStore.home.HomeFragmentStore
import app.com.locumotive.fragmentsStore.home.InterestedLocumFragment
import app.com.locumotive.fragmentsStore.home.PostAJobsBottomSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A signed-in store with two professions, its dashboard, and its jobs and the locums who apply for them. */
abstract class StoreScreens {
    /**
     * The signed-in store that owns every seeded job and acts in every Api call made on the
     * store's behalf.
     */
    lateinit var store: User
    /**
     * Set only by dashboard(); current() and anything else using it throws until dashboard() has
     * run.
     */
    lateinit var activity: StoreBottomNavigationActivity

    @Before
    fun setUp() {
        Screens.freshInstall()
        // The backend has to be running before the Api calls below create the store.
        TestBackend.start()
        // The repository singleton would keep the previous test's HTTP client (and its dead connections).
        app.com.locumotive.repository.Repository::class.java.getDeclaredField("repositoryInstance").apply { isAccessible = true }.set(null, null)
        store = Api.store("shop@example.com", "High Street Eyes")
        // The signed-in session gets the same name and id as the created store.
        TestBackend.signedIn(store).apply { storeName = "High Street Eyes"; storeId = store.id }
    }

    @After
    fun tearDown() = TestBackend.stop()

    /**
     * A getter, so each read reflects the backend as it is now, including changes the app's
     * requests made.
     */
    val state get() = TestBackend.backend.state

    /**
     * Defaults to role 13 with one vacancy; a negative daysAhead posts a shift in the past.
     */
    fun job(daysAhead: Long, roleId: Int = 13, vacancies: Int = 1): Job = Api.post(store, daysAhead, roleId, vacancies = vacancies)

    /** A locum who applied for job (at the price negotiated, if any), then was booked or also completed the shift. */
    fun applicant(job: Job, name: String, negotiated: String? = null, status: String = "applied"): Application {
        val locum = Api.locum("${name.lowercase()}@example.com", name, jobRoleId = job.roleId)
        return Api.beforeTheShift(job) {
            Api.apply(locum, job, negotiated).also {
                // Statuses build on each other: any status other than "applied" books the locum,
                // and "completed" also completes the job.
                if (status != "applied") Api.book(store, it)
                if (status == "completed") Api.complete(store, it)
            }
        }
    }

    /** Launches the app as the signed-in store: splash, then the store's dashboard. */
    fun dashboard(): HomeFragmentStore {
        // Starts the splash, runs 2100 ms of looper time past its delay, and then checks that it
        // launched the store activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        advance(2100)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(StoreBottomNavigationActivity::class.java.name, intent.component!!.className)
        // Builds the store activity from the intent the splash started, so it gets the same
        // extras.
        activity = Robolectric.buildActivity(StoreBottomNavigationActivity::class.java, intent).setup().get()
        settle()
        return current() as HomeFragmentStore
    }

    /** Lets the app run until no request is in flight (its replies handled and nothing new sent). */
    fun settle() {
        // Watches the app's shared OkHttp client; the cast requires ApiClient's call factory to be
        // an OkHttpClient.
        val http = (app.com.locumotive.network.ApiClient.getClient().callFactory() as okhttp3.OkHttpClient).dispatcher
        val end = System.currentTimeMillis() + 20000
        var quiet = 0
        // Stops after three 50 ms steps in a row with no running or queued call, since any busy
        // step resets the count. For example, idle, busy, idle, idle, idle ends after five steps.
        // After 20 s of wall time it returns without failing, and the next assertion reports the
        // problem.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            advance(50)
            quiet = if (http.runningCallsCount() + http.queuedCallsCount() == 0) quiet + 1 else 0
        }
    }

    /** The screen of the selected tab (the tabs' hosts all stay added; the shown one is primary). */
    fun current(): Fragment? = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment

    fun list(f: Fragment, id: Int): RecyclerView = f.requireView().findViewById(id)

    /** Clicks row pos of a list (or the view viewId in it), laying the list out first if needed. */
    fun clickRow(rv: RecyclerView, pos: Int, viewId: Int? = null) {
        val row = row(rv, pos)
        (if (viewId == null) row else row.findViewById<View>(viewId)).performClick()
        settle()
    }

    /** Row pos of a list, laying the list out first if needed. */
    fun row(rv: RecyclerView, pos: Int): View {
        // A list that has not been laid out under Robolectric has no view holders, so it is
        // measured and laid out on a tall 1080x4000 area to bind its rows.
        if (rv.findViewHolderForAdapterPosition(pos) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 4000)
        }
        // Throws if row pos is still not bound after layout, for example when it lies beyond the
        // adapter's items.
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun alertMessage(): String {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Only alerts starting with "Please" are dismissed; a confirmation such as the remove
        // prompt stays open so the test can press its positive button.
        return shadowOf(dialog).message.toString().also { if (it.startsWith("Please")) dialog.dismiss() }
    }

    /** Asserts that this toast was shown (a hidden tab may toast a later error of its own). */
    fun toasted(text: String) = assertTrue("toasts: " + ShadowToast.getLatestToast(), ShadowToast.showedToast(text))

    fun click(f: Fragment, id: Int) {
        // Fails with a null pointer if the view id is not in the fragment's layout.
        f.requireView().findViewById<View>(id).performClick()
        settle()
    }

    fun interested(home: HomeFragmentStore, pos: Int = 0): InterestedLocumFragment {
        clickRow(list(home, R.id.jobFeedRecyclerview), pos, R.id.llinterstedLocum)
        val screen = current() as InterestedLocumFragment
        // Waits until the applicants have loaded, because the list fills only after its request
        // returns.
        Screens.waitFor("applicants") { (list(screen, R.id.InteresetLocumRc).adapter?.itemCount ?: 0) > 0 }
        return screen
    }
}

/** The store's jobs from the dashboard a signed-in store reaches from MainActivity. */
@RunWith(AppRunner::class)
class StoreJobsTest : StoreScreens() {
    @Test
    fun dashboardShowsFeedTilesAndMessageBadge() {
        // Three jobs with one booked give a total of 3, 1 booked and 2 pending. The feed lists
        // only the two jobs not yet booked.
        job(3); job(5, roleId = 15)
        val ann = state.userById(applicant(job(7), "Ann", status = "accepted").locumId)!!
        // Three messages from Ann to the store make the chat badge show 3.
        for (text in listOf("Hello", "Is parking free?", "See you then")) Api.message(ann, store, text)
        val home = dashboard()
        assertEquals(2, list(home, R.id.jobFeedRecyclerview).adapter!!.itemCount)
        val view = home.requireView()
        assertEquals("3", view.findViewById<TextView>(R.id.totalJobPostTv).text)
        assertEquals("1", view.findViewById<TextView>(R.id.bookedJobTv).text)
        assertEquals("2", view.findViewById<TextView>(R.id.pendingJobTv).text)
        assertTrue(texts(view).toString(), texts(view).containsAll(listOf("Optometrist", "Dispensing Optician")))
        assertEquals(View.VISIBLE, activity.notificationBadge.visibility)
        assertEquals("3", activity.chatCountTv.text)
    }

    @Test
    fun postJobForSeveralDatesShowsInFeed() {
        val home = dashboard()
        click(home, R.id.postJobImg)
        val sheet = home.parentFragmentManager.fragments.filterIsInstance<PostAJobsBottomSheetFragment>().single()
        click(sheet, R.id.llApply)
        // The checks run in order: role, then start time, then vacancies; each test clears only
        // its own field.
        assertEquals("Please select job role.", alertMessage())

        click(sheet, R.id.jobRoleTv)
        clickRow((ShadowDialog.getLatestDialog() as Dialog).findViewById(R.id.dialog_rc), 0)
        val v = sheet.requireView()
        // Choosing a role fills in the default start time, written with two spaces before AM, and
        // the default rate.
        assertEquals("9:00  AM", v.findViewById<EditText>(R.id.startEt).text.toString())
        assertEquals("250", v.findViewById<EditText>(R.id.tvWeekDay).text.toString())
        v.findViewById<EditText>(R.id.startEt).setText("")
        click(sheet, R.id.llApply)
        assertEquals("Please select start time.", alertMessage())
        v.findViewById<EditText>(R.id.startEt).setText("9:00  AM")

        click(sheet, R.id.tvDate)
        // The date picker is found by its fragment tag, and its views are walked recursively
        // because they have no ids.
        val picker = activity.supportFragmentManager.findFragmentByTag("SOME_TAG")!!.requireView() as ViewGroup
        fun views(g: View): List<View> = if (g is ViewGroup) listOf(g) + (0 until g.childCount).flatMap { views(g.getChildAt(it)) } else listOf(g)
        // The "›" view moves to the next month; the first two views tagged with an Int, the day
        // cells, are then selected, giving two dates and so two jobs.
        views(picker).first { it is TextView && it.text == "›" }.performClick()
        views(picker).filter { it.tag is Int }.take(2).forEach { it.performClick() }
        views(picker).first { it is TextView && it.text == activity.getString(android.R.string.ok) }.performClick()
        settle()

        click(sheet, R.id.llApply)
        assertEquals("Please select number of vacancies .", alertMessage())
        click(sheet, R.id.numberOfVac)
        // The second vacancy row sets 2 vacancies on each posted job.
        clickRow((ShadowDialog.getLatestDialog() as Dialog).findViewById(R.id.dialog_rc), 1)
        // Ticks the terms box before the final apply; only then are the jobs posted.
        click(sheet, R.id.termNconditionCheck)
        click(sheet, R.id.llApply)
        settle()
        toasted("2 jobs posted successfully")
        val posted = state.jobs.jobs
        assertEquals(listOf(2, 2), posted.map { it.vacancies })
        // Every posted job goes to favourites and has role 13, the first role in the list.
        assertTrue(posted.all { it.toFavourites && it.roleId == 13 })
        assertEquals(2, list(home, R.id.jobFeedRecyclerview).adapter!!.itemCount)
    }

    @Test
    fun removePostedJob() {
        job(3); job(4)
        val home = dashboard()
        val feed = list(home, R.id.jobFeedRecyclerview)
        clickRow(feed, 0, R.id.llremoveJob)
        assertEquals("Do you want to remove this job !", alertMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        toasted("Job removed successfully")
        // The feed and the total tile each drop by one, while the backend keeps the job flagged as
        // removed.
        assertEquals(1, feed.adapter!!.itemCount)
        assertEquals("1", home.requireView().findViewById<TextView>(R.id.totalJobPostTv).text)
        assertEquals(1, state.jobs.jobs.count { it.removed })
    }

    @Test
    fun interestedLocumsRejectNegotiatedThenAccept() {
        val job = job(10)
        val ann = applicant(job, "Ann")
        val ben = applicant(job, "Ben", negotiated = "213")
        // With this package, accepting books the locum; without it, accepting opens the packages
        // screen.
        store.packageName = "Unlimited Packages"
        var screen = interested(dashboard())
        var rows = list(screen, R.id.InteresetLocumRc)
        assertEquals(2, rows.adapter!!.itemCount)
        // each row shows the price its locum applied at: the posted rate, or the one negotiated
        assertTrue(texts(row(rows, 0)).containsAll(listOf("Ann Locum", "Normal : ", "£ 250/day")))
        assertTrue(texts(row(rows, 1)).containsAll(listOf("Ben Locum", "Negotiate Price: ", "£ 213/day")))
        // Rejecting an applicant who negotiated a price toasts "Offer rejected" rather than "Locum
        // rejected".
        clickRow(rows, 1, R.id.ll_locum_reject)
        settle()
        toasted("Offer rejected")
        assertEquals("rejected", ben.status)

        // After the reject the dashboard is shown again, so the applicants are reopened from it.
        screen = interested(current() as HomeFragmentStore)
        rows = list(screen, R.id.InteresetLocumRc)
        assertEquals(1, rows.adapter!!.itemCount)
        clickRow(rows, 0, R.id.ll_locum_accept)
        settle()
        toasted("Locum booked successfully")
        assertEquals("accepted", ann.status)
        assertEquals("1", (current() as HomeFragmentStore).requireView().findViewById<TextView>(R.id.bookedJobTv).text)
    }

    @Test
    fun rejectKeepsTheJobOpenAndAcceptNeedsPackage() {
        val job = job(10)
        val ann = applicant(job, "Ann")
        val cat = applicant(job, "Cat")
        var screen = interested(dashboard())
        // Rejecting one of two applicants returns to the dashboard with the job still in the feed.
        clickRow(list(screen, R.id.InteresetLocumRc), 1, R.id.ll_locum_reject)
        settle()
        toasted("Locum rejected")
        assertEquals("rejected", cat.status)
        assertEquals(1, list(current()!!, R.id.jobFeedRecyclerview).adapter!!.itemCount)

        screen = interested(current() as HomeFragmentStore)
        clickRow(list(screen, R.id.InteresetLocumRc), 0, R.id.ll_locum_accept)
        // With no package, accepting opens the packages screen and leaves Ann's application
        // unchanged.
        assertTrue("shown: ${current()}", current() is PackagesFragment)
        assertEquals("applied", ann.status)
    }

    @Test
    fun rejectAfterComingBackFromPackagesActsOnce() {
        val job = job(10)
        applicant(job, "Ann")
        val cat = applicant(job, "Cat")
        val screen = interested(dashboard())
        clickRow(list(screen, R.id.InteresetLocumRc), 0, R.id.ll_locum_accept)
        assertTrue("shown: ${current()}", current() is PackagesFragment)
        activity.onBackPressed(); settle()
        // Clears the recorded toasts so that the count below covers only the reject made after
        // coming back.
        ShadowToast.reset()
        clickRow(list(current()!!, R.id.InteresetLocumRc), 1, R.id.ll_locum_reject)
        settle()
        assertEquals("rejected", cat.status)
        toasted("Locum rejected")
        // Exactly one toast, so the reject ran once after the return from the packages screen.
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue("shown: ${current()}", current() is HomeFragmentStore)
    }

    @Test
    fun counterOfferToNegotiatedPrice() {
        val ben = applicant(job(10), "Ben", negotiated = "300")
        val screen = interested(dashboard())
        // The price area of a negotiated row opens the counter-offer dialog, whose done button
        // needs a price.
        clickRow(list(screen, R.id.InteresetLocumRc), 0, R.id.llPriceInfo)
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        dialog.findViewById<View>(R.id._done).performClick()
        toasted("Please enter price")
        clickRow(list(screen, R.id.InteresetLocumRc), 0, R.id.llPriceInfo)
        val again = ShadowDialog.getLatestDialog() as Dialog
        again.findViewById<EditText>(R.id._emailEditext).setText("275")
        again.findViewById<View>(R.id._done).performClick()
        settle()
        toasted("Your offer of £275 has been sent")
        // The counter-offer replaces the locum's price and records the store as the one who
        // changed it.
        assertEquals("275" to "store", ben.newPrice to ben.priceUpdatedBy)
    }
}
