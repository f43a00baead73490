/*
 * Pairs a northeast point with a southwest point using the X-suffixed types.
 */
package app.com.locumotive.model

data class Viewport(
    val northeast: NortheastX,
    val southwest: SouthwestX
)
