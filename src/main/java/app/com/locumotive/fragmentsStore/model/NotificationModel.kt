/*
 * Holds one notification's id, store name, message, time and job date.
 */
package app.com.locumotive.fragmentsStore.model

data class NotificationModel(
        var id: Int,
        var store_name: String,
        var message: String,
        var time: String,
        var job_date: String
)
