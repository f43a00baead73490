/*
 * Holds a package name, success flag and nullable package details.
 */
package app.com.locumotive.fragmentsStore.model

class PackageModelNew {
    var package_name: String = ""
    var success: Boolean = false
    /**
     * Backticks are needed because package is a Kotlin keyword.
     */
    var `package`: Packages? = null
        private set
}
