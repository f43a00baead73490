/*
 * A bottom sheet that lets a store user pick a start and end date and, on Apply, sends a
 * booked-job filter request through StoreBottomNavigationViewModel. onCreateView inflates the
 * layout and init wires up the views, the preferences and the view model. After that, onClick
 * handles taps on the two date fields and the Apply button. If a date is missing or
 * Utility.isValidDateRange rejects the pair, Apply shows an alert and the sheet stays open. The
 * view model is scoped to the hosting activity, which is cast to StoreBottomNavigationActivity in
 * several places, so the sheet must be shown from that activity.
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

class Store_bookedJob_FilterBottomSheet : BottomSheetDialogFragment(), View.OnClickListener, CallBack_List, CallBackYear, CallBack_Extra {
    private lateinit var rootView: View
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var FilterPostJob_pb: ProgressBar
    private var spList = ArrayList<SpinnerDataModel>()
    private var itemId: Int? = null
    private lateinit var startDateEt: EditText
    private lateinit var endDateEt: EditText
    private lateinit var filtter_toDateTv: TextView
    private lateinit var llendDate: LinearLayout
    private lateinit var bottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var llApply: LinearLayout

    /**
     * Only records the tapped position in itemId.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemId = pos
    }

    override fun YearClicked(pos: Int, name: String) {
        filtter_toDateTv.text = name

    }

    override fun onClick(view: View?) {
        if (view == llApply) {
            // The checks run in order and each one returns early, so only one alert appears, and a
            // missing start date is reported before a missing end date.
            if (TextUtils.isEmpty(startDateEt.getEditableText().toString())) {
                showGetInDialog("Missing Information", "please select start date.", activity as StoreBottomNavigationActivity)
                return}
            if (TextUtils.isEmpty(endDateEt.getEditableText().toString())) {
                showGetInDialog("Missing Information", "please select end date.", activity as StoreBottomNavigationActivity)
                return}
            val isValidRange = startDateEt.text.toString()?.let { Utility.isValidDateRange(it, endDateEt.text.toString()) }
            // The let always runs on a non-null string, so isValidRange is never null and the !!
            // holds. The request is sent only when Utility.isValidDateRange accepts the range.
            if (isValidRange?.equals(true)!!) {
                val rootObject = JSONObject()
                val jobObject = JSONObject()
                // the request expects the date parts in reverse order
                val datefrom: List<String> = startDateEt.text.toString().split("-")
                // Text split into p0-p1-p2 is sent as p2-p1-p0. Each date field must split into at
                // least three parts, or get(2) throws.
                val stateDate = "${datefrom.get(2)}-${datefrom.get(1)}-${datefrom.get(0)}"
                val dateEnd: List<String> = endDateEt.text.toString().split("-")
                val enddate = "${dateEnd.get(2)}-${dateEnd.get(1)}-${dateEnd.get(0)}"
                jobObject.put("date_from", stateDate.toString())
                jobObject.put("date_to", enddate.toString())
                // The resulting body has the shape {"store": {"date_from": ..., "date_to": ...}}.
                rootObject.put("store", jobObject)
                // auth_token!! needs an auth token stored in preferences. The device token and the
                // "Android" platform string go with the request.
                bottomNavigationViewModel.Store_BookedJobfilter(auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", rootObject, true)
                // Emits false on the shared view model's listenData subject before the sheet
                // closes, so observers in the activity receive it.
                bottomNavigationViewModel.listenData.onNext(false)
                dismiss()
            } else {
                val checkDate = getString(R.string.checkdate_status)
                showGetInDialog("Alert !!", checkDate, activity as StoreBottomNavigationActivity)
            }
        }
        // Both date fields open the picker from Utility.selectSearchDate, which is handed the
        // tapped EditText. If the fragment has no context, the tap does nothing.
        if (view == startDateEt) {
            context?.let { Utility.selectSearchDate(it, startDateEt, "postJobs") }
        }
        if (view == endDateEt) {
            context?.let { Utility.selectSearchDate(it, endDateEt, "postJobs") }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.filter, container, false)
        init()
        return rootView
    }


    /**
     * Must run after the layout is inflated, because every findViewById reads from rootView. The
     * preferences instance and the view model come from the hosting activity, so the cast fails if
     * the host is a different activity.
     */
    private fun init() {
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        bottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        FilterPostJob_pb = rootView.findViewById(R.id.FilterPostJob_pb)
        llApply = rootView.findViewById(R.id.llApply)
        llendDate = rootView.findViewById(R.id.llendDate)
        startDateEt = rootView.findViewById(R.id.startDateEt)
        endDateEt = rootView.findViewById(R.id.endDateEt)
        endDateEt.setOnClickListener(this)
        startDateEt.setOnClickListener(this)
        llApply.setOnClickListener(this)
    }

    /**
     * Shows the bar and ignores a null one.
     */
    private fun showProgressbar(bar: ProgressBar?) {
        if (bar != null)
            bar.visibility = View.VISIBLE
    }

    /**
     * Hides the bar with GONE, so it takes no layout space, and ignores a null one.
     */
    private fun dismissProgressbar(bar: ProgressBar?) {
        if (bar != null)
            bar.visibility = View.GONE
    }

    /**
     * The dialog cannot be cancelled, so only its Ok button closes it. It is built with the
     * TimePickerTheme style.
     */
    private fun showGetInDialog(title: String, msg: String, context: Context) {
        val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(msg)
        builder.setNegativeButton("Ok") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }


    /**
     * This two-argument ItemClicked overload ignores its arguments.
     */
    override fun ItemClicked(pos: Int, name: String) {

    }
}
