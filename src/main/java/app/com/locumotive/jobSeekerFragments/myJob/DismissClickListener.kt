/*
 * A stateless shared listener that closes whichever dialog's button it is attached to.
 */
package app.com.locumotive.jobSeekerFragments.myJob

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, pos: Int) {
        di.dismiss()
    }
}
