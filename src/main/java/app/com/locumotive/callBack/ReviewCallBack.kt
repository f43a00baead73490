/*
 * A listener that passes an image, a job apply id, a receiver id and a list position for a review
 * action.
 */
package app.com.locumotive.callBack

interface ReviewCallBack {
    fun OnClickOfReview(image : String,jobApplyId : String,receiverid : String, position : Int)
}
