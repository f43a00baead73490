// Stand-in for the ActionCable Java client (not served by Maven Central): the error passed to
// Subscription.FailedCallback when the connection fails.
package com.hosopy.actioncable

class ActionCableException(message: String?, cause: Throwable?) : Exception(message, cause) {
    constructor(cause: Throwable) : this(cause.message, cause)
}
