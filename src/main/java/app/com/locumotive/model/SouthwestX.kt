/*
 * Same lat/lng shape as Southwest, but the type Viewport uses for its southwest field.
 */
package app.com.locumotive.model

data class SouthwestX(
    val lat: Double,
    val lng: Double
)
