package app.com.locumotive

import android.app.NotificationManager
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.waitFor
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.backend.User
import app.com.locumotive.firebase_notification.MyFirebaseMessagingService
import app.com.locumotive.fragmentsStore.message.Store_MessageFragment
import app.com.locumotive.jobSeekerFragments.message.MessageFragment
import app.com.locumotive.network.ApiClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Push notifications (J67). Firebase Cloud Messaging is not rebuilt: as the service would, the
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
        val token = synchronized(TestBackend.backend.state) { TestBackend.backend.state.signIn(from) }
        fun post(path: String, body: JsonObject) = OkHttpClient().newCall(
            Request.Builder().url(ApiClient.baseUrl + path).header("Auth-Token", token)
                .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        ).execute().body!!.string()
        val conversation = com.google.gson.JsonParser.parseString(post("chat/conversations", json("recipient_id" to to.id)))
            .asJsonObject.get("conversation_id").asInt
        post("chat/messages", json("recipient_id" to to.id, "conversation_id" to conversation, "message_type" to "text", "body" to text))
        return synchronized(TestBackend.backend.state) { TestBackend.backend.state.shared.pushes.last { it.first == to.id }.second }
    }

    private fun chatShows(activity: android.app.Activity, text: String): Boolean {
        val rv = s.current(activity).view?.findViewById<RecyclerView>(R.id.recycleview) ?: return false
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        return Screens.texts(rv).contains(text)
    }

    @Test
    fun locumPushesOpenTheirScreens() {
        val (locum, _) = s.dashboard("2", "lena@locum.test", "Lena")
        val store = TestBackend.user("shop@store.test", "secret1", "3").apply { profile.addProperty("store_name", "Specs & Co") }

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

        // A job offered or booked: the work tab (offers on its pending list).
        for (type in listOf("NewOffered", "JobBooked")) {
            val work = Robolectric.buildActivity(BottomNavigationActivity::class.java,
                deliver(json("title" to "Locumotive", "message" to "Job update", "message_type" to type))).setup().get()
            advance(300)
            assertEquals(R.id.work_activity_nav, work.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        }

        // A new job nearby: that job's details.
        val nearby = Robolectric.buildActivity(BottomNavigationActivity::class.java,
            deliver(json("title" to "New job in your area!", "message" to "Optometrist, Saturday", "message_type" to "JobFeed", "job_feed_id" to 42))).setup().get()
        s.waitOn(nearby, "job details") { s.current(nearby).javaClass.simpleName == "ApplyUpComingJobFragment" }
        assertEquals(42, s.current(nearby).requireArguments().getInt("itemId"))
    }

    @Test
    fun storePushesOpenTheirScreens() {
        val (store, _) = s.dashboard("3", "shop@store.test", "Specs & Co")
        val locum = TestBackend.user("lena@locum.test", "secret1", "2").apply { firstName = "Lena" }

        val intent = deliver(message(locum, store, "Is parking available?"))!!
        assertEquals(StoreBottomNavigationActivity::class.java.name, intent.component!!.className)
        val chat = Robolectric.buildActivity(StoreBottomNavigationActivity::class.java, intent).setup().get()
        s.waitOn(chat, "conversation") { s.current(chat) is Store_MessageFragment }
        advance(1000)
        message(locum, store, "Hello?")
        s.waitOn(chat, "live message") { chatShows(chat, "Hello?") }

        // A locum offered for a job: the job's interested locums (J20).
        val offered = Robolectric.buildActivity(StoreBottomNavigationActivity::class.java,
            deliver(json("title" to "Locumotive", "message" to "Lena is interested", "message_type" to "NewOffered", "job_feed_id" to 7))).setup().get()
        s.waitOn(offered, "interested locums") { s.current(offered).javaClass.simpleName == "InterestedLocumFragment" }
        assertEquals(7, s.current(offered).requireArguments().getInt("Store_id"))
    }

    @Test
    fun noPushWithNotificationsOff() {
        val (locum, _) = s.dashboard("2", "lena@locum.test", "Lena")
        val store = TestBackend.user("shop@store.test", "secret1", "3")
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
