/*
 * Plain, non-data class of mutable, non-null job fields, so equality compares references, not
 * values.
 */
package app.com.locumotive.fragmentsStore.model

class TotalJobsModel(
        var id: Int,
        var num_of_vacancies: String,
        var job_rate: String,
        var job_date: String,
        var job_role_name: String,
        var open_time: String,
        var close_time: String
)
