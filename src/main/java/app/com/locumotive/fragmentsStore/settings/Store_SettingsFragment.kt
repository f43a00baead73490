/*
 * Settings screen for a store user, shown inside StoreBottomNavigationActivity. onCreateView
 * inflates the layout and calls init, which reads the auth and device tokens from
 * LocuMotiveSharedPrefrences, sets the notification switch from the stored flag, observes the
 * activity-scoped StoreBottomNavigationViewModel and binds the row views. Switch toggles and the
 * delete-account dialog only send requests to the view model. Their results come back through
 * dashLiveData into setData, which acts on the "Delete_account" and "notification_on_off" success
 * tags. It shows the spinner or an error dialog for any LOADING or ERROR state posted there,
 * whatever request caused it.
 */
package app.com.locumotive.fragmentsStore.settings

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Acts as its own click listener, so one onClick serves every row. All lateinit views are assigned
 * in init, which must run before onClick or setData touch them.
 */
class Store_SettingsFragment : BaseFragment(), View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var llAddAccount: LinearLayout
    private lateinit var Rl_feedBack: RelativeLayout
    private lateinit var Rl_ContactUs: RelativeLayout
    private lateinit var Rl_PrivatePolicy: RelativeLayout
    private lateinit var Rl_TermsNCondition: RelativeLayout
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var Rl_Report: RelativeLayout
    private lateinit var _pb: ProgressBar
    /**
     * Nullable, but it is set in init, and most later uses unwrap it with !!.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Read once in init. If it is null, the switch request sends the text "null" through the
     * string template, while the delete request throws on !!.
     */
    private var auth_token: String? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var notification_switch: SwitchCompat


    /**
     * Compares the clicked view by reference against the bound views. The branches are independent
     * ifs, and each maps a row to its navigation action.
     */
    override fun onClick(v: View?) {
        if (v == camera_backImg){
            Navigation.findNavController(camera_backImg).popBackStack()
        }
        if (v == Rl_PrivatePolicy){
            findNavController().navigate(R.id.action_store_SettingsFragment_to_store_PrivacyPolicyFragment)
        }
        if (v == Rl_TermsNCondition){
            findNavController().navigate(R.id.action_store_SettingsFragment_to_store_TermsFragment)
        }
        if (v == Rl_ContactUs){
            findNavController().navigate(R.id.action_store_SettingsFragment_to_store_ContactUsFragment)
        }
        if (v == Rl_feedBack){
            findNavController().navigate(R.id.action_store_SettingsFragment_to_store_LeaveFeedBackFragment)
        }
        if (v == Rl_Report){
            findNavController().navigate(R.id.action_store_SettingsFragment_to_storeReportFragment)
        }
        if (v == llAddAccount){
            // context!! throws if the fragment is no longer attached when the row is tapped.
            showDialog("Alert","Do you want to delete account?",this.context!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // framework adds the view. The cast below throws if another activity hosts this fragment.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)

        // Runs before the view is returned, so every listener and observer exists before the user
        // can interact.
        init()

        return rootView
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {

        // Hides the host's bottom navigation while this screen is shown. Nothing here makes it
        // visible again.
        val navView: BottomNavigationView = (activity as StoreBottomNavigationActivity).findViewById(R.id.store_bottom_nav)
        navView.visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        // Scoped to the activity, so this fragment shares the instance, and its dashLiveData, with
        // other screens of the same activity.
        storeBottomNavigationViewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken

        _pb = rootView.findViewById(R.id.notification_pb)
        notification_switch = rootView.findViewById(R.id.notification_switch)
        // Both branches assign the same stored flag. This happens before the listener is attached,
        // so seeding the switch sends no request.
        if (locuMotiveSharedPrefrences!!.on_OFF_Store){
            notification_switch.isChecked = locuMotiveSharedPrefrences!!.on_OFF_Store
        }else{
            notification_switch.isChecked = locuMotiveSharedPrefrences!!.on_OFF_Store
        }

        // The switch shows the new state right away. The request carries isChecked, and on success
        // setData sets the switch again from the server's reply.
        notification_switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                storeBottomNavigationViewModel.notification_on_off("$auth_token","${locuMotiveSharedPrefrences?.firebaseDeviceToken}","Android",true)
            }else{
                storeBottomNavigationViewModel.notification_on_off("$auth_token","${locuMotiveSharedPrefrences?.firebaseDeviceToken}","Android",false)
            }
        }

        // Bound to viewLifecycleOwner, so the observer is removed with the view. LiveData hands a
        // new observer its current value, so reopening the screen can replay the last response.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer { response ->
            setData(response)
        })

        llAddAccount = rootView.findViewById(R.id.llAddAccount)
        Rl_Report = rootView.findViewById(R.id.Rl_Report)
        Rl_feedBack = rootView.findViewById(R.id.Rl_feedBack)
        Rl_ContactUs = rootView.findViewById(R.id.Rl_ContactUs)
        Rl_PrivatePolicy = rootView.findViewById(R.id.Rl_PrivatePolicy)
        Rl_TermsNCondition = rootView.findViewById(R.id.Rl_TermsNCondition)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // The shared toolbar layout has a confirm icon that this screen does not use.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Settings"

        camera_backImg.setOnClickListener(this)
        Rl_PrivatePolicy.setOnClickListener(this)
        Rl_TermsNCondition.setOnClickListener(this)
        Rl_feedBack.setOnClickListener(this)
        Rl_ContactUs.setOnClickListener(this)
        Rl_Report.setOnClickListener(this)
        llAddAccount.setOnClickListener(this)
    }

    /**
     * The dialog is not cancelable, so only its buttons close it. Delete sends the body
     * {"user":{"is_active":false}} with the store user id. The dialog closes at once, and the
     * outcome arrives later in setData.
     */
    fun showDialog(title: String, message: String, Activity: Context) {
        val builder = AlertDialog.Builder(Activity, R.style.TimePickerTheme)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton("Delete") { dialogInterface, i ->
            val jsonObject = JSONObject()
            val user = JSONObject()
            user.put("is_active", false)

            jsonObject.put("user", user)
            // auth_token!! throws here if no token was stored. A missing device token is sent as
            // the text "null".
            storeBottomNavigationViewModel.Delete_account(auth_token!!,"${locuMotiveSharedPrefrences?.firebaseDeviceToken}","Android",jsonObject,locuMotiveSharedPrefrences!!.storeUserId)
            dialogInterface.dismiss()
        }
        builder.setNegativeButton("Cancel") { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        builder.show()
    }

    @SuppressLint("SetTextI18n")
    private fun setData(response: AsyncResponse) {

        when (response.responseStatus) {
            ResponseStatus.LOADING -> {
                _pb.visibility = View.VISIBLE
            }

            ResponseStatus.SUCCESS -> {
                _pb.visibility = View.GONE
                // The tag is turned into a string, so a null tag becomes "null" and matches no
                // branch.
                when ("${response.successTag}") {

                    "Delete_account" -> {
                        val data: Response<JsonElement> = response.result!!
                        // A null body becomes the text "null". JSONObject rejects it, and the
                        // catch below only logs it.
                        val json = "${data.body()}"
                        try {
                            val jsonObject = JSONObject(json)
                            _pb.visibility = View.GONE
                            // optBoolean gives false when "success" is missing or not boolean, so
                            // such replies take the else branch.
                            if (jsonObject.optBoolean("success")) {
                                message(this.context!!, jsonObject.optString("msg"))
                                // Prefs are cleared before MainActivity starts, so the stored
                                // token and ids are gone. The host activity is then finished.
                                locuMotiveSharedPrefrences?.clearSharedPrefrences()
                                startActivity(Intent(this.context, MainActivity::class.java))
                                (activity as StoreBottomNavigationActivity).finish()
                            } else {
                                message(this.context!!, jsonObject.optString("msg"))
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "notification_on_off" -> {
                        val data: Response<JsonElement> = response.result!!
                        val json = "${data.body()}"
                        try {
                            val jsonObject = JSONObject(json)
                            _pb.visibility = View.GONE
                            if (jsonObject.optBoolean("success")) {
                                message(this.context!!, jsonObject.optString("msg"))
                                // The server's "user_list" boolean is the confirmed state. It is
                                // saved so the next init shows it.
                                notification_switch.isChecked = jsonObject.optBoolean("user_list")
                                locuMotiveSharedPrefrences!!.on_OFF_Store = jsonObject.optBoolean("user_list")
                            } else {
                                message(this.context!!, jsonObject.optString("msg"))
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            ResponseStatus.ERROR -> {

                _pb.visibility = View.GONE
                // The check uses the error's full string form, but the split uses its message. For
                // example, message "401$Unauthorized" gives the title "Error Code: 401" and the
                // text "Unauthorized". Only the first two parts are shown.
                if ("${response.error}".contains("$")) {
                    // Error message is formatted as "code$message"
                    val errorCode = response.error!!.message!!.split("\$")
                    if (null != this.context) {
                        showGetInDialog(
                            "Error Code: ${errorCode[0]}",
                            errorCode[1].toString(),
                            this.context!!
                        )

                    }
                } else {
                    // Errors without "$" show their message under a generic title. No dialog
                    // appears if the fragment has lost its context.
                    if (null != this.context) {
                        showGetInDialog(
                            "ERROR !!",
                            "${response?.error!!.message}",
                            this.context!!
                        )
                    }

                }

            }

        }

    }

}
