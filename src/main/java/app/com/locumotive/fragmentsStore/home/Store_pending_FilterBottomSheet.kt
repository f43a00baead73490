/*
 * Shows a bottom sheet where the user picks a start and end date, checks the pair, and sends a
 * pending-store search filter through the host activity's view model. onCreateView inflates the
 * layout and calls init, which loads preferences and the shared view model and registers this
 * sheet as the click listener. onClick then routes taps: the date fields open a picker through
 * Utility.selectSearchDate, and the apply row validates the dates and posts a body shaped
 * {"store":{"date_from","date_to"}}. The sheet must be hosted by StoreBottomNavigationActivity,
 * because every activity access casts to it.
 */
package app.com.locumotive.fragmentsStore.home

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.callBack.CallBackYear
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.json.JSONObject

class Store_pending_FilterBottomSheet() : BottomSheetDialogFragment(),View.OnClickListener,
    CallBack_List, CallBackYear, CallBack_Extra{

    /**
     * Read once in init and force-unwrapped when Apply succeeds, so preferences must hold a token
     * before that tap.
     */
    private var auth_token: String? = null
     private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var llApply:LinearLayout
    private lateinit var FilterPostJob_pb:ProgressBar
    private val spList = ArrayList<SpinnerDataModel>()
    private lateinit var bottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var rootView: View
    private lateinit var startDateEt:EditText
    private lateinit var endDateEt:EditText
    private lateinit var llendDate:LinearLayout
    private lateinit var filtter_toDateTv:TextView
    private  var itemId : Int?= null




    override fun ItemClicked(pos: Int, name: String) {
    }

    /**
     * Only the position is kept, and both name arguments are ignored.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemId = pos
    }

    override fun YearClicked(pos: Int, name: String) {
        filtter_toDateTv.text = name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.filter, container, false)
        init()
        return rootView
    }

    override fun onClick(view: View?) {
        // Views are matched by reference against the fields that init wired, so a tap from any
        // other view does nothing.
        when(view){
            llApply ->
            {
                // Checks run in order and only the first failure shows a dialog: missing start,
                // missing end, then Utility.isValidDateRange on the pair.
                when {
                     TextUtils.isEmpty(startDateEt.editableText.toString()) -> {
                        showGetInDialog("Missing Information", "please select start date.", activity as StoreBottomNavigationActivity)
                     }
                     TextUtils.isEmpty(endDateEt.editableText.toString()) -> {
                        showGetInDialog("Missing Information", "please select end date.", activity as StoreBottomNavigationActivity)
                    }
                    Utility.isValidDateRange(startDateEt.text.toString(), endDateEt.text.toString()) -> {
                        var body = JSONObject()
                        var store = JSONObject()
                        // The request takes the date parts in reverse order
                        val startDate = startDateEt.text.toString().split("-").toTypedArray()
                        val startDay = startDate[0]
                        val startMonth = startDate[1]
                        val startYear = startDate[2]
                        val newStartDate = "$startYear-$startMonth-$startDay"
                        val endDate = endDateEt.text.toString().split("-").toTypedArray()
                        val endDay = endDate[0]
                        val endMonth = endDate[1]
                        val endYear = endDate[2]
                        val newEndDate = "$endYear-$endMonth-$endDay"
                        store.put("date_from", newStartDate)
                        store.put("date_to", newEndDate)
                        body.put("store", store)
                        // If the preferences object or the token is null, toString() yields the
                        // literal string "null" rather than failing.
                        bottomNavigationViewModel.Store_pendingSearchfilter(auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android", body,true)
                        // The sheet closes as soon as the request is issued, so any result must be
                        // observed through the activity-scoped view model, not here.
                        dismiss()
                    }
                    else  -> {
                         // Reached only when both fields are filled but Utility.isValidDateRange
                         // returns false.
                         val alert_date = getString(R.string.checkdate_status)
                         showGetInDialog("Alert !!", alert_date, activity as StoreBottomNavigationActivity)
                     }
                }
            }
            startDateEt -> {
                // If the fragment is detached, context is null and the picker is not opened.
                context?.let { Utility.selectSearchDate(it,startDateEt,"postJobs") }
            }
            endDateEt -> {
                context?.let { Utility.selectSearchDate(it,endDateEt,"postJobs") }
            }
        }
    }


    private fun init(){
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // Scoping the view model to the activity lets this sheet and the activity's other screens
        // share one instance.
        bottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity)[StoreBottomNavigationViewModel::class.java]
        auth_token = locuMotiveSharedPrefrences?.authToken
        FilterPostJob_pb = rootView.findViewById(R.id.FilterPostJob_pb)
        llApply = rootView.findViewById(R.id.llApply)
        llendDate = rootView.findViewById(R.id.llendDate)
        startDateEt = rootView.findViewById(R.id.startDateEt)
        endDateEt = rootView.findViewById(R.id.endDateEt)
        // All three listeners point at this sheet, and onClick tells them apart by view identity.
        endDateEt.setOnClickListener(this)
        startDateEt.setOnClickListener(this)
        llApply.setOnClickListener(this)
    }
    private fun showGetInDialog(title:String,message:String,context: Context){
        // The dialog is built on the activity passed in and styled with TimePickerTheme.
        val builder = context.let { AlertDialog.Builder(it, R.style.TimePickerTheme) }
        builder.setTitle(title)
        // Outside taps and the back key do not close the dialog, so it closes only through the Ok
        // button.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setNegativeButton("Ok") {
                dialog, _ -> dialog.dismiss()
        }
        builder.show()
    }

}
