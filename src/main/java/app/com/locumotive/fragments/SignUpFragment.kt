/*
 * Collects sign-up details from a form, checks them locally in a fixed order, and sends them as a
 * nested JSON body through the activity-scoped MainActivityViewModel. onCreateView inflates the
 * layout and calls init, which binds views and registers listeners and the terms observer. It then
 * observes the view model's liveData and hands results to signUpResponse only while the view is
 * resumed. The terms flag is shared by the checkbox click, the view model's
 * agreeWithTermsMLiveData and sendUserData, which sends only when the flag is true. A successful
 * "signUp" result clears the form and opens a non-cancelable dialog that goes back to sign-in and
 * finishes the activity.
 */
package app.com.locumotive.fragments

import android.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import com.google.gson.JsonElement
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * One listener serves every clickable view bound in init except the checkbox, which has its own
 * lambda.
 */
class SignUpFragment : BaseFragment(), View.OnClickListener {

    /**
     * Obtained from MainActivity's provider in init, so it is the activity's instance and its
     * LiveData values outlive this fragment's view.
     */
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    private lateinit var termsNconditionTv: TextView
    private lateinit var loginHereTv: TextView
    private lateinit var llSignUp: LinearLayout
    private lateinit var llp_signUp: LinearLayout
    private lateinit var signUp_fNameEditext: EditText
    private lateinit var signUp_lNameEditext: EditText
    private lateinit var signUp_emailEditext: EditText
    private lateinit var signUp_pswEditext: EditText
    private lateinit var signUp_contactEditext: EditText
    private lateinit var signUp_confirmPswEditext: EditText
    private lateinit var signUp_pb: ProgressBar
    private lateinit var termsCheck: CheckBox


    /**
     * Stays null until the checkbox is tapped or the terms observer delivers a value; sendUserData
     * compares it with == true, so null behaves like false.
     */
    private var terms: Boolean? = null

    private lateinit var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences
    private lateinit var rootView: View

    /**
     * The branches are separate ifs, but a view can equal only one of these fields, so at most one
     * branch runs per click.
     */
    override fun onClick(v: View) {

        if (v == termsNconditionTv) {
            //termsNConditionsFragment
            Navigation.findNavController(rootView)
                .navigate(R.id.action_signUpFragment2_to_termsNConditionsFragment)
        }
        // All validation and the network request start from the sign-up button.
        if (v == llSignUp) {
            sendUserData()
        }

        if (v == loginHereTv) {
            backStack(v, R.id.signInFragment, R.id.action_signUpFragment2_to_signInFragment)
        }

        // Tapping the surrounding layout calls hideKeyboard; the layout's enabled and clickable
        // state is switched in sendUserData.
        if (v == llp_signUp) {
            hideKeyboard(this)
        }

    }

    /**
     * Runs two stages, and the first failing check shows its dialog and stops. With both first
     * name and email empty, only the first-name dialog appears. Confirm password is not checked
     * for emptiness in stage one, so an empty confirm field is caught later by the match check.
     */
    private fun sendUserData() {

        val name = signUp_fNameEditext.editableText.toString()
        val lastName = signUp_lNameEditext.editableText.toString()
        val email = signUp_emailEditext.editableText.toString()
        val password = signUp_pswEditext.editableText.toString()
        val phone = signUp_contactEditext.editableText.toString()
        if (TextUtils.isEmpty(name)) {
            showGetInDialog(
                "Missing Information",
                "First name must be filled.",
                activity as MainActivity
            )
        } else if (TextUtils.isEmpty(lastName)) {
            showGetInDialog(
                "Missing Information",
                "Last name must be filled.",
                activity as MainActivity
            )
        } else if (TextUtils.isEmpty(email)) {
            showGetInDialog(
                "Missing Information",
                "Email must be filled.",
                activity as MainActivity
            )
        } else if (TextUtils.isEmpty(password)) {
            showGetInDialog(
                "Missing Information",
                "Password must be filled.",
                activity as MainActivity
            )
        } else if (TextUtils.isEmpty(phone)) {
            showGetInDialog(
                "Missing Information",
                "Phone number must be filled.",
                activity as MainActivity
            )
        } else {

            // The email is trimmed before matching and again when it is put in the body, so
            // surrounding spaces pass the check and are not sent.
            val isEmailValid =
                getEmailRegex().matcher(signUp_emailEditext.editableText.toString().trim())
                    .matches()
            val password = signUp_pswEditext.text.toString()
            val confirmPasword = signUp_confirmPswEditext.text.toString()
            // Length counts raw characters, spaces included: "12345" fails and "123456" passes.
            val isPassword = !TextUtils.isEmpty(password) && password.length >= 6

            if (!isEmailValid) {
                showGetInDialog(
                    "Missing Information",
                    "Please enter a valid email address.",
                    activity as MainActivity
                )
            } else if (!isPassword) {
                showGetInDialog(
                    "Missing Information",
                    "You must have 6 digit in your password.",
                    activity as MainActivity
                )
            } else if (confirmPasword != password) {
                // Compared exactly with no trimming, so "abc123 " and "abc123" count as different.
                showGetInDialog(
                    "Missing Information",
                    "Password and Confirm Password does not Match.",
                    activity as MainActivity
                )
            } else if (terms == true) {
                // terms is set by the checkbox click listener and the terms observer; while it is still null the
                // user is treated as not having agreed.
                termsCheck.isChecked = terms ?: false
                // Restores the background tap that the terms-failure branch below turns off.
                llp_signUp.isEnabled = true
                llp_signUp.isClickable = true
                val mainObjct = JSONObject()

                val userObjet = JSONObject()
                userObjet.put("email", signUp_emailEditext.editableText.toString().trim())
                userObjet.put("password", signUp_pswEditext.editableText.toString())
                userObjet.put("user_name", signUp_fNameEditext.editableText.toString())
                userObjet.put("last_name", signUp_lNameEditext.editableText.toString())
                // country_code is sent as a literal empty string, and the contact number is sent
                // exactly as typed.
                userObjet.put("country_code", "")
                userObjet.put("contact_no", signUp_contactEditext.editableText.toString())

                // The body has the shape {"user": {email, password, user_name, last_name,
                // country_code, contact_no}}.
                mainObjct.put("user", userObjet)
                // The result comes back asynchronously on the view model's liveData and is handled
                // in signUpResponse.
                mMainActivityViewModel.signUp(mainObjct)
            } else {
                // Turns off the background tap until a later attempt passes the terms check.
                llp_signUp.isEnabled = false
                llp_signUp.isClickable = false
                Toast.makeText(
                    activity as MainActivity,
                    "Please check terms & conditions",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_sign_up, container, false)
        // Must run before the observe call below, because init assigns mMainActivityViewModel.
        init()

        // getting response
        mMainActivityViewModel.liveData.observe(viewLifecycleOwner) { responseArray ->

            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // LiveData hands the latest value to a new observer once it reaches STARTED,
                // before RESUMED. That replayed value is dropped here, so a recreated view does
                // not handle an old sign-up result again.
                signUpResponse(responseArray)
            }
        }
        return rootView
    }

    private fun signUpResponse(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            // Only results tagged "signUp" are handled; other tags on the shared liveData fall
            // into the empty else branch.
            ResponseStatus.SUCCESS -> {
                // Hide Progress Loader
                dismissProgressbar(signUp_pb)

                // Handle results
                when (asyncResponse.successTag.toString()) {
                    "signUp" -> {
                        showProgressbar(signUp_pb)
                        val response: Response<JsonElement> = asyncResponse.result!!

                        // The Gson body is turned back into text and parsed with org.json. A null
                        // body becomes the text "null", which JSONObject rejects, so control goes
                        // to the catch block.
                        val resBody = response.body().toString()
                        try {
                            val jsonObject = JSONObject(resBody)
                            // A missing success key counts as failure.
                            val success = jsonObject.optBoolean("success", false)
                            if (success) {
                                val userObj = jsonObject.optString("user")
                                // Parsing the user value means a success response without a
                                // parseable user object goes to the catch block, and the form is
                                // not cleared.
                                JSONObject(userObj)
                                dismissProgressbar(signUp_pb)
                                signUp_fNameEditext.setText("")
                                signUp_lNameEditext.setText("")
                                signUp_emailEditext.setText("")
                                signUp_contactEditext.setText("")
                                signUp_pswEditext.setText("")
                                signUp_confirmPswEditext.setText("")
                                termsCheck.isChecked = false

                                showDialogForConfirmation("Please confirm account via email")

                            } else {
                                dismissProgressbar(signUp_pb)
                                val msg = jsonObject.optString("msg")
                                showGetInDialog("Alert !!", msg, activity as MainActivity)
                            }
                        } catch (e: JSONException) {
                            // On a parse failure only the progress bar is dismissed, and no dialog
                            // is shown.
                            e.printStackTrace()
                            dismissProgressbar(signUp_pb)
                        }
                    }
                    else -> {
                    }
                }
            }
            ResponseStatus.ERROR -> {
                // Hide Progress Loader
                dismissProgressbar(view?.findViewById(R.id.signin_pb)!!)

                // The message text is split on "$" into code and text. "401$Invalid" gives code
                // "401" and message "Invalid", while "500$a$b" shows only "a" and drops the rest.
                if (asyncResponse.error.toString().contains("$")) {
                    // message format: "<error code>$<message>"
                    val messageArray =
                        asyncResponse.error!!.message!!.toString().split("$")
                    val errorCode = messageArray[0]
                    val message = messageArray[1]

                    // If the fragment is detached, context is null and no dialog is shown.
                    context?.let {
                        showGetInDialog("Error Code: ${errorCode.toString()}", message.toString(), it)
                    }
                    dismissProgressbar(signUp_pb)
                } else {
                    context?.let { showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), it) }
                    dismissProgressbar(signUp_pb)
                }
                // Handle error
                dismissProgressbar(signUp_pb)
            }
            // LOADING only shows the bar; SUCCESS and ERROR both dismiss it.
            ResponseStatus.LOADING -> {
                showProgressbar(signUp_pb)

            }
            else -> {
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so Ok is the only way out. Ok navigates
     * back to sign-in, ignores any exception from that navigation, then dismisses the dialog and
     * finishes the host activity.
     */
    private fun showDialogForConfirmation(msg: String) {
        val alertDialogBuilder =
            AlertDialog.Builder(context, R.style.TimePickerTheme)
        alertDialogBuilder.setTitle("Email Confirmation") // alert dialog title
        alertDialogBuilder.setCancelable(false) // disabling dismiss by tapping outside of the dialog
        alertDialogBuilder.setMessage(msg)
        alertDialogBuilder.setNegativeButton(
            "Ok"
        ) { dialog, _ ->
            try {
                backStack(
                    rootView,
                    R.id.signInFragment,
                    R.id.action_signUpFragment2_to_signInFragment2
                )
            } catch (e: Exception) {

            }
            dialog.dismiss()
            activity!!.finish()
        }
        alertDialogBuilder.show()
    }

    /**
     * The view model is fetched first, views are bound next, then listeners and the observer are
     * registered, because the listeners and observer use both the view model and termsCheck.
     */
    private fun init() {
        mMainActivityViewModel = ViewModelProviders.of(
            activity as MainActivity
        ).get(MainActivityViewModel::class.java)

        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
                activity as MainActivity
            )

        llp_signUp = rootView.findViewById(R.id.llp_signUp)
        // find and init views here
        termsNconditionTv = rootView.findViewById(R.id.termsNconditionTv)
        loginHereTv = rootView.findViewById(R.id.loginHereTv)
        llSignUp = rootView.findViewById(R.id.llSignUp)
        signUp_pb = rootView.findViewById(R.id.signUp_pb)

        signUp_fNameEditext = rootView.findViewById(R.id.signUp_fNameEditext)
        signUp_lNameEditext = rootView.findViewById(R.id.signUp_lNameEditext)
        signUp_emailEditext = rootView.findViewById(R.id.signUp_emailEditext)
        signUp_pswEditext = rootView.findViewById(R.id.signUp_pswEditext)
        signUp_contactEditext = rootView.findViewById(R.id.signUp_contactEditext)
        signUp_confirmPswEditext = rootView.findViewById(R.id.signUp_confirmPswEditext)

        termsCheck = rootView.findViewById(R.id.termsCheck)

        // set click listeners here
        termsNconditionTv.setOnClickListener(this)
        loginHereTv.setOnClickListener(this)
        llSignUp.setOnClickListener(this)
        llp_signUp.setOnClickListener(this)

        // The checkbox has its own listener, so it never reaches onClick.
        termsCheck.setOnClickListener { view ->
            val on = (view as CheckBox).isChecked
            // Storing the value in the view model lets the observer below restore it when the view
            // is recreated, for example after returning from the terms screen, because LiveData
            // replays its latest value to the new observer.
            mMainActivityViewModel.setagreeWithTermsValue(on)
            terms = on
        }

        // Observer for terms nd policy
        mMainActivityViewModel.agreeWithTermsMLiveData.observe(viewLifecycleOwner) { value ->
            termsCheck.isChecked = value
            // Keeps the local flag in step with the view model so sendUserData sees the restored
            // choice.
            terms = value
            Log.d("valueBoolean","$value")
        }
    }

}
