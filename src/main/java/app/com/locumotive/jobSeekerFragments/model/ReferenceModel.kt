/*
 * Holds one reference contact; every field, including the Int id, is nullable.
 */
package app.com.locumotive.jobSeekerFragments.model

data class ReferenceModel(
    val id: Int?,
    val name: String?,
    val email: String?,
    val number: String?
)
