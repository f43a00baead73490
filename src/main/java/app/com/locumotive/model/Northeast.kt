/*
 * Holds the northeast corner coordinates, shaped like Location but a separate type.
 */
package app.com.locumotive.model

data class Northeast(
    val lat: Double,
    val lng: Double
)
