/*
 * Wraps one title, mapped to the JSON key title; nullable despite its empty default.
 */
package app.com.locumotive.fragmentsStore.model

import com.google.gson.annotations.SerializedName

data class KeywordModal(
        @SerializedName("title") var title: String? = ""
)
