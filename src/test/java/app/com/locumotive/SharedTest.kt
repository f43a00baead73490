/*
 * Provides SharedScreens, the helpers of the shared-screen tests, and SharedTest, which checks the
 * settings screens of both roles against the test backend. Before each test, start clears the
 * app's singletons and starts the backend; dashboard then signs a user in and follows
 * MainActivity's routing into that role's bottom-navigation activity. The other helpers find,
 * click and wait on views of the fragment the selected tab shows, always advancing the main looper
 * so that network replies land. prefs holds the preferences of the last dashboard call, so after
 * freshInstall and a second dashboard it refers to the second user. SharedTest sends the contact,
 * feedback and report forms, opens the web pages, switches notifications, deletes accounts, and
 * checks the backend's refusals.
 */
package app.com.locumotive

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.com.locumotive.Screens.advance
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.backend.User
import app.com.locumotive.fragments.SignInFragment
import app.com.locumotive.fragmentsStore.settings.Store_SettingsFragment
import app.com.locumotive.jobSeekerFragments.settings.SettingsFragment
import app.com.locumotive.network.ApiClient
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Helpers of the shared jobs' tests: a signed-in user's dashboard, and finding views by text. */
object SharedScreens {
    /**
     * Set by dashboard; reading it before any dashboard call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: LocuMotiveSharedPrefrences

    /** A signed-in locum ("2", named name) or store ("3", named name) opens the dashboard MainActivity routes to. */
    fun dashboard(role: String, email: String, name: String): Pair<User, AppCompatActivity> {
        // Role "2" gives a locum; any other value gives a store.
        val user = if (role == "2") Api.locum(email, name) else Api.store(email, name)
        // signedIn returns the preferences of the signed-in user, which the role's screens read
        // below.
        prefs = TestBackend.signedIn(user)
        prefs.firstName = name
        if (role == "2") {
            prefs.job_role = "Optometrist"; prefs.country = "United Kingdom"
        } else {
            prefs.storeName = name; prefs.storeUserId = user.id
        }
        // MainActivity routes after a delay, so the looper is advanced by 2100 ms before reading
        // the activity it started.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        advance(2100)
        val intent = shadowOf(main).nextStartedActivity
        val expected = if (role == "2") BottomNavigationActivity::class.java else StoreBottomNavigationActivity::class.java
        // Fails the test unless MainActivity routed to the dashboard of this role.
        assertEquals(expected.name, intent.component!!.className)
        // The dashboard is started with the very intent MainActivity sent, so it gets the same
        // extras the app passes.
        val activity = Robolectric.buildActivity(expected, intent).setup().get()
        advance(500)
        return user to activity
    }

    /**
     * Starts the backend for a test on a fresh install. The app's Repository singleton keeps the
     * Retrofit service of the base URL it first saw; it is forgotten too, so that this test's
     * backend port holds whatever ran before in the same JVM.
     */
    fun start() {
        // The preferences singleton must be forgotten before the backend signs anyone in, and the
        // Repository after the backend has started, so that the next requests use this test's
        // port.
        Screens.freshInstall()
        TestBackend.start()
        app.com.locumotive.repository.Repository::class.java.getDeclaredField("repositoryInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** The fragment the selected tab shows. */
    fun current(activity: Activity): Fragment {
        // Two levels: the activity's primary navigation fragment is its NavHostFragment, and that
        // host's primary child is the destination shown; either !! throws when nothing is shown
        // yet.
        val host = (activity as AppCompatActivity).supportFragmentManager.primaryNavigationFragment!!
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Depth-first; returns the first visible TextView whose whole text equals text. Unlike
     * Screens.texts, it still searches the children of an invisible group.
     */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text && root.visibility == View.VISIBLE) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the view showing text (or its nearest clickable parent). */
    fun click(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" in ${Screens.texts(root)}")
        // Climbs to the nearest ancestor with a click listener; if none exists, v becomes null and
        // the !! below fails the click.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        advance(300)
    }

    /** Opens Settings from the drawer menu of the dashboard (the menu button opens the drawer). */
    fun settings(activity: Activity): Fragment {
        // The menu's view id differs between the store dashboard and the locum dashboard.
        val menu = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(
            if (activity is StoreBottomNavigationActivity) R.id.store_rvMenuListItem else R.id.rvMenuListItem
        )
        // Clicks the drawer button at most twice, and only while the menu is not yet shown.
        repeat(2) {
            if (!menu.isShown) clickById(current(activity).requireView(), R.id.drawerImg)
        }
        // The menu lists more rows than fit: Settings is the last one.
        menu.measure(0, 0); menu.layout(0, 0, 800, 6000)
        click(menu, "Settings")
        advance(300)
        return current(activity)
    }

    /** Waits for cond; on time-out tells what the activity shows. */
    fun waitOn(activity: Activity, what: String, timeoutMs: Long = 10000, cond: () -> Boolean) {
        // On time-out, rethrows with the shown fragment's class and texts; if even these cannot be
        // read, the exception that stopped the reading is shown instead.
        try {
            Screens.waitFor(what, timeoutMs, cond)
        } catch (e: AssertionError) {
            val shown = try { current(activity).let { it.javaClass.simpleName + " " + Screens.texts(it.requireView()) } } catch (x: Exception) { x.toString() }
            throw AssertionError("timed out waiting for $what; shown: $shown")
        }
    }

    /**
     * Waits for cond, doing trigger again now and then: the screens of one dashboard share one
     * LiveData, so a reply that lands together with another one can be overwritten before it shows.
     */
    fun retrying(activity: Activity, what: String, trigger: () -> Unit, cond: () -> Boolean) {
        // Up to four rounds, each firing the trigger and then waiting 2 s; the first success waits
        // another 1000 ms of looper time and returns. After four misses, a last 2 s wait without
        // the trigger fails with what the screen shows, so the real waiting stays near 10 s.
        repeat(4) {
            trigger()
            try {
                Screens.waitFor(what, 2000, cond)
                // Lets the other replies the trigger caused land before the test goes on.
                advance(1000)
                return
            } catch (e: AssertionError) {
            }
        }
        waitOn(activity, what, 2000, cond)
    }

    /** Hands a push to the app's FCM service as Firebase would; returns the posted notification's intent. */
    fun deliver(message: com.google.gson.JsonObject): android.content.Intent? {
        val system = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)
        // Clears earlier notifications, so the last notification read below is this push's.
        system.cancelAll()
        // A new service instance is created for every push.
        val service = Robolectric.buildService(app.com.locumotive.firebase_notification.MyFirebaseMessagingService::class.java).create().get()
        // The push's JSON travels as a string under the data key "message".
        service.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("locumotive@fcm.googleapis.com")
            .addData("message", message.toString()).build())
        // null when the app posted no notification, or one with nothing to open.
        val notification = shadowOf(system).allNotifications.lastOrNull() ?: return null
        val tap = notification.contentIntent ?: return null
        // Tapping the notification starts what it holds.
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        // Drains the activities already started, so the one read after send is the one the tap
        // started.
        while (app.nextStartedActivity != null) Unit
        tap.send()
        tap.cancel()
        return app.nextStartedActivity
    }

    /** The last push the backend made for user. */
    fun lastPush(user: User) = synchronized(TestBackend.backend.state) {
        // Read under the backend state's lock; last throws NoSuchElementException when the user
        // has no push.
        TestBackend.backend.state.shared.pushes.last { it.first == user.id }.second
    }

    /**
     * Reads the message of the latest AlertDialog and dismisses it, so the next dialog is not
     * confused with it.
     */
    fun alert(): String {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val text = shadowOf(dialog).message.toString()
        dialog.dismiss()
        return text
    }

    fun clickById(root: View, id: Int) {
        // Any click goes through the looper advance, so its reply can land before the test reads
        // the screen.
        root.findViewById<View>(id).performClick()
        advance(300)
    }
}

@RunWith(AppRunner::class)
class SharedTest {
    private val s = SharedScreens

    @Before
    fun setUp() = SharedScreens.start()

    @After
    fun tearDown() = TestBackend.stop()

    /** Opens the settings row's form from the settings screen. */
    private fun open(activity: Activity, row: Int) = s.clickById(s.current(activity).requireView(), row)

    /** Fills the open form of contact us / feedback / report and sends it; returns the screen's answer. */
    private fun submit(activity: Activity, title: String, text: String): String {
        // Fills the title and comment fields that the contact, feedback and report forms all
        // share.
        val form = s.current(activity).requireView()
        form.findViewById<EditText>(R.id.et_title).setText(title)
        form.findViewById<EditText>(R.id.et_comment).setText(text)
        // The latest dialog outlives earlier submits, so a new answer is told apart by identity
        // from the one shown before the click.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        ShadowToast.reset()
        s.clickById(form, R.id.ll_submit)
        // Either a new dialog or any toast ends the wait; the dialog's text is preferred when both
        // exist.
        s.waitOn(activity, "an answer") { ShadowAlertDialog.getLatestAlertDialog() !== before || ShadowToast.getTextOfLatestToast() != null }
        return if (ShadowAlertDialog.getLatestAlertDialog() !== before) s.alert() else ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun contactUs() {
        val (_, locum) = s.dashboard("2", "lena@locum.test", "Lena")
        assertTrue(s.settings(locum) is SettingsFragment)
        open(locum, R.id.Rl_ContactUs)
        // An empty name is refused by the form with this answer.
        assertEquals("Name must be filled.", submit(locum, "", "Hello"))
        assertEquals("Thank you for contacting us. We will get back to you soon.", submit(locum, "Lena", "When are payouts made?"))
        // After a successful send the screen returns to settings.
        assertTrue(s.current(locum) is SettingsFragment)

        // A fresh install between the two roles gives the store a new preferences object, while
        // the backend keeps running, which is why its inbox holds both messages.
        Screens.freshInstall()
        val (_, store) = s.dashboard("3", "shop@store.test", "Specs & Co")
        assertTrue(s.settings(store) is Store_SettingsFragment)
        open(store, R.id.Rl_ContactUs)
        assertEquals("Thank you for contacting us. We will get back to you soon.", submit(store, "Sam", "Invoice question"))
        // The backend's inbox records each form by its kind, one "contact_us" per role.
        assertEquals(listOf("contact_us", "contact_us"), TestBackend.backend.state.shared.inbox.map { it.get("kind").asString })
    }

    @Test
    fun feedback() {
        val (_, locum) = s.dashboard("2", "lena@locum.test", "Lena")
        open(locum.also { s.settings(it) }, R.id.Rl_feedBack)
        // Empty fields are refused with their own messages; the store's empty title gets the title
        // message below.
        assertEquals("Comment must be filled.", submit(locum, "Great app", ""))
        assertEquals("Thank you for your feedback.", submit(locum, "Great app", "Booking was easy."))

        Screens.freshInstall()
        val (_, store) = s.dashboard("3", "shop@store.test", "Specs & Co")
        open(store.also { s.settings(it) }, R.id.Rl_feedBack)
        assertEquals("Title must be filled.", submit(store, "", "Nice"))
        assertEquals("Thank you for your feedback.", submit(store, "Locums", "Quick to fill our shifts."))
    }

    @Test
    fun reportProblem() {
        val (_, store) = s.dashboard("3", "shop@store.test", "Specs & Co")
        open(store.also { s.settings(it) }, R.id.Rl_Report)
        assertEquals("Comment must be filled.", submit(store, "Crash", ""))
        assertEquals("Your problem has been reported. We will look into it.", submit(store, "Crash", "The calendar closes."))

        Screens.freshInstall()
        val (_, locum) = s.dashboard("2", "lena@locum.test", "Lena")
        open(locum.also { s.settings(it) }, R.id.Rl_Report)
        assertEquals("Your problem has been reported. We will look into it.", submit(locum, "Map", "The map is blank."))
        // Reports from both roles reach the same inbox, two of kind "problem".
        assertEquals(2, TestBackend.backend.state.shared.inbox.count { it.get("kind").asString == "problem" })
    }

    @Test
    fun privacyPolicyAndTerms() {
        // Runs the same checks for a locum and then for a store, each on a fresh install.
        for ((role, email) in listOf("2" to "lena@locum.test", "3" to "shop@store.test")) {
            Screens.freshInstall()
            val (_, activity) = s.dashboard(role, email, "Lena")
            s.settings(activity)
            for ((row, page) in listOf(R.id.Rl_PrivatePolicy to "privacy_policy", R.id.Rl_TermsNCondition to "terms_and_conditions")) {
                s.clickById(s.current(activity).requireView(), row)
                val web = s.current(activity).requireView().findViewById<WebView>(R.id.webview)
                // Each row must load the backend's own page of that name into the WebView.
                assertEquals(ApiClient.baseUrl + page, shadowOf(web).lastLoadedUrl)
                // The back button returns to settings before the next row is clicked.
                s.current(activity).requireView().findViewById<View>(R.id.backImg).performClick(); advance(300)
            }
        }
        // Fetches the page straight from the backend to check what it serves.
        val page = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(ApiClient.baseUrl + "privacy_policy").build()).execute()
        assertTrue(page.body!!.string().contains("<h1>Privacy Policy</h1>"))
    }

    @Test
    fun notificationsOnOff() {
        val (locumUser, locum) = s.dashboard("2", "lena@locum.test", "Lena")
        val switch = s.settings(locum).requireView().findViewById<SwitchCompat>(R.id.notification_switch)
        // Switching on gives a toast; switching off is then checked on the backend's user and in
        // the preferences too.
        switch.isChecked = true
        advance(300)
        assertEquals("Notifications turned on.", ShadowToast.getTextOfLatestToast())
        switch.isChecked = false
        s.waitOn(locum, "switched off") { ShadowToast.getTextOfLatestToast() == "Notifications turned off." }
        assertFalse(locumUser.notificationsOn)
        assertFalse(s.prefs.on_OFF_Locum)

        Screens.freshInstall()
        val (storeUser, store) = s.dashboard("3", "shop@store.test", "Specs & Co")
        // The store's backend user starts with notifications off, so switching on must actually
        // change it.
        storeUser.notificationsOn = false
        val storeSwitch = s.settings(store).requireView().findViewById<SwitchCompat>(R.id.notification_switch)
        storeSwitch.isChecked = true
        advance(300)
        assertEquals("Notifications turned on.", ShadowToast.getTextOfLatestToast())
        // Switching on updates both the backend's user and the store's preference.
        assertTrue(storeUser.notificationsOn && s.prefs.on_OFF_Store)
    }

    @Test
    fun deleteAccountEndsTheSession() {
        for ((role, email) in listOf("2" to "lena@locum.test", "3" to "shop@store.test")) {
            Screens.freshInstall()
            val (user, activity) = s.dashboard(role, email, "Lena")
            // The token is kept from before the delete, to check afterwards that the server
            // refuses it.
            val token = s.prefs.authToken
            s.clickById(s.settings(activity).requireView(), R.id.llAddAccount)
            assertEquals("Do you want to delete account?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            // Confirms the delete in the dialog that asked.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            advance(500)
            assertEquals("Your account has been deleted.", ShadowToast.getTextOfLatestToast())
            // Deleting starts MainActivity, finishes the dashboard, clears the signed-in flag and
            // makes the backend's user inactive.
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
            assertFalse(s.prefs.userLoginStatus)
            assertFalse(user.active)
            // The old session is refused, and MainActivity opens on the sign-in screen.
            assertEquals(401, call("users/notification_on_off?is_notification_on=true", token))
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Advanced past MainActivity's routing delay, as in dashboard, before checking the
            // screen it shows.
            advance(2100)
            assertTrue(Screens.shown(main, R.id.my_nav_host_fragment) is SignInFragment)
        }
    }

    /**
     * Returns only the HTTP status; the Auth-Token header is added only for a non-null token.
     */
    private fun call(path: String, token: String?): Int {
        val request = okhttp3.Request.Builder().url(ApiClient.baseUrl + path)
        if (token != null) request.header("Auth-Token", token)
        return okhttp3.OkHttpClient().newCall(request.build()).execute().code
    }

    @Test
    fun settingsRequestsNeedAValidSessionAndFields() {
        val (user, locum) = s.dashboard("2", "lena@locum.test", "Lena")
        // A session the server no longer knows: the screen shows the server's refusal.
        synchronized(TestBackend.backend.state) { user.tokens.clear() }
        s.settings(locum).requireView().findViewById<SwitchCompat>(R.id.notification_switch).isChecked = true
        advance(300)
        // The refusal is shown as a dialog titled with the status code.
        assertEquals("Error Code: 401", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // Only the account's own user may delete it; fields the screens check are checked again.
        val token = Api.token(Api.locum("other@locum.test", "Olly"))
        val put = okhttp3.Request.Builder().url(ApiClient.baseUrl + "users/${user.id}").header("Auth-Token", token)
            .put(okhttp3.RequestBody.create(null, "{\"user\":{\"is_active\":false}}")).build()
        // The server answers 403, and Lena's account stays active.
        assertEquals(403, okhttp3.OkHttpClient().newCall(put).execute().code)
        assertTrue(user.active)
        val post = okhttp3.Request.Builder().url(ApiClient.baseUrl + "users/create_contact_us").header("Auth-Token", token)
            .post(okhttp3.RequestBody.create(null, "{\"user\":{\"name\":\"Olly\",\"description\":\"  \"}}")).build()
        // A description of only spaces counts as empty and is refused by the server too.
        assertTrue(okhttp3.OkHttpClient().newCall(post).execute().body!!.string().contains("Message must be filled."))
    }
}
