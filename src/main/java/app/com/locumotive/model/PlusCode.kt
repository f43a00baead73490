/*
 * Immutable pair of code strings; equality and copying compare both fields.
 */
package app.com.locumotive.model

data class PlusCode(
    val compound_code: String,
    val global_code: String
)
