/*
 * Holds one result: address parts, formatted text, geometry, place id, PlusCodeX code, and type
 * strings.
 */
package app.com.locumotive.model

data class Result(
    val address_components: List<AddressComponent>,
    val formatted_address: String,
    val geometry: Geometry,
    val place_id: String,
    val plus_code: PlusCodeX,
    val types: List<String>
)
