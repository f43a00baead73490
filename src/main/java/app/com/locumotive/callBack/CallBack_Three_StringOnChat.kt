/*
 * A listener that passes a conversation id, name, image, recipient id and chat count in one call.
 */
package app.com.locumotive.callBack

interface CallBack_Three_StringOnChat {
    fun callBack_Three_StringOnChat(
        conversationId: Int,
        name: String,
        image: String,
        recipientId: String,
        chatCount: Int
    )
}
