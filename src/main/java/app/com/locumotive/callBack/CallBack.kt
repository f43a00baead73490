/*
 * A single-method listener that reports a clicked position as an integer index.
 */
package app.com.locumotive.callBack

interface CallBack {
    fun ItemClicked(pos : Int)
}
