package app.com.locumotive.callBack

/**
 * Passes the chat partner's id with its name, image and a price string.
 */
interface ChatCallback {
    fun callBack_for_chat(recipientId: Int, name: String?, image: String?, price: String)
}
