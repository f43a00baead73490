/*
 * A listener that reports a clicked position with two strings: the list item name and a name.
 */
package app.com.locumotive.callBack

interface CallBack_List {
    fun ItemClicked(pos : Int,listItem_name : String,name : String)
}
