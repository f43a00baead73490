/*
 * Pairs a nullable name with a nullable status string, both fixed once built.
 */
package app.com.locumotive.jobSeekerFragments.model

data class bookedJobsModel(
    val name: String?,
    val status: String?,
)
