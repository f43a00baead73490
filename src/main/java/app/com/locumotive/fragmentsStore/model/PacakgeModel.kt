/*
 * Holds a package's id, title, whole-number amount, description, type and name.
 */
package app.com.locumotive.fragmentsStore.model

class PacakgeModel(
        var id: Int,
        var title: String,
        var amount: Int,
        var description: String,
        var package_type: String,
        var packageName: String

)
