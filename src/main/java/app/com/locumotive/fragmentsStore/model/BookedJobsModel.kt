/*
 * Holds one booked job as a mutable record, pairing the job's rate, date, role and open and close
 * times with the booked user's name, id, rating, image and favorite flag.
 */
package app.com.locumotive.fragmentsStore.model

data class BookedJobsModel(
        var id: Int,
        var user_name: String,
        var user_id: Int,
        var exprince: String,
        var job_rate: String,
        var job_date: String,
        var job_role_name: String,
        var open_time: String,
        var close_time: String,
        var favorite_locum: Boolean,
        var rating: Int,
        var image: String,
        var job_feed_id: Int
)
