/*
 * A listener that keeps a plain click apart from a long click, and each reports a position.
 */
package app.com.locumotive.callBack

interface CardCallBack {
    fun ItemClicked(pos: Int)
    fun onItemLongClicked(pos: Int)
}
