/*
 * A listener with three events: an item tap that carries position, name, image and price; a
 * mark-completed call that adds a nullable job apply id; and an information tap.
 */
package app.com.locumotive.callBack

interface CallBack_Three_String {
    fun callBack_Three_String(pos : Int , name : String? , image : String?,price : String)
    fun callBack_for_markCompleted_String(pos : Int ,jobapplyid : Int? ,  name : String? , image : String?,price : String)
    fun onClickOfInformation()
}
