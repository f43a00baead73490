/*
 * A listener that passes a clicked position with a package name, in the same shape as
 * CallBackForDeleteChat.
 */
package app.com.locumotive.callBack

interface CallBackPackages {
    fun ItemClicked(pos : Int , packageName:String)
}
