/*
 * Runs the store-side home screen: the store's job feed in a RecyclerView, four dashboard
 * counters, and the handling of every reply and drawer selection that arrives through the
 * activity-scoped StoreBottomNavigationViewModel. When the view is created it asks the view model
 * for an isActive check. A successful reply triggers Store_MyFeeds, whose reply fills the list and
 * counters and then requests free_job_left, which in turn requests the store profile. Every reply,
 * error and drawer tap goes through the dashLiveData observer into setData, which branches on the
 * response status and its successTag. Removing a job takes two steps: an adapter callback opens a
 * confirmation dialog, and the "store_remove_job" reply deletes the row at the position remembered
 * from the click.
 */
package app.com.locumotive.fragmentsStore.home

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.OnAddJobPrice
import app.com.locumotive.callBack.OnDeletePost
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.HomeJOnFeedAdapter
import app.com.locumotive.fragmentsStore.model.Store_MyFeed_Model
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView

import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own click listener, swipe-refresh listener and the four callback targets the feed
 * adapter needs; initView passes this same instance to the adapter for each of those callbacks.
 */
class HomeFragmentStore : BaseFragment(), View.OnClickListener, CallBack, OnAddJobPrice, CallBack_Extra, SwipeRefreshLayout.OnRefreshListener, OnDeletePost {
    private lateinit var jobFeedRecyclerview: RecyclerView
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var storefilterImg: ImageView
    private lateinit var nodataFoundTv: TextView
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    /**
     * Holds jobFeedList by reference, so the reply branches change that list in place and then
     * call notifyDataSetChanged instead of giving the adapter a new list.
     */
    internal var jobfeedAdapter: HomeJOnFeedAdapter? = null
    internal var jobFeedList = ArrayList<Store_MyFeed_Model>()
    /**
     * Dashboard counters kept as decimal strings on the fragment instance, so they outlive a
     * recreated view. initView copies them into the labels before any network reply arrives, and
     * the Store_MyFeeds branch overwrites them from the server's optInt values, for example "4".
     */
    private var job_feed_count = "0"
    private var message_count = "0"
    private var booked_count = "0"
    private var pending_count = "0"
    private var payment_count = "0"
    /**
     * Adapter position of the row the user chose to remove. ItemClicked(pos, name) sets it, and
     * the "store_remove_job" reply reads it back, so only one pending removal is tracked at a
     * time.
     */
    private var itempostion: Int? = null
    /**
     * Read from shared preferences in initView. Most calls pass auth_token.toString(), which turns
     * a null token into the text "null". The remove dialog uses auth_token!! instead, which throws
     * on null.
     */
    private var auth_token: String? = null
    private lateinit var drawerImg: ImageView
    private lateinit var filterImg: ImageView
    private lateinit var postJobImg: ImageView
    private lateinit var lltotalJobs_store: LinearLayout
    private lateinit var llbookedJobs_store: LinearLayout
    private lateinit var llpendingjobs_store: LinearLayout
    private lateinit var lltotalPayment_store: LinearLayout
    private lateinit var totalJobPostTv: TextView
    private lateinit var bookedJobTv: TextView
    private lateinit var pendingJobTv: TextView
    private lateinit var totalPaymentTv: TextView
    private lateinit var storeHome_pb: ProgressBar
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var rootView: View
    /**
     * Built in setUpGoogleLogin and used only by the "Logout_User" branch to sign the Google
     * account out.
     */
    private var googleApiClient: GoogleSignInClient? = null
    /**
     * Holds the Rx subscriptions made in onCreateView. clear() in onDestroyView disposes them but
     * keeps the container usable, so the next onCreateView can add new ones to the same instance.
     */
    private val disposables = CompositeDisposable()

    /**
     * Adapter callback after a post is deleted. It lowers the Total Job Posts label by one,
     * parsing the label's current text, and stops at zero. Example: "3" becomes "2", and "0" stays
     * "0". The label must hold a plain integer, or toInt() throws NumberFormatException.
     */
    override fun onClick_of_delete_Post() {
        val jobPost=totalJobPostTv.text.toString().toInt()
        if (jobPost==0)
        {
            return
        }
        totalJobPostTv.text= (jobPost-1).toString()
    }

    /**
     * Adapter callback for removing a row. It records the position for the later reply and asks
     * for confirmation using that row's server id. The name argument is not read here, and
     * context!! requires the fragment to be attached.
     */
    override fun ItemClicked(pos: Int, name: String) {
        itempostion = pos
        val job_feed_id = jobFeedList[pos].id
        showMessageDialog("Alert", "Do you want to remove this job !", context!!, job_feed_id)
    }

    /**
     * Handles two one-shot flags on the hosting activity. If isPendingFragment is set, it opens
     * the interested-locum screen with the activity's storeId as "Store_id". The flag is cleared
     * only after navigate returns, so a navigation that throws is tried again on the next resume.
     * Otherwise, if isJobCalcelled is set, that flag is cleared first and then the cancel-job
     * screen opens.
     */
    override fun onResume() {
        super.onResume()

        if ((requireActivity() as StoreBottomNavigationActivity).isPendingFragment) {
            val bundle = Bundle()
            bundle.putInt("Store_id", (requireActivity() as StoreBottomNavigationActivity).storeId!!.toInt())

            try {
                findNavController().navigate(R.id.action_homeFragmentStore_to_interestedLocumFragment, bundle)
                (requireActivity() as StoreBottomNavigationActivity).isPendingFragment = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if ((requireActivity() as StoreBottomNavigationActivity).isJobCalcelled) {
                (requireActivity() as StoreBottomNavigationActivity).isJobCalcelled = false

                findNavController().navigate(R.id.action_homeFragmentStore_to_storeCancelJobFragment)
            }
        }
    }

    /**
     * Pull-to-refresh restarts the whole startup chain from the isActive check instead of
     * reloading the feed directly. Whichever reply branch runs next turns the spinner off.
     */
    override fun onRefresh() {
        storeBottomNavigationViewModel.isActive(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
    }

    /**
     * Adapter callback that opens the interested-locum screen. The int it receives is passed on
     * unchanged as the "Store_id" argument. Navigation exceptions, such as when this fragment is
     * no longer the current destination, are caught and printed.
     */
    override fun ItemClicked(pos: Int) {
        val bundle = Bundle()
        bundle.putInt("Store_id", pos)
        try {
            findNavController().navigate(R.id.action_homeFragmentStore_to_interestedLocumFragment, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches taps by comparing the view reference with each cached view. The checks are
     * separate ifs, but a given view matches at most one of them.
     */
    override fun onClick(v: View?) {


        if (v === drawerImg) {
            // Posts a SUCCESS response tagged "OpenDrawer" to the shared live data. setData has no
            // branch for that tag, so here it only hides the progress bar and stops the spinner.
            // Constants.isOpen then picks the action: true opens the drawer; false closes it and
            // sets the flag back to true, so the next tap opens it.
            storeBottomNavigationViewModel.dashLiveData.postValue(AsyncResponse.success(null, "OpenDrawer"))
            if (Constants.isOpen) openDrawer() else {
                closeDrawer()
                Constants.isOpen = true
            }
        }
        if (v === storefilterImg) {
            val bottomNavigation = StoreFilterBottomSheet()
            bottomNavigation.show(fragmentManager!!, bottomNavigation.tag)
        }
        if (v === postJobImg) {
            // The post-job icon shows the sheet directly. The "free_job_left_for_post" branch in
            // setData reaches the same sheet only after checking the remaining job allowance.
            // fragmentManager!! requires the fragment to be attached.
            val bottomNavigation = PostAJobsBottomSheetFragment()
            bottomNavigation.show(fragmentManager!!, bottomNavigation.tag)
        }
        if (v === lltotalJobs_store) {
            // Each dashboard tile opens the detail screen for its counter, using the NavController
            // found from the inflated root view.
            Navigation.findNavController(rootView).navigate(R.id.action_homeFragmentStore_to_totalJobsPostFragment)
        }
        if (v === llbookedJobs_store) {
            Navigation.findNavController(rootView).navigate(R.id.action_homeFragmentStore_to_bookedJobsFragment2)
        }
        if (v === llpendingjobs_store) {
            Navigation.findNavController(rootView).navigate(R.id.action_homeFragmentStore_to_pendingJobsFragment)
        }
        if (v === lltotalPayment_store) {
            Navigation.findNavController(rootView).navigate(R.id.action_homeFragmentStore_to_totalPaymentFragment)

        }

    }

    /**
     * Order matters here. initView must run first because it assigns
     * storeBottomNavigationViewModel, auth_token, the preferences and the adapter, and every call
     * below uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home_store, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(true)
        // Emits an empty label on updatedrawer. This is the same value the error and failure
        // branches send, and it stands until the free_job_left reply sets a package label.
        MyApplication.updatedrawer.onNext("")
        initView()
        setUpGoogleLogin()

        // The observer's owner is the fragment itself, whose lifecycle outlives its view. Removing
        // earlier observers first stops a recreated view from adding a second observer that would
        // run setData twice for each response.
        storeBottomNavigationViewModel.dashLiveData.removeObservers(this)
        // Starts the startup chain. Its reply comes back through dashLiveData and is handled in
        // setData.
        storeBottomNavigationViewModel.isActive(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
        storeBottomNavigationViewModel.dashLiveData.observe(this, Observer {
            // Responses delivered while the view is not RESUMED are dropped, not queued. A reply
            // that arrives while another screen is in front is never applied here.
            if (this.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(it)
            }
        })
        // A "refresh" signal reloads the feed directly with Store_MyFeeds and skips the isActive
        // check that onRefresh performs. Any other value is ignored.
        disposables.add(storeBottomNavigationViewModel.listenData.subscribe {
            if (it.toString() == "refresh") {
                storeBottomNavigationViewModel.Store_MyFeeds(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
            }

        })
        // Any emission on the notification subject redraws every row. The emitted value itself is
        // not read.
        disposables.add(MyApplication.getnoficationSubject().subscribe {
            jobfeedAdapter?.notifyDataSetChanged()
        })

        return rootView
    }

    /**
     * Disposes this view's subscriptions before the view goes away, so callbacks stop touching
     * views that no longer exist.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Builds a Google sign-in client with default options plus email, so that "Logout_User" can
     * sign the Google account out. No sign-in starts here.
     */
    private fun setUpGoogleLogin() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        googleApiClient = GoogleSignIn.getClient((activity as StoreBottomNavigationActivity), gso)
    }

    /**
     * Finds views, wires listeners and restores the counters. The view model comes from the
     * hosting activity's scope, so anything else that asks with this activity gets the same
     * instance, with the same live data and Rx streams.
     */
    private fun initView() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = BottomNavigationView.VISIBLE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken

        nodataFoundTv = rootView.findViewById(R.id.nodataFoundTv)
        storefilterImg = rootView.findViewById(R.id.storefilterImg)
        drawerImg = rootView.findViewById(R.id.drawerImg)
        filterImg = rootView.findViewById(R.id.filterImg)
        postJobImg = rootView.findViewById(R.id.postJobImg)
        // The shared filterImg is hidden on this screen; storefilterImg opens the store filter
        // sheet instead.
        filterImg.visibility = ImageView.GONE
        lltotalJobs_store = rootView.findViewById(R.id.lltotalJobs_store)
        llbookedJobs_store = rootView.findViewById(R.id.llbookedJobs_store)
        llpendingjobs_store = rootView.findViewById(R.id.llpendingjobs_store)
        lltotalPayment_store = rootView.findViewById(R.id.lltotalPayment_store)
        totalJobPostTv = rootView.findViewById(R.id.totalJobPostTv)
        bookedJobTv = rootView.findViewById(R.id.bookedJobTv)
        pendingJobTv = rootView.findViewById(R.id.pendingJobTv)
        storeHome_pb = rootView.findViewById(R.id.storeHome_pb)
        totalPaymentTv = rootView.findViewById(R.id.totalPaymentTv)
        swipe_refresh = rootView.findViewById(R.id.swipe_refresh)

        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)
        drawerImg.setOnClickListener(this)
        storefilterImg.setOnClickListener(this)
        postJobImg.setOnClickListener(this)
        lltotalJobs_store.setOnClickListener(this)
        llbookedJobs_store.setOnClickListener(this)
        llpendingjobs_store.setOnClickListener(this)
        lltotalPayment_store.setOnClickListener(this)

        jobFeedRecyclerview = rootView.findViewById(R.id.jobFeedRecyclerview)
        // Restores the counters saved on this fragment instance. A recreated view shows the last
        // known values until a new Store_MyFeeds reply arrives, and the empty checks fall back to
        // zero text.
        if (job_feed_count.isEmpty()) {
            totalJobPostTv.text = "0"
        } else {
            totalJobPostTv.text = job_feed_count

        }
        if (booked_count.isEmpty()) {
            bookedJobTv.text = "0"
        } else {
            bookedJobTv.text = booked_count

        }
        if (pending_count.isEmpty()) {
            pendingJobTv.text = "0"
        } else {
            pendingJobTv.text = pending_count
        }

        // payment_count holds an integer string. Example: "1250" becomes 1250.0 and is shown as "£
        // 1250.00". String.format uses the default locale, so the decimal separator follows the
        // device setting.
        if (payment_count.isEmpty()) {
            totalPaymentTv.text = "£ 0.00"
        } else {

            val total_payment_count = payment_count.toInt().toFloat()
            val str = String.format("%.2f", total_payment_count)
            totalPaymentTv.text = "£ " + str
        }
        jobFeedRecyclerview.layoutManager = LinearLayoutManager(context)
        // The adapter gets the shared list plus this fragment for each of its four callback slots.
        // context!! requires the fragment to be attached when the view is built.
        jobfeedAdapter = HomeJOnFeedAdapter(context!!, jobFeedList, this, this, this, this)
        jobFeedRecyclerview.adapter = jobfeedAdapter

    }

    /**
     * Reaches the drawer through a static reference on StoreBottomNavigationActivity, so that
     * reference must be set before a drawer tap arrives.
     */
    private fun openDrawer() {
        StoreBottomNavigationActivity.store_drawerLayout.openDrawer(Gravity.LEFT)
    }

    private fun closeDrawer() {
        StoreBottomNavigationActivity.store_drawerLayout.closeDrawers()
    }

    /**
     * Single handler for every response on dashLiveData. LOADING matters only for the
     * "HomeFragmentStore" tag. SUCCESS first hides the progress bar and spinner, then branches on
     * successTag: network tags parse the result's body text as JSON, and drawer item titles
     * navigate. ERROR blanks the drawer label and reports the failure.
     */
    private fun setData(it: AsyncResponse) {

        when (it.responseStatus) {
            ResponseStatus.LOADING -> {

                // For "HomeFragmentStore" this hides the progress bar and shows the swipe spinner
                // instead. A LOADING status with any other tag changes nothing.
                when (it.successTag.toString()) {
                    "HomeFragmentStore" -> {
                        dismissProgressbar(storeHome_pb)
                        swipe_refresh.isRefreshing = true
                    }
                }
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(storeHome_pb)
                swipe_refresh.isRefreshing = false
                when (it.successTag.toString()) {
                    "isActive" -> {
                        // result!! throws if a SUCCESS response carries no result.
                        // body().toString() must produce JSON text for the JSONObject constructor
                        // to accept it.
                        val jsonData = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(jsonData)
                            if (jsonObject.optBoolean("success")) {
                                storeBottomNavigationViewModel.Store_MyFeeds(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")

                            } else {

                                isActiveDialog(jsonObject.optString("msg"))
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "isActive_JobPost" -> {

                        // The same account check, made before posting a job. On success it asks
                        // how many job posts remain, and the "free_job_left_for_post" branch then
                        // chooses between the post sheet and the packages screen.
                        val jsonData = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(jsonData)
                            if (jsonObject.optBoolean("success")) {
                                storeBottomNavigationViewModel.free_job_left_for_post(locuMotiveSharedPrefrences?.authToken.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")

                            } else {

                                isActiveDialog(jsonObject.optString("msg"))
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "store_remove_job" -> {

                        // The server's msg is shown either way. On success, the row at itempostion
                        // is also removed through the adapter.
                        val jsonData = it.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(jsonData)
                            swipe_refresh.isRefreshing = false

                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(storeHome_pb)

                                message(context!!, jsonObject.optString("msg"))

                                // itempostion!! depends on ItemClicked(pos, name) having run
                                // first. The stored position is used as it is, so it points at the
                                // row as it was when clicked.
                                jobfeedAdapter?.deleteItem(itempostion!!)
                            } else {
                                dismissProgressbar(storeHome_pb)

                                message(context!!, jsonObject.optString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()

                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Store_main_feedfilter" -> {

                        // Handles a filtered feed reply. Unlike Store_MyFeeds, it keeps every
                        // entry, including those with zero vacancies, and leaves the counters
                        // alone. If success is true and there are no entries, the current list and
                        // the no-data label are left unchanged.
                        val jsonData = it.result!!.body().toString()
                        println(">>>>>>>>>>> search feed   $jsonData")
                        val listMessage = ArrayList<Any>()

                        try {
                            val jsonObject = JSONObject(jsonData)
                            swipe_refresh.isRefreshing = false
                            if (jsonObject.optBoolean("success")) {

                                var jobFeedArray = JSONArray()
                                try {
                                    // A missing or non-array "job_feed" is swallowed here, leaving
                                    // the empty array created above, which then takes the
                                    // no-entries path.
                                    jobFeedArray = jsonObject.getJSONArray("job_feed")
                                } catch (e: Exception) {
                                }
                                if (jobFeedArray.length() > 0) {
                                    nodataFoundTv.visibility = TextView.GONE

                                    jobFeedList.clear()

                                    val size = jobFeedArray.length()
                                    for (i in 0 until size) {
                                        val jsonObjectArr = jobFeedArray.getJSONObject(i)
                                        // id and count use getInt, so an entry missing either one
                                        // throws JSONException. The outer catch then leaves the
                                        // list holding only the entries parsed before it.
                                        val id: Int = jsonObjectArr.getInt("id")
                                        val job_role = jsonObjectArr.optString("job_role")
                                        val store_id = jsonObjectArr.optInt("store_id")
                                        val date = Utility.dateFormater(jsonObjectArr.optString("date"))
                                        val start_time = jsonObjectArr.optString("start_time")
                                        val end_time = jsonObjectArr.optString("end_time")
                                        val job_rate = jsonObjectArr.optString("job_rate")
                                        val num_of_vacancies = jsonObjectArr.optString("num_of_vacancies")
                                        val is_send_favorite_locum = jsonObjectArr.optBoolean("is_send_favorite_locum")
                                        val count = jsonObjectArr.getInt("count")

                                        val jobFeedModel = Store_MyFeed_Model("", id, job_role, store_id, date, start_time, end_time, job_rate, num_of_vacancies, is_send_favorite_locum, count)

                                        jobFeedList.add(jobFeedModel)

                                    }


                                    dismissProgressbar(storeHome_pb)
                                    activity?.runOnUiThread { jobfeedAdapter?.notifyDataSetChanged() }
                                }
                                dismissProgressbar(storeHome_pb)
                            } else {

                                // On success false, the list is emptied and the failure text is
                                // read from "message", while the other branches read "msg".
                                activity?.runOnUiThread { jobfeedAdapter?.notifyDataSetChanged() }

                                listMessage.clear()
                                jobFeedList.clear()
                                jobfeedAdapter?.notifyDataSetChanged()
                                dismissProgressbar(storeHome_pb)
                                nodataFoundTv.visibility = TextView.VISIBLE
                                nodataFoundTv.text = jsonObject.optString("message")
                            }
                            activity?.runOnUiThread { jobfeedAdapter?.notifyDataSetChanged() }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Store_MyFeeds" -> {
                        // Main feed reply. It rebuilds the list from "job_feed", refreshes the
                        // counters and the message count, and then always requests free_job_left,
                        // even after a parse failure, because that call sits outside the try.
                        val jsonData = it.result!!.body().toString()

                        println(">>>>>>>>>>> ddd   $jsonData")

                        try {
                            val jsonObject = JSONObject(jsonData)
                            swipe_refresh.isRefreshing = false
                            if (jsonObject.optBoolean("success")) {
                                swipe_refresh.isRefreshing = false

                                var jobFeedArray = JSONArray()

                                try {
                                    jobFeedArray = jsonObject.getJSONArray("job_feed")

                                } catch (e: Exception) {
                                }

                                if (jobFeedArray.length() > 0) {
                                    nodataFoundTv.visibility = TextView.GONE

                                    jobFeedList.clear()

                                    val size = jobFeedArray.length()
                                    for (i in 0 until size) {
                                        val jsonObjectArr = jobFeedArray.getJSONObject(i)

                                        // Entries whose num_of_vacancies text is exactly "0" are
                                        // skipped; a numeric 0 also comes back from optString as
                                        // "0". Example: entries with "0", "2" and a missing key
                                        // (optString gives "") keep the second and third.
                                        if (!jsonObjectArr.optString("num_of_vacancies").equals("0")) {

                                            val id: Int = jsonObjectArr.getInt("id")
                                            val job_role = jsonObjectArr.optString("job_role")
                                            val store_id = jsonObjectArr.optInt("store_id")
                                            val date = Utility.dateFormater(jsonObjectArr.optString("date"))
                                            val start_time = jsonObjectArr.optString("start_time")
                                            val end_time = jsonObjectArr.optString("end_time")
                                            val job_rate = jsonObjectArr.optString("job_rate")
                                            val num_of_vacancies = jsonObjectArr.optString("num_of_vacancies")
                                            val is_send_favorite_locum = jsonObjectArr.optBoolean("is_send_favorite_locum")
                                            val count = jsonObjectArr.getInt("count")
                                            val jobFeedModel = Store_MyFeed_Model("", id, job_role, store_id, date, start_time, end_time, job_rate, num_of_vacancies, is_send_favorite_locum, count)
                                            jobFeedList.add(jobFeedModel)
                                            nodataFoundTv.visibility = TextView.GONE
                                        }
                                    }

                                    dismissProgressbar(storeHome_pb)
                                    activity?.runOnUiThread { jobfeedAdapter?.notifyDataSetChanged() }


                                } else {

                                    // A successful reply with an empty feed clears the list and
                                    // shows the server's "message" text in the no-data label.
                                    jobFeedList.clear()
                                    jobfeedAdapter?.notifyDataSetChanged()
                                    swipe_refresh.isRefreshing = false
                                    dismissProgressbar(storeHome_pb)
                                    nodataFoundTv.visibility = TextView.VISIBLE
                                    nodataFoundTv.text = jsonObject.optString("message")
                                }
                                dismissProgressbar(storeHome_pb)
                                swipe_refresh.isRefreshing = false
                                // Counters use optInt, so a missing or non-numeric field becomes
                                // "0". The labels below are then updated from these fresh values.
                                job_feed_count = jsonObject.optInt("job_feed_count").toString()
                                message_count = jsonObject.optInt("message_count").toString()
                                booked_count = jsonObject.optInt("booked_count").toString()
                                pending_count = jsonObject.optInt("pending_count").toString()
                                payment_count = jsonObject.optInt("payment_count").toString()

                                /************set message count here ***************/
                                storeBottomNavigationViewModel.setNotificationCount(Integer.parseInt(message_count))


                                if (job_feed_count.isEmpty()) {
                                    totalJobPostTv.text = "0"
                                } else {
                                    totalJobPostTv.text = job_feed_count

                                }
                                if (booked_count.isEmpty()) {
                                    bookedJobTv.text = "0"
                                } else {
                                    bookedJobTv.text = booked_count

                                }
                                if (pending_count.isEmpty()) {
                                    pendingJobTv.text = "0"
                                } else {
                                    pendingJobTv.text = pending_count
                                }

                                if (payment_count.isEmpty()) {
                                    totalPaymentTv.text = "£ 0.00"
                                } else {

                                    val total_payment_count = payment_count.toInt().toFloat()
                                    val str = String.format("%.2f", total_payment_count)

                                    totalPaymentTv.text = "£ " + str
                                }

                            } else {
                                // On success false, the counters are still refreshed, except
                                // message_count, which keeps its previous value and is not sent to
                                // the view model again. The list is emptied and the server's
                                // "message" is shown.
                                job_feed_count = jsonObject.optInt("job_feed_count").toString()
                                booked_count = jsonObject.optInt("booked_count").toString()
                                pending_count = jsonObject.optInt("pending_count").toString()
                                payment_count = jsonObject.optInt("payment_count").toString()

                                if (job_feed_count.isEmpty()) {
                                    totalJobPostTv.text = "0"
                                } else {
                                    totalJobPostTv.text = job_feed_count

                                }
                                if (booked_count.isEmpty()) {
                                    bookedJobTv.text = "0"
                                } else {
                                    bookedJobTv.text = booked_count

                                }
                                if (pending_count.isEmpty()) {
                                    pendingJobTv.text = "0"
                                } else {
                                    pendingJobTv.text = pending_count
                                }

                                if (payment_count.isEmpty()) {
                                    totalPaymentTv.text = "£ 0.00"
                                } else {

                                    val total_payment_count = payment_count.toInt().toFloat()
                                    val str = String.format("%.2f", total_payment_count)

                                    totalPaymentTv.text = "£ " + str
                                }
                                jobFeedList.clear()
                                jobfeedAdapter?.notifyDataSetChanged()
                                swipe_refresh.isRefreshing = false
                                dismissProgressbar(storeHome_pb)
                                nodataFoundTv.visibility = TextView.VISIBLE
                                nodataFoundTv.text = jsonObject.optString("message")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                            swipe_refresh.isRefreshing = false
                        }
                        // Final step for this reply: asks for the remaining job allowance and
                        // package. The "free_job_left" branch handles the answer.
                        storeBottomNavigationViewModel.free_job_left(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")

                    }
                    "Total payments" -> {
                        // Drawer selections arrive as SUCCESS responses whose successTag is the
                        // item title. Each branch closes the drawer and navigates. navigate is
                        // wrapped because the NavController throws when the action is not valid
                        // from the current destination, for example after another navigation has
                        // already left this screen.
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_totalPaymentFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Logout" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            // The drawer's Logout item only sends the logout request. The local
                            // sign-out happens when the "Logout_User" reply reports success.
                            storeBottomNavigationViewModel.Logout(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
                            dismissProgressbar(storeHome_pb)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }

                    "Logout_User" -> {

                        val jsonData = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(jsonData)
                            // Clears stored preferences, starts MainActivity and finishes the
                            // store activity. It then signs out of Facebook and Google only if
                            // those SDKs still hold a session.
                            if (jsonObject.optBoolean("success")) {

                                locuMotiveSharedPrefrences?.clearSharedPrefrences()
                                startActivity(Intent(context, MainActivity::class.java))
                                (activity as StoreBottomNavigationActivity).finish()

                                //for facebook logout
                                if (AccessToken.getCurrentAccessToken() != null)
                                    LoginManager.getInstance().logOut()

                                //for google logout
                                if (GoogleSignIn.getLastSignedInAccount(context) != null) {
                                    // The completion listener is empty, so the outcome of the
                                    // Google sign-out is not acted on.
                                    googleApiClient?.signOut()?.addOnCompleteListener(OnCompleteListener { })
                                }
                                dismissProgressbar(storeHome_pb)
                                // context?.let shows the message only while the fragment is still
                                // attached, which matters because the activity has just been asked
                                // to finish.
                                context?.let { it1 -> message(it1, jsonObject.optString("msg")) }
                            } else {

                                dismissProgressbar(storeHome_pb)
                                // When the logout request fails, the user stays signed in and sees
                                // the server's msg under "ERROR !!".
                                context?.let { it1 -> showGetInDialog("ERROR !!", jsonObject.optString("msg"), it1) }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Settings" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_store_SettingsFragment)
                        } catch (e: Exception) {
                            dismissProgressbar(storeHome_pb)
                            e.printStackTrace()
                        }
                    }
                    "Notifications" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_store_NotificationFragment)
                        } catch (e: Exception) {
                            dismissProgressbar(storeHome_pb)
                            e.printStackTrace()
                        }
                    }
                    "CPD Courses" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_CETCourseFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "CPD Events" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_CETEventFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Reference One" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_referenceOneFragment_Store)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Reference Two" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_referenceTwoFragment_Store)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Packages" -> {
                        // Packages and Referral Code hide the progress bar only after navigate
                        // returns or in the catch, unlike the other drawer branches, which hide it
                        // before navigating.
                        closeDrawer()

                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_promoCodeFragment2)
                            dismissProgressbar(storeHome_pb)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }

                    "Referral Code" -> {
                        closeDrawer()
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_promoCodeFragment)
                            dismissProgressbar(storeHome_pb)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "free_job_left_for_post" -> {
                        // Decides where a post-job request leads. If job_left is above 0, the post
                        // sheet opens. At 0, the packages screen opens when package_name or
                        // subscription_status is empty or the text "null"; otherwise the sheet
                        // still opens. Example: job_left 0, package_name "X", subscription_status
                        // "" leads to the packages screen.
                        val jsonData = it.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(jsonData)
                            swipe_refresh.isRefreshing = false
                            if (jsonObject.optBoolean("success")) {
                                val job_left = jsonObject.getInt("job_left")
                                val package_name = jsonObject.getString("package_name")
                                val subscription_status = jsonObject.getString("subscription_status")

                                if (job_left > 0) {
                                    val bottomNavigation = PostAJobsBottomSheetFragment()
                                    bottomNavigation.show(fragmentManager!!, bottomNavigation.tag)

                                } else {
                                    // getString returns a JSON null as the text "null", which is
                                    // why that text is treated the same as an empty name.
                                    if (package_name == null || package_name.equals("null") || package_name.equals("")) {
                                        findNavController().navigate(R.id.action_homeFragmentStore_to_promoCodeFragment2)

                                    } else {
                                        if (subscription_status == null || subscription_status.equals("null") || subscription_status.equals("")) {
                                            findNavController().navigate(R.id.action_homeFragmentStore_to_promoCodeFragment2)

                                        } else {
                                            val bottomNavigation = PostAJobsBottomSheetFragment()
                                            bottomNavigation.show(fragmentManager!!, bottomNavigation.tag)


                                        }

                                    }
                                }
                            } else {

                                // If the allowance check itself reports failure, the store is sent
                                // to the packages screen.
                                findNavController().navigate(R.id.action_homeFragmentStore_to_promoCodeFragment2)
                            }

                        } catch (e: Exception) {
                            // Catches missing keys from getInt or getString as well as navigation
                            // failures; both are only printed.
                            e.printStackTrace()
                        }

                    }
                    "StoreProfile" -> {
                        // Last step of the startup chain. If the profile holds a usable image URL,
                        // it is saved to preferences and "s" is emitted on updateProfileImage so
                        // listeners reload the picture.
                        val jsonData = it.result!!.body().toString()
                        var imgUrl: String
                        try {
                            val jsonObject = JSONObject(jsonData)
                            if (jsonObject.optBoolean("success")) {
                                val jobject: JSONObject
                                // "user" is read as text and parsed again as its own object, so a
                                // missing user gives an empty string, the JSONObject constructor
                                // throws, and the catch prints it.
                                val userObject = jsonObject.optString("user")
                                jobject = JSONObject(userObject)
                                if (Utility.isValidString(jobject.optString("image"))) {
                                    imgUrl = jobject.optString("image")

                                    locuMotiveSharedPrefrences?.storeProfileImg = imgUrl
                                    MyApplication.updateProfileImage.onNext("s")

                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    "E-Magazine" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_store_E_MagazineFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Total Job Posts" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_totalJobsPostFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Pending Jobs" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_pendingJobsFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Booked Jobs" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_bookedJobsFragment2)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Cancel job" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_storeCancelJobFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Favourites" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_store_FavoriteLocumFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Saved Cards" -> {
                        closeDrawer()
                        dismissProgressbar(storeHome_pb)
                        try {
                            val args = Bundle()
                            args.putBoolean("Home_saveCard", true)

                            findNavController().navigate(R.id.action_homeFragmentStore_to_savedCardsFragment, args)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "Payment history" -> {
                        closeDrawer()
                        try {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_store_PaymentHistoryFragment)
                            dismissProgressbar(storeHome_pb)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(storeHome_pb)
                        }
                    }
                    "free_job_left" -> {
                        // Sets the drawer's package label and stores the Stripe id, then asks for
                        // the store profile. "Per Booking" maps to "Pay-as-you-go" and "Unlimited
                        // Packages" to "Unlimited Package", ignoring case. Any other name emits
                        // nothing. A failure or parse error emits "" to blank the label.
                        val jsonData = it.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(jsonData)
                            println(">>>>>>>>packagename $jsonObject")

                            if (jsonObject.optBoolean("success")) {
                                val job_left = jsonObject.getInt("job_left")
                                val stripe_id = jsonObject.getString("stripe_id")
                                val package_name = jsonObject.getString("package_name")
                                // A non-empty name that is not "null" is checked against both
                                // known package names; since the two checks are separate ifs, at
                                // most one of them matches.
                                if (package_name.isNotEmpty() && !package_name.equals("null")) {
                                    if (package_name.equals("Per Booking", ignoreCase = true)) {
                                        MyApplication.updatedrawer.onNext("Pay-as-you-go")

                                    }
                                    if (package_name.equals("Unlimited Packages", ignoreCase = true)) {
                                        MyApplication.updatedrawer.onNext("Unlimited Package")

                                    }
                                }
                                // The preferences object is dereferenced with !!, so it must
                                // already have been set by initView.
                                locuMotiveSharedPrefrences!!.stripeId = stripe_id

                                storeBottomNavigationViewModel.getStoreProfile(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
                            } else {
                                MyApplication.updatedrawer.onNext("")
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            MyApplication.updatedrawer.onNext("")
                        }

                    }
                }
            }
            // ERROR for any tag blanks the drawer label, hides the progress bar and stops the
            // spinner before reporting.
            ResponseStatus.ERROR -> {
                MyApplication.updatedrawer.onNext("")
                dismissProgressbar(storeHome_pb)
                swipe_refresh.isRefreshing = false
                // Errors containing "$" are split into a code and a message: "401$Unauthorized"
                // gives code "401" and message "Unauthorized". The presence check uses the error's
                // toString(), but the split uses its message, which must also contain the "$".
                if (it.error.toString().contains("$")) {
                    val errorArr = it.error!!.message!!.split("$")
                    val statusCode = errorArr[0]
                    val statusMessage = errorArr[1]

                    // A 401 clears preferences, returns to MainActivity and finishes the store
                    // activity. Any other code, for example "500$Server error", shows "Error Code:
                    // 500" with "Server error".
                    if (statusCode == "401") {
                        dismissProgressbar(storeHome_pb)
                        locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        startActivity(Intent(context, MainActivity::class.java))
                        (activity as StoreBottomNavigationActivity).finish()
                    } else {
                        dismissProgressbar(storeHome_pb)
                        showGetInDialog("Error Code: $statusCode", statusMessage, activity as StoreBottomNavigationActivity)
                    }

                } else {
                    // Without a "$", the error message is shown as it is under "ERROR !!".
                    dismissProgressbar(storeHome_pb)
                    showGetInDialog("ERROR !!", it.error!!.message.toString(), activity as StoreBottomNavigationActivity)
                }
            }
        }


    }

    /**
     * Confirmation dialog that cannot be cancelled. Only "Remove" sends store_remove_job for the
     * given id, and its reply is handled in setData. auth_token!! and jobFeedId!! throw if either
     * is null when the button is pressed.
     */
    fun showMessageDialog(title: String, message: String, context: Context, jobFeedId: Int?) {
        val dialog = AlertDialog.Builder(context, R.style.TimePickerTheme)

        dialog.setTitle(title)
        dialog.setCancelable(false)
        dialog.setMessage(message)
        dialog.setPositiveButton("Remove", { d: DialogInterface, _: Int ->
            storeBottomNavigationViewModel.store_remove_job(auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jobFeedId!!)
            d.dismiss()
        })
        dialog.setNegativeButton("Cancel", { d: DialogInterface, _: Int -> d.dismiss() })

        dialog.show()

    }

    /**
     * Shows the server's message with a single OK button and no way to cancel, so acknowledging it
     * always sends the logout request. The local sign-out then runs in the "Logout_User" branch.
     */
    fun isActiveDialog(optString: String) {
        val dialog = AlertDialog.Builder(context, R.style.TimePickerTheme)

        dialog.setTitle("Alert")
        dialog.setCancelable(false)
        dialog.setMessage(optString)
        dialog.setPositiveButton("OK", { d: DialogInterface, _: Int ->
            storeBottomNavigationViewModel.Logout(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
            d.dismiss()
        })

        dialog.show()

    }

    /**
     * Required by OnAddJobPrice; this screen takes no action for it.
     */
    override fun on_click_of_add_price(applyJobId: String) {

    }

}
