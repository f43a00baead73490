/*
 * One payment entry; as a data class it gets generated equals, hashCode and copy.
 */
package app.com.locumotive.fragmentsStore.model

data class PaymentHistorymodel(
        var amount: Int,
        var job_rool_name: String,
        var payment_date: String,
        var payment_type: String,
        var image: String

)
