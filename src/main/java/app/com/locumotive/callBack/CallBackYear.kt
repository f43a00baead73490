/*
 * A listener that passes a clicked position and its name string through YearClicked.
 */
package app.com.locumotive.callBack

interface CallBackYear {
    fun YearClicked(pos : Int , name:String)
}
