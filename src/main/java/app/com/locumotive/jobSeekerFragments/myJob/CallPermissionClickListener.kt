/*
 * Requests the phone-call permission when a dialog button is pressed. If it is granted, it dials a
 * fixed number from the fragment and closes the dialog; otherwise it asks the fragment to show a
 * settings prompt.
 */
package app.com.locumotive.jobSeekerFragments.myJob

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import app.com.locumotive.activities.BottomNavigationActivity

import com.tbruyelle.rxpermissions2.RxPermissions

internal class CallPermissionClickListener(private val fragment: ViewBookedJobFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, pos: Int) {
        RxPermissions((fragment.getActivity() as BottomNavigationActivity?)!!).request(android.Manifest.permission.CALL_PHONE)
                .subscribe { granted: Boolean ->
                    if (granted) {
                        // All requested permissions are granted
                        val callTo = Intent(Intent.ACTION_CALL)
                        callTo.data = Uri.parse("tel:"+ "01632960000")
                        fragment.startActivity(callTo)
                        // Only the granted path dismisses the dialog; after a denial this listener
                        // leaves it open.
                        di.dismiss()
                    } else {
                        // At least one permission is denied
                        fragment.showPermissionDialog("Permissions !!", "Go to settings and enable permissions")
                    }
                }
    }

}
