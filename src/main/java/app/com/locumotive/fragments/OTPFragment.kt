/*
 * A password-reset code screen: the user types a code, which is sent as the reset_password_token,
 * or asks for a new code for the email passed in the fragment arguments. Both requests go out
 * through MainActivityViewModel with the stored auth token and the platform string "Android".
 * Replies do not come back from those calls. They arrive on the view model's liveData, which
 * onCreateView observes and routes to OTPResponse. OTPResponse picks what to do from the response
 * status and then from its successTag. init has to run before the observer is attached, because it
 * creates the view model.
 */
package app.com.locumotive.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import app.com.locumotive.utility.observeNew

import org.json.JSONException
import org.json.JSONObject

class OTPFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned in init; sends both requests and exposes the liveData that carries their results.
     */
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    private lateinit var rootView: View
    private lateinit var llpOtp: LinearLayoutCompat
    private lateinit var llSend_otp: LinearLayout
    private lateinit var _backImg: ImageView
    private lateinit var titleTv: TextView
    private lateinit var resendTv: TextView
    private lateinit var etOtpNumber: EditText
    private lateinit var otp_pb: ProgressBar
    /**
     * Holds the code from the last send tap, so the Verification_Otp success branch can pass it on
     * to the next screen.
     */
    private lateinit var otp: String
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * The address used by the resend request; it is null when the fragment was opened without an
     * "email" argument.
     */
    private var getEmail: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_otp, container, false)
        // Must come before the observe call, since reading the lateinit view model before init
        // assigns it throws.
        init()
        mMainActivityViewModel.liveData.observeNew(viewLifecycleOwner) { OTPResponse(it) }
        return rootView
    }

    private fun init() {
        // ViewModelProviders.of(this) ties the view model to this fragment, not to the hosting
        // activity.
        mMainActivityViewModel= ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as MainActivity)

        var bundle = getArguments()
        getEmail = bundle?.getString("email")

        llpOtp = rootView.findViewById(R.id.llpOtp)
        llSend_otp = rootView.findViewById(R.id.llSend_otp)
        _backImg = rootView.findViewById(R.id._backImg)
        titleTv = rootView.findViewById(R.id.titleTv)
        resendTv = rootView.findViewById(R.id.resendTv)
        titleTv.setText(R.string.veri_email_verification)
        llSend_otp.setOnClickListener(this)
        _backImg.setOnClickListener(this)
        llpOtp.setOnClickListener(this)
        resendTv.setOnClickListener(this)
        etOtpNumber = rootView.findViewById(R.id.etOtpNumber)
        otp_pb = rootView.findViewById(R.id.otp_pb)
    }

    /**
     * Each check compares the clicked view by identity, so exactly one branch matches a given tap.
     */
    override fun onClick(v: View?) {
        if (v == llSend_otp) {
            otp = etOtpNumber.getEditableText().toString();
            if (TextUtils.isEmpty(etOtpNumber.getEditableText().toString())) {
                showGetInDialog("Missing Information", "OTP must be filled.", activity as MainActivity)
            } else {
                // Builds a body shaped like {"user":{"reset_password_token":"482913"}} from the
                // typed code.
                val jsonObject = JSONObject()
                val user = JSONObject()
                user.put("reset_password_token", otp)
                jsonObject.put("user", user)
                val Token = locuMotiveSharedPrefrences?.authToken
                mMainActivityViewModel.Verification_forgotPsw("$Token", "Android", jsonObject)
            }
        }
        if (v == _backImg) {
            // Goes back to the forgot-password screen through the navigation graph action.
            Navigation.findNavController(rootView).navigate(R.id.action_OTPFragment_to_forgotPswFragment)
        }
        if (v == llpOtp) {
            // Tapping the surrounding layout dismisses the soft keyboard.
            hideKeyboard(this)
        }
        if (v == resendTv) {
            // Builds {"user":{"email":...}}; org.json's put with a null value drops the key, so a
            // missing email yields {"user":{}}.
            val jsonObject = JSONObject()
            val user = JSONObject()
            user.put("email", getEmail)
            jsonObject.put("user", user)
            var Token:String?=null
            if(locuMotiveSharedPrefrences!=null)
            {
                Token=locuMotiveSharedPrefrences?.authToken
            }
            mMainActivityViewModel.forgotPsw("$Token", "Android", jsonObject)
        }
    }

    /**
     * The !! throws if the liveData emits null. An unknown status or successTag leaves the screen
     * unchanged.
     */
    private fun OTPResponse(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(otp_pb)
            }
            ResponseStatus.SUCCESS -> {
                showProgressbar(otp_pb)
                // Only the tags "forgotPsw" and "Verification_Otp" are handled; any other tag
                // leaves the progress bar shown by the line above.
                when (asyncResponse.successTag) {
                    "forgotPsw"->{
                        dismissProgressbar(otp_pb)
                        // The body is turned into text and parsed again; a body that is not a JSON
                        // object goes to the catch, which only hides the progress bar.
                        val json: String = "${asyncResponse.result!!.body()}"
                        try {
                            val jsonObject = JSONObject(json)
                            // optBoolean gives false when "success" is absent or not a boolean, so
                            // such replies take the error dialog path.
                            val success: Boolean = jsonObject.optBoolean("success")
                            if (success) {
                                dismissProgressbar(otp_pb)
                                context?.let {
                                    // The toast-style message is skipped when the fragment is no
                                    // longer attached and context is null.
                                    message(it,jsonObject.optString("msg"))
                                }
                            } else {
                                dismissProgressbar(otp_pb)
                                showGetInDialog("ERROR !!", jsonObject.optString("msg"), activity as MainActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(otp_pb)
                        }
                    }
                    "Verification_Otp" -> {
                        dismissProgressbar(otp_pb)
                        val json: String = "${asyncResponse.result!!.body()}"
                        try {
                            val jsonObject = JSONObject(json)
                            val success: Boolean = jsonObject.optBoolean("success")
                            if (success) {
                                dismissProgressbar(otp_pb)
                                var bundle = Bundle()
                                // The verified code goes to the next destination under the key
                                // "OTP".
                                bundle.putString("OTP", otp)
                                Navigation.findNavController(rootView).navigate(R.id.action_OTPFragment_to_successfulVerifiedFragment,bundle)
                                context?.let {
                                    message(it,jsonObject.optString("msg"))
                                }
                            } else {
                                dismissProgressbar(otp_pb)
                                showGetInDialog("ERROR !!", jsonObject.optString("msg"), activity as MainActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(otp_pb)
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(otp_pb)
                // Error messages carry a title and a text separated by '$'
                if (asyncResponse.error.toString().contains("$")) {
                    // For example, "No Connection$Check your network" splits into the title "No
                    // Connection" and the text "Check your network". An error whose text has no
                    // '$' shows no dialog at all.
                    val msg = asyncResponse.error!!.message!!.split("$")
                    val title = msg[0]
                    val initMsg = msg[1]
                    showGetInDialog(title, initMsg, activity as MainActivity)
                }
            }
        }
    }

}
