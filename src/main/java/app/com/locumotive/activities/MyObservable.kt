package app.com.locumotive.activities

/** A chat screen that reports its unread message count to the registered observers. */
interface MyObservable {
    fun addObserver(myObserver: MyObserver?)
    fun removeObserver(myObserver: MyObserver?)
    fun notifyObserversAboutUnreadCount()
}
