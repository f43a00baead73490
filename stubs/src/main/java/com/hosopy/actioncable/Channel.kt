// Stand-in for the ActionCable Java client (not served by Maven Central): names the server-side
// channel a subscription is for.
package com.hosopy.actioncable

import com.google.gson.JsonObject

class Channel(private val channel: String) {

    /** The subscription identifier: the JSON text of {"channel": name}. */
    internal fun toIdentifier(): String {
        val json = JsonObject()
        json.addProperty("channel", channel)
        return json.toString()
    }
}
