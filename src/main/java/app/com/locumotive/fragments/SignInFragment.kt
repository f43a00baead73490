/*
 * Signs a user in by email and password, Facebook or Google, saves the returned profile in the
 * shared preferences and opens the screen that fits the user's role. Clicks and provider callbacks
 * send JSON payloads through the activity-scoped MainActivityViewModel, and consumeResponse
 * dispatches its liveData replies by successTag. A social sign-in first sends a check with the
 * provider id; a failed check falls back to a full sign-in, asking for an email if the provider
 * gave none. A reply with no phone number opens a popup, and once the number is accepted a method
 * ending in 2 saves innerJSONObject and routes. init runs first because it sets the fields
 * everything else reads.
 */
package app.com.locumotive.fragments

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.SignUpActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.MainActivityViewModel
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.rxkotlin.subscribeBy
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONException
import org.json.JSONObject

// Sign-in screen: stores the signed-in user's details from the server response into shared
// preferences, then routes the user to the screen that matches their role.
class SignInFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private lateinit var llLogin: LinearLayout
    private lateinit var forgotPswTv: TextView
    private lateinit var signupHereTv: TextView
    /**
     * Inflated once per onCreateView and returned as the fragment's view. Every backStack call
     * receives it, and the forgot-password link finds its NavController from it. Reading it before
     * onCreateView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    /**
     * Obtained in init from the host MainActivity rather than from this fragment. Its liveData and
     * listenData therefore outlive this fragment, and any other screen that asks the same activity
     * for this view model shares them.
     */
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    /**
     * Editor over the "loginPrefs" file opened in init. A sign-in with remember me on writes the
     * username and saveLogin through it. Unticking the checkbox calls clear() on it, which empties
     * the whole file.
     */
    private lateinit var loginPrefsEditor: SharedPreferences.Editor
    private lateinit var remember_me_checkBox: CheckBox
    /**
     * Changes only when the user toggles the checkbox, because the listener is attached after the
     * restored tick is applied in init. While false, a sign-in leaves the stored remember-me data
     * untouched.
     */
    private var isRem: Boolean = false
    private lateinit var loginPreferences: SharedPreferences
    /**
     * The view handed to showProgressbar on LOADING and to dismissProgressbar on most SUCCESS and
     * ERROR paths in consumeResponse.
     */
    private lateinit var signin_pb: ProgressBar
    private lateinit var fb_Container: LinearLayout
    private lateinit var google_Container: LinearLayout
    private lateinit var llp_sign: LinearLayout
    /**
     * Request code passed with the Google sign-in intent. listenData bundles are matched against
     * it through their "requestCode" entry.
     */
    private var RC_SIGN_IN = 9001;

    /**
     * Null until init assigns it. Writes through ?. are skipped without notice while it is null,
     * whereas the !! writes of the notification flags throw.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    /**
     * Reassigned every time a phone popup is built in consumeResponse. The phone-update success
     * cases dismiss it, so one of those popups must have been created before any of them runs;
     * otherwise the lateinit read throws.
     */
    private lateinit var popupWindow: PopupWindow
    /**
     * Set, together with the other mFb fields, only in the Graph callback in getUserProfile.
     * checkFbSignInViaFb and the Facebook fallback methods read it, and they run only after that
     * callback.
     */
    private lateinit var mFbUId: String
    /**
     * Starts as "" and stays "" when the profile has no email. That value makes a failed Facebook
     * check open the email dialog instead of calling signInViaFB.
     */
    private var mFbEmail: String = ""
    /**
     * lateinit, so withEmail_SignInViaFB and signInViaFB can read it only after the Graph callback
     * has filled it. That order holds because both are reached only from a check started inside
     * that callback.
     */
    private lateinit var mFbUserFname: String
    private lateinit var mFbUserLname: String
    private lateinit var mFbUserImageURL: String
    /**
     * The user object from the latest successful social sign-in reply, set in consumeResponse
     * before any phone popup appears. The methods ending in 2 read it later, once the phone number
     * has been accepted.
     */
    lateinit var innerJSONObject: JSONObject
    /**
     * Created with the fragment. setupFacebookLogin registers it with LoginManager, and
     * onActivityResult feeds it each result so that it can call the registered callback.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * The google_ fields start empty and are overwritten only by non-blank values from listenData
     * bundles. Nothing here resets them, so a value from an earlier attempt stays until a new
     * non-blank one arrives.
     */
    private var google_Fname: String = ""
    private var google_Lname: String = ""
    private var google_email: String = ""
    private var google_idToken: String = ""
    private var google_id: String = ""
    private var givenName: String = ""
    /**
     * Assigned in setUpGoogleLogin. Its signInIntent is what the Google button launches.
     */
    private var googleApiClient: GoogleSignInClient? = null

    /**
     * Codes compared with the "role" field; any other value, such as 1, stores the details but
     * navigates nowhere.
     */
    private val locumRole = 0 //0 for locum
    /**
     * Only signInViaFB2 compares against these names. Every other routing block compares with the
     * literal numbers 0, 2 and 3, so a change to a code must be made in those blocks too.
     */
    private val jobSeekerRole = 2 //2 for job_seeker
    private val storeRole = 3 //3 for store

    /**
     * Compares the tapped view with the views init wired to this listener. A tap on any other view
     * matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {

            llLogin -> {

                // The checks run in a fixed order: empty email, then empty password, then email
                // format. Only the first failure is reported. Each dialog needs a context, so a
                // detached fragment shows nothing and sends nothing.
                if (TextUtils.isEmpty(etEmail.editableText.toString())) {
                    context?.let { showGetInDialog("Missing Information", "Please enter email id", it) }
                } else if (TextUtils.isEmpty(etPassword.editableText.toString())) {
                    context?.let { showGetInDialog("Missing Information", "Please enter password", it) }
                } else {
                    // The format check runs on the trimmed email, but the payload below sends the
                    // text exactly as typed, spaces included.
                    if (!getEmailRegex().matcher(etEmail.editableText.toString().trim()).matches()) {
                        context?.let { showGetInDialog("Missing Information", "Please enter a valid email address.", it) }
                    } else {
                        // The request body is {"user": {"email": ..., "password": ...}}, with both
                        // values taken as typed.
                        val json = JSONObject()
                        val innerJsonObject = JSONObject()

                        innerJsonObject.put("email", etEmail.editableText.toString())
                        innerJsonObject.put("password", etPassword.editableText.toString())

                        json.put("user", innerJsonObject)

                        // Remember me keeps the e-mail only; a password saved before is removed.
                        if (isRem) {
                            // Saves the email under "username", the key init reads back when
                            // saveLogin is true. apply() at the end writes all three edits
                            // together without blocking.
                            loginPrefsEditor.putString("username", etEmail.editableText.toString())
                            loginPrefsEditor.remove("password")
                            loginPrefsEditor.putBoolean("saveLogin", true).apply()
                        }

                        // Sends the device token as text. If the preferences object or its token
                        // is null, toString() yields the text "null". The reply comes back later
                        // through liveData into consumeResponse.
                        mMainActivityViewModel.signIn(locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                "Android", json)
                    }
                }

            }

            fb_Container -> {

                // The login screen is started for this fragment, so its result comes to this
                // fragment's onActivityResult. That method passes it to callbackManager, which
                // calls the callback registered in setupFacebookLogin.
                LoginManager.getInstance()
                        .logInWithReadPermissions(this@SignInFragment, listOf("public_profile", "email"))
            }

            google_Container -> {

                // The intent is started on the host activity, so the result goes to the activity's
                // onActivityResult and not to this fragment's. This fragment learns the account
                // details only from listenData bundles whose requestCode is RC_SIGN_IN.
                val googleIntent = googleApiClient?.signInIntent
                activity?.startActivityForResult(googleIntent, RC_SIGN_IN)
            }

            forgotPswTv -> {

                // Navigates with an action id from this fragment's navigation graph, found through
                // the NavController that owns rootView.
                Navigation.findNavController(rootView).navigate(R.id.action_signInFragment_to_forgotPswFragment)

            }

            llp_sign -> {
                // Tapping the layout outside the inputs hides the soft keyboard.
                hideKeyboard(this)
            }

            signupHereTv -> {
                // Starts a separate activity for sign-up. This fragment and its activity stay on
                // the back stack beneath it.
                startActivity(Intent(context, SignUpActivity::class.java))

            }
        }
    }

    /**
     * Order matters here. init sets the views, the view model and the preferences wrapper that the
     * later calls and both subscriptions read, so it must come first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false)
        init()
        printHaskey()
        setupFacebookLogin()
        setUpGoogleLogin()

        // Drops the observers this fragment added before. A recreated view would otherwise have
        // each reply handled once per earlier registration.
        mMainActivityViewModel.liveData.removeObservers(this)
        mMainActivityViewModel.liveData.observe(this, Observer {
            // Replies reach consumeResponse only while the view is RESUMED, and a value delivered
            // in any other state is ignored. LiveData keeps its latest value, so a reply from
            // another screen using the same activity-scoped view model can be delivered here when
            // observation starts.
            if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED)
                consumeResponse(it)
        })

        //runtime permission
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            // Runtime permissions exist only from API 23 (M). On older versions nothing is checked
            // or requested here.
            runTimePermissionForCamera()

        // Listens for Google account details posted on the shared view model. A new subscription
        // is made on every onCreateView, and an error is only printed.
        mMainActivityViewModel.listenData.subscribeBy(
                onError = { it.printStackTrace() },
                onNext =
                { it ->

                    run {

                        // Every item is expected to be a Bundle, and any other type makes this
                        // cast throw.
                        val bundle: Bundle = it as Bundle

                            // getInt returns 0 when "requestCode" is absent, and 0 does not match
                            // RC_SIGN_IN, so such a bundle is ignored.
                            when (bundle.getInt("requestCode")) {
                                RC_SIGN_IN -> {


                                    // Example: a bundle with fname "A" and an empty lname sets
                                    // google_Fname to "A" and leaves google_Lname holding whatever
                                    // it held before.
                                    if (!bundle.getString("fname").isNullOrBlank())
                                        google_Fname = bundle.getString("fname").toString()

                                    if (!bundle.getString("lname").isNullOrBlank())
                                        google_Lname = bundle.getString("lname").toString()

                                    if (!bundle.getString("email").isNullOrBlank())
                                        google_email = bundle.getString("email").toString()

                                    if (!bundle.getString("idToken").isNullOrBlank())
                                        google_idToken = bundle.getString("idToken").toString()

                                    // google_id becomes the uuid of the check sent right after
                                    // these fields are filled. A bundle without an id sends the
                                    // check with the previous or empty id.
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

    /**
     * Sends only the device token, the provider "google" and the Google id. Email and names are
     * sent later, when the "signInViaGoogle_check" case in consumeResponse finds that the check
     * failed.
     */
    private fun checkGoogleSignIn() {

        val json = JSONObject()
        json.put("device_token", locuMotiveSharedPrefrences?.firebaseDeviceToken.toString())
        json.put("provider", "google")
        json.put("uuid", google_id)

        mMainActivityViewModel.check_signInViaGoogle(json)

    }

    /**
     * Reached only from the Resend button of the email-confirmation dialog, with the trimmed email
     * field. The request body is {"email": emailId}.
     */
    @Throws(JSONException::class)
    private fun resneVerificationEmail(emailId: String) {
        val innerJsonObject = JSONObject()
        innerJsonObject.put("email", emailId)

        mMainActivityViewModel.resendVerificationEmail(innerJsonObject)
    }


    /**
     * Returns early only when all six permissions checked below are granted. If any one is
     * missing, requestPermission runs. If external storage is not mounted, a toast is shown and
     * nothing is requested. context!! throws when the fragment is detached.
     */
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

    /**
     * Asks through the host activity with request code 1, so the grant result is delivered to
     * MainActivity and not to this fragment. The cast and the request both sit inside the try, so
     * a failure is printed and no prompt appears.
     */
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

    /**
     * Besides finding views and wiring clicks, it fetches the shared view model and preferences
     * wrapper and restores the remember-me state. onCreateView calls it before anything that uses
     * those fields.
     */
    private fun init() {
        val instanceId = FirebaseInstanceId.getInstance()
        // Task listeners run later on the main thread, after init has returned. By then the
        // preferences wrapper assigned further down is already set when the token is written. A
        // failed task is logged and leaves the stored token unchanged.
        instanceId.getInstanceId().addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (!task.isSuccessful()) {
                    Log.e("Locumotive", "getInstanceId failed", task.getException())
                    return
                }
                val deviceToken = task.result?.token
                println(">>>>>>>>>>>>firebase token> " + deviceToken)
                // Every later payload reads the token from here. A sign-in started before this
                // callback sends whatever token value the preferences already held.
                locuMotiveSharedPrefrences?.firebaseDeviceToken = deviceToken!!
            }
        })
        etEmail = rootView.findViewById(R.id.etEmail)
        etPassword = rootView.findViewById(R.id.etPassword)
        // Activity scope means this returns the same instance to every fragment of this
        // MainActivity. The cast throws if the host is another activity.
        mMainActivityViewModel = ViewModelProviders.of(getActivity() as MainActivity).get(MainActivityViewModel::class.java)
        // The wrapper comes from the host activity. Once this line runs, the ?. writes across the
        // class take effect.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(getActivity() as MainActivity)

        forgotPswTv = rootView.findViewById(R.id.forgotPswTv)
        llp_sign = rootView.findViewById(R.id.llp_sign)
        llLogin = rootView.findViewById(R.id.llLogin)
        fb_Container = rootView.findViewById(R.id.fb_Container)
        google_Container = rootView.findViewById(R.id.google_Container)
        signupHereTv = rootView.findViewById(R.id.signupHereTv)
        remember_me_checkBox = rootView.findViewById(R.id.remember_me_checkBox)
        signin_pb = rootView.findViewById(R.id.signin_pb)

        // All six views share this fragment as their listener. onClick tells them apart by
        // comparing identities.
        forgotPswTv.setOnClickListener(this)
        llp_sign.setOnClickListener(this)
        llLogin.setOnClickListener(this)
        signupHereTv.setOnClickListener(this)
        fb_Container.setOnClickListener(this)
        google_Container.setOnClickListener(this)

        // Mode 0 is Context.MODE_PRIVATE. The !! throws if the fragment has no context yet.
        loginPreferences = context?.getSharedPreferences("loginPrefs", 0)!!
        loginPrefsEditor = loginPreferences.edit()
        // Both fields start empty and are refilled only when saveLogin is true.
        etEmail.setText("")
        etPassword.setText("")
        val saveLogin = loginPreferences.getBoolean("saveLogin", false)
        if (saveLogin) {
            etEmail.setText(loginPreferences.getString("username", ""))
            // Sign-in here never writes "password" and removes it when remember me is on, so this
            // normally yields the "" default.
            etPassword.setText(loginPreferences.getString("password", ""))
            // Ticking the box here happens before the listener below is attached, so no callback
            // fires and isRem stays false until the user toggles the box.
            remember_me_checkBox.setChecked(true)
        }
        remember_me_checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Ticking only sets the flag. Nothing is written until the next email sign-in
                // passes validation.
                if (isChecked) {
                    isRem = true
                } else {
                    // cleaning username and password fields, and what was remembered
                    isRem = false
                    etEmail.setText("")
                    etPassword.setText("")
                    // clear() removes every key in "loginPrefs", saveLogin included, so the next
                    // visit starts with empty fields.
                    loginPrefsEditor.clear().apply()
                }
            }
        })

    }


    /**
     * Fetches the Facebook profile asynchronously. Its callback fills the mFb fields and then
     * starts the server check. A field the user did not grant, such as email, is absent from the
     * reply, and optString turns it into "".
     */
    private fun getUserProfile(currentAccessToken: AccessToken) {

        val request = GraphRequest.newMeRequest(currentAccessToken, object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(`object`: JSONObject, response: GraphResponse) {
                Log.e("Locumotive", "fbbbb response: " + `object`.toString())
                // Copies the callback object by reparsing its text before reading values from the
                // copy.
                val jsonObject = JSONObject(`object`.toString())
                mFbUId = jsonObject.optString("id")
                mFbUserFname = jsonObject.optString("first_name")
                mFbUserLname = jsonObject.optString("last_name")
                // An empty value here sends a failed check to the email dialog rather than to
                // signInViaFB.
                mFbEmail = jsonObject.optString("email")
                // The picture address is built from the Facebook id. URL checks its syntax, and
                // toString returns the same text.
                mFbUserImageURL = URL("https://graph.facebook.com/$mFbUId/picture?type=large").toString()
                // The check starts only after all mFb fields are set, because the fallback methods
                // it may lead to send those fields.
                checkFbSignInViaFb()
            }
        })

        val parameters = Bundle()
        // The request asks for these profile fields, but the callback reads only id, first_name,
        // last_name and email.
        parameters.putString("fields", "id,name,email,first_name,last_name,gender,birthday")
        request.setParameters(parameters)
        request.executeAsync()
    }

    /**
     * Sends only the device token, the provider "fb" and the Facebook id. The "signInViaFB_check"
     * case in consumeResponse falls back to signInViaFB or the email dialog when this check
     * reports failure.
     */
    private fun checkFbSignInViaFb() {
        val jsonObject = JSONObject()
        jsonObject.put("device_token", locuMotiveSharedPrefrences?.firebaseDeviceToken.toString())
        jsonObject.put("provider","fb")
        jsonObject.put("uuid",mFbUId)
        println(">>>>>>>>fb> innerJSONObject> " + jsonObject.toString())

        mMainActivityViewModel.check_signInViaFB(jsonObject)
    }

    /**
     * Reached only from the "signInViaFB_check" case when the check failed and mFbEmail is not
     * blank. contact_no is always sent empty, so the phone popup appears unless the server's user
     * already has a number.
     */
    private fun signInViaFB() {
        val innerJSONObject = JSONObject()
        innerJSONObject.put("email", mFbEmail)
        innerJSONObject.put("device_token", locuMotiveSharedPrefrences?.firebaseDeviceToken.toString())
        innerJSONObject.put("first_name", mFbUserFname)
        innerJSONObject.put("last_name", mFbUserLname)
        innerJSONObject.put("contact_no", "")
        innerJSONObject.put("provider","fb")
        innerJSONObject.put("uuid",mFbUId)
        mMainActivityViewModel.signInViaFB(locuMotiveSharedPrefrences?.firebaseDeviceToken.toString() ,"Android" ,innerJSONObject)
    }

    /**
     * Registers the callback on the LoginManager singleton against callbackManager. It runs on
     * every onCreateView. onSuccess hands the token to getUserProfile, and cancel only logs.
     */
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
                // Logs out any current Facebook session after an error, so the next attempt starts
                // from a fresh login.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut()
                }
                // Only this exact exception text shows the connection message. Any other error is
                // only logged.
                if (exception.toString() == "CONNECTION_FAILURE: CONNECTION_FAILURE") {
                    context?.let {
                        message(it, "CONNECTION_FAILURE")
                    }
                }
            }
        })
    }

    /**
     * The client asks for the email in addition to the default sign-in data.
     * GoogleSignIn.getClient needs an activity, so the cast throws if the host is not
     * MainActivity.
     */
    private fun setUpGoogleLogin() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        googleApiClient= GoogleSignIn.getClient(getActivity() as MainActivity,gso)
    }

    // all responses are consumed in this method
    private fun consumeResponse(asyncResponse: AsyncResponse?) {
        // asyncResponse!! throws on a null value. LOADING shows the bar, SUCCESS dispatches on
        // successTag, and ERROR turns the error message into a dialog.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(signin_pb)
            }

            ResponseStatus.SUCCESS -> {

                dismissProgressbar(signin_pb)
                // The tag is turned into text, so a null tag becomes "null" and matches no case.
                // An unknown tag only hides the bar, which happened on the line above.
                when ("${asyncResponse.successTag}") {
                    "signIn" -> {
                        dismissProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        // String templating turns the body into text. A null body becomes "null",
                        // which JSONObject rejects with a JSONException that the catch at the end
                        // of this case handles.
                        val bodyString = "${model.body()}"


                        try {
                            val mainObject = JSONObject(bodyString)

                            // optBoolean gives false when "success" is absent, so a reply without
                            // it shows the server's "msg" as an alert.
                            if (mainObject.optBoolean("success")) {

                                // "user" is read as text and parsed again. A missing "user" gives
                                // "", and JSONObject("") throws into the catch below with nothing
                                // stored.
                                val user = mainObject.optString("user")
                                val userObject = JSONObject(user)

                                // Unlike the social cases, this path stores the profile whatever
                                // contact_no holds and never shows the phone popup.
                                locuMotiveSharedPrefrences?.userId = userObject.optInt("id")
                                locuMotiveSharedPrefrences?.emailId =
                                    userObject.optString("email")
                                locuMotiveSharedPrefrences?.firstName =
                                    userObject.optString("user_name")
                                locuMotiveSharedPrefrences?.lastName =
                                    userObject.optString("last_name")
                                locuMotiveSharedPrefrences?.userPhoneno =
                                    userObject.optString("contact_no")
                                locuMotiveSharedPrefrences?.country_Code =
                                    userObject.optString("country_code")
                                locuMotiveSharedPrefrences?.country =
                                    userObject.optString("country")
                                locuMotiveSharedPrefrences?.city = userObject.optString("city")
                                locuMotiveSharedPrefrences?.authToken =
                                    userObject.optString("auth_token")
                                // role is stored as text but routed as a number. A reply with
                                // "role": "2" stores "2", and optInt parses it to 2 for the
                                // routing below.
                                locuMotiveSharedPrefrences?.role = userObject.optString("role")
                                locuMotiveSharedPrefrences?.job_role =
                                    userObject.optString("job_role")
                                locuMotiveSharedPrefrences?.storeUserId =
                                    userObject.optInt("user_id")
                                locuMotiveSharedPrefrences?.storeId = userObject.optInt("id")
                                locuMotiveSharedPrefrences?.promo_code =
                                    userObject.optString("promo_code")
                                locuMotiveSharedPrefrences!!.on_OFF_Locum = (
                                    userObject.optBoolean("is_notification_on")
                                )
                                locuMotiveSharedPrefrences!!.on_OFF_Store = (
                                    userObject.optBoolean("is_notification_on")
                                )
                                locuMotiveSharedPrefrences?.userLoginStatus = true
                                locuMotiveSharedPrefrences?.storeName =
                                    userObject.optString("store_name")
                                locuMotiveSharedPrefrences?.storeAddress =
                                    userObject.optString("address")
                                if (Utility.isValidString(userObject.optString("image"))) {
                                    locuMotiveSharedPrefrences?.seekerProfileImg =
                                        userObject.optString("image")
                                }
                                try {
                                    if (Utility.isValidString(userObject.optString("image"))) {
                                        if (Utility.isValidString(
                                                JSONObject(userObject.optString("image")).optString(
                                                    "url"
                                                )
                                            )
                                        ) {
                                            locuMotiveSharedPrefrences?.storeProfileImg =
                                                JSONObject(userObject.optString("image")).optString(
                                                    "url"
                                                )
                                        } else {
                                            locuMotiveSharedPrefrences?.storeProfileImg =
                                                JSONObject(userObject.optString("image")).optString(
                                                    "url"
                                                )
                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                                // Routing for email sign-in: 0 goes to selection; 2 with a
                                // job_role goes to account creation when user_name is "" and to
                                // the seeker bottom navigation otherwise; 2 without a job_role
                                // goes to the job role screen; 3 goes to the store screens. Any
                                // other role stores the data and stays here.
                                if (userObject.optInt(
                                        "role"
                                    ) == 0
                                ) {
                                    backStack(
                                        rootView,
                                        R.id.selectionFragment,
                                        R.id.action_signInFragment_to_selectionFragment
                                    )

                                } else if (userObject.optInt(
                                        "role"
                                    ) == 2 && !userObject.optString("job_role").equals("")
                                    && !userObject.optString("job_role").equals("null")
                                ) {

                                    // Example: role 2, job_role "x" and user_name "" open account
                                    // creation, and the host activity is not finished.
                                    if (userObject.optString("user_name").equals("")) {
                                        backStack(
                                            rootView,
                                            R.id.createAccountFragment,
                                            R.id.action_signInFragment_to_createAccountFragment
                                        )
                                    } else {
                                        backStack(
                                            rootView,
                                            R.id.bottomNavigationActivity,
                                            R.id.action_signInFragment_to_bottomNavigationActivity2
                                        )
                                        // Only the branches that open a bottom navigation activity
                                        // finish the host. The fragment destinations keep it, so
                                        // Back can still return to sign-in from them.
                                        activity!!.finish()
                                    }

                                } else if (userObject.optInt(
                                        "role"
                                    ) == 2
                                ) {
                                    if (userObject.optString("job_role").equals("")
                                        || userObject.optString("job_role").equals(null)
                                        || userObject.optString("job_role").equals("null")
                                    ) {
                                        backStack(
                                            rootView,
                                            R.id.jobRoleFragment,
                                            R.id.action_signInFragment_to_jobRoleFragment
                                        )
                                    } else {
                                        backStack(
                                            rootView,
                                            R.id.bottomNavigationActivity,
                                            R.id.action_signInFragment_to_bottomNavigationActivity2
                                        )
                                        activity!!.finish()
                                    }

                                } else if (userObject.optInt(
                                        "role"
                                    ) == 3
                                ) {
                                    // Store users with a non-empty store_name go to the store
                                    // home. An empty name sends them to store account creation
                                    // instead.
                                    if (userObject.optString("store_name") != null && !userObject.optString(
                                            "store_name"
                                        ).equals("")
                                    ) {
                                        backStack(
                                            rootView,
                                            R.id.storeBottomNavigationActivity,
                                            R.id.action_signInFragment_to_storeBottomNavigationActivity
                                        )
                                        activity!!.finish()
                                    } else {
                                        backStack(
                                            rootView,
                                            R.id.storeCreateAccountFragment,
                                            R.id.action_signInFragment_to_storeCreateAccountFragment
                                        )
                                    }
                                }
                            } else {
                                // Failure text comes from the server's "msg". With no context, the
                                // failure is dropped without a dialog.
                                if (context != null) {
                                    showGetInDialog(
                                        "Alert !!",
                                        mainObject.optString("msg"),
                                        context!!
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            // A parse failure is printed and the bar hidden. The user stays on
                            // this screen with nothing stored.
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "signInViaFB" -> {
                        // Reply to the full Facebook sign-in. On success the user object goes into
                        // innerJSONObject before anything else, so the later phone-update success
                        // case can still save it if the popup is needed.
                        dismissProgressbar(signin_pb)
                        val model = asyncResponse.result!!
                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)
                            if (mainObject.optBoolean("success")) {
                                innerJSONObject = JSONObject(mainObject.optString("user"))

                                val phone_number =
                                    mainObject.optJSONObject("user").optString("contact_no")
                                // Examples: contact_no "123" stores and routes at once. An empty
                                // value, or a JSON null that optString reads as "null", opens the
                                // phone popup and stores nothing yet.
                                if (phone_number != null && phone_number.isNotEmpty() && phone_number != "null") {
                                    locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.emailId =
                                        innerJSONObject.optString("email")
                                    locuMotiveSharedPrefrences?.firstName =
                                        innerJSONObject.optString("user_name")
                                    locuMotiveSharedPrefrences?.lastName =
                                        innerJSONObject.optString("last_name")
                                    locuMotiveSharedPrefrences?.userPhoneno =
                                        innerJSONObject.optString("contact_no")
                                    locuMotiveSharedPrefrences?.country_Code =
                                        innerJSONObject.optString("country_code")
                                    locuMotiveSharedPrefrences?.country =
                                        innerJSONObject.optString("country")
                                    locuMotiveSharedPrefrences?.city =
                                        innerJSONObject.optString("city")
                                    locuMotiveSharedPrefrences?.authToken =
                                        innerJSONObject.optString("auth_token")
                                    locuMotiveSharedPrefrences?.role =
                                        innerJSONObject.optString("role")
                                    locuMotiveSharedPrefrences?.job_role =
                                        innerJSONObject.optString("job_role")
                                    locuMotiveSharedPrefrences?.storeUserId =
                                        innerJSONObject.optInt("user_id")
                                    locuMotiveSharedPrefrences?.storeId =
                                        innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.promo_code =
                                        innerJSONObject.optString("promo_code")
                                    locuMotiveSharedPrefrences!!.on_OFF_Locum = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.on_OFF_Store = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences?.userLoginStatus = true
                                    locuMotiveSharedPrefrences?.storeName =
                                        innerJSONObject.optString("store_name")
                                    locuMotiveSharedPrefrences?.storeAddress =
                                        innerJSONObject.optString("address")
                                    if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                        locuMotiveSharedPrefrences?.seekerProfileImg =
                                            innerJSONObject.optString("image")
                                    }
                                    try {
                                        if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                            if (Utility.isValidString(
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                                )
                                            ) {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            } else {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    // Unlike the email case, role 2 here ignores user_name: a set
                                    // job_role goes straight to the seeker bottom navigation.
                                    if (innerJSONObject.optInt(
                                            "role"
                                        ) == 0
                                    ) {
                                        backStack(
                                            rootView,
                                            R.id.selectionFragment,
                                            R.id.action_signInFragment_to_selectionFragment
                                        )
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 2
                                    ) {
                                        if (innerJSONObject.optString("job_role").equals("")
                                            || innerJSONObject.optString("job_role").equals(null)
                                            || innerJSONObject.optString("job_role").equals("null")
                                        ) {
                                            backStack(
                                                rootView,
                                                R.id.jobRoleFragment,
                                                R.id.action_signInFragment_to_jobRoleFragment
                                            )
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.bottomNavigationActivity,
                                                R.id.action_signInFragment_to_bottomNavigationActivity2
                                            )
                                            activity!!.finish()
                                        }
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 3
                                    ) {
                                        if (!innerJSONObject.optString("store_name").equals("")) {
                                            backStack(
                                                rootView,
                                                R.id.storeBottomNavigationActivity,
                                                R.id.action_signInFragment_to_storeBottomNavigationActivity
                                            )
                                            activity!!.finish()
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.storeCreateAccountFragment,
                                                R.id.action_signInFragment_to_storeCreateAccountFragment
                                            )
                                        }
                                    }
                                } else {
                                    // no phone number yet: ask for it in a popup
                                    try {
                                        // The inflater comes from the activity. With no activity,
                                        // the cast of null throws, and the catch at the end prints
                                        // it and shows no popup.
                                        val inflater =
                                            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                        val customView = inflater.inflate(
                                            R.layout.alert_dialog_with_edittext, null
                                        )
                                        // Built on the Facebook SDK's application context, and
                                        // assigned to the field so the phone-update success case
                                        // can dismiss it later.
                                        popupWindow = PopupWindow(
                                            FacebookSdk.getApplicationContext()
                                        )

                                        popupWindow.contentView = customView
                                        // With MATCH_PARENT modes, the window manager is given
                                        // these specs in place of the explicit width and height
                                        // set just below.
                                        popupWindow.setWindowLayoutMode(
                                            WindowManager.LayoutParams.MATCH_PARENT,
                                            WindowManager.LayoutParams.MATCH_PARENT
                                        )
                                        popupWindow.height = 1
                                        popupWindow.width = 1
                                        // Focusable so the EditText inside can take keyboard
                                        // input.
                                        popupWindow.isFocusable = true
                                        popupWindow.setBackgroundDrawable(null)

                                        val titleTv =
                                            customView.findViewById<View>(R.id.titleTv) as TextView
                                        val backImg = customView.findViewById<View>(R.id._backImg) as ImageView
                                        val setPhoneNumberButton = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        // Anchored to the fragment's view. If the view is null
                                        // this throws, which the catch below prints.
                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        // Back only closes the popup. Nothing is stored and no
                                        // request is sent, so the user stays signed out on this
                                        // screen.
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        // Blank input only shows a toast. Otherwise the popup
                                        // sends {"user": {"contact_no": ...}} through
                                        // jobRoleForFb, with the auth_token and id captured from
                                        // this reply rather than from any later one.
                                        setPhoneNumberButton.setOnClickListener { v ->
                                            if (TextUtils.isEmpty(editText.getEditableText().toString())) {
                                                Toast.makeText(
                                                    activity,
                                                    "Phone number must be filled.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            } else {
                                                val auth_token =
                                                    mainObject!!.optJSONObject("user")
                                                        .optString("auth_token")
                                                val xid =
                                                    mainObject!!.optJSONObject("user").optString("id")
                                                val mainJsonObject = JSONObject()
                                                val jsonObject = JSONObject()
                                                jsonObject.put(
                                                    "contact_no",
                                                    editText.getEditableText().toString()
                                                )
                                                mainJsonObject.put("user", jsonObject)
                                                mMainActivityViewModel.jobRoleForFb(
                                                    auth_token!!.toString(),
                                                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                                    "Android", xid!!.toString(), mainJsonObject
                                                )
                                            }
                                        }
                                        // The title is set after the popup is shown. It appears on
                                        // screen because it is part of the same content view.
                                        titleTv.setText("Add Your Number")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                dismissProgressbar(signin_pb)
                                if (context != null) {
                                    // A failed full sign-in shows a fixed string resource instead
                                    // of the server's "msg".
                                    message(context!!, getString(R.string.Email_Msg))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "signInViaFB_check" -> {

                        // Reply to the Facebook check. Success handles storage and the phone popup
                        // the same way as the full sign-in case, but the popup submits through
                        // jobRole. Failure chooses the next request from mFbEmail.
                        val model = asyncResponse.result!!
                        dismissProgressbar(signin_pb)

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)
                            if (mainObject.optBoolean("success")) {
                                innerJSONObject = JSONObject(mainObject.optString("user"))

                                val phone_number =
                                    mainObject.optJSONObject("user").optString("contact_no")
                                if (phone_number != null && phone_number.isNotEmpty() && phone_number != "null") {

                                    locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.emailId =
                                        innerJSONObject.optString("email")
                                    locuMotiveSharedPrefrences?.firstName =
                                        innerJSONObject.optString("user_name")
                                    locuMotiveSharedPrefrences?.lastName =
                                        innerJSONObject.optString("last_name")
                                    locuMotiveSharedPrefrences?.userPhoneno =
                                        innerJSONObject.optString("contact_no")
                                    locuMotiveSharedPrefrences?.country_Code =
                                        innerJSONObject.optString("country_code")
                                    locuMotiveSharedPrefrences?.country =
                                        innerJSONObject.optString("country")
                                    locuMotiveSharedPrefrences?.city =
                                        innerJSONObject.optString("city")
                                    locuMotiveSharedPrefrences?.authToken =
                                        innerJSONObject.optString("auth_token")
                                    locuMotiveSharedPrefrences?.role =
                                        innerJSONObject.optString("role")
                                    locuMotiveSharedPrefrences?.job_role =
                                        innerJSONObject.optString("job_role")
                                    locuMotiveSharedPrefrences?.storeUserId =
                                        innerJSONObject.optInt("user_id")
                                    locuMotiveSharedPrefrences?.storeId =
                                        innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.promo_code =
                                        innerJSONObject.optString("promo_code")
                                    locuMotiveSharedPrefrences!!.on_OFF_Locum = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.on_OFF_Store = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences?.userLoginStatus = true
                                    locuMotiveSharedPrefrences?.storeName =
                                        innerJSONObject.optString("store_name")
                                    locuMotiveSharedPrefrences?.storeAddress =
                                        innerJSONObject.optString("address")
                                    if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                        locuMotiveSharedPrefrences?.seekerProfileImg =
                                            innerJSONObject.optString("image")
                                    }
                                    try {
                                        if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                            if (Utility.isValidString(
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                                )
                                            ) {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            } else {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    if (innerJSONObject.optInt(
                                            "role"
                                        ) == 0
                                    ) {
                                        backStack(
                                            rootView,
                                            R.id.selectionFragment,
                                            R.id.action_signInFragment_to_selectionFragment
                                        )
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 2
                                    ) {
                                        if (innerJSONObject.optString("job_role").equals("")
                                            || innerJSONObject.optString("job_role").equals(null)
                                            || innerJSONObject.optString("job_role").equals("null")
                                        ) {
                                            backStack(
                                                rootView,
                                                R.id.jobRoleFragment,
                                                R.id.action_signInFragment_to_jobRoleFragment
                                            )
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.bottomNavigationActivity,
                                                R.id.action_signInFragment_to_bottomNavigationActivity2
                                            )
                                            activity!!.finish()
                                        }
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 3
                                    ) {
                                        if (!innerJSONObject.optString("store_name").equals("")) {
                                            backStack(
                                                rootView,
                                                R.id.storeBottomNavigationActivity,
                                                R.id.action_signInFragment_to_storeBottomNavigationActivity
                                            )
                                            activity!!.finish()
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.storeCreateAccountFragment,
                                                R.id.action_signInFragment_to_storeCreateAccountFragment
                                            )
                                        }
                                    }
                                } else {
                                    // no phone number yet: ask for it in a popup
                                    try {
                                        val inflater =
                                            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                        val customView = inflater.inflate(
                                            R.layout.alert_dialog_with_edittext, null
                                        )
                                        popupWindow = PopupWindow(
                                            FacebookSdk.getApplicationContext()
                                        )

                                        popupWindow.contentView = customView
                                        popupWindow.setWindowLayoutMode(
                                            WindowManager.LayoutParams.MATCH_PARENT,
                                            WindowManager.LayoutParams.MATCH_PARENT
                                        )
                                        popupWindow.height = 1
                                        popupWindow.width = 1
                                        popupWindow.isFocusable = true
                                        popupWindow.setBackgroundDrawable(null)

                                        val titleTv =
                                            customView.findViewById<View>(R.id.titleTv) as TextView
                                        val backImg = customView.findViewById<View>(R.id._backImg) as ImageView
                                        val setPhoneNumberButton = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        setPhoneNumberButton.setOnClickListener { v ->
                                            if (TextUtils.isEmpty(editText.getEditableText().toString())) {
                                                Toast.makeText(
                                                    activity,
                                                    "Phone number must be filled.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            } else {
                                                val auth_token =
                                                    mainObject!!.optJSONObject("user")
                                                        .optString("auth_token")
                                                val xid =
                                                    mainObject!!.optJSONObject("user").optString("id")
                                                val mainJsonObject = JSONObject()
                                                val jsonObject = JSONObject()
                                                jsonObject.put(
                                                    "contact_no",
                                                    editText.getEditableText().toString()
                                                )
                                                mainJsonObject.put("user", jsonObject)
                                                // Sends the number through jobRole. The "jobRole"
                                                // case saves innerJSONObject with
                                                // checkFbSignInViaFb2 once its reply reports
                                                // success.
                                                mMainActivityViewModel.jobRole(
                                                    auth_token!!.toString(),
                                                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                                    "Android", xid!!.toString(), mainJsonObject
                                                )
                                            }
                                        }
                                        titleTv.setText("Add Your Number")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                dismissProgressbar(signin_pb)
                                // Example: a Facebook user who did not share an email leaves
                                // mFbEmail as "", so the dialog asks for an email before any
                                // sign-in request goes out.
                                if (!mFbEmail.isBlank()) {
                                    signInViaFB()
                                } else {
                                    withEmail_SignInViaFB()
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "signInViaFB_withEmail" -> {
                        // Reply to the Facebook sign-in that used a typed email. The phone popup
                        // here submits through signInViaFB_withEmailjobRoleForFb.
                        dismissProgressbar(signin_pb)
                        val model = asyncResponse.result!!
                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)
                            if (mainObject.optBoolean("success")) {
                                innerJSONObject = JSONObject(mainObject.optString("user"))

                                val phone_number =
                                    mainObject.optJSONObject("user").optString("contact_no")
                                if (phone_number != null && phone_number.isNotEmpty() && phone_number != "null") {

                                    locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.emailId =
                                        innerJSONObject.optString("email")
                                    locuMotiveSharedPrefrences?.firstName =
                                        innerJSONObject.optString("user_name")
                                    locuMotiveSharedPrefrences?.lastName =
                                        innerJSONObject.optString("last_name")
                                    locuMotiveSharedPrefrences?.userPhoneno =
                                        innerJSONObject.optString("contact_no")
                                    locuMotiveSharedPrefrences?.country_Code =
                                        innerJSONObject.optString("country_code")
                                    locuMotiveSharedPrefrences?.country =
                                        innerJSONObject.optString("country")
                                    locuMotiveSharedPrefrences?.city =
                                        innerJSONObject.optString("city")
                                    locuMotiveSharedPrefrences?.authToken =
                                        innerJSONObject.optString("auth_token")
                                    locuMotiveSharedPrefrences?.role =
                                        innerJSONObject.optString("role")
                                    locuMotiveSharedPrefrences?.job_role =
                                        innerJSONObject.optString("job_role")
                                    locuMotiveSharedPrefrences?.storeUserId =
                                        innerJSONObject.optInt("user_id")
                                    locuMotiveSharedPrefrences?.storeId =
                                        innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.promo_code =
                                        innerJSONObject.optString("promo_code")
                                    locuMotiveSharedPrefrences!!.on_OFF_Locum = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.on_OFF_Store = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences?.userLoginStatus = true
                                    locuMotiveSharedPrefrences?.storeName =
                                        innerJSONObject.optString("store_name")
                                    locuMotiveSharedPrefrences?.storeAddress =
                                        innerJSONObject.optString("address")
                                    if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                        locuMotiveSharedPrefrences?.seekerProfileImg =
                                            innerJSONObject.optString("image")
                                    }
                                    try {
                                        if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                            if (Utility.isValidString(
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                                )
                                            ) {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            } else {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    if (innerJSONObject.optInt(
                                            "role"
                                        ) == 0
                                    ) {
                                        backStack(
                                            rootView,
                                            R.id.selectionFragment,
                                            R.id.action_signInFragment_to_selectionFragment
                                        )
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 2
                                    ) {
                                        if (innerJSONObject.optString("job_role").equals("")
                                            || innerJSONObject.optString("job_role").equals(null)
                                            || innerJSONObject.optString("job_role").equals("null")
                                        ) {
                                            backStack(
                                                rootView,
                                                R.id.jobRoleFragment,
                                                R.id.action_signInFragment_to_jobRoleFragment
                                            )
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.bottomNavigationActivity,
                                                R.id.action_signInFragment_to_bottomNavigationActivity2
                                            )
                                            activity!!.finish()
                                        }
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 3
                                    ) {
                                        if (!innerJSONObject.optString("store_name").equals("")) {
                                            backStack(
                                                rootView,
                                                R.id.storeBottomNavigationActivity,
                                                R.id.action_signInFragment_to_storeBottomNavigationActivity
                                            )
                                            activity!!.finish()
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.storeCreateAccountFragment,
                                                R.id.action_signInFragment_to_storeCreateAccountFragment
                                            )
                                        }
                                    }
                                } else {
                                    // no phone number yet: ask for it in a popup
                                    try {
                                        val inflater =
                                            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                        val customView = inflater.inflate(
                                            R.layout.alert_dialog_with_edittext, null
                                        )
                                        popupWindow = PopupWindow(
                                            FacebookSdk.getApplicationContext()
                                        )

                                        popupWindow.contentView = customView
                                        popupWindow.setWindowLayoutMode(
                                            WindowManager.LayoutParams.MATCH_PARENT,
                                            WindowManager.LayoutParams.MATCH_PARENT
                                        )
                                        popupWindow.height = 1
                                        popupWindow.width = 1
                                        popupWindow.isFocusable = true
                                        popupWindow.setBackgroundDrawable(null)

                                        val titleTv =
                                            customView.findViewById<View>(R.id.titleTv) as TextView
                                        val backImg = customView.findViewById<View>(R.id._backImg) as ImageView
                                        val setPhoneNumberButton = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        setPhoneNumberButton.setOnClickListener { v ->
                                            if (TextUtils.isEmpty(editText.getEditableText().toString())) {
                                                Toast.makeText(
                                                    activity,
                                                    "Phone number must be filled.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            } else {
                                                val auth_token =
                                                    mainObject!!.optJSONObject("user")
                                                        .optString("auth_token")
                                                val xid =
                                                    mainObject!!.optJSONObject("user").optString("id")
                                                val mainJsonObject = JSONObject()
                                                val jsonObject = JSONObject()
                                                jsonObject.put(
                                                    "contact_no",
                                                    editText.getEditableText().toString()
                                                )
                                                mainJsonObject.put("user", jsonObject)
                                                // The "signInViaFB_withEmailjobRoleForFb" case saves
                                                // innerJSONObject with withEmail_SignInViaFB2 when
                                                // its reply reports success.
                                                mMainActivityViewModel.signInViaFB_withEmailjobRoleForFb(
                                                    auth_token!!.toString(),
                                                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                                    "Android", xid!!.toString(), mainJsonObject
                                                )
                                            }
                                        }
                                        titleTv.setText("Add Your Number")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                // The bar is hidden a second time here, after the dismiss at the
                                // top of SUCCESS. The call has no further effect on the flow.
                                dismissProgressbar(signin_pb)
                                if (context != null) {
                                    message(context!!, getString(R.string.Email_Msg))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "signInViaGoogle" -> {
                        // Reply to the full Google sign-in. The phone popup here submits through
                        // signInViaGoogleForJobRole.
                        dismissProgressbar(signin_pb)
                        val model = asyncResponse.result!!
                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)
                            if (mainObject.optBoolean("success")) {
                                innerJSONObject = JSONObject(mainObject.optString("user"))
                                val phone_number =
                                    mainObject.optJSONObject("user").optString("contact_no")
                                if (phone_number != null && phone_number.isNotEmpty() && phone_number != "null") {
                                    locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.emailId =
                                        innerJSONObject.optString("email")
                                    locuMotiveSharedPrefrences?.firstName =
                                        innerJSONObject.optString("user_name")
                                    locuMotiveSharedPrefrences?.lastName =
                                        innerJSONObject.optString("last_name")
                                    locuMotiveSharedPrefrences?.userPhoneno =
                                        innerJSONObject.optString("contact_no")
                                    locuMotiveSharedPrefrences?.country_Code =
                                        innerJSONObject.optString("country_code")
                                    locuMotiveSharedPrefrences?.country =
                                        innerJSONObject.optString("country")
                                    locuMotiveSharedPrefrences?.city =
                                        innerJSONObject.optString("city")
                                    locuMotiveSharedPrefrences?.authToken =
                                        innerJSONObject.optString("auth_token")
                                    locuMotiveSharedPrefrences?.role =
                                        innerJSONObject.optString("role")
                                    locuMotiveSharedPrefrences?.job_role =
                                        innerJSONObject.optString("job_role")
                                    locuMotiveSharedPrefrences?.storeUserId =
                                        innerJSONObject.optInt("user_id")
                                    locuMotiveSharedPrefrences?.storeId =
                                        innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.promo_code =
                                        innerJSONObject.optString("promo_code")
                                    locuMotiveSharedPrefrences!!.on_OFF_Locum = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.on_OFF_Store = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences?.userLoginStatus = true
                                    locuMotiveSharedPrefrences?.storeName =
                                        innerJSONObject.optString("store_name")
                                    locuMotiveSharedPrefrences?.storeAddress =
                                        innerJSONObject.optString("address")
                                    if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                        locuMotiveSharedPrefrences?.seekerProfileImg =
                                            innerJSONObject.optString("image")
                                    }
                                    try {
                                        if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                            if (Utility.isValidString(
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                                )
                                            ) {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            } else {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    if (innerJSONObject.optInt(
                                            "role"
                                        ) == 0
                                    ) {
                                        backStack(
                                            rootView,
                                            R.id.selectionFragment,
                                            R.id.action_signInFragment_to_selectionFragment
                                        )
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 2
                                    ) {
                                        if (innerJSONObject.optString("job_role").equals("")
                                            || innerJSONObject.optString("job_role").equals(null)
                                            || innerJSONObject.optString("job_role").equals("null")
                                        ) {
                                            backStack(
                                                rootView,
                                                R.id.jobRoleFragment,
                                                R.id.action_signInFragment_to_jobRoleFragment
                                            )
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.bottomNavigationActivity,
                                                R.id.action_signInFragment_to_bottomNavigationActivity2
                                            )
                                            activity!!.finish()
                                        }
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 3
                                    ) {
                                        if (!innerJSONObject.optString("store_name").equals("")) {
                                            backStack(
                                                rootView,
                                                R.id.storeBottomNavigationActivity,
                                                R.id.action_signInFragment_to_storeBottomNavigationActivity
                                            )
                                            activity!!.finish()
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.storeCreateAccountFragment,
                                                R.id.action_signInFragment_to_storeCreateAccountFragment
                                            )
                                        }
                                    }
                                } else {
                                    // no phone number yet: ask for it in a popup
                                    try {
                                        val inflater =
                                            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                        val customView = inflater.inflate(
                                            R.layout.alert_dialog_with_edittext, null
                                        )
                                        popupWindow = PopupWindow(
                                            FacebookSdk.getApplicationContext()
                                        )

                                        popupWindow.contentView = customView
                                        popupWindow.setWindowLayoutMode(
                                            WindowManager.LayoutParams.MATCH_PARENT,
                                            WindowManager.LayoutParams.MATCH_PARENT
                                        )
                                        popupWindow.height = 1
                                        popupWindow.width = 1
                                        popupWindow.isFocusable = true
                                        popupWindow.setBackgroundDrawable(null)

                                        val titleTv =
                                            customView.findViewById<View>(R.id.titleTv) as TextView
                                        val backImg = customView.findViewById<View>(R.id._backImg) as ImageView
                                        val setPhoneNumberButton = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        setPhoneNumberButton.setOnClickListener { v ->
                                            if (TextUtils.isEmpty(editText.getEditableText().toString())) {
                                                Toast.makeText(
                                                    activity,
                                                    "Phone number must be filled.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            } else {
                                                val auth_token =
                                                    mainObject!!.optJSONObject("user")
                                                        .optString("auth_token")
                                                val xid =
                                                    mainObject!!.optJSONObject("user").optString("id")
                                                val mainJsonObject = JSONObject()
                                                val jsonObject = JSONObject()
                                                jsonObject.put(
                                                    "contact_no",
                                                    editText.getEditableText().toString()
                                                )
                                                mainJsonObject.put("user", jsonObject)
                                                // The "signInViaGoogleForJobRole" case saves
                                                // innerJSONObject with signInViaGoogle2 when its
                                                // reply reports success.
                                                mMainActivityViewModel.signInViaGoogleForJobRole(
                                                    auth_token!!.toString(),
                                                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                                    "Android", xid!!.toString(), mainJsonObject
                                                )
                                            }
                                        }
                                        titleTv.setText("Add Your Number")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                dismissProgressbar(signin_pb)
                                if (context != null) {
                                    // Unlike the Facebook cases, a failed Google sign-in shows the
                                    // server's own "msg".
                                    message(context!!, mainObject.optString("msg"))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "signInViaGoogle_check" -> {
                        // Reply to the Google check sent from the listenData subscription. Success
                        // stores the profile or opens the phone popup, which submits through
                        // jobRolenew. Failure chooses the next request from google_email.
                        dismissProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)
                            if (mainObject.optBoolean("success")) {
                                innerJSONObject = JSONObject(mainObject.optString("user"))
                                val phone_number =
                                    mainObject.optJSONObject("user").optString("contact_no")
                                if (phone_number != null && phone_number.isNotEmpty() && phone_number != "null") {
                                    locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.emailId =
                                        innerJSONObject.optString("email")
                                    locuMotiveSharedPrefrences?.firstName =
                                        innerJSONObject.optString("user_name")
                                    locuMotiveSharedPrefrences?.lastName =
                                        innerJSONObject.optString("last_name")
                                    locuMotiveSharedPrefrences?.userPhoneno =
                                        innerJSONObject.optString("contact_no")
                                    locuMotiveSharedPrefrences?.country_Code =
                                        innerJSONObject.optString("country_code")
                                    locuMotiveSharedPrefrences?.country =
                                        innerJSONObject.optString("country")
                                    locuMotiveSharedPrefrences?.city =
                                        innerJSONObject.optString("city")
                                    locuMotiveSharedPrefrences?.authToken =
                                        innerJSONObject.optString("auth_token")
                                    locuMotiveSharedPrefrences?.role =
                                        innerJSONObject.optString("role")
                                    locuMotiveSharedPrefrences?.job_role =
                                        innerJSONObject.optString("job_role")
                                    locuMotiveSharedPrefrences?.storeUserId =
                                        innerJSONObject.optInt("user_id")
                                    locuMotiveSharedPrefrences?.storeId =
                                        innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.promo_code =
                                        innerJSONObject.optString("promo_code")
                                    locuMotiveSharedPrefrences!!.on_OFF_Locum = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.on_OFF_Store = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences?.userLoginStatus = true
                                    locuMotiveSharedPrefrences?.storeName =
                                        innerJSONObject.optString("store_name")
                                    locuMotiveSharedPrefrences?.storeAddress =
                                        innerJSONObject.optString("address")
                                    if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                        locuMotiveSharedPrefrences?.seekerProfileImg =
                                            innerJSONObject.optString("image")
                                    }
                                    try {
                                        if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                            if (Utility.isValidString(
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                                )
                                            ) {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            } else {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    if (innerJSONObject.optInt(
                                            "role"
                                        ) == 0
                                    ) {
                                        backStack(
                                            rootView,
                                            R.id.selectionFragment,
                                            R.id.action_signInFragment_to_selectionFragment
                                        )
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 2
                                    ) {
                                        if (innerJSONObject.optString("job_role").equals("")
                                            || innerJSONObject.optString("job_role").equals(null)
                                            || innerJSONObject.optString("job_role").equals("null")
                                        ) {
                                            backStack(
                                                rootView,
                                                R.id.jobRoleFragment,
                                                R.id.action_signInFragment_to_jobRoleFragment
                                            )
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.bottomNavigationActivity,
                                                R.id.action_signInFragment_to_bottomNavigationActivity2
                                            )
                                            activity!!.finish()
                                        }
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 3
                                    ) {
                                        if (!innerJSONObject.optString("store_name").equals("")) {
                                            backStack(
                                                rootView,
                                                R.id.storeBottomNavigationActivity,
                                                R.id.action_signInFragment_to_storeBottomNavigationActivity
                                            )
                                            activity!!.finish()
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.storeCreateAccountFragment,
                                                R.id.action_signInFragment_to_storeCreateAccountFragment
                                            )
                                        }
                                    }
                                } else {
                                    // no phone number yet: ask for it in a popup
                                    try {
                                        val inflater =
                                            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                        val customView = inflater.inflate(
                                            R.layout.alert_dialog_with_edittext, null
                                        )
                                        popupWindow = PopupWindow(
                                            FacebookSdk.getApplicationContext()
                                        )

                                        popupWindow.contentView = customView
                                        popupWindow.setWindowLayoutMode(
                                            WindowManager.LayoutParams.MATCH_PARENT,
                                            WindowManager.LayoutParams.MATCH_PARENT
                                        )
                                        popupWindow.height = 1
                                        popupWindow.width = 1
                                        popupWindow.isFocusable = true
                                        popupWindow.setBackgroundDrawable(null)

                                        val titleTv =
                                            customView.findViewById<View>(R.id.titleTv) as TextView
                                        val backImg = customView.findViewById<View>(R.id._backImg) as ImageView
                                        val setPhoneNumberButton = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        setPhoneNumberButton.setOnClickListener { v ->
                                            if (TextUtils.isEmpty(editText.getEditableText().toString())) {
                                                Toast.makeText(
                                                    activity,
                                                    "Phone number must be filled.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            } else {
                                                val auth_token =
                                                    mainObject!!.optJSONObject("user")
                                                        .optString("auth_token")
                                                val xid =
                                                    mainObject!!.optJSONObject("user").optString("id")
                                                val mainJsonObject = JSONObject()
                                                val jsonObject = JSONObject()
                                                jsonObject.put(
                                                    "contact_no",
                                                    editText.getEditableText().toString()
                                                )
                                                mainJsonObject.put("user", jsonObject)
                                                // The "jobRoleNew" case saves innerJSONObject with
                                                // checkGoogleSignIn2 when its reply reports success.
                                                mMainActivityViewModel.jobRolenew(
                                                    auth_token!!.toString(),
                                                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                                    "Android", xid!!.toString(), mainJsonObject
                                                )
                                            }
                                        }
                                        titleTv.setText("Add Your Number")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            } else {
                                // Example: a Google account whose bundle carried no email leaves
                                // google_email as "", so the email dialog opens instead of
                                // signInViaGoogle.
                                if (!google_email.isBlank()) {
                                    signInViaGoogle()
                                } else {
                                    withEmail_SignInViaGoogle()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "signInViaGoogle_withEmail" -> {
                        // Reply to the Google sign-in that used a typed email. The phone popup
                        // here submits through signInViaGoogle_withEmailForJobRole.
                        dismissProgressbar(signin_pb)
                        val model = asyncResponse.result!!
                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)
                            if (mainObject.optBoolean("success")) {
                                innerJSONObject = JSONObject(mainObject.optString("user"))
                                val phone_number =
                                    mainObject.optJSONObject("user").optString("contact_no")
                                if (phone_number != null && phone_number.isNotEmpty() && phone_number != "null") {
                                    locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.emailId =
                                        innerJSONObject.optString("email")
                                    locuMotiveSharedPrefrences?.firstName =
                                        innerJSONObject.optString("user_name")
                                    locuMotiveSharedPrefrences?.lastName =
                                        innerJSONObject.optString("last_name")
                                    locuMotiveSharedPrefrences?.userPhoneno =
                                        innerJSONObject.optString("contact_no")
                                    locuMotiveSharedPrefrences?.country_Code =
                                        innerJSONObject.optString("country_code")
                                    locuMotiveSharedPrefrences?.country =
                                        innerJSONObject.optString("country")
                                    locuMotiveSharedPrefrences?.city =
                                        innerJSONObject.optString("city")
                                    locuMotiveSharedPrefrences?.authToken =
                                        innerJSONObject.optString("auth_token")
                                    locuMotiveSharedPrefrences?.role =
                                        innerJSONObject.optString("role")
                                    locuMotiveSharedPrefrences?.job_role =
                                        innerJSONObject.optString("job_role")
                                    locuMotiveSharedPrefrences?.storeUserId =
                                        innerJSONObject.optInt("user_id")
                                    locuMotiveSharedPrefrences?.storeId =
                                        innerJSONObject.optInt("id")
                                    locuMotiveSharedPrefrences?.promo_code =
                                        innerJSONObject.optString("promo_code")
                                    locuMotiveSharedPrefrences!!.on_OFF_Locum = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.on_OFF_Store = (
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences?.userLoginStatus = true
                                    locuMotiveSharedPrefrences?.storeName =
                                        innerJSONObject.optString("store_name")
                                    locuMotiveSharedPrefrences?.storeAddress =
                                        innerJSONObject.optString("address")
                                    if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                        locuMotiveSharedPrefrences?.seekerProfileImg =
                                            innerJSONObject.optString("image")
                                    }
                                    try {
                                        if (Utility.isValidString(innerJSONObject.optString("image"))) {
                                            if (Utility.isValidString(
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                                )
                                            ) {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            } else {
                                                locuMotiveSharedPrefrences?.storeProfileImg =
                                                    JSONObject(innerJSONObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    if (innerJSONObject.optInt(
                                            "role"
                                        ) == 0
                                    ) {
                                        backStack(
                                            rootView,
                                            R.id.selectionFragment,
                                            R.id.action_signInFragment_to_selectionFragment
                                        )
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 2
                                    ) {
                                        if (innerJSONObject.optString("job_role").equals("")
                                            || innerJSONObject.optString("job_role").equals(null)
                                            || innerJSONObject.optString("job_role").equals("null")
                                        ) {
                                            backStack(
                                                rootView,
                                                R.id.jobRoleFragment,
                                                R.id.action_signInFragment_to_jobRoleFragment
                                            )
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.bottomNavigationActivity,
                                                R.id.action_signInFragment_to_bottomNavigationActivity2
                                            )
                                            activity!!.finish()
                                        }
                                    } else if (innerJSONObject.optInt(
                                            "role"
                                        ) == 3
                                    ) {
                                        if (!innerJSONObject.optString("store_name").equals("")) {
                                            backStack(
                                                rootView,
                                                R.id.storeBottomNavigationActivity,
                                                R.id.action_signInFragment_to_storeBottomNavigationActivity
                                            )
                                            activity!!.finish()
                                        } else {
                                            backStack(
                                                rootView,
                                                R.id.storeCreateAccountFragment,
                                                R.id.action_signInFragment_to_storeCreateAccountFragment
                                            )
                                        }
                                    }
                                } else {
                                    // no phone number yet: ask for it in a popup
                                    try {
                                        val inflater =
                                            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                        val customView = inflater.inflate(
                                            R.layout.alert_dialog_with_edittext, null
                                        )
                                        popupWindow = PopupWindow(
                                            FacebookSdk.getApplicationContext()
                                        )

                                        popupWindow.contentView = customView
                                        popupWindow.setWindowLayoutMode(
                                            WindowManager.LayoutParams.MATCH_PARENT,
                                            WindowManager.LayoutParams.MATCH_PARENT
                                        )
                                        popupWindow.height = 1
                                        popupWindow.width = 1
                                        popupWindow.isFocusable = true
                                        popupWindow.setBackgroundDrawable(null)

                                        val titleTv =
                                            customView.findViewById<View>(R.id.titleTv) as TextView
                                        val backImg = customView.findViewById<View>(R.id._backImg) as ImageView
                                        val setPhoneNumberButton = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        setPhoneNumberButton.setOnClickListener { v ->

                                            if (TextUtils.isEmpty(editText.getEditableText().toString())) {
                                                Toast.makeText(
                                                    activity,
                                                    "Phone number must be filled.",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            } else {
                                                val auth_token =
                                                    mainObject!!.optJSONObject("user")
                                                        .optString("auth_token")
                                                val xid =
                                                    mainObject!!.optJSONObject("user").optString("id")
                                                val mainJsonObject = JSONObject()
                                                val jsonObject = JSONObject()
                                                jsonObject.put(
                                                    "contact_no",
                                                    editText.getEditableText().toString()
                                                )
                                                mainJsonObject.put("user", jsonObject)
                                                // The "signInViaGoogle_withEmailForJobRole" case
                                                // saves innerJSONObject with
                                                // withEmail_SignInViaGoogle2 when its reply reports
                                                // success.
                                                mMainActivityViewModel.signInViaGoogle_withEmailForJobRole(
                                                    auth_token!!.toString(),
                                                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                                    "Android", xid!!.toString(), mainJsonObject
                                                )
                                            }
                                        }
                                        titleTv.setText("Add Your Number")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                dismissProgressbar(signin_pb)
                                if (context != null) {
                                    // A failed typed-email Google sign-in shows the same fixed
                                    // string resource as the Facebook cases.
                                    message(context!!, getString(R.string.Email_Msg))
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "resend_email" -> {
                        // Reply to the resend request made from the confirmation dialog. The
                        // dialog context comes from `activity as MainActivity`, which throws once
                        // the fragment is detached.
                        val model = asyncResponse.result!!
                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)
                            if (mainObject.optBoolean("success")) {
                                showGetInDialog(
                                    "Thank You !!",
                                    "We have sent you a mail.Please check your mail.",
                                    activity as MainActivity
                                )
                                dismissProgressbar(signin_pb)
                            } else {
                                showGetInDialog(
                                    "ERROR !!", mainObject.optString("msg"),
                                    activity as MainActivity
                                )
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "jobRoleForFb" -> {
                        // The bar shown here is hidden again by the dismiss after the try, so it
                        // ends hidden on every path that finishes normally. On success,
                        // signInViaFB2 saves the earlier innerJSONObject, and only the "success"
                        // flag of this reply is read.
                        showProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)

                            if (mainObject.optBoolean("success")) {
                                dismissProgressbar(signin_pb)

                                //check Sign In Via Fb
                                signInViaFB2()
                                // Dismissed after the save and routing, so the popup stays up
                                // while signInViaFB2 navigates.
                                popupWindow.dismiss()
                            } else {
                                showGetInDialog(
                                    "ERROR !!", mainObject.optString("msg"),
                                    activity as MainActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                        dismissProgressbar(signin_pb)
                    }
                    "jobRole" -> {
                        // Same progress pattern as the case above. On success, checkFbSignInViaFb2
                        // saves the user object kept from the Facebook check reply.
                        showProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)

                            if (mainObject.optBoolean("success")) {
                                dismissProgressbar(signin_pb)
                                // check sign in via fb
                                checkFbSignInViaFb2()
                                popupWindow.dismiss()
                            } else {
                                showGetInDialog(
                                    "ERROR !!", mainObject.optString("msg"),
                                    activity as MainActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                        dismissProgressbar(signin_pb)
                    }
                    "jobRoleNew" -> {
                        // On success, checkGoogleSignIn2 saves the user object kept from the
                        // Google check reply, then the popup built in that case closes.
                        showProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)

                            if (mainObject.optBoolean("success")) {
                                dismissProgressbar(signin_pb)
                                checkGoogleSignIn2()
                                popupWindow.dismiss()
                            } else {
                                showGetInDialog(
                                    "ERROR !!", mainObject.optString("msg"),
                                    activity as MainActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                        dismissProgressbar(signin_pb)
                    }
                    "signInViaFB_withEmailjobRoleForFb" -> {
                        // On success, withEmail_SignInViaFB2 saves the user object kept from the
                        // typed-email Facebook reply. A failure leaves the popup open for another
                        // number.
                        showProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)

                            if (mainObject.optBoolean("success")) {
                                dismissProgressbar(signin_pb)

                                //check Sign In Via Fb with email
                                withEmail_SignInViaFB2()
                                popupWindow.dismiss()
                            } else {
                                showGetInDialog(
                                    "ERROR !!", mainObject.optString("msg"),
                                    activity as MainActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                        dismissProgressbar(signin_pb)
                    }
                    "signInViaGoogle_withEmailForJobRole" -> {
                        // On success, withEmail_SignInViaGoogle2 saves the user object kept from
                        // the typed-email Google reply. A server refusal shows its "msg" and keeps
                        // the popup.
                        showProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)

                            if (mainObject.optBoolean("success")) {
                                dismissProgressbar(signin_pb)

                                //check Sign In Via Google with email
                                withEmail_SignInViaGoogle2()
                                popupWindow.dismiss()
                            } else {
                                showGetInDialog(
                                    "ERROR !!", mainObject.optString("msg"),
                                    activity as MainActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                        dismissProgressbar(signin_pb)
                    }
                    "signInViaGoogleForJobRole" -> {
                        // On success, signInViaGoogle2 saves the user object kept from the full
                        // Google sign-in reply, then the popup closes.
                        showProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)

                            if (mainObject.optBoolean("success")) {
                                dismissProgressbar(signin_pb)
                                // check signInViaGoogle

                                signInViaGoogle2()
                                popupWindow.dismiss()
                            } else {
                                showGetInDialog(
                                    "ERROR !!", mainObject.optString("msg"),
                                    activity as MainActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                        dismissProgressbar(signin_pb)
                    }

                }
            }
            // Errors carry a code and a message joined by "$". The presence test uses the error's
            // full text, while the split below uses only its message.
            ResponseStatus.ERROR -> {
                dismissProgressbar(signin_pb)
                if ("${asyncResponse.error}".contains("$")) {
                    // Kotlin's split with a String splits on the literal "$". Example: "E1$Bad
                    // input" gives code "E1" and message "Bad input". For "a$b$c", only "a" and
                    // "b" are used.
                    val errString = asyncResponse.error!!.message!!.toString().split("$")
                    val codeString = errString[0]
                    val msgString = errString[1]
                    // When the code equals Constants.alert and the message holds the confirmation
                    // text, the dialog offering to resend the verification email appears. Any
                    // other alert text is shown plainly.
                    if (codeString == Constants.alert) {
                        if (msgString.contains("You have to confirm your email address before continuing")) {
                            showDialogForConfirmation("You have to confirm your email address before continuing")
                        } else {
                            if (context != null)
                                showGetInDialog("Alert: ", msgString, context!!)
                        }
                    } else {
                        if (context != null)
                            showGetInDialog(
                                "Error Code: $codeString",
                                msgString,
                                context!!
                            )
                    }
                } else {
                    // An error with no "$" shows its whole message under a generic title.
                    if (context != null) {
                        showGetInDialog(
                            "ERROR !!", "${asyncResponse.error!!.message}",
                            context!!
                        )
                    }
                }
            }
        }
    }

        /**
         * Copies the signed-in user's details from the JSON response into the shared
         * preferences and then opens the screen that matches the user's role.
         */
        private fun withEmail_SignInViaGoogle2() {

            // Called only from the "signInViaGoogle_withEmailForJobRole" case after the number was
            // accepted. innerJSONObject still holds the user object from the earlier sign-in
            // reply, and the phone-update reply's body is not read here.
            locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
            locuMotiveSharedPrefrences?.emailId = innerJSONObject.optString("email")
            locuMotiveSharedPrefrences?.firstName = innerJSONObject.optString("user_name")
            locuMotiveSharedPrefrences?.lastName = innerJSONObject.optString("last_name")
            locuMotiveSharedPrefrences?.userPhoneno = innerJSONObject.optString("contact_no")
            locuMotiveSharedPrefrences?.country_Code = innerJSONObject.optString("country_code")
            locuMotiveSharedPrefrences?.country = innerJSONObject.optString("country")
            locuMotiveSharedPrefrences?.city = innerJSONObject.optString("city")
            locuMotiveSharedPrefrences?.authToken = innerJSONObject.optString("auth_token")
            // Kept as text. The routing below reads the same field again with optInt.
            locuMotiveSharedPrefrences?.role = innerJSONObject.optString("role")
            locuMotiveSharedPrefrences?.job_role = innerJSONObject.optString("job_role")
            locuMotiveSharedPrefrences?.storeUserId = innerJSONObject.optInt("user_id")
            // User id and store id are both taken from the same "id" field.
            locuMotiveSharedPrefrences?.storeId = innerJSONObject.optInt("id")
            locuMotiveSharedPrefrences?.promo_code = innerJSONObject.optString("promo_code")
            // Both the locum and store notification switches start from the single
            // "is_notification_on" flag.
            locuMotiveSharedPrefrences!!.on_OFF_Locum = innerJSONObject.optBoolean("is_notification_on")
            locuMotiveSharedPrefrences!!.on_OFF_Store = innerJSONObject.optBoolean("is_notification_on")
            // Set before routing, so the login status is true even when the role matches none of
            // the branches below.
            locuMotiveSharedPrefrences?.userLoginStatus = true
            locuMotiveSharedPrefrences?.storeName = innerJSONObject.optString("store_name")
            locuMotiveSharedPrefrences?.storeAddress = innerJSONObject.optString("address")
            // The raw "image" string is stored unparsed here. The store image below reads its
            // "url" field instead.
            if (Utility.isValidString(innerJSONObject.optString("image")))
                locuMotiveSharedPrefrences?.seekerProfileImg = innerJSONObject.optString("image")

            // The JSONObject constructor throws JSONException when "image" is not a JSON object.
            // The catch leaves the store image unset and lets navigation below still run.
            try {
                if (Utility.isValidString(innerJSONObject.optString("image"))) {
                    if (Utility.isValidString(
                            JSONObject(innerJSONObject.optString("image")).optString("url")
                        )
                    ) {
                        locuMotiveSharedPrefrences?.storeProfileImg = (
                            JSONObject(innerJSONObject.optString("image")).optString(
                                "url"
                            )
                        )
                    } else {
                        locuMotiveSharedPrefrences?.storeProfileImg = (
                            JSONObject(innerJSONObject.optString("image")).optString(
                                "url"
                            )
                        )
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // optInt yields 0 when "role" is missing or not numeric, so such a user goes to the
            // selection screen. Roles other than 0, 2 and 3 cause no navigation.
            if (innerJSONObject.optInt("role") == 0) {
                backStack(
                    rootView,
                    R.id.selectionFragment,
                    R.id.action_signInFragment_to_selectionFragment
                )

            } else if (innerJSONObject.optInt("role") == 2) {
                // optString returns "" for a missing key and "null" for an explicit JSON null, so
                // both send the user to pick a job role.
                if (innerJSONObject.optString("job_role").equals("") || innerJSONObject.optString("job_role").equals(null) || innerJSONObject.optString("job_role").equals("null")) {
                    backStack(
                        rootView,
                        R.id.jobRoleFragment,
                        R.id.action_signInFragment_to_jobRoleFragment
                    )
                } else {
                    backStack(
                        rootView,
                        R.id.bottomNavigationActivity,
                        R.id.action_signInFragment_to_bottomNavigationActivity2
                    )
                    // Finishing the host activity keeps Back from returning to sign-in. activity!!
                    // throws if the fragment is already detached.
                    activity!!.finish()
                }
            } else if (innerJSONObject.optInt("role") == 3) {
                // A JSON null store_name reads back as "null", which is not "", so it opens the
                // store home rather than store account creation.
                if (!innerJSONObject.optString("store_name").equals("")) {
                    backStack(
                        rootView,
                        R.id.storeBottomNavigationActivity,
                        R.id.action_signInFragment_to_storeBottomNavigationActivity
                    )
                    activity!!.finish()
                } else {
                    // Store creation is a fragment destination, so the host activity is not
                    // finished here.
                    backStack(
                        rootView,
                        R.id.storeCreateAccountFragment,
                        R.id.action_signInFragment_to_storeCreateAccountFragment
                    )
                }
            }
        }

    // Stores the signed-in user's details in the shared preferences and then opens the screen
    // that matches the user's role.
    private fun signInViaGoogle2(): Unit {
        // The same "id" field is stored here and again as the store id below, while "user_id"
        // becomes the store user id.
        locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id");

        // Called only from the "signInViaGoogleForJobRole" case. The values come from the full
        // Google sign-in reply kept in innerJSONObject.
        locuMotiveSharedPrefrences?.emailId = innerJSONObject.optString("email");

        locuMotiveSharedPrefrences?.firstName = innerJSONObject.optString("user_name");

        locuMotiveSharedPrefrences?.lastName = innerJSONObject.optString("last_name");

        locuMotiveSharedPrefrences?.userPhoneno = innerJSONObject.optString("contact_no");

        locuMotiveSharedPrefrences?.country_Code = innerJSONObject.optString("country_code");

        locuMotiveSharedPrefrences?.country = innerJSONObject.optString("country");

        locuMotiveSharedPrefrences?.city = innerJSONObject.optString("city");

        // The token is taken from the earlier sign-in reply, not from the phone-update reply that
        // led here.
        locuMotiveSharedPrefrences?.authToken = innerJSONObject.optString("auth_token");

        locuMotiveSharedPrefrences?.role = innerJSONObject.optString("role");

        locuMotiveSharedPrefrences?.job_role = innerJSONObject.optString("job_role");

        locuMotiveSharedPrefrences?.storeUserId = innerJSONObject.optInt("user_id");

        locuMotiveSharedPrefrences?.storeId = innerJSONObject.optInt("id");

        locuMotiveSharedPrefrences?.promo_code = innerJSONObject.optString("promo_code");

        // Both notification flags come from the one "is_notification_on" field; the !! throws if
        // the preferences object is null.
        locuMotiveSharedPrefrences!!.on_OFF_Locum = innerJSONObject.optBoolean("is_notification_on");

        locuMotiveSharedPrefrences!!.on_OFF_Store = innerJSONObject.optBoolean("is_notification_on");

        // Marks the session as logged in before any routing decision, whatever the role turns out
        // to be.
        locuMotiveSharedPrefrences?.userLoginStatus = true;

        locuMotiveSharedPrefrences?.storeName = innerJSONObject.optString("store_name");

        locuMotiveSharedPrefrences?.storeAddress = innerJSONObject.optString("address");

        // The raw "image" text is kept as the seeker image.
        if (Utility.isValidString(innerJSONObject.optString("image"))) {
            locuMotiveSharedPrefrences?.seekerProfileImg = (
                innerJSONObject.optString(
                    "image"
                )
            )
        }

        // For the store image, "image" is parsed as JSON text and its "url" is kept; if parsing
        // fails, the exception is printed and the store image is left unchanged.
        try {
            if (Utility.isValidString(innerJSONObject.optString("image")))
                if (Utility.isValidString(
                        JSONObject(innerJSONObject.optString("image")).optString(
                            "url"
                        )
                    )
                )
                    locuMotiveSharedPrefrences?.storeProfileImg = (
                        JSONObject(
                            innerJSONObject.optString(
                                "image"
                            )
                        ).optString("url")
                    )
                else
                    locuMotiveSharedPrefrences?.storeProfileImg = (
                        JSONObject(
                            innerJSONObject.optString(
                                "image"
                            )
                        ).optString("url")
                    )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // optInt gives 0 when "role" is missing or not numeric, so such a user goes to the
        // selection screen.
        if (innerJSONObject.optInt("role") == 0)
        {

            backStack(rootView,R.id.selectionFragment, R.id.action_signInFragment_to_selectionFragment)
        }

        else if (innerJSONObject.optInt("role") == 2) {

            // optString gives "" for a missing key and the text "null" for a JSON null; either
            // sends the user to pick a job role.
            if (!innerJSONObject.optString("job_role").equals("") && innerJSONObject.optString(
                    "job_role"
                ) != null && !innerJSONObject.optString("job_role").equals("null")
            ) {

                // Reached when job_role is neither "" nor "null". The seeker then lands on the
                // bottom navigation activity.
                backStack(rootView,R.id.bottomNavigationActivity, R.id.action_signInFragment_to_bottomNavigationActivity2)

                // Finishing the host activity keeps Back from returning to sign-in.
                activity!!.finish()
            } else {

                backStack(rootView,R.id.jobRoleFragment, R.id.action_signInFragment_to_jobRoleFragment)
            }
        } else if (innerJSONObject.optInt("role") == 3) {
            // Any store_name other than "" opens the store home, including the text "null" that a
            // JSON null produces.
            if (!innerJSONObject.optString("store_name").equals("")) {

                backStack(rootView,R.id.storeBottomNavigationActivity, R.id.action_signInFragment_to_storeBottomNavigationActivity)
                activity!!.finish()
            } else {

                backStack(rootView,R.id.storeCreateAccountFragment, R.id.action_signInFragment_to_storeCreateAccountFragment)
            }
        }
    }

    /**
     * Needs innerJSONObject and rootView set first, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private fun checkGoogleSignIn2() {

        // userId and storeId both come from "id"; a missing key stores 0.
        locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")!!

        // Called only from the "jobRoleNew" case, so innerJSONObject is the user object from the
        // Google check reply. toString() on these String values returns the same text.
        locuMotiveSharedPrefrences?.emailId = innerJSONObject.optString("email")

        locuMotiveSharedPrefrences?.firstName = innerJSONObject.optString("user_name").toString()

        locuMotiveSharedPrefrences?.lastName = innerJSONObject.optString("last_name").toString()

        locuMotiveSharedPrefrences?.userPhoneno = innerJSONObject.optString("contact_no").toString()

        locuMotiveSharedPrefrences?.country_Code = innerJSONObject.optString("country_code").toString()

        locuMotiveSharedPrefrences?.country = innerJSONObject.optString("country").toString()

        locuMotiveSharedPrefrences?.city = innerJSONObject.optString("city").toString()

        locuMotiveSharedPrefrences?.authToken = innerJSONObject.optString("auth_token").toString()

        locuMotiveSharedPrefrences?.role = innerJSONObject.optString("role").toString()

        locuMotiveSharedPrefrences?.job_role = innerJSONObject.optString("job_role").toString()
        // optInt gives 0 when "user_id" is absent or not numeric, and 0 is what gets stored.
        locuMotiveSharedPrefrences?.storeUserId = innerJSONObject.optInt("user_id")!!
        locuMotiveSharedPrefrences?.storeId = innerJSONObject.optInt("id")!!
        locuMotiveSharedPrefrences?.promo_code = innerJSONObject.optString("promo_code").toString()
        // Both notification toggles take the same "is_notification_on" value, and a missing key
        // gives false.
        locuMotiveSharedPrefrences!!.on_OFF_Locum =
            innerJSONObject.optBoolean("is_notification_on")!!
        locuMotiveSharedPrefrences!!.on_OFF_Store =
            innerJSONObject.optBoolean("is_notification_on")!!
        // Set before routing, so a role other than 0, 2 or 3 still leaves the user marked as
        // logged in on this screen.
        locuMotiveSharedPrefrences?.userLoginStatus = true

        locuMotiveSharedPrefrences?.storeName = innerJSONObject.optString("store_name").toString()
        locuMotiveSharedPrefrences?.storeAddress = innerJSONObject.optString("address").toString()
        if (Utility.isValidString(innerJSONObject.optString("image"))) {
            // Holds the raw "image" text, whether it is a plain string or a JSON object.
            locuMotiveSharedPrefrences?.seekerProfileImg =
                innerJSONObject.optString("image").toString()
        }
        // "image" is parsed as a JSON object; plain text throws JSONException, which is caught,
        // and storeProfileImg keeps its old value.
        try {
            if (Utility.isValidString(innerJSONObject.optString("image"))) {
                if (Utility.isValidString(JSONObject(innerJSONObject.optString("image")).optString("url"))) {
                    locuMotiveSharedPrefrences?.storeProfileImg =
                        JSONObject(innerJSONObject.optString("image")).optString("url").toString()
                } else {
                    locuMotiveSharedPrefrences?.storeProfileImg =
                        JSONObject(innerJSONObject.optString("image")).optString("url").toString()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // A missing or non-numeric "role" reads as 0, so it opens the selection screen.
        if (innerJSONObject.optInt("role") == 0) {
            // Role 0 opens the selection screen and keeps the host activity, so Back can return
            // here.
            backStack(rootView, R.id.selectionFragment, R.id.action_signInFragment_to_selectionFragment)
        } else if (innerJSONObject.optInt("role") == 2) {


            // A JSON null in "job_role" reads back as the text "null", so it is treated like an
            // empty role.
            if (!innerJSONObject.optString("job_role").equals("") && !innerJSONObject.optString("job_role").equals(
                    null
                ) && !innerJSONObject.optString("job_role").equals("null")
            ) {
                backStack(rootView, R.id.bottomNavigationActivity,
                    R.id.action_signInFragment_to_bottomNavigationActivity2)
                // Finishing the host activity keeps Back from returning to sign-in.
                activity!!.finish()
            } else {
                backStack(rootView, R.id.jobRoleFragment, R.id.action_signInFragment_to_jobRoleFragment)
            }
        } else if (innerJSONObject.optInt("role") == 3) {
            // Store routing is the same as in the other save methods: a non-empty store_name opens
            // the store home and finishes the host, and an empty one opens store creation.
            if (!innerJSONObject.optString("store_name").equals("")) {
                backStack(rootView, R.id.storeBottomNavigationActivity,
                    R.id.action_signInFragment_to_storeBottomNavigationActivity)
                activity!!.finish()
            } else {
                backStack(rootView, R.id.storeCreateAccountFragment, R.id.action_signInFragment_to_storeCreateAccountFragment)
            }
        }
    }

    // Copies the signed-in user's details from the server response into the shared preferences,
    // then routes the user to the next screen according to their role.
    private fun withEmail_SignInViaFB2() {

        //save user id
        locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")

        // Called only from the "signInViaFB_withEmailjobRoleForFb" case. The email stored is the
        // one in the server's user object, which came from the typed-email request.
        locuMotiveSharedPrefrences?.emailId = innerJSONObject.optString("email")

        locuMotiveSharedPrefrences?.firstName = innerJSONObject.optString("user_name")

        locuMotiveSharedPrefrences?.lastName = innerJSONObject.optString("last_name")

        //save phoneno
        locuMotiveSharedPrefrences?.userPhoneno = innerJSONObject.optString("contact_no")

        locuMotiveSharedPrefrences?.country_Code = innerJSONObject.optString("country_code")

        locuMotiveSharedPrefrences?.country = innerJSONObject.optString("country")
        locuMotiveSharedPrefrences?.city = innerJSONObject.optString("city")

        //save outhToken
        locuMotiveSharedPrefrences?.authToken = innerJSONObject.optString("auth_token")

        locuMotiveSharedPrefrences?.role = innerJSONObject.optString("role")

        locuMotiveSharedPrefrences?.job_role = innerJSONObject.optString("job_role")

        // storeUserId comes from user_id, while the store id reuses the same id as userId. Missing
        // keys read as 0.
        locuMotiveSharedPrefrences?.storeUserId = innerJSONObject.optInt("user_id")

        locuMotiveSharedPrefrences?.storeId = innerJSONObject.optInt("id")

        locuMotiveSharedPrefrences?.promo_code = innerJSONObject.optString("promo_code")
        // The locum and store switches both take the same is_notification_on value. A missing key
        // reads as false.
        locuMotiveSharedPrefrences!!.on_OFF_Locum = (
            innerJSONObject.optBoolean(
                "is_notification_on"
            )
        )

         locuMotiveSharedPrefrences!!.on_OFF_Store = (
             innerJSONObject.optBoolean(
                 "is_notification_on"
             )
         )

            // Marked logged in before routing, so this holds even for a role that matches no
            // branch below.
            locuMotiveSharedPrefrences?.userLoginStatus = true

            locuMotiveSharedPrefrences?.storeName = innerJSONObject.optString("store_name")

            locuMotiveSharedPrefrences?.storeAddress = innerJSONObject.optString("address")


            // The raw image string is stored unparsed. When Utility.isValidString rejects it, the
            // earlier saved image is kept.
            if (Utility.isValidString(innerJSONObject.optString("image")))
                locuMotiveSharedPrefrences?.seekerProfileImg = innerJSONObject.optString(
                    "image"
                )

            try {
                if (Utility.isValidString(innerJSONObject.optString("image"))) {
                    // The image field is parsed as a JSON object holding a url. If it is not valid
                    // JSON, the JSONException is caught and storeProfileImg keeps its earlier
                    // value.
                    if (Utility.isValidString(JSONObject(innerJSONObject.optString("image")).optString("url"))) {
                        locuMotiveSharedPrefrences?.storeProfileImg = JSONObject(innerJSONObject.optString(
                            "image"
                        )).optString("url")
                    } else {
                        locuMotiveSharedPrefrences?.storeProfileImg = JSONObject(innerJSONObject.optString(
                            "image"
                        )).optString("url")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Routing reads role as an int. optInt gives 0 for a missing or non-numeric role, so
            // such users go to the selection screen.
            if (innerJSONObject.optInt("role") == 0) {
                // Role 0 keeps the host activity alive, since selectionFragment is a fragment
                // destination.
                backStack(rootView, R.id.selectionFragment, R.id.action_signInFragment_to_selectionFragment)
            } else if (innerJSONObject.optInt("role") == 2) {
                // A JSON null job_role comes back from optString as the text "null", so it counts
                // as no job role and leads to the job role screen.
                if (innerJSONObject.optString("job_role") != "" && innerJSONObject.optString("job_role") != null &&
                    innerJSONObject.optString("job_role") != "null") {
                    backStack(rootView, R.id.bottomNavigationActivity, R.id.action_signInFragment_to_bottomNavigationActivity2)
                    // Finishing the activity keeps the back button from returning to sign-in.
                    activity!!.finish()
                } else {
                    backStack(rootView, R.id.jobRoleFragment, R.id.action_signInFragment_to_jobRoleFragment)
                }
            } else if (innerJSONObject.optInt("role") == 3) {
                // An empty store_name leads to store creation without finishing the activity.
                if (!innerJSONObject.optString("store_name").equals("")) {
                    backStack(rootView, R.id.storeBottomNavigationActivity, R.id.action_signInFragment_to_storeBottomNavigationActivity)
                    activity!!.finish()
                } else {
                    backStack(rootView, R.id.storeCreateAccountFragment, R.id.action_signInFragment_to_storeCreateAccountFragment)
                }
            }

    }

    // Copies the signed-in user's details into the shared preferences, then picks the next screen from the role.
    private fun signInViaFB2() {

        // Called only from the "jobRoleForFb" case. innerJSONObject is the user object from the
        // full Facebook sign-in reply.
        locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
        locuMotiveSharedPrefrences?.emailId = innerJSONObject.optString("email")
        locuMotiveSharedPrefrences?.firstName = innerJSONObject.optString("user_name")
        locuMotiveSharedPrefrences?.lastName = innerJSONObject.optString("last_name")
        locuMotiveSharedPrefrences?.userPhoneno = innerJSONObject.optString("contact_no")
        locuMotiveSharedPrefrences?.country_Code = innerJSONObject.optString("country_code")
        locuMotiveSharedPrefrences?.country = innerJSONObject.optString("country")
        locuMotiveSharedPrefrences?.city = innerJSONObject.optString("city")
        locuMotiveSharedPrefrences?.authToken = innerJSONObject.optString("auth_token")
        locuMotiveSharedPrefrences?.role = innerJSONObject.optString("role")
        locuMotiveSharedPrefrences?.job_role = innerJSONObject.optString("job_role")
        locuMotiveSharedPrefrences?.storeUserId = innerJSONObject.optInt("user_id")
        // The same "id" field fills both the user id and the store id.
        locuMotiveSharedPrefrences?.storeId = innerJSONObject.optInt("id")
        locuMotiveSharedPrefrences?.promo_code = innerJSONObject.optString("promo_code")
        // One "is_notification_on" flag sets both the locum and the store switch.
        locuMotiveSharedPrefrences!!.on_OFF_Locum = innerJSONObject.optBoolean("is_notification_on")
        locuMotiveSharedPrefrences!!.on_OFF_Store = innerJSONObject.optBoolean("is_notification_on")
        // Set before routing, like the other save methods, so a role outside the three codes below
        // still counts as logged in.
        locuMotiveSharedPrefrences?.userLoginStatus = true
        locuMotiveSharedPrefrences?.storeName = innerJSONObject.optString("store_name")
        locuMotiveSharedPrefrences?.storeAddress = innerJSONObject.optString("address")

        if (Utility.isValidString(innerJSONObject.optString("image"))) {
            locuMotiveSharedPrefrences?.seekerProfileImg = innerJSONObject.optString("image")
        }

        // Parses "image" as JSON text: for {"url":"a.png"} the store image becomes "a.png", while
        // the seeker image above keeps the whole string. Plain text throws JSONException, leaving
        // the store image unchanged.
        try {
            if (Utility.isValidString(innerJSONObject.optString("image"))) {

                if (Utility.isValidString(JSONObject(innerJSONObject.optString("image")).optString("url"))) {
                    locuMotiveSharedPrefrences?.storeProfileImg = JSONObject(innerJSONObject.optString("image")).optString("url")
                } else
                    locuMotiveSharedPrefrences?.storeProfileImg = JSONObject(innerJSONObject.optString("image")).optString("url")
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // optInt gives 0 for a missing or non-numeric role, so such a user takes the locum branch.
        if (innerJSONObject.optInt("role") == locumRole) {

            // Example: "role": "0" or a missing role both give 0 here and open the selection
            // screen.
            backStack(rootView,R.id.selectionFragment,R.id.action_signInFragment_to_selectionFragment)

        } else if (innerJSONObject.optInt("role") == jobSeekerRole) {

            // optString gives "" for a missing key, and a JSON null can arrive as the text "null";
            // both mean no job role chosen yet.
            if (innerJSONObject.optString("job_role").equals("") || innerJSONObject.optString("job_role").equals(null) || innerJSONObject.optString("job_role").equals("null")) {
                backStack(rootView,R.id.jobRoleFragment,R.id.action_signInFragment_to_jobRoleFragment)
            } else {
                backStack(rootView,R.id.bottomNavigationActivity,R.id.action_signInFragment_to_bottomNavigationActivity2)

                // Finishing the host activity keeps back from returning to sign-in.
                activity!!.finish()
            }

        } else if (innerJSONObject.optInt("role") == storeRole) {

            // A store with a name goes to the store home and the host activity is finished. An
            // empty name goes to store creation instead.
            if (!innerJSONObject.optString("store_name").equals("")) {
                backStack(rootView,R.id.storeBottomNavigationActivity,R.id.action_signInFragment_to_storeBottomNavigationActivity)
                activity!!.finish()
            } else {
                backStack(rootView,R.id.storeCreateAccountFragment,R.id.action_signInFragment_to_storeCreateAccountFragment)
            }
        }
    }

    // Copies the signed-in user's data into the shared preferences, then navigates by role.
    private fun checkFbSignInViaFb2() {

        // Called only from the "jobRole" case. innerJSONObject is the user object from the
        // Facebook check reply.
        locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")
        locuMotiveSharedPrefrences?.emailId = innerJSONObject.optString("email")
        locuMotiveSharedPrefrences?.firstName = innerJSONObject.optString("user_name")
        locuMotiveSharedPrefrences?.lastName = innerJSONObject.optString("last_name")
        locuMotiveSharedPrefrences?.userPhoneno = innerJSONObject.optString("contact_no")
        locuMotiveSharedPrefrences?.country_Code = innerJSONObject.optString("country_code")
        locuMotiveSharedPrefrences?.country = innerJSONObject.optString("country")
        locuMotiveSharedPrefrences?.city = innerJSONObject.optString("city")
        locuMotiveSharedPrefrences?.authToken = innerJSONObject.optString("auth_token")
        locuMotiveSharedPrefrences?.role = innerJSONObject.optString("role")
        locuMotiveSharedPrefrences?.job_role = innerJSONObject.optString("job_role")
        locuMotiveSharedPrefrences?.storeUserId = innerJSONObject.optInt("user_id")
        // Store id and user id both come from "id". A missing key stores 0.
        locuMotiveSharedPrefrences?.storeId = innerJSONObject.optInt("id")
        locuMotiveSharedPrefrences?.promo_code = innerJSONObject.optString("promo_code")
        // Both toggles share the single is_notification_on flag. A missing key gives false.
        locuMotiveSharedPrefrences!!.on_OFF_Locum = innerJSONObject.optBoolean("is_notification_on")
        locuMotiveSharedPrefrences!!.on_OFF_Store = innerJSONObject.optBoolean("is_notification_on")
        // Set before routing. A role other than 0, 2 or 3 still counts as logged in, and the user
        // stays on this screen.
        locuMotiveSharedPrefrences?.userLoginStatus = true
        locuMotiveSharedPrefrences?.storeName = innerJSONObject.optString("store_name")
        locuMotiveSharedPrefrences?.storeAddress = innerJSONObject.optString("address")

        if (Utility.isValidString(innerJSONObject.optString("image"))) {
            locuMotiveSharedPrefrences?.seekerProfileImg = innerJSONObject.optString("image")
        }
        try {
            if (Utility.isValidString(innerJSONObject.optString("image"))) {

                // The "image" field is expected to hold JSON object text. Anything else throws
                // JSONException, caught below, so the store image stays unset while the raw seeker
                // image string saved above is kept.
                if (Utility.isValidString(JSONObject(innerJSONObject.optString("image")).optString("url"))) {
                    locuMotiveSharedPrefrences?.storeProfileImg = JSONObject(innerJSONObject.optString("image")).optString("url")
                } else {
                    locuMotiveSharedPrefrences?.storeProfileImg = JSONObject(innerJSONObject.optString("image")).optString("url")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // optInt reads "role" as a number, parsing numeric strings. A missing or non-numeric role
        // gives 0, which sends the user to the selection screen.
        if (innerJSONObject.optInt("role") == 0) {
            // Role 0 opens the selection screen without finishing the activity.
            backStack(rootView, R.id.selectionFragment, R.id.action_signInFragment_to_selectionFragment)

        } else if (innerJSONObject.optInt("role") == 2) {

            // optString gives "" for a missing key and "null" for a JSON null, so either one leads
            // to the job role screen.
            if (innerJSONObject.optString("job_role").equals("") || innerJSONObject.optString("job_role").equals(null) || innerJSONObject.optString("job_role").equals("null")) {
                backStack(rootView, R.id.jobRoleFragment, R.id.action_signInFragment_to_jobRoleFragment)
            } else {
                backStack(rootView, R.id.bottomNavigationActivity, R.id.action_signInFragment_to_bottomNavigationActivity2)
                // Finishing this activity after the navigation keeps Back from returning to
                // sign-in.
                activity!!.finish()
            }
        } else if (innerJSONObject.optInt("role") == 3) {
            // Example: store_name "S" opens the store home and finishes the host. store_name ""
            // opens store creation.
            if (!innerJSONObject.optString("store_name").equals("")) {
                backStack(rootView, R.id.storeBottomNavigationActivity, R.id.action_signInFragment_to_storeBottomNavigationActivity)
                activity!!.finish()
            } else {
                backStack(rootView, R.id.storeCreateAccountFragment, R.id.action_signInFragment_to_storeCreateAccountFragment)
            }
        }
    }

    /**
     * Asks the user to type an email, then sends it with the Google name and id already held in
     * the google_ fields.
     */
    private fun withEmail_SignInViaGoogle() {

        // Throws if the fragment has no context, since the null dialog is forced with !!.
        val dialog = context?.let { Dialog(it) }
        // The no-title feature must be requested before setContentView, which is why it comes
        // first here.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_layout_email)
        // Set after the content view so the dialog spans the screen width and fits its content in
        // height.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The layout must contain these two views with these types, or the casts throw.
        val _done = dialog.findViewById(R.id._done) as LinearLayout
        val _emailEditext = dialog.findViewById(R.id._emailEditext) as EditText

        _done.setOnClickListener {
            // The empty check comes before the pattern so blank input gets its own message.
            if (TextUtils.isEmpty(_emailEditext.text.toString())) {
                // The dialog context comes from `activity as MainActivity`, which throws if the
                // fragment is detached.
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
                // The reply is matched in consumeResponse, where a success may still open the
                // phone popup.
                mMainActivityViewModel.signInViaGoogle_withEmail(locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",jsonObject)
                // Only a successful submit closes the dialog; either error message leaves it open
                // for another try.
                dialog.dismiss()
            }
            else{
                showGetInDialog("Missing Information", "Please enter a valid email address.", activity as MainActivity)
            }

        }

        // Cancelable, so Back or an outside tap closes it without sending any request.
        dialog.show()

    }

    /**
     * Called only from the "signInViaGoogle_check" case when the check failed and google_email is
     * not blank. It sends the account email, the names and the Google id, with contact_no always
     * empty, so the phone popup appears unless the server's user already has a number.
     */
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

        // Throws if the fragment has no context, because the null dialog is forced with !!.
        val dialog = context?.let { Dialog(it) }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_layout_email)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val _done = dialog.findViewById(R.id._done) as LinearLayout
        val _emailEditext = dialog.findViewById(R.id._emailEditext) as EditText

        // Same order of checks as the Google dialog: empty input first, then the email format on
        // the trimmed text.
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
                // The typed email is sent untrimmed, together with the names and id from the
                // Facebook profile.
                mMainActivityViewModel.signInViaFB_withEmail(locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",jsonObject)
                dialog.dismiss()
            }
            else{
                showGetInDialog("Missing Information", "Please enter a valid email address.", activity as MainActivity)
            }

        }

        // Cancelable, so closing it sends nothing and leaves the user signed out on this screen.
        dialog.show()
    }


    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    /**
     * The Facebook login result arrives here because the login was started for this fragment. The
     * Google intent is started on the activity, so its result goes to the activity instead.
     */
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
            // Reads the signatures of this package by its fixed name. A missing context makes info
            // null, and the !! below then throws.
            val info = context?.getPackageManager()?.getPackageInfo("app.com.locumotive", PackageManager.GET_SIGNATURES)
            // A null package info throws here, and that exception is not caught below.
            for (signature in info?.signatures!!) {
                // A new digest for each signature, so each logged hash covers exactly one
                // signature.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // Logged at error level under the "KeyHash:" tag.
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
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // ERROR branch calls this.
        val builder = AlertDialog.Builder(requireContext(),R.style.TimePickerTheme)
        builder.setTitle("Sorry!!")
        builder.setCancelable(false)
        builder.setMessage(optString)
        builder.setNegativeButton("Ok") { dialog, _ -> dialog.dismiss() }
        // Resend reads the email field as it is now, trimmed, not the email sent with the failed
        // sign-in.
        builder.setPositiveButton("Resend") { dialog, which ->
            try {
                // Any error from resending is swallowed, and the dialog still closes.
                resneVerificationEmail(etEmail.text.toString().trim())
            } catch (e:Exception){}

            // The dialog is closed after the resend call has been made, or has thrown and been
            // caught.
            dialog!!.dismiss()
        }
        builder.show()
    }
}
