// Stand-in for the ActionCable Java client (not served by Maven Central): a subscription to one
// channel. The callbacks run on the Android main thread. RejectedCallback.call takes the server's
// reject message (callers pass both `{ }` and `{ data -> }` lambdas).
package com.hosopy.actioncable

import com.google.gson.JsonElement
import com.google.gson.JsonObject

interface Subscription {

    fun onConnected(callback: ConnectedCallback): Subscription

    fun onDisconnected(callback: DisconnectedCallback): Subscription

    fun onRejected(callback: RejectedCallback): Subscription

    fun onReceived(callback: ReceivedCallback): Subscription

    fun onFailed(callback: FailedCallback): Subscription

    /** Calls the channel's server-side action [action]. */
    fun perform(action: String)

    /** Calls the channel's server-side action [action] with [params]. */
    fun perform(action: String, params: JsonObject)

    fun interface ConnectedCallback {
        fun call()
    }

    fun interface DisconnectedCallback {
        fun call()
    }

    fun interface RejectedCallback {
        fun call(data: JsonObject?)
    }

    fun interface ReceivedCallback {
        fun call(data: JsonElement?)
    }

    fun interface FailedCallback {
        fun call(e: ActionCableException)
    }
}
