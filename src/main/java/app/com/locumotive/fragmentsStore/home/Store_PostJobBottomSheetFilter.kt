/*
 * A bottom sheet where a store user picks a start and end date and then asks the shared view model
 * to filter total jobs by that range. onCreateView inflates the layout and init wires preferences,
 * the activity-scoped view model, the views and the click listeners; after that, onClick drives
 * everything. Tapping a date field opens a picker that fills it. Apply checks both fields and the
 * range, reorders each date into year-month-day, sends them as {"store":{"date_from","date_to"}}
 * with the auth and device tokens, and closes the sheet.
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

class Store_PostJobBottomSheetFilter : BottomSheetDialogFragment(), View.OnClickListener,
    CallBack_List, CallBackYear, CallBack_Extra {
    /**
     * The two-argument list callback has no effect in this sheet.
     */
    override fun ItemClicked(pos: Int, name: String) {
    }

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Taken from the hosting activity's ViewModel store, so the filter request made here goes to
     * the same instance the activity and its other fragments use.
     */
    private lateinit var bottomNavigationViewModel: StoreBottomNavigationViewModel
    private var spList: ArrayList<SpinnerDataModel> = ArrayList()
    /**
     * Holds the position passed to the three-argument ItemClicked.
     */
    private var itemId: Int? = null
    private var auth_token: String? = null

    private lateinit var startDateEt: EditText
    private lateinit var endDateEt: EditText
    private lateinit var rootView: View
    private lateinit var llendDate: LinearLayout
    private lateinit var llApply: LinearLayout
    private lateinit var filtter_toDateTv: TextView

    private lateinit var FilterPostJob_pb: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.filter, container, false)
        // Must run after rootView is assigned, because init looks up every view through it.
        init()
        return rootView
    }

    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemId = pos
    }

    override fun YearClicked(pos: Int, name: String) {
        filtter_toDateTv.text = name
    }


    private fun init() {
        // The host must be a StoreBottomNavigationActivity; any other host makes these casts
        // throw.
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        bottomNavigationViewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity)
                .get(StoreBottomNavigationViewModel::class.java)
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

    override fun onClick(v: View?) {
        if (v == llApply) {
            // Start date is checked before end date, so only one missing-field dialog appears per
            // tap.
            if (TextUtils.isEmpty(startDateEt.editableText.toString())) {
                showGetInDialog(
                    "Missing Information",
                    "please select start date.",
                    activity as StoreBottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(endDateEt.editableText.toString())) {
                showGetInDialog(
                    "Missing Information",
                    "please select end date.",
                    activity as StoreBottomNavigationActivity
                )
            } else {
                // Both fields are passed exactly as shown in the text boxes; on success the
                // request is built, otherwise an alert is shown and the sheet stays open.
                if (Utility.isValidDateRange(
                        startDateEt.text.toString(),
                        endDateEt.text.toString()
                    )
                ) {
                    var store = JSONObject()
                    var finalJson = JSONObject()

                    // entered dates are day-month-year, the request expects year-month-day
                    val startDate = startDateEt.text.toString().split("-");
                    // split gives [day, month, year], so "a-b-c" becomes "c-b-a"; text with fewer
                    // than three dash-separated parts makes these index reads throw.
                    val day1: String = startDate.get(0)
                    val month1: String = startDate.get(1)
                    val year1: String = startDate.get(2)
                    val date1 = year1 + "-" + month1 + "-" + day1

                    val endDate = endDateEt.text.toString().split("-");
                    val day2: String = endDate.get(0)
                    val month2: String = endDate.get(1)
                    val year2: String = endDate.get(2)
                    val date2 = year2 + "-" + month2 + "-" + day2

                    store.put("date_from", date1)
                    store.put("date_to", date2)

                    // The request body nests the two dates under "store", giving
                    // {"store":{"date_from":..., "date_to":...}}.
                    finalJson.put("store", store)
                    // auth_token must have been stored in preferences, since the !! throws on
                    // null.
                    bottomNavigationViewModel.Store_total_jobJob_filter(
                        auth_token!!,
                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                        "Android",
                        finalJson, true
                    )
                    // The sheet closes right after sending, so it never shows a response; any
                    // result reaches the screen through the shared view model.
                    dismiss()

                } else {
                    // Reached when Utility.isValidDateRange rejects the pair; the message comes
                    // from the checkdate_status string resource.
                    val builder = AlertDialog.Builder(
                        activity as StoreBottomNavigationActivity,
                        R.style.TimePickerTheme
                    )
                    builder.setTitle("Alert !!")
                    builder.setCancelable(false)
                    val checkdateStatus = getString(R.string.checkdate_status)
                    builder.setMessage(checkdateStatus)
                    builder.setNegativeButton("Ok") { dialog, which ->
                        dialog.dismiss()
                    }
                    builder.show()


                }
            }


        }
        // v is a single view, so at most one of these branches runs per click; the picker writes
        // the chosen date into the field it was opened for.
        if (v == startDateEt) {
            context?.let { Utility.selectSearchDate(it, startDateEt, "postJobs") }

        }
        if (v == endDateEt) {
            context?.let { Utility.selectSearchDate(it, endDateEt, "postJobs") }

        }

    }

    /*
     this method is used to show the progressbar
      */
    private fun showProgressbar(bar: ProgressBar?) {
        // A null bar leaves the view unchanged.
        bar?.visibility = View.VISIBLE
    }

    /*
     this method is used to hide the progressbar
      */
    private fun dismissProgressbar(bar: ProgressBar?) {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        bar?.visibility = View.GONE
    }

    /***
     * non-cancelable alert dialog with a single Ok button
     */
    private fun showGetInDialog(title: String, message: String, context: Context) {
        // Uses the same dialog style as the range alert, and setCancelable(false) means back or an
        // outside tap will not close it, so only Ok dismisses it.
        val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle(title)
        builder.setCancelable(false)

        builder.setMessage(message)
        builder.setNegativeButton(
            "Ok"
        ) { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

}
