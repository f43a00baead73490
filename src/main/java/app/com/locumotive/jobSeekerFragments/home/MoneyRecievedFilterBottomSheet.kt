/*
 * Shows a bottom sheet in which a job seeker picks a start and an end date to filter money
 * received. Tapping a date field passes it to Utility.selectSearchDate, and tapping the apply row
 * runs the checks in onClick. Those checks are: both fields filled, then isValidDateRange. Once
 * they pass, the dates are turned into a JSON body and sent through the activity-scoped
 * BottomNavigationViewModel, and the sheet closes. The host must be a BottomNavigationActivity,
 * because init and the alert dialogs cast the activity to that type.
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
import java.text.SimpleDateFormat
import org.json.JSONObject

/**
 * The list and year callbacks let this sheet be handed to pickers; the extra callback's method is
 * a no-op.
 */
class MoneyRecievedFilterBottomSheet : BottomSheetDialogFragment(), View.OnClickListener, CallBack_List, CallBackYear, CallBack_Extra {
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private var auth_token:String? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var spList = ArrayList<SpinnerDataModel>()
    /**
     * Holds the last position reported through ItemClicked; onClick does not read it.
     */
    private var itemId:Int? = null
    private lateinit var rootView: View
    private lateinit var filtter_toDateTv : TextView
    private lateinit var FilterPostJob_pb : ProgressBar
    private lateinit var llApply : LinearLayout
    private lateinit var llendDate : LinearLayout
    private lateinit var startDateEt : EditText
    private lateinit var endDateEt : EditText
    /**
     * Records only the position; both name arguments are ignored.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemId = pos
    }

    override fun YearClicked(pos: Int, name: String) {
     filtter_toDateTv.setText(name)
    }

    override fun ItemClicked(pos: Int, name: String) {
    }

    override fun onClick(v: View) {
        // The three view checks are separate ifs, but a tapped view equals at most one of them, so
        // only one branch runs.
        if (v == llApply){
            // Empty fields are checked first so isValidDateRange is never asked to judge a blank
            // entry, which it would only report as an invalid range.
            if(TextUtils.isEmpty(startDateEt.editableText.toString())) {
                showGetInDialog("Missing Information","please select start date.",activity as BottomNavigationActivity)
                return
            }
            if(TextUtils.isEmpty(endDateEt.editableText.toString())) {
                showGetInDialog("Missing Information","please select end date.",activity as BottomNavigationActivity)
                return
            }
            // Reaching the split below means isValidDateRange parsed three integer parts from each
            // string, so the indexes 0 to 2 exist.
            if(isValidDateRange(startDateEt.text.toString(),endDateEt.text.toString())){
                val main_job_seeker = JSONObject()
                val job_seeker = JSONObject()
                // Dates are entered as dd-MM-yyyy and sent as yyyy-MM-dd
                val startDateSplit = startDateEt.text.toString().split("-")
                // For example "25-12-2024" gives parts 25, 12 and 2024, and from_date becomes
                // "2024-12-25". The parts keep any zero padding exactly as typed.
                val startDate = startDateSplit.get(0)
                val startMonth = startDateSplit.get(1)
                val startYear = startDateSplit.get(2)
                val from_date = "$startYear-$startMonth-$startDate"

                val endDateSplit = endDateEt.text.toString().split("-")
                val endDate = endDateSplit.get(0)
                val endMonth = endDateSplit.get(1)
                val endYear = endDateSplit.get(2)
                val to_date= "$endYear-$endMonth-$endDate"

                job_seeker.put("date_from",from_date)
                job_seeker.put("date_to",to_date)
                // The request body has the shape {"job_seeker":{"date_from":...,"date_to":...}}.
                main_job_seeker.put("job_seeker",job_seeker)

                // The call goes through the activity's shared view model, so its result is handled
                // by whatever observes that model, not by this sheet. The sheet is dismissed right
                // after the call, without waiting for a response.
                bottomNavigationViewModel.moneyRecieved_Filter_locum(auth_token!!,locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",
                    main_job_seeker
                )
                dismiss()
            }else{
                val message = getString(R.string.checkdate_status)
                showGetInDialog("Alert !!",message,activity as BottomNavigationActivity)
            }
        }
        if (v == startDateEt){
            context?.let {
                // context is null once the fragment is detached, and then the tap does nothing.
                Utility.selectSearchDate(it,startDateEt,"postJobs")
            }
        }
        if (v == endDateEt){
            context?.let {
                Utility.selectSearchDate(it,endDateEt,"postJobs")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.filter, container, false)
        // init must run here, before any click can arrive, because onClick reads lateinit views
        // and the view model that init assigns.
        init()
        return rootView
    }

    private fun init() {
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences
            .locuMotiveSharedPrefrencesInstance((activity as BottomNavigationActivity))
        bottomNavigationViewModel = ViewModelProviders.of(activity as BottomNavigationActivity)
            .get(BottomNavigationViewModel::class.java)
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

    private fun showProgressbar(bar: ProgressBar?) {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE)
        }
    }

    private fun dismissProgressbar(bar: ProgressBar?) {
        if (bar != null) {
            bar.setVisibility(View.GONE)
        }
    }
    private fun showGetInDialog(title: String, message: String, context: Context) {
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        alertDialogBuilder.setTitle(title)
        // The dialog is not cancelable, so it closes only through its Ok button.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setNegativeButton("Ok") { paramDialogInterface, paramInt -> paramDialogInterface.dismiss() }
        alertDialogBuilder.show()
    }

    /**
     * Returns true when the start date is on or before the end date. Any split part that is
     * missing or not a number throws, and the catch turns that into false. For example
     * "05-03-2024" and "04-03-2024" parse to 5 March and 4 March, which is neither equal nor
     * before, so the result is false.
     */
    fun isValidDateRange(startdate: String, enddate: String): Boolean {
        try {

            val strDateSplit = startdate.split("-")
            val date = strDateSplit[0].toInt()
            val month = strDateSplit[1].toInt()
            val year = strDateSplit[2].toInt()


            val endDateSplit = enddate.split("-")
            val endDate_ = endDateSplit[0].toInt()
            val endmonth = endDateSplit[1].toInt()
            val endyear = endDateSplit[2].toInt()


            val sdf = SimpleDateFormat("dd-MM-yyyy")
            // The parts are rebuilt without zero padding, e.g. "5-3-2024". A SimpleDateFormat with
            // default settings still parses this against dd-MM-yyyy.
            val dateStr = "$date-$month-$year"
            val endateStr = "$endDate_-$endmonth-$endyear"

            val date1 = sdf.parse(dateStr)
            val date2 = sdf.parse(endateStr)

            // Equality is checked separately because before() is false for the same instant, and a
            // single-day range is allowed.
            if (date1==date2)
                return true
            if (date1.before(date2))
                return true
        } catch (e: Exception) {
            return false
        }

        return false
    }
}
