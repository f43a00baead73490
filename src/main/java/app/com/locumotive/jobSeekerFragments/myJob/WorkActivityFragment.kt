/*
 * Shows a job seeker's jobs under three tabs (pending, booked and work history), all drawn from
 * one shared list and one adapter. A tab tap, refresh_list, a message from the shared view model
 * or an app notification event sets type and sends a request through BottomNavigationViewModel.
 * The reply comes back through dashLiveData into setData, which branches on successTag, rebuilds
 * bookedJobList and restyles the tabs. Adapter callbacks on rows lead to navigation, chat, a
 * price-offer dialog and a paid/unpaid flow that finishes in onPaymentModeSelected. An
 * account-active check can end in logout, which clears preferences and signs out of Facebook and
 * Google.
 */
package app.com.locumotive.jobSeekerFragments.myJob

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBackPaindUnpaid
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.callBack.ChatCallback
import app.com.locumotive.callBack.PriceInfoCallback
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.myJob.SelectPaymentMethodBottomSheetFragment
import app.com.locumotive.jobSeekerFragments.adapters.JobsInfoAdapter
import app.com.locumotive.jobSeekerFragments.model.WorkPendingModel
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
import com.google.gson.JsonObject

import io.reactivex.disposables.Disposable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the listener for every row action. The same instance is passed four times into
 * JobsInfoAdapter, so row clicks, chat, paid/unpaid, information and price-offer taps all land in
 * the overrides below.
 */
class WorkActivityFragment : BaseFragment(), View.OnClickListener, CallBack_Seeker_Job_Apply, CallBack, ChatCallback, CallBackPaindUnpaid, PriceInfoCallback, SelectPaymentMethodBottomSheetFragment.OnPaymentModeSelectedListener {

    /**
     * Backing list for every tab. The adapter holds this same instance (passed in init), so rows
     * are changed by clearing and adding in place, followed by notifyDataSetChanged. Assigning a
     * new list here would disconnect the adapter.
     */
    private val bookedJobList                             : ArrayList<WorkPendingModel> = ArrayList()
    private lateinit var jobsRecyclerview                   : RecyclerView
    private lateinit var viewModel                          : SharedViewModel
    private lateinit var jobsinfoadapter                    : JobsInfoAdapter
    private lateinit var bottom_dash_viewModel              : BottomNavigationViewModel
    /**
     * Read through ?. everywhere. If it is null, firebaseDeviceToken.toString() sends the text
     * "null" rather than throwing.
     */
    private var locuMotiveSharedPrefrences                  : LocuMotiveSharedPrefrences? = null
    private lateinit var workPendinge_pb                    : ProgressBar
    private lateinit var llpendingjobs                      : LinearLayout
    private lateinit var llworkHistory                      : LinearLayout
    private lateinit var llbooked                           : LinearLayout
    private lateinit var pendingTitle                       : TextView
    private lateinit var bookedTitle                        : TextView
    private lateinit var workHistoryTitle                   : TextView
    private lateinit var nodataFoundTv                      : TextView
    /**
     * Read once in init, so a token that changes later is only picked up when the view is created
     * again. Each request calls toString() on it, which gives "null" when it is null.
     */
    private var auth_token                                  : String? = null
    private lateinit var rootView                           : View
    private var googleApiClient                                  : GoogleSignInClient? = null
    /**
     * Holds the notification stream subscription made in onCreateView. It is disposed in
     * onDestroyView so events stop reaching views that no longer exist.
     */
    private var notificationSubscription                         : Disposable? = null
    /**
     * Selects the active tab: 0 is pending, 1 is booked and 2 is work history. refresh_list and
     * the "isActive" branch read it. Its default of 1 makes the first load the booked list unless
     * a shared view model message changes it first.
     */
    var type                                             =1
    /**
     * position and storeId are saved by OnClickOfPaidUnPaid before the bottom sheet opens. storeId
     * is read later by onPaymentModeSelected, and the row at position is kept so that the
     * "paid_unpaid" response marks that same row.
     */
    var position                                        =0
    var storeId                                          =""
    /**
     * Holds the model object itself rather than an index, so the "paid_unpaid" reply updates that
     * same instance. getOrNull leaves it null when the position is outside the list, and in that
     * case nothing is marked.
     */
    private var paidUnpaidItem                           : WorkPendingModel? = null

    /**
     * Opens the job detail screen for a pending row, with Type 0 and the row's negotiated price.
     * pos must index the list the adapter is showing. id!! and store_id!! throw if the row lacks
     * either value.
     */
    override fun ItemClicked(pos: Int) {
        var bundle                              =Bundle()
        bundle.putInt("itemId",bookedJobList[pos].id!!)
        bundle.putInt("store_id",bookedJobList[pos].store_id!!)
        bundle.putInt("Type",0)
        bundle.putString("typeStr","pending")
        bundle.putString("price",bookedJobList[pos].negotiatePrice)
        bundle.putString("pending_job","ViewPending_jobs")
        Navigation.findNavController(rootView).navigate(R.id.action_workActivityFragment2_to_viewBookedJobFragment,bundle)
    }
    /**
     * Opens the same detail screen for a booked row, with Type 1 and no price. A null id or
     * store_id throws at the !! before any navigation happens.
     */
    override fun Seeker_Job_Apply_ItemClicked(id: Int?, store_id: Int?) {
        var bundle                              =Bundle()
        bundle.putInt("itemId",id!!)
        bundle.putInt("store_id",store_id!!)
        bundle.putInt("Type",1)
        bundle.putString("typeStr","booked")
        Navigation.findNavController(rootView).navigate(R.id.action_workActivityFragment2_to_viewBookedJobFragment,bundle)
    }

    /**
     * Saves the row details first because the bottom sheet replies asynchronously through
     * onPaymentModeSelected, which has no other way to know the store or the row.
     */
    override fun OnClickOfPaidUnPaid(isPaidUnpaid: Boolean, storeIdValue: String, savedPosition: Int) {
        this.position                       =savedPosition
        this.storeId                        =storeIdValue
        this.paidUnpaidItem                 =bookedJobList.getOrNull(savedPosition)
        var base1  : SelectPaymentMethodBottomSheetFragment =
            SelectPaymentMethodBottomSheetFragment(this)

        // The sheet was built with this fragment as its listener, so the chosen mode comes back to
        // onPaymentModeSelected. fragmentManager!! requires the fragment to be attached.
        base1.show(fragmentManager!!, base1.tag)
    }

    override fun onClickOfInformation() {
        showDialog()
    }

    /**
     * Opens a message thread with conversation id 0 and the recipient's id, name and picture.
     * name!! and profile_pic!! throw when the adapter passes null.
     */
    override fun callBack_for_chat(recipient_id: Int, name: String?, profile_pic: String?,price: String) {
        var bundle                              =Bundle()
        bundle.putInt(Constants.conversationid,0)
        bundle.putInt(Constants.recipient_id,recipient_id)
        bundle.putString(Constants.name,name!!)
        bundle.putString(Constants.profile_pic,profile_pic!!)
        bundle.putString("InterestedLocum","InterestedLocum")
        try {
            // navigate throws when the action is not valid from the current destination, for
            // example on a second tap after navigation has already happened. The catch only logs
            // it.
            findNavController().navigate(R.id.action_workActivityFragment2_to_Locum_Message_BookedFragment,bundle)
        }catch (e:Exception) {
                e.printStackTrace()
            }
    }
    /**
     * Each tab does the same thing refresh_list does for its type. It empties the list, records
     * the type, requests that tab's jobs and restyles the tabs at once, so the list shows empty
     * until the reply reaches setData.
     */
    override fun onClick(v: View?) {
        //*****************pending jobs**************
        if(v == llpendingjobs){
            bookedJobList.clear()
            type                                                =0
            bottom_dash_viewModel.MyJob_Pending(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",true)
            loadPendingJobs()

        }
        //*****************Work History**************
        if(v == llworkHistory){
            bookedJobList.clear()
            type                                                =2
            bottom_dash_viewModel.MyJob_WorkHistoryList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",true)
            loadworkHistoryJobs()

        }
        //***************Booked jobs*****************
        if(v == llbooked){
            bookedJobList.clear()
            type                                                =1
            bottom_dash_viewModel.MyJob_BookedJobList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",true)
            loadbookedJobs()

        }
    }

    /**
     * Highlights the booked tab with tabColor and white text, and resets the other two tabs to
     * white with EditextColor text. It hides the no-data text and redraws the list. It runs both
     * right after a request, with an empty list, and again once the reply has filled the list.
     */
    private fun loadbookedJobs() {
        nodataFoundTv.visibility                    =View.GONE
        llbooked.setBackgroundColor(
            ContextCompat.getColor(requireContext(),R.color.tabColor))
        bookedTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorWhite))
        llpendingjobs.setBackgroundColor(
            ContextCompat.getColor(requireContext(),R.color.colorWhite))
        pendingTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.EditextColor))

        llworkHistory.setBackgroundColor(
            ContextCompat.getColor(requireContext(),R.color.colorWhite))
        workHistoryTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.EditextColor))
        // Redraws every row from bookedJobList, which the adapter shares.
        jobsinfoadapter.notifyDataSetChanged()
    }

    /**
     * Same restyling as loadbookedJobs, with the work history tab highlighted.
     */
    private fun loadworkHistoryJobs() {
        nodataFoundTv.visibility                    =View.GONE
        llworkHistory.setBackgroundColor(ContextCompat.getColor
            (requireContext(),R.color.tabColor))
        workHistoryTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorWhite))
        llpendingjobs.setBackgroundColor(
            ContextCompat.getColor(requireContext(),R.color.colorWhite))
        pendingTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.EditextColor))

        llbooked.setBackgroundColor(
            ContextCompat.getColor(requireContext(),R.color.colorWhite))
        bookedTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.EditextColor))
        jobsinfoadapter.notifyDataSetChanged()
    }

    /**
     * Same restyling as loadbookedJobs, with the pending tab highlighted.
     */
    private fun loadPendingJobs() {
        nodataFoundTv.visibility                    =View.GONE
        llpendingjobs.setBackgroundColor(ContextCompat.getColor
            (requireContext(),R.color.tabColor))
        pendingTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorWhite))
        llworkHistory.setBackgroundColor(
            ContextCompat.getColor(requireContext(),R.color.colorWhite))
        workHistoryTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.EditextColor))

        llbooked.setBackgroundColor(
            ContextCompat.getColor(requireContext(),R.color.colorWhite))
        bookedTitle.setTextColor(ContextCompat.getColor(requireContext(),R.color.EditextColor))
        jobsinfoadapter.notifyDataSetChanged()
    }

    /**
     * Order matters here. rootView must exist before init looks up views in it, and init must
     * assign bottom_dash_viewModel before it is used below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        rootView                            = inflater.inflate(R.layout.fragment_work_activity, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        init()
        setUpGoogleLogin()
        // The observer below uses the fragment, not the view, as its owner, and the fragment
        // outlives its view. Removing the old observers keeps a recreated view from getting a
        // second observer that would handle every reply twice.
        bottom_dash_viewModel.dashLiveData.removeObservers(this)

        // Each app notification event reloads the current tab. Exceptions are ignored so an event
        // that arrives in a bad state cannot crash the app.
        notificationSubscription = MyApplication.getnoficationSubject().subscribe {
            try {
                refresh_list()
            } catch (e: Exception) {
            }
        }
        // Starts the first load for the current type. init has already asked for the
        // account-active check, and onResume will post to the shared view model, which leads to
        // another refresh_list.
        refresh_list()
        bottom_dash_viewModel.dashLiveData.observe(this, Observer {

                // Replies that arrive while the view is below RESUMED are dropped without a retry.
                // The list and progress bar are left untouched during screen transitions.
                if (this.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(it)
            }
        })
        return rootView
    }

    /**
     * isPendingFragment is set on the activity by other code. It is used once and reset, so a
     * later resume posts "home", which init's observer turns into the booked tab (type 1).
     */
    override fun onResume() {
        super.onResume()
        if((activity as BottomNavigationActivity).isPendingFragment){
            viewModel.updateData("pending")
            (activity as BottomNavigationActivity).isPendingFragment                =false
        }else{
            viewModel.updateData("home")
        }
    }

    override fun onDestroyView() {
        // Disposed before super so no notification can call refresh_list while the view is being
        // torn down.
        notificationSubscription?.dispose()
        super.onDestroyView()
    }
    /**
     * Handles every BottomNavigationViewModel reply. LOADING shows the progress bar, SUCCESS
     * branches on the request tag and ERROR hides the bar and handles 401. it!! throws if a null
     * value is posted.
     */
    private fun setData(it: AsyncResponse?) {
        when(it!!.responseStatus){
            ResponseStatus.LOADING ->{
                showProgressbar(workPendinge_pb)
            }
            ResponseStatus.SUCCESS ->{
                // Tags not listed below are ignored, and in that case the progress bar is not
                // hidden.
                when(it!!.successTag.toString()){

                    "MyJob_BookedJobList" ->{
                        try{
                            // A body that is not a JSON object throws JSONException, which the
                            // catch below handles by only hiding the progress bar.
                            var json: JSONObject                    = JSONObject(it.result!!.body().toString())
                            if(json.optBoolean("success")){
                                dismissProgressbar(workPendinge_pb)
                                // getJSONArray throws when "jobs" is missing, which also ends in
                                // the catch.
                                var jsonarray                        : JSONArray = json.getJSONArray("jobs")
                                // An empty array shows the server's "msg" in the no-data text and
                                // leaves the list as it was cleared before the request.
                                if(jsonarray.length()>0){
                                    // Cleared again because two requests can be in flight (for
                                    // example refresh_list plus a tab tap), and a second reply
                                    // would otherwise add its rows a second time.
                                    bookedJobList.clear()
                                    // The range 0..length is inclusive, so subtracting one covers
                                    // each index exactly once. For example, 3 jobs give length 2
                                    // and i takes the values 0, 1 and 2.
                                    var length                      =jsonarray.length() -1
                                    for(i in 0..length){
                                        val json: JSONObject        = jsonarray!!.getJSONObject(i)
                                        val job_cancel              = json.optBoolean("job_cancel")
                                        // cancelled jobs are left out of the booked list
                                        if(!job_cancel) {
                                        val paid_mode                   =json.optString("paid_mode")
                                            val id                              =json.getInt("id")
                                            val store_id                        =json.optInt("store_id")
                                            val store_name                      =json.optString("store_name")
                                            val store_image                     =json.optString("store_image")
                                            val address                         =json.optString("address")
                                            val country                         =json.optString("country")
                                            val city                            =json.optString("city")
                                            val open_time                       =json.optString("open_time")
                                            val close_time                      =json.optString("close_time")
                                            val distance                        =json.optString("distance")
                                            val job_role                        =json.optString("job_role")
                                            val payment                         =json.optString("payment")
                                            val apply_date                      =json.optString("apply_date")
                                            // Each list stores the apply date after it has passed
                                            // through Utility.dateFormaterYYmd.
                                            val formattedApplyDate                        =Utility.dateFormaterYYmd(apply_date)
                                            // Each row is tagged with the constant for the list
                                            // that produced it: BOOKED here, PENDING and HISTORY
                                            // below.
                                            val status                          =Constants.BOOKED
                                            val job_reject                      =json.optBoolean("job_reject")
                                            // Inside the !job_cancel branch this reads the same
                                            // key again, so it is always false for booked rows.
                                            val job_cancelled                      =json.optBoolean("job_cancel")

                                            val store_user_id                   =json.optInt("store_user_id")
                                            // The arguments are positional and must follow the
                                            // WorkPendingModel constructor. Booked rows pass false
                                            // or "" for the five negotiation fields and false for
                                            // the paid flag, because only pending replies carry
                                            // negotiation data and only history replies carry
                                            // is_payed.
                                            bookedJobList.add(WorkPendingModel(false,"","",false,"",
                                                paid_mode,false,id,store_id,store_name,store_image,address,
                                                country,city,open_time,close_time,distance,job_role,payment,
                                                formattedApplyDate,status,job_reject,job_cancelled,store_user_id))
                                        }else{
                                            dismissProgressbar(workPendinge_pb)
                                        }
                                    }
                                    // If every job came back cancelled, the list stays empty and
                                    // loadbookedJobs keeps the no-data text hidden.
                                    loadbookedJobs()
                                }else{
                                    dismissProgressbar(workPendinge_pb)
                                    nodataFoundTv.setVisibility(View.VISIBLE)
                                    nodataFoundTv.text              =json.optString("msg")
                                }
                            }else{
                                dismissProgressbar(workPendinge_pb)
                                nodataFoundTv.visibility            =View.VISIBLE
                                nodataFoundTv.text                  =json.optString("msg")
                            }
                        }catch (e:JSONException){
                            e.printStackTrace()
                            dismissProgressbar(workPendinge_pb)
                        }
                    }
                    "MyJob_Pending"->{
                        // Prints the whole response body to standard output.
                        println(">>>>>>MyJob_Pending  " + it.result!!.body().toString())
                        // This branch hides the progress bar before parsing, unlike the booked and
                        // history branches, which hide it only on success or on error.
                        dismissProgressbar(workPendinge_pb)
                        try{
                            var json: JSONObject                    = JSONObject(it.result!!.body().toString())
                            if(json.optBoolean("success")){
                                var jsonarray                        : JSONArray = json.getJSONArray("jobs")
                                if(jsonarray.length()>0){
                                    bookedJobList.clear()
                                    var length                      =jsonarray.length() -1
                                    for(i in 0..length){
                                        val json: JSONObject        = jsonarray!!.getJSONObject(i)
                                        // On Android, optString turns a JSON null into the text
                                        // "null". That is why the price dialog compares
                                        // price_updated_by and new_negotiate with that text.
                                        val is_new_price_accepted       =json.optBoolean("is_new_price_accepted")
                                        val price_updated_by            =json.optString("price_updated_by")
                                        val job_apply_id                =json.optString("job_apply_id")
                                        val is_negotiate                =json.optBoolean("is_negotiate")
                                        val new_negotiate               =json.optString("new_negotiate")
                                        val paid_mode                   =json.optString("paid_mode")
                                        // getInt throws when "id" is missing. The catch then
                                        // leaves the rows added so far in bookedJobList, but
                                        // loadPendingJobs never runs, so the adapter is not told
                                        // about them.
                                        val id                          =json.getInt("id")
                                        val store_id                    =json.optInt("store_id")
                                        val store_name                  =json.optString("store_name")
                                        val store_image                 =json.optString("store_image")
                                        val address                     =json.optString("address")
                                        val country                     =json.optString("country")
                                        val city                        =json.optString("city")
                                        val open_time                   =json.optString("open_time")
                                        val close_time                  =json.optString("close_time")
                                        val distance                    =json.optString("distance")
                                        val job_role                    =json.optString("job_role")
                                        val payment                     =json.optString("payment")
                                        val apply_date                  =json.optString("apply_date")
                                        val formattedApplyDate                    =Utility.dateFormaterYYmd(apply_date)
                                        val status                      =Constants.PENDING
                                        val job_reject                  =json.optBoolean("job_reject")
                                        val job_cancelled                  =json.optBoolean("job_cancel")
                                        val store_user_id               =json.optInt("store_user_id")
                                        // Pending rows keep the negotiation fields and pass false
                                        // for the paid flag.
                                        bookedJobList.add(WorkPendingModel(is_new_price_accepted,price_updated_by,job_apply_id,is_negotiate,new_negotiate,
                                            paid_mode,false,id,store_id,store_name,store_image,address,country,
                                            city,open_time,close_time,distance,job_role,payment,formattedApplyDate,status,job_reject,job_cancelled,store_user_id))
                                    }
                                    // The tabs are restyled and the list redrawn only after every
                                    // row has been added.
                                    loadPendingJobs()
                                }else{
                                    // The progress bar was already hidden at the start of this
                                    // branch, so only the message is shown.
                                    nodataFoundTv.setVisibility(View.VISIBLE)
                                    nodataFoundTv.text              =json.optString("msg")
                                }
                            }else{
                                dismissProgressbar(workPendinge_pb)
                                nodataFoundTv.visibility            =View.VISIBLE
                                nodataFoundTv.text                  =json.optString("msg")
                            }
                        }catch (e:JSONException){
                            e.printStackTrace()
                            dismissProgressbar(workPendinge_pb)
                        }

                    }
                    "MyJob_WorkHistoryList"->{
                        // Prints the whole response body to standard output.
                        println(">>>>>>MyJob_WorkHistoryList  " + it.result!!.body().toString())
                        try{
                            var json: JSONObject                    = JSONObject(it.result!!.body().toString())
                            if(json.optBoolean("success")){
                                dismissProgressbar(workPendinge_pb)
                                var jsonarray                        : JSONArray = json.getJSONArray("jobs")
                                if(jsonarray.length()>0){
                                    bookedJobList.clear()
                                    var length                      =jsonarray.length() -1
                                    for(i in 0..length){
                                        val json: JSONObject        = jsonarray!!.getJSONObject(i)
                                        val paid_mode                   =json.optString("paid_mode")
                                        // Unlike the optional fields, is_payed uses getBoolean. A
                                        // history job without it throws JSONException and ends the
                                        // loop.
                                        val is_payed                    = json.getBoolean("is_payed")
                                        val id                          =json.getInt("id")
                                        val store_id                    =json.optInt("store_id")
                                        val store_name                  =json.optString("store_name")
                                        val store_image                 =json.optString("store_image")
                                        val address                     =json.optString("address")
                                        val country                     =json.optString("country")
                                        val city                        =json.optString("city")
                                        val open_time                   =json.optString("open_time")
                                        val close_time                  =json.optString("close_time")
                                        val distance                    =json.optString("distance")
                                        val job_role                    =json.optString("job_role")
                                        val payment                     =json.optString("payment")
                                        val apply_date                  =json.optString("apply_date")
                                        val formattedApplyDate                    =Utility.dateFormaterYYmd(apply_date)
                                        val status                      =Constants.HISTORY
                                        val job_reject                  =json.optBoolean("job_reject")
                                        val job_cancelled               =json.optBoolean("job_cancel")
                                        val store_user_id               =json.optInt("store_user_id")
                                        // History rows carry is_payed as the paid flag, which the
                                        // "paid_unpaid" branch later flips on a single row.
                                        bookedJobList.add(WorkPendingModel(false,"","",false,"",
                                            paid_mode,is_payed,id,store_id,store_name,store_image,address,
                                            country,city,open_time,close_time,distance,job_role,payment,
                                            formattedApplyDate,status,job_reject,job_cancelled,store_user_id))
                                    }
                                    // Restyles the tabs for work history and redraws the filled
                                    // list.
                                    loadworkHistoryJobs()
                                }else{
                                    // The progress bar was already hidden inside the success check
                                    // above, so only the message is shown.
                                    nodataFoundTv.setVisibility(View.VISIBLE)
                                    nodataFoundTv.text              =json.optString("msg")
                                }
                            }else{
                                dismissProgressbar(workPendinge_pb)
                                nodataFoundTv.visibility            =View.VISIBLE
                                nodataFoundTv.text                  =json.optString("msg")
                            }
                        }catch (e:JSONException){
                            e.printStackTrace()
                            dismissProgressbar(workPendinge_pb)
                        }
                    }

                    "Logout_User" -> {
                        // This is the reply to the Logout request sent from isActiveDialog's OK
                        // button.
                        try {
                            var json: JSONObject =
                                JSONObject(it.result!!.body().toString())
                            if (json.optBoolean("success")) {
                                // On success the stored session is cleared first, then the app
                                // signs out of each provider the user is signed in with. Facebook
                                // is signed out only when an access token exists, and Google only
                                // when an account is signed in.
                                locuMotiveSharedPrefrences?.clearSharedPrefrences()
                                if (AccessToken.getCurrentAccessToken() != null) {
                                    LoginManager.getInstance().logOut()
                                }
                                val acct = GoogleSignIn.getLastSignedInAccount(context)
                                if (acct != null) {
                                    // The completion listener is empty, so the login screen opens
                                    // without waiting for Google sign-out to finish.
                                    googleApiClient?.signOut()?.addOnCompleteListener { }
                                }
                                // Starts the login screen and then finishes the bottom-navigation
                                // activity, so pressing back cannot return to the signed-in
                                // screens.
                                startActivity(Intent(context, MainActivity::class.java))
                                (activity as BottomNavigationActivity).finish()
                                context?.message(json.optString("msg"))
                            } else {
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",
                                        json.optString("msg"),
                                        it
                                    )
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "isActive"->{
                        try {
                            var json: JSONObject = JSONObject(it.result!!.body().toString())
                            if(json.optBoolean("success")) {
                                dismissProgressbar(workPendinge_pb)
                                // On success only the tab styling is refreshed, chosen by type.
                                // For example, type 2 highlights work history, and any value other
                                // than 0 or 2 highlights booked.
                                if(type==0) loadPendingJobs() else if(type==2) loadworkHistoryJobs() else loadbookedJobs()
                            }else{
                                // An inactive account gets a dialog that cannot be dismissed and
                                // whose only button logs the user out.
                                isActiveDialog(json.optString("msg"))

                            }
                        }catch (e:JSONException){
                            e.printStackTrace()
                        }
                    }

                    //*******************add_price*****
                    "add_price"->{
                        dismissProgressbar(workPendinge_pb)
                        println(">>>>>>>>>>>seekerJob_Apply> " + it.result!!.body().toString())
                        try {
                            var json: JSONObject = JSONObject(it.result!!.body().toString())
                            if(json.optBoolean("success")){
                                context?.message(json.optString("msg"))
                                // On success the pending tab is reloaded, and its rows arrive
                                // through the "MyJob_Pending" branch.
                                bookedJobList.clear()
                                type                                                =0
                                bottom_dash_viewModel.MyJob_Pending(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                    "Android",true)
                            }else{
                                context?.let { showGetInDialog("ERROR !!",json.optString("msg"),it) }
                            }
                        }catch (e:JSONException){
                            e.printStackTrace()
                        }
                    }
                    //***************accept_price*******************
                    "accept_price"->{
                        println(">>>>>>>>>>>seekerJob_Apply> " + it.result!!.body().toString())
                        try {
                            var json: JSONObject = JSONObject(it.result!!.body().toString())
                            if(json.optBoolean("success")){
                                bookedJobList.clear()
                                type                                                =0
                                bottom_dash_viewModel.MyJob_Pending(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                    "Android",true)
                                context?.message(json.optString("msg"))
                            }else{
                                context?.let { showGetInDialog("ERROR !!",json.optString("msg"),it) }
                            }
                        }catch (e:JSONException) {
                            e.printStackTrace()
                        }

                    }
                    //*************paid_unpaid*******************
                    "paid_unpaid"->{
                        dismissProgressbar(workPendinge_pb)
                        try {
                            var json: JSONObject = JSONObject(it.result!!.body().toString())
                            // The row saved by OnClickOfPaidUnPaid is marked paid only when the
                            // response reports success. A body that is not JSON skips it.
                            if(json.optBoolean("success")){
                                // Changes the saved model in place, and the redraw below shows the
                                // new state without fetching the list again.
                                paidUnpaidItem?.isPaidUnpaid                  =true
                                Toast.makeText(requireContext(),"Payment status updated successfully",Toast.LENGTH_SHORT).show()
                                jobsinfoadapter.notifyDataSetChanged()
                            }else{
                                context?.let { showGetInDialog("ERROR !!",json.optString("msg"),it) }
                            }
                        }catch (e:JSONException){
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Every failed request hides the progress bar. Only a 401 does more.
            ResponseStatus.ERROR -> {
                dismissProgressbar(workPendinge_pb)
                // error messages come as "<status code>$<message>"
                if (it.error.toString().contains("$")) {
                    var msgArray = it.error!!.message!!.split("$")
                    var statusCode = msgArray.get(0)
                    var message = msgArray.get(1)
                    if (statusCode.equals("401")) {
                        locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        startActivity(Intent(context, MainActivity::class.java))
                        (activity as BottomNavigationActivity).finish()
                    }
                }

            }
        }
    }

    /**
     * Wires the shared and dashboard view models, looks up views, attaches the adapter and asks
     * whether the account is still active. It must run after rootView is inflated.
     */
    private fun init() {
        // Scoped to the activity, so a value posted by another fragment sharing that activity
        // reaches the observer below.
        viewModel                   =ViewModelProviders.of(activity!!.let { requireActivity() }).get(SharedViewModel::class.java)
        viewModel.dataToShare.observe(viewLifecycleOwner, Observer {
            // "home" and "booked" both select the booked tab and "pending" selects pending. No
            // message selects work history, and any other value is ignored.
            if(it.equals("home")){
                type         =1
                refresh_list()
            }
            if(it.equals("pending")){
                type         =0
                refresh_list()
            }
            if(it.equals("booked")){
                type         =1
                refresh_list()
            }


        })
        // The bottom navigation bar belongs to the hosting activity and is made visible whenever
        // this view is created.
        var bottom_nav: BottomNavigationView =  (activity as BottomNavigationActivity).findViewById(R.id.bottom_nav)
        bottom_nav.visibility               =View.VISIBLE
        locuMotiveSharedPrefrences          =LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        bottom_dash_viewModel               = ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)
        auth_token                          =locuMotiveSharedPrefrences?.authToken

        workPendinge_pb                     =rootView.findViewById(R.id.workPendinge_pb)
        llpendingjobs                       =rootView.findViewById(R.id.llpendingjobs)
        llworkHistory                       =rootView.findViewById(R.id.llworkHistory)
        llbooked                            =rootView.findViewById(R.id.llbooked)
        pendingTitle                        =rootView.findViewById(R.id.pendingTitle)
        bookedTitle                         =rootView.findViewById(R.id.bookedTitle)
        workHistoryTitle                   =rootView.findViewById(R.id.workHistoryTitle)
        nodataFoundTv                       =rootView.findViewById(R.id.jobSeekerWork_nodataFoundTv)
        llpendingjobs.setOnClickListener(this)
        llworkHistory.setOnClickListener(this)
        llbooked.setOnClickListener(this)

        jobsRecyclerview                        =rootView.findViewById(R.id.jobsRecyclerview)
        jobsRecyclerview.layoutManager          = LinearLayoutManager(context)
        // The adapter gets the same bookedJobList instance and this fragment for each of its
        // callback parameters.
        jobsinfoadapter                         = JobsInfoAdapter(
            this,jobsRecyclerview,requireContext(),bookedJobList,
            this,this,this,this)
        jobsRecyclerview.adapter                =jobsinfoadapter

        // The list is a field of the fragment, so it can still hold rows from a previous view. It
        // is emptied before the new adapter starts showing it.
        bookedJobList.clear()
        // The reply is handled by the "isActive" branch, which either restyles the current tab or
        // forces logout.
        bottom_dash_viewModel.isActive(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android")


    }

    /**
     * Reloads whichever tab type selects. Each branch sets type to the value it just tested, so
     * exactly one branch runs for 0, 1 or 2, and any other value does nothing.
     */
    fun refresh_list(){
        //Pending Job
        if(type==0){
            bookedJobList.clear()
            type                                                =0
            bottom_dash_viewModel.MyJob_Pending(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",true)
            loadPendingJobs()
        }
        //Work History
        if(type==2){
            bookedJobList.clear()
            type                                                =2
            bottom_dash_viewModel.MyJob_WorkHistoryList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",true)
            loadworkHistoryJobs()

        }
        //Booked Job
        if(type==1){
            type                                                =1
            bookedJobList.clear()
            bottom_dash_viewModel.MyJob_BookedJobList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",true)
            loadbookedJobs()

        }



    }
    /**
     * Not cancelable, so the only way out is OK, which sends the Logout request. Its reply is
     * handled in the "Logout_User" branch. context!! requires the fragment to be attached.
     */
    fun isActiveDialog(msg:String) {

        var dialog                          = AlertDialog.Builder(context!!,R.style.TimePickerTheme)
        dialog.setTitle("Alert")
        dialog.setCancelable(false)
        dialog.setMessage(msg)
        dialog.setPositiveButton("OK"){dialogInterface, _ ->
            bottom_dash_viewModel.Logout(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android")
            dialogInterface.dismiss()
        }


        dialog.show()

    }
    /**
     * Builds the Google client that the logout branch uses to sign out. It asks for the default
     * sign-in with email.
     */
    private fun setUpGoogleLogin() {

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        googleApiClient                  = GoogleSignIn.getClient(activity as BottomNavigationActivity, gso);
    }


    /**
     * Sends the chosen mode for the store saved by OnClickOfPaidUnPaid. For example, storeId "42"
     * and a mode "cash" produce {"job_seeker":{"id":"42","transaction_type":"cash"}}, and storeId
     * is also passed on its own. The reply lands in the "paid_unpaid" branch.
     */
    override fun onPaymentModeSelected(paymentMode: String) {
        var obj                         = JsonObject()
        var obj1                        = JsonObject()
        obj1.addProperty("id",storeId)
        obj1.addProperty("transaction_type",paymentMode)
        obj.add("job_seeker",obj1)
        bottom_dash_viewModel.paidUnpaid(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android",storeId,obj)

    }

    /**
     * Shows a short fixed toast.
     */
    fun paidUnpaid(){
        Toast.makeText(requireContext(),"Message",Toast.LENGTH_SHORT).show()
    }

    /**
     * Shown from the adapter's information button, and only while the fragment has a context.
     */
    fun showDialog(){
        if(context!=null){
            showGetInDialog("Info !!","Use this tool to track which practices have paid you when funds have reached your accounts. After this you can mark the job as paid. Invoices are sent automatically after every shift but some companies like Northfield Optical and Brightway Eyecare require direct invoicing. \nAny questions get in touch with ShiftLink.",context!!)
        }
    }

    /**
     * Passes the adapter's offer details straight to the price dialog.
     */
    override fun onClickOfPriceInfo(jobId: String, newNegotiate: String,pricebyName:String,notification:Boolean) {
        showPriceUpdateDialog(jobId,newNegotiate,pricebyName,notification)
    }
    /**
     * Offers two actions. Accept sends {"store":{"job_apply_id":jobId}} through
     * acceptPriceByLocum, and done sends a counter-price through addLocumPrice. Their replies come
     * back as "accept_price" and "add_price".
     */
    private fun showPriceUpdateDialog(
        jobId: String,
        newNegotiate: String,
        price_updated_by: String,
        notification: Boolean
    ) {
        var dialog : Dialog? =null
        if(context!=null){
            dialog                          = Dialog(context!!)
        }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.price_update_locum)
        // Full width and content height, with a transparent window background so the layout's own
        // background is what shows.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT))
        val doneLayout               = dialog?.findViewById(R.id._done) as LinearLayout
        val tvPriceTemp                     = dialog?.findViewById(R.id.tvPrice) as TextView
        val accecptPrice                     = dialog?.findViewById(R.id.accept) as LinearLayout
        val tvPriceUpdated                  = dialog?.findViewById(R.id.tvPriceUpdated) as TextView

        // Compares with the text "null", the form a JSON null takes when read with optString, and
        // shows a fallback line instead of the literal word.
        if(!price_updated_by.equals("null")){
            tvPriceUpdated.text                 = price_updated_by+" has sent you a new offer"
        }else{
            tvPriceUpdated.text                 = "You have received new offer: NA"
        }
        if(!newNegotiate.equals("null")){
            // The new rate is shown exactly as received, after the currency sign.
            tvPriceTemp.text                    = "New Rate is £"+newNegotiate
        }else{
            tvPriceTemp.text                    = "New Rate is NA"
        }
        //***********************AccecPrice**********************
        accecptPrice.setOnClickListener {
            var obj                         = JsonObject()
            var obj1                        = JsonObject()
            obj.addProperty("job_apply_id",jobId)
            obj1.add("store",obj)
            bottom_dash_viewModel.acceptPriceByLocum(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",obj1)
            // Closes the dialog right after the accept request is sent. The list refreshes only
            // once the reply arrives.
            dialog!!.dismiss()
        }
        val priceEditText                    = dialog!!.findViewById(R.id._emailEditext) as EditText
        doneLayout.setOnClickListener {
            // The price text is only checked for being empty, not for being a number. The dialog
            // closes after either branch, so an empty entry shows the toast and closes without
            // sending anything.
            if (TextUtils.isEmpty(priceEditText.editableText.toString())) {
                Toast.makeText(
                    requireActivity(),
                    "Please enter price",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                var obj                         = JsonObject()
                var obj1                        = JsonObject()
                obj.addProperty("job_apply_id",jobId)
                // The counter-price is sent as the raw text typed, together with the job_apply_id.
                obj.addProperty("store_update_price",priceEditText.editableText.toString())
                obj1.add("store",obj)
                bottom_dash_viewModel.addLocumPrice(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",obj1)
            }
            dialog!!.dismiss()
        }

        // The dialog appears only if a context was available when it was built.
        dialog?.show()
    }

}
