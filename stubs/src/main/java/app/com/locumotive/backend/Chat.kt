// Backend stand-in: the chat between stores and locums: conversations, messages, the
// chat lists, and the ActionCable socket /cable (channel "ConversationChannel") over which a new
// message reaches both sides live.
package app.com.locumotive.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class Conversation(val id: Int, val userIds: Set<Int>)

class ChatMessage(val id: Int, val conversationId: Int, val senderId: Int, val recipientId: Int, val body: String) {
    val sentAt = Date()
    var read = false
}

/** All conversations and messages, and the open sockets of each user. */
class Chat {
    val conversations = ArrayList<Conversation>()
    val messages = ArrayList<ChatMessage>()
    val sockets = HashMap<Int, MutableList<Pair<WebSocket, String>>>()

    fun conversationOf(a: Int, b: Int) = conversations.firstOrNull { it.userIds == setOf(a, b) }

    fun messagesOf(conversation: Conversation) = messages.filter { it.conversationId == conversation.id }

    /** The user's unread messages (the chat list's count, the pushes' and the dashboards' badges). */
    fun unread(userId: Int) = messages.count { it.recipientId == userId && !it.read }

    companion object {
        private const val CHANNEL = "ConversationChannel"
        private const val SIGN_IN = "You need to sign in or sign up before continuing."

        private fun iso(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

        /** A message as the chat screens read it (history and live). */
        fun json(m: ChatMessage) = Json.obj(
            "id" to m.id, "conversation_id" to m.conversationId, "sender_id" to m.senderId,
            "recipient_id" to m.recipientId, "message" to m.body, "message_type" to "text",
            "date_time_and" to iso(m.sentAt), "date_time" to mapOf("date" to iso(m.sentAt))
        )

        private fun name(state: State, user: User): String =
            user.profile.get("store_name")?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() }
                ?: user.userName.ifEmpty { user.email }

        private fun jobRole(state: State, user: User): String =
            state.reference.getAsJsonArray("job_role")?.map { it.asJsonObject }
                ?.firstOrNull { it.get("id").asInt == user.jobRoleId }?.get("name")?.asString ?: ""

        /** The conversation named by the body, when user takes part in it. */
        private fun conversation(req: Req, user: User): Conversation? {
            val id = req.json.get("conversation_id")?.asInt ?: return null
            return req.state.shared.chat.conversations.firstOrNull { it.id == id && user.id in it.userIds }
        }

        fun register(backend: Backend) {
            backend.get("/chat_list") { req ->
                val user = req.user ?: return@get Json.error(401, SIGN_IN)
                val chat = req.state.shared.chat
                val page = req.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                val perPage = req.query("per_page")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
                val mine = chat.conversations.filter { user.id in it.userIds }
                    .map { it to chat.messagesOf(it) }.filter { it.second.isNotEmpty() }
                    .sortedByDescending { it.second.last().id }
                val unreadAll = chat.unread(user.id)
                if (mine.isEmpty()) return@get Json.fail("No messages yet.", "Message_count" to 0)
                val list = mine.drop((page - 1) * perPage).take(perPage).map { (c, msgs) ->
                    val other = req.state.userById(c.userIds.first { it != user.id })!!
                    val last = msgs.last()
                    val unread = msgs.count { it.recipientId == user.id && !it.read }
                    Json.obj(
                        "id" to other.id, "conversation_id" to c.id,
                        "store_name" to name(req.state, other), "user_name" to name(req.state, other),
                        "store_image" to "", "image" to "", "job_role" to jobRole(req.state, other),
                        "last_massege" to last.body, "read" to (unread == 0), "total_unread_messa" to unread,
                        "date" to iso(last.sentAt)
                    )
                }
                Json.ok("user_list" to list, "Message_count" to unreadAll)
            }

            backend.post("/chat/conversations") { req ->
                val user = req.user ?: return@post Json.error(401, SIGN_IN)
                val other = req.state.userById(req.json.get("recipient_id")?.asInt)
                if (other == null || other.id == user.id || !other.active) return@post Json.fail("Recipient not found.")
                if (setOf(user.role, other.role) != setOf("2", "3")) return@post Json.fail("Chats are between a store and a locum.")
                val chat = req.state.shared.chat
                val c = chat.conversationOf(user.id, other.id)
                    ?: Conversation(req.state.newId(), setOf(user.id, other.id)).also { chat.conversations += it }
                Json.ok("conversation_id" to c.id)
            }

            backend.post("/chat/messages/user_chat_list") { req ->
                val user = req.user ?: return@post Json.error(401, SIGN_IN)
                val c = conversation(req, user) ?: return@post Json.fail("Conversation not found.")
                val page = req.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                val perPage = req.query("per_page")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
                val msgs = req.state.shared.chat.messagesOf(c)
                msgs.filter { it.recipientId == user.id }.forEach { it.read = true }
                // The newest page first; within a page, oldest to newest.
                val slice = msgs.reversed().drop((page - 1) * perPage).take(perPage).reversed()
                Json.ok("message" to slice.map { json(it) })
            }

            backend.post("/chat/messages") { req ->
                val user = req.user ?: return@post Json.error(401, SIGN_IN)
                val body = req.json.get("body")?.asString?.trim().orEmpty()
                if (body.isEmpty()) return@post Json.fail("Message must be filled.")
                val chat = req.state.shared.chat
                val c = conversation(req, user)
                    ?: req.state.userById(req.json.get("recipient_id")?.asInt)?.let { chat.conversationOf(user.id, it.id) }
                    ?: return@post Json.fail("Conversation not found.")
                val m = ChatMessage(req.state.newId(), c.id, user.id, c.userIds.first { it != user.id }, body)
                chat.messages += m
                for (id in c.userIds) broadcast(chat, id, json(m))
                // The push names the conversation and the sender, as the recipient's chat needs them.
                req.state.shared.push(req.state.userById(m.recipientId)!!, Json.obj(
                    "title" to "New Message", "message" to name(req.state, user), "message_type" to "NewMessage",
                    "Message_count" to chat.unread(m.recipientId),
                    "conversation_id" to c.id, "recipient_id" to user.id
                ))
                Json.ok("status" to true, "msg" to "Message sent.", "message" to json(m))
            }

            backend.post("/chat/messages/delete_message") { req ->
                val user = req.user ?: return@post Json.error(401, SIGN_IN)
                val chat = req.state.shared.chat
                val c = conversation(req, user) ?: return@post Json.error(404, "Conversation not found.")
                val m = chat.messages.firstOrNull { it.id == req.json.get("message_id")?.asInt && it.conversationId == c.id }
                    ?: return@post Json.error(404, "Message not found.")
                if (m.senderId != user.id) return@post Json.error(403, "You can only delete your own messages.")
                chat.messages -= m
                Json.ok("msg" to "Message deleted.")
            }

            // The ActionCable socket: ?token= names the user; it welcomes, confirms subscriptions
            // to ConversationChannel and pushes each new message of the user's conversations.
            backend.get("/cable") { req ->
                val user = req.state.userByToken(req.query("token")) ?: return@get Json.error(401, SIGN_IN)
                MockResponse().withWebSocketUpgrade(Socket(req.state, user.id))
            }
        }

        private fun broadcast(chat: Chat, userId: Int, message: JsonObject) {
            for ((socket, identifier) in chat.sockets[userId].orEmpty().toList()) {
                socket.send(Json.obj("identifier" to identifier, "message" to Json.obj("message" to message)).toString())
            }
        }
    }

    private class Socket(val state: State, val userId: Int) : WebSocketListener() {
        /**
         * Only a welcome frame is sent on open and no periodic ping frames follow, unlike an
         * ActionCable server, which pings every open connection every few seconds so that clients
         * can detect a dead link.
         */
        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send(Json.obj("type" to "welcome").toString())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = try { JsonParser.parseString(text).asJsonObject } catch (e: Exception) { return }
            val identifier = frame.get("identifier")?.asString ?: return
            val channel = try { JsonParser.parseString(identifier).asJsonObject.get("channel")?.asString } catch (e: Exception) { null }
            // An "unsubscribe" command is ignored here, so the socket stays in the user's list and
            // keeps receiving messages until it closes or fails; an ActionCable server instead
            // removes that subscription and stops streaming to it.
            when (frame.get("command")?.asString) {
                "subscribe" -> if (channel == CHANNEL) {
                    synchronized(state) { state.shared.chat.sockets.getOrPut(userId) { ArrayList() } += webSocket to identifier }
                    webSocket.send(Json.obj("identifier" to identifier, "type" to "confirm_subscription").toString())
                } else {
                    webSocket.send(Json.obj("identifier" to identifier, "type" to "reject_subscription").toString())
                }
                // "message" commands (the app's join action) need no answer: the subscription
                // already receives the user's conversations.
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = forget(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = forget(webSocket)

        private fun forget(webSocket: WebSocket) {
            synchronized(state) { state.shared.chat.sockets[userId]?.removeAll { it.first === webSocket } }
        }
    }
}
