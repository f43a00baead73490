package app.com.locumotive.callBack

/**
 * Passes the chat item's position with its name, image and price strings.
 */
interface ChatCallback {
    fun callBack_for_chat(pos: Int, name: String?, image: String?, price: String)
}
