/*
 * Holds one payment record; every field is mutable and non-null, and amount is an Int.
 */
package app.com.locumotive.jobSeekerFragments.model

data class Locum_PaymentHistoryModel(
        var id: Int,
        var job_role: String,
        var status: String,
        var amount: Int,
        var created_at: String,
        var payment_type: String
)
