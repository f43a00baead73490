package app.com.locumotive.fragments

import android.view.View
import app.com.locumotive.R
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import com.google.android.gms.common.api.GoogleApiClient
import org.json.JSONException
import org.json.JSONObject

// Sign-in screen: stores the signed-in user's details from the server response into shared
// preferences, then routes the user to the screen that matches their role.
class SignInFragment : BaseFragment(),
    View.OnClickListener,
    GoogleApiClient.OnConnectionFailedListener {
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    lateinit var innerJSONObject : JSONObject
    private lateinit var rootView: View

    /**
     * Needs innerJSONObject and rootView set first, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private fun checkGoogleSignIn2() {

        // userId and storeId both come from "id"; a missing key stores 0.
        locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")!!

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
        locuMotiveSharedPrefrences?.storeUserId = innerJSONObject.optInt("user_id")!!
        locuMotiveSharedPrefrences?.storeId = innerJSONObject.optInt("id")!!
        locuMotiveSharedPrefrences?.promo_code = innerJSONObject.optString("promo_code").toString()
        // Both notification toggles take the same "is_notification_on" value, and a missing key
        // gives false.
        locuMotiveSharedPrefrences!!.on_OFF_Locum =
            innerJSONObject.optBoolean("is_notification_on")!!
        locuMotiveSharedPrefrences!!.on_OFF_Store =
            innerJSONObject.optBoolean("is_notification_on")!!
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
            if (innerJSONObject.optString("store_name") != null) {
                backStack(rootView, R.id.storeBottomNavigationActivity,
                    R.id.action_signInFragment_to_storeBottomNavigationActivity)
                activity!!.finish()
            } else {
                backStack(rootView, R.id.storeCreateAccountFragment, R.id.action_signInFragment_to_storeCreateAccountFragment)
            }
        }
    }
}
