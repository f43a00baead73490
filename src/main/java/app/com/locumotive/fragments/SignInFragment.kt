package app.com.locumotive.fragments

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.com.locumotive.R
import app.com.locumotive.activities.SignUpActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.GoogleApiClient
import io.reactivex.rxkotlin.subscribeBy
import org.json.JSONException
import org.json.JSONObject

class SignInFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private lateinit var llLogin: LinearLayout
    private lateinit var forgotPswTv: TextView
    private lateinit var signupHereTv: TextView
    private lateinit var rootView: View
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    private lateinit var loginPrefsEditor: SharedPreferences.Editor
    private var remember_me_checkBox: CheckBox? = null
    private var isRem: Boolean = false
    private var loginPreferences: SharedPreferences? = null
    private var signin_pb: ProgressBar? = null
    private lateinit var fb_Container: LinearLayout
    private lateinit var google_Container: LinearLayout
    private lateinit var llp_sign: LinearLayout
    private var RC_SIGN_IN = 9001;

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    private lateinit var popupWindow: PopupWindow
    private lateinit var mFbUId: String
    private var mFbEmail: String = ""
    private lateinit var mFbUserFname: String
    private lateinit var mFbUserLname: String
    private lateinit var mFbUserImageURL: String
    lateinit var innerJSONObject: JSONObject
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private var google_Fname: String = ""
    private var google_Lname: String = ""
    private var google_email: String = ""
    private var google_idToken: String = ""
    private var google_id: String = ""
    private var givenName: String = ""
    private var googleApiClient: GoogleSignInClient? = null

    override fun onClick(pos: View?) {
        when (pos) {

            llLogin -> {

                if (TextUtils.isEmpty(etEmail.editableText.toString())) {
                    context?.let { showGetInDialog("Missing Information", "Please enter email id", it) }
                } else if (TextUtils.isEmpty(etPassword.editableText.toString())) {
                    context?.let { showGetInDialog("Missing Information", "Please enter password", it) }
                } else {
                    if (!getEmailRegex().matcher(etEmail.editableText.toString().trim()).matches()) {
                        context?.let { showGetInDialog("Missing Information", "Please enter a valid email address.", it) }
                    } else {
                        val json = JSONObject()
                        val innerJsonObject = JSONObject()

                        innerJsonObject.put("email", etEmail.editableText.toString())
                        innerJsonObject.put("password", etPassword.editableText.toString())

                        json.put("user", innerJsonObject)

                        if (isRem) {
                            loginPrefsEditor.putString("username", etEmail.editableText.toString())
                            loginPrefsEditor.putString("password", etPassword.editableText.toString())
                            loginPrefsEditor.putBoolean("saveLogin", true).apply()
                        }

                        mMainActivityViewModel.signIn(locuMotiveSharedPrefrences?.getFirebaseDeviceToken().toString(),
                                "Android", json)
                    }
                }

            }

            fb_Container -> {

                LoginManager.getInstance()
                        .logInWithReadPermissions(this@SignInFragment, listOf("public_profile", "email"))
            }

            google_Container -> {

                val googleIntent = googleApiClient?.signInIntent
                activity?.startActivityForResult(googleIntent, RC_SIGN_IN)
            }

            forgotPswTv -> {

                Navigation.findNavController(rootView).navigate(R.id.action_signInFragment_to_forgotPswFragment)

            }

            llp_sign -> {
                hideKeyboard(this)
            }

            signupHereTv -> {
                startActivity(Intent(context, SignUpActivity::class.java))

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false)
        init()
        printHaskey()
        setupFacebookLogin()
        setUpGoogleLogin()

        mMainActivityViewModel.liveData.removeObservers(this)
        mMainActivityViewModel.liveData.observe(this, Observer {
            if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED)
                consumeResponse(it)
        })

        //runtime permission
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            runTimePermissionForCamera()

        mMainActivityViewModel.listenData.subscribeBy(
                onError = { it.printStackTrace() },
                onNext =
                { it ->

                    run {

                        val bundle: Bundle = it as Bundle

                            when (bundle.getInt("requestCode")) {
                                9001 -> {


                                    if (!bundle.getString("fname").isNullOrBlank())
                                        google_Fname = bundle.getString("fname").toString()

                                    if (!bundle.getString("lname").isNullOrBlank())
                                        google_Lname = bundle.getString("lname").toString()

                                    if (!bundle.getString("email").isNullOrBlank())
                                        google_email = bundle.getString("email").toString()

                                    if (!bundle.getString("idToken").isNullOrBlank())
                                        google_idToken = bundle.getString("idToken").toString()

                                    if (!bundle.getString("id").isNullOrBlank())
                                        google_id = bundle.getString("id").toString()


                                    //Check for pre-existing Google Sign in

                                    checkGoogleSignIn()
                                }

                            }
                    }
                }
        )

        return rootView
    }

    private fun checkGoogleSignIn() {

        val json = JSONObject()
        json.put("device_token", locuMotiveSharedPrefrences?.getFirebaseDeviceToken().toString())
        json.put("provider", "google")
        json.put("uuid", google_id)

        mMainActivityViewModel.check_signInViaGoogle(json)

    }

    @Throws(JSONException::class)
    private fun resneVerificationEmail(emailId: String) {
        val innerJsonObject = JSONObject()
        innerJsonObject.put("email", emailId)

        mMainActivityViewModel.resendVerificationEmail(innerJsonObject)
    }


    private fun runTimePermissionForCamera() {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            return
                        }
                    }
                }
            }
            // at least one permission is missing
            requestPermission()
        } else {
            Toast.makeText(context!!, "Check your mobile storage if mounted properly.", Toast.LENGTH_SHORT).show()
        }
    }

}
