/*
 * Holds one earning entry with store, role, amount and open and close times, all as nullable
 * strings.
 */
package app.com.locumotive.jobSeekerFragments.model

data class PredicatEarningModel(
    val store_name: String?,
    val job_role_name: String?,
    val amount: String?,
    val date: String?,
    val store_image: String?,
    val open_time: String?,
    val close_time: String?
)
