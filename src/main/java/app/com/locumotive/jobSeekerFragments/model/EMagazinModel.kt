/*
 * Mutable data holder for one magazine record; as a data class it also gets equality and copy.
 */
package app.com.locumotive.jobSeekerFragments.model

data class EMagazinModel(
    var id: Int,
    var name: String,
    var pdfUrl: String,
    var imageUrl:String,
    var created_at:String
)
