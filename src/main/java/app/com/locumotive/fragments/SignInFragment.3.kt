package app.com.locumotive.fragments

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import com.facebook.FacebookSdk
import com.google.android.gms.common.api.GoogleApiClient
import org.json.JSONException
import org.json.JSONObject

class SignInFragment : BaseFragment(), GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    private lateinit var signin_pb: ProgressBar
    lateinit var innerJSONObject: JSONObject
    private lateinit var popupWindow: PopupWindow

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    private var mFbEmail: String = ""
    private lateinit var google_email: String

    private lateinit var rootView: View

    // all responses are consumed in this method
    private fun consumeResponse(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(signin_pb)
            }

            ResponseStatus.SUCCESS -> {

                dismissProgressbar(signin_pb)
                when ("${asyncResponse.successTag}") {
                    "signIn" -> {
                        dismissProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"


                        try {
                            val mainObject = JSONObject(bodyString)

                            if (mainObject.optBoolean("success")) {

                                val user = mainObject.optString("user")
                                val userObject = JSONObject(user)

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
                                locuMotiveSharedPrefrences?.role = userObject.optString("role")
                                locuMotiveSharedPrefrences?.job_role =
                                    userObject.optString("job_role")
                                locuMotiveSharedPrefrences?.storeUserId =
                                    userObject.optInt("user_id")
                                locuMotiveSharedPrefrences?.storeId = userObject.optInt("id")
                                locuMotiveSharedPrefrences?.promo_code =
                                    userObject.optString("promo_code")
                                locuMotiveSharedPrefrences!!.setOn_OFF_Locum(
                                    userObject.optBoolean("is_notification_on")
                                )
                                locuMotiveSharedPrefrences!!.setOn_OFF_Store(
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
                                    ) == 2
                                ) {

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
                                if (context != null) {
                                    showGetInDialog(
                                        "Alert !!",
                                        mainObject.optString("msg"),
                                        context!!
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "signInViaFB" -> {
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
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Locum(
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Store(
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
                                        if (innerJSONObject.optString("store_name") != null) {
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
                                        val skipTv = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        skipTv.setOnClickListener { v ->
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
                                        titleTv.setText("Add Your Number")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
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
                    "signInViaFB_check" -> {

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
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Locum(
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Store(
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
                                        if (innerJSONObject.optString("store_name") != null) {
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
                                        val skipTv = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        skipTv.setOnClickListener { v ->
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
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Locum(
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Store(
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
                                        if (innerJSONObject.optString("store_name") != null) {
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
                                        val skipTv = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        skipTv.setOnClickListener { v ->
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
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Locum(
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Store(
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
                                        if (innerJSONObject.optString("store_name") != null) {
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
                                        val skipTv = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        skipTv.setOnClickListener { v ->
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
                                    message(context!!, mainObject.optString("msg"))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "signInViaGoogle_check" -> {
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
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Locum(
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Store(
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
                                        if (innerJSONObject.optString("store_name") != null) {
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
                                        val skipTv = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        skipTv.setOnClickListener { v ->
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
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Locum(
                                        innerJSONObject.optBoolean("is_notification_on")
                                    )
                                    locuMotiveSharedPrefrences!!.setOn_OFF_Store(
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
                                        if (innerJSONObject.optString("store_name") != null) {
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
                                        val skipTv = customView.findViewById<View>(R.id.btnSetPhoneNumber) as Button
                                        val editText = customView.findViewById<View>(R.id.editText) as EditText

                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                                        backImg.setOnClickListener { v -> popupWindow.dismiss() }
                                        skipTv.setOnClickListener { v ->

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
                                    message(context!!, getString(R.string.Email_Msg))
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(signin_pb)
                        }
                    }
                    "resend_email" -> {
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
                        showProgressbar(signin_pb)
                        val model = asyncResponse.result!!

                        val bodyString = "${model.body()}"
                        try {
                            val mainObject = JSONObject(bodyString)

                            if (mainObject.optBoolean("success")) {
                                dismissProgressbar(signin_pb)

                                //check Sign In Via Fb
                                signInViaFB2()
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
            ResponseStatus.ERROR -> {
                dismissProgressbar(signin_pb)
                if ("${asyncResponse.error}".contains("$")) {
                    val errString = asyncResponse.error!!.message!!.toString().split("$")
                    val codeString = errString[0]
                    val msgString = errString[1]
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

    private fun checkFbSignInViaFb2() {
        mMainActivityViewModel.signInViaFB_check(
            mFbEmail, locuMotiveSharedPrefrences!!.firebaseDeviceToken,
            "Android"
        )
    }

    private fun checkGoogleSignIn2() {
        mMainActivityViewModel.signInViaGoogle_check(
            google_email,
            locuMotiveSharedPrefrences!!.firebaseDeviceToken, "Android"
        )
    }

    private fun withEmail_SignInViaFB2() {
        mMainActivityViewModel.signInViaFB_withEmail(
            mFbEmail, locuMotiveSharedPrefrences!!.firebaseDeviceToken,
            "Android"
        )
    }

    private fun withEmail_SignInViaGoogle2() {
        mMainActivityViewModel.signInViaGoogle_withEmail(
            google_email, locuMotiveSharedPrefrences!!.firebaseDeviceToken,
            "Android"
        )
    }

    private fun signInViaFB2() {
        mMainActivityViewModel.signInViaFB(
            mFbEmail,
            locuMotiveSharedPrefrences!!.firebaseDeviceToken, "Android"
        )
    }

    private fun signInViaGoogle2() {
        mMainActivityViewModel.signInViaGoogle(
            google_email,
            locuMotiveSharedPrefrences!!.firebaseDeviceToken, "Android"
        )
    }

}
