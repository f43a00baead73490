/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package app.com.locumotive.fragmentsStore.home

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener{
  override fun onClick(di: DialogInterface?, which: Int) {
    di!!.dismiss()
  }
}
