package app.com.locumotive.activities

/** Told the number of unread chat messages, to refresh the chat badge. */
interface MyObserver {
    fun onUnreadCountChange(newValue: Int)
}
