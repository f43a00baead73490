/*
 * Top-level address reply made of a plus code, a results list and a status string.
 */
package app.com.locumotive.model

data class AddressResult(
    val plus_code: PlusCode,
    val results: List<Result>,
    val status: String
)
