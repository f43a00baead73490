/*
 * Read-only data class of nullable staff details: rates and testing time as Strings, equipment and
 * parking flags as Booleans, and the staff type as both id and name.
 */
package app.com.locumotive.fragmentsStore.model

data class store_profesionalsModel(
        val id: Int?,
        val type_of_staff_id: Int?,
        val weekend_rate: String?,
        val week_day_rate: String?,
        val testing_time: String?,
        val parking: Boolean?,
        val per_test: Boolean?,
        val field_test: Boolean?,
        val phoropter: Boolean?,
        val trail_frame: Boolean?,
        val contact_lenses: Boolean?,
        val type_of_staff_name:String?,
        val skill_name:String?
)
