/*
 * Password-reset screen that checks an entered email, sends it through the view model and reacts
 * to the view model's LiveData. onCreateView inflates the layout and lets initId bind the views
 * and view model before an observer is attached. onClick builds the body {"user":{"email":...}}
 * and passes it, with the stored auth token, to forgotPsw. The observer shows the progress bar
 * while loading, opens the OTP screen with the email when a "forgotPsw" reply reports success, and
 * otherwise shows a dialog.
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

/**
 * Every lateinit view and view-model field is assigned in initId, so none may be read before
 * onCreateView has run.
 */
class ForgotPswFragment : BaseFragment(), View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var llpforgot: LinearLayoutCompat
    private lateinit var llSend_forgot: LinearLayout
    private lateinit var _backImg: ImageView
    private lateinit var titleTv: TextView
    private lateinit var etForgotEmail: EditText
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    private lateinit var forgot_pb: ProgressBar
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_forgot_psw, container, false)
        initId()
        // This must come after initId(), because the ViewModel is assigned there. The observer is
        // tied to this view's lifecycle.
        mMainActivityViewModel.liveData.observeNew(viewLifecycleOwner) { this.forgotPswResponse(it) }
        return rootView
    }

    private fun forgotPswResponse(asyncResponse: AsyncResponse?) {
        // A null response throws here, because of the non-null assertion.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(forgot_pb)
            }
            ResponseStatus.SUCCESS -> {
                // Success replies with any other tag fall through this when and leave the progress
                // bar as it is.
                when (asyncResponse.successTag.toString()) {
                    "forgotPsw" -> {
                        showProgressbar(forgot_pb)
                        // The reply body's string form is parsed as JSON, and a parse failure
                        // lands in the JSONException catch below.
                        val jsonString = asyncResponse.result!!.body().toString()
                        val jsonObj: JSONObject
                        try {
                            jsonObj = JSONObject(jsonString)
                            // optBoolean yields false when "success" is missing, so such a reply
                            // takes the dialog branch, where optString gives an empty message if
                            // "msg" is absent too.
                            if (jsonObj.optBoolean("success")) {
                                val bundle=Bundle()
                                // The OTP screen reads the address under "email", trimmed as sent.
                                bundle.putString("email",etForgotEmail.editableText.toString().trim())
                                Navigation.findNavController(rootView)
                                    .navigate(R.id.action_forgotPswFragment_to_OTPFragment,bundle)
                                dismissProgressbar(forgot_pb)
                            } else {
                                val msg = jsonObj.optString("msg")
                                showGetInDialog("ERROR !!", msg, activity as MainActivity)
                                dismissProgressbar(forgot_pb)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(forgot_pb)
                        }
                        // This dismissal runs after every path through the try, including the
                        // navigation and dialog branches.
                        dismissProgressbar(forgot_pb)
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(forgot_pb)
                // Error messages of the form "code$message" are shown with their code
                if (asyncResponse.error.toString().contains("\$")) {
                    // The message is split on each "$", and only the first two parts are used:
                    // "404$Not found" gives code "404" and message "Not found", while "a$b$c"
                    // gives code "a" and message "b".
                    val errorMsg = asyncResponse.error!!.message!!.split("$")
                    val code = errorMsg[0]
                    val msg = errorMsg[1]
                    // No dialog is shown once the fragment is detached and context is null.
                    context?.let { showGetInDialog("Error Code: $code", msg, it) }
                } else {
                    context?.let { showGetInDialog("ERROR !!",asyncResponse.error!!.message.toString(), it) }
                }
            }
        }
    }

    private fun initId() {
        // The view model is scoped to this fragment, so its LiveData carries only the requests
        // made from this screen.
        mMainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(context = activity as MainActivity)


        llpforgot = rootView.findViewById(R.id.llpforgot)
        llSend_forgot = rootView.findViewById(R.id.llSend_forgot)
        _backImg = rootView.findViewById(R.id._backImg)
        titleTv = rootView.findViewById(R.id.titleTv)
        forgot_pb = rootView.findViewById(R.id.forgot_pb)
        etForgotEmail = rootView.findViewById(R.id.etForgotEmail)

        llSend_forgot.setOnClickListener(this)
        _backImg.setOnClickListener(this)
        llpforgot.setOnClickListener(this)

    }

    override fun onClick(v: View?) {

        // The three checks compare the clicked view by identity and are independent, so a view
        // matching none of them does nothing.
        if (v === _backImg) {
            backStack(v, R.id.signInFragment, R.id.action_forgotPswFragment_to_signInFragment)
        }
        if (v === llSend_forgot) {
            // The untrimmed text is tested, so input of only spaces passes here and reaches the
            // regex check as an empty string after trimming.
            if (TextUtils.isEmpty(etForgotEmail.editableText.toString())) {
                showGetInDialog("Missing Information", "Email must be filled.", activity as MainActivity)
            } else {
                if (!getEmailRegex().matcher(etForgotEmail.editableText.toString().trim()).matches()) {
                    showGetInDialog(
                        "Missing Information",
                        "Please enter a valid email address.",
                        activity as MainActivity
                    )
                } else {
                    val jsonObject = JSONObject()
                    val userBody = JSONObject()
                    userBody.put("email", etForgotEmail.editableText.toString().trim())
                    jsonObject.put("user", userBody)

                    // If the preferences instance or its token is null, toString() passes the
                    // literal text "null" as the token.
                    val authToken = locuMotiveSharedPrefrences?.authToken
                    mMainActivityViewModel.forgotPsw(authToken.toString(), "Android", jsonObject)

                }
            }
        }

        if (v === llpforgot) {
            // A tap on the page background dismisses the soft keyboard.
            hideKeyboard(this)
        }
    }


}
