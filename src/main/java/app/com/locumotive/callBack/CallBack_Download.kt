/*
 * A listener that asks for a download, passing the position, the file URL and its extension.
 */
package app.com.locumotive.callBack

interface CallBack_Download {
    fun Download(pos : Int , url : String , extension :String)
}
