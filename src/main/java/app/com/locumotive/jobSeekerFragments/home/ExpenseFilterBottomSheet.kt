/*
 * Collects a start and end date in a bottom sheet, checks them and sends a date-range filter
 * request through the view model of the hosting activity. onCreateView inflates the layout and
 * calls init, which reads stored preferences, gets the view model scoped to
 * BottomNavigationActivity, binds the views and routes their clicks to onClick. Tapping a date
 * field opens Utility.selectSearchDate for that field, and tapping apply validates both fields,
 * reorders them to year-month-day, posts the JSON body and closes the sheet. Any failed check
 * shows an alert and leaves the sheet open.
 */
package app.com.locumotive.jobSeekerFragments.home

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
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.callBack.CallBackYear
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.json.JSONObject

/**
 * Implements three list and picker callback interfaces; of their methods, ItemClicked with three
 * arguments and YearClicked act, and the two-argument ItemClicked does nothing.
 */
class ExpenseFilterBottomSheet : BottomSheetDialogFragment(),View.OnClickListener,
    CallBack_List, CallBackYear, CallBack_Extra{

    private var rootView: View? = null
    private var auth_token: String? = null
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var spList = ArrayList<SpinnerDataModel>()
    private var itemId: Int? = null
    private lateinit var FilterPostJob_pb: ProgressBar
    private lateinit var llApply: LinearLayout
    private lateinit var llendDate: LinearLayout
    private lateinit var startDateEt: EditText
    private lateinit var endDateEt: EditText
    private lateinit var filtter_toDateTv: TextView

    /**
     * Keeps only the clicked position in itemId; both name arguments are ignored.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemId=pos

    }

    override fun ItemClicked(pos: Int, name: String) {

    }

    override fun YearClicked(pos: Int, name: String) {
        filtter_toDateTv.setText(name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.filter, container, false)
        init()
        return rootView
    }

    private fun init() {
        // Both casts throw ClassCastException unless the sheet is hosted by
        // BottomNavigationActivity, so that activity is a precondition.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoping to the activity returns the same view model instance that other components of
        // that activity get, so the filter request is made on that shared instance.
        bottomNavigationViewModel = ViewModelProviders.of((activity as BottomNavigationActivity)).get(
            BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken

        // rootView is non-null only after the inflate in onCreateView, so init must not be called
        // before it.
        FilterPostJob_pb=rootView!!.findViewById(R.id.FilterPostJob_pb)
        llApply=rootView!!.findViewById(R.id.llApply)
        llendDate=rootView!!.findViewById(R.id.llendDate)
        startDateEt=rootView!!.findViewById(R.id.startDateEt)
        endDateEt=rootView!!.findViewById(R.id.endDateEt)
        endDateEt.setOnClickListener(this)
        startDateEt.setOnClickListener(this)
        llApply.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // The checks run in order (start empty, end empty, then the range), and each failure
        // returns or branches early, so only the first problem is reported.
        if (v==llApply){
            if (TextUtils.isEmpty(startDateEt.editableText.toString())) {
                showGetInDialog(
                    "Missing Information",
                    "please select start date.",
                    activity as BottomNavigationActivity
                )
                return
            }
            if (TextUtils.isEmpty(endDateEt.editableText.toString())) {
                showGetInDialog(
                    "Missing Information",
                    "please select end date.",
                    activity as BottomNavigationActivity
                )
                return
            }
            val startDate: String = startDateEt.getText().toString()
            val endDate: String = endDateEt.getText().toString()
            // The request is built only when Utility.isValidDateRange accepts the pair; otherwise
            // the checkdate_status string is shown and the sheet stays open.
            val isValidRange= Utility.isValidDateRange(startDate,endDate)
            if (isValidRange) {
                val body_date = JSONObject()
                val jsonObject = JSONObject()

                // Reorder the day-month-year field text to year-month-day for the request
                var date=startDateEt.text.toString().split("-")
                // Expects exactly day-month-year split by dashes, e.g. "DD-MM-YYYY" gives
                // "YYYY-MM-DD"; text with fewer than three parts throws IndexOutOfBoundsException
                // here.
                var day=date[0]
                var month=date[1]
                var year=date[2]
                val fromDate=year+"-"+month+"-"+day

                var enddate=endDateEt.text.toString().split("-")
                var end_day=enddate[0]
                var end_month=enddate[1]
                var en_year=enddate[2]
                val toDate=en_year+"-"+end_month+"-"+end_day

                body_date.put("date_from", fromDate)
                body_date.put("date_to", toDate)
                // Produces a body shaped {"job_seeker":{"date_from":…,"date_to":…}}.
                jsonObject.put("job_seeker",body_date)

               // auth_token!! throws if no token was stored. The sheet is dismissed right after
               // the call, so it never waits for or shows the response.
               bottomNavigationViewModel.expene_Filter_locum(auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jsonObject)
                dismiss()
            } else {
                val status = getString(R.string.checkdate_status)
                showGetInDialog("Alert !!", status, activity as BottomNavigationActivity)
            }
        }
        if (v==startDateEt){
            // context?.let skips opening the picker when the fragment has no context.
            context?.let { Utility.selectSearchDate(it, startDateEt,"postJobs") }
        }
        if (v==endDateEt){

            context?.let { Utility.selectSearchDate(it, endDateEt,"postJobs") }
        }

    }



    private fun showProgressbar(progressBar: ProgressBar?) {
        progressBar?.visibility = View.VISIBLE
    }

    private fun dismissProgressbar(progressBar: ProgressBar?) {
        progressBar?.visibility = View.GONE
    }


    /**
     * Builds an alert with the TimePickerTheme style. Because it is not cancelable, only its Ok
     * button closes it.
     */
    private fun showGetInDialog(
        title: String,
        message: String,
        context: Context
    ) {
        val builder =
            AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setNegativeButton(
            "Ok"
        ) { dialog, id -> dialog.dismiss() }
        builder.show()
    }

}
