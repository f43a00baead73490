/*
 * Shows the locums who have shown interest in a store's job and lets the store open a locum's
 * profile, message them, favourite them, accept or reject them, or send a counter-offer price.
 * onCreateView reads the store id, wires the views through initView, then asks the activity-scoped
 * view model for the job-post status and the interest list. Every reply arrives on one LiveData
 * and is routed by successTag in setData. Adapter callbacks start more view-model calls or
 * navigation, and their replies come back through setData too. The three subscription fields are
 * filled only after the isActive_JobPost reply succeeds and triggers free_job_left_for_post; until
 * then, accepting and messaging go to the promo code screen.
 */
package app.com.locumotive.fragmentsStore.home

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_DoubleIntWithBoolean
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.callBack.CallBack_Three_String
import app.com.locumotive.callBack.PriceInfoCallback
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.InterestedLocumFeedAdapter
import app.com.locumotive.fragmentsStore.model.Store_InterestedLocumModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import app.com.locumotive.utility.observeNew

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Passes itself to InterestedLocumFeedAdapter as all four row callbacks, so every row action ends
 * in one of the overrides below. The results of those actions come back asynchronously through
 * setData.
 */
class InterestedLocumFragment : BaseFragment(), View.OnClickListener, CallBack_Seeker_Job_Apply,
    CallBack_DoubleIntWithBoolean, CallBack_Three_String, PriceInfoCallback {
    /**
     * Backs the adapter. It is cleared on every successful list response and refilled with its
     * entries, so an empty response leaves no rows.
     */
    private val InterestedLocumList = kotlin.collections.ArrayList<Store_InterestedLocumModel>()

    /**
     * Set in initView. Gives the Firebase device token sent with every view-model request. Because
     * of the safe calls, a null instance makes that token the text "null".
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Inflated in onCreateView. Used for view lookups and, after an accept or reject succeeds, to
     * find the NavController that pops this screen.
     */
    private lateinit var rootView: View
    /**
     * Taken from the activity in initView, not from this fragment. It must be set before any
     * request is made, which is why onCreateView calls initView first.
     */
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    /**
     * Copied once from shared preferences in initView. auth_token.toString() sends "null" if no
     * token is stored.
     */
    private var auth_token: String? = null
    private lateinit var ok_Img: ImageView
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var nodataFoundTv: TextView
    private lateinit var InteresetLocumRc: RecyclerView
    private var interestedLocumFeedAdapter: InterestedLocumFeedAdapter? = null
    /**
     * Read from the "Store_id" argument. Bundle.getInt gives 0 when the key is absent, and the
     * value is null only when the fragment has no arguments at all. It is sent with every
     * interest-list request.
     */
    private var StoreId: Int? = null
    private lateinit var InteresetLocum_jobroleTv: TextView
    private lateinit var Intereseted_pb: ProgressBar
    /**
     * Filled from the free_job_left_for_post reply. The value is stored, but no decision in this
     * fragment reads it.
     */
    var kJob_Left: Int=0
    /**
     * Holds the subscription package name. It starts as "" so that, before the reply arrives, the
     * gates in callBack_Three_String and RejectNAccept send the user to the promo code screen.
     * Android's org.json getString turns a JSON null into the text "null", which is why the checks
     * compare against that string.
     */
    var kPackageSubcribe: String=""
    /**
     * Subscription status from the same reply. It is consulted only when the package-name test in
     * the gates fails.
     */
    var kPackageStatus: String=""

    override fun onClickOfInformation() {
    }

    /**
     * Opens a chat with the row's locum: pos is used as the recipient id and the conversation id
     * is always 0. The chat opens only when a subscription package is known. Otherwise the promo
     * code screen is shown.
     */
    override fun callBack_Three_String(pos: Int, name: String?, image: String?, price: String) {
        val bundle = Bundle()
        bundle.putInt(Constants.conversationid, 0)
        bundle.putInt(Constants.recipient_id, pos)
        // name and image must be non-null here, or the !! throws before any navigation.
        bundle.putString(Constants.name, name!!)
        bundle.putString(Constants.profile_pic, image!!)
        // Marks the chat as started from this list. The receiving screen reads this through the
        // "InterestedLocum" key.
        bundle.putString("InterestedLocum", "InterestedLocum")
        if (kPackageSubcribe != "null" && kPackageSubcribe!!.isNotBlank()) {
            findNavController().navigate(R.id.action_interestedLocumFragment_to_store_Msg_IntrestedFragment,bundle)
        }else{
            // Reached when the package name is "null" or blank. The nested test then passes only
            // for a whitespace-only name, and in that case a non-empty status other than "null"
            // still opens the chat.
            if(kPackageSubcribe !=null && kPackageSubcribe!="null" && kPackageSubcribe!=""){
                if(kPackageStatus != null && kPackageStatus!="null" && kPackageStatus!=""){
                    findNavController().navigate(R.id.action_interestedLocumFragment_to_store_Msg_IntrestedFragment,bundle)
                    return
                }
            }
            // navigate throws IllegalArgumentException when the action is not valid from the
            // current destination, for example on a second quick tap after leaving. The catch only
            // prints that.
            try {
                findNavController().navigate(R.id.action_interestedLocumFragment_to_promoCodeFragment2)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun callBack_for_markCompleted_String(
        pos: Int,
        jobapplyid: Int?,
        name: String?,
        image: String?,
        price: String
    ) {
    }

    /**
     * Opens the locum's profile. The adapter's store_id argument is stored under "job_id". Both
     * ids must be non-null or the !! throws.
     */
    override fun Seeker_Job_Apply_ItemClicked(id: Int?, store_id: Int?) {
        val bundle = Bundle()
        bundle.putInt("user_id", id!!)
        bundle.putInt("job_id", store_id!!)
        findNavController().navigate(R.id.action_interestedLocumFragment_to_storeLocumProfileFragment, bundle)
    }

    /**
     * Dispatches on is_accept. null toggles the favourite, true accepts, and false rejects. A
     * rejection of an application whose type contains "NEGOTIATE" goes through RejectDelete, and
     * every other rejection goes through RejectNAccept. Example: is_accept=false with type
     * "NEGOTIATE" calls RejectDelete, while is_accept=false with another type calls
     * RejectNAccept(…, false). When is_accept is false, job_apply_type must be non-null.
     */
    override fun CallBack_DoubleIntWithBoolean(
        user_id: Int?,
        job_id: Int?,
        is_accept: Boolean?,
        job_apply_type: String?
    ) {
        if (is_accept == null) {
            val `object` = JsonObject()
            `object`.addProperty("locum_id", user_id)
            // Sends the body {"locum_id": user_id}. The reply, tagged "StoreJob_Fav", updates the
            // heart on the matching row in setData.
            storeBottomNavigationViewModel.StoreJob_Fav(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",`object`)
        }else{
            if (is_accept!!) {
                RejectNAccept(user_id, job_id, is_accept)
            } else {
                if (job_apply_type!!.contains("NEGOTIATE")) {
                    RejectDelete(user_id, job_id, is_accept)
                } else {
                    RejectNAccept(user_id, job_id, is_accept)
                }
            }
        }

    }

    /**
     * Sends {"is_accept", "job_id", "user_id"} to JobAcceptAndReject. Accepting is gated by the
     * same subscription test as messaging, and fails over to the promo code screen. Rejecting is
     * never gated. A successful reply pops this screen in setData.
     */
    private fun RejectNAccept(user_id: Int?, job_id: Int?, is_accept: Boolean) {
        if (is_accept) {
            if (kPackageSubcribe != "null" && kPackageSubcribe!!.isNotBlank()) {
                val jsonObject = JSONObject()
                jsonObject.put("is_accept", is_accept)
                jsonObject.put("job_id", job_id)
                jsonObject.put("user_id", user_id)
                storeBottomNavigationViewModel.JobAcceptAndReject(
                    auth_token.toString(),
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",
                    jsonObject
                )
            }else{
                if(kPackageSubcribe !=null && kPackageSubcribe!="null" && kPackageSubcribe!=""){
                    if(kPackageStatus != null && kPackageStatus!="null" && kPackageStatus!=""){
                        val jsonObject = JSONObject()
                        jsonObject.put("is_accept", is_accept)
                        jsonObject.put("job_id", job_id)
                        jsonObject.put("user_id", user_id)
                        storeBottomNavigationViewModel.JobAcceptAndReject(
                            auth_token.toString(),
                            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                            "Android",
                            jsonObject
                        )
                        return
                    }
                }
                try {
                    findNavController().navigate(R.id.action_interestedLocumFragment_to_promoCodeFragment2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


        } else {
            val jsonObject = JSONObject()
            jsonObject.put("is_accept", is_accept)
            jsonObject.put("job_id", job_id)
            jsonObject.put("user_id", user_id)
            storeBottomNavigationViewModel.JobAcceptAndReject(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",
                jsonObject
            )
        }
    }

    /**
     * The reject request is sent only when both ids are non-null. Otherwise the method returns
     * silently with no message. The reply is handled under the "rejectDelete" tag.
     */
    private fun RejectDelete(user_id: Int?, job_id: Int?, is_accept: Boolean) {
        val jsonObject = JSONObject()
        jsonObject.put("job_id", job_id)
        jsonObject.put("user_id", user_id)
        if (job_id != null && user_id != null) {
            storeBottomNavigationViewModel.RejectDelete(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",
                job_id, user_id,
            )
        }
    }

    /**
     * Only the header back arrow is registered with this listener. It pops the back stack of the
     * NavController that owns that view.
     */
    override fun onClick(v: View?) {
        if (v == back) {
            Navigation.findNavController(back).popBackStack()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation must happen before initView, because initView looks every view up through
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_interested_locum, container, false)
        StoreId = arguments?.getInt("Store_id")
        // Must run before the two requests below, since it sets the view model and auth_token.
        // Otherwise the lateinit access would throw.
        initView()

        // Starts the chain isActive_JobPost → free_job_left_for_post, which fills the subscription
        // fields used by the accept and chat gates.
        storeBottomNavigationViewModel.isActive_JobPost(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )
        // Requests the interest list independently of the status chain. Its reply is handled under
        // the "Store_InteresetLocumList" tag.
        storeBottomNavigationViewModel.getInteresetLocumList(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",StoreId!!)

        // The view model belongs to the activity, so this LiveData carries results for every call
        // made through it. The value it held before this view (another screen's reply, such as
        // the profile's accept) is skipped; every later one is handled.
        storeBottomNavigationViewModel.dashLiveData.observeNew(viewLifecycleOwner) { setData(it) }

        return rootView
    }


    /**
     * Central handler for every view-model reply. LOADING shows the progress bar whatever call
     * started it. SUCCESS is routed by successTag, and tags not listed are ignored. A null
     * argument throws at the !!.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> showProgressbar(Intereseted_pb)
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(Intereseted_pb)
                val tag: String = asyncResponse.successTag.toString()
                when (tag) {
                    "isActive_JobPost" -> {
                        // Unchecked cast: the tag is trusted to mean that result is a Retrofit
                        // Response with a JsonElement body. body().toString() gives the JSON text
                        // that org.json then parses.
                        val servicesResponse: Response<JsonElement> = asyncResponse.result as Response<JsonElement>
                        val responseString = servicesResponse?.body().toString()
                        try {
                            val jsonObject = JSONObject(responseString)
                            val success = jsonObject.optBoolean("success")
                            if (success) {
                                // A successful status check triggers the subscription query. This
                                // one reads authToken from preferences again, which is the same
                                // source auth_token was copied from in initView.
                                storeBottomNavigationViewModel.free_job_left_for_post(locuMotiveSharedPrefrences?.authToken.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                    "Android")
                            } else {
                               // A failed status check shows a dialog that cannot be cancelled,
                               // and its OK button logs the user out.
                               isActiveDialog(jsonObject.optString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "free_job_left_for_post"-> {
                        val servicesResponse: Response<JsonElement> = asyncResponse.result as Response<JsonElement>
                        val responseString = servicesResponse?.body().toString()
                        try {
                            val jsonObject = JSONObject(responseString)
                            val success = jsonObject.optBoolean("success")
                            if (success) {
                                 // getInt and getString throw if a key is missing, and the catch
                                 // below leaves the remaining fields unchanged. Example: a reply
                                 // with job_left but no package_name updates kJob_Left and keeps
                                 // the old package name and status.
                                 kJob_Left = jsonObject.getInt("job_left")
                                 kPackageSubcribe = jsonObject.getString("package_name")
                                 kPackageStatus = jsonObject.getString("subscription_status")
                                if(kJob_Left>0){

                                }else{
                                    if(kPackageSubcribe!=null && kPackageSubcribe!="null" && kPackageSubcribe!=""){
                                        if(kPackageStatus != null && kPackageStatus!="null" && kPackageStatus!=""){
                                        }
                                    }else{
                                    }
                                }

                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    "Store_InteresetLocumList" -> {
                        // The bar is shown again here because this reply can also follow
                        // add_price. Every path below hides it once more.
                        showProgressbar(Intereseted_pb)
                        var servicesResponses = asyncResponse.result
                        val responseString = servicesResponses!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responseString)
                            val isSuccess = jsonObject.optBoolean("success")
                            if (isSuccess) {
                                // getJSONArray throws when "locum_list" is absent. That lands in
                                // the catch, which only hides the bar and leaves the old rows in
                                // place.
                                val locum_list = jsonObject.getJSONArray("locum_list")
                                // An empty locum_list clears the existing rows and shows
                                // nodataFoundTv.
                                if (locum_list.length() > 0) {
                                    nodataFoundTv.visibility = View.GONE
                                    // Cleared before parsing starts. Because user_id is read with
                                    // getInt, a row without it throws mid-loop, leaving the list
                                    // cleared and partly refilled while the old adapter is still
                                    // attached.
                                    InterestedLocumList.clear()
                                    for (w in 0 until locum_list.length()) {
                                        val eachData = locum_list.getJSONObject(w)
                                        // "image" holds a nested JSON object as a string, and only
                                        // its "url" is used. If it is missing or null, an empty
                                        // object is used and the url is blank.
                                        val imageText = eachData.optString("image")
                                        val jsonObject = if (imageText.isBlank() || imageText == "null") JSONObject() else JSONObject(imageText)
                                        InterestedLocumList.add(
                                            Store_InterestedLocumModel(
                                                isPriceAccepted = eachData.optBoolean("is_new_price_accepted"),
                                                priceUpdatedBy = eachData.optString("price_updated_by"),
                                                jobApplyId = eachData.optString("job_apply_id"),
                                                newNegotiatePrice = eachData.optString("new_negotiate"),
                                                isNegotoate = eachData.optBoolean("is_negotiate"),
                                                user_id = eachData.getInt("user_id"),
                                                job_id = eachData.optString("job_id"),
                                                user_name = eachData.optString("user_name"),
                                                image = jsonObject.optString("url").toString(),
                                                job_role = eachData.optString("job_role"),
                                                experience = eachData.optString("experience"),
                                                rating = eachData.optInt("rating"),
                                                favorite_locum = eachData.optBoolean("favorite_locum"),
                                                job_apply_type = eachData.optString("job_apply_type"),
                                                negot_apply_amount = eachData.optString("negot_apply_amount")
                                            )
                                        )
                                    }
                                    dismissProgressbar(Intereseted_pb)
                                    // A new layout manager and adapter are created on every
                                    // non-empty reply, so the list, scroll position included, is
                                    // rebuilt rather than diffed. this.context!! throws if the
                                    // fragment is detached when the reply lands.
                                    InteresetLocumRc.setLayoutManager(LinearLayoutManager(context))
                                    interestedLocumFeedAdapter = InterestedLocumFeedAdapter(
                                        this.context!!,
                                        InterestedLocumList,this as PriceInfoCallback,
                                        this as CallBack_Seeker_Job_Apply, this as CallBack_DoubleIntWithBoolean,this as CallBack_Three_String
                                    )
                                    InteresetLocumRc.setAdapter(interestedLocumFeedAdapter)
                                } else {
                                    InterestedLocumList.clear()
                                    // In this path the old adapter shares the same list, so
                                    // notifying it empties the screen. If no adapter exists yet,
                                    // the safe call skips.
                                    interestedLocumFeedAdapter?.notifyDataSetChanged()
                                    nodataFoundTv.visibility = View.VISIBLE
                                }
                                dismissProgressbar(Intereseted_pb)
                            } else {
                                dismissProgressbar(Intereseted_pb)
                                // A reply with "success" false shows the server's "msg" in the
                                // empty-state text, in place of a list.
                                nodataFoundTv.visibility = View.VISIBLE
                                nodataFoundTv.setText(jsonObject.optString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(Intereseted_pb)
                        }
                    }

                    "StoreJob_Fav"->{
                        val servicesResponse: Response<JsonElement> = asyncResponse.result as Response<JsonElement>
                        val responseString = servicesResponse?.body().toString()
                        try {
                            val jsonObject = JSONObject(responseString)
                            val success = jsonObject.optBoolean("success")
                            if (success) {
                                try {
                                    // Finds the row by linear search. The reply's id must be an
                                    // integer equal to user_id, so a string id never matches.
                                    // Example: user ids [4, 9, 12] and locum_id 9 give kPosition
                                    // 1. For locum_id 7, kPosition ends at 3, indexing throws, and
                                    // the empty catch leaves every row unchanged. A non-boolean
                                    // "is_favorite" also ends there.
                                    val kFavLocumId = jsonObject.get("locum_id")
                                    val kIsFavorite = jsonObject.get("is_favorite") as Boolean
                                    var kPosition = 0;
                                    for (i in InterestedLocumList){
                                        if(i.user_id == kFavLocumId){
                                            break
                                        }
                                        kPosition = kPosition + 1
                                    }
                                    val data = InterestedLocumList[kPosition]
                                    data.favorite_locum = kIsFavorite
                                    InterestedLocumList[kPosition] = data
                                    (activity as StoreBottomNavigationActivity).runOnUiThread {
                                        interestedLocumFeedAdapter?.notifyItemChanged(kPosition)
                                    }
                                }catch (e:Exception){
                                }
                            }else{
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",jsonObject.optString("msg"),
                                        it
                                    )
                                }

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }


                    }

                    "add_price" -> {
                        // Hides the bar that the price request's LOADING state showed. On success
                        // the list is fetched again below, so the new negotiated price appears.
                        dismissProgressbar(Intereseted_pb)
                        var servicesResponses = asyncResponse.result
                        val responseString = servicesResponses!!.body().toString()
                        println(">>>>>>>>>>>seekerJob_Apply> " + responseString)
                        try {
                            val jsonObject = JSONObject(responseString)
                            val isSuccess = jsonObject.optBoolean("success")
                            if (isSuccess == true) {
                                context?.let { message(it,jsonObject.optString("msg")) }

                                // Reloads with the same StoreId. The reply comes back as
                                // "Store_InteresetLocumList" and rebuilds the adapter.
                                storeBottomNavigationViewModel.getInteresetLocumList(
                                    auth_token.toString(),
                                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",StoreId!!)
                            } else {
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",jsonObject.optString("msg"),
                                        it
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "JobAcceptAndReject" -> {
                        showProgressbar(Intereseted_pb)
                        var servicesResponses = asyncResponse.result
                        val responseString = servicesResponses!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responseString)
                            val isSuccess = jsonObject.optBoolean("success")
                            if (isSuccess == true) {
                                context?.let { message(it,jsonObject.optString("msg")) }

                                // After a successful accept or reject, the screen is popped
                                // instead of refreshed. The toast uses context, which is checked
                                // before the pop.
                                Navigation.findNavController(rootView).popBackStack()
                                dismissProgressbar(Intereseted_pb)
                            } else {
                                dismissProgressbar(Intereseted_pb)
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",jsonObject.optString("msg"),
                                        it
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(Intereseted_pb)
                        }
                    }

                    "rejectDelete" -> {
                        // Handles the reply from RejectDelete. It behaves like the accept/reject
                        // branch: a success pops the screen, and a failure shows the server's msg
                        // in a dialog.
                        showProgressbar(Intereseted_pb)
                        var servicesResponses = asyncResponse.result
                        val responseString = servicesResponses!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responseString)
                            val isSuccess = jsonObject.optBoolean("success")
                            if (isSuccess == true) {
                                context?.let { message(it,jsonObject.optString("msg")) }

                                Navigation.findNavController(rootView).popBackStack()
                                dismissProgressbar(Intereseted_pb)
                            } else {
                                dismissProgressbar(Intereseted_pb)
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",jsonObject.optString("msg"),
                                        it
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(Intereseted_pb)
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(Intereseted_pb)
                // Errors whose text contains "$" are treated as tag$code and split on the first
                // and second parts. A message without a second part would make separated[1] throw.
                // Apart from hiding the bar, no branch here shows anything to the user.
                if (asyncResponse.error.toString().contains("$")) {
                    val message: String = asyncResponse.error!!.message!!
                    val separated = message.toString().split("$")
                    val error_tag = separated[0]
                    val error_code = separated[1]
                    if (error_tag.equals(Constants.alert)) {
                    }
                }
            }
        }
    }

    /**
     * Blocks the screen until OK is pressed, because setCancelable(false) prevents back or outside
     * taps from closing it. The only way out is OK, which asks the view model to log out and then
     * closes the dialog.
     */
    fun isActiveDialog(optString: String) {
        val builder: AlertDialog.Builder
        builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle("Alert")
        builder.setCancelable(false)
        builder.setMessage(optString)
        builder.setPositiveButton(
            "OK"
        ) { dialog, which ->
            storeBottomNavigationViewModel.Logout(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android")
            dialog!!.dismiss()
        }
        builder.show()
    }

    /**
     * Hides the activity's bottom navigation for this screen, and nothing here shows it again. The
     * view model is scoped to the activity, so it and its LiveData are shared with the other store
     * screens under the same activity.
     */
    private fun initView() {
        val bottomNav: BottomNavigationView =
            (activity as StoreBottomNavigationActivity).findViewById(R.id.store_bottom_nav) as BottomNavigationView
        bottomNav.visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken

        ok_Img = rootView.findViewById(R.id.ok_Img)
        // The header's confirm icon stays INVISIBLE rather than GONE, so the header keeps its
        // spacing.
        ok_Img.visibility = View.INVISIBLE
        back = rootView.findViewById(R.id.camera_backImg)
        title = rootView.findViewById(R.id.camera_titleTv)
        nodataFoundTv = rootView.findViewById(R.id.nodataFoundTv)
        title.text = "Interested Locum"
        Intereseted_pb= rootView.findViewById(R.id.Intereseted_pb)
        InteresetLocumRc = rootView.findViewById(R.id.InteresetLocumRc)
        back.setOnClickListener(this)
    }
    override fun onClickOfPriceInfo(
        jobApplyId: String,
        negotiatePrice: String,
        priceUpdatedBy: String,
        isNewPriceAccepted: Boolean
    ) {
        showPriceUpdateDialog(jobApplyId,negotiatePrice,priceUpdatedBy,isNewPriceAccepted)
    }

    /**
     * Builds a full-width, untitled dialog with a transparent background that shows the current
     * negotiation and lets the store send a counter-price. The "null" checks match the adapter
     * passing strings read with optString, which turns a JSON null into "null".
     */
    private fun showPriceUpdateDialog(
        job_apply_id: String,
        negotiatePrice: String,
        priceUpdatedBy: String,
        isNewPriceAccepted: Boolean
    ) {

        val Price_dialog = context?.let { Dialog(it) }

        Price_dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        Price_dialog?.setCancelable(true)
        Price_dialog?.setContentView(R.layout.layout_price_update)
        Price_dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Price_dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        val doneButton = Price_dialog?.findViewById(R.id._done) as LinearLayout
        val priceEditText = Price_dialog?.findViewById(R.id._emailEditext) as EditText
        val tvPrice = Price_dialog?.findViewById(R.id.tvPrice) as TextView
        val tvPriceUpdatedBy = Price_dialog?.findViewById(R.id.tvPriceUpdatedBy) as TextView
        val tvPriceAccepted = Price_dialog?.findViewById(R.id.tvPriceAccepted) as TextView

        // The "accepted" label is visible only for an accepted offer, which also makes Done do
        // nothing below.
        if(isNewPriceAccepted){
            tvPriceAccepted.visibility = View.VISIBLE
        }
        if (priceUpdatedBy != "null") {
            tvPriceUpdatedBy.text = "${priceUpdatedBy} has sent you a new offer"
        }else{
            tvPriceUpdatedBy.visibility = View.GONE
            tvPriceUpdatedBy.text = "You have received new offer: NA"
        }

        // Example: negotiatePrice "45" shows "New rate is £45". The text "null" or a blank value
        // hides the line.
        if (negotiatePrice != "null" && negotiatePrice.isNotBlank()) {
            tvPrice.text = "New rate is £" + negotiatePrice
        } else {
            tvPrice.visibility = View.GONE
            tvPrice.text = "New rate is NA"
        }

        doneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Once the new price is accepted, Done returns before dismiss, so the dialog stays
                // open until it is cancelled with back or an outside tap.
                if (isNewPriceAccepted) {
                    return
                }
                // An empty field shows a toast and still falls through to dismiss, so the user has
                // to reopen the dialog.
                if (TextUtils.isEmpty(priceEditText.editableText.toString())) {
                    Toast.makeText(
                        requireActivity(),"Please enter price",Toast.LENGTH_SHORT,).show()
                } else {
                    // Builds {"store": {"job_apply_id": id, "store_update_price": text}} with the
                    // price sent as entered text. For example, id "12" and input 45 give
                    // {"store":{"job_apply_id":"12","store_update_price":"45"}}. The reply arrives
                    // as "add_price".
                    val locumPrice = JsonObject()
                    val mainObject = JsonObject()
                    locumPrice.addProperty("job_apply_id", job_apply_id)
                    locumPrice.addProperty("store_update_price", priceEditText.editableText.toString())
                    mainObject.add("store", locumPrice)
                    storeBottomNavigationViewModel!!.addLocumPrice(
                        auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                        "Android", mainObject )
                }
                Price_dialog.dismiss()
            }
        })
        Price_dialog?.show()
    }


}
