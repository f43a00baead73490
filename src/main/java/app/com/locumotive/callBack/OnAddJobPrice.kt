/*
 * A listener that is called with the job apply id, as a string, when a price is to be added.
 */
package app.com.locumotive.callBack

interface OnAddJobPrice {
    fun on_click_of_add_price(applyJobId: String)
}
