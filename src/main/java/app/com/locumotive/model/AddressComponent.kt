/*
 * Holds one address part: its long and short names plus type tags.
 */
package app.com.locumotive.model

data class AddressComponent(
    val long_name: String,
    val short_name: String,
    val types: List<String>
)
