/*
 * Holds one store feed entry as an immutable data class, except count, which can be changed; every
 * field but jobApplyId may be null.
 */
package app.com.locumotive.fragmentsStore.model

data class Store_MyFeed_Model(
        val jobApplyId: String,
        val id: Int?,
        val job_role: String?,
        val store_id: Int?,
        val date: String?,
        val start_time: String?,
        val end_time: String?,
        val job_rate: String?,
        val num_of_vacancies: String?,
        val is_send_favorite_locum: Boolean?,
        var count:Int?

        )
