/*
 * Offers one download action in a bottom sheet, gated on permission to read external storage.
 * Tapping the row requests READ_EXTERNAL_STORAGE through RxPermissions; if granted, it posts a
 * Download_Predicted success to dashLiveData of the activity-scoped BottomNavigationViewModel and
 * dismisses, leaving the download itself to that live data's observers. If denied, it shows a
 * dialog leading to the app's system settings page.
 */
package app.com.locumotive.jobSeekerFragments.home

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

class PredicateBottomSheetFragment : BottomSheetDialogFragment(),View.OnClickListener  {


    private lateinit var rootView : View
    private lateinit var lldownload_exl :LinearLayout
    private var locuMotiveSharedPrefrences : LocuMotiveSharedPrefrences? = null
    private var auth_token : String? = null
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel

    override fun onClick(v: View) {
        when(v){
            lldownload_exl -> {

                // The answer arrives asynchronously in the subscribe lambda, with granted true
                // only when the permission is held.
                val rxPermissions = RxPermissions(activity as BottomNavigationActivity)
                rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted ->

                        if (granted) {
                            // postValue can be called from any thread and delivers on the main
                            // thread; the data is null, and the message identifies the event.
                            bottom_dash_viewModel.dashLiveData
                                .postValue(AsyncResponse.success(null, "Download_Predicted"))
                            dismiss()
                        } else {
                            // Oups permission denied
                            showPermissionDialog("Permissions !!","Go to settings and enable permissions")

                        }
                    }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_predicate_bottom_sheet, container, false)
        init()
        return rootView
    }

    private fun init(){

        locuMotiveSharedPrefrences=LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoped to the host activity, so observers of dashLiveData elsewhere in that activity see
        // the post.
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken

        lldownload_exl = rootView.findViewById(R.id.lldownload_exl)
        lldownload_exl.setOnClickListener(this)

    }

    /**
     * Non-cancelable; its one button opens this app's details page, addressed by package name,
     * where the permission can be granted by hand.
     */
    fun showPermissionDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setNegativeButton("Ok") { dialogInterface, i ->

            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri = Uri.fromParts("package", context?.packageName, null)
            intent.setData(uri)
            startActivity(intent)
            dialogInterface.dismiss()
        }

        builder.show()

    }

}
