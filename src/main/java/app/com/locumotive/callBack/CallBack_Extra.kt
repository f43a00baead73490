/*
 * A listener that reports a clicked position together with a name string.
 */
package app.com.locumotive.callBack

interface CallBack_Extra {
    fun ItemClicked(pos : Int,name : String)
}
