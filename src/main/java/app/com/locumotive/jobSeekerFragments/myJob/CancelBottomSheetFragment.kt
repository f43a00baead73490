/*
 * A bottom sheet that loads cancellation reasons through the activity's BottomNavigationViewModel,
 * shows them in a RecyclerView, and sends a cancel request for the job id passed to the
 * constructor. onCreateView runs init to bind views and get the preferences and view model, asks
 * for the reason list, then observes dashLiveData. setData turns each AsyncResponse into a
 * progress bar state, a rebuilt reason list or an alert, and acts only on the two success tags it
 * checks. The adapter reports picks through ItemClicked, which fills reasonSP_cancelJob, and
 * onClick checks that text before sending the request.
 */
package app.com.locumotive.jobSeekerFragments.myJob

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.jobSeekerFragments.adapters.CancelJobReasonAdapter
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonElement

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * id is sent as job_feed_id; when it is null, JSONObject.put removes the key, so the request goes
 * out without it.
 */
class CancelBottomSheetFragment(val id: Int?) : BottomSheetDialogFragment(), View.OnClickListener,CallBack_Extra {
    // bottom sheet for picking a cancellation reason and cancelling a booked job



    private var reason_id: Int? = null
    private var reason_name: String? = null

    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private lateinit var rootView: View
    private lateinit var llselectReasonCancelJob: LinearLayout
    private lateinit var llsubmitReason_canceljob : LinearLayout
    private lateinit var canceljobRc: RecyclerView
    private lateinit var reasonSP_cancelJob: TextView
    private var cancelJobReasonAdapter: CancelJobReasonAdapter? = null

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null

    private lateinit var _pb: ProgressBar


    /**
     * Cleared and refilled on every Locum_reasonList success, and this same list instance is
     * handed to each new adapter.
     */
    private val cancelReasonList: ArrayList<SpinnerDataModel> = ArrayList()

    //callback from the reason list
    override fun ItemClicked(pos: Int, name: String) {
        // Hides the list right after a pick; onClick on llselectReasonCancelJob shows it again.
        canceljobRc.visibility = View.GONE
        // Keeps whatever pos the adapter passes, and submit sends it as reason_id.
        reason_id = pos
        // "Others" opens a separate sheet and leaves reasonSP_cancelJob unchanged. If nothing was
        // picked before, the text is still empty, so submit keeps showing the missing-reason
        // dialog.
        if(name == "Others"){
            val cancelJob_other = SaveOtherReasonBottomFragment()
            cancelJob_other.show(fragmentManager!!, cancelJob_other.tag)
        }else{
            reason_name =  name

            reasonSP_cancelJob.text = name
            reasonSP_cancelJob.setTextColor(context?.let { ContextCompat.getColorStateList(it, R.color.colorButton_border) })
        }
    }

    override fun onClick(v: View?) {

        // The two checks are independent ifs, and each click matches at most one of the two views.
        if(v == llselectReasonCancelJob)
        {
            canceljobRc.visibility = View.VISIBLE
            reasonSP_cancelJob.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_dropdown,0)
        }

        if(v ==  llsubmitReason_canceljob)
        {
            // Validation looks at the shown text, not reason_id, so a stored reason_id alone does
            // not pass it.
            if(TextUtils.isEmpty(reasonSP_cancelJob.text.toString())){
                context?.let {showGetInDialog("Missing Information","Please select reason.",it)}
            }else{
                var json = JSONObject()
                json.put("job_feed_id", id)
                json.put("reason_id", reason_id)
                json.put("reason", reasonSP_cancelJob.text.toString())

                println(">>>>>>job id> "+json.toString())
                // Both tokens use !!, so a missing auth or device token throws here. The sheet
                // closes straight after the request, without waiting for a response.
                bottom_dash_viewModel.Locum_job_cancel(locuMotiveSharedPrefrences?.authToken!!,locuMotiveSharedPrefrences?.firebaseDeviceToken!!,"Android",json)
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.cancel_booked_job_bottomsheet_fragment, container, false)

        // Must run before the call below, because init sets the lateinit view model and the
        // preferences.
        init()

        bottom_dash_viewModel.Locum_reasonList(locuMotiveSharedPrefrences?.authToken!!, locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android")

        // Tied to viewLifecycleOwner, so updates stop once this sheet's view is destroyed.
        bottom_dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer<AsyncResponse> { response ->
            setData(response)
        })

        return rootView
    }

    private fun setData(response: AsyncResponse?) {
        // A null response throws here.
        when (response!!.responseStatus) {
            ResponseStatus.LOADING -> {
                _pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                _pb.visibility = View.GONE
                var successTag = response.successTag.toString()
                // When a reason is created, the list is requested again. The new items arrive
                // later as a Locum_reasonList response, which rebuilds the adapter.
                if (successTag == "Locum_create_reason") {
                    _pb.visibility = View.GONE
                    val result: Response<JsonElement> = response.result!!
                    val s: String = result.body().toString()
                    try {

                        var jsonObject = JSONObject(s)
                        if (jsonObject.optBoolean("success")) {
                            bottom_dash_viewModel.Locum_reasonList(locuMotiveSharedPrefrences?.authToken!!, locuMotiveSharedPrefrences?.firebaseDeviceToken!!, "Android")
                            cancelJobReasonAdapter?.notifyDataSetChanged()
                        } else {
                            _pb.visibility = View.GONE
                            val msg = jsonObject.optString("msg")
                            // Throws ClassCastException if the host activity is not a
                            // BottomNavigationActivity.
                            showGetInDialog("Alert !!", msg, activity as BottomNavigationActivity)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                else if (successTag == "Locum_reasonList") {
                    _pb.visibility = View.GONE
                    val result: Response<JsonElement> = response.result!!
                    val s: String = result.body().toString()
                    // Cleared before parsing, so a failed parse leaves only the items added before
                    // the failing entry, and no new adapter is set.
                    cancelReasonList.clear()
                    try {

                        var jsonObject = JSONObject(s)
                        if (jsonObject.optBoolean("success")) {
                            // getJSONArray and getInt throw JSONException when "list" or an "id"
                            // is missing, and the catch below handles that.
                            val data = jsonObject.getJSONArray("list")
                            if (data.length() > 0) {
                                for (i in 0 until data.length()) {
                                    val j = data.getJSONObject(i)
                                    val id = j.getInt("id")
                                    val reason = j.optString("name")
                                    cancelReasonList.add(SpinnerDataModel(id, reason))
                                }
                            }

                            // A new layout manager and adapter are created on every list response.
                            // context!! throws if the fragment is detached.
                            canceljobRc.layoutManager = LinearLayoutManager(context)
                            cancelJobReasonAdapter = CancelJobReasonAdapter(context!!, cancelReasonList, this)
                            canceljobRc.adapter = cancelJobReasonAdapter

                        } else {
                            _pb.visibility = View.GONE
                            val msg = jsonObject.optString("msg")
                            showGetInDialog("Alert !!", msg, activity as BottomNavigationActivity)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }
            ResponseStatus.ERROR -> {
                _pb.visibility = View.GONE
                // For an error message such as "404$Not found", split gives error_code "404" and
                // errorMsg "Not found".
                if(response.error.toString().contains("$")){
                    val tempData= response.error!!.message!!.split("$")
                    val error_code=tempData[0]
                    val errorMsg= tempData[1]


                }
            }
        }
    }

    private fun init(){
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoped to the host activity, so this sheet shares the view model instance and its
        // dashLiveData with that activity.
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)
        auth_token= locuMotiveSharedPrefrences?.authToken

        _pb = rootView.findViewById(R.id._pb)
        canceljobRc = rootView.findViewById(R.id.canceljobRc)
        llselectReasonCancelJob = rootView.findViewById(R.id.llselectReasonCancelJob)
        llsubmitReason_canceljob = rootView.findViewById(R.id.llsubmitReason_canceljob)
        reasonSP_cancelJob = rootView.findViewById(R.id.reasonSP_cancelJob)


        llselectReasonCancelJob.setOnClickListener(this)
        llsubmitReason_canceljob.setOnClickListener(this)
    }

    //show OK alert
    fun showGetInDialog(title:String,message:String,context: Context) {

        // The dialog cannot be cancelled, so it closes only through its Ok button.
        val alertDialogBuilder = AlertDialog.Builder(context,R.style.TimePickerTheme)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage(message)

        alertDialogBuilder.setNegativeButton("Ok") { dialog, _ ->
            dialog.dismiss()

        }
        alertDialogBuilder.show()
    }
}
