/*
 * Groups bounds, a point location, a location type string and a viewport.
 */
package app.com.locumotive.model

data class Geometry(
    val bounds: Bounds,
    val location: Location,
    val location_type: String,
    val viewport: Viewport
)
