/*
 * Drives the chat screens of both dashboards against the test backend. Each test signs one user in
 * through SharedScreens.dashboard, lets the other side (Other) send messages through the backend
 * API, and opens the chat list once the pushes of those messages have been delivered. It then
 * types into the open conversation and checks both what the RecyclerView shows and what the
 * backend stored. Every read of the screen forces a layout first, and every wait advances the main
 * looper so that network replies can land. setUp starts the backend on a fresh install and
 * tearDown stops it, so no test reuses another's backend.
 */
package app.com.locumotive

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.Screens.advance
import app.com.locumotive.Screens.waitFor
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.backend.User
import app.com.locumotive.fragmentsStore.PackagesFragement.PackagesFragment
import app.com.locumotive.fragmentsStore.home.InterestedLocumFragment
import app.com.locumotive.fragmentsStore.message.Store_ChatListFragment
import app.com.locumotive.fragmentsStore.message.Store_MessageFragment
import app.com.locumotive.fragmentsStore.message.Store_Msg_IntrestedFragment
import app.com.locumotive.jobSeekerFragments.message.Locum_Message_BookedFragment
import app.com.locumotive.jobSeekerFragments.message.MessageFragment
import app.com.locumotive.jobSeekerFragments.message.MessageListFragment
import app.com.locumotive.jobSeekerFragments.myJob.WorkActivityFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
class SharedChatTest {
    private val s = SharedScreens

    @Before
    fun setUp() = SharedScreens.start()

    @After
    fun tearDown() = TestBackend.stop()

    /** The other side of the chat: a locum ("2") or store ("3") of its own app, talking to the backend. */
    private inner class Other(email: String, role: String, name: String) {
        // Role "2" creates a locum; any other value creates a store, so a mistyped role silently
        // gives a store account.
        val user: User = if (role == "2") Api.locum(email, name) else Api.store(email, name)

        // Each call asks Api.token for this user's token again rather than keeping one, so a
        // session ended in the test still shows up as a refusal.
        fun post(path: String, body: JsonObject): JsonObject = Api.call(Api.token(user), "POST", path, body)

        // send calls this before every message, and the tests call it again later to read the
        // stored messages, so both rely on the backend returning the same conversation_id for the
        // same pair of users.
        fun conversationWith(id: Int) = post("chat/conversations", json("recipient_id" to id)).get("conversation_id").asInt

        // Sending through the backend also makes it record a push for the recipient, which the
        // tests later hand to the app with SharedScreens.deliver.
        fun send(to: Int, text: String) =
            post("chat/messages", json("recipient_id" to to, "conversation_id" to conversationWith(to), "message_type" to "text", "body" to text))
    }

    /**
     * Numbers stay JSON numbers (an id of 7 is sent as 7, not "7"); every other value is sent as
     * its string.
     */
    private fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        for ((k, v) in pairs) if (v is Number) addProperty(k, v) else addProperty(k, v.toString())
    }

    /**
     * Looks inside the fragment the selected tab shows; requireView throws if that fragment has no
     * view yet.
     */
    private fun list(activity: Activity, id: Int) = s.current(activity).requireView().findViewById<RecyclerView>(id)

    /** What the open conversation shows. */
    private fun chat(activity: Activity): List<String> {
        val rv = list(activity, R.id.recycleview)
        // The RecyclerView creates its row views only during layout, so without measure and layout
        // Screens.texts would find no rows; 4000 pixels of height lets many rows be laid out at
        // once.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000)
        return Screens.texts(rv)
    }

    /** Types text and taps send; returns the toast it gave, if any. */
    private fun type(activity: Activity, text: String): String? {
        val view = s.current(activity).requireView()
        view.findViewById<EditText>(R.id.message_edittext).setText(text)
        // Clears the previous toast, so that a null result means this send gave no toast, i.e. the
        // text was accepted.
        ShadowToast.reset()
        s.clickById(view, R.id.ll_send_button)
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * The backend answers on its own threads, so its stored messages are read while holding the
     * same lock on its state.
     */
    private fun messages(conversation: Int) = synchronized(TestBackend.backend.state) {
        TestBackend.backend.state.shared.chat.messages.filter { it.conversationId == conversation }.map { it.body }
    }

    /** Long-presses the chat row showing text and answers "Yes" to deleting it. */
    private fun longPress(activity: Activity, text: String) {
        // Lets pending replies land, then lays the list out so that the row with the text exists
        // before searching for it.
        advance(1000)
        chat(activity)
        // The !! fails the test when no visible row shows the text.
        var v: View = s.find(list(activity, R.id.recycleview), text)!!
        // The long-press listener sits on a parent of the TextView, so the loop climbs to the
        // first long-clickable ancestor; reaching the root without one fails on the cast.
        while (!v.isLongClickable) v = v.parent as View
        v.performLongClick()
        // The long press is expected to open an AlertDialog; its positive button confirms the
        // delete.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        advance(500)
    }

    @Test
    fun locumChatsWithStoresLive() {
        val (locum, activity) = s.dashboard("2", "lena@locum.test", "Lena")
        val specs = Other("shop@store.test", "3", "Specs & Co")
        val vision = Other("vision@store.test", "3", "Vision Plus")
        specs.send(locum.id, "Can you cover Saturday?")
        vision.send(locum.id, "Are you free next week?")

        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.message_nav
        // The messages' pushes reach the app, and the chat list loads again.
        s.retrying(activity, "chat list", { s.deliver(s.lastPush(locum)) }) {
            s.current(activity) is MessageListFragment && list(activity, R.id.StoreChatListRc).adapter?.itemCount == 2
        }
        val rows = Screens.texts(list(activity, R.id.StoreChatListRc).apply { measure(0, 0); layout(0, 0, 1000, 3000) })
        // containsAll ignores order, so this checks each store's name and last message without
        // pinning which conversation is listed first.
        assertTrue(rows.toString(), rows.containsAll(listOf("Vision Plus", "Are you free next week?", "Specs & Co", "Can you cover Saturday?")))

        s.click(list(activity, R.id.StoreChatListRc), "Specs & Co")
        s.waitOn(activity, "history") { s.current(activity) is MessageFragment && chat(activity).contains("Can you cover Saturday?") }
        val conversation = specs.conversationWith(locum.id)

        // A phone-like number or an e-mail-like address is refused with this toast, and, as the
        // count below shows, never reaches the server.
        assertEquals("Sorry you can not send contact information through Locumotive messenger.", type(activity, "Call me on 07700900123"))
        assertEquals("Sorry you can not send contact information through Locumotive messenger.", type(activity, "lena@mail.test"))
        assertEquals(null, type(activity, "Yes, I can work Saturday."))
        // Two messages means the store's first message plus the one accepted reply: neither
        // refused text was stored.
        waitFor("message stored") { messages(conversation).size == 2 }
        assertEquals("Yes, I can work Saturday.", messages(conversation).last())
        assertTrue(chat(activity).contains("Yes, I can work Saturday."))

        specs.send(locum.id, "Great, see you then.")
        // The store's message shows in the open chat without the locum leaving it or reopening it.
        s.waitOn(activity, "live message") { chat(activity).contains("Great, see you then.") }
    }

    @Test
    fun storeChatsWithLocumsLive() {
        val (store, activity) = s.dashboard("3", "shop@store.test", "Specs & Co")
        val lena = Other("lena@locum.test", "2", "Lena")
        val omar = Other("omar@locum.test", "2", "Omar")
        lena.send(store.id, "Is parking available?")
        omar.send(store.id, "I applied for Monday.")

        activity.findViewById<BottomNavigationView>(R.id.store_bottom_nav).selectedItemId = R.id.store_message_nav
        s.retrying(activity, "chat list", { s.deliver(s.lastPush(store)) }) {
            s.current(activity) is Store_ChatListFragment && list(activity, R.id.StoreChatListRc).adapter?.itemCount == 2
        }
        s.click(list(activity, R.id.StoreChatListRc).apply { measure(0, 0); layout(0, 0, 1000, 3000) }, "Lena Locum")
        s.waitOn(activity, "history") { s.current(activity) is Store_MessageFragment && chat(activity).contains("Is parking available?") }

        // The store screen's refusal wording differs from the locum screen's and is asserted
        // exactly as it stands.
        assertEquals("Sorry you can not send contact information through Tramline messenger.", type(activity, "Text 0123456789"))
        type(activity, "Yes, behind the shop.")
        val conversation = lena.conversationWith(store.id)
        // Comparing whole lists also checks order: Lena's question first, then the store's reply.
        waitFor("message stored") { messages(conversation) == listOf("Is parking available?", "Yes, behind the shop.") }

        lena.send(store.id, "Thanks!")
        s.waitOn(activity, "live message") { chat(activity).contains("Thanks!") }

        // Pushes opened one after the other: each chat shows its own conversation only.
        val open = s.current(activity)
        (activity as StoreBottomNavigationActivity).handleIntent(s.deliver(s.lastPush(store)))
        // !== open means the push replaced the open chat with a new fragment instance rather than
        // reusing the old one.
        s.waitOn(activity, "Lena's chat again") { s.current(activity) !== open && chat(activity).contains("Thanks!") }
        omar.send(store.id, "Are you there?")
        activity.handleIntent(s.deliver(s.lastPush(store)))
        s.waitOn(activity, "Omar's chat") { chat(activity).contains("Are you there?") }
        // After Omar's push opens his chat, Lena's "Thanks!" must not appear: the two
        // conversations' messages are not mixed.
        assertFalse(chat(activity).toString(), chat(activity).contains("Thanks!"))

        // A send the server refuses (the session has ended elsewhere) is reported.
        Api.call(Api.token(store), "DELETE", "users/sign_out")
        type(activity, "Hello?")
        // The refusal arrives asynchronously, so the test waits for the toast instead of reading
        // it right after the send.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Client Error" }
    }

    @Test
    fun olderMessagesLoadAboveTheNewestOnes() {
        val (store, activity) = s.dashboard("3", "shop@store.test", "Specs & Co")
        val lena = Other("lena@locum.test", "2", "Lena")
        // 25 messages are more than the 20 the first page shows, so reaching the top of the list
        // must load a second page of 5.
        for (i in 1..25) lena.send(store.id, "Message $i")
        activity.findViewById<BottomNavigationView>(R.id.store_bottom_nav).selectedItemId = R.id.store_message_nav
        s.retrying(activity, "chat list", { s.deliver(s.lastPush(store)) }) { list(activity, R.id.StoreChatListRc).adapter?.itemCount == 1 }
        s.click(list(activity, R.id.StoreChatListRc).apply { measure(0, 0); layout(0, 0, 1000, 3000) }, "Lena Locum")
        // The newest 20 show first; the list reaching their top loads the 5 before them.
        s.waitOn(activity, "both pages") { s.current(activity) is Store_MessageFragment && chat(activity).size >= 50 }
        // The fragment's model list is compared rather than the screen, which checks that each
        // message is held exactly once after both loads, newest first: 25, 24, … down to 1.
        assertEquals((25 downTo 1).map { "Message $it" },
            (s.current(activity) as Store_MessageFragment).messageModelArrayList.map { it.messageText })
    }

    @Test
    fun deleteOwnMessageOnly() {
        val (locum, activity) = s.dashboard("2", "lena@locum.test", "Lena")
        val specs = Other("shop@store.test", "3", "Specs & Co")
        specs.send(locum.id, "Can you cover Saturday?")
        val conversation = specs.conversationWith(locum.id)
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.message_nav
        s.retrying(activity, "chat list", { s.deliver(s.lastPush(locum)) }) { list(activity, R.id.StoreChatListRc).adapter?.itemCount == 1 }
        s.click(list(activity, R.id.StoreChatListRc).apply { measure(0, 0); layout(0, 0, 1000, 3000) }, "Specs & Co")
        s.waitOn(activity, "history") { chat(activity).contains("Can you cover Saturday?") }
        type(activity, "Sorry, wrong day")
        type(activity, "And wrong week")
        // Three stored messages: the store's one and the locum's two.
        waitFor("sent") { messages(conversation).size == 3 }
        // Going back to the list and opening the conversation again makes the chat load its
        // history from the server, so the rows shown afterwards are the server's and not the ones
        // typed locally.
        fun reopen() {
            s.current(activity).requireView().findViewById<View>(R.id.camera_backImg).performClick()
            s.retrying(activity, "chat list again", { s.deliver(s.lastPush(locum)) }) {
                s.current(activity) is MessageListFragment && list(activity, R.id.StoreChatListRc).adapter?.itemCount == 1
            }
            s.click(list(activity, R.id.StoreChatListRc).apply { measure(0, 0); layout(0, 0, 1000, 3000) }, "Specs & Co")
            s.waitOn(activity, "history again") { s.current(activity) is MessageFragment && chat(activity).contains("Can you cover Saturday?") }
        }
        reopen()
        assertTrue(chat(activity).containsAll(listOf("Sorry, wrong day", "And wrong week")))

        // Two deletes in a row: both rows leave the chat, and the server deleted exactly those.
        longPress(activity, "Sorry, wrong day")
        longPress(activity, "And wrong week")
        // Exactly the store's message remains, so the two deletes removed both of the locum's
        // messages and nothing else.
        waitFor("deleted") { messages(conversation) == listOf("Can you cover Saturday?") }
        assertTrue(chat(activity).toString(), chat(activity).none { it == "Sorry, wrong day" || it == "And wrong week" })
        reopen()
        // The store's message is not the locum's to delete: the server refuses and it stays.
        longPress(activity, "Can you cover Saturday?")
        advance(500)
        // After the refused delete the server still holds the message, and the row is still shown.
        assertEquals(listOf("Can you cover Saturday?"), messages(conversation))
        assertTrue(chat(activity).contains("Can you cover Saturday?"))
    }

    @Test
    fun chatFromInterestedLocumsAndFromABookedJob() {
        // The store opens the chat from an applicant's row (conversation id 0: a new one).
        val st = object : StoreScreens() {}
        st.store = Api.store("shop@example.com", "High Street Eyes")
        // The store's preferences need its name and user id, as for a store dashboard in
        // SharedScreens.
        TestBackend.signedIn(st.store).apply { storeName = "High Street Eyes"; storeUserId = st.store.id }
        val ann = st.applicant(st.job(5), "Ann")
        st.interested(st.dashboard())
        // Waits until the list holds the single applicant, then taps row 0; with an id it taps
        // that view of the row, and the null call further down opens the locum's profile.
        fun tapApplicant(id: Int?) {
            val rows = st.list(st.current() as InterestedLocumFragment, R.id.InteresetLocumRc)
            waitFor("applicants") { rows.adapter?.itemCount == 1 }
            st.clickRow(rows, 0, id)
        }
        tapApplicant(R.id.Store_chatImg)
        // With no package bought, the chat icon leads to the packages screen instead of a chat.
        assertTrue("no package bought: ${st.current()}", st.current() is PackagesFragment)
        // Setting the package on the backend's user takes effect once the store goes back and taps
        // the applicant again.
        st.store.packageName = "Unlimited Packages"
        st.activity.onBackPressed(); st.settle()
        tapApplicant(R.id.Store_chatImg)
        assertTrue(st.current() is Store_Msg_IntrestedFragment)
        type(st.activity, "Hello Ann, can you start at 9?")
        // Returns null until the store's first message creates the conversation with Ann, then its
        // stored bodies.
        fun sent() = synchronized(TestBackend.backend.state) { TestBackend.backend.state.shared.chat.conversationOf(st.store.id, ann.locumId) }
            ?.let { messages(it.id) }
        waitFor("store's message stored") { sent() == listOf("Hello Ann, can you start at 9?") }
        // A backslash is sent as typed, and the new chat gets one "Today" row.
        type(st.activity, "The rota is in C:\\new\\rota.txt")
        waitFor("second message stored") { sent()?.size == 2 }
        assertEquals("The rota is in C:\\new\\rota.txt", sent()!!.last())
        // Both messages were sent on the same day, so the chat must group them under a single
        // "Today" row.
        assertEquals(1, chat(st.activity).count { it == "Today" })
        assertTrue(chat(st.activity).contains("Hello Ann, can you start at 9?"))
        // The locum's profile opens the same conversation.
        st.activity.onBackPressed(); st.settle()
        tapApplicant(null)
        st.click(st.current()!!, R.id.msgrImg)
        s.waitOn(st.activity, "history") { st.current() is Store_Msg_IntrestedFragment && chat(st.activity).contains("Hello Ann, can you start at 9?") }
        // A send the server refuses (the store's session has ended elsewhere) is reported.
        Api.call(Api.token(st.store), "DELETE", "users/sign_out")
        Api.reset()
        type(st.activity, "Are you still there?")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Client Error" }

        // Booked, the locum opens the chat from My Jobs and answers.
        Api.book(st.store, ann)
        // The locum dashboard is opened for the backend's own user record of Ann.
        Locum.locum = TestBackend.backend.state.userById(ann.locumId)!!
        val activity = Locum.dashboard()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.work_activity_nav
        advance(500)
        (s.current(activity) as WorkActivityFragment).requireView().findViewById<View>(R.id.llbooked).performClick()
        val booked = list(activity, R.id.jobsRecyclerview)
        waitFor("booked jobs") { booked.adapter?.itemCount == 1 }
        // Row 0 is the single booked job; its chat icon opens the locum's side of the same
        // conversation.
        Locum.row(booked, 0).findViewById<View>(R.id.Store_chatImg).performClick()
        s.waitOn(activity, "history") { s.current(activity) is Locum_Message_BookedFragment && chat(activity).contains("Hello Ann, can you start at 9?") }
        assertTrue(chat(activity).contains("The rota is in C:\\new\\rota.txt"))
        type(activity, "Yes, 9 is fine.")
        // sent() reads the store–Ann conversation, so the locum's answer must land in that same
        // conversation.
        waitFor("locum's answer stored") { sent()!!.last() == "Yes, 9 is fine." }
        assertTrue(chat(activity).contains("Yes, 9 is fine."))
        // Chats are between a store and a locum only.
        val omar = Other("omar@locum.test", "2", "Omar")
        // The backend refuses a conversation between two locums, answering with this message.
        assertEquals("Chats are between a store and a locum.", omar.post("chat/conversations", json("recipient_id" to ann.locumId)).get("msg").asString)
    }
}
