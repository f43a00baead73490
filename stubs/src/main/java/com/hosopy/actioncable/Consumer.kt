// Stand-in for the ActionCable Java client (not served by Maven Central): one WebSocket
// connection (OkHttp) to an ActionCable server, speaking ActionCable's JSON protocol: waits for
// {"type":"welcome"}, then sends {"command":"subscribe"} for each subscription, routes
// confirm/reject replies and {"identifier":..,"message":..} broadcasts to the subscriptions, and
// ignores pings. Reconnects after a drop when Options.reconnection is set, until disconnect().
package com.hosopy.actioncable

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.net.URI

class Consumer internal constructor(private val uri: URI, private val options: Options) {

    /**
     * Only the reconnection switch and the attempt limit exist here; the library's Options also
     * has reconnection delay settings, headers and a query map, so the retry delay in retry() is
     * fixed in code.
     */
    class Options {
        @JvmField var reconnection: Boolean = false
        @JvmField var reconnectionMaxAttempts: Int = 30
    }

    val subscriptions: Subscriptions = Subscriptions(this)

    private val lock = Any()
    private val channelSubscriptions = ArrayList<ChannelSubscription>()
    private var socket: WebSocket? = null
    private var welcomed = false
    private var wanted = false
    private var attempts = 0

    fun connect() {
        synchronized(lock) {
            wanted = true
            if (socket == null) open()
        }
    }

    /** Closes the connection and stops reconnecting; the subscriptions hear disconnected(). */
    fun disconnect() {
        synchronized(lock) {
            wanted = false
            socket?.close(1000, null)
        }
    }

    internal fun add(subscription: ChannelSubscription) {
        synchronized(lock) {
            channelSubscriptions.add(subscription)
            if (welcomed) socket?.send(subscription.subscribeCommand())
        }
    }

    internal fun send(text: String): Boolean = synchronized(lock) {
        val current = socket
        welcomed && current != null && current.send(text)
    }

    private fun open() {
        val httpScheme = if (uri.scheme.equals("wss", true) || uri.scheme.equals("https", true)) "https" else "http"
        val url = httpScheme + uri.toString().substring(uri.scheme.length)
        val origin = httpScheme + "://" + uri.host + (if (uri.port != -1) ":" + uri.port else "")
        val request = Request.Builder().url(url).header("Origin", origin).build()
        socket = client.newWebSocket(request, Listener())
    }

    private fun find(identifier: JsonElement?): ChannelSubscription? {
        if (identifier == null || identifier.isJsonNull) return null
        val parsed = try {
            gson.fromJson(identifier.asString, JsonElement::class.java)
        } catch (e: RuntimeException) {
            return null
        }
        synchronized(lock) {
            return channelSubscriptions.firstOrNull { it.identifierJson == parsed }
        }
    }

    private inner class Listener : WebSocketListener() {

        private fun current(webSocket: WebSocket): Boolean = synchronized(lock) { webSocket === socket }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!current(webSocket)) return
            val frame = try {
                gson.fromJson(text, JsonObject::class.java)
            } catch (e: RuntimeException) {
                null
            } ?: return
            val type = frame.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            when (type) {
                "welcome" -> synchronized(lock) {
                    welcomed = true
                    attempts = 0
                    for (subscription in channelSubscriptions) webSocket.send(subscription.subscribeCommand())
                }
                "ping" -> Unit
                "confirm_subscription" -> find(frame.get("identifier"))?.confirmed()
                "reject_subscription" -> {
                    val subscription = find(frame.get("identifier")) ?: return
                    synchronized(lock) { channelSubscriptions.remove(subscription) }
                    subscription.rejected(frame)
                }
                null -> if (frame.has("message")) find(frame.get("identifier"))?.received(frame.get("message"))
                else -> Unit
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            for (subscription in dropped(webSocket) ?: return) subscription.disconnected()
            retry()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            val error = ActionCableException(t)
            for (subscription in dropped(webSocket) ?: return) subscription.failed(error)
            retry()
        }

        /** Forgets the closed socket; null when it was not the current one. */
        private fun dropped(webSocket: WebSocket): List<ChannelSubscription>? = synchronized(lock) {
            if (webSocket !== socket) return null
            socket = null
            welcomed = false
            ArrayList(channelSubscriptions)
        }

        private fun retry() {
            val delay: Long
            synchronized(lock) {
                if (!wanted || !options.reconnection || attempts >= options.reconnectionMaxAttempts) return
                attempts++
                delay = minOf(attempts * 1000L, 30_000L)
            }
            ChannelSubscription.mainHandler.postDelayed({
                synchronized(lock) {
                    if (wanted && socket == null) open()
                }
            }, delay)
        }
    }

    private companion object {
        val client: OkHttpClient by lazy { OkHttpClient() }
        val gson = Gson()
    }
}
