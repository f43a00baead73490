package app.com.locumotive.fragments

import android.view.View
import app.com.locumotive.R
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import com.google.android.gms.common.api.GoogleApiClient
import org.json.JSONException
import org.json.JSONObject

class SignInFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Must be assigned before checkFbSignInViaFb2 runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var innerJSONObject: JSONObject
    private lateinit var rootView: View

    // Copies the signed-in user's data into the shared preferences, then navigates by role.
    private fun checkFbSignInViaFb2() {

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
        // Store id and user id both come from "id". A missing key stores 0.
        locuMotiveSharedPrefrences?.setStoreId(innerJSONObject.optInt("id"))
        locuMotiveSharedPrefrences?.setPromo_code(innerJSONObject.optString("promo_code"))
        // Both toggles share the single is_notification_on flag. A missing key gives false.
        locuMotiveSharedPrefrences!!.setOn_OFF_Locum(innerJSONObject.optBoolean("is_notification_on"))
        locuMotiveSharedPrefrences!!.setOn_OFF_Store(innerJSONObject.optBoolean("is_notification_on"))
        locuMotiveSharedPrefrences?.setUserLoginStatus(true)
        locuMotiveSharedPrefrences?.setStoreName(innerJSONObject.optString("store_name"))
        locuMotiveSharedPrefrences?.setStoreAddress(innerJSONObject.optString("address"))

        if (Utility.isValidString(innerJSONObject.optString("image"))) {
            locuMotiveSharedPrefrences?.setSeekerProfileImg(innerJSONObject.optString("image"))
        }
        try {
            if (Utility.isValidString(innerJSONObject.optString("image"))) {

                // The "image" field is expected to hold JSON object text. Anything else throws
                // JSONException, caught below, so the store image stays unset while the raw seeker
                // image string saved above is kept.
                if (Utility.isValidString(JSONObject(innerJSONObject.optString("image")).optString("url"))) {
                    locuMotiveSharedPrefrences?.setStoreProfileImg(JSONObject(innerJSONObject.optString("image")).optString("url"))
                } else {
                    locuMotiveSharedPrefrences?.setStoreProfileImg(JSONObject(innerJSONObject.optString("image")).optString("url"))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // optInt reads "role" as a number, parsing numeric strings. A missing or non-numeric role
        // gives 0, which sends the user to the selection screen.
        if (innerJSONObject.optInt("role") == 0) {
            backStack(rootView, R.id_2.selectionFragment, R.id_2.action_signInFragment_to_selectionFragment)

        } else if (innerJSONObject.optInt("role") == 2) {

            // optString gives "" for a missing key and "null" for a JSON null, so either one leads
            // to the job role screen.
            if (innerJSONObject.optString("job_role").equals("") || innerJSONObject.optString("job_role").equals(null) || innerJSONObject.optString("job_role").equals("null")) {
                backStack(rootView, R.id_2.jobRoleFragment, R.id_2.action_signInFragment_to_jobRoleFragment)
            } else {
                backStack(rootView, R.id_2.bottomNavigationActivity, R.id_2.action_signInFragment_to_bottomNavigationActivity2)
                // Finishing this activity after the navigation keeps Back from returning to
                // sign-in.
                activity!!.finish()
            }
        } else if (innerJSONObject.optInt("role") == 3) {
            if (innerJSONObject.optString("store_name") != null) {
                backStack(rootView, R.id_2.storeBottomNavigationActivity, R.id_2.action_signInFragment_to_storeBottomNavigationActivity)
                activity!!.finish()
            } else {
                backStack(rootView, R.id_2.storeCreateAccountFragment, R.id_2.action_signInFragment_to_storeCreateAccountFragment)
            }
        }
    }

}
