// Backend stand-in: the app's server (network/ApiInterface.kt), rebuilt as a small loopback
// server with in-memory state over OkHttp's MockWebServer. Each feature file (Accounts.kt, ...)
// registers its endpoints; all of them share the one State.
package app.com.locumotive.backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

/** One request as the handlers see it. */
class Req(val recorded: RecordedRequest, val params: Map<String, String>, val state: State) {
    val method: String = recorded.method ?: "GET"
    val url: HttpUrl = recorded.requestUrl!!
    val rawBody: String = recorded.body.clone().readUtf8()

    fun query(name: String): String? = url.queryParameter(name)
    fun header(name: String): String? = recorded.getHeader(name)

    /** The JSON body ({} when there is none or it is not JSON). */
    val json: JsonObject by lazy {
        try {
            JsonParser.parseString(rawBody).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        } catch (e: Exception) {
            JsonObject()
        }
    }

    /** The text fields of a multipart/form-data body. */
    val form: Map<String, String> by lazy { Multipart.fields(recorded) }

    /** The signed-in user of the Auth-Token header, or null. */
    val user: User? get() = state.userByToken(header("Auth-Token"))
}

/** A route whose handler answers null passes the request on to the next route that matches. */
class Route(val method: String, pattern: String, val handler: (Req) -> MockResponse?) {
    private val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
    private val regex = Regex("^" + pattern.replace(Regex("\\{\\w+}"), "([^/]+)") + "$")

    fun match(method: String, path: String): Map<String, String>? {
        if (method != this.method) return null
        val m = regex.matchEntire(path) ?: return null
        return names.zip(m.groupValues.drop(1)).toMap()
    }
}

/** The server: routes requests to the registered handlers; the chat socket is in Chat.kt. */
class Backend(val state: State = State()) {
    val server = MockWebServer()
    private val routes = ArrayList<Route>()

    init {
        Accounts.register(this)
        StoreSide.register(this)
        LocumSide.register(this)
        Shared.register(this)
        StoreAccount.register(this)
        LocumAccount.register(this)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath.replace(Regex("/+"), "/")
                for (route in routes) {
                    val params = route.match(request.method ?: "", path) ?: continue
                    val response = synchronized(state) {
                        try {
                            route.handler(Req(request, params, state))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Json.error(500, "Internal Server Error")
                        }
                    }
                    if (response != null) return response
                }
                return Json.error(404, "Not Found")
            }
        }
    }

    fun route(method: String, pattern: String, handler: (Req) -> MockResponse?) {
        routes += Route(method, pattern, handler)
    }

    fun get(pattern: String, handler: (Req) -> MockResponse?) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Req) -> MockResponse?) = route("POST", pattern, handler)
    fun put(pattern: String, handler: (Req) -> MockResponse?) = route("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Req) -> MockResponse?) = route("DELETE", pattern, handler)

    fun start(port: Int): Backend {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun shutdown() = server.shutdown()

    companion object {
        /** Runs the stand-in on its own, on the port given (default 8089), until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: 8089
            Backend().start(port)
            println("Backend stand-in on http://127.0.0.1:$port/")
        }
    }
}

/** JSON replies. */
object Json {
    fun obj(vararg pairs: Pair<String, Any?>): JsonObject {
        val o = JsonObject()
        for ((k, v) in pairs) o.add(k, value(v))
        return o
    }

    fun value(v: Any?): JsonElement = when (v) {
        null -> com.google.gson.JsonNull.INSTANCE
        is JsonElement -> v
        is Number -> com.google.gson.JsonPrimitive(v)
        is Boolean -> com.google.gson.JsonPrimitive(v)
        is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> o.add(k.toString(), value(x)) } }
        is Iterable<*> -> com.google.gson.JsonArray().also { a -> v.forEach { a.add(value(it)) } }
        else -> com.google.gson.JsonPrimitive(v.toString())
    }

    fun reply(code: Int, body: JsonElement): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())

    fun ok(vararg pairs: Pair<String, Any?>): MockResponse = reply(200, obj("success" to true, *pairs))

    /** A refused request: success false with the message the screens show. */
    fun fail(msg: String, vararg pairs: Pair<String, Any?>): MockResponse =
        reply(200, obj("success" to false, "msg" to msg, "message" to msg, *pairs))

    fun error(code: Int, msg: String): MockResponse = reply(code, obj("error" to msg))
}
