/*
 * Shows the payment history bottom sheet and handles its download row. A tap on that row asks for
 * storage read permission through RxPermissions. If the user grants it, the sheet posts a success
 * AsyncResponse tagged "Download_Paymenthistory" to the activity-scoped
 * StoreBottomNavigationViewModel and closes itself. If the user denies it, the sheet shows a
 * dialog that leads to the app's settings page. The host must be a StoreBottomNavigationActivity,
 * because every activity lookup casts to it.
 */
package app.com.locumotive.fragmentsStore.paymentHistory

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions

class StorePaymenthistorybottom : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var rootView: View

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * The view model comes from the host activity rather than the fragment, so the activity's
     * observers of dashLiveData receive what this sheet posts.
     */
    private lateinit var bottom_dash_viewModel: StoreBottomNavigationViewModel
    private lateinit var lldownload_exl: LinearLayout
    private var auth_token: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragmentstorepaymenthistory, container, false)
        // This must run after inflation, since init reads views from rootView.
        init()
        return rootView
    }

    private fun init() {
        // This cast throws ClassCastException when the sheet is hosted by any other activity.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            activity as StoreBottomNavigationActivity
        )
        bottom_dash_viewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(
                StoreBottomNavigationViewModel::class.java
            )
        auth_token = locuMotiveSharedPrefrences?.authToken
        lldownload_exl = rootView.findViewById(R.id.lldownload_exl)
        lldownload_exl.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        if (v == lldownload_exl) {
            RxPermissions(activity as StoreBottomNavigationActivity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe { granted ->
                    if (granted) {
                        // All requested permissions are granted
                        bottom_dash_viewModel.dashLiveData.postValue(
                            AsyncResponse.success(
                                null,
                                "Download_Paymenthistory"
                            )
                        )
                        // The sheet can be dismissed right after posting because the posted value
                        // lives in the activity-scoped view model.
                        dismiss()
                    } else {
                        // At least one permission is denied
                        showPermissionDialog(
                            "Permissions !!",
                            "Go to settings and enable permissions"
                        )
                    }
                }
        }

    }

    fun showPermissionDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        // The dialog cannot be cancelled, so the Ok button is its only exit.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setNegativeButton(
            "Ok"
        ) { di, i ->
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A "package" URI carrying this app's package name opens this app's own details
            // screen.
            val uri: Uri = Uri.fromParts(
                "package",
                context?.packageName,
                null
            )
            intent.data = uri
            startActivity(intent)
            di.dismiss()
        }
        builder.show()
    }
}
