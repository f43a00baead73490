package app.com.locumotive.fragments

import android.view.View
import app.com.locumotive.R
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import com.google.android.gms.common.api.GoogleApiClient
import org.json.JSONException
import org.json.JSONObject

class SignInFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Must be assigned before signInViaFB2 runs; reading an unset lateinit throws
     * UninitializedPropertyAccessException. rootView has the same rule.
     */
    lateinit var innerJSONObject : JSONObject
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    /**
     * Codes compared with the "role" field; any other value, such as 1, stores the details but
     * navigates nowhere.
     */
    private val locumRole = 0 //0 for locum
    private val jobSeekerRole = 2 //2 for job_seeker
    private val storeRole = 3 //3 for store

    private lateinit var rootView: View

    // Copies the signed-in user's details into the shared preferences, then picks the next screen from the role.
    private fun signInViaFB2() {

        locuMotiveSharedPrefrences?.setUserId(innerJSONObject.optInt("id"))
        locuMotiveSharedPrefrences?.setEmailId(innerJSONObject.optString("email"))
        locuMotiveSharedPrefrences?.setFirstName(innerJSONObject.optString("user_name"))
        locuMotiveSharedPrefrences?.setLastName(innerJSONObject.optString("last_name"))
        locuMotiveSharedPrefrences?.setUserPhoneno(innerJSONObject.optString("contact_no"))
        locuMotiveSharedPrefrences?.setCountry_Code(innerJSONObject.optString("country_code"))
        locuMotiveSharedPrefrences?.setCountry(innerJSONObject.optString("country"))
        locuMotiveSharedPrefrences?.setCity(innerJSONObject.optString("city"))
        locuMotiveSharedPrefrences?.setAuthToken(innerJSONObject.optString("auth_token"))
        locuMotiveSharedPrefrences?.setRole(innerJSONObject.optString("role"))
        locuMotiveSharedPrefrences?.setJob_role(innerJSONObject.optString("job_role"))
        locuMotiveSharedPrefrences?.setStoreUserId(innerJSONObject.optInt("user_id"))
        // The same "id" field fills both the user id and the store id.
        locuMotiveSharedPrefrences?.setStoreId(innerJSONObject.optInt("id"))
        locuMotiveSharedPrefrences?.setPromo_code(innerJSONObject.optString("promo_code"))
        // One "is_notification_on" flag sets both the locum and the store switch.
        locuMotiveSharedPrefrences!!.setOn_OFF_Locum(innerJSONObject.optBoolean("is_notification_on"))
        locuMotiveSharedPrefrences!!.setOn_OFF_Store(innerJSONObject.optBoolean("is_notification_on"))
        locuMotiveSharedPrefrences?.setUserLoginStatus(true)
        locuMotiveSharedPrefrences?.setStoreName(innerJSONObject.optString("store_name"))
        locuMotiveSharedPrefrences?.setStoreAddress(innerJSONObject.optString("address"))

        if (Utility.isValidString(innerJSONObject.optString("image"))) {
            locuMotiveSharedPrefrences?.setSeekerProfileImg(innerJSONObject.optString("image"))
        }

        // Parses "image" as JSON text: for {"url":"a.png"} the store image becomes "a.png", while
        // the seeker image above keeps the whole string. Plain text throws JSONException, leaving
        // the store image unchanged.
        try {
            if (Utility.isValidString(innerJSONObject.optString("image"))) {

                if (Utility.isValidString(JSONObject(innerJSONObject.optString("image")).optString("url"))) {
                    locuMotiveSharedPrefrences?.setStoreProfileImg(JSONObject(innerJSONObject.optString("image")).optString("url"))
                } else
                    locuMotiveSharedPrefrences?.setStoreProfileImg(JSONObject(innerJSONObject.optString("image")).optString("url"))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // optInt gives 0 for a missing or non-numeric role, so such a user takes the locum branch.
        if (innerJSONObject.optInt("role") == locumRole) {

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

            if (innerJSONObject.optString("store_name") != null) {
                backStack(rootView,R.id.storeBottomNavigationActivity,R.id.action_signInFragment_to_storeBottomNavigationActivity)
                activity!!.finish()
            } else {
                backStack(rootView,R.id.storeCreateAccountFragment,R.id.action_signInFragment_to_storeCreateAccountFragment)
            }
        }
    }
}
