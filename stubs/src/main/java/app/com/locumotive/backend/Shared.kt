// Backend stand-in: endpoints of the jobs of both sides: chat (Chat.kt), notifications,
// account deletion, contact us, feedback, problem reports and the policy pages.
package app.com.locumotive.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/** What the shared jobs keep: the chat, and the messages users send to the app's team. */
class SharedData {
    val chat = Chat()
    /** Contact-us messages, feedback and problem reports, each with "kind" and "user_id". */
    val inbox = ArrayList<JsonObject>()
    /**
     * The push notifications the server hands to Firebase Cloud Messaging (not rebuilt): the user
     * id and the data's "message" object, for users with notifications on.
     */
    val pushes = ArrayList<Pair<Int, JsonObject>>()

    fun push(user: User, message: JsonObject) {
        if (user.notificationsOn) pushes += user.id to message
    }

    /** A push about a job, with the fields the app reads: title, message, message_type, job_feed_id. */
    fun pushJob(user: User?, type: String, title: String, text: String, job: Job) {
        if (user != null) push(user, Json.obj("title" to title, "message" to text, "message_type" to type, "job_feed_id" to job.id))
    }
}

object Shared {
    fun register(backend: Backend) {
        Chat.register(backend)

        backend.get("/users/notification_on_off") { req ->
            val user = req.user ?: return@get Json.error(401, "You need to sign in or sign up before continuing.")
            val on = req.query("is_notification_on")?.toBooleanStrictOrNull()
                ?: return@get Json.fail("is_notification_on must be true or false.", "user_list" to user.notificationsOn)
            user.notificationsOn = on
            Json.ok("msg" to if (on) "Notifications turned on." else "Notifications turned off.", "user_list" to on)
        }

        // Delete account (PUT /users/{userid} with is_active false) is served by Accounts.kt.

        backend.post("/users/create_contact_us") { req ->
            message(req, "contact_us", req.json.getAsJsonObject("user"), "name", "Name must be filled.",
                "Message must be filled.", "Thank you for contacting us. We will get back to you soon.")
        }
        backend.post("/app/job_seekers/feed_back") { req ->
            message(req, "feedback", req.json.getAsJsonObject("job_seeker"), "title", "Title must be filled.",
                "Comment must be filled.", "Thank you for your feedback.")
        }
        backend.post("/app/job_seekers/report_problem") { req ->
            message(req, "problem", req.json.getAsJsonObject("job_seeker"), "title", "Title must be filled.",
                "Comment must be filled.", "Your problem has been reported. We will look into it.")
        }

        // The files the app uploaded, and the catalogue's files (placeholders shipped in
        // resources/backend/files/), at the paths the replies and the data files give.
        for (folder in listOf("uploads", "cpd", "events", "magazines")) backend.get("/$folder/.+") { req ->
            val path = req.url.encodedPath.removePrefix("/")
            val (type, bytes) = req.state.files[path] ?: State::class.java.getResourceAsStream("/backend/files/$path")
                ?.use { catalogueType(path) to it.readBytes() } ?: return@get Json.error(404, "Not Found")
            MockResponse().setHeader("Content-Type", type).setBody(okio.Buffer().write(bytes))
        }

        for ((path, key) in listOf("/privacy_policy" to "privacy_policy", "/terms_and_conditions" to "terms_and_conditions")) {
            backend.get(path) { req ->
                val page = req.state.reference.getAsJsonObject("pages").getAsJsonObject(key)
                MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                    "<html><head><title>${page.get("title").asString}</title></head><body><h1>" +
                        page.get("title").asString + "</h1>" + page.getAsJsonArray("paragraphs").joinToString("") { "<p>${it.asString}</p>" } +
                        "</body></html>"
                )
            }
        }
    }

    private fun catalogueType(path: String) = when (path.substringAfterLast('.')) {
        "pdf" -> "application/pdf"
        "png" -> "image/png"
        "mp4" -> "video/mp4"
        else -> "image/jpeg"
    }

    /** Stores a message for the app's team after the same checks as the screens make. */
    private fun message(req: Req, kind: String, fields: JsonObject?, titleKey: String, noTitle: String, noText: String, done: String): MockResponse {
        val user = req.user ?: return Json.error(401, "You need to sign in or sign up before continuing.")
        val title = fields?.get(titleKey)?.asString?.trim().orEmpty()
        val text = fields?.get("description")?.asString?.trim().orEmpty()
        if (title.isEmpty()) return Json.fail(noTitle)
        if (text.isEmpty()) return Json.fail(noText)
        val entry = Json.obj("id" to req.state.newId(), "kind" to kind, "user_id" to user.id, titleKey to title, "description" to text)
        req.state.shared.inbox += entry
        return Json.ok("msg" to done, "contact" to entry)
    }
}
