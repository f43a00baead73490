/*
 * A listener with two events: a paid or unpaid flag for an item id at a position, and an
 * information tap with no parameters.
 */
package app.com.locumotive.callBack

interface CallBackPaindUnpaid {
    fun OnClickOfPaidUnPaid(isPaidUnpaid : Boolean  , id : String, position: Int)
    fun onClickOfInformation()
}
