/*
 * Holds one job record with ids, person, role, pay, place, times, rating and flags; being a data
 * class, two records with equal fields compare equal.
 */
package app.com.locumotive.jobSeekerFragments.model

/**
 * Only isReview and job_cancel can change after construction.
 */
data class Work_CompleteModel(
    var isReview:Boolean,
    val id: Int?,
    val store_id: Int?,
    val job_feed_id: Int?,
    val user_name: String?,
    val image: String?,
    val rating: Double?,
    val favorite_locum: Boolean?,
    val job_role: String?,
    val job_apply_id:Int?,
    val price: String?,
    val address: String?,
    val start_time: String?,
    val end_time: String?,
    val date: String?,
    var job_cancel:Boolean,
    val messagetype: String,
    val paid:Boolean,
    val app_free:Boolean,
)
