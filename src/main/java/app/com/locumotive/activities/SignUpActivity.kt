/*
 * Implements the sign-up screen. It collects name, email, phone, password, an optional referrer
 * and terms acceptance, checks them locally, and sends a JSON request through SignUpViewModel.
 * Every server result comes back on the ViewModel's liveData, and signUpResponse routes it by
 * successTag. When the screen is created it requests the referral list, which fills the list the
 * referrer picker shows; the chosen id is kept in userReferalId for the request. Terms acceptance
 * is kept in step across the checkbox, the terms field and the ViewModel's
 * agreeWithTermsMLiveData. After a successful sign-up, a dialog lets the user close the screen or
 * resend the verification email.
 */
package app.com.locumotive.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragments.TermsNConditionsFragment
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.SignUpViewModel

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SignUpActivity : BaseActivity(), View.OnClickListener, Callback_Check_Selection, CallBack,
    CallBack_List, CallBack_Extra {

    /**
     * Each branch compares v by identity against a view bound in init, so a click reaches at most
     * one branch. The views that reach here are the ones init gives this activity as their
     * listener.
     */
    override fun onClick(v: View?) {

        if (v == termsNconditionTv) {
            // Puts the terms fragment into fragment_frame, tagged with its simple class name. It
            // is added to the back stack so that Back removes it and shows the form again.
            val termsNConditionsFragment = TermsNConditionsFragment()
            val fm = supportFragmentManager
            fm.beginTransaction()
                .replace(
                    R.id.fragment_frame,
                    termsNConditionsFragment,
                    termsNConditionsFragment.javaClass.simpleName
                )
                .addToBackStack(null)
                .commit()
        }

        if (v == llSignUp) {
            sendUserData()
        }

        if (v == loginHereTv) {
            // Closes this screen instead of starting a new one, so the user returns to whatever
            // screen opened sign-up.
            finish()
        }

        if(v==llp_signUp){
            // A tap on the form background hides the soft keyboard. This stops working while
            // sendUserData has left llp_signUp disabled.
            hideKeyboard(this)
        }
    }

    /**
     * Referrer id sent as referral_user_id. It stays "" until a referrer is picked through
     * ItemClicked(pos, listItem_name, name).
     */
    var userReferalId: String = ""
    private lateinit var signUp_fNameEditext: EditText
    private lateinit var signUp_lNameEditext: EditText
    private lateinit var signUp_emailEditext: EditText
    private lateinit var signUp_contactEditext: EditText
    private lateinit var signUp_pswEditext: EditText
    private lateinit var signUp_confirmPswEditext: EditText

    private lateinit var llSignUp: LinearLayout
    private lateinit var signUp_pb: ProgressBar
    private lateinit var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences
    private lateinit var mSignUpViewModel: SignUpViewModel


    private lateinit var termsNconditionTv: TextView
    private lateinit var loginHereTv: TextView
    private lateinit var termsCheck: CheckBox
    private lateinit var llp_signUp: LinearLayout
    /**
     * Null until the checkbox is tapped or the ViewModel emits a value. sendUserData only proceeds
     * when this is exactly true, so null counts as not accepted.
     */
    private var terms: Boolean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_sign_up)
        init() // Initialization
    }

    private fun init() {
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(this)

        mSignUpViewModel = ViewModelProviders.of(this).get(
            SignUpViewModel::class.java
        )

        // Starts the referral-list request before the observer below exists. This works because
        // LiveData gives a late observer the latest value.
        getAllRefferedBy()

        //Registering the observer to Live Data
        mSignUpViewModel.liveData.observe(this, object : Observer<AsyncResponse> {
            override fun onChanged(t: AsyncResponse?) {
                signUpResponse(t)
            }
        })

        val select_expandableButton = findViewById<TextView>(R.id.refferedBy) as TextView

        select_expandableButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Reads refferalNameArayList when the user taps, not when the listener is set. If
                // the refferedBy response has not arrived yet, the picker gets an empty list.
                CustomUI.normal_showDialog(
                    this@SignUpActivity,
                    findViewById<TextView>(R.id.refferedBy) as TextView,
                    refferalNameArayList,
                    this@SignUpActivity,
                    "testingTime",
                    null
                )


            }
        })

        llp_signUp = findViewById(R.id.llp_signUp)
        termsNconditionTv = findViewById(R.id.termsNconditionTv)
        loginHereTv = findViewById(R.id.loginHereTv)
        llSignUp = findViewById(R.id.llSignUp)
        signUp_pb = findViewById(R.id.signUp_pb)
        signUp_fNameEditext = findViewById(R.id.signUp_fNameEditext)
        signUp_lNameEditext = findViewById(R.id.signUp_lNameEditext)
        signUp_emailEditext = findViewById(R.id.signUp_emailEditext)
        signUp_pswEditext = findViewById(R.id.signUp_pswEditext)
        signUp_contactEditext = findViewById(R.id.signUp_contactEditext)
        signUp_confirmPswEditext = findViewById(R.id.signUp_confirmPswEditext)
        termsCheck = findViewById(R.id.termsCheck)

        termsNconditionTv.setOnClickListener(this)
        loginHereTv.setOnClickListener(this)
        llSignUp.setOnClickListener(this)
        llp_signUp.setOnClickListener(this)
        // Records each tap in the ViewModel and in the local terms field. The ViewModel copy is
        // what the observer below uses to restore the checkbox.
        termsCheck.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val checked = (view as CheckBox).isChecked()
                mSignUpViewModel.setagreeWithTermsValue(checked)
                terms = checked
            }
        })

        mSignUpViewModel.agreeWithTermsMLiveData
            .observe(this, object : Observer<Boolean?> {
                override fun onChanged(aBoolean: Boolean?) {
                    // Assumes the ViewModel only posts non-null values, because the !! would throw
                    // on null. It also sets terms, so the field matches the restored checkbox.
                    termsCheck.setChecked(aBoolean!!)
                    Log.d("valueBoolean", aBoolean.toString())
                    terms = aBoolean
                }
            })


    }

    // Validation for Sign Up Data
    private fun sendUserData() {
        // Checks stop at the first failure, each with its own dialog. The order is: each field
        // non-empty, phone passes isValidMobile, then email format, password length, password
        // match and terms.
        if (TextUtils.isEmpty(signUp_fNameEditext.getEditableText().toString())) {
            showGetInDialog(
                "Missing Information",
                "First name must be filled.",
                this
            )
        } else if (TextUtils.isEmpty(signUp_lNameEditext.getEditableText().toString())) {
            showGetInDialog(
                "Missing Information",
                "Last name must be filled.",
                this
            )
        } else if (TextUtils.isEmpty(signUp_emailEditext.getEditableText().toString())) {
            showGetInDialog(
                "Missing Information",
                "Email must be filled.",
                this
            )
        } else if (TextUtils.isEmpty(signUp_contactEditext.getEditableText().toString())) {
            showGetInDialog(
                "Missing Information",
                "Phone number must be filled.",
                this
            )
        } else if (!isValidMobile(signUp_contactEditext.getEditableText().toString())) {
            showGetInDialog(
                "Missing Information",
                "Phone number should be 11 digits",
                this
            )
        } else if (TextUtils.isEmpty(signUp_pswEditext.getEditableText().toString())) {
            showGetInDialog(
                "Missing Information",
                "Password must be filled.",
                this
            )
        } else if (TextUtils.isEmpty(signUp_confirmPswEditext.getEditableText().toString())) {
            showGetInDialog(
                "Missing Information",
                "Confirm password must be filled.",
                this
            )
        } else if (getEmailRegex().matcher(signUp_emailEditext.getEditableText().toString()
                .trim()).matches()
        ) {


            // The password must be at least 6 characters. For example, "abc12" has length 5, so it
            // shows this dialog and nothing is sent.
            if (TextUtils.isEmpty(signUp_pswEditext.getText().toString()) ||
                signUp_pswEditext.getText().toString().length < 6
            ) {

                showGetInDialog(
                    "Missing Information",
                    "You must have 6 digit in your password.",
                    this
                )


            } else {

                val password = signUp_pswEditext.getText().toString()
                val confirmPassword = signUp_confirmPswEditext.getText().toString()

                // Plain string comparison, so case and trailing spaces count. For example,
                // "secret1" and "secret1 " do not match.
                if (confirmPassword != password) {

                    showGetInDialog(
                        "Missing Information",
                        "Password and Confirm Password does not Match.",
                        this
                    )


                } else {
                    // The terms check comes last, so every field error is reported before the
                    // terms toast.
                    if (terms == true) {
                        termsCheck.setChecked(terms!!)
                        // Re-enables the background layout that the else branch below may have
                        // disabled. This lets taps on it hide the keyboard again.
                        llp_signUp.setEnabled(true)
                        llp_signUp.setClickable(true)

                        // Builds {"user": {email, password, referral_user_id, first_name,
                        // last_name, country_code, contact_no}} from the raw field text. The email
                        // is sent as typed, although the format check used the trimmed text.
                        val sendObject = JSONObject()
                        val object1 = JSONObject()
                        object1.put(
                            "email",
                            signUp_emailEditext.getEditableText().toString())
                        object1.put(
                            "password",
                            signUp_pswEditext.getEditableText().toString()
                        )
                        object1.put("referral_user_id", userReferalId)
                        object1.put(
                            "first_name",
                            signUp_fNameEditext.getEditableText().toString())
                        object1.put(
                            "last_name",
                            signUp_lNameEditext.getEditableText().toString())
                        object1.put("country_code", "")
                        object1.put(
                            "contact_no",
                            signUp_contactEditext.getEditableText().toString())
                        sendObject.put("user", object1)
                        mSignUpViewModel.signUp(sendObject)
                    } else {
                        // While disabled, llp_signUp no longer passes background taps to onClick.
                        // It stays this way until a submit with terms accepted re-enables it.
                        llp_signUp.setEnabled(false)
                        llp_signUp.setClickable(false)


                        Toast.makeText(this, "Please check terms & conditions", Toast.LENGTH_SHORT)
                            .show()
                    }

                }

            }

        } else {
            showGetInDialog(
                "Missing Information",
                "Please enter a valid email address.",
                this
            )
        }
    }

    override fun ItemClicked(pos: Int) {

    }

    //Observer for Sign Up Response
    private fun signUpResponse(asyncResponse: AsyncResponse?) {
        // A null asyncResponse throws at the !!. Otherwise the status picks one of three paths:
        // LOADING shows the spinner, SUCCESS is routed by successTag, and ERROR shows a dialog.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> showProgressbar(signUp_pb)
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(signUp_pb)
                // successTag is turned into a string so it can be matched against "signUp",
                // "refferedBy" and "resend_email". Any other tag only hides the spinner.
                when ("${asyncResponse.successTag}") {
                    "signUp" -> try {
                        val userResponse = asyncResponse.result!!.body()
                        // The body goes through a string template. A null body becomes the text
                        // "null", which JSONObject rejects with a JSONException, and the catch
                        // below handles it.
                        val jsonObject = JSONObject("$userResponse")
                        if (jsonObject.optBoolean("success")) {
                            val user = jsonObject.optString("user")
                            // The parsed object is discarded; this only checks that "user" holds a
                            // JSON object. If it does not, the JSONException skips the dialog and
                            // the reset that follow.
                            JSONObject(user)
                            dismissProgressbar(signUp_pb)
                            showDialogForConfirmation(
                                signUp_emailEditext.text.toString(),
                                "Thank you for signing up! We just need you to verify  your email address to complete setting up your account."
                            )

                            signUp_fNameEditext.setText("")
                            signUp_lNameEditext.setText("")
                            signUp_emailEditext.setText("")
                            signUp_contactEditext.setText("")
                            signUp_pswEditext.setText("")
                            signUp_confirmPswEditext.setText("")
                            // Clears acceptance in the checkbox, the ViewModel and the terms field
                            // together. If the ViewModel were left true, its observer would tick
                            // the box again.
                            termsCheck.setChecked(false)
                            mSignUpViewModel.setagreeWithTermsValue(false)
                            terms = false
                        } else {
                            dismissProgressbar(signUp_pb)
                            showGetInDialog(
                                "Alert !!",
                                jsonObject.optString("msg"),
                                this@SignUpActivity
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar(signUp_pb)
                    }

                    "refferedBy" -> try {
                        val userResponse = asyncResponse.result!!.body()
                        val jsonObject = JSONObject("$userResponse")
                        if (jsonObject.optBoolean("success")) {
                            val referral: JSONArray = jsonObject.getJSONArray("referral")

                            // Appends to the list without clearing it first. An empty "referral"
                            // array makes the range 0..-1, which adds nothing.
                            for (i in 0..referral.length() - 1) {
                                val referralJson = referral.getJSONObject(i)
                                // Each id must be a numeric string. For example,
                                // {"id":"12","name":"A"} becomes SpinnerDataModel(12, "A"). A
                                // non-numeric id makes toInt() throw NumberFormatException, which
                                // this JSONException catch does not handle.
                                val refferalId = referralJson.getString("id").toInt()
                                val refferalName = referralJson.getString("name")

                                val refferal = SpinnerDataModel(refferalId, refferalName)
                                refferalNameArayList.add(refferal)

                            }
                        } else {
                            dismissProgressbar(signUp_pb)
                            showGetInDialog(
                                "Alert !!",
                                jsonObject.optString("msg"),
                                this@SignUpActivity
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar(signUp_pb)
                    }
                    "resend_email" -> try {

                        val userResponse = asyncResponse.result!!.body()
                        val jsonObject_resend = JSONObject("$userResponse")
                        if (jsonObject_resend.optBoolean("success")) {


                            // The dialog's Ok button also closes this screen, as shown in
                            // showGetInDialogEmailResend.
                            showGetInDialogEmailResend(
                                "Thank You !!",
                                "We have sent you a mail.Please check your mail.",
                                this@SignUpActivity
                            )
                            dismissProgressbar(findViewById(R.id.signin_pb))

                        } else {


                            showGetInDialog(
                                "ERROR !!",
                                jsonObject_resend.optString("msg"),
                                this@SignUpActivity
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(findViewById(R.id.signin_pb))
                // The message is expected to hold a code and text separated by "$". For example,
                // "E12$Bad input" splits into a title of "Error Code: E12" and a message of "Bad
                // input".
                if ("${asyncResponse.error}".contains("$")) {
                    val errorArray =
                        asyncResponse.error!!.message!!.split("$")
                    showGetInDialog(
                        "Error Code: " + errorArray.get(0),
                        errorArray.get(1),
                        this
                    )
                    dismissProgressbar(signUp_pb)
                } else {
                    // Used when there is no "$" separator: the whole message is shown under a
                    // generic title.
                    showGetInDialog(
                        "ERROR !!",
                        asyncResponse.error!!.message.toString(),
                        this
                    )
                    dismissProgressbar(signUp_pb)
                }
                dismissProgressbar(signUp_pb)
            }
        }
    }

    /**
     * Builds the post-sign-up prompt. It cannot be cancelled, so the user has to pick Ok or
     * Resend.
     */
    private fun showDialogForConfirmation(emailId:String,message:String) {
        val dialogBuilder =
            AlertDialog.Builder(this, R.style.TimePickerTheme)
        dialogBuilder.setTitle("Welcome!")
        dialogBuilder.setCancelable(false)
        dialogBuilder.setMessage(
            message
        )

        dialogBuilder.setNegativeButton("Ok", DialogInterface.OnClickListener() { dialogInterface: DialogInterface, i: Int ->
            try{
                // Ok closes the sign-up screen. The dialog is then dismissed explicitly.
                finish()
            }
            catch (e:Exception) {

            }
            dialogInterface.dismiss()
        })
        dialogBuilder.setPositiveButton("Resend", DialogInterface.OnClickListener() { dialogInterface: DialogInterface, i: Int ->
            try {
                // Sends a resend request for the address captured when the dialog was built, not
                // for the current field text, which has been cleared by then.
                resneVerificationEmail(emailId)
            }
            catch (e:java.lang.Exception){

            }
            dialogInterface.dismiss()
        })

        dialogBuilder.show()
    }


    /**
     * Called once from init. The reply is handled under the "refferedBy" tag in signUpResponse.
     */
    private fun getAllRefferedBy() {
        // refferedBy
        mSignUpViewModel.refferedBy()
    }


    /**
     * Filled by the refferedBy response and passed to CustomUI.normal_showDialog each time the
     * referrer field is tapped.
     */
    private var refferalNameArayList: ArrayList<SpinnerDataModel> = ArrayList<SpinnerDataModel>()
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        // pos is the picked referral's id (the list adapter reports ids). It is kept as a string
        // and sent as referral_user_id on sign-up.
        userReferalId = pos.toString()

    }


    /**
     * Left empty. This overload has no effect on the screen.
     */
    override fun ItemClicked(pos: Int, name: String) {
    }

    /**
     * Sends a request body of {"email": emailId} through the ViewModel.
     */
    private fun resneVerificationEmail(emailId:String){
        val jsonObject_checkMail = JSONObject()
        jsonObject_checkMail.put("email", emailId)
        mSignUpViewModel.resendVerificationEmail(jsonObject_checkMail)
    }

    /**
     * Both the message and the Ok button close this activity, whatever context the dialog is built
     * with. It cannot be cancelled, so Ok is the only way to close it.
     */
    fun showGetInDialogEmailResend(title: String, message: String, context: Context) {

        val dialogBuilder =
            AlertDialog.Builder(context, R.style.TimePickerTheme)
        dialogBuilder.setTitle(title)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setMessage(
            message
        )
        dialogBuilder.setNegativeButton("Ok", DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            finish()
        })
        dialogBuilder.show()
    }

    /**
     * Left empty. This overload has no effect on the screen.
     */
    override fun ItemClicked(pos: Int, name: String?, check: Boolean) {
    }
}
