/*
 * Gson maps the isBooked, store_name and date JSON keys here, and missing keys keep the false or
 * null defaults.
 */
package app.com.locumotive.jobSeekerFragments.model

import com.google.gson.annotations.SerializedName

data class DataModel(
    @SerializedName("isBooked")
    var isBooked: Boolean?=false,

    @SerializedName("store_name")
    var storeName: String?=null,

    @SerializedName("date")
    var date: String?=null
)
