/*
 * Shows a bottom sheet where the user picks a start and end date, then asks the activity-scoped
 * BottomNavigationViewModel to load filtered earnings for that range. onCreateView inflates the
 * layout and calls init, which binds the views, reads the auth token and registers this fragment
 * as click listener. onClick then validates the dates, reformats them and submits them. Missing or
 * invalid dates only raise an alert and leave the sheet open.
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
 * Besides clicks it implements three callback interfaces; of their methods only the three-argument
 * ItemClicked keeps state, in itemId.
 */
class PredicatBottomSheetFilter : BottomSheetDialogFragment(), View.OnClickListener,
    CallBack_List, CallBackYear,CallBack_Extra {


    private lateinit var endDateEt: EditText
    private lateinit var startDateEt: EditText
    private lateinit var filtter_toDateTv: TextView
    private var spList: ArrayList<SpinnerDataModel> = ArrayList()
    private lateinit var rootView: View
    private lateinit var FilterPostJob_pb: ProgressBar
    private lateinit var llendDate: LinearLayout
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private var auth_token: String?=null
    private var itemId: Int?=null
    private lateinit var llApply:LinearLayout

    /**
     * The branches compare v by identity with fields assigned in init, which itself attaches the
     * listeners, so no click reaches here before those fields exist.
     */
    override fun onClick(v: View) {
        when(v){

            llApply ->{

                // Checks run start, end, then range; each failure shows its own alert and returns,
                // so only the first problem is reported.
                if (TextUtils.isEmpty(startDateEt.editableText.toString())){

                    showGetInDialog("Missing Information","please select start date.",activity as BottomNavigationActivity)
                    return
                }

                if (TextUtils.isEmpty(endDateEt.editableText.toString())){

                    showGetInDialog("Missing Information","please select end date.",activity as BottomNavigationActivity)
                    return
                }

                // The range is checked on the raw day-month-year text, before reordering.
                var isValidDate = Utility.isValidDateRange(startDateEt.text.toString(), endDateEt.text.toString())


                if (isValidDate) {

                    val params = JSONObject()
                    val jobSeekerParams = JSONObject()

                    // dates are entered as day-month-year and sent as year-month-day
                    var st = startDateEt.text.toString().split("-")
                    // Each field must split into at least three parts or indexing throws; text
                    // a-b-c becomes c-b-a.
                    val stday = st[0]
                    val stmonth = st[1]
                    val styear = st[2]
                    var start = styear + "-" + stmonth + "-" + stday

                    var et = endDateEt.text.toString().split("-")
                    val etday = et[0]
                    val etmonth = et[1]
                    val etyear = et[2]
                    var end = etyear + "-" + etmonth + "-" + etday



                    jobSeekerParams.put("date_from", start)
                    jobSeekerParams.put("date_to", end)

                    // The body sent is {"job_seeker":{"date_from":start,"date_to":end}}.
                    params.put("job_seeker", jobSeekerParams)

                    // The !! requires a stored auth token; the device token goes through toString,
                    // which turns null into the text "null".
                    bottomNavigationViewModel.PredicatEarning_Filter_locum(auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",params)
                    dismiss()
                    // After the sheet is dismissed, false is emitted on the view model's
                    // listenData for its subscribers.
                    bottomNavigationViewModel.listenData.onNext(false)


                } else {
                    val message = getString(R.string.checkdate_status)
                    showGetInDialog("Alert !!", message, activity as BottomNavigationActivity)
                }

            }
            startDateEt -> {
                // Does nothing when the fragment has no context; otherwise the picker writes into
                // the tapped field.
                context?.let { Utility.selectSearchDate(it, startDateEt, "postJobs") }
            }
            endDateEt -> {
                context?.let { Utility.selectSearchDate(it, endDateEt, "postJobs") }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.filter, container, false)
        init()
        return rootView
    }

    private fun init(){



        // Both lookups cast the host to BottomNavigationActivity, so the sheet must be shown from
        // that activity; the view model is the instance that activity's other fragments also get.
        locuMotiveSharedPrefrences=LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)

        bottomNavigationViewModel=ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)

        llApply=rootView.findViewById(R.id.llApply)
        auth_token = locuMotiveSharedPrefrences?.authToken
        FilterPostJob_pb = rootView.findViewById(R.id.FilterPostJob_pb)
        llendDate=rootView.findViewById(R.id.llendDate)
        startDateEt = rootView.findViewById(R.id.startDateEt)
        endDateEt = rootView.findViewById(R.id.endDateEt)


        endDateEt.setOnClickListener(this)
        startDateEt.setOnClickListener(this)
        llApply.setOnClickListener(this)

    }

    private fun showProgressbar(bar :ProgressBar?) {
        bar?.visibility = View.VISIBLE
    }

    private fun dismissProgressbar(bar :ProgressBar?){
        bar?.visibility = View.GONE
    }

    override fun ItemClicked(pos: Int, name: String) {

    }

    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemId=pos
    }


    override fun YearClicked(pos: Int, name: String) {
        filtter_toDateTv.text=name

    }

    /**
     * Non-cancelable, so the user must press Ok, which just closes the alert.
     */
    private fun showGetInDialog(title :String,message :String,context: Context) {

        val dialogBuilder = AlertDialog.Builder(context,R.style.TimePickerTheme)

        //set title for alert dialog
        dialogBuilder.setTitle(title)
        dialogBuilder.setCancelable(false)
        //set message for alert dialog
        dialogBuilder.setMessage(message)


        dialogBuilder.setNegativeButton("Ok") { dialogInterface, i ->

            dialogInterface.dismiss()
        }




        dialogBuilder.show()

    }
}
