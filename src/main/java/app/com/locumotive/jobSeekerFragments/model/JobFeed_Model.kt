/*
 * Holds one job listing with store, shift and rate details plus favourite and applied flags; every
 * field is nullable, and rate, vacancies and distance are kept as strings.
 */
package app.com.locumotive.jobSeekerFragments.model

data class JobFeed_Model(
    val id: Int?,
    val job_role: String?,
    val store_id: Int?,
    val date: String?,
    val created_at: String?,
    val start_time: String?,
    val end_time: String?,
    val job_rate: String?,
    val num_of_vacancies: String?,
    val store_name: String?,
    val store_address: String?,
    val country: String?,
    val city: String?,
    val distance: String?,
    val store_image: String?,
    val is_favorite: Boolean?,
    val job_apply:  Boolean?
)
