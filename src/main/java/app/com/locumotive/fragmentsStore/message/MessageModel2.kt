/*
 * Holds one chat message's text, type, timestamps, sender flag and profile picture as an immutable
 * value.
 */
package app.com.locumotive.fragmentsStore.message

/**
 * Equality and hashing compare every field, so messages with identical fields count as equal.
 */
data class MessageModel2(
    val conversationId: Int?,
    val id: Int,
    val messageText: String,
    val messageType: String,
    val createAt: String,
    val updateAt: String,
    val isCurrentUser: Boolean,
    val userProfilePic: String
)
