/*
 * Shows a bottom sheet where a store user picks a start date, an end date and a job role, then
 * asks the activity-scoped view model to filter the store feed. onCreateView first binds the views
 * through init, then requests the job role list and observes dashLiveData. Each response goes to
 * ConsumeResponse, which fills spList for the role picker. The picker reports the chosen value
 * back through ItemClicked into itemId. onClick checks the three inputs in order, builds the JSON
 * body, fires the filter request and closes the sheet.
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
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBackYear
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.json.JSONException
import org.json.JSONObject

class StoreFilterBottomSheet : BottomSheetDialogFragment(), View.OnClickListener, CallBack_List, CallBackYear,
    CallBack_Extra {

    private lateinit var rootView: View
    private lateinit var FilterPostJob_pb: ProgressBar
    /**
     * Holds the value the role picker passed as pos; it stays null until a pick is made, and while
     * it is null Apply stops with the profession dialog.
     */
    private var itemId: Int? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    /**
     * Filled only by the Store_filterJobList response and handed to CustomUI.normal_showDialog as
     * the list of choices; a response with an empty job_role array leaves the previous contents in
     * place.
     */
    private var spList = ArrayList<SpinnerDataModel>()
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var llApply: LinearLayout
    private lateinit var jobRoleTv: TextView
    private lateinit var clearTv: TextView
    private lateinit var llendDate: LinearLayout
    private lateinit var llstartDate: LinearLayout
    private lateinit var startDateEt: EditText
    private lateinit var endDateEt: EditText
    private lateinit var filtter_toDateTv: TextView

    /**
     * Both picker callbacks arrive here, but only this three-argument form records a selection.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        this.itemId = pos
    }

    override fun ItemClicked(pos: Int, name: String) {

    }

    override fun YearClicked(pos: Int, name: String) {
        filtter_toDateTv.setText(name)
    }
    override fun onClick(view: View?) {

        // The checks run in order (start date, end date, role, then date range), and only the
        // first failing one shows a dialog, so at most one message appears per tap.
        if (view == llApply) {

            if (TextUtils.isEmpty(startDateEt.editableText.toString())) {
                showGetInDialog("Missing Information", "please select start date.", activity as StoreBottomNavigationActivity)
            } else if (TextUtils.isEmpty(endDateEt.editableText.toString())) {
                showGetInDialog("Missing Information", "please select end date.", activity as StoreBottomNavigationActivity)
            } else if (itemId == null) {
                showGetInDialog("Missing Information", "please select profession.", activity as StoreBottomNavigationActivity)
            } else if (Utility.isValidDateRange(
                    startDateEt.text.toString(),
                    endDateEt.text.toString()
                )
            ) {
                // The request body has the shape {"store": {"date_from", "date_to",
                // "job_role_id"}}.
                val filter = JSONObject()
                val body = JSONObject()
                // The field text is split on "-" and its three parts are reversed, so text X-Y-Z
                // is sent as Z-Y-X; text with fewer than three parts would throw an index
                // exception here.
                val f_date = startDateEt.text.toString().split("-")
                val orig_f_d = "${f_date[2]}-${f_date[1]}-${f_date[0]}"
                val t_date = endDateEt.text.toString().split("-")
                val orig_t_d = "${t_date[2]}-${t_date[1]}-${t_date[0]}"
                filter.put("date_from", orig_f_d)
                filter.put("date_to", orig_t_d)
                filter.put("job_role_id", itemId!!)
                body.put("store", filter)

                // auth_token!! throws if the stored token was null; the device token becomes the
                // text "null" when preferences are missing.
                storeBottomNavigationViewModel.Store_main_feedfilter(
                    auth_token!!,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",
                    body,true
                )
                // The sheet closes right after the request is fired; its response reaches
                // dashLiveData but is not one of the tags this sheet handles.
                dismiss()
            } else {

                // Shown when Utility.isValidDateRange rejects the start and end pair.
                val string = getString(R.string.checkdate_status)
                showGetInDialog("Alert !!", string, activity as StoreBottomNavigationActivity)
            }
        }

        if (view == jobRoleTv) {
            // Passes the current itemId so the picker can mark the existing choice, and this
            // fragment as the callback that receives the new one.
            CustomUI.normal_showDialog(
                this.context!!,
                jobRoleTv,
                spList,
                this,
                "", itemId
            )
        }

        if (view == startDateEt) {
            // Each date field opens its own picker, which writes the chosen date back into that
            // same field.
            context?.let { Utility.selectSearchDate(it, startDateEt, "postJobs") }
        }
        if (view == endDateEt) {
            context?.let { Utility.selectSearchDate(it, endDateEt, "postJobs") }

        }
        // Empties the three visible fields, so a following Apply fails the start-date check.
        if (view == clearTv) {

            jobRoleTv.setText("")
            startDateEt.setText("")

            endDateEt.setText("")


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.store_filter_bottomsheet, container, false)
        init()
        // The request is issued before observing, which still works because a new LiveData
        // observer receives the latest stored value; since the view model is shared with the
        // activity, that value may first be an older response.
        storeBottomNavigationViewModel.Store_filterJobList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
        storeBottomNavigationViewModel.dashLiveData
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                ConsumeResponse(it)
            })
        return rootView
    }

    /**
     * asyncResponse!! throws on a null emission; a SUCCESS response with any other tag only hides
     * the progress bar.
     */
    private fun ConsumeResponse(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(FilterPostJob_pb)
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(FilterPostJob_pb)
                when (asyncResponse.successTag) {

                    "Store_filterJobList" -> {
                        // The bar is shown again while parsing, and every path below (success,
                        // error message or JSONException) hides it again, with a final hide
                        // afterwards as well.
                        showProgressbar(FilterPostJob_pb)
                        val response = asyncResponse.result!!
                        val mResponse = response.body().toString()
                        try {
                            JSONObject(mResponse).apply {
                                if (optBoolean("success")) {
                                    // getJSONArray throws when job_role is missing; the catch
                                    // below then leaves spList unchanged.
                                    getJSONArray("job_role").run {
                                        if (length() > 0) {
                                            spList.clear()
                                            for (i in 0 until length()) {
                                                // getInt("id") is required while the name falls back
                                                // to optString's default, so an entry without an id
                                                // aborts the loop with the entries before it already
                                                // added.
                                                getJSONObject(i).run {
                                                    spList.add(
                                                        SpinnerDataModel(
                                                            getInt("id"),
                                                            optString("name")
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    dismissProgressbar(FilterPostJob_pb)

                                } else {
                                    dismissProgressbar(FilterPostJob_pb)
                                    // The server's msg field is shown as given; if it is absent,
                                    // optString returns an empty message.
                                    val message = optString("msg")
                                    showGetInDialog(
                                        "ERROR !!",
                                        message,
                                        activity as StoreBottomNavigationActivity
                                    )

                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(FilterPostJob_pb)
                        }
                        dismissProgressbar(FilterPostJob_pb)

                    }

                }
            }
            else -> {
                dismissProgressbar(FilterPostJob_pb)
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Function used to initialise the views
     */
    private fun init() {
        // Must run before any click or response handling because the lateinit views are assigned
        // here; casting activity throws if the host is not a StoreBottomNavigationActivity.
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // Scoping the view model to the activity lets this sheet share dashLiveData and its last
        // value with the activity's other screens.
        storeBottomNavigationViewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(
                StoreBottomNavigationViewModel::class.java
            )
        auth_token = locuMotiveSharedPrefrences?.authToken

        FilterPostJob_pb = rootView.findViewById(R.id.FilterPostJob_pb)
        llApply = rootView.findViewById(R.id.llApply)
        jobRoleTv = rootView.findViewById(R.id.jobRoleTv)
        clearTv = rootView.findViewById(R.id.clearTv)
        llendDate = rootView.findViewById(R.id.llendDate)
        llstartDate = rootView.findViewById(R.id.llstartDate)
        startDateEt = rootView.findViewById(R.id.startDateEt)

        endDateEt = rootView.findViewById(R.id.endDateEt)


        // The date fields are clickable views routed to onClick.
        jobRoleTv.setOnClickListener(this)
        endDateEt.setOnClickListener(this)
        startDateEt.setOnClickListener(this)

        llApply.setOnClickListener(this)
        clearTv.setOnClickListener(this)


    }

    private fun showProgressbar(progressbar: ProgressBar?) {
        progressbar?.visibility = View.VISIBLE
    }

    private fun dismissProgressbar(progressbar: ProgressBar?) {
        progressbar?.visibility = View.GONE
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only the Ok button closes it.
     */
    private fun showGetInDialog(title: String, text: String, context: Context) {
        AlertDialog.Builder(context, R.style.TimePickerTheme).apply {
            setTitle(title)
            setCancelable(false)
            setMessage(text)
            setNegativeButton("Ok") { dialog, which -> dialog.dismiss() }
            show()
        }
    }


}
