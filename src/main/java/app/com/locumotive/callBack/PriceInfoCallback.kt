/*
 * A listener that passes a job apply id, the negotiated price, who updated it and whether the new
 * price was accepted.
 */
package app.com.locumotive.callBack

interface PriceInfoCallback {
    fun onClickOfPriceInfo(
        jobApplyId: String,
        negotiatePrice: String,
        priceUpdatedBy: String,
        isNewPriceIsAccepted: Boolean
    )
}
