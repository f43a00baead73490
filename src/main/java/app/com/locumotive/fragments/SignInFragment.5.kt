package app.com.locumotive.fragments

import android.view.View
import app.com.locumotive.R
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import com.google.android.gms.common.api.GoogleApiClient
import org.json.JSONException
import org.json.JSONObject

class SignInFragment : BaseFragment(), View.OnClickListener,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * Must be assigned before signInViaGoogle2 runs; reading an unset lateinit throws
     * UninitializedPropertyAccessException, and the same holds for rootView.
     */
    lateinit var innerJSONObject: JSONObject
    private lateinit var rootView: View
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    // Stores the signed-in user's details in the shared preferences and then opens the screen
    // that matches the user's role.
    private fun signInViaGoogle2(): Unit {
        // The same "id" field is stored here and again as the store id below, while "user_id"
        // becomes the store user id.
        locuMotiveSharedPrefrences?.setUserId(innerJSONObject.optInt("id"));

        locuMotiveSharedPrefrences?.setEmailId(innerJSONObject.optString("email"));

        locuMotiveSharedPrefrences?.setFirstName(innerJSONObject.optString("user_name"));

        locuMotiveSharedPrefrences?.setLastName(innerJSONObject.optString("last_name"));

        locuMotiveSharedPrefrences?.setUserPhoneno(innerJSONObject.optString("contact_no"));

        locuMotiveSharedPrefrences?.setCountry_Code(innerJSONObject.optString("country_code"));

        locuMotiveSharedPrefrences?.setCountry(innerJSONObject.optString("country"));

        locuMotiveSharedPrefrences?.setCity(innerJSONObject.optString("city"));

        locuMotiveSharedPrefrences?.setAuthToken(innerJSONObject.optString("auth_token"));

        locuMotiveSharedPrefrences?.setRole(innerJSONObject.optString("role"));

        locuMotiveSharedPrefrences?.setJob_role(innerJSONObject.optString("job_role"));

        locuMotiveSharedPrefrences?.setStoreUserId(innerJSONObject.optInt("user_id"));

        locuMotiveSharedPrefrences?.setStoreId(innerJSONObject.optInt("id"));

        locuMotiveSharedPrefrences?.setPromo_code(innerJSONObject.optString("promo_code"));

        // Both notification flags come from the one "is_notification_on" field; the !! throws if
        // the preferences object is null.
        locuMotiveSharedPrefrences!!.setOn_OFF_Locum(innerJSONObject.optBoolean("is_notification_on"));

        locuMotiveSharedPrefrences!!.setOn_OFF_Store(innerJSONObject.optBoolean("is_notification_on"));

        locuMotiveSharedPrefrences?.setUserLoginStatus(true);

        locuMotiveSharedPrefrences?.setStoreName(innerJSONObject.optString("store_name"));

        locuMotiveSharedPrefrences?.setStoreAddress(innerJSONObject.optString("address"));

        // The raw "image" text is kept as the seeker image.
        if (Utility.isValidString(innerJSONObject.optString("image"))) {
            locuMotiveSharedPrefrences?.setSeekerProfileImg(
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
                    locuMotiveSharedPrefrences?.setStoreProfileImg(
                        JSONObject(
                            innerJSONObject.optString(
                                "image"
                            )
                        ).optString("url")
                    )
                else
                    locuMotiveSharedPrefrences?.setStoreProfileImg(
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

                backStack(rootView,R.id.bottomNavigationActivity, R.id.action_signInFragment_to_bottomNavigationActivity2)

                // Finishing the host activity keeps Back from returning to sign-in.
                activity!!.finish()
            } else {

                backStack(rootView,R.id.jobRoleFragment, R.id.action_signInFragment_to_jobRoleFragment)
            }
        } else if (innerJSONObject.optInt("role") == 3) {
            if (innerJSONObject.optString("store_name") != null) {

                backStack(rootView,R.id.storeBottomNavigationActivity, R.id.action_signInFragment_to_storeBottomNavigationActivity)
                activity!!.finish()
            } else {

                backStack(rootView,R.id.storeCreateAccountFragment, R.id.action_signInFragment_to_storeCreateAccountFragment)
            }
        }
    }
}
