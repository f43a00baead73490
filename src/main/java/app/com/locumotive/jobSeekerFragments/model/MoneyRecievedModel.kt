/*
 * Holds one received payment; every field except payment_mode is nullable, and amount is a string.
 */
package app.com.locumotive.jobSeekerFragments.model

data class MoneyRecievedModel(
    val store_name: String?,
    val job_role_name: String?,
    val amount: String?,
    val date: String?,
    val store_image: String?,
    val payment_mode: String
)
