/*
 * StoreFlow holds the store under test and the moves a user makes. These are: seeding a logged-in
 * store, launching through the splash to StoreBottomNavigationActivity, finding the screen shown,
 * tapping drawer rows and list items, and waiting with failure messages that carry the last dialog
 * and toast. seedStore sets store and prefs, and both test classes' setUp call it after
 * TestBackend.start. StoreAccountTest uses these moves to check the profile, CPD courses and
 * events, the magazine, notifications, the referral code and profile editing against what the
 * backend keeps.
 */
package app.com.locumotive

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.texts
import app.com.locumotive.Screens.waitFor
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.backend.Application
import app.com.locumotive.backend.Job
import app.com.locumotive.backend.User
import app.com.locumotive.fragmentsStore.e_magazine.Store_E_MagazineFragment
import app.com.locumotive.fragmentsStore.home.CETCourseDetailsFragment
import app.com.locumotive.fragmentsStore.home.CETCourseFragment
import app.com.locumotive.fragmentsStore.home.CETEventDetailsFragment
import app.com.locumotive.fragmentsStore.home.CETEventFragment
import app.com.locumotive.fragmentsStore.home.ReferralCodeFragment
import app.com.locumotive.fragmentsStore.notification.Store_NotificationFragment
import app.com.locumotive.fragmentsStore.profile.StoreEditProfileFragment
import app.com.locumotive.fragmentsStore.profile.Store_ProfileFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import com.google.android.libraries.places.widget.AutocompleteActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A signed-in store on its dashboard, and the ways a user moves around it. */
object StoreFlow {
    /**
     * Both properties are set by seedStore. Because they are lateinit, reading one before
     * seedStore runs throws.
     */
    lateinit var store: User
    lateinit var prefs: LocuMotiveSharedPrefrences
    private val state get() = TestBackend.backend.state

    /** A store as sign-up and its store account leave it, signed in. */
    fun seedStore() {
        // The two professions get ids 13 and 15, the ids that job maps "Optometrist" and every
        // other role to. The edit test later finds 13 still holding the weekday rate "40" given
        // first here.
        store = Api.store("shop@example.com", "Bright Eyes", "09:00", "17:30", listOf(Api.profession(13, "40", "50"), Api.profession(15, "30", "35")))
        // The prefs that signedIn returns are kept so tests can change saved values, such as
        // promo_code, before a launch.
        prefs = TestBackend.signedIn(store)
        prefs.storeName = "Bright Eyes"; prefs.firstName = "Sam"; prefs.lastName = "Hill"   // as sign-in saves them
    }

    /** Launches the app as the launcher does and follows the splash to the store's dashboard. */
    fun openDashboard(): StoreBottomNavigationActivity {
        // Needs seedStore first. With a logged-in store the splash starts the dashboard activity,
        // whose intent is then taken from the shadow.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        advance(2100)
        val intent = shadowOf(main).nextStartedActivity
        // The dashboard is built from the very intent the splash started, so any extras the splash
        // set reach it.
        val activity = Robolectric.buildActivity(StoreBottomNavigationActivity::class.java, intent).setup().get()
        advance(1500)   // the dashboard's own requests settle
        return activity
    }

    /** The screen shown in the selected tab. */
    fun current(activity: StoreBottomNavigationActivity): Fragment? {
        // The activity's primary navigation fragment is its NavHostFragment, and that host's own
        // primary fragment is the destination on screen.
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    /**
     * Waits until the shown screen is a T with its view created, and names T in any timeout. The
     * reified T lets the type check run at run time.
     */
    inline fun <reified T : Fragment> waitScreen(activity: StoreBottomNavigationActivity): T {
        waitFor(T::class.java.simpleName) { current(activity) is T && current(activity)!!.view != null }
        return current(activity) as T
    }

    /** Taps a drawer row (or a sub-row such as "CPD Events") by its label. */
    fun drawer(activity: StoreBottomNavigationActivity, name: String) {
        // The drawer list is laid out first so every row has a bound view to search.
        val rv = activity.findViewById<RecyclerView>(R.id.store_rvMenuListItem)
        layOut(rv)
        // Sub-rows are the TextViews tv1 to tv4 inside a row. A top-level row is an llclickedItem
        // labelled by its expandedListItem.
        val sub = listOf(R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4)
        // Searches the view tree depth first for a sub-row or top-level row labelled name. The
        // cast assumes that any view with a sub id is a TextView.
        fun find(v: View): View? {
            if (v.id in sub && (v as TextView).text == name) return v
            if (v.id == R.id.llclickedItem && v.findViewById<TextView>(R.id.expandedListItem).text == name) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        // Sub-row matches among the list's direct children are tried first. Only then does the
        // deeper search run, and finding nothing fails the test.
        val subRow = (0 until rv.childCount).asSequence().mapNotNull { i ->
            val row = rv.getChildAt(i)
            sub.map { row.findViewById<TextView>(it) }.firstOrNull { it?.text == name }
        }.firstOrNull()
        (subRow ?: find(rv) ?: throw AssertionError("no drawer row $name")).performClick()
        // Lets the tap's navigation run before the caller looks for the screen.
        advance(300)
    }

    fun list(fragment: Fragment, id: Int): RecyclerView = fragment.requireView().findViewById(id)

    /** Lays a list out tall enough for all its rows to be bound. */
    fun layOut(list: RecyclerView) {
        // EXACTLY specs force 1080 by 8000 px whatever the parent allows. That way every row of a
        // list of a few rows gets a view holder, and findViewHolderForAdapterPosition does not
        // return null.
        val spec = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        list.measure(spec(1080), spec(8000)); list.layout(0, 0, 1080, 8000)
    }

    /** Waits for cond; a failure tells what the screen last said. */
    fun await(what: String, cond: () -> Boolean) =
        try { waitFor(what, cond = cond) } catch (e: AssertionError) { throw AssertionError("${e.message}; ${said()}") }

    /** What the screen last said, for failure messages. */
    fun said(): String = "dialog=" + (ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } ?: "") +
        " toast=" + ShadowToast.getTextOfLatestToast()

    /** Clicks item pos of a list (laying it out first, as the screen would). */
    fun clickItem(list: RecyclerView, pos: Int) {
        // Laid out first so the row at pos has a view holder. advance(300) then lets the click's
        // navigation run.
        layOut(list)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        advance(300)
    }

    fun locum(email: String, first: String, last: String): User = Api.locum(email, first, last)

    /** A job the store posted for a profession ("Optometrist" or "Dispensing Optician"), with the given date (yyyy-MM-dd). */
    fun job(role: String, date: String, rate: String = "45"): Job =
        Api.post(store, java.time.LocalDate.parse(date), if (role == "Optometrist") 13 else 15, rate, start = "09:00", end = "17:00")

    /**
     * A locum's application to a job, which the locum then cancelled, or the store booked, or also
     * completed and paid for in the mode given.
     */
    fun application(job: Job, locum: User, status: String, paidBy: String? = null): Application = Api.beforeTheShift(job) {
        // Runs inside Api.beforeTheShift: the locum applies, then status picks the follow-up.
        // "cancelled" cancels as the locum, "accepted" books, and "completed" books and then
        // completes. Any other status, such as "applied", leaves the bare application. When paidBy
        // is given, the payment is made on the result after the block.
        Api.apply(locum, job).also {
            if (status == "cancelled") Api.cancel(locum, it)
            if (status == "accepted" || status == "completed") Api.book(store, it)
            if (status == "completed") Api.complete(store, it)
        }
    }.also { if (paidBy != null) Api.pay(store, it, paidBy) }

    fun latestDialogMessage(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /** Whether a dialog with this message has been shown. */
    fun dialogShown(message: String): Boolean = ShadowDialog.getShownDialogs().any {
        (it is android.app.AlertDialog && shadowOf(it).message?.toString() == message) ||
            it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
    }
}

@RunWith(AppRunner::class)
class StoreAccountTest {

    @Before
    fun setUp() {
        Screens.freshInstall()
        TestBackend.start()
        StoreFlow.seedStore()
    }

    @After
    fun tearDown() = TestBackend.stop()

    /** The profile tab shows the store's details and its professions. */
    @Test
    fun profileTabShowsTheStore() {
        val activity = StoreFlow.openDashboard()
        // The profile tab is reached from the bottom navigation, not the drawer.
        activity.findViewById<View>(R.id.store_profile_nav).performClick()
        val profile = StoreFlow.waitScreen<Store_ProfileFragment>(activity)
        // The wait is for the store's name, which appears once the profile reply is bound.
        StoreFlow.await("profile") { texts(profile.requireView()).contains("Bright Eyes") }
        val shown = texts(profile.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Optix", "09:00", "17:30", "1 High Street, Leeds", "£ 40", "£ 50", "30 minutes")))
        // The two professions that seedStore gave make the two rows.
        assertEquals(2, StoreFlow.list(profile, R.id.storeProfile_professionRc).adapter!!.itemCount)
    }

    /** CPD courses and events, each with its details. */
    @Test
    fun cpdCoursesAndEventsOpenTheirDetails() {
        // Picasso's content provider, which a device creates at start, hands Picasso its context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "CPD Courses")
        val courses = StoreFlow.waitScreen<CETCourseFragment>(activity)
        val courseList = StoreFlow.list(courses, R.id.cetCourseRc)
        // Three courses are listed, and row 1 is the one whose details are checked.
        StoreFlow.await("courses") { courseList.adapter!!.itemCount == 3 }
        StoreFlow.clickItem(courseList, 1)
        val details = StoreFlow.waitScreen<CETCourseDetailsFragment>(activity)
        assertTrue(texts(details.requireView()).containsAll(listOf("Myopia Control", "Options for slowing myopia in children.")))
        details.requireView().findViewById<View>(R.id.CETCourseDetailsBT).performClick()
        // The details button opens the course's link as an activity whose data is that URL.
        assertEquals("https://cpd.example/courses/myopia", shadowOf(activity).nextStartedActivity.dataString)

        // Two backs leave the details and then the course list before the drawer is used again.
        activity.onBackPressed(); activity.onBackPressed(); advance(300)
        StoreFlow.drawer(activity, "CPD Events")
        val events = StoreFlow.waitScreen<CETEventFragment>(activity)
        val eventList = StoreFlow.list(events, R.id.cetEventRc)
        // Two events are listed, and row 0 is opened.
        StoreFlow.await("events") { eventList.adapter!!.itemCount == 2 }
        StoreFlow.clickItem(eventList, 0)
        val event = StoreFlow.waitScreen<CETEventDetailsFragment>(activity)
        assertTrue(texts(event.requireView()).containsAll(listOf("Optometry Conference", "A day of lectures and workshops.")))
    }

    /** The E-Magazine lists the issues and opens one's PDF. */
    @Test
    fun magazineOpensAnIssuePdf() {
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "E-Magazine")
        val magazine = StoreFlow.waitScreen<Store_E_MagazineFragment>(activity)
        val list = StoreFlow.list(magazine, R.id.emagazinRc)
        // Two issues are listed, and row 1 is opened.
        StoreFlow.await("magazines") { list.adapter!!.itemCount == 2 }
        StoreFlow.clickItem(list, 1)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The data string carries the PDF's address after url=, which the comparison below fetches
        // directly.
        assertTrue(opened.dataString, opened.dataString!!.endsWith("uploads/magazine/2/summer.pdf"))
        // the viewer gets the issue's PDF, and each picture the CPD and magazine lists show is served
        org.junit.Assert.assertArrayEquals(Api.fetch("uploads/magazine/2/summer.pdf"), Api.fetch(opened.dataString!!.substringAfter("url=")))
        Api.catalogueServed(StoreFlow.store)
    }

    /** Notifications tell the store what locums did with its jobs; none gives the message. */
    @Test
    fun notificationsTellWhatLocumsDid() {
        val activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Notifications")
        var screen = StoreFlow.waitScreen<Store_NotificationFragment>(activity)
        // Before any application, the screen shows its empty message.
        StoreFlow.await("no notifications") { texts(screen.requireView()).contains("No notifications present.") }

        val job = StoreFlow.job("Optometrist", "2027-01-20")
        // Ann applied half an hour before Bob cancelled: each row gives the time of its own event
        val state = TestBackend.backend.state
        // The backend clock is set 30 minutes back for the first application and restored for the
        // second. This keeps their times half an hour apart, so their hh:mm a strings cannot
        // match.
        state.clock = java.time.Clock.offset(java.time.Clock.systemUTC(), java.time.Duration.ofMinutes(-30))
        val ann = StoreFlow.application(job, StoreFlow.locum("ann@example.com", "Ann", "Lee"), "applied")
        state.clock = java.time.Clock.systemUTC()
        val bob = StoreFlow.application(job, StoreFlow.locum("bob@example.com", "Bob", "Ray"), "cancelled")
        // The screen is left and opened again through the drawer, so a new screen loads the two
        // notifications.
        activity.onBackPressed(); advance(300)
        StoreFlow.drawer(activity, "Notifications")
        screen = StoreFlow.waitScreen<Store_NotificationFragment>(activity)
        val list = StoreFlow.list(screen, R.id.notificationRc)
        // Only the applied and the cancelled events are listed, which gives 2 rows.
        StoreFlow.await("notifications") { list.adapter!!.itemCount == 2 }
        StoreFlow.layOut(list)
        val shown = texts(list)
        assertTrue(shown.toString(), shown.containsAll(listOf("Bob Ray cancelled your Optometrist job.", "Ann Lee applied for your Optometrist job.", "Jan 20, 2027")))
        // Formats each application's changedAt in the JVM's default zone with the pattern the rows
        // are expected to show.
        val at = { a: app.com.locumotive.backend.Application -> java.text.SimpleDateFormat("hh:mm a").format(java.util.Date.from(a.changedAt)) }
        assertTrue(shown.toString(), shown.containsAll(listOf(at(ann), at(bob))) && at(ann) != at(bob))
    }

    /** Without a code the store is told so; with one it is copied and shared. */
    @Test
    fun referralCodeIsCopiedAndShared() {
        var activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Referral Code")
        var screen = StoreFlow.waitScreen<ReferralCodeFragment>(activity)
        for (button in listOf(R.id.bt_copy, R.id.btn_share_referral)) {
            // The toast record is cleared before each button, so the assertion reads that button's
            // toast and not the first one's.
            ShadowToast.reset()
            screen.requireView().findViewById<View>(button).performClick()
            assertEquals("No Promo Code", ShadowToast.getTextOfLatestToast())
        }

        // A fresh dashboard is opened after setting the code, so the screen starts with it.
        StoreFlow.prefs.promo_code = "BRIGHT42"   // as sign-in saves the user's promo_code
        activity = StoreFlow.openDashboard()
        StoreFlow.drawer(activity, "Referral Code")
        screen = StoreFlow.waitScreen<ReferralCodeFragment>(activity)
        screen.requireView().findViewById<View>(R.id.bt_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("BRIGHT42", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Sharing needs an app that takes text, as a device has.
        val mail = ComponentName("mail.app", "mail.app.Send")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(mail)
            // The filter takes ACTION_SEND with text/plain in the default category, which lets the
            // share intent resolve to this component.
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        screen.requireView().findViewById<View>(R.id.btn_share_referral).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The shared text holds the code right after the label "Referal Code:".
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Referal Code:BRIGHT42"))
    }

    /** The store edits its name, professions, address and photo and sees them on its profile;
     *  an empty name is refused. */
    @Test
    fun editProfileSavesAndShowsTheChange() {
        // Both permissions are granted up front, because the photo step below goes through a
        // picker dialog and then the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = StoreFlow.openDashboard()
        activity.findViewById<View>(R.id.store_profile_nav).performClick()
        val profile = StoreFlow.waitScreen<Store_ProfileFragment>(activity)
        StoreFlow.await("profile") { texts(profile.requireView()).contains("Bright Eyes") }
        // dateImg on the profile opens the edit screen.
        profile.requireView().findViewById<View>(R.id.dateImg).performClick()
        val edit = StoreFlow.waitScreen<StoreEditProfileFragment>(activity)
        val v = edit.requireView()
        val name = v.findViewById<EditText>(R.id.StoreName)
        // The form fills in from the profile after it opens, so editing waits until the current
        // name is there.
        StoreFlow.await("edit form") { name.text.toString() == "Bright Eyes" }

        name.setText("")
        // With the name empty, Next is refused with a dialog.
        v.findViewById<View>(R.id.llNext_store_create_acc).performClick()
        advance(200)
        assertTrue(StoreFlow.dialogShown("Store name must be filled."))
        name.setText("Bright Eyes Opticians")

        // Professions: the dispensing optician is dropped and a lab technician added with its rates.
        rows(StoreFlow.list(edit, R.id.professonal_list)).single { texts(it).contains("Dispensing Optician") }.findViewById<View>(R.id.cancel_prof).performClick()
        // professionSP opens a dialog whose list loads the job roles, so the rows are read only
        // once its adapter is set.
        v.findViewById<View>(R.id.professionSP).performClick()
        StoreFlow.await("job roles") { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.dialog_rc)?.adapter != null }
        rows(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rc)).first { texts(it).contains("Lab Technician") }.performClick()
        // These are the rates for the profession just picked. Only the weekday rate "24" is
        // checked in the saved profile.
        v.findViewById<EditText>(R.id.Store_weekendRate).setText("28")
        v.findViewById<EditText>(R.id.Store_weekdayRate).setText("24")

        // Address: the Places stand-in's screen, then the geocoding stand-in gives town and postcode.
        v.findViewById<View>(R.id.Store_address).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val places = shadowOf(activity).nextStartedActivityForResult
        // The autocomplete screen is built from the request and filled in by hand: its first child
        // is the text field and its second the control that submits.
        val autocomplete = Robolectric.buildActivity(AutocompleteActivity::class.java, places.intent).setup().get()
        val form = autocomplete.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("8 Bond Street, Wakefield, West Yorkshire, WF1 2QW")
        form.getChildAt(1).performClick()
        // Allows up to 20000 ms for the lookup to finish the activity. Its result code and data
        // are then handed to the dashboard as the reply to that same request.
        waitFor("the place", 20000) { autocomplete.isFinishing }
        shadowOf(activity).receiveResult(places.intent, shadowOf(autocomplete).resultCode, shadowOf(autocomplete).resultIntent)
        // Town and postcode are filled in after the address lookup, so the test waits on the
        // postcode.
        StoreFlow.await("the postcode") { v.findViewById<EditText>(R.id.StorePostalCode).text.toString() == "WF1 2QW" }
        assertEquals("8 Bond Street, Wakefield, West Yorkshire, WF1 2QW", v.findViewById<EditText>(R.id.Store_address).text.toString())

        // Photo: a picture picked from the gallery goes with the profile.
        val photo = File(activity.cacheDir, "shop.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Tapping the picture opens a choice dialog. Item 0 starts the gallery for a result, which
        // is answered with the three-byte file's URI.
        v.findViewById<View>(R.id.store_RlProfile_Pic).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val gallery = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // Done saves the whole form, and the success toast shows the reply came back.
        v.findViewById<View>(R.id.llDone_create_acc).performClick()
        StoreFlow.await("saved") { ShadowToast.showedToast("Profile updated successfully") }
        val back = StoreFlow.waitScreen<Store_ProfileFragment>(activity)
        StoreFlow.await("new name") { texts(back.requireView()).contains("Bright Eyes Opticians") }
        assertTrue(texts(back.requireView()).contains("8 Bond Street, Wakefield, West Yorkshire, WF1 2QW"))
        val professions = StoreFlow.list(back, R.id.storeProfile_professionRc)
        StoreFlow.layOut(professions)
        // Dispensing Optician is gone, and Lab Technician sits beside the kept Optometrist.
        assertEquals(listOf("Lab Technician", "Optometrist"), texts(professions).sorted())
        // Deep-copied while holding the state's monitor, so the later checks read one snapshot.
        val saved = synchronized(TestBackend.backend.state) { StoreFlow.store.profile.deepCopy() }
        assertEquals("WF1 2QW", saved.get("post_code").asString)
        // the photo is kept by the stand-in, and the profile shows it from there
        val photoPath = saved.get("image").asString
        // The stored bytes are the second part of the pair kept under the photo's path, and they
        // must equal the three bytes written.
        assertEquals(listOf<Byte>(1, 2, 3), TestBackend.backend.state.files[photoPath]!!.second.toList())
        // takeRequest with no wait returns null once nothing is queued, and the null ends
        // generateSequence. So this drains every request made so far.
        val requested = generateSequence { TestBackend.backend.server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) }.map { it.path }.toList()
        assertTrue(requested.toString(), "/$photoPath" in requested)
        // The profile picture counts as loaded once its drawable's width differs from the
        // ic_user_n placeholder's.
        val placeholder = activity.getDrawable(R.drawable.ic_user_n)!!.intrinsicWidth
        StoreFlow.await("the photo") { back.requireView().findViewById<android.widget.ImageView>(R.id.profileImg).drawable.intrinsicWidth != placeholder }
        // 13 keeps its weekday rate "40", and 17 holds the "24" typed for the added profession. 15
        // is absent after its removal.
        assertEquals(mapOf(13 to "40", 17 to "24"), saved.getAsJsonArray("store_profesionals_attributes")
            .associate { it.asJsonObject.let { p -> p.get("type_of_staff_id").asInt to p.get("week_day_rate").asString } })
    }

    /**
     * Lays the list out and returns the item view of every row. The !! fails if any position has
     * no view holder.
     */
    private fun rows(list: RecyclerView): List<View> {
        StoreFlow.layOut(list)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}
