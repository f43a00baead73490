/*
 * Bundles store, job, negotiation and payment fields into one value; as a data class it gets
 * equals, hashCode and copy from every constructor property.
 */
package app.com.locumotive.jobSeekerFragments.model

/**
 * Only the var properties can be changed after construction; the nullable ones may be null.
 */
data class WorkPendingModel(
    val isNewPriceAccepted: Boolean,
    var priceUpdatedBy: String,
    var jobApplyId: String,
    val isNegotiate: Boolean,
    var negotiatePrice: String,
    var paymetType: String,
    var isPaidUnpaid: Boolean,
    val id: Int?,
    val store_id: Int?,
    val store_name : String?,
    val store_image : String?,
    val address: String?,
    val country: String?,
    val city: String?,
    val open_time: String?,
    val close_time: String?,
    val distance: String?,
    val job_role: String?,
    val payment: String?,
    val apply_date: String?,
    val messagetype:String,
    val job_reject: Boolean,
    val job_cancel: Boolean,
    val store_user_id: Int
)
