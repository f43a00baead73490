/*
 * A listener that reports a clicked position together with a package name string.
 */
package app.com.locumotive.callBack

interface CallBackForDeleteChat {
    fun ItemClicked(pos : Int , packageName:String)
}
