/*
 * Same two-string shape as PlusCode, kept as its own type for Result.
 */
package app.com.locumotive.model

data class PlusCodeX(
    val compound_code: String,
    val global_code: String
)
