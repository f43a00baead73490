/*
 * Shows a store's booked jobs in a swipe-to-refresh RecyclerView and rebuilds that list from JSON
 * replies that arrive through an activity-scoped view model. onCreateView inflates the layout and
 * calls initView, which has to run first because it sets the view model and preferences that the
 * request reads. It then asks for "booked_job" jobs, and pull-to-refresh sends the same request
 * again. Every reply goes through responseData, which picks a parser by successTag ("booked_job"
 * reads "job_role", "Store_BookedJobfilter" reads "locum"). Both parsers clear and refill the one
 * list given to the adapter, then update the count and the empty-state text.
 */
package app.com.locumotive.fragmentsStore.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.Store_BookedJobsAdapter
import app.com.locumotive.fragmentsStore.model.BookedJobsModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own listener for three things: clicks on back and filter, pull-to-refresh, and row
 * taps passed back by the adapter.
 */
class BookedJobsFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, CallBack_Seeker_Job_Apply
{   private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var ok_Img: ImageView
    private lateinit var llfilter_bookedJob: LinearLayout
    // Nullable until initView assigns it; the auth token read from it is forced with !!, so a
    // missing token throws before any request is sent.
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    lateinit var total_count: TextView
    private lateinit var rootView: View
    private lateinit var viewmodel: StoreBottomNavigationViewModel
    private lateinit var bookedJobRc: RecyclerView
    private var bookedJobsAdapter: Store_BookedJobsAdapter? = null
    // The adapter gets this same instance at creation, and the code never reassigns it; each parse
    // only clears it and refills it in place.
    private var bookedJobList: ArrayList<BookedJobsModel> = ArrayList()
    private lateinit var _nodataFoundTv: TextView
    private lateinit var swipe_refresh: SwipeRefreshLayout
    // Starts true and onRefresh only sets it true again, and no code in this class sets it false,
    // so onCreateView always sends the request.
    private var isSearch: Boolean = true

    // Both ids are forced non-null, so a row that reports a null id throws here. The first
    // argument goes into the bundle as "user_id" and the second as "job_id". The "booked_job"
    // extra is passed to the profile screen along with them.
    override fun Seeker_Job_Apply_ItemClicked(id: Int?, store_id: Int?) {
        val b = Bundle()
        b.putInt("user_id",id!!)
        b.putInt("job_id",store_id!!)
         b.putString("booked_job","Booked_Jobs")
        this.findNavController().navigate(R.id.action_bookedJobsFragment_to_storeLocumProfileFragment,b)
    }

    // Sends the same request as onCreateView; the spinner is only turned off in responseData. A
    // null device token passes as the text "null" because Kotlin's toString on a nullable gives
    // that.
    override fun onRefresh() {
        isSearch = true
        var mAuthKey = locuMotiveSharedPrefrences?.authToken
        viewmodel.getJobs(mAuthKey!!,locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android","booked_job",false)
    }

    // These are two separate checks rather than an else chain; only one can match, since back and
    // the filter row are different views.
    override fun onClick(v: View) {
        if (v == back) {
            Navigation.findNavController(back).popBackStack()
        }
        if (v == llfilter_bookedJob) {
            val fragment = Store_bookedJob_FilterBottomSheet()

            // fragmentManager is forced non-null, so this throws if the fragment is not attached.
            fragment.show(fragmentManager!!, fragment.tag)

        }
    }

    // The layout must be inflated before initView because initView finds every view inside
    // rootView.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_booked_jobs, container, false)
        initView()
        if (isSearch){
            var mAuthKey = locuMotiveSharedPrefrences?.authToken
            // By now initView has attached the observer, so the reply to this request reaches
            // responseData. Because the LiveData belongs to the activity, observing it may also
            // replay its last stored reply. That reply is ignored unless its tag matches one of
            // the two branches.
            viewmodel.getJobs(mAuthKey!!,locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android","booked_job", is_complet = false)
        }

        return rootView
    }

    private fun initView() {

        // Scoping the view model to StoreBottomNavigationActivity means the cast throws if the
        // fragment is hosted by any other activity.
        viewmodel = ViewModelProviders.of((activity as StoreBottomNavigationActivity))
            .get(StoreBottomNavigationViewModel::class.java)
        // The view model is scoped to the activity, so this LiveData is shared with other screens.
        // Every response arrives here and is routed by its successTag. The observer is tied to
        // the view and is removed with it.
        viewmodel.dashLiveData.observe(viewLifecycleOwner, Observer {
            responseData(it)
        })
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            activity as StoreBottomNavigationActivity
        )
        val bottomNavigationView: BottomNavigationView = (activity as StoreBottomNavigationActivity).findViewById(
            R.id.store_bottom_nav
        )
        // Hides the activity's bottom bar while this screen shows; nothing in this class makes it
        // visible again.
        bottomNavigationView.visibility = View.GONE

        ok_Img = rootView.findViewById(R.id.ok_Img)
        // INVISIBLE keeps the header icon's space in the layout so the title does not shift,
        // unlike GONE.
        ok_Img.visibility = View.INVISIBLE
        back = rootView.findViewById(R.id.camera_backImg)
        title = rootView.findViewById(R.id.camera_titleTv)
        title.text = "Booked Jobs"
        llfilter_bookedJob = rootView.findViewById(R.id.llfilter_bookedJob)
        swipe_refresh = rootView.findViewById(R.id.booked_jobs_swipe_refresh)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)
        total_count = rootView.findViewById(R.id.total_count)

        back.setOnClickListener(this)
        llfilter_bookedJob.setOnClickListener(this)

        bookedJobRc = rootView.findViewById(R.id.bookedJobRc)
        bookedJobRc.layoutManager = LinearLayoutManager(context)
        // context is forced non-null; the fragment itself is passed as the row-click callback that
        // leads to Seeker_Job_Apply_ItemClicked.
        bookedJobsAdapter = Store_BookedJobsAdapter(context = this.context!!, bookedJobList, this)
        bookedJobRc.adapter = bookedJobsAdapter
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
    }

    // Handles only SUCCESS and ERROR; any other status falls to the empty else and leaves the
    // views unchanged. This includes the refresh spinner.
    private fun responseData(it: AsyncResponse) {
        when (it.responseStatus) {
            ResponseStatus.SUCCESS -> {
                // A null tag becomes the text "null" here, which matches neither branch, so the
                // reply is dropped.
                when(it.successTag.toString()){
                    "booked_job" ->{
                        val strResponse = it.result!!.body().toString()
                        try {
                            val response = JSONObject(strResponse)
                            // optBoolean gives false when "success" is missing or not a boolean,
                            // so the else branch runs. There the count becomes "0" but the list
                            // and rows stay as they were.
                            val status = response.optBoolean("success")
                            if (status) {
                                bookedJobList.clear()
                                swipe_refresh.setRefreshing(false)

                                // A missing or non-array "job_role" becomes an empty array, so it
                                // shows the empty-state text and is not thrown as an error.
                                val dataArraya : JSONArray =
                                    try {
                                        response.getJSONArray("job_role")
                                    } catch (e: Exception) {
                                        JSONArray()
                                    }

                                if (dataArraya.length() > 0) {
                                    _nodataFoundTv.visibility = View.GONE
                                    bookedJobList.clear()

                                    // getInt, getString and getBoolean throw JSONException on a
                                    // missing key. The loop then stops at that row, and the list
                                    // keeps only the rows added before it.
                                    for (i in 0 until dataArraya.length()) {
                                        val jsonObject = dataArraya.getJSONObject(i)
                                        val id = jsonObject.getInt("id")
                                        val user_name = jsonObject.getString("user_name")
                                        // In this reply the id for the row's store field comes
                                        // from "user_id"; the filter reply reads "store_id"
                                        // instead.
                                        val store_id = jsonObject.getInt("user_id")
                                        val experience = jsonObject.getString("exprince")
                                        val job_rate = jsonObject.getString("job_rate")
                                        val job_date = jsonObject.getString("job_date")
                                        // Only this branch passes the date through
                                        // Utility.dateFormaterYYmd; the filter branch stores
                                        // job_date as received.
                                        val date =Utility.dateFormaterYYmd(job_date);

                                        val job_role = jsonObject.getString("job_role_name")
                                        val start_time = jsonObject.getString("open_time")
                                        val end_time = jsonObject.getString("close_time")
                                        val favorite_locum = jsonObject.getBoolean("favorite_locum")
                                        // org.json's getInt accepts a number or a numeric string
                                        // and drops the fraction, so a rating of 4.7 is stored as
                                        // 4.
                                        val rating = jsonObject.getInt("rating")
                                        val image = jsonObject.getString("image")
                                        val job_feed_id = jsonObject.getInt("job_feed_id")

                                        bookedJobList.add(
                                            BookedJobsModel(
                                                id,
                                                user_name,
                                                store_id,
                                                experience,
                                                job_rate,
                                                date,
                                                job_role,
                                                start_time,
                                                end_time,
                                                favorite_locum,
                                                rating,
                                                image,
                                                job_feed_id
                                            )
                                        )
                                    }
                                    _nodataFoundTv.visibility = View.GONE
                                    swipe_refresh.setRefreshing(false)
                                    bookedJobsAdapter?.notifyDataSetChanged()
                                } else {
                                    swipe_refresh.setRefreshing(false)
                                    _nodataFoundTv.visibility = View.VISIBLE
                                    _nodataFoundTv.text = "No jobs booked yet"
                                }
                                swipe_refresh.setRefreshing(false)

                                // Every row parsed here, so the array length is the list size. A
                                // row that fails to parse ends in the catch, which counts the list.
                                total_count.text = "" + dataArraya.length()
                            } else {
                                total_count.text = "0"
                                swipe_refresh.setRefreshing(false)
                            }

                        } catch (e: JSONException) {
                            // Also catches a body that is not a JSON object at all. The adapter is
                            // notified and the count is taken from the list, so rows parsed before
                            // the failure still show.
                            e.printStackTrace()
                            bookedJobsAdapter?.notifyDataSetChanged()
                            total_count.text = "" + bookedJobList.size
                            swipe_refresh.setRefreshing(false)
                        }

                    }
                    "Store_BookedJobfilter" -> {

                        // Parses the same way as "booked_job" but with different keys. It reads
                        // "locum" instead of "job_role", "price" instead of "job_rate" and
                        // "start_time"/"end_time" instead of "open_time"/"close_time".
                        val strResponse = it.result!!.body().toString()
                        try {
                            var response = JSONObject(strResponse)

                            // LiveData calls observers on the main thread, and runOnUiThread runs
                            // the action at once when already on that thread. So this and the
                            // later runOnUiThread blocks act as direct calls, in code order.
                            activity?.runOnUiThread(java.lang.Runnable {
                                bookedJobList.clear()

                            })

                            // When "success" is false, the server's "msg" goes into the
                            // empty-state view. optString returns an empty string if "msg" is
                            // absent, so the view can show blank.
                            var status = response.optBoolean("success")
                            if (status) {
                                swipe_refresh.setRefreshing(false)
                                bookedJobList.clear()



                                val dataArraya : JSONArray =
                                    try {
                                        response.getJSONArray("locum")
                                    } catch (e: Exception) {
                                        JSONArray()
                                    }

                                // Here the adapter is notified even when the array is empty, so
                                // rows cleared above also disappear from the screen.
                                if (dataArraya.length() > 0) {
                                    bookedJobList.clear()
                                    _nodataFoundTv.visibility = View.GONE

                                    for (i in 0 until dataArraya.length()) {
                                        val jsonObject = dataArraya.getJSONObject(i)
                                        val id = jsonObject.getInt("id")
                                        val user_name = jsonObject.getString("user_name")
                                        val store_id = jsonObject.getInt("store_id")
                                        // the filter response carries no experience field
                                        val experience = ""
                                        val job_rate = jsonObject.getString("price")
                                        val job_date = jsonObject.getString("job_date")
                                        val job_role = jsonObject.getString("job_role")
                                        val start_time = jsonObject.getString("start_time")
                                        val end_time = jsonObject.getString("end_time")
                                        val favorite_locum = jsonObject.getBoolean("favorite_locum")
                                        val rating = jsonObject.getInt("rating")
                                        val image = jsonObject.getString("image")
                                        val job_feed_id = jsonObject.getInt("job_feed_id")

                                        bookedJobList.add(
                                            BookedJobsModel(
                                                id,
                                                user_name,
                                                store_id,
                                                experience,
                                                job_rate,
                                                job_date,
                                                job_role,
                                                start_time,
                                                end_time,
                                                favorite_locum,
                                                rating,
                                                image,
                                                job_feed_id
                                            )
                                        )
                                    }
                                    _nodataFoundTv.visibility = View.GONE
                                    swipe_refresh.setRefreshing(false)

                                    activity?.runOnUiThread(java.lang.Runnable {
                                        bookedJobsAdapter?.notifyDataSetChanged()
                                    })
                                } else{

                                    activity?.runOnUiThread(java.lang.Runnable {
                                        bookedJobsAdapter?.notifyDataSetChanged()
                                    })
                                    swipe_refresh.setRefreshing(false)
                                    _nodataFoundTv.visibility = View.VISIBLE
                                    _nodataFoundTv.text = "No jobs booked yet"
                                }
                                activity?.runOnUiThread(java.lang.Runnable {
                                    bookedJobsAdapter?.notifyDataSetChanged()
                                })
                                swipe_refresh.setRefreshing(false)

                                // Shows the array length, matching the list size because any row
                                // that fails to parse jumps to the catch before this line.
                                total_count.text = "" + dataArraya.length()

                            }else {
                                total_count.text="0"
                                activity?.runOnUiThread(java.lang.Runnable {
                                    bookedJobsAdapter?.notifyDataSetChanged()
                                })
                                swipe_refresh.setRefreshing(false)
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = response.optString("msg")
                            }
                            activity?.runOnUiThread(java.lang.Runnable {
                                bookedJobsAdapter?.notifyDataSetChanged()
                            })

                        } catch (e: JSONException) {
                            // Same recovery as the "booked_job" catch: the count comes from the
                            // rows added to the list before the failure.
                            e.printStackTrace()
                            bookedJobsAdapter?.notifyDataSetChanged()
                            total_count.text = "" + bookedJobList.size

                            swipe_refresh.setRefreshing(false)
                        }




                    }
                }

            }
            ResponseStatus.ERROR -> {
                // Stops the spinner before anything else so a failed refresh does not leave it
                // running.
                swipe_refresh.setRefreshing(false)
                // error messages may be of the form "code$body"
                if (it.error.toString().contains("$")) {
                    // Splits the message on "$". For example, "404$Not Found" gives the title
                    // "Error Code: 404" and the body "Not Found". With "500$a$b", only "a" is
                    // shown as the body.
                    val aa = it.error!!.message!!.toString().split("$")
                    val error_code = aa[0]
                    val error_body = aa[1]
                    // The dialog is only shown while a context exists; if the fragment is
                    // detached, the error is dropped silently.
                    context?.let { it1 ->
                        showGetInDialog(
                            "Error Code: $error_code",
                            error_body,
                            it1
                        )
                    }
                } else {
                    // Without a code, a fixed title is used, and a null message shows as the text
                    // "null".
                    context?.let { it1 -> showGetInDialog("ERROR !!", it.error!!.message.toString(), it1) }
                }
            }
            else -> {}
        }
    }
}
