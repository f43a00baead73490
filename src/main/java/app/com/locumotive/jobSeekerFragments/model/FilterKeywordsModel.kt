/*
 * Selectable filter keyword; Gson fills storeName from the JSON "title" key.
 */
package app.com.locumotive.jobSeekerFragments.model

import com.google.gson.annotations.SerializedName

data class FilterKeywordsModel(
    @SerializedName("title")
    var storeName : String? = "",
    var isSelected : Boolean? = false,
    var storeId : String = ""
)
