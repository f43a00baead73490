/*
 * Dialog button handler that requests the CALL_PHONE runtime permission through RxPermissions on
 * the fragment's host activity, which must be a StoreBottomNavigationActivity or the cast throws.
 * If the permission is granted, it starts an ACTION_CALL to a fixed tel: number and dismisses the
 * dialog. If it is refused, it asks the fragment to show its permission dialog and leaves this
 * dialog open.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import app.com.locumotive.activities.StoreBottomNavigationActivity

import com.tbruyelle.rxpermissions2.RxPermissions

internal class Store_MyJobsFragmentCallListener(val fragment: Store_MyJobsFragment) : DialogInterface
.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        RxPermissions((fragment.activity as StoreBottomNavigationActivity))
                .request(Manifest.permission.CALL_PHONE)
                .subscribe {


                    // it is the grant result for the single permission requested.
                    if (it) {
                        fragment.startActivity(Intent(Intent.ACTION_CALL)
                                .setData(Uri.parse("tel:01632960000")))
                        di!!.dismiss()


                    }
                    else {

                        fragment.showPermissionDialog("Permissions !!","Go to settings and enable " +
                                "permissions")
                    }

                }
    }
}
