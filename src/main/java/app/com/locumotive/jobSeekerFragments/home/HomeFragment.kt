/*
 * Runs a job seeker's home screen: four tiles for money received, predicted earnings, booked jobs
 * and expenses, above a paged list of open jobs. onCreateView binds the views in init(), builds
 * the adapter and subscribes to the activity-scoped BottomNavigationViewModel, then
 * initializeMetodAccordingToCondition starts the first load. With no saved filter that load is an
 * isActive check whose success calls getJobsFeedData; otherwise it goes through
 * hitApiToGetTheFilterResult. Every reply and every drawer menu tap comes back through
 * dashLiveData into setData, keyed by successTag. The feed and filter branches append rows and
 * update pageNo, isDataAvailable and isLoading, which the scroll listener in setAdapter reads to
 * ask for the next page.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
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
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.activities.NewMatchedJobActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.UpcomingJobAdapter
import app.com.locumotive.jobSeekerFragments.model.JobFeed_Model
import app.com.locumotive.jobSeekerFragments.viewModelForWorkActivity.SharedViewModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Implements View.OnClickListener for the header icons and the four tiles, CallBack_Extra for the
 * favourite toggle in ItemClicked, CallBack_Seeker_Job_Apply for opening a job, and the swipe
 * refresh listener that reloads from page one.
 */
class HomeFragment : BaseFragment(), View.OnClickListener, CallBack_Extra,
    CallBack_Seeker_Job_Apply, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list handed to UpcomingJobAdapter. It is created in init(), which must run before
     * the adapter is built. Feed and filter pages append to it, while onRefresh,
     * initializeMetodAccordingToCondition, search_job and unsuccessful replies clear it.
     */
    private lateinit var upcomingJobList: ArrayList<JobFeed_Model>
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var viewModel: SharedViewModel? = null
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var auth_token: String? = null
    private var googleApiClient: GoogleSignInClient? = null
    /**
     * Takes each Boolean emitted by listenData; values of any other type are ignored.
     */
    private var isSearch: Boolean = true

    /**
     * Totals as the raw strings the server sent. They start at "0" and are kept across view
     * recreation while the fragment instance lives. They are also passed in bundles to the money
     * and expense detail screens.
     */
    private var total_money: String = "0"
    private var message_count: String = "0"
    private var predicted_earning_count: String = "0"
    private var booked_job_count: String = "0"
    private var expense_count: String = "0"
    /**
     * Copies of total_money and expense_count read with optString. expense_count_int_new is what
     * the feed branch shows in the expense tile, so decimals such as "12.50" appear unchanged.
     */
    private var total_money_int_new: String = ""
    private var expense_count_int_new: String = ""
    /**
     * Integer forms read with optInt. A decimal value is truncated, so 125.75 becomes 125, and a
     * missing or non-numeric field gives 0.
     */
    private var predicted_earning_count_int = 0
    private var booked_job_count_int = 0
    private var expense_count_int = 0
    private var total_money_int = 0

    /**
     * Read from is_account_add in a successful feed reply. Both job-opening methods pass it in the
     * bundle and to the ViewModel.
     */
    private var isAccountAdded:Boolean = false

    private lateinit var rootView: View
    private lateinit var drawerImg: ImageView
    private lateinit var filterImg: ImageView
    private lateinit var moneyRTv: TextView
    private lateinit var predicatTv: TextView
    private lateinit var bookedTv: TextView
    private lateinit var totalExpenseTv: TextView
    private lateinit var nodataTv: TextView
    private lateinit var searchView: TextView
    private lateinit var upcomingJobsRecyclerview: RecyclerView
    /**
     * Set from the "itemId" argument; stays null when the fragment has no arguments.
     */
    private var prePosition: Int? = null
    var isPendingFragment: Boolean = false
    private lateinit var locum_home_pb: ProgressBar
    private lateinit var upcomingJobAdapter: UpcomingJobAdapter
    private lateinit var llmoneyReceived: LinearLayout
    private lateinit var llpredictedEarning: LinearLayout
    private lateinit var lltotalExpense: LinearLayout
    private lateinit var llbookedJobs: LinearLayout
    private lateinit var swipe_container: SwipeRefreshLayout

    /**
     * Server job count from total_job, compared with pageNo * 10 to decide whether another page
     * exists. The feed branch lowers it once for each job it drops for having no vacancies left.
     */
    private var totalNumberOfJobs = 0
    /**
     * Next page to request, counted from 1. It moves forward only after a non-empty page whose
     * total shows more rows. perPage is sent only with the plain feed; the filter call passes a
     * literal 10.
     */
    var pageNo = 1
    var perPage = 10
    private var propertyid = 0

    /**
     * isDataAvailable turns false once the last page has arrived and stays false until onRefresh
     * resets it. isLoading is true while a page request is pending and blocks the scroll listener.
     * It starts true so scrolling asks for nothing before the first page lands.
     */
    private var isDataAvailable = true
    private var isLoading = true
    private var lastMsg: String = ""
    private var searchText: String = ""
    /**
     * Holds the listenData and notification subscriptions made in onCreateView; cleared in
     * onDestroyView.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView has to be assigned here, before init(), because init() looks up every other
        // view through it.
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        searchView = rootView.findViewById(R.id.searchView)
        (activity as BottomNavigationActivity).setDrawerEnabled(true)
        // Must come before the adapter line: init() creates upcomingJobList and fetches
        // bottom_dash_viewModel, and both are used right below.
        init()

        // The fragment is passed twice, once for each callback interface the adapter reports
        // through: favourite taps and job taps.
        upcomingJobAdapter = UpcomingJobAdapter(context!!, upcomingJobList!!,this, this)
        setAdapter()
        setUpGoogleLogin()

        // Observers of dashLiveData owned by the fragment outlive its view. Removing them first
        // keeps a recreated view from stacking a second observer at the registration below, which
        // would run setData twice for each response.
        bottom_dash_viewModel?.dashLiveData?.removeObservers(this)
        // The disposable is added to disposables only when the ViewModel and its listenData exist,
        // so onDestroyView can release it.
        bottom_dash_viewModel?.listenData?.subscribe(object : Consumer<Any?> {
            override fun accept(value: Any?) {
                if (value is Boolean) {
                    isSearch = value
                }
            }
        })?.let { disposables.add(it) }
        // Starts the first load. It has to follow setAdapter, because it calls
        // notifyDataSetChanged on the lateinit adapter.
        initializeMetodAccordingToCondition()

        // Push messages arrive through an application-wide subject. The payload's "message" entry
        // is itself a JSON string that holds a title and, for the new-job title, job_feed_id. A
        // cast failure, a missing key or bad JSON is caught and ignored, so stray values on the
        // subject do nothing.
        disposables.add(MyApplication.getnoficationSubject().subscribe(object : Consumer<Any?> {
            override fun accept(value: Any?) {
                try {
                    val remoteMessage: RemoteMessage = value as RemoteMessage
                    val map: Map<String, String> = remoteMessage.data

                    // get("message") throws JSONException when the data map has no such key; the
                    // catch below absorbs it.
                    val message = JSONObject(map as Map<*, *>).get("message").toString()
                    val messageJson = JSONObject(message)
                    var title = messageJson.getString("title")

                    if (title.equals("New job in your area!", ignoreCase = true)) {
                        val id = messageJson.getInt("job_feed_id")
                        val bundle = Bundle()
                        bundle.putInt("store_id", id)
                        (activity as BottomNavigationActivity).findNavController(R.id.action_homeFragment2_to_applyUpComingJobFragment)
                    }

                } catch (e: Exception) {
                }
            }

        }))


        // Registered with the fragment as owner, so the earlier removeObservers call can find it.
        // The RESUMED check drops any response posted while this view is not in the foreground,
        // such as a drawer tag or a feed page. Such a response is then never applied to this
        // screen.
        bottom_dash_viewModel!!.dashLiveData.observe(this, Observer { response ->
            if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                setData(response)
            }
        })

        // Tapping the search text opens the same filter bottom sheet as filterImg in onClick.
        searchView.setOnClickListener(View.OnClickListener {
            findNavController().navigate(R.id.action_homeFragment2_to_homeFilterFragment_BottomSheet)
        })

        return rootView
    }

    /**
     * The client is built for the host activity with the default sign-in plus email. The
     * Logout_User branch calls signOut on it when a Google account is signed in.
     */
    private fun setUpGoogleLogin() {
        // Building a GoogleSignInOptions object and specifying that we want to retrieve user's ID, email address and basic profile.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        // Building a GoogleSignInClient with the options specified by gso.
        googleApiClient = GoogleSignIn.getClient(activity as BottomNavigationActivity, gso)

    }

    /**
     * Resets the paging flags and creates an empty list. It fetches activity-scoped ViewModels, so
     * state is shared with the host activity and its other fragments. It then binds views and
     * click listeners and paints the tiles from whatever totals the fields hold.
     */
    private fun init() {
        isDataAvailable = true
        isLoading = true
        upcomingJobList = ArrayList()
        // Scoped to the activity, so every fragment hosted there gets the same SharedViewModel
        // instance.
        viewModel = ViewModelProviders.of(activity!!).get(SharedViewModel::class.java)
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // The bottom navigation bar is made visible each time this view is created.
        val bottomNav = (activity as BottomNavigationActivity).findViewById(R.id.bottom_nav) as BottomNavigationView
        bottomNav.visibility = View.VISIBLE
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity)
            .get(BottomNavigationViewModel::class.java)
        (activity as BottomNavigationActivity).isPendingFragment
        auth_token = locuMotiveSharedPrefrences?.authToken

        // A positive value is treated as a job id and opens that job's detail with store_id 0.
        // Zero or negative values are ignored. The observer follows the view lifecycle, so it
        // stops with the view.
        bottom_dash_viewModel?.notificationObserver
            ?.observe(viewLifecycleOwner, Observer { integer ->
                if (integer!! > 0) {
                    Seeker_Job_Apply_ItemClicked_call(integer, 0)
                }
            })



        moneyRTv = rootView.findViewById(R.id.moneyRTv)
        predicatTv = rootView.findViewById(R.id.predicatTv)
        bookedTv = rootView.findViewById(R.id.bookedTv)
        totalExpenseTv = rootView.findViewById(R.id.totalExpenseTv)
        nodataTv = rootView.findViewById(R.id.nodataFoundTv)
        drawerImg = rootView.findViewById(R.id.drawerImg)
        filterImg = rootView.findViewById(R.id.filterImg)
        drawerImg.setOnClickListener(this)
        filterImg.setOnClickListener(this)
        upcomingJobsRecyclerview = rootView.findViewById(R.id.upcomingJobsRecyclerview)
        locum_home_pb = rootView.findViewById(R.id.locum_home_pb)
        llmoneyReceived = rootView.findViewById(R.id.llmoneyReceived)
        llpredictedEarning = rootView.findViewById(R.id.llpredictedEarning)
        lltotalExpense = rootView.findViewById(R.id.lltotalExpense)
        llbookedJobs = rootView.findViewById(R.id.llbookedJobs)
        swipe_container = rootView.findViewById(R.id.swipe_container)
        swipe_container.setOnRefreshListener(this)
        swipe_container.setColorSchemeResources(R.color.colorButton_border)
        llmoneyReceived.setOnClickListener(this)
        llpredictedEarning.setOnClickListener(this)
        lltotalExpense.setOnClickListener(this)
        llbookedJobs.setOnClickListener(this)

        // getInt returns 0 when the key is absent from a present bundle; with no arguments at all
        // the field is null.
        prePosition = arguments?.getInt("itemId")

        // The tiles are painted first from the string fields, then painted again from the integer
        // fields below. The second pass decides what shows. On a fresh instance both passes give
        // "£ 0". A reused instance shows the previous totals until the next reply arrives.
        if(total_money.isEmpty()){
            moneyRTv.text = "\u00A3 0"
        }else{
            moneyRTv.text = "\u00A3 " + total_money
        }

        if(predicted_earning_count.isEmpty()){
            predicatTv.text = "\u00A3 0"
        }else{
            predicatTv.text = "\u00A3 " + predicted_earning_count
        }

        if(booked_job_count.isEmpty()){
            bookedTv.text = "0"
        }else{
            bookedTv.text = booked_job_count
        }

        if(expense_count.isEmpty()){
            totalExpenseTv.text = "\u00A3 0"
        }else{
            totalExpenseTv.text = "\u00A3 " + booked_job_count
        }

        // Integer pass. With total_money "125.75", total_money_int is 125 and the tile reads "£
        // 125" until the feed branch repaints it with two decimals.
        if(total_money_int==0){
            moneyRTv.text = "\u00A3 0"
        }else{
            moneyRTv.text = "\u00A3 " + total_money_int
        }

        if(predicted_earning_count_int==0){
            predicatTv.text = "\u00A3 0"
        }else{
            predicatTv.text = "\u00A3 " + predicted_earning_count_int
        }

        if(booked_job_count_int==0){
            bookedTv.text = "0"
        }else{
            bookedTv.text = booked_job_count_int.toString()
        }

        // No zero check here, so a zero expense shows as "£ 0".
        totalExpenseTv.text = "\u00A3 " + expense_count_int
    }

    /**
     * Dispatches every dashLiveData result. SUCCESS first hides the progress bar and stops the
     * refresh spinner, then branches on successTag. Drawer menu taps arrive as SUCCESS results
     * named after the menu item. LOADING and ERROR are handled at the end. A null response throws
     * at the !! below.
     */
    private fun setData(response: AsyncResponse?) {
        when (response!!.responseStatus) {
            ResponseStatus.SUCCESS -> {
                locum_home_pb.visibility = View.GONE
                swipe_container.isRefreshing = false
                when (response.successTag.toString()) {

                    "E-Magazine" -> {
                        closeDrawer()
                        try {
                            // findNavController() on the fragment and rootView.findNavController()
                            // resolve to the same controller here; the branches use either.
                            findNavController().navigate(R.id.action_homeFragment2_to_e_MagazineFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "My Availability" -> {
                        closeDrawer()
                        try {
                            rootView.findNavController().navigate(R.id.action_homeFragment2_to_customCalenderFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "My Wallet" -> {
                        closeDrawer()
                        try {
                            rootView.findNavController().navigate(R.id.action_homeFragment2_to_bankAccountFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "CPD Courses" -> {
                        closeDrawer()
                        try {
                            findNavController().navigate(R.id.action_homeFragment2_to_locum_CETCourseFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "CPD Events" -> {
                        closeDrawer()
                        try {
                            findNavController().navigate(R.id.action_homeFragment2_to_locum_CETEventFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "Cancel job" -> {
                        closeDrawer()
                        try {
                            findNavController().navigate(R.id.action_homeFragment2_to_cancelJobFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "Payment history" -> {
                        closeDrawer()
                        try {
                            rootView.findNavController().navigate(R.id.action_homeFragment2_to_paymentHistoryFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "Reference Two" -> {
                        closeDrawer()
                        try {
                            findNavController().navigate(R.id.action_homeFragment2_to_referenceTwoFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "Reference One" -> {
                        closeDrawer()
                        try {
                            findNavController().navigate(R.id.action_homeFragment2_to_referenceOneFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "Logout" -> {
                        closeDrawer()
                        try {
                            bottom_dash_viewModel?.Logout(
                                auth_token.toString(),
                                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                "Android"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "LocumUserProfile" -> {
                        // Stores the profile image from personal_detail in preferences and emits
                        // on MyApplication.updateProfileImage so subscribers can redraw it.
                        // Nothing happens when success is false.
                        val result: Response<JsonElement> = response.result!!
                        val resultString = result.body().toString()
                        try {
                            val jsonobject = JSONObject(resultString)
                            if (jsonobject.optBoolean("success")) {
                                val jsonObject1 = jsonobject.getJSONObject("personal_detail")
                                locuMotiveSharedPrefrences?.seekerProfileImg = jsonObject1.optString("image")
                                MyApplication.updateProfileImage.onNext("l")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "seekerJob_feed" -> {
                        val result: Response<JsonElement> = response.result!!
                        val resultString = result.body().toString()
                        nodataTv.visibility = View.GONE
                        try {
                            val jsonobject = JSONObject(resultString)
                            Log.e("HomeFeed", jsonobject.toString())
                            if (jsonobject.optBoolean("success")) {
                                swipe_container.isRefreshing = false
                                // All four totals are stored as raw strings and as integers, then
                                // shown in the tiles.
                                total_money = jsonobject.optString("total_money")
                                message_count = jsonobject.optString("message_count")

                                predicted_earning_count = jsonobject.optString("predicted_earning_count")
                                booked_job_count = jsonobject.optString("booked_job_count")
                                expense_count = jsonobject.optString("expense_count")
                                isAccountAdded = jsonobject.getBoolean("is_account_add")
                                totalNumberOfJobs = jsonobject.getInt("total_job")

                                total_money_int = jsonobject.optInt("total_money")
                                total_money_int_new = jsonobject.optString("total_money")
                                predicted_earning_count_int = jsonobject.optInt("predicted_earning_count")
                                booked_job_count_int = jsonobject.optInt("booked_job_count")
                                expense_count_int = jsonobject.optInt("expense_count")
                                expense_count_int_new = jsonobject.optString("expense_count")

                                // Sends the unread message count to the ViewModel for any observer
                                // of the notification count.
                                bottom_dash_viewModel?.setNotificationCount(message_count.toInt())

                                if(total_money.isEmpty()){
                                    moneyRTv.text = "\u00A3 0"
                                }else{
                                    moneyRTv.text = "\u00A3 " + total_money
                                }

                                if(predicted_earning_count.isEmpty()){
                                    predicatTv.text = "\u00A3 0"
                                }else{
                                    predicatTv.text = "\u00A3 " + predicted_earning_count
                                }

                                if(booked_job_count.isEmpty()){
                                    bookedTv.text = "0"
                                }else{
                                    bookedTv.text = booked_job_count
                                }

                                if(expense_count.isEmpty()){
                                    totalExpenseTv.text = "\u00A3 0"
                                }else{
                                    totalExpenseTv.text = "\u00A3 " + booked_job_count
                                }

                                // These writes replace the text set from the string fields just
                                // above. optDouble yields 0 for a missing or non-numeric value and
                                // keeps any fraction: 125.75 shows as "£ 125.75".
                                if(jsonobject.optDouble("total_money", 0.0)==0.0){
                                    moneyRTv.text = "\u00A3 0.00"
                                }else{
                                    moneyRTv.text = "\u00A3 " + String.format("%.2f", jsonobject.optDouble("total_money", 0.0))
                                }

                                if(jsonobject.optDouble("predicted_earning_count", 0.0)==0.0){
                                    predicatTv.text = "\u00A3 0.00"
                                }else{
                                    predicatTv.text = "\u00A3 " + String.format("%.2f", jsonobject.optDouble("predicted_earning_count", 0.0))
                                }

                                if(booked_job_count_int==0){
                                    bookedTv.text = "0"
                                }else{
                                    bookedTv.text = booked_job_count_int.toString()
                                }

                                totalExpenseTv.text = "\u00A3 " + expense_count_int_new

                                // getJSONArray throws if job_list is absent, which lands in the
                                // catch. An empty array skips the block below, leaving isLoading,
                                // pageNo and the adapter untouched.
                                val jsonArray: JSONArray = jsonobject.getJSONArray("job_list")
                                if (jsonArray.length() > 0) {
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1: JSONObject = jsonArray.getJSONObject(i)

                                        // Jobs already applied for or cancelled are skipped
                                        // without changing totalNumberOfJobs.
                                        val job_apply = jsonObject1.optBoolean("job_apply")
                                        val job_cancel = jsonObject1.optBoolean("job_cancel")
                                        if (!job_apply) {
                                            if (!job_cancel) {
                                                val vacancies: String = jsonObject1.optString("left_num_of_vacancies")
                                                // left_num_of_vacancies should be a numeric string; a
                                                // missing or non-numeric value counts as no vacancies.
                                                if ((vacancies.toIntOrNull() ?: 0) == 0) {
                                                    // A full job is dropped and the total lowered, so
                                                    // the paging test counts only rows that can be
                                                    // shown. With total_job 12 and three full jobs on
                                                    // page one, the total becomes 9. Then 9 < 10 marks
                                                    // the data as finished, and page two is not
                                                    // requested.
                                                    totalNumberOfJobs--
                                                } else {
                                                    val job_id: Int = jsonObject1.getInt("id")
                                                    val job_role: String = jsonObject1.optString("job_role")
                                                    val store_id: Int = jsonObject1.optInt("store_id")
                                                    // Only this branch and search_job reformat the date
                                                    // through Utility.dateFormater; the filter branch
                                                    // keeps the server's raw date.
                                                    val date: String = Utility.dateFormater(jsonObject1.optString("date"))
                                                    val createdDate: String = jsonObject1.optString("created_at")

                                                    val startTime: String = jsonObject1.optString("start_time")
                                                    val endTime: String = jsonObject1.optString("end_time")
                                                    val jobRate: String = jsonObject1.optString("job_rate")
                                                    // The jobType slot of the model receives
                                                    // num_of_vacancies.
                                                    val jobType = jsonObject1.optString("num_of_vacancies")
                                                    val storeName: String = jsonObject1.optString("store_name")
                                                    val agencyAddress: String = jsonObject1.optString("store_address")
                                                    val country: String = jsonObject1.optString("country")
                                                    val city: String = jsonObject1.optString("city")
                                                    val distance: String = jsonObject1.optString("distance")
                                                    val storeImage: String = jsonObject1.optString("store_image")
                                                    val isLike: Boolean = jsonObject1.optBoolean("is_favorite")
                                                    // Always false at this point, since the row is kept
                                                    // only when job_apply was false above.
                                                    val isApplied: Boolean = jsonObject1.optBoolean("job_apply")
                                                    val model = JobFeed_Model(
                                                        job_id,
                                                        job_role,
                                                        store_id,
                                                        date,
                                                        createdDate,
                                                        startTime,
                                                        endTime,
                                                        jobRate,
                                                        jobType,
                                                        storeName,
                                                        agencyAddress,
                                                        country,
                                                        city,
                                                        distance,
                                                        storeImage,
                                                        isLike,
                                                        isApplied
                                                    )
                                                    upcomingJobList?.add(model)
                                                }
                                            }
                                        }
                                    }
                                    // Paging decision after a non-empty page. With total_job 35:
                                    // page 1 gives 35 ≥ 10, so pageNo becomes 2, and so on. On
                                    // page 4, 35 < 40, so isDataAvailable turns false and
                                    // scrolling stops asking for more.
                                    this.isLoading = false
                                    if (totalNumberOfJobs < pageNo * 10) {
                                        isDataAvailable = false
                                    } else {
                                        pageNo++
                                    }
                                    // The adapter receives the same list object that was just
                                    // extended.
                                    upcomingJobAdapter.updateJobsFeedData(upcomingJobList!!)
                                }
                            } else {
                                // When success is false, the totals are still read and painted the
                                // same way. The list is then cleared and the server's msg is shown
                                // in nodataTv.
                                total_money = jsonobject.optString("total_money")
                                predicted_earning_count = jsonobject.optString("predicted_earning_count")
                                booked_job_count = jsonobject.optString("booked_job_count")
                                expense_count = jsonobject.optString("expense_count")

                                total_money_int = jsonobject.optInt("total_money")
                                predicted_earning_count_int = jsonobject.optInt("predicted_earning_count")
                                booked_job_count_int = jsonobject.optInt("booked_job_count")
                                expense_count_int = jsonobject.optInt("expense_count")
                                expense_count_int_new = jsonobject.optString("expense_count")

                                if(total_money.isEmpty()){
                                    moneyRTv.text = "\u00A3 0"
                                }else{
                                    moneyRTv.text = "\u00A3 " + total_money
                                }

                                if(predicted_earning_count.isEmpty()){
                                    predicatTv.text = "\u00A3 0"
                                }else{
                                    predicatTv.text = "\u00A3 " + predicted_earning_count
                                }

                                if(booked_job_count.isEmpty()){
                                    bookedTv.text = "0"
                                }else{
                                    bookedTv.text = booked_job_count
                                }

                                if(expense_count.isEmpty()){
                                    totalExpenseTv.text = "\u00A3 0"
                                }else{
                                    totalExpenseTv.text = "\u00A3 " + booked_job_count
                                }

                                if(jsonobject.optDouble("total_money", 0.0)==0.0){
                                    moneyRTv.text = "\u00A3 0.00"
                                }else{
                                    moneyRTv.text = "\u00A3 " + String.format("%.2f", jsonobject.optDouble("total_money", 0.0))
                                }

                                if(jsonobject.optDouble("predicted_earning_count", 0.0)==0.0){
                                    predicatTv.text = "\u00A3 0.00"
                                }else{
                                    predicatTv.text = "\u00A3 " + String.format("%.2f", jsonobject.optDouble("predicted_earning_count", 0.0))
                                }

                                if(booked_job_count_int==0){
                                    bookedTv.text = "0"
                                }else{
                                    bookedTv.text = booked_job_count_int.toString()
                                }

                                totalExpenseTv.text = "\u00A3 " + expense_count_int_new

                                upcomingJobList?.clear()
                                upcomingJobAdapter.notifyDataSetChanged()
                                swipe_container.isRefreshing = false
                                nodataTv.visibility = View.VISIBLE
                                nodataTv.text = jsonobject.optString("msg")
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            swipe_container.isRefreshing = false
                        }
                    }

                    "search_job" -> {
                        val result: Response<JsonElement> = response.result!!
                        val resultString = result.body().toString()
                        upcomingJobList?.clear()
                        upcomingJobAdapter.notifyDataSetChanged()
                        nodataTv.visibility = View.GONE
                        try {
                            val jsonobject = JSONObject(resultString)
                            Log.e("HomeFeed", jsonobject.toString())
                            if (jsonobject.optBoolean("success")) {
                                swipe_container.isRefreshing = false
                                total_money = jsonobject.optString("total_money")
                                predicted_earning_count = jsonobject.optString("predicted_earning_count")
                                booked_job_count = jsonobject.optString("booked_job_count")
                                expense_count = jsonobject.optString("expense_count")

                                // This branch does not store is_account_add, message_count or
                                // total_job.
                                total_money_int = jsonobject.optInt("total_money")
                                predicted_earning_count_int = jsonobject.optInt("predicted_earning_count")
                                booked_job_count_int = jsonobject.optInt("booked_job_count")
                                expense_count_int = jsonobject.optInt("expense_count")

                                if(total_money.isEmpty()){
                                    moneyRTv.text = "\u00A3 0"
                                }else{
                                    moneyRTv.text = "\u00A3 " + total_money
                                }

                                if(predicted_earning_count.isEmpty()){
                                    predicatTv.text = "\u00A3 0"
                                }else{
                                    predicatTv.text = "\u00A3 " + predicted_earning_count
                                }

                                if(booked_job_count.isEmpty()){
                                    bookedTv.text = "0"
                                }else{
                                    bookedTv.text = booked_job_count
                                }

                                if(expense_count.isEmpty()){
                                    totalExpenseTv.text = "\u00A3 0"
                                }else{
                                    totalExpenseTv.text = "\u00A3 " + booked_job_count
                                }

                                if(jsonobject.optDouble("total_money", 0.0)==0.0){
                                    moneyRTv.text = "\u00A3 0.00"
                                }else{
                                    moneyRTv.text = "\u00A3 " + String.format("%.2f", jsonobject.optDouble("total_money", 0.0))
                                }

                                if(jsonobject.optDouble("predicted_earning_count", 0.0)==0.0){
                                    predicatTv.text = "\u00A3 0.00"
                                }else{
                                    predicatTv.text = "\u00A3 " + String.format("%.2f", jsonobject.optDouble("predicted_earning_count", 0.0))
                                }

                                if(booked_job_count_int==0){
                                    bookedTv.text = "0"
                                }else{
                                    bookedTv.text = booked_job_count_int.toString()
                                }

                                // Uses the integer form, so an expense of 12.50 shows as "£ 12"
                                // here, where the feed branch would show "12.50".
                                totalExpenseTv.text = "\u00A3 " + expense_count_int

                                val jsonArray: JSONArray = jsonobject.getJSONArray("job_list")
                                if (jsonArray.length() > 0) {
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1: JSONObject = jsonArray.getJSONObject(i)
                                        val job_apply = jsonObject1.optBoolean("job_apply")
                                        val job_cancel = jsonObject1.optBoolean("job_cancel")

                                        if (!job_apply) {
                                            if (!job_cancel) {
                                                val vacancies: String = jsonObject1.optString("left_num_of_vacancies")
                                                // A job with no vacancies left is skipped without
                                                // adjusting any count.
                                                if ((vacancies.toIntOrNull() ?: 0) == 0) {
                                                } else {
                                                    val job_id: Int = jsonObject1.getInt("id")
                                                    val job_role: String = jsonObject1.optString("job_role")
                                                    val store_id: Int = jsonObject1.optInt("store_id")
                                                    val date: String = Utility.dateFormater(jsonObject1.optString("date"))
                                                    val createdDate :String = jsonObject1.optString("created_at")

                                                    val startTime: String = jsonObject1.optString("start_time")
                                                    val endTime: String = jsonObject1.optString("end_time")
                                                    val jobRate: String = jsonObject1.optString("job_rate")
                                                    val jobType = jsonObject1.optString("num_of_vacancies")
                                                    val storeName: String = jsonObject1.optString("store_name")
                                                    val agencyAddress: String = jsonObject1.optString("store_address")
                                                    val country: String = jsonObject1.optString("country")
                                                    val city: String = jsonObject1.optString("city")
                                                    val distance: String = jsonObject1.optString("distance")
                                                    val storeImage: String = jsonObject1.optString("store_image")
                                                    val isLike: Boolean = jsonObject1.optBoolean("is_favorite")
                                                    val isApplied: Boolean = jsonObject1.optBoolean("job_apply")
                                                    val model = JobFeed_Model(
                                                        job_id,
                                                        job_role,
                                                        store_id,
                                                        date,
                                                        createdDate,
                                                        startTime,
                                                        endTime,
                                                        jobRate,
                                                        jobType,
                                                        storeName,
                                                        agencyAddress,
                                                        country,
                                                        city,
                                                        distance,
                                                        storeImage,
                                                        isLike,
                                                        isApplied
                                                    )
                                                    upcomingJobList?.add(model)
                                                }
                                            }
                                        }
                                    }
                                    // The adapter is refreshed again once the new rows are added.
                                    upcomingJobAdapter.notifyDataSetChanged()
                                }

                            } else {
                                // When success is false, the totals are painted and the list is
                                // cleared. The adapter is not notified in this branch, and the
                                // server's msg goes to nodataTv.
                                total_money = jsonobject.optString("total_money")
                                predicted_earning_count = jsonobject.optString("predicted_earning_count")
                                booked_job_count = jsonobject.optString("booked_job_count")
                                expense_count = jsonobject.optString("expense_count")

                                total_money_int = jsonobject.optInt("total_money")
                                predicted_earning_count_int = jsonobject.optInt("predicted_earning_count")
                                booked_job_count_int = jsonobject.optInt("booked_job_count")
                                expense_count_int = jsonobject.optInt("expense_count")

                                if(total_money.isEmpty()){
                                    moneyRTv.text = "\u00A3 0"
                                }else{
                                    moneyRTv.text = "\u00A3 " + total_money
                                }

                                if(predicted_earning_count.isEmpty()){
                                    predicatTv.text = "\u00A3 0"
                                }else{
                                    predicatTv.text = "\u00A3 " + predicted_earning_count
                                }

                                if(booked_job_count.isEmpty()){
                                    bookedTv.text = "0"
                                }else{
                                    bookedTv.text = booked_job_count
                                }

                                if(expense_count.isEmpty()){
                                    totalExpenseTv.text = "\u00A3 0"
                                }else{
                                    totalExpenseTv.text = "\u00A3 " + booked_job_count
                                }

                                if(jsonobject.optDouble("total_money", 0.0)==0.0){
                                    moneyRTv.text = "\u00A3 0.00"
                                }else{
                                    moneyRTv.text = "\u00A3 " + String.format("%.2f", jsonobject.optDouble("total_money", 0.0))
                                }

                                if(jsonobject.optDouble("predicted_earning_count", 0.0)==0.0){
                                    predicatTv.text = "\u00A3 0.00"
                                }else{
                                    predicatTv.text = "\u00A3 " + String.format("%.2f", jsonobject.optDouble("predicted_earning_count", 0.0))
                                }

                                if(booked_job_count_int==0){
                                    bookedTv.text = "0"
                                }else{
                                    bookedTv.text = booked_job_count_int.toString()
                                }

                                totalExpenseTv.text = "\u00A3 " + expense_count_int

                                upcomingJobList?.clear()
                                swipe_container.isRefreshing = false
                                nodataTv.visibility = View.VISIBLE
                                nodataTv.text = jsonobject.optString("msg")
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            swipe_container.isRefreshing = false
                        }
                    }

                    "seekerJob_fav" -> {
                        val result: Response<JsonElement> = response.result!!
                        val resultString = result.body().toString()
                        try {
                            val jsonobject = JSONObject(resultString)
                            if (jsonobject.optBoolean("success")) {
                                context?.let { message(it,jsonobject.optString("msg")) }
                                // After a favourite toggle succeeds, the list is reloaded from
                                // the first page.
                                onRefresh()
                            } else {
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",
                                        jsonobject.optString("msg"),
                                        it
                                    )
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "BookedJobTv" -> {
                        closeDrawer()
                        (activity as BottomNavigationActivity).BookedJobs()
                    }

                    "Settings" -> {
                        closeDrawer()
                        try {
                            rootView.findNavController().navigate(R.id.action_homeFragment2_to_settingsFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    "Favourites" -> {
                        closeDrawer()
                        try {
                            rootView.findNavController().navigate(R.id.action_homeFragment2_to_favoriteJobsFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    "isActive" -> {
                        val result: Response<JsonElement> = response.result!!
                        val resultString = result.body().toString()
                        try {
                            val jsonobject = JSONObject(resultString)
                            if (jsonobject.optBoolean("success")) {
                                getJobsFeedData()
                            } else {
                                isActiveDialog(jsonobject.optString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "PreErnTv" -> {
                        closeDrawer()
                        try {
                            val bundle = Bundle()
                            bundle.putString("predicted_earning_count",predicted_earning_count)
                            rootView.findNavController().navigate(R.id.action_homeFragment2_to_predictedEarningFragment, bundle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    "MoneyRecievedTv" -> {
                        closeDrawer()
                        try {
                            val bundle = Bundle()
                            bundle.putString("total_money",total_money)
                            bundle.putInt("total_money_int",total_money_int)
                            rootView.findNavController()
                                .navigate(R.id.action_homeFragment2_to_moneyReceivedFragment, bundle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    "TotalExpTv" -> {
                        closeDrawer()
                        val bundle = Bundle()
                        bundle.putString("expense_count",expense_count)
                        bundle.putInt("expense_count_int",expense_count_int)
                        findNavController().navigate(R.id.action_homeFragment2_to_totalExpenseFragment,bundle)
                    }

                    "Notifications" -> {
                        closeDrawer()
                        try {
                            rootView.findNavController().navigate(R.id.action_homeFragment2_to_notificationFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    "prefrencesFilter_locum" -> {
                        val result: Response<JsonElement> = response.result!!
                        val resultString = result.body().toString()
                        Log.d("FilterData", resultString.toString())
                        nodataTv.visibility = View.GONE
                        try {
                            val jsonobject = JSONObject(resultString)
                            if (jsonobject.optBoolean("success")) {
                                totalNumberOfJobs = jsonobject.getInt("total_job")
                                if (jsonobject.optBoolean("success")) {
                                    var allJobs = JSONArray()
                                    try {
                                        allJobs = jsonobject.getJSONArray("job_list")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    if (allJobs.length() > 0) {
                                        for (i in 0 until allJobs.length()) {
                                            val jsonObject1: JSONObject = allJobs.getJSONObject(i)
                                            val job_apply = jsonObject1.optBoolean("job_apply")
                                            val job_cancel = jsonObject1.optBoolean("job_cancel")

                                            if (!job_apply) {
                                                if (!job_cancel) {
                                                    val vacancies: String = jsonObject1.optString("left_num_of_vacancies")
                                                    if ((vacancies.toIntOrNull() ?: 0) == 0) {
                                                    } else {
                                                        val job_id: Int = jsonObject1.getInt("id")
                                                        val job_role: String = jsonObject1.optString("job_role")
                                                        val store_id: Int = jsonObject1.optInt("store_id")
                                                        // Raw server date, not passed through
                                                        // Utility.dateFormater as in the feed branch.
                                                        val date: String = jsonObject1.optString("date")
                                                        val createdDate :String = jsonObject1.optString("created_at")

                                                        val startTime: String = jsonObject1.optString("start_time")
                                                        val endTime: String = jsonObject1.optString("end_time")
                                                        val jobRate: String = jsonObject1.optString("job_rate")
                                                        val jobType = jsonObject1.optString("num_of_vacancies")
                                                        val storeName: String = jsonObject1.optString("store_name")
                                                        val agencyAddress: String = jsonObject1.optString("store_address")
                                                        val country: String = jsonObject1.optString("country")
                                                        val city: String = jsonObject1.optString("city")
                                                        val distance: String = jsonObject1.optString("distance")
                                                        val storeImage: String = jsonObject1.optString("store_image")
                                                        val isLike: Boolean =
                                                            jsonObject1.optBoolean("is_favorite")
                                                        val isApplied: Boolean =
                                                            jsonObject1.optBoolean("job_apply")
                                                        val model = JobFeed_Model(
                                                            job_id,
                                                            job_role,
                                                            store_id,
                                                            date,
                                                            createdDate,
                                                            startTime,
                                                            endTime,
                                                            jobRate,
                                                            jobType,
                                                            storeName,
                                                            agencyAddress,
                                                            country,
                                                            city,
                                                            distance,
                                                            storeImage,
                                                            isLike,
                                                            isApplied
                                                        )
                                                        upcomingJobList?.add(model)
                                                    }
                                                }
                                            }
                                        }

                                        // Same paging rule as the feed branch: with total_job 8 on
                                        // page one, 8 < 10 ends paging; with 20, pageNo becomes 2.
                                        isLoading = false
                                        if (totalNumberOfJobs < pageNo * 10) {
                                            this.isDataAvailable = false
                                        } else {
                                            this.pageNo += 1
                                        }
                                        upcomingJobAdapter.updateJobsFeedData(upcomingJobList!!)
                                    } else {
                                        nodataTv.visibility = View.VISIBLE
                                        nodataTv.text = "No data found"
                                    }
                                } else {
                                    upcomingJobList?.clear()
                                    nodataTv.visibility = View.VISIBLE
                                    nodataTv.text = jsonobject.optString("msg")
                                }
                            } else {
                                // When success is false, the list is cleared, the adapter notified
                                // and the server's msg shown.
                                upcomingJobList?.clear()
                                upcomingJobAdapter.notifyDataSetChanged()
                                nodataTv.visibility = View.VISIBLE
                                nodataTv.text = jsonobject.optString("msg")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                    "Logout_User" -> {
                        val result: Response<JsonElement> = response.result!!
                        val resultString = result.body().toString()
                        try {
                            val jsonobject = JSONObject(resultString)
                            if (jsonobject.optBoolean("success")) {
                                locuMotiveSharedPrefrences?.clearSharedPrefrences()
                                if (AccessToken.getCurrentAccessToken() != null) {
                                    LoginManager.getInstance().logOut();
                                }
                                if (GoogleSignIn.getLastSignedInAccount(context) != null) {
                                    googleApiClient?.signOut()
                                        ?.addOnCompleteListener { };
                                }

                                startActivity(Intent(context, MainActivity::class.java))
                                (activity as BottomNavigationActivity).finish()
                                context?.let {
                                    message(
                                        it,
                                        jsonobject.optString("msg")
                                    )
                                }
                            } else {
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",
                                        jsonobject.optString("msg"),
                                        it
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Only a LOADING result tagged "HomeFragment" affects this screen: it swaps the
            // progress bar for the pull-to-refresh spinner. Other LOADING tags are ignored.
            ResponseStatus.LOADING -> {
                val successTag = response.successTag.toString()
                if (successTag == "HomeFragment") {
                    locum_home_pb.visibility = View.GONE
                    swipe_container.isRefreshing = true
                }
            }
            // Any error stops both spinners. An error whose text holds "$" is split into a code
            // and a message. With a message "401$Unauthenticated", the code is "401": the session
            // is cleared and MainActivity replaces this activity. With "500$Server error", a
            // dialog titled "Error Code: 500" is shown. Without "$", the whole message goes into a
            // generic error dialog.
            ResponseStatus.ERROR -> {
                locum_home_pb.visibility = View.GONE
                swipe_container.isRefreshing = false
                // error messages carry "<code>$<message>"
                if (response.error.toString().contains("$")) {
                    val strArray =
                        response.error?.message?.toString()?.split("\\$".toRegex())!!.toTypedArray()
                    val code = strArray[0]
                    val message = strArray[1]
                    if (code == "401") {
                        locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        startActivity(Intent(context, MainActivity::class.java))
                        (activity as BottomNavigationActivity).finish()
                    } else {
                        showGetInDialog(
                            "Error Code: ".plus(code.toString()),
                            message.toString(),
                            activity as BottomNavigationActivity
                        )
                    }
                } else {
                    val msg = response.error!!.message.toString()
                    showGetInDialog("ERROR !!", msg, activity as BottomNavigationActivity)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Both drawer helpers act on the activity's static drawerLayout, so they work even when this
     * fragment holds no reference to it.
     */
    private fun openDrawer() {
        BottomNavigationActivity.drawerLayout.openDrawer(Gravity.LEFT);
    }

    private fun closeDrawer() {
        BottomNavigationActivity.drawerLayout.closeDrawers();
    }

    /**
     * Called by the adapter when a job row is tapped. id and store_id must be non-null, or !!
     * throws. isAccountAdded goes both into the bundle and to the shared ViewModel, so the detail
     * screen can read it either way.
     */
    override fun Seeker_Job_Apply_ItemClicked(id: Int?, store_id: Int?) {
        val bundle = Bundle()
        bundle.putInt("itemId", id!!)
        bundle.putInt("store_id", store_id!!)
        bundle.putBoolean("is_account_added", isAccountAdded)
        bottom_dash_viewModel?.setIsAccountAdded(isAccountAdded)
        rootView.findNavController()
            .navigate(R.id.action_homeFragment2_to_applyUpComingJobFragment, bundle)
    }

    /**
     * Same steps as the adapter callback, but public. It is used by the notification observer in
     * init(), which passes store_id 0.
     */
    fun Seeker_Job_Apply_ItemClicked_call(id: Int?, store_id: Int?) {
        val bundle = Bundle()
        bundle.putInt("itemId", id!!)
        bundle.putInt("store_id", store_id!!)
        bundle.putBoolean("is_account_added", isAccountAdded)
        bottom_dash_viewModel?.setIsAccountAdded(isAccountAdded)
        rootView.findNavController()
            .navigate(R.id.action_homeFragment2_to_applyUpComingJobFragment, bundle)
    }

    /**
     * Sends a favourite toggle whose body is {"job_id": pos}, so pos must be the job id rather
     * than a list position. The reply is handled by the seekerJob_fav branch of setData.
     */
    override fun ItemClicked(pos: Int, name: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("job_id", pos)
        bottom_dash_viewModel?.seekerJob_Fav(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jsonObject
        )

    }

    /**
     * Each matching view triggers its own navigation; the checks are independent ifs on the tapped
     * view.
     */
    override fun onClick(view: View?) {
        if (view == drawerImg) {
            // Posts an "OpenDrawer" success tag. setData has no branch for it, but it still runs
            // the SUCCESS preamble that hides the progress bar and stops refreshing.
            bottom_dash_viewModel?.dashLiveData?.postValue(
                AsyncResponse.success(
                    null,
                    "OpenDrawer"
                )
            )
            // Constants.isOpen is a global flag shared with other screens. When it is true the
            // drawer opens and the flag flips to false; the next tap closes it and flips the flag
            // back.
            if(Constants.isOpen) {
                openDrawer()
                Constants.isOpen = false
            }else{
                closeDrawer()
                Constants.isOpen = true
            }
        }
        if (view == filterImg) {
            findNavController().navigate(R.id.action_homeFragment2_to_homeFilterFragment_BottomSheet)
        }
        if(view == llmoneyReceived){
            var bundle = Bundle()
            bundle.putString("total_money",total_money)
            bundle.putInt("total_money_int",total_money_int)
            view.findNavController().navigate(R.id.action_homeFragment2_to_moneyReceivedFragment, bundle)
        }
        if(view == llpredictedEarning){
            // The predicted earnings tile opens NewMatchedJobActivity with request code 500.
            // onActivityResult reacts to its RESULT_OK.
            startActivityForResult(Intent(requireActivity(),NewMatchedJobActivity::class.java), 500);
        }
        if(view == lltotalExpense){
            val bundle = Bundle()
            bundle.putString("expense_count",expense_count)
            bundle.putInt("expense_count_int",expense_count_int)
            findNavController().navigate(R.id.action_homeFragment2_to_totalExpenseFragment,bundle)
        }
        if(view ==llbookedJobs){
            findNavController().navigate(R.id.action_homeFragment2_to_customCalenderFragment)
        }
    }

    /**
     * Pull-to-refresh and a successful favourite toggle both restart paging. Paging is reset, the
     * list cleared and the saved filter read from preferences. Each preference getter must return
     * non-null, or !! throws.
     */
    override fun onRefresh() {
        pageNo = 1
        isDataAvailable = true
        isLoading = true
        upcomingJobList?.clear()
        upcomingJobAdapter.notifyDataSetChanged()
        val startDate = locuMotiveSharedPrefrences?.startDate!!
        val endDate = locuMotiveSharedPrefrences?.endDate!!
        val lat = locuMotiveSharedPrefrences?.filterLat!!
        val log = locuMotiveSharedPrefrences?.filterLog!!
        var distance = locuMotiveSharedPrefrences?.distance!!
        val ascDec = locuMotiveSharedPrefrences?.ascDec!!
        val closestToMe = locuMotiveSharedPrefrences?.closestToMe!!

        var mLat: String = ""
        var mLong: String = ""
        var setDistance = ""
        // Location counts as unset when no location is saved and distance is empty or "0".
        // Example: location empty and distance "15" still passes the saved latitude, longitude and
        // "15" on.
        if (locuMotiveSharedPrefrences?.location!!.isEmpty() && (distance.equals("0") || distance.isEmpty())) {
        } else {
            setDistance = distance
            mLat = locuMotiveSharedPrefrences?.filterLat!!
            mLong = locuMotiveSharedPrefrences?.filterLog!!
        }

        val filter_id = locuMotiveSharedPrefrences?.filterIds!!

        // no filter set: check the account first, the plain feed is loaded after that
        if (startDate.isEmpty() && endDate.isEmpty() && mLat.isEmpty() && setDistance.isEmpty()
            && ascDec.isEmpty() && closestToMe.isEmpty() && filter_id.isEmpty()
        ) {
            // With nothing filtered, the account check runs first; its isActive reply starts the
            // plain feed or shows the logout dialog.
            bottom_dash_viewModel?.isActive(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android"
            )
        } else {
            hitApiToGetTheFilterResult(startDate, endDate, mLat, mLong, setDistance, ascDec, closestToMe)
        }
    }

    /**
     * The dialog cannot be dismissed without pressing OK, and OK starts the logout. Its reply,
     * Logout_User, ends the session. It uses the fragment's context, so the fragment must still be
     * attached.
     */
    fun isActiveDialog(optString: String) {
        val builder = AlertDialog.Builder(
            context,
            R.style.TimePickerTheme
        )
        builder.setTitle("Alert")
        builder.setCancelable(false)
        builder.setMessage(optString)
        builder.setPositiveButton("OK") { dialog, which ->
            bottom_dash_viewModel?.Logout(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android"
            )
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Attaches a vertical LinearLayoutManager and a scroll listener that loads the next page. The
     * listener fires when the last item is on screen, no request is pending and more data exists.
     * Example: 10 items, 6 visible, first visible at 4 gives 6 + 4 ≥ 10, so the next page is
     * requested.
     */
    private fun setAdapter() {
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        upcomingJobsRecyclerview.layoutManager = layoutManager
        upcomingJobsRecyclerview.adapter = upcomingJobAdapter

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount =
                    layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems =
                    layoutManager.findFirstVisibleItemPosition()
                if (!isLoading && isDataAvailable) {
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        // findFirstVisibleItemPosition returns -1 with no items, so an empty list
                        // never triggers a load from scrolling.
                        if (pastVisibleItems >= 0) {
                            // Set before the request so further scroll events cannot send the same
                            // page twice. The feed and filter branches of setData set it back to
                            // false.
                            isLoading = true
                            val startDate = locuMotiveSharedPrefrences?.startDate!!
                            val endDate = locuMotiveSharedPrefrences?.endDate!!
                            val lat = locuMotiveSharedPrefrences?.filterLat!!
                            val log = locuMotiveSharedPrefrences?.filterLog!!
                            val distance = locuMotiveSharedPrefrences?.distance!!
                            val ascDec = locuMotiveSharedPrefrences?.ascDec!!
                            val closestToMe = locuMotiveSharedPrefrences?.closestToMe!!
                            val filter_id = locuMotiveSharedPrefrences?.filterIds!!

                            // This test applies the same location gate as onRefresh. It calls
                            // getJobsFeedData() straight away rather than going through isActive.
                            if (startDate.isEmpty() && endDate.isEmpty()
                                && ((locuMotiveSharedPrefrences?.location!!.isEmpty() && (distance.equals("0") || distance.isEmpty()))
                                    || (lat.isEmpty() && distance.isEmpty()))
                                && ascDec.isEmpty() && closestToMe.isEmpty() && filter_id.isEmpty()
                            ) {
                                getJobsFeedData()
                            } else {
                                // Unlike onRefresh, the saved latitude, longitude and distance go
                                // through without the location gate. hitApiToGetTheFilterResult
                                // reads the coordinates from preferences itself either way.
                                hitApiToGetTheFilterResult(
                                    startDate,
                                    endDate,
                                    lat,
                                    log,
                                    distance,
                                    ascDec,
                                    closestToMe
                                )
                            }
                        }
                    }
                }
            }
        }
        upcomingJobsRecyclerview.addOnScrollListener(scrollListener)
    }

    /**
     * Requests page pageNo of the plain feed with perPage rows, sending the stored auth token and
     * device token.
     */
    private fun getJobsFeedData(){
        bottom_dash_viewModel?.seekerJob_Feeds(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android",
            pageNo,
            perPage
        )
    }

    /**
     * Builds {"job_seeker": {...}} from the saved filter and sends it with page size 10 and the
     * current pageNo. The latitude and longitude parameters are not read; the coordinates come
     * from preferences. Location keys are added in both branches below, with a distance of "250"
     * whenever none is given.
     */
    fun hitApiToGetTheFilterResult(
        startdate: String, endDate: String,
        lat: String, log: String,
        distance: String, ascDec: String, closestToMe: String
    ) {
        val jsonObject1 = JSONObject()
        val job_seeker = JSONObject()

        if (locuMotiveSharedPrefrences?.filterIds!!.length > 0) {
            job_seeker.put("store_id", locuMotiveSharedPrefrences?.filterIds!!)
        }

        // closestToMe selects the mode: "Highest" asks for highest_rate desc, "ColoseToMe" forces
        // the 250 distance below; other values add nothing here.
        if (closestToMe == "Highest") {
            job_seeker.put("highest_rate", "desc")
        }

        // sort_by is sent only for the exact values "asc" or "desc"; anything else leaves it out.
        if (ascDec == "asc")
            job_seeker.put("sort_by", ascDec)

        if (ascDec == "desc")
            job_seeker.put("sort_by", ascDec)

        // A distance of "0" or empty falls back to "250"; otherwise the given distance is sent
        // with the saved coordinates.
        if (distance!="0" && distance!=""){
            job_seeker.put("latitude",locuMotiveSharedPrefrences!!.filterLat)
            job_seeker.put("longitude",locuMotiveSharedPrefrences!!.filterLog)
            job_seeker.put("distance",distance)
        }else {
            job_seeker.put("latitude",locuMotiveSharedPrefrences!!.filterLat)
            job_seeker.put("longitude",locuMotiveSharedPrefrences!!.filterLog)
            job_seeker.put("distance", "250")
        }

        if (closestToMe == "ColoseToMe"){
            job_seeker.put("latitude",locuMotiveSharedPrefrences!!.filterLat)
            job_seeker.put("longitude",locuMotiveSharedPrefrences!!.filterLog)
            job_seeker.put("distance", "250")
        }

        // Dates are saved in three dash-separated parts and sent in reverse order: "a-b-c" becomes
        // "c-b-a". Whenever startdate is set, endDate must also have three parts, or the index
        // reads throw.
        if (startdate.isNotEmpty()) {
            val fromDate = startdate.toString().split("-".toRegex()).toTypedArray()
            val pYear = fromDate[0]
            val pMonth = fromDate[1]
            val pDay = fromDate[2]
            val final = pDay + "-" + pMonth + "-" + pYear

            val tillDateParts = endDate.toString().split("-".toRegex()).toTypedArray()
            val tillPYear = tillDateParts[0]
            val tillPMonth = tillDateParts[1]
            val getTillPDay = tillDateParts[2]
            val finaltillDate = getTillPDay + "-" + tillPMonth + "-" + tillPYear

            job_seeker.put("date_from", final)
            job_seeker.put("date_to", finaltillDate)
        }

        jsonObject1.put("job_seeker", job_seeker)

        // Prints the full request body to standard output.
        println(">>>>>>>>> json ${jsonObject1.toString()}")

        if (job_seeker.length() == 0) {
            message(
                context!!,
                "Please fill at least one field!"
            )
        } else {
            // Page size is fixed at 10 here, which matches the pageNo * 10 paging test in setData.
            bottom_dash_viewModel?.prefrencesFilter_locum(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android", jsonObject1, 10, pageNo
            )
        }
    }

    /**
     * First load after onCreateView. Applies the same location gate and no-filter test as
     * onRefresh, but leaves isDataAvailable and isLoading as init() set them.
     */
    private fun initializeMetodAccordingToCondition() {
        pageNo = 1
        upcomingJobList?.clear()
        upcomingJobAdapter.notifyDataSetChanged()
        val startDate = locuMotiveSharedPrefrences?.startDate!!
        val endDate = locuMotiveSharedPrefrences?.endDate!!
        val lat = locuMotiveSharedPrefrences?.filterLat!!
        val log = locuMotiveSharedPrefrences?.filterLog!!
        val distance = locuMotiveSharedPrefrences?.distance!!

        var mLat: String = ""
        var mLong: String = ""
        var setdistance = ""
        if (locuMotiveSharedPrefrences?.location!!.isEmpty() && (distance.equals("0") || distance.isEmpty())) {
        } else {
            setdistance = distance
            mLat = locuMotiveSharedPrefrences?.filterLat!!
            mLong = locuMotiveSharedPrefrences?.filterLog!!
        }

        val ascDec = locuMotiveSharedPrefrences?.ascDec!!
        val closestToMe = locuMotiveSharedPrefrences?.closestToMe!!
        val filter_id = locuMotiveSharedPrefrences?.filterIds!!
        // no filter set: check the account first, the plain feed is loaded after that
        if (startDate.isEmpty() && endDate.isEmpty() && mLat.isEmpty() && setdistance.isEmpty()
            && closestToMe.isEmpty() && ascDec.isEmpty() && filter_id.isEmpty()
        ) {
            bottom_dash_viewModel?.isActive(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android"
            )
        } else {
            hitApiToGetTheFilterResult(startDate, endDate, mLat, mLong, setdistance, ascDec, closestToMe)
        }
    }

    /**
     * Clearing rather than disposing keeps the CompositeDisposable usable, so a recreated view on
     * the same fragment instance can add new subscriptions.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Any RESULT_OK opens the calendar screen, whatever the requestCode. A navigation failure is
     * caught and printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            try {
                rootView.findNavController().navigate(R.id.action_homeFragment2_to_customCalenderFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
