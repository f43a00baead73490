/*
 * Data class of mutable, non-null payment fields; amount is an Int and the others are Strings.
 */
package app.com.locumotive.fragmentsStore.model

data class TotalPaymentModel(
        var user_name: String,
        var exprince: String,
        var amount: Int,
        var image: String,
        var payment_date: String,
        var job_role_name: String
)
