/*
 * Holds a nullable list of package entries, a has_more flag and a fixed URL.
 */
package app.com.locumotive.fragmentsStore.model

import java.util.ArrayList

class Packages {
    var has_more: Boolean = false
        private set
    val url: String = ""
    var data: ArrayList<PackageDataList>? = null
        private set
}
