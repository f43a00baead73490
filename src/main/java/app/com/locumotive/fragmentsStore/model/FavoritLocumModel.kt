/*
 * Holds one favourite locum's details; equality compares all seven fields.
 */
package app.com.locumotive.fragmentsStore.model

data class FavoritLocumModel(
    var locum_id: Int,
    var job_role_id: Int,
    var locum_name : String,
    var image : String,
    var experience : String,
    var skills : String,
    var rating : Int,
)
