/*
 * Holds one CET course record with its name, about text and two links.
 */
package app.com.locumotive.fragmentsStore.model

data class CETCourseModel(
        var id: Int,
        var name: String,
        var about: String,
        var thumUrl: String,
        var url: String
)
