package app.com.locumotive.fragmentsStore

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.MainActivityViewModel
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

// Holds the handler that reacts to async responses for the store sign-up flow: loading and
// error states, and the parsing of each server reply (system, skill, job role, store account,
// testing time and postal-code lookups).
class StoreCreateAccountFragment : BaseFragment(), View.OnClickListener, CallBack,
    Callback_Check_Selection, CallBack_List {

    private lateinit var _pb: ProgressBar
    private lateinit var llDone_create_acc: LinearLayout
    private lateinit var StoreCounties: EditText
    private lateinit var StoreCity: EditText
    private lateinit var StorePostalCode: EditText
    private lateinit var viewModel: MainActivityViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Stays 0 until a referral check succeeds, then holds the id of the matched referral.
     */
    private var mreferral: Int = 0
    private lateinit var sdialog: Dialog
    private var mLocationSaved: String = ""

    private var spList: ArrayList<SpinnerDataModel> = ArrayList()
    private var skilllist: ArrayList<Int> = ArrayList()
    private var skillName_list: ArrayList<String> = ArrayList()
    private var systemList: ArrayList<SpinnerDataModel> = ArrayList()
    private var skillList: ArrayList<SpinnerDataModel> = ArrayList()
    private var testingTimeList: ArrayList<SpinnerDataModel> = ArrayList()
    /**
     * Collects every non-empty postal code, county and city from each lookup. Nothing in this
     * handler clears it, so values from earlier lookups stay in it.
     */
    private var countyCityPostalcodelist: ArrayList<String> = ArrayList()
    /**
     * Single entry point for every async reply on this screen. The response must not be null, and
     * the status picks the branch: spinner on, parse, or error dialog.
     */
    private fun responseData(it: AsyncResponse?) {
        when (it!!.responseStatus) {


            ResponseStatus.LOADING -> {
                showProgressbar(_pb)
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(_pb)
                // Replies are told apart only by their tag string. A tag not listed here gets the
                // spinner dismissed and nothing else.
                when (it.successTag.toString()) {
                    "referral_check" -> {
                        // This branch has no try, so a body that is not valid JSON throws out of
                        // the handler.
                        val response = it.result!!.body().toString()
                        val jsonObject = JSONObject(response)
                        if (jsonObject.optBoolean("success")) {
                            mreferral = jsonObject.getJSONObject("referral").getInt("id")
                            val description =
                                jsonObject.getJSONObject("referral").getString("description")
                            showrefral_congrate_dialog(description)
                            // The congratulations dialog is shown first, and then the referral
                            // entry dialog is closed.
                            sdialog.dismiss()
                        } else {
                            // On failure the server's "msg" is shown and mreferral keeps its old
                            // value.
                            message(context!!, jsonObject.getString("msg"))
                        }
                    }
                    "jobRoleList" -> { //jobRoleList
                        dismissProgressbar(_pb)
                        val response = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(response)
                            val msg = jsonObject.optString("msg")
                            if (jsonObject.optBoolean("success")) {
                                val jsonArray = jsonObject.getJSONArray("job_role")
                                // The old entries are cleared only when the new array has items.
                                // An empty array leaves the previous list as it was.
                                if (jsonArray.length() > 0) {
                                    spList.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        spList.add(
                                            SpinnerDataModel(
                                                jsonObject1.getInt("id"),
                                                jsonObject1.optString("name")
                                            )
                                        )
                                    }
                                }
                            } else {
                                // Failure replies show the server "msg". The host must be a
                                // MainActivity for this cast to work.
                                showGetInDialog("ERROR !!", msg, activity as MainActivity)
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                    }
                    "SystemList" -> {
                        dismissProgressbar(_pb)
                        val response = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(response)
                            val msg = jsonObject.optString("msg")

                            if (jsonObject.optBoolean("success")) {
                                val jsonArray = jsonObject.getJSONArray("System")
                                if (jsonArray.length() > 0) {
                                    systemList.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        systemList.add(
                                            SpinnerDataModel(
                                                jsonObject1.getInt("id"),
                                                jsonObject1.optString("name")
                                            )
                                        )
                                    }
                                }

                                // A successful system list then requests the job-role list, so the
                                // two always load in that order.
                                viewModel.jobRoleList()

                            } else {
                                showGetInDialog("ERROR !!", msg, activity as MainActivity)
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                    }
                    "SkillList" -> {
                        dismissProgressbar(_pb)
                        val response = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(response)
                            val msg = jsonObject.optString("msg")

                            if (jsonObject.optBoolean("success")) {
                                val jsonArray = jsonObject.getJSONArray("skill")
                                if (jsonArray.length() > 0) {
                                    skillList.clear()
                                    // The selected skill ids and names are reset together with the
                                    // skill options, so no selection from an old list survives.
                                    skilllist.clear()
                                    skillName_list.clear()

                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        skillList.add(
                                            SpinnerDataModel(
                                                jsonObject1.getInt("id"),
                                                jsonObject1.optString("name")
                                            )
                                        )
                                    }
                                }

                                // A successful skill list then requests the testing-time list, in
                                // that order.
                                viewModel.jobTestingTimeList()

                            } else {
                                showGetInDialog("ERROR !!", msg, activity as MainActivity)
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                    }
                    "TestingTimeList" -> {

                        val response = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(response)
                            val msg = jsonObject.optString("msg")

                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(_pb)
                                val jsonArray = jsonObject.getJSONArray("testing_time")
                                if (jsonArray.length() > 0) {
                                    testingTimeList.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        testingTimeList.add(
                                            SpinnerDataModel(
                                                jsonObject1.getInt("id"),
                                                jsonObject1.optString("time")
                                            )
                                        )
                                    }
                                }


                            } else {
                                showGetInDialog("ERROR !!", msg, activity as MainActivity)
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                        // Dismissed again here so the spinner is gone on every path: success,
                        // failure and parse error.
                        dismissProgressbar(_pb)
                    }

                    "Store_Account" -> {
                        val response = it.result!!.body().toString()
                        // Prints the whole reply body, including the user fields that are stored
                        // below.
                        println(">>>>>>>>>>> store response $response")
                        try {
                            val jsonObject = JSONObject(response)

                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(_pb)
                                // Read as text and parsed again. For a nested object, optString
                                // returns its JSON text, so this works for both an object and a
                                // JSON string. A missing "user" gives "", which throws and lands
                                // in the catch below.
                                val user = jsonObject.optString("user")
                                val userJson = JSONObject(user)
                                // A user whose role is anything other than 3 but who already has a
                                // store name stops here. The message is shown and nothing is
                                // stored, so no session is saved and the screen stays open.
                                if (userJson.optInt("role") != 3 && !userJson.optString("store_name")
                                        .isNullOrBlank()
                                ) {
                                    context?.let {
                                        message(
                                            it,
                                            jsonObject.optString("message")
                                        )
                                    }
                                    dismissProgressbar(_pb)
                                    return
                                }

                                // The preferences must be set by now. A null here throws before
                                // any field is saved, while the calls below just skip on null.
                                locuMotiveSharedPrefrences!!.setOn_OFF_Store(
                                    userJson.optBoolean(
                                        "is_notification_on"
                                    )
                                )

                                locuMotiveSharedPrefrences?.setStoreId(userJson.optInt("id"))
                                locuMotiveSharedPrefrences?.setStoreUserId(userJson.optInt("user_id"))
                                locuMotiveSharedPrefrences?.setAuthToken(userJson.optString("auth_token"))
                                locuMotiveSharedPrefrences?.setDeviceToken(userJson.optString("device_token"))
                                locuMotiveSharedPrefrences?.setStoreAddress(userJson.optString("address"))
                                locuMotiveSharedPrefrences?.setCountry(userJson.optString("country"))
                                locuMotiveSharedPrefrences?.setCity(userJson.optString("city"))
                                // Stored as text, although it is compared as a number above.
                                locuMotiveSharedPrefrences?.setRole(userJson.optString("role"))
                                locuMotiveSharedPrefrences?.setEmailId(userJson.optString("email"))
                                locuMotiveSharedPrefrences?.setStoreName(userJson.optString("store_name"))
                                locuMotiveSharedPrefrences?.setPromo_code(userJson.optString("promo_code"))

                                try {
                                    // "image" is itself JSON text holding a "url". It is parsed in
                                    // its own try, so a bad image value only skips the profile
                                    // picture and does not stop the login.
                                    if (Utility.isValidString(userJson.optString("image"))) {
                                        if (Utility.isValidString(
                                                JSONObject(
                                                    userJson.optString("image")
                                                ).optString("url")
                                            )
                                        ) {
                                            locuMotiveSharedPrefrences?.setStoreProfileImg(
                                                JSONObject(
                                                    userJson.optString(
                                                        "image"
                                                    )
                                                ).optString("url")
                                            )
                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                context?.let {
                                    message(
                                        it,
                                        jsonObject.optString("message")
                                    )
                                }

                                // Marked as logged in only after every field above is stored, and
                                // before navigating away.
                                locuMotiveSharedPrefrences?.setUserLoginStatus(true)

                                backStack(
                                    llDone_create_acc,
                                    R.id.storeBottomNavigationActivity,
                                    R.id.action_storeCreateAccountFragment_to_storeBottomNavigationActivity
                                )
                                // Finishing the host activity means Back from the store screens
                                // does not come back to sign-up.
                                activity!!.finish()

                            } else {
                                dismissProgressbar(_pb)
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("message"),
                                    activity as MainActivity
                                )
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                        // Reached on every path except the early return above, which dismisses the
                        // spinner itself.
                        dismissProgressbar(_pb)
                    }

                    "getpostalCodeAndCityName" -> {

                        val response = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(response)
                            try {
                                // Walks results, then address_components, then types. Every
                                // matching component overwrites its field, so the last match
                                // across all results is what stays on screen.
                                val resultareryObj = jsonObject.getJSONArray("results")
                                for (i in 0 until resultareryObj.length()) {
                                    val addressComponentsObj =
                                        resultareryObj.getJSONObject(i).getJSONArray("address_components")
                                    for (j in 0 until addressComponentsObj.length()) {
                                        val addressTypesobj =
                                            addressComponentsObj.getJSONObject(j).getJSONArray("types")
                                        for (k in 0 until addressTypesobj.length()) {
                                            if (addressTypesobj[k].toString() == "postal_code") {
                                                val pincode =
                                                    addressComponentsObj?.getJSONObject(j)
                                                        ?.getString("long_name")
                                                // getString throws when "long_name" is missing, so
                                                // this only catches an empty value. An empty value
                                                // clears the field and is not added to the list.
                                                if (pincode.isNullOrEmpty()) {
                                                    StorePostalCode.setText("")
                                                } else {
                                                    StorePostalCode.setText(pincode)
                                                    countyCityPostalcodelist.add(pincode)
                                                }
                                            }
                                            if (addressTypesobj[k].toString()
                                                    .equals("administrative_area_level_2")
                                            ) {
                                                val county =
                                                    addressComponentsObj?.getJSONObject(j)
                                                        ?.getString("long_name")
                                                if (county.isNullOrEmpty()) {
                                                    StoreCounties.setText("")
                                                } else {
                                                    StoreCounties.setText(county)
                                                    countyCityPostalcodelist.add(county)
                                                }
                                            }

                                            if (addressTypesobj[k].toString()
                                                    .equals("postal_town")
                                            ) {
                                                val city =
                                                    addressComponentsObj?.getJSONObject(j)
                                                        ?.getString("long_name")
                                                if (city.isNullOrEmpty()) {
                                                    StoreCity.setText("")
                                                } else {
                                                    StoreCity.setText(city)
                                                    countyCityPostalcodelist.add(city)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Runs only when the whole walk finished without an exception,
                                // using the collected values and the saved location text.
                                removeWords(countyCityPostalcodelist, mLocationSaved)
                            } catch (j: Exception) {
                                j.printStackTrace()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(_pb)
                // An error message in the form "code$text" is split into a title and a body. For
                // example, "12$Try again" gives the title "Error Code: 12" and the body "Try
                // again". Parts after a second "$" are dropped.
                if (it.error.toString().contains("$")) {
                    val (code, msg) = it.error!!.message!!.toString().split("$")
                    context?.let { it1 ->
                        showGetInDialog(
                            "Error Code: $code",
                            msg, it1
                        )
                    }
                } else {
                    // Without a "$", the whole message is shown under a generic title.
                    context?.let { it1 -> showGetInDialog("ERROR !!", it.error!!.message.toString(), it1) }
                }
            }
        }
    }

}
