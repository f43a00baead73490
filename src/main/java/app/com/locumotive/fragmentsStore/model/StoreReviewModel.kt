/*
 * Review record for a store, where every field is nullable.
 */
package app.com.locumotive.fragmentsStore.model

data class StoreReviewModel(
        val store_name: String?,
        val url: String?,
        val description: String?,
        val rating: Double?
)
