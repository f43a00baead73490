/*
 * Shows a store's booked and completed jobs in one list, with a tab for each, and handles the
 * actions each row offers: cancel, favourite, pay, chat, profile, mark complete and review. Every
 * request goes through the activity-scoped StoreBottomNavigationViewModel, and every answer comes
 * back on its dashLiveData, where setData picks a handler by success tag and parses the body with
 * org.json. Parsed rows go into bookedJobList, the same list the adapter draws, so each handler
 * clears or edits it and then notifies the adapter. Marking a job complete is a chain: the row
 * callback checks that the shift has ended and asks for package info, that answer opens the review
 * sheet, and the sheet's submit sends the review. The first load waits on the isActive answer, and
 * the type field decides which tab a pushed notification reloads.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_DoubleIntWithBoolean
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.callBack.CallBack_Three_String
import app.com.locumotive.callBack.ChatCallback
import app.com.locumotive.callBack.ReviewCallBack
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.Store_JobInfoAdapter
import app.com.locumotive.jobSeekerFragments.model.Work_CompleteModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.willy.ratingbar.ScaleRatingBar

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.abs
import kotlin.math.max

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment passes itself to the adapter for all six listener parameters, so each row action
 * arrives in one of the overrides below. View clicks for the tabs and the review sheet arrive in
 * onClick.
 */
class Store_MyJobsFragment : BaseFragment(), View.OnClickListener, CallBack_Three_String,
    CallBack_DoubleIntWithBoolean, CallBack, ChatCallback,CallBack_Seeker_Job_Apply,
    ReviewCallBack {

    /**
     * Tapping this container switches to the booked list. loadbookedJobs gives it the selected
     * colours.
     */
    private lateinit var llStoreBookedjobs: LinearLayout
    /**
     * Tapping this container switches to the completed list. loadCompleteJob gives it the selected
     * colours.
     */
    private lateinit var llStoreCompleteJobs: LinearLayout
    /**
     * Built once in initView over bookedJobList itself, so clearing or filling that list and then
     * notifying is how both tabs redraw.
     */
    private lateinit var jobsinfoadapter: Store_JobInfoAdapter
    private lateinit var rootView: View
    /**
     * Read once from shared preferences in initView and sent with every request.
     */
    private var auth_token: String? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var store_bookedTitle: TextView
    private lateinit var store_completeTitle: TextView
    private lateinit var storeMyJob_pb: ProgressBar
    private lateinit var nodataFoundTv: TextView
    /**
     * Set from the row when the mark-complete check passes.
     */
    private var job_feed_id: Int?= null
    private var receiver_id: Int?= null
    /**
     * Row chosen in ItemClicked. The cancel answer removes this row from the adapter.
     */
    private var itempostion: Int?= null
    /**
     * Name and image path of the locum on the row that last passed the mark-complete check.
     * openMarkCompleteBottomSheetDialog shows them.
     */
    private var Uname = ""
    private  var Uimg = ""
    /**
     * Set to true when the package answer names a package other than "Unlimited Packages".
     */
    var payAsGo: Boolean? = false
    /**
     * Row whose mark-complete check ran last. A successful MarkCompleteData answer removes this
     * index, and the sheet copies it into positionValue.
     */
    var markcompletePosition = 0

    private lateinit var jobsRecyclerview: RecyclerView
    private lateinit var titleTv: TextView
    private lateinit var markcomplete_pb: ProgressBar
    private var Store_markcomplete_userImage: ImageView? = null
    private var Store_markcomplete_userName: TextView? = null
    private var llbs: LinearLayout? = null
    private var llStore_reviewSubmit: LinearLayout? = null
    private var store_reviewFeedbackEt: EditText? = null
    private var store_convRating: ScaleRatingBar? = null
    private var store_punRating: ScaleRatingBar? = null
    private var store_customerRating: ScaleRatingBar? = null
    /**
     * Copied from the row being marked complete. When true, the sheet opens whatever package the
     * answer names.
     */
    private var app_free = false
    /**
     * Filled from the free_job_left_for_pay answer and used to choose between the sheet and the
     * promo-code screen.
     */
    private var packagename:String ?= null
    private var package_id:String ?= null

    /**
     * 1 means the booked tab is showing and 0 the completed tab. refresh_list reloads whichever
     * one this names.
     */
    var type = 1

    /**
     * One list serves both tabs. Every load clears it and refills it with rows of one kind, tagged
     * BOOKED or COMPLETE.
     */
    private var bookedJobList = ArrayList<Work_CompleteModel>()
    /**
     * The review sheet opened last. A successful review answer dismisses it.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * job_apply_id of the row that last passed the mark-complete check. The sheet and the
     * pay_locum answer both send it.
     */
    var mjobapplyid = 0
    /**
     * Set from each parsed booked row and again from the clicked row in ItemClicked, then read by
     * cancelJob. If it was never set, reading it throws inside cancelJob's try, so the result is
     * false.
     */
    private lateinit var date: String
    /**
     * These three hold the values the review submit sends. Both sheet-opening methods set them, so
     * they describe whichever sheet was opened last.
     */
    var jobapplyid = ""
    var receiveridValue = ""
    var positionValue = 0

    /**
     * Used only when logging out, to sign the Google account out too.
     */
    private var googleApiClient: GoogleSignInClient? = null

    /**
     * Only one subscription lives at a time. onCreateView disposes the old one before subscribing
     * again, and onDestroyView disposes it.
     */
    private var notificationDisposable: Disposable? = null

    private var mPos: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_store__my_jobs, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        // Must run before the lines below, because it creates the view model and the adapter they
        // use.
        initView()
        // The Google client has to exist before a Logout_User answer can sign the account out.
        setUpGoogleLogin()
        // The view model belongs to the activity, so observers added by an earlier view of this
        // fragment are still attached. Removing them stops setData running twice for one answer.
        storeBottomNavigationViewModel.dashLiveData.removeObservers(this)
        notificationDisposable?.dispose()
        // Any value pushed on the app's notification subject reloads the current tab.
        notificationDisposable = MyApplication.getnoficationSubject().subscribe(object : Consumer<Any> {
            override fun accept(s: Any) {
                // The refresh is wrapped so that an exception is printed inside the consumer and
                // does not end the RxJava subscription.
                try {
                    refresh_list()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // The observer is tied to the fragment, but answers are handled only while the view is
        // resumed. Anything that arrives at another time is dropped, not queued. A null value
        // would throw at the !!.
        storeBottomNavigationViewModel.dashLiveData.observe(this, object : Observer<AsyncResponse?> {
            override fun onChanged(asyncResponse: AsyncResponse?) {
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    setData(asyncResponse!!)
                }
            }
        })
        // The account check goes first. Its success branch asks for the booked list, so the first
        // real data load is chained behind it.
        storeBottomNavigationViewModel.isActive(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
        // Until the answer arrives, the booked tab is painted as selected over an empty list,
        // which matches the default type of 1.
        bookedJobList.clear()
        loadbookedJobs()
        return rootView
    }


    /**
     * The subscription is dropped here so that a notification after the view is gone cannot
     * refresh views that no longer exist.
     */
    override fun onDestroyView() {
        notificationDisposable?.dispose()
        notificationDisposable = null
        super.onDestroyView()
    }

    private fun setUpGoogleLogin() {
        // Asks for email only. This client is used just to sign out on logout.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        googleApiClient = GoogleSignIn.getClient((activity as StoreBottomNavigationActivity), gso)
    }
    /**
     * LOADING shows the spinner and blocks touches. SUCCESS hides it, then picks a handler by
     * successTag. ERROR hides it and either signs out on a 401 or shows the message. A tag with no
     * matching case is ignored.
     */
    private fun setData(asyncResponse: AsyncResponse) {

        when (asyncResponse.responseStatus) {
            ResponseStatus.LOADING -> {
                // showProgressbar1 also makes the whole window ignore touches until
                // dismissProgressbar1 runs.
                showProgressbar1(storeMyJob_pb)
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar1(storeMyJob_pb)
                when (asyncResponse.successTag.toString()) {

                "store_bookedCancelJob" -> {
                    // The answer body's text is parsed again as an org.json object. A parse error
                    // lands in the catch and is only printed.
                    val smsResponse: String = asyncResponse.result!!.body().toString()

                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {
                            context?.let { message(it, jsonObject.optString("msg")) }
                            // Removes the row that ItemClicked recorded before the confirmation
                            // dialog was shown.
                            jobsinfoadapter.deleteItem(itempostion!!)

                        } else {
                            context?.let {
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    it
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                "StoreMyJob_bookedJob" -> {
                    // The spinner is shown again while the list is rebuilt, and every branch below
                    // hides it.
                    showProgressbar1(storeMyJob_pb)
                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    println(">>>>>StoreMyJob_bookedJob>   " + smsResponse)
                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {

                            // If "locum" is missing, getJSONArray throws. The catch hides the
                            // spinner and leaves the list as it was.
                            val jsonArray = jsonObject.getJSONArray("locum")
                            if (jsonArray.length() > 0) {
                                nodataFoundTv.visibility = View.GONE
                                // Cleared again here so that two answers in a row cannot stack
                                // their rows.
                                bookedJobList.clear()
                                for (i in 0 until jsonArray.length()) {
                                    val itemObj = jsonArray.getJSONObject(i)
                                // Cancelled jobs are left out of the booked tab. For example, an
                                // array of three with one cancelled gives two rows.
                                if (!itemObj.optBoolean("job_cancel")) {

                                    var img = ""

                                    // The image path is kept only when Utility.isValidString
                                    // accepts it. Otherwise the row gets an empty path.
                                    if (Utility.isValidString(itemObj.optString("image")))
                                        img = itemObj.optString("image")
                                    // After the loop, this holds the date of the last row kept.
                                    // ItemClicked overwrites it with the clicked row's date before
                                    // cancelJob reads it.
                                    date = itemObj.optString("date")

                                    // The get* reads are strict: a missing is_review, id, store_id
                                    // or job_feed_id throws and ends the loop in the catch. The
                                    // opt* reads fall back to "", 0, false or NaN for the rating.
                                    // Booked rows are always built with paid set to false.
                                    bookedJobList.add(
                                        Work_CompleteModel(itemObj.getBoolean("is_review"),itemObj.getInt("id"),itemObj.getInt("store_id"),itemObj.getInt("job_feed_id"),itemObj.optString("user_name"), img, itemObj.optDouble("rating"), itemObj.optBoolean(
                                                    "favorite_locum"),  itemObj.optString("job_role"), itemObj.optInt("job_apply_id"), itemObj.optString("price"),
                                            itemObj.optString("address"), itemObj.optString("start_time"), itemObj.optString("end_time"),itemObj.optString("date"),itemObj.optBoolean("job_cancel"),Constants.BOOKED,false,itemObj.optBoolean(
                                                "app_free"))
                                    )
                                }}
                                // Repaints the booked tab as selected and tells the adapter the
                                // list changed.
                                loadbookedJobs()
                                dismissProgressbar1(storeMyJob_pb)
                            }
                                else {
                                    dismissProgressbar1(storeMyJob_pb)
                                    // An empty array, or success false below, shows the server's
                                    // "msg" text instead of rows.
                                    nodataFoundTv.visibility = View.VISIBLE
                                    nodataFoundTv.text = jsonObject.optString("msg")
                                }

                        } else {
                            dismissProgressbar1(storeMyJob_pb)
                            nodataFoundTv.visibility = View.VISIBLE
                            nodataFoundTv.text = jsonObject.optString("msg")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar1(storeMyJob_pb)
                    }
                }

                "StoreMyJob_Complete" -> {
                    showProgressbar1(storeMyJob_pb)
                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {

                            val jsonArray = jsonObject.getJSONArray("locum")
                            if (jsonArray.length() > 0) {

                                nodataFoundTv.visibility = View.GONE
                                bookedJobList.clear()
                                for (i in 0 until jsonArray.length()) {
                                    val itemObj = jsonArray.getJSONObject(i)

                                    // Completed rows keep cancelled jobs, take the image path
                                    // without checking it, and read "paid" from the answer.
                                    bookedJobList.add(
                                        Work_CompleteModel(itemObj.getBoolean("is_review"),itemObj.getInt("id"),itemObj.getInt("store_id"),itemObj.getInt("job_feed_id"),itemObj.optString("user_name"), itemObj.optString("image"), itemObj.optDouble("rating"), itemObj.optBoolean(
                                                "favorite_locum"), itemObj.optString("job_role"), itemObj.optInt("job_apply_id"), itemObj.optString("price"),
                                            itemObj.optString("address"), itemObj.optString("start_time"), itemObj.optString("end_time"),itemObj.optString("date"),itemObj.optBoolean("job_cancel"),Constants.COMPLETE,itemObj.optBoolean("paid"),itemObj.optBoolean("app_free"))
                                    )
                                }
                                // Repaints the completed tab as selected and redraws the list.
                                loadCompleteJob()
                                dismissProgressbar1(storeMyJob_pb)

                            } else {
                                dismissProgressbar1(storeMyJob_pb)
                                nodataFoundTv.visibility = View.VISIBLE
                                nodataFoundTv.text = jsonObject.optString("msg")
                            }

                        } else {
                            dismissProgressbar1(storeMyJob_pb)
                            nodataFoundTv.visibility = View.VISIBLE
                            nodataFoundTv.text = jsonObject.optString("msg")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar1(storeMyJob_pb)
                    }
                }

                //Store_Create_review
                "Store_Create_review" -> {
                    // markcomplete_pb is assigned only when a review sheet is opened, so this
                    // answer expects the sheet to have been opened first.
                    showProgressbar(markcomplete_pb)
                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    println(">>>>>MarksubmitData>   " + smsResponse)
                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {
                            // Read only as a check. If success is true but "request_ticket" is
                            // missing, this throws, the row is not flagged and the sheet stays
                            // open.
                            jsonObject.getJSONObject("request_ticket")
                            // positionValue is the row the sheet was opened for. Flagging it lets
                            // the adapter draw that row as already reviewed.
                            bookedJobList.get(positionValue).isReview = true
                            jobsinfoadapter.notifyDataSetChanged()
                            Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show()
                            // The sheet closes only on success. After a failure it stays open so
                            // the review can be sent again.
                            dialog!!.dismiss()
                        } else {
                            dismissProgressbar(markcomplete_pb)
                            Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar(markcomplete_pb)
                    }
                }

                "MarkCompleteData" -> {
                    // The spinner is hidden before parsing, and the empty-list message is hidden
                    // whatever the result.
                    dismissProgressbar1(storeMyJob_pb)
                    nodataFoundTv.visibility = View.GONE

                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {

                            // Removes the row that the mark-complete check recorded. Its index is
                            // only right if the list has not been reloaded since.
                            bookedJobList.removeAt(markcompletePosition)
                            jobsinfoadapter.notifyDataSetChanged()
                            message(context!!, jsonObject.optString("msg"))
                        } else {
                            // On failure the list is left as it was and only redrawn, with the
                            // server's message shown.
                            jobsinfoadapter.notifyDataSetChanged()
                            dismissProgressbar1(storeMyJob_pb)
                            nodataFoundTv.visibility = View.GONE
                            message(context!!, jsonObject.optString("msg"))
                        }
                    } catch (e: JSONException) {

                        e.printStackTrace()
                        dismissProgressbar1(storeMyJob_pb)
                    }
                }

                "free_job_left_for_pay" -> {

                    // This answer arrives after the mark-complete check passed for a row, and it
                    // decides whether the review sheet may open.
                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {
                            package_id = jsonObject.getString("package_id")
                            // job_left, package_price and stripe_id are read but not kept. If any
                            // of them is missing, the call throws, the catch prints it, and
                            // nothing opens.
                            jsonObject.getInt("job_left")
                            packagename = jsonObject.getString("package_name")
                            jsonObject.getInt("package_price")
                            jsonObject.getString("stripe_id")

                           // A job that is free in the app skips the package test and opens the
                           // sheet straight away.
                           if(app_free)
                            openMarkCompleteBottomSheetDialog()
                            else
                           {
                               // org.json's getString turns a JSON null into the text "null", so
                               // that text and an empty name both count as having no package.
                               if(packagename != null && !packagename.equals("null", ignoreCase = false) && !packagename.equals("", ignoreCase = false)){
                                    if(packagename.equals("Unlimited Packages", ignoreCase = false))
                                    {
                                        openMarkCompleteBottomSheetDialog()
                                    }else{
                                        // Any named package other than "Unlimited Packages" is
                                        // treated as pay-as-you-go, and the sheet still opens.
                                        payAsGo = true
                                        openMarkCompleteBottomSheetDialog()
                                    }
                                }else{
                                    // With no package, the user is sent to the promo-code screen
                                    // instead of the sheet. The same happens when success is
                                    // false.
                                    findNavController().navigate(R.id.action_homeFragmentStore_to_promoCodeFragment2)
                                }
                           }
                        } else {
                            findNavController().navigate(R.id.action_homeFragmentStore_to_promoCodeFragment2)

                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // StoreJob_Fav
                "StoreJob_Fav" -> {
                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {
                            context?.let { message(it, jsonObject.optString("msg")) }
                            // A favourite change reloads the booked list from the server so the
                            // row shows its new state. This happens whichever tab is showing.
                            storeBottomNavigationViewModel.getStoreMyJob_bookedJobList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", true, false)
                        } else {
                            context?.let {
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    it
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                "Logout_User" -> {
                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {

                            // Stored preferences are cleared and MainActivity is started before
                            // the host activity finishes.
                            locuMotiveSharedPrefrences?.clearSharedPrefrences()
                            startActivity(Intent(context, MainActivity::class.java))
                            (activity as StoreBottomNavigationActivity).finish()

                            // Facebook and Google sessions are closed only if one exists. The
                            // Google sign-out listener does nothing when it completes.
                            if (AccessToken.getCurrentAccessToken() != null)
                                LoginManager.getInstance().logOut()

                            if (GoogleSignIn.getLastSignedInAccount(context) != null)
                                googleApiClient?.signOut()?.addOnCompleteListener(OnCompleteListener<Void> { })

                            dismissProgressbar1(storeMyJob_pb)
                            context?.let { message(it, jsonObject.optString("msg")) }

                        } else {
                            dismissProgressbar1(storeMyJob_pb)
                            context?.let {
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    it
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar1(storeMyJob_pb)
                    }
                }
                "isActive" -> {
                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    try {
                        val jsonObject = JSONObject(smsResponse)
                        if (jsonObject.optBoolean("success")) {
                            // An active account goes on to load the booked list. This is how
                            // onCreateView's first load happens.
                            storeBottomNavigationViewModel.getStoreMyJob_bookedJobList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", true, false)
                        } else {
                            // An inactive account gets a dialog that cannot be dismissed. Its OK
                            // button logs out.
                            isActiveDialog(jsonObject.optString("msg"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                "pay_locum" -> {
                    val smsResponse: String = asyncResponse.result!!.body().toString()
                    val jsonObject = JSONObject(smsResponse)
                    // This answer is checked on "status" and "message", not "success" and "msg".
                    // When it succeeds, the job with mjobapplyid is marked complete, and that
                    // answer removes the row at markcompletePosition.
                    if (jsonObject.optBoolean("status")) {
                        message(context!!,jsonObject.optString("message"))
                        storeBottomNavigationViewModel.getStoreMyJob_MarkCompleteData(locuMotiveSharedPrefrences?.authToken.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",mjobapplyid,true)
                    }else{
                        Toast.makeText(context,"something went wrong",Toast.LENGTH_LONG).show()
                    }
                }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar1(storeMyJob_pb)
                // Errors with a "$" carry "code$text". For example, "401$Unauthorized" splits into
                // "401" and "Unauthorized", and only the code 401 clears preferences and goes back
                // to MainActivity. Errors with other codes show nothing.
                if (asyncResponse.error.toString().contains("$")) {
                    val message = asyncResponse.error!!.message!!.toString().split("$")
                    message.get(1)
                    if (message.get(0) == "401") {
                        locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        startActivity(Intent(context, MainActivity::class.java))
                        (activity as StoreBottomNavigationActivity).finish()
                    }
                } else {
                    // Errors without a "$" show their message in an error dialog.
                    context?.let {
                        showGetInDialog(
                            "ERROR !!",
                            asyncResponse.error!!.message.toString(),
                            it
                        )
                    }
                }
            }
        }
    }


    private fun initView() {

        // The host's bottom navigation is shown again while this screen is up.
        val bottomNav = (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav)
        bottomNav.visibility = View.VISIBLE

        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // Scoped to the activity, so the view model and its dashLiveData outlive this fragment's
        // view. They may still hold the last answer when the view is created again.
        storeBottomNavigationViewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity)
                .get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken

        llStoreBookedjobs = rootView.findViewById(R.id.llStoreBookedjobs)
        llStoreCompleteJobs =  rootView.findViewById(R.id.llStoreCompleteJobs)

        jobsRecyclerview = rootView.findViewById(R.id.jobsRecyclerview)
        jobsRecyclerview.layoutManager = LinearLayoutManager(context)

        // The adapter holds bookedJobList itself, not a copy made here. context!! means this must
        // run while the fragment is attached.
        jobsinfoadapter = Store_JobInfoAdapter(jobsRecyclerview,context!!,bookedJobList,this,this,this,this,this,this)
        jobsRecyclerview.adapter = jobsinfoadapter

        nodataFoundTv = rootView.findViewById(R.id.StoreJobnodataFoundTv)
        storeMyJob_pb = rootView.findViewById(R.id.storeMyJob_pb)
        store_bookedTitle = rootView.findViewById(R.id.store_bookedTitle)
        store_completeTitle = rootView.findViewById(R.id.store_completeTitle)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "Work Activity"

        llStoreBookedjobs.setOnClickListener(this)
        llStoreCompleteJobs.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // Switching tabs clears the list, records the tab in type, requests its data and repaints
        // right away. The rows appear when the answer is handled in setData.
        if (v == llStoreBookedjobs){
            bookedJobList.clear()
            this.type = 1
            storeBottomNavigationViewModel.getStoreMyJob_bookedJobList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", true, false)
            loadbookedJobs()
        }

        if (v == llStoreCompleteJobs){
            bookedJobList.clear()
            this.type = 0
            // The completed list is asked for with true, true, while the booked list uses true,
            // false.
            storeBottomNavigationViewModel.getStoreMyJob_CompleteList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", true, true)
            loadCompleteJob()
        }
        // Tapping the sheet's background hides the keyboard.
        if (v == llbs) {
            hideKeyboard(this)
        }
        // The review is sent as {"store": {...}}. receiver_id and job_apply_id come from the row
        // the review sheet was last opened for, and the ratings are the bars' current values.
        if (v == llStore_reviewSubmit) {
            val jsonObject = JsonObject()
            val store = JsonObject()
            store.addProperty("receiver_id",receiveridValue)
            store.addProperty("description", store_reviewFeedbackEt!!.text.toString())
            store.addProperty("con_rating", store_convRating!!.rating)
            store.addProperty("pun_rating", store_punRating!!.rating)
            store.addProperty("cus_rating", store_customerRating!!.rating)
            store.addProperty("job_apply_id", jobapplyid)
            jsonObject.add("store", store)


            // If no device token is stored, the elvis passes the text "null". The answer is
            // handled under "Store_Create_review".
            storeBottomNavigationViewModel.Store_Create_review(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken?: null.toString(),"Android",jsonObject)
        }

    }

    /**
     * Gives the completed tab the selected colours and the booked tab the plain ones, then redraws
     * whatever the list holds right now.
     */
    private fun loadCompleteJob() {
        llStoreCompleteJobs.setBackgroundColor(ContextCompat.getColor(context!!, R.color.tabColor))
        store_completeTitle.setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        llStoreBookedjobs.setBackgroundColor(ContextCompat.getColor(context!!,R.color.colorWhite))
        store_bookedTitle.setTextColor(ContextCompat.getColor(context!!,R.color.EditextColor))

        jobsinfoadapter.notifyDataSetChanged()

    }

    /**
     * The mirror of loadCompleteJob: the booked tab gets the selected colours.
     */
    private fun loadbookedJobs() {
        llStoreBookedjobs.setBackgroundColor(ContextCompat.getColor(context!!, R.color.tabColor))
        store_bookedTitle.setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        llStoreCompleteJobs.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        store_completeTitle.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))

        jobsinfoadapter.notifyDataSetChanged()
    }
    /**
     * Called from the notification subscription, it reloads the tab that type names. For 0 or 1
     * exactly one branch runs, and any other value does nothing.
     */
    fun refresh_list(){
        if (type == 0){
            bookedJobList.clear()
            this.type = 0
            storeBottomNavigationViewModel.getStoreMyJob_CompleteList(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", true, true)
            loadCompleteJob()
        }
        if (type == 1 ){
            this.type = 1
            bookedJobList.clear()
            storeBottomNavigationViewModel.getStoreMyJob_bookedJobList(
                auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android",
                true,
                false
            )
            loadbookedJobs()
        }
    }

    /**
     * The name, image and price parameters are not used; every value comes from the row at pos.
     * The row price must be whole-number text: "120" becomes 120, while "120.5" throws
     * NumberFormatException. The keys, including "reciver_id", must match what the pay screen
     * reads.
     */
    override fun callBack_Three_String(pos: Int, name: String?, image: String?, price: String) {

        mPos = pos
        val bundle = Bundle()
        bundle.putString("uName",bookedJobList.get(pos).user_name)
        bundle.putString("uImage", bookedJobList.get(pos).image)
        bookedJobList.get(pos).price?.let { bundle.putInt("Price", it.toInt()) }
        bundle.putString("Job_role", bookedJobList.get(pos).job_role)
        bundle.putString("date", bookedJobList.get(pos).date)
        bundle.putString("startTime", bookedJobList.get(pos).start_time)
        bundle.putString("endTime", bookedJobList.get(pos).end_time)
        bundle.putInt("job_feed_id", bookedJobList.get(pos).job_feed_id!!)
        bundle.putInt("reciver_id", bookedJobList.get(pos).id!!)
        findNavController().navigate(R.id.action_store_MyJobsFragment_to_storePayToUserFragment,bundle)
    }

    /**
     * Only user_id is used, and it is sent as "locum_id". The answer is handled under
     * "StoreJob_Fav".
     */
    override fun CallBack_DoubleIntWithBoolean(user_id: Int?, job_id: Int?, is_accept: Boolean?, job_apply_type: String?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("locum_id", user_id)
        storeBottomNavigationViewModel.StoreJob_Fav(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jsonObject)
    }


    /**
     * The dialog cannot be cancelled by tapping outside it. "Yes" sends jobFeedid and usrId to
     * store_bookedCancelJob, and that answer deletes the row at itempostion. auth_token!! throws
     * if no token is stored.
     */
    fun showMessageDialog(title: String, message: String, Activity: Context, jobFeedid: Int?, usrId: Int?) {
        val alertDialogBuilder = android.app.AlertDialog.Builder(Activity, R.style.TimePickerTheme)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton(
            "Yes",
            DialogInterface.OnClickListener { dialog, id ->
                val jsonObject = JsonObject()
                jsonObject.addProperty("job_feed_id", jobFeedid)
                jsonObject.addProperty("user_id", usrId)

                storeBottomNavigationViewModel.store_bookedCancelJob(auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jsonObject)
                dialog.dismiss()
            })
        alertDialogBuilder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * The only button is OK, and the dialog cannot be cancelled, so the user has to log out. The
     * Logout_User answer finishes the activity.
     */
    fun isActiveDialog(optString: String) {
        val alertDialogBuilder = android.app.AlertDialog.Builder(context, R.style.TimePickerTheme)
        alertDialogBuilder.setTitle("Alert")
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage(optString)
        alertDialogBuilder.setPositiveButton(
            "OK",
            DialogInterface.OnClickListener { dialog, id ->
                storeBottomNavigationViewModel.Logout(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
                dialog.dismiss()
            })
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Remembers the row so the cancel answer can delete it. The row's id is sent as user_id.
     */
    override fun ItemClicked(pos: Int) {
        itempostion = pos
        val job_feed_id = bookedJobList.get(pos).job_feed_id
        val id = bookedJobList.get(pos).id
        // The notice period is checked against the date of the job that was clicked
        bookedJobList.get(pos).date?.let { date = it }
        // Cancelling needs at least 14 days' notice. Closer jobs get the notice dialog instead of
        // the confirmation.
        if (cancelJob() == true) {
            showMessageDialog("Confirmation", "Do you want to cancel this job !", context!!, job_feed_id, id)
        }else{
            showDialog("Cancellations ", "Cancellations require a minimum of 2 weeks notice. To cancel please speak to the Brightshift Team.", context!!)
        }
    }

    /**
     * Returns true when the job date in "date" is at least 14 whole days after today. Past dates
     * give a negative difference. A job 20 days ahead gives 20 × 86,400,000 ms, which is 20 days.
     * The date must be day/month/year with "/" separators. A missing part or a non-number throws
     * and is caught, so the result is false and the notice dialog is shown instead of the cancel
     * confirmation.
     */
    fun cancelJob():Boolean{
        try {
            val fromatvalue = date.split("/")
            val year = fromatvalue[2].toInt()
            val month = fromatvalue[1].toInt()
            val day = fromatvalue[0].toInt()
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
            val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat)
            // The parts are not zero-padded. For example, month 3 and day 5 give year-3-5, which
            // SimpleDateFormat's default lenient parsing still reads for "yyyy-MM-dd".
            val currentDate = "$currentYear-$currentMonth-$currentDay"
            val jobDate = "$year-$month-$day"
            val c = sdf.parse(currentDate)
            val d = sdf.parse(jobDate)
            val diff = d.time - c.time
            // Both dates are parsed at local midnight, and the division truncates toward zero.
            val numOfDays = (diff / (1000 * 60 * 60 * 24))
            c.after(d)
            if (numOfDays >= 14) {
                return true
            }
        }catch (e:Exception){

        }
        return  false
    }

    /**
     * "Call" opens the phone dialer with no number filled in, and "Cancel" closes the dialog.
     */
    fun showDialog(title: String, message: String, Activity: Context) {
        val alertDialogBuilder = android.app.AlertDialog.Builder(Activity, R.style.TimePickerTheme)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton("Call", DialogInterface.OnClickListener { _, _ ->
            startActivity(Intent(Intent.ACTION_DIAL))
        })
        alertDialogBuilder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }


    /**
     * While the flag is set, the whole window ignores touches, so every show has to be matched by
     * dismissProgressbar1. activity!! means the fragment must be attached.
     */
    fun showProgressbar1(bar : ProgressBar?) {
        bar?.visibility = View.VISIBLE
        activity!!.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
    }

    /**
     * Hides the bar and lets the window take touches again.
     */
    fun dismissProgressbar1(bar: ProgressBar?) {
        bar?.visibility = View.GONE
        activity!!.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    /**
     * Fills the sheet with the Uname, Uimg and ids set by the last mark-complete check. A peek height
     * equal to the screen height shows the whole sheet on open.
     */
    fun openMarkCompleteBottomSheetDialog() {
        // Copies what the mark-complete check stored into the fields the review submit reads. If
        // receiver_id was never set, it becomes the text "null".
        jobapplyid = mjobapplyid.toString(); receiveridValue = receiver_id.toString(); positionValue = markcompletePosition

        dialog = BottomSheetDialog(activity as Context)
        dialog!!.setContentView(R.layout.mark_complete_bottomsheet)
        // design_bottom_sheet is the Material library's container view inside a BottomSheetDialog.
        val bottomSheet = dialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = resources.displayMetrics.heightPixels
        bottomSheet.requestLayout()
        Store_markcomplete_userImage = dialog!!.findViewById<View>(R.id.Store_markcomplete_userImage)!! as ImageView
        Store_markcomplete_userName = dialog!!.findViewById<View>(R.id.Store_markcomplete_userName)!! as TextView
        Store_markcomplete_userName!!.setText(Uname)

        if (Store_markcomplete_userImage != null) {
            // The image URL is ApiClient.baseUrl followed by the stored path. A time-based
            // signature with no disk or memory cache makes Glide fetch the picture again on every
            // open.
            Glide.with(context!!).load("${app.com.locumotive.network.ApiClient.baseUrl}${Uimg}")
            .apply(
                RequestOptions.circleCropTransform()
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true)
            ).into(Store_markcomplete_userImage!!)
        }
        store_reviewFeedbackEt = dialog!!.findViewById<View>(R.id.store_reviewFeedbackEt)!! as EditText
        store_convRating = dialog!!.findViewById<View>(R.id.store_convRating)!! as ScaleRatingBar
        store_punRating = dialog!!.findViewById<View>(R.id.store_punRating)!! as ScaleRatingBar
        store_customerRating = dialog!!.findViewById<View>(R.id.store_customerRating)!! as ScaleRatingBar
        markcomplete_pb = dialog!!.findViewById<View>(R.id.markcomplete_pb)!! as ProgressBar
        llStore_reviewSubmit = dialog!!.findViewById<View>(R.id.llStore_reviewSubmit)!! as LinearLayout
        llbs = dialog!!.findViewById<View>(R.id.llbs)!! as LinearLayout
        // The background and the submit button both send their clicks to this fragment's onClick.
        llbs!!.setOnClickListener(this)
        llStore_reviewSubmit!!.setOnClickListener(this)
        store_reviewFeedbackEt!!.setOnClickListener(this)

        dialog!!.show()

    }

    /**
     * Used for completed rows that are reviewed later. The ids and image come straight from the
     * adapter rather than from the mark-complete check, and the layout is the same as the
     * mark-complete sheet.
     */
    fun openMarkCompleteBottomSheetDialogForReview(image: String,jobapplyidValue : String,receverIdValue : String, position:Int) {

        positionValue = position
        jobapplyid = jobapplyidValue
        receiveridValue = receverIdValue

        dialog = BottomSheetDialog(activity as Context)
        dialog!!.setContentView(R.layout.mark_complete_bottomsheet)
        val bottomSheet = dialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = resources.displayMetrics.heightPixels
        bottomSheet.requestLayout()
        Store_markcomplete_userImage = dialog!!.findViewById<View>(R.id.Store_markcomplete_userImage)!! as ImageView
        Store_markcomplete_userName = dialog!!.findViewById<View>(R.id.Store_markcomplete_userName)!! as TextView
        // The name shown is Uname, the one left by the last mark-complete check.
        Store_markcomplete_userName!!.setText(Uname)

        if (Store_markcomplete_userImage != null) {
            Glide.with(context!!).load("${app.com.locumotive.network.ApiClient.baseUrl}${image}")
                .apply(
                    RequestOptions.circleCropTransform()
                        .signature(ObjectKey(System.currentTimeMillis()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true)
                ).into(Store_markcomplete_userImage!!)
        }

        store_reviewFeedbackEt = dialog!!.findViewById<View>(R.id.store_reviewFeedbackEt)!! as EditText
        store_convRating = dialog!!.findViewById<View>(R.id.store_convRating)!! as ScaleRatingBar
        store_punRating = dialog!!.findViewById<View>(R.id.store_punRating)!! as ScaleRatingBar
        store_customerRating = dialog!!.findViewById<View>(R.id.store_customerRating)!! as ScaleRatingBar
        markcomplete_pb = dialog!!.findViewById<View>(R.id.markcomplete_pb)!! as ProgressBar
        llStore_reviewSubmit = dialog!!.findViewById<View>(R.id.llStore_reviewSubmit)!! as LinearLayout
        llbs = dialog!!.findViewById<View>(R.id.llbs)!! as LinearLayout
        llbs!!.setOnClickListener(this)
        llStore_reviewSubmit!!.setOnClickListener(this)
        store_reviewFeedbackEt!!.setOnClickListener(this)

        dialog!!.show()

    }

    /**
     * Shows a fixed info text in the shared error-style dialog.
     */
    override fun onClickOfInformation() {
        context?.let {
            showGetInDialog(
                "Info !!",
                "Use this tool to track the locums you have paid. You must pay the locum yourself as the app does not pay the locums invoice.\n"+
                        "Any questions get in touch with Brightshift",
                it
            )
        }
    }

    /**
     * recipientId is passed with conversation id 0. name and image must not be null.
     */
    override fun callBack_for_chat(recipientId: Int, name: String?, image: String?, price:String) {
        val bundle = Bundle()
        bundle.putInt(Constants.conversationid, 0)
        bundle.putInt(Constants.recipient_id, recipientId)
        bundle.putString(Constants.name, name!!)
        bundle.putString(Constants.profile_pic, image!!)
        // Tells the chat screen it was opened from the interested-locum flow.
        bundle.putString("InterestedLocum","InterestedLocum")
        try {
            // navigate throws IllegalArgumentException when the current destination has no such
            // action, so failures are caught and printed.
            findNavController().navigate(R.id.action_store_MyJobsFragment_to_Store_Msg_IntrestedFragment,bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The row's id is sent as "user_id" and its store_id as "job_id". A null throws at !!, and the
     * catch prints it.
     */
    override fun Seeker_Job_Apply_ItemClicked(id: Int?, store_id: Int?) {

        try {
            val bundle = Bundle()
            bundle.putInt("user_id", id!!)
            bundle.putInt("job_id", store_id!!)
            bundle.putString("booked_job", "Booked_Jobs")
            findNavController().navigate(R.id.action_bookedJobsFragment_to_storeLocumProfileFragment,bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * price is used as a mode flag. "bookedJobData" runs the shift-ended check, and anything else
     * opens the pay screen. When the check passes, package info is requested and the row's values
     * are stored for the sheet, which the free_job_left_for_pay answer opens.
     */
    override fun callBack_for_markCompleted_String(pos: Int, jobapplyid: Int?, name: String?, image: String?,price:String) {

        // These are recorded before any check, so they always describe the row that was tapped
        // last.
        app_free = bookedJobList[pos].app_free
        markcompletePosition = pos

        if (price == "bookedJobData"){
            // The row date is day/month/year. A null date, a missing part or a non-number throws
            // here, because this path has no try.
            val fromatvalue = bookedJobList.get(pos).date!!.split("/")
            val year = fromatvalue[2].toInt()
            val month = fromatvalue[1].toInt()
            val day = fromatvalue[0].toInt()
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
            val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

            val myFormat = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(myFormat)
            val currentDate = "$currentYear-$currentMonth-$currentDay"
            val jobDate = "$year-$month-$day"
            val c = sdf.parse(currentDate)
            val d = sdf.parse(jobDate)
            if (c.after(d)) {
            }
            // On the job's own day, the shift's end time has to be compared with the current time.
            if (currentDay == day  && currentMonth == month && currentYear == year){
                // End time without am/pm is in 24-hour form and is converted first
                if (!bookedJobList.get(pos).end_time!!.contains("am", true) && !bookedJobList.get(pos).end_time!!.contains("pm", true)){

             val endtime = bookedJobList.get(pos).end_time
             val getTime = "HH:mm"
             val dateFormat = SimpleDateFormat(getTime)
             // The 24-hour pattern parses "17:30", and the result is then formatted into 12-hour
             // form below.
             val date = dateFormat.parse(endtime)
             val outputPattern = "hh:mm a"
             val simpleDate = SimpleDateFormat(outputPattern, Locale.ENGLISH)
             val f: String? = simpleDate.format(date)

             // Worked example: "17:30" was formatted as "05:30 PM". Splitting on ":" gives "05"
             // and "30 PM", so the hour is 5, the minute is the first two characters "30", and the
             // marker is the last two, "PM". The markers are the English ones.
             val timeParts = f?.split(":")
             val hourValue = timeParts?.get(0)!!.toInt()
             val minValue = timeParts[1].substring(0, 2).toInt()
             val endPoint = max(timeParts[1].length - 2, 0)
             val endAmPm = timeParts[1].substring(endPoint)

             // Calendar.HOUR runs from 0 to 11, so 0 becomes 12 to match the "hh" pattern. For
             // example, five past midnight gives "12:5 AM".
             val currentHour = Calendar.getInstance().get(Calendar.HOUR)
             val hourCurrentValue = if (currentHour == 0) 12 else currentHour
             val minValueCurrent = Calendar.getInstance().get(Calendar.MINUTE)
             val currentAmPm = if (Calendar.getInstance().get(Calendar.AM_PM) != 0) "PM" else "AM"

            val sdf = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
            // Both times are parsed with no date, so they fall on the same day and the comparison
            // is by time of day only. Unpadded minutes such as "3:7 PM" still parse.
            val currentTime: Date = sdf.parse("$hourCurrentValue:$minValueCurrent $currentAmPm")
            val shiftEndTime: Date = sdf.parse("$hourValue:$minValue $endAmPm")

                // An end time that is now, or already past, lets the job be marked complete:
                // package info is requested and the row's details are stored for the sheet. An end
                // time still ahead only shows a message.
                if (currentTime.equals(shiftEndTime)) {
                    job_feed_id = bookedJobList.get(pos).job_feed_id!!
                    storeBottomNavigationViewModel.free_job_left_for_pay(locuMotiveSharedPrefrences?.authToken.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
                    Uimg = bookedJobList.get(pos).image!!
                    Uname = bookedJobList.get(pos).user_name!!
                    receiver_id = bookedJobList.get(pos).id!!
                    mjobapplyid = bookedJobList.get(pos).job_apply_id!!

                } else if (currentTime.after(shiftEndTime)) {
                    job_feed_id = bookedJobList.get(pos).job_feed_id!!
                    storeBottomNavigationViewModel.free_job_left_for_pay(locuMotiveSharedPrefrences?.authToken.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
                    Uimg = bookedJobList.get(pos).image!!
                    Uname = bookedJobList.get(pos).user_name!!
                    receiver_id = bookedJobList.get(pos).id!!
                    mjobapplyid = bookedJobList.get(pos).job_apply_id!!

                } else if (currentTime.before(shiftEndTime)) {
                    message(context!!, "Shift is still in progress.")
                }
            }else{
                // End times that already have a marker are split directly. For example, "5:30 PM"
                // gives hour 5, minutes "30" and marker "PM".
                val endtime = bookedJobList.get(pos).end_time
                val timeParts = endtime?.split(":")
                val hourValue = timeParts?.get(0)!!.toInt()
                val minValue = timeParts[1].substring(0, 2).toInt()
                val endPoint = max(timeParts[1].length - 2, 0)
                val endAmPm = timeParts[1].substring(endPoint)

                val currentHour = Calendar.getInstance().get(Calendar.HOUR)
                val hourCurrentValue = if (currentHour == 0) 12 else currentHour
                val minValueCurrent = Calendar.getInstance().get(Calendar.MINUTE)
                val currentAmPm = if (Calendar.getInstance().get(Calendar.AM_PM) != 0) "PM" else "AM"

                val sdf = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                val currentTime: Date = sdf.parse("$hourCurrentValue:$minValueCurrent $currentAmPm")
                val shiftEndTime: Date = sdf.parse("$hourValue:$minValue $endAmPm")

                // The three branches cover after, equal and before, the same outcomes as the
                // 24-hour path above.
                if (currentTime.after(shiftEndTime)) {
                    job_feed_id = bookedJobList.get(pos).job_feed_id!!
                    storeBottomNavigationViewModel.free_job_left_for_pay(locuMotiveSharedPrefrences?.authToken.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
                    Uimg = bookedJobList.get(pos).image!!
                    Uname = bookedJobList.get(pos).user_name!!
                    receiver_id = bookedJobList.get(pos).id!!
                    mjobapplyid = bookedJobList.get(pos).job_apply_id!!
                } else if (currentTime.equals(shiftEndTime)) {
                    job_feed_id = bookedJobList.get(pos).job_feed_id!!
                    storeBottomNavigationViewModel.free_job_left_for_pay(locuMotiveSharedPrefrences?.authToken.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
                    Uimg = bookedJobList.get(pos).image!!
                    Uname = bookedJobList.get(pos).user_name!!
                    receiver_id = bookedJobList.get(pos).id!!
                    mjobapplyid = bookedJobList.get(pos).job_apply_id!!
                } else if (currentTime.before(shiftEndTime)) {
                    message(context!!, "Shift is still in progress.")
                }
             }   }
            else if (c.after(d)) {
                job_feed_id = bookedJobList.get(pos).job_feed_id!!
                storeBottomNavigationViewModel.free_job_left_for_pay(locuMotiveSharedPrefrences?.authToken.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
                Uimg = bookedJobList.get(pos).image!!
                Uname = bookedJobList.get(pos).user_name!!
                receiver_id = bookedJobList.get(pos).id!!
                mjobapplyid = bookedJobList.get(pos).job_apply_id!!
            } else if (c.before(d)) {
                message(context!!, "Shift is still in progress.")
            }
        }else{
            // Outside the booked-data mode, the pay screen opens with no arguments.
            findNavController().navigate(R.id.action_store_MyJobsFragment_to_storePayToUserFragment)
        }
    }

    /**
     * The adapter calls this for a row to be reviewed after completion, and it opens the review
     * sheet with that row's values.
     */
    override fun OnClickOfReview(
        image: String,
        jobapplyid: String,
        receverIdValue: String,
        positionValue: Int
    ) {
        openMarkCompleteBottomSheetDialogForReview(image,jobapplyid,receverIdValue,positionValue)
    }

}
