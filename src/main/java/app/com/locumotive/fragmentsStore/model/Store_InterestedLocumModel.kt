/*
 * Data record for a locum's interest in a job, with price negotiation and favourite state.
 */
package app.com.locumotive.fragmentsStore.model

/**
 * The first four fields are non-null vars; the others are nullable, and only favorite_locum,
 * job_apply_type and negot_apply_amount stay mutable.
 */
data class Store_InterestedLocumModel(
        var isPriceAccepted: Boolean,
        var priceUpdatedBy: String,
        var jobApplyId: String,
        var newNegotiatePrice: String,
        val isNegotoate: Boolean,
        val user_id: Int?,
        val job_id: String?,
        val user_name: String?,
        val image: String?,
        val job_role: String?,
        val experience: String?,
        val rating: Int?,
        var favorite_locum: Boolean?,
        var job_apply_type: String?,
        var negot_apply_amount: String?
)
