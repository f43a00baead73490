package app.com.locumotive.fragments

import android.Manifest
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import java.net.URL

import org.json.JSONObject

class SignInFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private val callbackManager = CallbackManager.Factory.create()
    private var googleApiClient: GoogleSignInClient? = null
    private lateinit var mFbUId: String
    private lateinit var mFbUserFname: String
    private lateinit var mFbUserLname: String
    private lateinit var mFbUserImageURL: String
    private lateinit var loginPreferences: SharedPreferences
    private lateinit var loginPrefsEditor: SharedPreferences.Editor
    private lateinit var remember_me_checkBox: CheckBox
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var forgotPswTv: TextView
    private lateinit var llp_sign: LinearLayout
    private lateinit var llLogin: LinearLayout
    private lateinit var fb_Container: LinearLayout
    private lateinit var google_Container: LinearLayout
    private lateinit var signupHereTv: TextView
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    private lateinit var rootView: View
    private lateinit var signin_pb: ProgressBar
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var isRem: Boolean = false
    private var mFbEmail: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false)
        init()
        setupFacebookLogin()
        setUpGoogleLogin()

        return rootView
    }

    private fun requestPermission() {
        try {
            ActivityCompat.requestPermissions( getActivity() as MainActivity,
                    arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init() {
        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.getInstanceId().addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (!task.isSuccessful()) {
                    Log.e("Locumotive", "getInstanceId failed", task.getException())
                    return
                }
                val deviceToken = task.result?.token
                println(">>>>>>>>>>>>firebase token> " + deviceToken)
                locuMotiveSharedPrefrences?.setFirebaseDeviceToken(deviceToken!!)
            }
        })
        etEmail = rootView.findViewById(R.id.etEmail)
        etPassword = rootView.findViewById(R.id.etPassword)
        mMainActivityViewModel = ViewModelProviders.of(getActivity() as MainActivity).get(MainActivityViewModel::class.java)
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(getActivity() as MainActivity)

        forgotPswTv = rootView.findViewById(R.id.forgotPswTv)
        llp_sign = rootView.findViewById(R.id.llp_sign)
        llLogin = rootView.findViewById(R.id.llLogin)
        fb_Container = rootView.findViewById(R.id.fb_Container)
        google_Container = rootView.findViewById(R.id.google_Container)
        signupHereTv = rootView.findViewById(R.id.signupHereTv)
        remember_me_checkBox = rootView.findViewById(R.id.remember_me_checkBox)
        signin_pb = rootView.findViewById(R.id.signin_pb)

        forgotPswTv.setOnClickListener(this)
        llp_sign.setOnClickListener(this)
        llLogin.setOnClickListener(this)
        signupHereTv.setOnClickListener(this)
        fb_Container.setOnClickListener(this)
        google_Container.setOnClickListener(this)

        loginPreferences = context?.getSharedPreferences("loginPrefs", 0)!!
        loginPrefsEditor = loginPreferences.edit()
        etEmail.setText("")
        etPassword.setText("")
        val saveLogin = loginPreferences.getBoolean("saveLogin", false)
        if (saveLogin) {
            etEmail.setText(loginPreferences.getString("username", ""))
            etPassword.setText(loginPreferences.getString("password", ""))
            remember_me_checkBox.setChecked(true)
        }
        remember_me_checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    isRem = true
                } else {
                    // cleaning username and password fields
                    isRem = false
                    etEmail.setText("")
                    etPassword.setText("")
                }
            }
        })

    }


    private fun getUserProfile(currentAccessToken: AccessToken) {

        val request = GraphRequest.newMeRequest(currentAccessToken, object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(`object`: JSONObject, response: GraphResponse) {
                Log.e("Locumotive", "fbbbb response: " + `object`.toString())
                val jsonObject = JSONObject(`object`.toString())
                mFbUId = jsonObject.optString("id")
                mFbUserFname = jsonObject.optString("first_name")
                mFbUserLname = jsonObject.optString("last_name")
                mFbEmail = jsonObject.optString("email")
                mFbUserImageURL = URL("https://graph.facebook.com/$mFbUId/picture?type=large").toString()
                checkFbSignInViaFb()
            }
        })

        val parameters = Bundle()
        parameters.putString("fields", "id,name,email,first_name,last_name,gender,birthday")
        request.setParameters(parameters)
        request.executeAsync()
    }

    private fun checkFbSignInViaFb() {
        val jsonObject = JSONObject()
        jsonObject.put("device_token", locuMotiveSharedPrefrences?.getFirebaseDeviceToken().toString())
        jsonObject.put("provider","fb")
        jsonObject.put("uuid",mFbUId)
        println(">>>>>>>>fb> innerJSONObject> " + jsonObject.toString())

        mMainActivityViewModel.check_signInViaFB(jsonObject)
    }

    private fun signInViaFB() {
        val innerJSONObject = JSONObject()
        innerJSONObject.put("email", mFbEmail)
        innerJSONObject.put("device_token", locuMotiveSharedPrefrences?.getFirebaseDeviceToken().toString())
        innerJSONObject.put("first_name", mFbUserFname)
        innerJSONObject.put("last_name", mFbUserLname)
        innerJSONObject.put("contact_no", "")
        innerJSONObject.put("provider","fb")
        innerJSONObject.put("uuid",mFbUId)
        mMainActivityViewModel.signInViaFB(locuMotiveSharedPrefrences?.getFirebaseDeviceToken().toString() ,"Android" ,innerJSONObject)
    }

    private fun setupFacebookLogin() {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                getUserProfile(loginResult.accessToken)
            }

            override fun onCancel() {
                Log.e("Locumotive", "Fb Cancel")
            }

            override fun onError(exception: FacebookException) {
                Log.e("Locumotive", "Fb Error: $exception")
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut()
                }
                if (exception.toString() == "CONNECTION_FAILURE: CONNECTION_FAILURE") {
                    context?.let {
                        message(it, "CONNECTION_FAILURE")
                    }
                }
            }
        })
    }

    private fun setUpGoogleLogin() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        googleApiClient= GoogleSignIn.getClient(getActivity() as MainActivity,gso)
    }
}
