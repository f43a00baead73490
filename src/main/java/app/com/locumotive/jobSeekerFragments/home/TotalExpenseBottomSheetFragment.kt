/*
 * Shows a bottom sheet whose only action is a download row, and tapping it asks for
 * READ_EXTERNAL_STORAGE through RxPermissions. When the permission is granted, it posts a success
 * AsyncResponse tagged "Download" to dashLiveData of the BottomNavigationViewModel shared with the
 * host activity, then closes itself. When it is refused, it shows a dialog that opens the app's
 * system settings page. The host must be a BottomNavigationActivity, and onCreateView must run
 * init before any click, because init fills the lateinit fields that onClick uses.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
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

import io.reactivex.functions.Consumer

class TotalExpenseBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener{

    private lateinit var rootView: View
    private lateinit var lldownload_exl: LinearLayout
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel

    override fun onClick(v: View?) {

        when(v){
            lldownload_exl->{

                // The host is cast to BottomNavigationActivity, so any other host throws
                // ClassCastException; RxPermissions emits true only if the permission is granted.
                RxPermissions(activity as BottomNavigationActivity)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(b: Boolean) {
                            if (b) {
                                // The model is scoped to the activity, so whatever observes
                                // dashLiveData there receives this response; postValue delivers it
                                // to observers on the main thread.
                                this@TotalExpenseBottomSheetFragment.bottom_dash_viewModel.dashLiveData.postValue(AsyncResponse.success(null,"Download"))
                                this@TotalExpenseBottomSheetFragment.dismiss()
                            } else {
                                // On refusal nothing is posted and the sheet stays open; the
                                // dialog points the user to the settings page instead.
                                this@TotalExpenseBottomSheetFragment.showPermissionDialog("Permissions !!","Go to settings and enable permissions")
                            }
                        }
                    })


            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_total_expense_bottom_sheet, container, false)
        init()
        return rootView
    }

    private fun init(){

        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoping to the activity yields the same model instance that any code asking the activity
        // for it gets, which is how the download request reaches them.
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(
            BottomNavigationViewModel::class.java
        )
        auth_token = locuMotiveSharedPrefrences?.authToken
        lldownload_exl = rootView.findViewById(R.id.lldownload_exl)

        lldownload_exl.setOnClickListener(this)

    }
    fun showPermissionDialog(title : String, message : String){

        val builder = AlertDialog.Builder(getContext())
        builder.setTitle(title)
        // The dialog is not cancelable, so the Ok button, which opens settings, is the only way to
        // close it.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setNegativeButton("Ok", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The package URI points the details screen at this app; the new-task flag starts
                // that screen in its own task.
                intent.data = Uri.fromParts(
                    "package",
                    context?.packageName,
                    null
                )
                startActivity(intent)

                di!!.dismiss()
            }
        })
        builder.show()
    }

}
