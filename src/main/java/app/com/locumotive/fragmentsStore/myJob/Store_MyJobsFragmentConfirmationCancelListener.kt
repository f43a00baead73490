/*
 * Dialog button handler that dismisses its dialog whichever button index is pressed.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.content.DialogInterface

internal object Store_MyJobsFragmentConfirmationCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.dismiss()
    }
}
