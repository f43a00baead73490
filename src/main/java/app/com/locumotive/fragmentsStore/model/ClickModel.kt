/*
 * Pairs a type string with an Int position, compared by reference.
 */
package app.com.locumotive.fragmentsStore.model

class ClickModel(
        var type: String,
        var pos: Int
)
