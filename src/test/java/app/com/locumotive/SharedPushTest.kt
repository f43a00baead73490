package app.com.locumotive

import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.backend.User
import app.com.locumotive.firebase_notification.MyFirebaseMessagingService
import app.com.locumotive.fragmentsStore.message.Store_MessageFragment
import app.com.locumotive.jobSeekerFragments.message.MessageFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Push notifications. Firebase Cloud Messaging is not rebuilt: as the service would, the
 * test hands the app's MyFirebaseMessagingService a RemoteMessage whose data "message" is what the
 * server pushes, then opens the notification it posts.
 */
@RunWith(AppRunner::class)
class SharedPushTest {
    private val s = SharedScreens

    @Before
    fun setUp() = SharedScreens.start()

    @After
    fun tearDown() = TestBackend.stop()

    private fun deliver(message: JsonObject) = s.deliver(message)

    private fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        for ((k, v) in pairs) if (v is Number) addProperty(k, v) else addProperty(k, v.toString())
    }

    /** The other side sends a chat message through the backend, which pushes it to the recipient. */
    private fun message(from: User, to: User, text: String): JsonObject {
        Api.message(from, to, text)
        return s.lastPush(to)
    }

    /** Opens what tapping the notification of the user's last push starts. */
    private fun <T : android.app.Activity> tapLast(user: User, type: Class<T>): T {
        val intent = deliver(s.lastPush(user))!!
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { advance(300) }
    }

    private fun chatShows(activity: android.app.Activity, text: String): Boolean {
        val rv = s.current(activity).view?.findViewById<RecyclerView>(R.id.recycleview) ?: return false
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        return Screens.texts(rv).contains(text)
    }

    @Test
    fun locumPushesOpenTheirScreens() {
        val (locum, _) = s.dashboard("2", "lena@locum.test", "Lena")
        val store = Api.store("shop@store.test", "Specs & Co")

        // New Message: the messages tab, then the conversation, where the store's next message shows live.
        val intent = deliver(message(store, locum, "Can you cover Saturday?"))!!
        assertEquals(BottomNavigationActivity::class.java.name, intent.component!!.className)
        val chat = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        s.waitOn(chat, "conversation") { s.current(chat) is MessageFragment }
        assertEquals(R.id.message_nav, chat.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        assertEquals("Specs & Co", s.current(chat).requireView().findViewById<android.widget.TextView>(R.id.camera_titleTv).text.toString())
        advance(1000)
        message(store, locum, "Are you there?")
        s.waitOn(chat, "live message") { chatShows(chat, "Are you there?") }

        // The store posts a job for the locum's profession: the push opens that job's details.
        val job = Api.post(store, 20)
        val nearby = tapLast(locum, BottomNavigationActivity::class.java)
        s.waitOn(nearby, "job details") { s.current(nearby).javaClass.simpleName == "ApplyUpComingJobFragment" }
        assertEquals(job.id, s.current(nearby).requireArguments().getInt("itemId"))

        // The locum applies; the store offers a new price, then books: each push opens the work tab.
        val app = Api.apply(locum, job)
        for (step in listOf({ Api.offer(store, app, "240") }, { Api.book(store, app) })) {
            step()
            val work = tapLast(locum, BottomNavigationActivity::class.java)
            assertEquals(R.id.work_activity_nav, work.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        }
        assertEquals(listOf("New job in your area!", "New offer", "Job booked"),
            TestBackend.backend.state.shared.pushes.filter { it.first == locum.id }.map { it.second.get("title").asString }.filter { it != "New Message" })
    }

    @Test
    fun storePushesOpenTheirScreens() {
        val (store, _) = s.dashboard("3", "shop@store.test", "Specs & Co")
        val locum = Api.locum("lena@locum.test", "Lena")

        val intent = deliver(message(locum, store, "Is parking available?"))!!
        assertEquals(StoreBottomNavigationActivity::class.java.name, intent.component!!.className)
        val chat = Robolectric.buildActivity(StoreBottomNavigationActivity::class.java, intent).setup().get()
        s.waitOn(chat, "conversation") { s.current(chat) is Store_MessageFragment }
        advance(1000)
        message(locum, store, "Hello?")
        s.waitOn(chat, "live message") { chatShows(chat, "Hello?") }

        // A locum applies for the store's job: the push opens the job's interested locums.
        val job = Api.post(store, 20)
        val app = Api.apply(locum, job)
        val offered = tapLast(store, StoreBottomNavigationActivity::class.java)
        s.waitOn(offered, "interested locums") { s.current(offered).javaClass.simpleName == "InterestedLocumFragment" }
        assertEquals(job.id, s.current(offered).requireArguments().getInt("Store_id"))

        // The locum cancels: the push opens the jobs locums cancelled.
        Api.cancel(locum, app)
        val cancelled = tapLast(store, StoreBottomNavigationActivity::class.java)
        s.waitOn(cancelled, "cancelled jobs") { s.current(cancelled).javaClass.simpleName == "StoreCancelJobFragment" }
    }

    @Test
    fun noPushWithNotificationsOff() {
        val (locum, _) = s.dashboard("2", "lena@locum.test", "Lena")
        val store = Api.store("shop@store.test", "Specs & Co")
        message(store, locum, "First")
        synchronized(TestBackend.backend.state) { locum.notificationsOn = false }
        val before = TestBackend.backend.state.shared.pushes.size
        message(store, locum, "Second")
        assertEquals(before, TestBackend.backend.state.shared.pushes.size)
        // A push for a user who has signed out opens no screen of the app's roles.
        s.prefs.userLoginStatus = false
        val intent = deliver(json("title" to "Locumotive", "message" to "Job update", "message_type" to "JobBooked"))
        assertTrue(intent == null || intent.component == null)
    }
}
