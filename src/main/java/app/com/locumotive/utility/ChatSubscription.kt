package app.com.locumotive.utility

import com.hosopy.actioncable.Subscription

/** The chat channel's subscription; the ActionCable client creates it and performs join(). */
interface ChatSubscription : Subscription {
    fun join()
}
