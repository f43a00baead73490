/*
 * Screen for setting a new password with a reset token passed in the fragment arguments under
 * "OTP". onCreateView calls init, which looks up views, registers this fragment as their click
 * listener and obtains the view model and shared preferences, and only then observes the view
 * model's liveData. A submit tap checks both password fields and sends a JSON body through
 * Verification_forgotPsw. Results come back through the observer into ResetPswResponse, which
 * toggles the progress bar and then either returns to sign-in or shows a dialog.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel

import org.json.JSONException
import org.json.JSONObject

class ResetPswFragment : BaseFragment(), View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var _backImg: ImageView
    private lateinit var etConfirmPsw: EditText
    private lateinit var etNewPsw: EditText
    private lateinit var llp_resetPsw: RelativeLayout
    private lateinit var resetPb: ProgressBar
    private lateinit var llSubmit_reset: LinearLayout
    private lateinit var titleTv: TextView
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    /**
     * Null when there are no arguments or no "OTP" key; sent as reset_password_token.
     */
    private var otp_token: String? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_reset_psw, container, false)
        // Must run before the observe call, because it assigns the lateinit
        // mMainActivityViewModel; reading it earlier throws UninitializedPropertyAccessException.
        init()
        // Observed against the view's lifecycle. A null emission throws at the !! before any
        // handling.
        mMainActivityViewModel.liveData.observe(viewLifecycleOwner, Observer { asyncResponse ->
            ResetPswResponse(asyncResponse!!)
        })
        return rootView
    }

    private fun ResetPswResponse(asyncResponse: AsyncResponse) {
        // A null responseStatus throws here.
        when (asyncResponse.responseStatus!!) {
            ResponseStatus.LOADING -> showProgressbar(resetPb)
            ResponseStatus.SUCCESS -> {
                showProgressbar(resetPb)
                // Only the "Verification_Otp" tag has a branch; any other successTag runs nothing
                // after showProgressbar.
                when (asyncResponse.successTag.toString()) {
                    "Verification_Otp" -> {
                        dismissProgressbar(resetPb)
                        // The response body is read as a string and parsed; if it is not a JSON
                        // object, the catch prints the trace and hides the bar.
                        val data = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(data)
                            // optBoolean gives false when "success" is missing or not a boolean,
                            // so such replies take the error-dialog path.
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(resetPb)
                                backStack(rootView, R.id.signInFragment, R.id.action_resetPswFragment_to_signInFragment)
                                context?.message( jsonObject.optString("msg"))
                            }else{
                                dismissProgressbar(resetPb)
                                showGetInDialog("ERROR !!",jsonObject.optString("msg"),activity as MainActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(resetPb)
                        }
                        dismissProgressbar(resetPb)
                    }
                }
            }

            ResponseStatus.ERROR -> {
                dismissProgressbar(resetPb)
                // Error messages of the form "code$message" carry a status code
                if (asyncResponse.error.toString().contains("$")){
                    // For example, "401$Unauthorized" splits into ["401", "Unauthorized"], giving
                    // the dialog title "Error Code: 401". The check above tests error.toString(),
                    // while this split uses the message.
                    val bookErrorData = asyncResponse.error!!.message!!.split("$")
                    val bookStatusCode = bookErrorData[0]
                    val bookMsg = bookErrorData[1]
                    context?.let {
                        showGetInDialog("Error Code: $bookStatusCode",
                            bookMsg,
                            it)
                    }

                }else {
                // A null message becomes the text "null" through toString.
                context?.let {
                    showGetInDialog("ERROR !!",
                        asyncResponse.error!!.message.toString(),
                        it)
                }
                }
            }
        }
    }


    override fun onClick(v: View) {
        // These checks are separate ifs, not else-ifs, but each compares v with a different view,
        // so a tap matches at most one.
        if (v == _backImg) {
            backStack(v, R.id.OTPFragment,
                R.id.action_resetPswFragment_to_OTPFragment)
        }

        if (v == llSubmit_reset) {
            val psw = etNewPsw.editableText.toString()
            val conPsw = etConfirmPsw.editableText.toString()
            // The checks run in order: new password empty, confirmation empty, either one shorter
            // than 6, then mismatch. With "abc12" in both fields the length check fails, because
            // the 5 counts characters of any kind.
            if (TextUtils.isEmpty(etNewPsw.editableText.toString())){
                showGetInDialog("Missing Information","Password must be filled.",activity as MainActivity)
            }else if (TextUtils.isEmpty(etConfirmPsw.editableText.toString())){
                showGetInDialog("Missing Information","Confirm password must be filled.",activity as MainActivity)
            }else if (TextUtils.isEmpty(psw) || psw.length<6 || TextUtils.isEmpty(conPsw) || conPsw.length<6){
                showGetInDialog("Missing Information","You must have 6 digit in your password.",activity as MainActivity)
            }else if (psw != conPsw){
                showGetInDialog("Missing Information","Password and Confirm Password does not Match.",activity as MainActivity)
            }else {
                // The body has the shape {"user": {"password", "reset_password_token",
                // "password_confirmation"}}. With org.json, putting a null otp_token removes that
                // key, so the token field is left out.
                val body = JSONObject()
                val user = JSONObject()
                user.put("password", etNewPsw.editableText.toString())
                user.put("reset_password_token", otp_token)
                user.put("password_confirmation", etConfirmPsw.editableText.toString())
                body.put("user", user)

                // If no auth token is stored, token.toString() sends the string "null".
                val token = locuMotiveSharedPrefrences?.authToken
                mMainActivityViewModel.Verification_forgotPsw(token.toString(), "Android",
                    body)
            }
        }

        if (v == llp_resetPsw) {
            // Tapping the background layout hides the soft keyboard.
            this.hideKeyboard(this)
        }

    }

    private fun init() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so liveData only
        // carries requests made through this fragment's instance.
        mMainActivityViewModel =
            ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as MainActivity)
        val bun = arguments
        otp_token = bun?.getString("OTP")
        etNewPsw = rootView.findViewById(R.id.etNewPsw)
        etConfirmPsw = rootView.findViewById(R.id.etConfirmPsw)
        llp_resetPsw = rootView.findViewById(R.id.Rlp_resetPsw)
        resetPb = rootView.findViewById(R.id.reset_pb)
        llSubmit_reset = rootView.findViewById(R.id.llSubmit_reset)
        _backImg = rootView.findViewById(R.id._backImg)
        llSubmit_reset.setOnClickListener(this)
        _backImg.setOnClickListener(this)
        llp_resetPsw.setOnClickListener(this)

        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.setText(R.string.confirm_title)

    }
}
