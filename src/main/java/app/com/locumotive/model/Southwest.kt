/*
 * Immutable latitude/longitude pair of non-null doubles; compared by value as a data class.
 */
package app.com.locumotive.model

data class Southwest(
    val lat: Double,
    val lng: Double
)
