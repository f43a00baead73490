/*
 * Shows a store's pending jobs in a swipe-to-refresh list and lets the store remove a job or send
 * a new price for one. initView wires the views, subscribes to the activity-scoped view model's
 * dashLiveData and asks for "pending_job". Every reply comes back through responseData, which
 * picks a branch by success tag: rebuild the rows, report a price update, drop a removed row, or
 * load search results. Row actions come back through the callback interfaces this class
 * implements, and jobFeedList is the same list the JobFeedAdapter draws, so it is edited in place
 * and then notified.
 */
package app.com.locumotive.fragmentsStore.home

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.OnAddJobPrice
import app.com.locumotive.callBack.OnDeletePost
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.JobFeedAdapter
import app.com.locumotive.fragmentsStore.adapters.StorePendingJobsAdapter
import app.com.locumotive.fragmentsStore.model.PendingJobsModel
import app.com.locumotive.fragmentsStore.model.Store_MyFeed_Model
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements four adapter callback interfaces so that JobFeedAdapter can report row clicks,
 * removal requests, price requests and deletions back to this fragment, and the refresh listener
 * so that the pull gesture reloads the list.
 */
class PendingJobsFragment : BaseFragment(),View.OnClickListener,CallBack,CallBack_Extra,OnAddJobPrice,OnDeletePost
    , SwipeRefreshLayout.OnRefreshListener {

    // Empties the list and redraws it before asking again, so old rows are gone while the spinner
    // runs. The new rows arrive later through dashLiveData under the "pending_job" tag.
    override fun onRefresh() {
        jobFeedList.clear()
        jobfeedAdapter?.notifyDataSetChanged()
        isSearch = true
        // Same request as the first load in initView. The auth token must be non-null, because the
        // double-bang throws otherwise.
        viewmodel.getJobs(locuMotiveSharedPrefrences?.authToken!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", "pending_job", false)
    }

    private lateinit var rootView:View
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var storePendingJobsAdapter: StorePendingJobsAdapter
    private var jobfeedAdapter: JobFeedAdapter? = null
    private lateinit var back:ImageView
    private lateinit var llfilter_pendingJob:LinearLayout
    private lateinit var ok_Img:ImageView
    private lateinit var title:TextView
    private lateinit var _nodataFoundTv:TextView
    private lateinit var total_count:TextView
    // Row index of a pending removal. It is set in ItemClicked(pos, name) before the confirm
    // dialog opens and is read when the "store_remove_job" reply succeeds, so that reply must
    // follow a row click.
    private var itempostion:Int?=null
    private lateinit var viewmodel: StoreBottomNavigationViewModel
    private lateinit var storePendingJobRc:RecyclerView
    private var pendingJobList=java.util.ArrayList<PendingJobsModel>()
    // The only instance handed to JobFeedAdapter. It is never reassigned, so every clear or add
    // here followed by notifyDataSetChanged is what the list shows.
    private var jobFeedList=java.util.ArrayList<Store_MyFeed_Model>()
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private var isSearch:Boolean=true


    // Compares the clicked view with the stored views, so both checks run on each click. Only back
    // and the filter row register this listener.
    override fun onClick(v: View?) {
        if (v==back)
        {
            Navigation.findNavController(back).popBackStack()
        }
        if (v==llfilter_pendingJob)
        {
            val sheet=Store_pending_FilterBottomSheet()
            // The double-bang needs the fragment to still be attached when the filter row is
            // tapped.
            sheet.show(fragmentManager!!,sheet.tag)
        }
    }

    // initView reads rootView, so the inflate must come before it.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=inflater.inflate(R.layout.fragment_pending_jobs, container, false)
        initView()
        return rootView
    }

    private fun initView() {
          // The view model is scoped to the activity, so other screens of
          // StoreBottomNavigationActivity share dashLiveData. That is why responseData switches on
          // successTag and ignores any tag it does not list.
          viewmodel= ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
          // Tied to the view's lifecycle, so replies stop reaching responseData once this view is
          // destroyed.
          viewmodel.dashLiveData.observe(viewLifecycleOwner, Observer {
              // Assumes dashLiveData never posts null, since the double-bang would throw.
              responseData(it!!)
          })
        locuMotiveSharedPrefrences=LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // Hides the host activity's bottom navigation while this screen is open. This fragment
        // never sets it visible again.
        var bottomview=(activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav)
        bottomview.visibility=View.GONE

        llfilter_pendingJob=rootView.findViewById(R.id.llfilter_pendingJob)
        ok_Img=rootView.findViewById(R.id.ok_Img)
        // INVISIBLE rather than GONE keeps the icon's space in the title bar, so the title does
        // not shift.
        ok_Img.visibility=View.INVISIBLE
        back=rootView.findViewById(R.id.camera_backImg)

        title=rootView.findViewById(R.id.camera_titleTv)

        title.text="Pending Jobs"

        total_count=rootView.findViewById(R.id.total_count)
        _nodataFoundTv=rootView.findViewById(R.id._nodataFoundTv)

        swipe_refresh=rootView.findViewById(R.id.pending_jobs_swipe_refresh)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)

        back.setOnClickListener(this)
        llfilter_pendingJob.setOnClickListener(this)
        storePendingJobRc=rootView.findViewById(R.id.storePendingJobRc)
        storePendingJobRc.layoutManager=LinearLayoutManager(context)
        // Built on pendingJobList but never set on the RecyclerView, which shows jobfeedAdapter
        // instead.
        storePendingJobsAdapter= StorePendingJobsAdapter(context!!,pendingJobList)
        // This fragment is passed as every listener the adapter takes, which is why it implements
        // the callback interfaces.
        jobfeedAdapter= JobFeedAdapter(context!!,jobFeedList,this,this,this,this)
        storePendingJobRc.adapter=jobfeedAdapter
        // First load. The result arrives asynchronously and is handled by the "pending_job" branch
        // of responseData.
        viewmodel.getJobs(locuMotiveSharedPrefrences?.authToken!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", "pending_job", false)

    }

    // Handles every reply posted to dashLiveData. SUCCESS goes to the branch matching successTag,
    // LOADING does nothing, and ERROR stops the spinner and shows a dialog.
    private fun responseData(asyncResponse: AsyncResponse) {
        when(asyncResponse.responseStatus)
        {
            ResponseStatus.SUCCESS -> {
                    when(asyncResponse.successTag.toString())
                    {
                        "pending_job"->{
                            // The reply body is parsed as JSON text. A JSONException is printed
                            // and caught below, so the screen keeps whatever state it had reached
                            // when the parse stopped.
                            var data=asyncResponse.result!!.body().toString()
                            try {
                                var jsonObject=JSONObject(data)
                                // Clears only after the body parsed, so a reply that is not JSON
                                // leaves the old rows in place.
                                jobFeedList.clear()
                                if (jsonObject.optBoolean("success"))
                                {
                                        swipe_refresh.isRefreshing=false
                                        var jsonArray=JSONArray()
                                        // A reply with no "job_role" array keeps the empty array,
                                        // which leads to the no-data branch showing the server's
                                        // "msg".
                                        try {
                                                 jsonArray=jsonObject.getJSONArray("job_role")
                                        }catch (e:Exception){}

                                         if (jsonArray.length()>0){
                                                 _nodataFoundTv.visibility=View.GONE
                                                      jobFeedList.clear()
                                                      for (i in 0 until jsonArray.length())
                                                      {

                                                          var jsonObject_data=jsonArray.getJSONObject(i)
                                                                  // Entries whose "num_of_vacancies" is exactly the
                                                                  // string "0" get no row. The count set below uses
                                                                  // the number of rows added, so with 5 entries of
                                                                  // which 2 are "0", 3 rows are shown and the counter
                                                                  // reads 3.
                                                                  if (jsonObject_data.optString("num_of_vacancies")!="0")
                                                                  {
                                                                      var job_role_id=jsonObject_data.optString("job_apply_id")
                                                                      // getInt throws JSONException when "id" or "count"
                                                                      // is missing or not a number. That ends the loop in
                                                                      // the outer catch, without the notify or count
                                                                      // update that follow.
                                                                      var id=jsonObject_data.getInt("id")
                                                                      var job_role_name=jsonObject_data.optString("job_role_name")
                                                                      // Rows built here always carry job_id 0.
                                                                      var job_id=0
                                                                      var job_date=Utility.dateFormater(jsonObject_data.optString("date"))
                                                                      var from=jsonObject_data.optString("open_time")
                                                                      var to=jsonObject_data.optString("close_time")
                                                                      var price=jsonObject_data.optString("job_rate")
                                                                      var locum_needed=jsonObject_data.optString("num_of_vacancies")
                                                                      // optBoolean gives false when "favorite_locum" is
                                                                      // absent.
                                                                      var favorite_locum=jsonObject_data.optBoolean("favorite_locum")
                                                                      var count=jsonObject_data.getInt("count")
                                                                      jobFeedList.add(
                                                                          Store_MyFeed_Model(
                                                                              job_role_id,
                                                                              id,
                                                                              job_role_name,
                                                                              job_id,
                                                                              job_date,
                                                                              from,
                                                                              to,
                                                                              price,
                                                                              locum_needed,
                                                                              favorite_locum,
                                                                              count
                                                                          )
                                                                      )
                                                                  }
                                                               }


                                                      _nodataFoundTv.visibility=View.GONE
                                                      swipe_refresh.isRefreshing=false
                                                      jobfeedAdapter?.notifyDataSetChanged()

                                         }
                                         else{
                                                // An empty array shows the server's "msg" text in
                                                // place of rows.
                                                swipe_refresh.isRefreshing=false
                                                _nodataFoundTv.visibility=View.VISIBLE
                                                _nodataFoundTv.setText(jsonObject.optString("msg"))
                                             }
                                    swipe_refresh.isRefreshing=false
                                          // Uses the number of rows added, which is 0 after the
                                          // empty-array branch.
                                          total_count.setText(jobFeedList.size.toString())
                                }
                                else{
                                        // success false: the list was already cleared above, so
                                        // the notify draws an empty list and the counter is forced
                                        // to "0".
                                        swipe_refresh.isRefreshing=false
                                        jobfeedAdapter?.notifyDataSetChanged()
                                        total_count.setText("0")
                                        _nodataFoundTv.visibility=View.VISIBLE
                                        _nodataFoundTv.setText(jsonObject.optString("msg"))

                                    }
                            }catch (e:JSONException){e.printStackTrace()}
                        }

                                "add_price"->{
                                    // The price reply only shows its "msg", success or not. The
                                    // list is not reloaded, so a row keeps its old price until the
                                    // next refresh.
                                    var data=asyncResponse.result!!.body().toString()
                                    try {
                                        var jsonObject=JSONObject(data)
                                        swipe_refresh.isRefreshing=false
                                        if (jsonObject.optBoolean("success"))
                                        {
                                            message(context!!,jsonObject.optString("msg"))
                                        }
                                        else{
                                            message(context!!,jsonObject.optString("msg"))
                                        }
                                    }catch (e:JSONException){e.printStackTrace()}
                                }
                              "store_remove_job"->{
                                  // Removal reply. On success the adapter drops the row at the
                                  // index saved when the confirm dialog opened. total_count is not
                                  // changed here; onClick_of_delete_Post lowers it.
                                  var data=asyncResponse.result!!.body().toString()
                                  try {
                                      var jsonObject=JSONObject(data)
                                      swipe_refresh.isRefreshing=false
                                      if (jsonObject.optBoolean("success"))
                                      {
                                          message(context!!,jsonObject.optString("msg"))
                                          jobfeedAdapter?.deleteItem(itempostion!!)
                                      }
                                      else{
                                          message(context!!,jsonObject.optString("msg"))
                                      }
                                  }catch (e:JSONException){e.printStackTrace()}
                              }
                        "Store_pendingSearchfilter"->{
                            // Search results use another array, "locum", and other keys
                            // ("job_role", "job_date", "start_time", "end_time", "price"), and
                            // they never mark a row as favorite.
                            var data=asyncResponse.result!!.body().toString()
                            try {
                                var jsonObject=JSONObject(data)
                                // LiveData observers run on the main thread and runOnUiThread runs
                                // at once on that thread, so the clear happens before the parsing
                                // below. If the fragment has no activity, the clear is skipped.
                                activity?.runOnUiThread {
                                    jobFeedList.clear()
                                }
                                if (jsonObject.optBoolean("success"))
                                {
                                    swipe_refresh.isRefreshing=false
                                    var jsonArray=JSONArray()
                                    try {
                                        jsonArray=jsonObject.getJSONArray("locum")
                                    }catch (e:Exception){}

                                    if (jsonArray.length()>0){
                                        _nodataFoundTv.visibility=View.GONE
                                        // Set first to the raw array length and overwritten by the
                                        // row count below. For example, with 4 entries of which 1
                                        // has "0" vacancies, it reads 4 and then 3.
                                        total_count.text=jsonArray.length().toString()
                                        for (i in 0 until jsonArray.length())
                                        {

                                            var jsonObject_data=jsonArray.getJSONObject(i)
                                            if (jsonObject_data.optString("num_of_vacancies")!="0")
                                            {
                                                var job_role_id=jsonObject_data.optString("job_apply_id")
                                                var id=jsonObject_data.getInt("id")
                                                var job_role_name=jsonObject_data.optString("job_role")
                                                var job_id=0
                                                var job_date=Utility.dateFormater(jsonObject_data.optString("job_date"))
                                                var from=jsonObject_data.optString("start_time")
                                                var to=jsonObject_data.optString("end_time")
                                                var price=jsonObject_data.optString("price")
                                                var locum_needed=jsonObject_data.optString("num_of_vacancies")
                                                var favorite_locum=false
                                                var count=jsonObject_data.getInt("count")
                                                jobFeedList.add(
                                                    Store_MyFeed_Model(
                                                        job_role_id,
                                                        id,
                                                        job_role_name,
                                                        job_id,
                                                        job_date,
                                                        from,
                                                        to,
                                                        price,
                                                        locum_needed,
                                                        favorite_locum,
                                                        count
                                                    )
                                                )
                                            }
                                        }


                                        _nodataFoundTv.visibility=View.GONE
                                        swipe_refresh.isRefreshing=false
                                        activity?.runOnUiThread {
                                            jobfeedAdapter?.notifyDataSetChanged()
                                        }


                                    }
                                    else{
                                        activity?.runOnUiThread {
                                            jobfeedAdapter?.notifyDataSetChanged()
                                        }
                                        swipe_refresh.isRefreshing=false
                                        _nodataFoundTv.visibility=View.VISIBLE
                                        _nodataFoundTv.setText(jsonObject.optString("msg"))
                                    }
                                    activity?.runOnUiThread {
                                        jobfeedAdapter?.notifyDataSetChanged()
                                    }
                                    swipe_refresh.isRefreshing=false
                                    // Counts the rows actually added, so entries skipped for "0"
                                    // vacancies are not counted.
                                    total_count.setText(jobFeedList.size.toString())
                                }
                                else{
                                    // On failure the list was already cleared above, so this draws
                                    // it empty, but total_count keeps its previous value.
                                    activity?.runOnUiThread {
                                        jobfeedAdapter?.notifyDataSetChanged()
                                    }
                                    swipe_refresh.isRefreshing=false
                                    _nodataFoundTv.visibility=View.VISIBLE
                                    _nodataFoundTv.setText(jsonObject.optString("msg"))

                                }
                            }catch (e:JSONException){e.printStackTrace()}
                        }

              }

            }
            ResponseStatus.LOADING -> {
            }
            ResponseStatus.ERROR -> {
                swipe_refresh.isRefreshing=false
                // The check uses the throwable's toString, but the split uses its message. A
                // message such as "404$Not found" gives code "404" and text "Not found".
                if (asyncResponse.error.toString().contains("$")) {
                    val error: List<String> = asyncResponse.error!!.message!!.toString().split("$")
                    val Error_Code: String = error[0]
                    // Needs at least one "$" in the message itself, since index 1 must exist.
                    val Message: String = error[1]
                    if (context != null) {
                        context?.let {
                            showGetInDialog(
                                "Error Code: " + Error_Code.toString(),
                                Message.toString(),
                                context = it
                            )
                        }

                    }

                } else {
                    if (context != null) {
                        context?.let {
                            showGetInDialog(
                                "ERROR !!",
                                asyncResponse.error!!.message.toString(),
                                context = it
                            )
                        }
                    }

                }
            }
        }
    }

    // The int received is stored under "Store_id" and the interested-locum screen opens. A
    // navigate failure, such as an action that does not start from the current destination, is
    // printed instead of crashing.
    override fun ItemClicked(pos: Int) {

        val JobFeed_StoreId: Bundle = Bundle().also {
            it.putInt("Store_id", pos)
        }
        try {
            findNavController().navigate(
                R.id.action_homeFragmentStore_to_interestedLocumFragment,
                JobFeed_StoreId
            )
        }catch (e:Exception){e.printStackTrace()}

    }

    // Saves the row index for the removal reply and takes that row's id from jobFeedList, so pos
    // must be inside the current list. The name argument is not read.
    override fun ItemClicked(pos: Int, name: String) {
        itempostion=pos
        var Job_apply_id=jobFeedList.get(pos).id
        showMessageDialog("Alert","Do you want to remove this job !",context!!,Job_apply_id)
    }

    // Lowers the shown counter by one, for example "3" becomes "2". At "0" it returns early and
    // leaves the text unchanged, so the counter never goes below zero. The text must parse as an
    // Int.
    override fun onClick_of_delete_Post() {
        var count=total_count.text.toString()!!.toInt()
        val newCount = if(count==0) return else count-1
        total_count.text="${newCount}"
    }

    // The dialog cannot be dismissed by tapping outside it, so the user must pick Remove or
    // Cancel. Remove sends store_remove_job with the given id, and the reply is handled in
    // responseData under "store_remove_job".
    fun showMessageDialog(title:String,message:String,context:Context,JobFeed_id:Int?){
        val alertDialog= AlertDialog.Builder(context,R.style.TimePickerTheme)
        alertDialog.setTitle(title)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton("Remove"){dialogInterface, i ->
            viewmodel.store_remove_job(locuMotiveSharedPrefrences?.authToken!!,locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", JobFeed_id!!)
            dialogInterface.dismiss()

        }
        alertDialog.setNegativeButton("Cancel"){dailogInterface,i->
            dailogInterface.dismiss()
        }
        alertDialog.show()
    }

    override fun on_click_of_add_price(applyJobId: String) {
        showPriceUpdateDialog(applyJobId)
    }

    private fun showPriceUpdateDialog(applyJobId:String) {
        // Without a context the dialog is null, and the cast on the done button below then fails.
        val dialog= context?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.layout_price_update)
        // Set after setContentView so the dialog spans the screen width and fits its content
        // height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val _done=dialog?.findViewById<LinearLayout>(R.id._done) as LinearLayout
        val priceEditText:EditText=dialog!!.findViewById(R.id._emailEditext)

        _done.setOnClickListener {
            if (TextUtils.isEmpty(priceEditText.editableText.toString())){
                Toast.makeText(context,"Please enter your price",Toast.LENGTH_SHORT).show()
            }
            else{
                // Builds the nested body: for job "17" and typed "45" it sends
                // {"store":{"job_apply_id":"17","store_update_price":"45"}}, with the price
                // exactly as typed.
                val store=JsonObject()
                val data=JsonObject()
                store.addProperty("job_apply_id",applyJobId)
                store.addProperty("store_update_price",priceEditText.editableText.toString())
                data.add("store",store)

                // The reply comes back under the "add_price" tag and only shows its message.
                viewmodel.addLocumPrice(locuMotiveSharedPrefrences?.authToken!!,locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", data)
                // Closes only once a price has been sent, so the dialog stays open after the
                // empty-price toast.
                dialog.dismiss()
            }
        }
        // The view model is only called from the done click, so opening and cancelling the dialog
        // sends nothing.
        dialog.show()
    }

}
