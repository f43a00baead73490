/*
 * Shows a bottom-sheet date filter and, when the user applies it, sends a total-payment search
 * request through the activity's shared view model. onCreateView inflates the layout and calls
 * init, which binds the views, the preferences, the view model and the auth token before any click
 * can arrive. onClick routes taps: the two date fields open a picker, and the apply row checks
 * both fields and the date range, builds a JSON body and closes the sheet. Missing or invalid
 * input is reported in a dialog that the user must close with Ok.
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

/**
 * The list and year callbacks let picker components report selections back to this sheet.
 */
class TotalPaymentFilterBottomSheet : BottomSheetDialogFragment(), View.OnClickListener, CallBack_List , CallBackYear ,CallBack_Extra{

    private lateinit var rootView: View
    private lateinit var FilterPostJob_pb: ProgressBar
    private lateinit var llApply: LinearLayout
    private lateinit var endDateEt: EditText
    private lateinit var llendDate: LinearLayout
    private lateinit var startDateEt: EditText
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var bottomNavigationViewModel: StoreBottomNavigationViewModel
    private var auth_token : String? = null
    private lateinit var filtter_toDateTv :TextView
    /**
     * Holds the position last passed to the three-argument ItemClicked.
     */
    private var itemId : Int ?= null
    private var spList = ArrayList<SpinnerDataModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.filter, container, false)
        init()
        return rootView
    }

    private fun init(){
        // Both casts require the host to be a StoreBottomNavigationActivity; any other host throws
        // ClassCastException.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // The view model is scoped to the activity, so the search result can still be observed
        // there after this sheet is dismissed.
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

    override fun onClick(v: View) {
        // Compares by identity with the view references bound in init.
        if(v == llApply){
            // The empty checks run first, so the range check below only ever sees two filled
            // fields.
            if (TextUtils.isEmpty(startDateEt.editableText.toString())){
                showGetInDialog("Missing Information", "please select start date.", activity as StoreBottomNavigationActivity)
                return
            }
            if (TextUtils.isEmpty(endDateEt.editableText.toString())){
                showGetInDialog("Missing Information", "please select end date.", activity as StoreBottomNavigationActivity)
                return
            }
            // The request is built only when Utility accepts the range; otherwise the sheet stays
            // open and shows an alert.
            val status: Boolean = Utility.isValidDateRange(
                startDateEt.text.toString(),
                endDateEt.text.toString()
            )

            if (status) {
                val params = JSONObject()
                val storeobj = JSONObject()

                // Reorder the entered day-month-year into year-month-day for the request
                val strdate = startDateEt.text.toString().split("-")
                // The entered text must have three dash-separated parts, with the day first.
                val day_strdate = strdate[0]
                val month_strdate = strdate[1]
                val year_strdate = strdate[2]
                // Swaps the outer parts, so "DD-MM-YYYY" becomes "YYYY-MM-DD".
                val date_from = year_strdate+"-"+month_strdate+"-"+day_strdate

                val enddate = endDateEt.text.toString().split("-")
                val day_enddate = enddate[0]
                val month_enddate = enddate[1]
                val year_enddate = enddate[2]
                val date_to = year_enddate+"-"+month_enddate+"-"+day_enddate

                storeobj.put("date_from", date_from)
                storeobj.put("date_to", date_to)
                // The body is shaped as {"store": {"date_from": ..., "date_to": ...}}.
                params.put("store", storeobj)

                // The auth token must be set at this point; the platform argument is always the
                // literal "Android".
                bottomNavigationViewModel.total_payment_searchFilter(auth_token!!,locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android", params )


                // The sheet closes right after dispatch without waiting for a response, so the
                // result is handled by whatever observes the shared view model.
                dismiss()
            }
                else {
                val alertMsg = this.getString(R.string.checkdate_status)
                showGetInDialog("Alert !!", alertMsg, activity as StoreBottomNavigationActivity)
            }
        }
        if (v == startDateEt){
            // The let block skips the picker when the fragment has no context.
            context?.let { Utility.selectSearchDate(it, startDateEt, "postJobs") }

        }
        if (v == endDateEt){
            context?.let { Utility.selectSearchDate(it, endDateEt, "postJobs") }
        }

    }

    override fun ItemClicked(pos: Int, name: String) {

    }

    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemId = pos
    }

    override fun YearClicked(pos: Int, name: String) {
        // Writes the chosen year name into filtter_toDateTv.
        filtter_toDateTv.text = name
    }

    /**
     * A null bar is ignored, so callers need not check for it first.
     */
    private fun showProgressbar(bar: ProgressBar?) {
        if (bar != null) {
            bar.visibility = View.VISIBLE
        }
    }

    private fun dismissProgressbar(bar: ProgressBar?) {
        if (bar != null) {
            // GONE also frees the bar's layout space, unlike INVISIBLE.
            bar.visibility = View.GONE
        }
    }

    private fun showGetInDialog(title: String, message: String, context: Context) {
        val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle(title)
        // With cancel disabled, back presses and outside taps do nothing, so only the Ok button
        // closes the dialog.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setNegativeButton("Ok") { dialog, _ -> dialog!!.dismiss() }
        builder.show()
    }


}
