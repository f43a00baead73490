/*
 * Card record with mutable fields, where only the name may be null.
 */
package app.com.locumotive.model

data class CardModel(
    var id: String, var number: Int, var brand: String, var name: String?
)
