/*
 * A singleton dialog button listener that closes whichever dialog it is attached to.
 */
package app.com.locumotive.fragments

import android.content.DialogInterface

object ConfirmationDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
