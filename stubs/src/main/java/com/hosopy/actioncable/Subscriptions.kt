// Stand-in for the ActionCable Java client (not served by Maven Central): creates subscriptions.
// create() returns a java.lang.reflect.Proxy of the caller's interface: the Subscription methods
// go to a ChannelSubscription, and every other interface method X(...) calls perform("X") (with
// the first argument as params when it is a JsonObject).
package com.hosopy.actioncable

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class Subscriptions internal constructor(private val consumer: Consumer) {

    /**
     * Only the form that takes an interface class exists in this stub; the library also has
     * create(channel), which returns a plain Subscription.
     */
    fun <T : Subscription> create(channel: Channel, clazz: Class<T>): T {
        val subscription = ChannelSubscription(consumer, channel.toIdentifier())
        val handler = InvocationHandler { proxy, method, args ->
            val arguments: Array<out Any?> = args ?: arrayOf()
            when {
                method.declaringClass == Any::class.java -> when (method.name) {
                    "equals" -> proxy === arguments[0]
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> "Subscription(" + subscription.identifier + ")"
                }
                subscriptionMethod(method) != null -> {
                    val result = try {
                        subscriptionMethod(method)!!.invoke(subscription, *arguments)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                    // Keep chained calls on the caller's interface type.
                    if (result === subscription) proxy else result
                }
                else -> {
                    val params = arguments.firstOrNull() as? JsonObject
                    if (params != null) subscription.perform(method.name, params) else subscription.perform(method.name)
                    null
                }
            }
        }
        val proxy = clazz.cast(Proxy.newProxyInstance(clazz.classLoader, arrayOf<Class<*>>(clazz), handler))
        consumer.add(subscription)
        return proxy
    }

    private fun subscriptionMethod(method: Method): Method? = try {
        Subscription::class.java.getMethod(method.name, *method.parameterTypes)
    } catch (e: NoSuchMethodException) {
        null
    }
}

/** One channel subscription; callbacks are delivered on the main thread. */
internal class ChannelSubscription(private val consumer: Consumer, val identifier: String) : Subscription {

    /** The identifier as JSON, to match the server's echo whatever its key order or spacing. */
    val identifierJson: JsonElement = Gson().fromJson(identifier, JsonElement::class.java)

    @Volatile private var connectedCallback: Subscription.ConnectedCallback? = null
    @Volatile private var disconnectedCallback: Subscription.DisconnectedCallback? = null
    @Volatile private var rejectedCallback: Subscription.RejectedCallback? = null
    @Volatile private var receivedCallback: Subscription.ReceivedCallback? = null
    @Volatile private var failedCallback: Subscription.FailedCallback? = null

    private var confirmed = false
    private val pending = ArrayList<String>()

    override fun onConnected(callback: Subscription.ConnectedCallback): Subscription {
        connectedCallback = callback
        return this
    }

    override fun onDisconnected(callback: Subscription.DisconnectedCallback): Subscription {
        disconnectedCallback = callback
        return this
    }

    override fun onRejected(callback: Subscription.RejectedCallback): Subscription {
        rejectedCallback = callback
        return this
    }

    override fun onReceived(callback: Subscription.ReceivedCallback): Subscription {
        receivedCallback = callback
        return this
    }

    override fun onFailed(callback: Subscription.FailedCallback): Subscription {
        failedCallback = callback
        return this
    }

    override fun perform(action: String) {
        perform(action, JsonObject())
    }

    override fun perform(action: String, params: JsonObject) {
        val data = params.deepCopy()
        data.addProperty("action", action)
        val command = JsonObject()
        command.addProperty("command", "message")
        command.addProperty("identifier", identifier)
        command.addProperty("data", data.toString())
        val text = command.toString()
        // Until the server confirms the subscription, actions wait here.
        synchronized(this) {
            if (!confirmed) {
                pending.add(text)
                return
            }
        }
        if (!consumer.send(text)) {
            synchronized(this) { pending.add(text) }
        }
    }

    fun subscribeCommand(): String {
        val command = JsonObject()
        command.addProperty("command", "subscribe")
        command.addProperty("identifier", identifier)
        return command.toString()
    }

    fun confirmed() {
        val queued: List<String>
        synchronized(this) {
            confirmed = true
            queued = ArrayList(pending)
            pending.clear()
        }
        for (text in queued) consumer.send(text)
        post { connectedCallback?.call() }
    }

    fun rejected(message: JsonObject) {
        synchronized(this) { confirmed = false }
        post { rejectedCallback?.call(message) }
    }

    fun received(message: JsonElement?) {
        post { receivedCallback?.call(message) }
    }

    fun disconnected() {
        synchronized(this) { confirmed = false }
        post { disconnectedCallback?.call() }
    }

    fun failed(error: ActionCableException) {
        synchronized(this) { confirmed = false }
        post { failedCallback?.call(error) }
    }

    private fun post(action: () -> Unit) {
        mainHandler.post { action() }
    }

    companion object {
        val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    }
}
