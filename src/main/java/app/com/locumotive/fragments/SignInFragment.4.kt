package app.com.locumotive.fragments

import android.view.View
import app.com.locumotive.R
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import com.google.android.gms.common.api.GoogleApiClient
import org.json.JSONException
import org.json.JSONObject

class SignInFragment : BaseFragment(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private lateinit var rootView: View
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * This must be assigned before withEmail_SignInViaGoogle2 runs. Otherwise lateinit access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var innerJSONObject: JSONObject


        /**
         * Copies the signed-in user's details from the JSON response into the shared
         * preferences and then opens the screen that matches the user's role.
         */
        private fun withEmail_SignInViaGoogle2() {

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
            // User id and store id are both taken from the same "id" field.
            locuMotiveSharedPrefrences?.setStoreId(innerJSONObject.optInt("id"))
            locuMotiveSharedPrefrences?.setPromo_code(innerJSONObject.optString("promo_code"))
            // Both the locum and store notification switches start from the single
            // "is_notification_on" flag.
            locuMotiveSharedPrefrences!!.setOn_OFF_Locum(innerJSONObject.optBoolean("is_notification_on"))
            locuMotiveSharedPrefrences!!.setOn_OFF_Store(innerJSONObject.optBoolean("is_notification_on"))
            locuMotiveSharedPrefrences?.setUserLoginStatus(true)
            locuMotiveSharedPrefrences?.setStoreName(innerJSONObject.optString("store_name"))
            locuMotiveSharedPrefrences?.setStoreAddress(innerJSONObject.optString("address"))
            // The raw "image" string is stored unparsed here. The store image below reads its
            // "url" field instead.
            if (Utility.isValidString(innerJSONObject.optString("image")))
                locuMotiveSharedPrefrences?.setSeekerProfileImg(innerJSONObject.optString("image"))

            // The JSONObject constructor throws JSONException when "image" is not a JSON object.
            // The catch leaves the store image unset and lets navigation below still run.
            try {
                if (Utility.isValidString(innerJSONObject.optString("image"))) {
                    if (Utility.isValidString(
                            JSONObject(innerJSONObject.optString("image")).optString("url")
                        )
                    ) {
                        locuMotiveSharedPrefrences?.setStoreProfileImg(
                            JSONObject(innerJSONObject.optString("image")).optString(
                                "url"
                            )
                        )
                    } else {
                        locuMotiveSharedPrefrences?.setStoreProfileImg(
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
                if (innerJSONObject.optString("store_name")?.equals(null) != null) {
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
        }

    }
