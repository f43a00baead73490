/*
 * Immutable holder for one favourited job listing; every field is nullable, so readers must handle
 * missing values.
 */
package app.com.locumotive.jobSeekerFragments.model

/**
 * A null is_favorite is a separate state from false.
 */
data class Fav_Job_List_Model(
    val id: Int?,
    val store_id: Int?,
    val job_role: String?,
    val store_name: String?,
    val payment: String?,
    val store_image: String?,
    val address: String?,
    val country: String?,
    val city: String?,
    val distance: String?,
    val open_time: String?,
    val close_time: String?,
    val system: String?,
    val created_at: String?,
    val is_favorite: Boolean?
)
