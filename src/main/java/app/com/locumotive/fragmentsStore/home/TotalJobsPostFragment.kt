/*
 * Shows a store's posted jobs in a list with a count and a no-data message, and reloads them on
 * pull-to-refresh. onCreateView first runs initView, which takes the activity-scoped
 * StoreBottomNavigationViewModel, subscribes responseData to its dashLiveData and wires the views.
 * It then asks the view model for jobs with the "total_job_post" argument. responseData picks a
 * parser by the response's successTag: "total_job_post" reads a "job_role" array and
 * "Store_total_jobJob_filter" reads "job_feed", and each refills the shared postJobList and sets
 * the count text. Errors stop the refresh spinner and open a dialog.
 */
package app.com.locumotive.fragmentsStore.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.Store_TotalJobsAdapter
import app.com.locumotive.fragmentsStore.model.TotalJobsModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import app.com.locumotive.utility.observeNew

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click and refresh listener, so onClick tells the buttons apart by comparing the
 * clicked view against the stored view fields.
 */
class TotalJobsPostFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Obtained with the hosting StoreBottomNavigationActivity as scope, so it is the same instance
     * any other fragment of that activity gets for this class.
     */
    private lateinit var viewmodel: StoreBottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Handed to the adapter in initView; each response clears or refills this list and then calls
     * notifyDataSetChanged on the adapter.
     */
    private var postJobList=ArrayList<TotalJobsModel>()
    /**
     * Gates the fetch in onCreateView; onRefresh also sets it to true.
     */
    private var isSearch = true
    private var storeTotalJobsAdapter: Store_TotalJobsAdapter? = null
    private lateinit var rootView: View
    private lateinit var llfilter_totalJob: LinearLayout
    private lateinit var ok_Img: ImageView
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var total_count: TextView
    private lateinit var _nodataFoundTv: TextView
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var jobPostRc: RecyclerView

    /**
     * Called by swipe_refresh on a pull; it repeats the request made in onCreateView, and
     * responseData turns the spinner off on each handled outcome.
     */
    override fun onRefresh() {
        isSearch = true
        viewmodel.getJobs(
            locuMotiveSharedPrefrences?.authToken!!,
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
            "Android",
            "total_job_post",
            false
        )
    }

    override fun onClick(v: View?) {
        if (v == back) {
            // Pops the navigation back stack found from the back button's view.
            Navigation.findNavController(back).popBackStack()
        }

        if (v == llfilter_totalJob) {
            // fragmentManager is forced non-null, so a tap while the fragment is detached throws.
            var myBottomSheetFilter = Store_PostJobBottomSheetFilter()
            myBottomSheetFilter.show(
                fragmentManager!!,
                myBottomSheetFilter.tag
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_total_jobs_post, container, false)
        // initView must run before getJobs: it assigns the lateinit viewmodel and
        // locuMotiveSharedPrefrences, which the call below reads.
        initView()
        if (isSearch) {
            // authToken is forced non-null, so a missing token throws here; the device token goes
            // through a string template, so a null one is sent as the text "null".
            viewmodel.getJobs(
                locuMotiveSharedPrefrences?.authToken!!,
                "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                "Android",
                "total_job_post",
                false
            )
        }
        return rootView
    }

    private fun initView() {
        viewmodel = ViewModelProviders.of(activity as StoreBottomNavigationActivity)
            .get(StoreBottomNavigationViewModel::class.java)

        // The observer is tied to this view's lifecycle. LiveData hands the latest stored
        // value to a new active observer, so the value held before this view was created is
        // skipped.
        viewmodel.dashLiveData.observeNew(viewLifecycleOwner) { responseData(it) }

        //SharePrefrence
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility =
            View.GONE
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // INVISIBLE rather than GONE keeps the header's layout space for the hidden icon.
        ok_Img.visibility = View.INVISIBLE
        back = rootView.findViewById(R.id.camera_backImg)
        title = rootView.findViewById(R.id.camera_titleTv)
        title.text = "Your Job Posts"
        llfilter_totalJob = rootView.findViewById(R.id.llfilter_totalJob)
        back.setOnClickListener(this)
        llfilter_totalJob.setOnClickListener(this)
        total_count = rootView.findViewById(R.id.total_count)
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
        swipe_refresh = rootView.findViewById(R.id.total_jobs_swipe_refresh)
        // Pulls are handled by this fragment's onRefresh.
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)

        jobPostRc = rootView.findViewById(R.id.jobPostRc)
        jobPostRc.layoutManager = LinearLayoutManager(context)
        // context is forced non-null, so this throws if the fragment is detached; the adapter
        // receives postJobList, the list that responseData changes.
        storeTotalJobsAdapter = Store_TotalJobsAdapter(context!!, postJobList)
        jobPostRc.adapter = storeTotalJobsAdapter
    }


    /**
     * Runs for each value delivered from dashLiveData, branching first on responseStatus and then
     * on successTag; other tags and statuses are ignored.
     */
    private fun responseData(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            ResponseStatus.SUCCESS -> {
                when ("${asyncResponse.successTag}") {
                    "total_job_post" -> {
                        // The body is turned into text through a template, so a null body becomes
                        // "null", which JSONObject rejects with a JSONException; the catch below
                        // then only stops the spinner.
                        val responseBody = "${asyncResponse.result!!.body()}"
                        try {
                            val jsonObject = JSONObject(responseBody)
                            // optBoolean yields false when "success" is missing, so such a
                            // response takes the else branch: count "0" and the no-data text, with
                            // postJobList and the adapter left as they were.
                            if (jsonObject.optBoolean("success")) {
                                swipe_refresh.isRefreshing = false
                                // getJSONArray throws when "job_role" is missing; the
                                // JSONException skips the rest, so the count text is not updated.
                                val jsonArray = jsonObject.getJSONArray("job_role")
                                if (jsonArray.length()>0) {
                                    _nodataFoundTv.visibility = View.GONE
                                    // The list is cleared for every response. An empty response
                                    // also shows the no-data text.
                                    postJobList.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val data_jobject = jsonArray.getJSONObject(i)
                                        // A field missing from any item throws mid-loop, leaving
                                        // the items added so far in the list without a
                                        // notifyDataSetChanged.
                                        postJobList.add(
                                            TotalJobsModel(
                                                data_jobject.getInt("id"),
                                                data_jobject.getString("num_of_vacancies"),
                                                data_jobject.getString("job_rate"),
                                                Utility.dateFormaterYYmd(data_jobject.getString("job_date")),
                                                data_jobject.getString("job_role_name"),
                                                data_jobject.getString("open_time"),
                                                data_jobject.getString("close_time")
                                            )
                                        )
                                    }
                                    swipe_refresh.isRefreshing = false
                                    storeTotalJobsAdapter?.notifyDataSetChanged()
                                    _nodataFoundTv.visibility = View.GONE
                                } else {
                                    postJobList.clear()
                                    storeTotalJobsAdapter?.notifyDataSetChanged()
                                    swipe_refresh.isRefreshing = false
                                    _nodataFoundTv.visibility = View.VISIBLE
                                    _nodataFoundTv.text = "No jobs posted yet"
                                }
                                swipe_refresh.isRefreshing = false
                                // Shows the number of items received, e.g. three jobs give "3".
                                total_count.text=""+jsonArray.length()
                            } else {
                                total_count.text="0"
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = "No jobs posted yet"
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            swipe_refresh.isRefreshing = false
                        }
                    }

                    "Store_total_jobJob_filter" -> {
                        val responseBody = "${asyncResponse.result!!.body()}"
                        try {
                            val jsonObject = JSONObject(responseBody)
                            // When responseData already runs on the UI thread, runOnUiThread runs
                            // this block at once, so the list is empty before parsing starts.
                            activity?.runOnUiThread {
                                if (postJobList.isNotEmpty()) {
                                    postJobList.clear()
                                }
                            }
                            if (jsonObject.optBoolean("success")) {
                                swipe_refresh.isRefreshing = false
                                // A missing "job_feed" falls back to an empty array, so the server
                                // message is shown instead of a JSONException.
                                val jsonArray = try {
                                    jsonObject.getJSONArray("job_feed")
                                } catch (e: Exception) {
                                    JSONArray()
                                }
                                if (jsonArray.length() > 0) {
                                    if (postJobList.isNotEmpty()) {
                                        postJobList.clear()
                                    }
                                    _nodataFoundTv.visibility = View.GONE
                                    for (i in 0 until jsonArray.length()) {
                                        val data_jobject = jsonArray.getJSONObject(i)
                                        // Items in this feed use job_role, start_time and end_time
                                        // where the other tag uses job_role_name, open_time and
                                        // close_time; both fill the same TotalJobsModel positions.
                                        postJobList.add(
                                            TotalJobsModel(
                                                data_jobject.getInt("id"),
                                                data_jobject.getString("num_of_vacancies"),
                                                data_jobject.getString("job_rate"),
                                                Utility.dateFormaterYYmd(data_jobject.getString("job_date")),
                                                data_jobject.getString("job_role"),
                                                data_jobject.getString("start_time"),
                                                data_jobject.getString("end_time")
                                            )
                                        )
                                    }
                                    swipe_refresh.isRefreshing = false
                                    activity?.runOnUiThread {
                                        storeTotalJobsAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    activity?.runOnUiThread {
                                        storeTotalJobsAdapter?.notifyDataSetChanged()
                                    }
                                    swipe_refresh.isRefreshing = false
                                    _nodataFoundTv.visibility = View.VISIBLE
                                    // Shows the server's "message" instead of the fixed text used
                                    // by the other tag.
                                    _nodataFoundTv.text = jsonObject.optString("message")
                                }
                                activity?.runOnUiThread {
                                    storeTotalJobsAdapter?.notifyDataSetChanged()
                                }
                                swipe_refresh.isRefreshing = false
                                // Same count rule as the other tag: five filtered jobs give "5",
                                // an empty feed gives "0".
                                total_count.text=""+jsonArray.length()
                            } else {
                                activity?.runOnUiThread {
                                    storeTotalJobsAdapter?.notifyDataSetChanged()
                                }
                                total_count.text="0"
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = jsonObject.optString("message")
                            }
                            activity?.runOnUiThread {
                                storeTotalJobsAdapter?.notifyDataSetChanged()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            swipe_refresh.isRefreshing = false
                        }
                    }
                    else -> {

                    }
                }
            }

            ResponseStatus.ERROR -> {
                // The spinner stops before either dialog is shown.
                swipe_refresh.isRefreshing = false
                // Coded errors arrive as "code$message"
                if ("${asyncResponse.error}".contains("\$")) {
                    // Example: an error message "E7$Not found" splits into code "E7" and text "Not
                    // found"; any part after a second $ is dropped. The check above reads the
                    // error's string form, while this split reads its message.
                    val responseMSG = asyncResponse.error!!.message!!.split("\$")
                    val errorcode = responseMSG[0]
                    val errorMSG = responseMSG[1]
                    // context?.let skips the dialog when the fragment is no longer attached.
                    context?.let {
                        showGetInDialog(
                            "Error Code: " + errorcode,
                            errorMSG,
                            it
                        )
                    }
                } else {
                    // Errors without a $ separator show their whole message under a generic title.
                    context?.let {
                        showGetInDialog(
                            "ERROR !!",
                            "${asyncResponse.error!!.message}",
                            it
                        )
                    }
                }
            }

            else -> {
            }
        }
    }
}
