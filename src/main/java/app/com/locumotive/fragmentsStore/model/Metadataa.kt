/*
 * Holds one description string, starting empty; the type of PackageDataList.metadata.
 */
package app.com.locumotive.fragmentsStore.model

class Metadataa {
    var description:String = ""

}
