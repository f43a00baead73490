/*
 * Reads the screen width or height in pixels from a context's display metrics, returning 0 instead
 * of throwing when the context is null or the lookup fails.
 */
package app.com.locumotive.utility

import android.content.Context

class applicationGlobal {
    companion object{
        fun getWidthFromDevice(context: Context?): Int {
            var width = 0
            try {
                // A null context throws at the !! here; the catch swallows it, so width stays 0.
                val displayMetrics = context!!.resources.displayMetrics
                width = displayMetrics.widthPixels
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return width
        }

        fun getHeightFromDevice(context: Context?): Int {
            var height = 0
            try {
                val displayMetrics = context!!.resources.displayMetrics
                height = displayMetrics.heightPixels
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return height
        }
    }
}
