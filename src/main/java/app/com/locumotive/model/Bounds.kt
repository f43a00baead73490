/*
 * Describes a box by its northeast and southwest corners, and both are required.
 */
package app.com.locumotive.model

data class Bounds(
    val northeast: Northeast,
    val southwest: Southwest
)
