/*
 * Has the same lat and lng shape as Northeast but is a distinct type.
 */
package app.com.locumotive.model

data class NortheastX(
    val lat: Double,
    val lng: Double
)
