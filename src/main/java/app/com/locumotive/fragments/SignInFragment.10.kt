package app.com.locumotive.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import com.facebook.CallbackManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONObject

class SignInFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var mMainActivityViewModel: MainActivityViewModel

    private var google_Fname: String? = null
    private var google_Lname: String? = null
    private var google_email: String? = null
    private var google_id: String? = null
    private val callbackManager=CallbackManager.Factory.create()

    /**
     * Asks the user to type an email, then sends it with the Google name and id already held in
     * the google_ fields.
     */
    private fun withEmail_SignInViaGoogle() {

        // Throws if the fragment has no context, since the null dialog is forced with !!.
        val dialog = context?.let { Dialog(it) }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_layout_email)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val _done = dialog.findViewById(R.id._done) as LinearLayout
        val _emailEditext = dialog.findViewById(R.id._emailEditext) as EditText

        _done.setOnClickListener {
            // The empty check comes before the pattern so blank input gets its own message.
            if (TextUtils.isEmpty(_emailEditext.text.toString())) {
                showGetInDialog("Missing Information", "Email must be filled.", activity as MainActivity)
            }
            else if(getEmailRegex().matcher(_emailEditext.text.toString().trim ()).matches()){
                val jsonObject=JSONObject()
                jsonObject.put("email",_emailEditext.text.toString())
                // If the prefs object or its token is null, toString() sends the literal text
                // "null".
                jsonObject.put("device_token",locuMotiveSharedPrefrences?.firebaseDeviceToken.toString())
                // org.json drops a key whose value is null, so a missing Google name or id is left
                // out of the payload rather than sent as null.
                jsonObject.put("first_name",google_Fname)
                jsonObject.put("last_name",google_Lname)
                jsonObject.put("contact_no","")
                jsonObject.put("provider","google")
                jsonObject.put("uuid",google_id)
                mMainActivityViewModel.signInViaGoogle_withEmail(locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",jsonObject)
                // Only a successful submit closes the dialog; either error message leaves it open
                // for another try.
                dialog.dismiss()
            }
            else{
                showGetInDialog("Missing Information", "Please enter a valid email address.", activity as MainActivity)
            }

        }

        dialog.show()

    }

    private fun signInViaGoogle() {
        val jsonObject=JSONObject()
        jsonObject.put("email",google_email)
        jsonObject.put("device_token",locuMotiveSharedPrefrences?.firebaseDeviceToken.toString())
        jsonObject.put("first_name",google_Fname)
        jsonObject.put("last_name",google_Lname)
        jsonObject.put("contact_no","")
        jsonObject.put("provider","google")
        jsonObject.put("uuid",google_id)
        mMainActivityViewModel.signInViaGoogle(locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",jsonObject)
    }

    /**
     * Same flow as the Google version, but with the mFb fields and provider "fb".
     */
    private fun withEmail_SignInViaFB() {

        val dialog = context?.let { Dialog(it) }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_layout_email)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val _done = dialog.findViewById(R.id._done) as LinearLayout
        val _emailEditext = dialog.findViewById(R.id._emailEditext) as EditText

        _done.setOnClickListener {
            if (TextUtils.isEmpty(_emailEditext.text.toString())) {
                showGetInDialog("Missing Information", "Email must be filled.", activity as MainActivity)
            }
            else if(getEmailRegex().matcher(_emailEditext.text.toString().trim ()).matches()){
                val jsonObject=JSONObject()
                jsonObject.put("email",_emailEditext.text.toString())
                jsonObject.put("device_token",locuMotiveSharedPrefrences?.firebaseDeviceToken.toString())
                jsonObject.put("first_name",mFbUserFname)
                jsonObject.put("last_name",mFbUserLname)
                jsonObject.put("contact_no","")
                jsonObject.put("provider","fb")
                jsonObject.put("uuid",mFbUId)
                mMainActivityViewModel.signInViaFB_withEmail(locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",jsonObject)
                dialog.dismiss()
            }
            else{
                showGetInDialog("Missing Information", "Please enter a valid email address.", activity as MainActivity)
            }

        }

        dialog.show()
    }


    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the Facebook CallbackManager so its registered login callbacks
        // fire; without this the Facebook sign-in result is never delivered.
        callbackManager.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * "SHA" resolves to SHA-1; Base64.DEFAULT adds a trailing newline to each logged hash.
     */
    fun printHaskey() {
        // Logs the Base64 SHA hash of each signing signature of the app
        try {
            val info = context?.getPackageManager()?.getPackageInfo("app.com.locumotive", PackageManager.GET_SIGNATURES)
            // A null package info throws here, and that exception is not caught below.
            for (signature in info?.signatures!!) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.e("KeyHash:",Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }

    }
    /**
     * Not cancelable, so the user must pick Ok or Resend.
     */
    private fun showDialogForConfirmation(optString: String) {
        val builder = AlertDialog.Builder(requireContext(),R.style.TimePickerTheme)
        builder.setTitle("Sorry!!")
        builder.setCancelable(false)
        builder.setMessage(optString)
        builder.setNegativeButton("Ok") { dialog, _ -> dialog.dismiss() }
        builder.setPositiveButton("Resend") { dialog, which ->
            try {
                // Any error from resending is swallowed, and the dialog still closes.
                resneVerificationEmail(etEmail.text.toString().trim())
            } catch (e:Exception){}

            dialog!!.dismiss()
        }
        builder.show()
    }
}
