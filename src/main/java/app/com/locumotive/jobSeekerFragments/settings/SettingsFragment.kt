/*
 * Runs the job seeker's settings screen inside BottomNavigationActivity: it hides the bottom bar
 * and drawer, mirrors the stored notification flag in a switch, routes row taps to other
 * navigation destinations, and confirms account deletion. Switch changes and the delete
 * confirmation call the activity-scoped BottomNavigationViewModel, whose dashLiveData feeds every
 * response back into setData, which branches on status and successTag. The restoringSwitch flag is
 * shared between the switch listener and setData so that a programmatic revert does not send
 * another request. The lateinit views are only assigned in init, so click handling and setData
 * depend on onCreateView having run first.
 */
package app.com.locumotive.jobSeekerFragments.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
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
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

class SettingsFragment : BaseFragment(), View.OnClickListener {

    //region global variable
    private lateinit var rootView: View
    /**
     * Taken from the hosting activity's ViewModelProviders scope rather than the fragment's, so it
     * lives as long as the activity does.
     */
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var camera_backImg: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var _pb: ProgressBar
    private lateinit var ok_Img: ImageView
    private lateinit var notification_switch: SwitchCompat
    private var auth_token: String? = null

    private lateinit var Rl_PrivatePolicy: RelativeLayout

    private lateinit var Rl_TermsNCondition: RelativeLayout

    private lateinit var llDeleteAccount: LinearLayout

    private lateinit var Rl_Report: RelativeLayout

    private lateinit var Rl_feedBack: RelativeLayout

    private var isTrue: Boolean? = false
    /**
     * Set only while setData puts the switch back after a rejected change, so that the listener
     * ignores that one programmatic toggle.
     */
    private var restoringSwitch = false
    private lateinit var Rl_ContactUs: RelativeLayout
    //endregion

    override fun onClick(v: View?) {
        // The checks are separate ifs that compare view identity, and each view matches at most
        // one of them.
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
        if (v == Rl_PrivatePolicy) {
            findNavController().navigate(R.id.action_settingsFragment_to_privacyPolicyFragment)
        }
        if (v == Rl_TermsNCondition) {
            findNavController().navigate(R.id.action_settingsFragment_to_termsFragment)
        }
        if (v == Rl_ContactUs) {
            findNavController().navigate(R.id.action_settingsFragment_to_contactUsFragment)
        }
        if (v == Rl_feedBack) {
            findNavController().navigate(R.id.action_settingsFragment_to_leaveFeedbackFragment)
        }
        if(v==Rl_Report){
            findNavController().navigate(R.id.action_settingsFragment_to_reportFragment)
        }
        if(v==llDeleteAccount){
            // This only opens a confirmation; the delete request is sent from the dialog's
            // positive button. context!! throws if the fragment is detached.
            showDialog("Alert", "Do you want to delete account?", context!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        // init reads views through rootView, so it has to run after the inflate above.
        init()
        return rootView
    }

    private fun init() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        bottomNavigationViewModel = (activity as BottomNavigationActivity).let {
            ViewModelProviders.of(
                it
            ).get(BottomNavigationViewModel::class.java)
        }
        // The token is read once here, so later changes to the stored token are not seen by this
        // screen.
        auth_token = locuMotiveSharedPrefrences?.authToken
        _pb = rootView.findViewById(R.id.notification_pb)
        notification_switch = rootView.findViewById(R.id.notification_switch)

        // Both branches copy the stored flag. The switch is set before its listener is attached
        // below, so this initial state sends no request.
        if (locuMotiveSharedPrefrences!!.on_OFF_Locum) {
            notification_switch.isChecked = locuMotiveSharedPrefrences!!.on_OFF_Locum
        } else {
            notification_switch.isChecked = locuMotiveSharedPrefrences!!.on_OFF_Locum
        }
        notification_switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // Skips the revert that setData performs after a failed update, so it is not
                // echoed back to the server.
                if (restoringSwitch) return
                if (isChecked) {
                    // The string templates turn a null token into the literal text "null" instead
                    // of failing.
                    bottomNavigationViewModel.notification_on_off("${auth_token}", "${locuMotiveSharedPrefrences?.firebaseDeviceToken}", "Android", isChecked)
                } else {
                    bottomNavigationViewModel.notification_on_off("${auth_token}", "${locuMotiveSharedPrefrences?.firebaseDeviceToken}", "Android", isChecked)
                }
            }
        })
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed. A
        // new observer also receives the latest value LiveData already holds.
        bottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer<AsyncResponse> {
            setData(it)
        })


        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Settings"

        Rl_PrivatePolicy = rootView.findViewById(R.id.Rl_PrivatePolicy)
        Rl_TermsNCondition = rootView.findViewById(R.id.Rl_TermsNCondition)
        // The delete row is looked up by the llAddAccount id.
        llDeleteAccount = rootView.findViewById(R.id.llAddAccount)
        Rl_Report = rootView.findViewById(R.id.Rl_Report)
        Rl_feedBack = rootView.findViewById(R.id.Rl_feedBack)
        Rl_ContactUs = rootView.findViewById(R.id.Rl_ContactUs)

        camera_backImg.setOnClickListener(this)
        Rl_PrivatePolicy.setOnClickListener(this)
        Rl_TermsNCondition.setOnClickListener(this)
        Rl_feedBack.setOnClickListener(this)
        Rl_ContactUs.setOnClickListener(this)
        Rl_Report.setOnClickListener(this)
        llDeleteAccount.setOnClickListener(this)

    }
    /**
     * The dialog is not cancelable, so it closes only through Delete or Cancel. Delete posts
     * {"user":{"is_active":false}} together with the device token, the platform, and the stored
     * user id.
     */
    fun showDialog(title: String, message: String, context: Context) {
        val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton("Delete", DialogInterface.OnClickListener { di, i ->
            val mainObject = JSONObject()
            val jsonObject = JSONObject()
            jsonObject.put("is_active", false)
            mainObject.put("user", jsonObject)
            // auth_token!! throws if no token was stored.
            bottomNavigationViewModel.Delete_account(auth_token!!,"${locuMotiveSharedPrefrences?.firebaseDeviceToken}", "Android",mainObject,locuMotiveSharedPrefrences!!.userId)
            di!!.dismiss()
        })
        builder.setNegativeButton("Cancel",
            DialogInterface.OnClickListener { di, i ->
                di!!.dismiss()
            })
        builder.show()
    }
    /**
     * Shows the progress bar while a request is LOADING and hides it on SUCCESS or ERROR. It then
     * dispatches on successTag, because one LiveData carries the results of both requests.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus!!) {
            ResponseStatus.LOADING -> {
                _pb.visibility=View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                _pb.visibility=View.GONE
                // A null tag becomes the text "null" and matches neither branch.
                when ("${asyncResponse.successTag}") {
                    "notification_on_off" -> {

                        val jsonData = "${asyncResponse.result!!.body()}"
                        try {
                            val jsonObject = JSONObject(jsonData)
                            _pb.visibility=View.GONE
                            if (jsonObject.optBoolean("success")) {
                                message(context!!, "${jsonObject.optString("msg")}")
                                // On success, the server's user_list value becomes both the switch
                                // state and the stored preference.
                                notification_switch.isChecked = jsonObject.optBoolean("user_list")
                                locuMotiveSharedPrefrences!!.on_OFF_Locum = jsonObject.optBoolean("user_list")
                            } else {
                                message(context!!, "${jsonObject.optString("msg")}")
                                isTrue = jsonObject.optBoolean("user_list")
                                // On failure, the switch goes back to the stored preference. The
                                // flag is raised around the assignment so the listener does not
                                // fire a new request.
                                restoringSwitch = true
                                notification_switch.isChecked = locuMotiveSharedPrefrences!!.on_OFF_Locum
                                restoringSwitch = false

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "Delete_account" -> {
                        val jsonData = "${asyncResponse.result!!.body()}"
                        try {
                            val jsonObject = JSONObject(jsonData)
                            _pb.visibility=View.GONE
                            if (jsonObject.optBoolean("success")) {
                                message(context!!, "${jsonObject.optString("msg")}")
                                // After a successful delete, stored preferences are cleared,
                                // MainActivity is started and the host activity is finished.
                                locuMotiveSharedPrefrences?.clearSharedPrefrences()
                                startActivity(Intent(context, MainActivity::class.java))
                                (activity as BottomNavigationActivity).finish()
                            } else {
                                message(context!!, "${jsonObject.optString("msg")}")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                _pb.visibility=View.GONE
                // Error messages shaped as "code$text" are split on "$". For example,
                // "401$Unauthorized" gives the title "Error Code: 401" and the body
                // "Unauthorized". The test uses the error's string form, but the split uses its
                // message. If the fragment has no context, the dialog is skipped.
                if ("${asyncResponse.error}".contains("$")) {
                    asyncResponse.error!!.message!!.split("$").also {
                        showGetInDialog("Error Code: ${it[0]}", "${it[1]}", context ?: return)
                    }
                } else
                    showGetInDialog("ERROR !!", "${asyncResponse.error!!.message}", context ?: return)
            }
            else -> {
            }
        }
    }
}
