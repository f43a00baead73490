/*
 * Holds a latitude and longitude pair as doubles, compared by value.
 */
package app.com.locumotive.model

data class Location(
    val lat: Double,
    val lng: Double
)
