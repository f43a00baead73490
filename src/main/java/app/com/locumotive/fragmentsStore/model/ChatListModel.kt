/*
 * Holds one chat list row: peer name, image, last message, date, read flag and unread count.
 */
package app.com.locumotive.fragmentsStore.model

data class ChatListModel(
    var id: Int,
    var user_name: String,
    var image: String,
    var last_massege: String,
    var date: String,
    var read: Boolean,
    var job_role: String,
    var conversation_id: Int,
    var total_unread_messa: Int,
)
