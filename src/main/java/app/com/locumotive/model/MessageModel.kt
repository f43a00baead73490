/*
 * One message in a conversation, where only id and conversationId may be null and timestamps are
 * plain strings.
 */
package app.com.locumotive.model

data class MessageModel(
   val id :Int?,
   val conversationId :Int?,
   val messageText :String,
   val messageType :String,
   val createAt: String,
   val updateAt: String,
   val isCurrentUser: Boolean ,
   val userProfilePic: String
)
