/*
 * Bottom sheet that lets a store pick a job role and then run a favourite-locum search filtered by
 * it. When the view is created, init() wires the views and reads the token. The sheet then asks
 * the activity-scoped StoreBottomNavigationViewModel for the job role list and observes that view
 * model's dash live data. A reply tagged Store_filterJobList fills spList, which the job-role
 * picker dialog shows. The picker reports the choice through ItemClicked, and the apply button
 * sends the chosen id through Store_favSearch before closing the sheet.
 */
package app.com.locumotive.fragmentsStore.home

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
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
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.json.JSONException
import org.json.JSONObject

class FavoriteLocumFilterBottomSheet : BottomSheetDialogFragment(), View.OnClickListener, CallBack_List, CallBackYear, CallBack_Extra
{



  private lateinit var llApply: LinearLayout
  private lateinit var jobRoleTv: TextView
  private lateinit var filtter_toDateTv: TextView
  private lateinit var rl_endAndstart: RelativeLayout
  // Job roles from the last successful Store_filterJobList reply. It stays empty until such a
  // reply arrives, and a reply with no roles leaves the previous list in place.
  private var spList: ArrayList<SpinnerDataModel>
  private lateinit var FilterPostJob_pb: ProgressBar
  private lateinit var rootView: View
  private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
  private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
  // Read in init(). Calling toString() on a null token sends the text "null".
  private var auth_token: String? = null

  // Chosen job role. It is null until the picker reports a choice, and while it is null the apply
  // button sends nothing.
  private var itemId: Int? = null

  private var itemName: String? = null

  init
  {
    this.spList = ArrayList<SpinnerDataModel>()
  }

  // The picker callback stores pos as itemId. Apply sends that value as job_role_id, and the next
  // picker open receives it back.
  override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
    itemName = listItem_name
    itemId = pos!!
  }

  override fun ItemClicked(pos: Int, name: String) {
  }

  override fun YearClicked(pos: Int, name: String) {
    filtter_toDateTv.text = name
  }

  // Handles the apply button and the job role field. Clicks on any other view pass through both
  // checks.
  override fun onClick(v: View?) {
    if (v == llApply) {
      // With no role picked, a toast and a non-cancelable dialog both appear and no request is
      // made.
      if (itemId == null)
      {
        Toast.makeText(context, "please select profession first", Toast.LENGTH_SHORT).show()
        showGetInDialog("Missing Information", "please select profession.",activity as StoreBottomNavigationActivity)
        return
      }

      // Example: itemId 3 gives the body {"store":{"job_role_id":"3"}}, so the id is sent as a
      // string.
      val storeObj= JSONObject()
      val filterObj = JSONObject()
      storeObj.put("job_role_id",itemId.toString())
      filterObj.put("store",storeObj)
      // The search reply comes back on the same live data, but ConsumeResponse parses only the
      // Store_filterJobList tag.
      storeBottomNavigationViewModel.Store_favSearch(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",filterObj)
      dismiss()

      dismiss()
    }
    if (v == jobRoleTv)
    {
      // Opens the picker over spList with this sheet as the callback. context!! throws if the
      // fragment is detached.
      CustomUI.normal_showDialog(context!!,jobRoleTv,spList,this,"",itemId)
    }
  }




  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
  {
    rootView = inflater.inflate(R.layout.store_filter_bottomsheet, container, false)
    // init() must run first because it assigns the view model and the token used by the fetch
    // below.
    init()
    storeBottomNavigationViewModel.Store_filterJobList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
    // The observer is tied to viewLifecycleOwner, so it stops receiving once the view is
    // destroyed.
    storeBottomNavigationViewModel.getDashLiveData().observe(viewLifecycleOwner, Observer<AsyncResponse> {
      response -> ConsumeResponse(response)
    })
    return rootView
  }

  // Sets the progress bar from the status. A null emission throws at the !!.
  private fun ConsumeResponse(asyncResponse: AsyncResponse?)
  {
    when(asyncResponse!!.responseStatus)
    {
      ResponseStatus.LOADING ->
      {
        showProgressbar(FilterPostJob_pb)
      }

      ResponseStatus.SUCCESS ->
      {
        dismissProgressbar(FilterPostJob_pb)
        // Other success tags only hide the bar.
        when (asyncResponse.successTag.toString()) {
          "Store_filterJobList" -> {
            showProgressbar(FilterPostJob_pb)
            val response_result = asyncResponse.result
            // If the result is missing, the !! throws. A body that is not JSON falls into the
            // catch below.
            val responseStr = response_result!!.body().toString()

            try
            {
              val jsnObj = JSONObject(responseStr)
              // optBoolean returns false when success is absent, so such a reply shows the error
              // dialog, with an empty message if msg is also absent.
              if (jsnObj.optBoolean("success"))
              {
                val rates_arry = jsnObj.getJSONArray("job_role")
                // An empty job_role array does not clear spList, so earlier roles remain
                // selectable.
                if (rates_arry.length() > 0)
                {
                  spList.clear()
                  var jsnObj1: JSONObject
                  for (i in 0 until rates_arry.length())
                  {
                    jsnObj1 = rates_arry.getJSONObject(i)
                    // A non-integer id throws into the catch, which keeps the rows added so far. A
                    // missing name becomes an empty string.
                    spList.add(SpinnerDataModel(jsnObj1.getInt("id"), jsnObj1.optString("name")))
                  }
                }
                dismissProgressbar(FilterPostJob_pb)
              }
              else
              {
                dismissProgressbar(FilterPostJob_pb)
                val err_msg = jsnObj.optString("msg")
                showGetInDialog("ERROR !!",  err_msg,activity as StoreBottomNavigationActivity)
              }
            }
            catch (e: JSONException)
            {
              e.printStackTrace()
              dismissProgressbar(FilterPostJob_pb)
            }
            // This runs after both the try and the catch, so the bar shown above always ends
            // hidden.
            dismissProgressbar(FilterPostJob_pb)
          }
        }
      }

      else ->
      {
        // Statuses other than LOADING and SUCCESS hide the bar and show a notice.
        dismissProgressbar(FilterPostJob_pb)
        Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_SHORT).show()
        print("")
      }
    }
  }





  // Prefs and the view model both come from the host activity, so these casts throw unless the
  // sheet is attached to a StoreBottomNavigationActivity.
  private fun init() {
    locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
    storeBottomNavigationViewModel=ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
    auth_token = locuMotiveSharedPrefrences?.authToken
    FilterPostJob_pb = rootView.findViewById(R.id.FilterPostJob_pb)
    llApply = rootView.findViewById(R.id.llApply)
    jobRoleTv = rootView.findViewById(R.id.jobRoleTv)
    rl_endAndstart = rootView.findViewById(R.id.rl_endAndstart)

    // The date range row is hidden, leaving the job role as the only filter.
    rl_endAndstart.visibility =View.GONE
    jobRoleTv.setOnClickListener(this)
    llApply.setOnClickListener(this)
  }

  private fun showProgressbar(bar: ProgressBar?)
  {
    bar?.let {
      bar.visibility = View.VISIBLE
    }

  }

  private fun dismissProgressbar(bar: ProgressBar?)
  {
    bar?.let {
      bar.visibility = View.GONE
    }
  }

  // Builds a non-cancelable alert in TimePickerTheme whose single Ok button closes it.
  private fun showGetInDialog(title: String, message: String, context: Context)
  {
    val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
    builder.setTitle(title)
    builder.setCancelable(false)
    builder.setMessage(message)
    builder.setNegativeButton("Ok") { di, _ -> di!!.dismiss() }
    builder.show()
  }




}
