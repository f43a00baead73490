// Stand-in for the ActionCable Java client (com.hosopy:actioncable-client-java, not served by Maven
// Central): entry point that creates a Consumer for an ActionCable server URI.
package com.hosopy.actioncable

import java.net.URI

object ActionCable {

    @JvmStatic
    fun createConsumer(uri: URI): Consumer = Consumer(uri, Consumer.Options())

    @JvmStatic
    fun createConsumer(uri: URI, options: Consumer.Options): Consumer = Consumer(uri, options)
}
