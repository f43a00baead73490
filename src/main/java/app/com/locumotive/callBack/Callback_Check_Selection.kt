/*
 * A listener that reports a position, its nullable name and a check flag.
 */
package app.com.locumotive.callBack

interface Callback_Check_Selection {
    fun ItemClicked(pos : Int,name : String? ,check : Boolean)
}
