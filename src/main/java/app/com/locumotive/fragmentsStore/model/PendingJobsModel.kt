/*
 * Plain class for one pending job's details; it is not a data class, so instances compare by
 * reference. Only user_id may be null.
 */
package app.com.locumotive.fragmentsStore.model

class PendingJobsModel(
        var id: Int,
        var user_name: String,
        var user_id: Int?,
        var exprince: String,
        var job_rate: String,
        var job_date: String,
        var job_role_name: String,
        var open_time: String,
        var close_time: String,
        var favorite_locum: Boolean,
        var rating: Double,
        var image: String
)
