package app.com.locumotive.callBack

/**
 * A listener that passes nullable user and job ids, an accept flag and an apply-type string in one
 * call.
 */
interface CallBack_DoubleIntWithBoolean {
    fun CallBack_DoubleIntWithBoolean(user_id : Int? , job_id : Int? , is_accept : Boolean? , job_apply_type : String?)
}
