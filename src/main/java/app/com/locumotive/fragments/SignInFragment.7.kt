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
    lateinit var innerJSONObject: JSONObject

    // Copies the signed-in user's details from the server response into the shared preferences,
    // then routes the user to the next screen according to their role.
    private fun withEmail_SignInViaFB2() {

        //save user id
        locuMotiveSharedPrefrences?.userId = innerJSONObject.optInt("id")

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

        locuMotiveSharedPrefrences?.setStoreId(innerJSONObject.optInt("id"))

        locuMotiveSharedPrefrences?.setPromo_code(innerJSONObject.optString("promo_code"))
        // The locum and store switches both take the same is_notification_on value. A missing key
        // reads as false.
        locuMotiveSharedPrefrences!!.setOn_OFF_Locum(
            innerJSONObject.optBoolean(
                "is_notification_on"
            )
        )

         locuMotiveSharedPrefrences!!.setOn_OFF_Store(
             innerJSONObject.optBoolean(
                 "is_notification_on"
             )
         )

            locuMotiveSharedPrefrences?.setUserLoginStatus(true)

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
                if (innerJSONObject.optString("store_name") != null) {
                    backStack(rootView, R.id.storeBottomNavigationActivity, R.id.action_signInFragment_to_storeBottomNavigationActivity)
                    activity!!.finish()
                } else {
                    backStack(rootView, R.id.storeCreateAccountFragment, R.id.action_signInFragment_to_storeCreateAccountFragment)
                }
            }

    }


}
