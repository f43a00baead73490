/*
 * A back-press hook that returns a Boolean result to whatever calls it.
 */
package app.com.locumotive.callBack

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
