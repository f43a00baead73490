package app.com.locumotive.callBack

/**
 * A listener that passes an id and a store id, either of which may be null.
 */
interface CallBack_Seeker_Job_Apply {
    fun Seeker_Job_Apply_ItemClicked(id : Int? , store_id : Int?)
}
