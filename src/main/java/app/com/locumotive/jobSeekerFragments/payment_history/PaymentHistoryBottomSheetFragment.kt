/*
 * Offers a payment-history download from a bottom sheet. onCreateView inflates the layout and then
 * runs init, which binds the download row and fetches the host activity's shared view model and
 * stored token. Tapping the row asks for storage read permission. If it is granted, a success
 * response tagged "Download_Paymenthistory" goes to the shared live data and the sheet closes; if
 * not, a dialog sends the user to the app's system settings.
 */
package app.com.locumotive.jobSeekerFragments.payment_history

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions

class PaymentHistoryBottomSheetFragment : BottomSheetDialogFragment() , View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var lldownload_exl: LinearLayout
    private var auth_token: String? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Scoped to the host activity, so the activity and anything else using that scope observe the
     * same live data this sheet posts to.
     */
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_paymenthistory_bottomsheet, container, false)
        // Must follow the inflate above, since init reads rootView to find the download row.
        init()
        return rootView
    }

    private fun init() {
        // Requires the sheet to be hosted by BottomNavigationActivity, because the casts fail with
        // any other host.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.
            locuMotiveSharedPrefrencesInstance((activity as BottomNavigationActivity))
        bottom_dash_viewModel = ViewModelProviders.of((activity as BottomNavigationActivity))
            .get(BottomNavigationViewModel::class.java)
        auth_token=locuMotiveSharedPrefrences?.authToken
        lldownload_exl=rootView.findViewById(R.id.lldownload_exl)
        lldownload_exl.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if(v == lldownload_exl)
        {

            RxPermissions((activity as BottomNavigationActivity)).
                request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe({ granted ->

                if (granted) {
                    // postValue allows delivery from a non-main thread. With a null payload,
                    // observers can tell this request apart only by its tag string.
                    bottom_dash_viewModel.dashLiveData.postValue(AsyncResponse.success(null,"Download_Paymenthistory"))
                    dismiss()
                } else {
                    showPermissionDialog("Permissions !!","Go to settings and enable permissions")
                }
            })
        }
    }

    fun showPermissionDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(getContext())
            builder.setTitle(title)
            builder.setCancelable(false)
        builder.setMessage(message)
            builder.setNegativeButton("Ok"
            ) { dialog, which ->
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // A package-scheme URI holding this app's package name opens the app's own details
                // page, where permissions can be granted.
                intent.setData(Uri.fromParts("package", context?.packageName, null))
                startActivity(intent)
                dialog.dismiss()
            }
            builder.show()
    }

}
