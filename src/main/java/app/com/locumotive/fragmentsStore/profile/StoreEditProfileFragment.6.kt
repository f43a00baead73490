package app.com.locumotive.fragmentsStore.profile

import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.fragmentsStore.model.store_profesionalsModel
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StoreEditProfileFragment : BaseFragment(), View.OnClickListener, CallBack,
    Callback_Check_Selection, CallBack_List {

    private lateinit var rootView: View
    private lateinit var _pb: ProgressBar
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel

    private lateinit var _backImg: ImageView
    private lateinit var store_systemSp: TextView
    private lateinit var etClose: EditText
    private lateinit var etOpen: EditText
    private lateinit var StoreName: EditText
    private lateinit var StoreAboutUs: EditText
    private lateinit var Store_address: EditText
    private lateinit var StoreCounties: EditText
    private lateinit var StoreCity: EditText
    private lateinit var StorePostalCode: EditText
    private lateinit var store_account_profile: ImageView

    private lateinit var professionSP: TextView
    private var previousePostion: Int? = null
    private var previouseProfession: Int? = null

    private var skilllist: ArrayList<Int> = ArrayList()
    private var skillName_list: ArrayList<String> = ArrayList()
    private var systemList: ArrayList<SpinnerDataModel> = ArrayList()
    private var skillList: ArrayList<SpinnerDataModel> = ArrayList()
    private var testingTimeList: ArrayList<SpinnerDataModel> = ArrayList()
    private var spList: ArrayList<SpinnerDataModel> = ArrayList()

    private var countyCityPostalcodelist: ArrayList<String> = ArrayList()
    private var professtionMap: ArrayMap<String, JSONObject> = ArrayMap()

    private lateinit var address: String
    private var professionList: ArrayList<store_profesionalsModel> = ArrayList()

    lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var professonal_list: RecyclerView
    lateinit var adapter: ProfessionAdapter

    /* Handles every AsyncResponse according to its status and success tag */
    private fun setData(asyncResponse: AsyncResponse?) {
        // A null response throws here rather than being ignored. Every status below relies on
        // asyncResponse being non-null.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> showProgressbar(_pb)
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(_pb)
                // Each tag matches one request. A tag not listed here falls through with nothing
                // done, so the progress bar stays as the LOADING branch left it.
                when (asyncResponse.successTag.toString()) {
                    "store_EditProfile" -> {
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responsedata)
                            println(">>>>>>>>>>> store update " + jsonObject.toString())
                            // The edit response carries its text in "message", while the list
                            // responses read "msg".
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(_pb)
                                message(context!!, jsonObject.optString("message"))
                                // Any view inside the fragment resolves the same NavController.
                                // Popping returns to the previous screen only after a successful
                                // update.
                                Navigation.findNavController(_backImg).popBackStack()
                            } else {
                                dismissProgressbar(_pb)
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("message"),
                                    activity as StoreBottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                        dismissProgressbar(_pb)
                    }
                    "StoreProfile" -> {
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val object_ = JSONObject(responsedata)
                            println(">>>>>>>Editprofile>>> " + object_.toString())
                            if (object_.optBoolean("success")) {
                                // The "user" field is read as a string and parsed again. If it is
                                // missing, optString gives "", JSONObject("") throws, and the
                                // catch below leaves every field unfilled.
                                val storeData = JSONObject(object_.optString("user"))

                                StoreName.setText(storeData.optString("store_name"))
                                address = storeData.optString("address")
                                Store_address.setText(storeData.optString("address"))
                                StoreCounties.setText(storeData.optString("country"))
                                // Only non-empty country, city and post code values go into
                                // countyCityPostalcodelist, so a blank field adds no entry.
                                if (storeData.optString("country").isNotEmpty()) {
                                    countyCityPostalcodelist.add(storeData.optString("country"))
                                }
                                StoreCity.setText(storeData.optString("city"))
                                if (storeData.optString("city").isNotEmpty()) {
                                    countyCityPostalcodelist.add(storeData.optString("city"))
                                }
                                StorePostalCode.setText(storeData.optString("post_code"))
                                if (storeData.optString("post_code").isNotEmpty()) {
                                    countyCityPostalcodelist.add(storeData.optString("post_code"))
                                }
                                etOpen.setText(storeData.optString("open_time"))
                                etClose.setText(storeData.optString("close_time"))
                                store_systemSp.setText(storeData.optString("system"))

                                if (storeData.optString("address").length > 0) {

                                } else {

                                }

                                if (Utility.isValidString(storeData.optString("about_us"))) {
                                    StoreAboutUs.setText("" + storeData.optString("about_us"))
                                }

                                // Disk caching is turned off, so the image is fetched from the
                                // network on each load, while the in-memory cache is still used.
                                if (Utility.isValidString(storeData.optString("image"))) {

                                    Glide.with(context!!)
                                        .load("https://media.example/" + storeData.optString(
                                            "image"
                                        ))
                                        .apply(
                                            RequestOptions.circleCropTransform()
                                                .placeholder(
                                                    R.drawable.ic_user_n
                                                )
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .skipMemoryCache(false)
                                        )
                                        .into(store_account_profile)
                                }


                                // getJSONArray throws if "store_profesionals" is absent. The outer
                                // catch then skips building the list and the adapter. An empty
                                // array also skips the adapter setup.
                                val professions = storeData.getJSONArray("store_profesionals")
                                Log.e("proff", "" + professions)
                                if (professions.length() > 0) {
                                    dismissProgressbar(_pb)
                                    professionList.clear()
                                    for (i in 0 until professions.length()) {
                                        val data = professions.getJSONObject(i)
                                        var s = data.optString("type_of_staff_name")
                                        Log.e("professionname", s)



                                        // This builds the per-profession object kept in
                                        // professtionMap for the adapter. "about_us" is always
                                        // blank here, and skills are reduced to their skill_id
                                        // only.
                                        val jsonObject = JSONObject()
                                        jsonObject.put(
                                            "profession",
                                            data.optString("type_of_staff_name")
                                        )
                                        jsonObject.put(
                                            "type_of_staff_id",
                                            data.optInt("type_of_staff_id")
                                        )
                                        jsonObject.put(
                                            "weekend_rate",
                                            data.optString("weekend_rate")
                                        )
                                        jsonObject.put(
                                            "week_day_rate",
                                            data.optString("week_day_rate")
                                        )
                                        jsonObject.put(
                                            "about_us",
                                            ""
                                        )
                                        jsonObject.put("per_test", data.optBoolean("per_test"))
                                        jsonObject.put("field_test", data.optBoolean("field_test"))
                                        jsonObject.put("phoropter", data.optBoolean("phoropter"))
                                        jsonObject.put(
                                            "trail_frame",
                                            data.optBoolean("trail_frame")
                                        )
                                        jsonObject.put(
                                            "contact_lenses",
                                            data.optBoolean("contact_lenses")
                                        )
                                        jsonObject.put("parking", data.optBoolean("parking"))
                                        // Unlike the opt* reads, getString throws when
                                        // "testing_time" is missing. The JSONException ends the
                                        // whole loop, and no adapter is built for any profession.
                                        jsonObject.put(
                                            "testing_time",
                                            data.getString("testing_time")
                                        )

                                        // A missing or malformed "skill_name" is caught here only.
                                        // The profession is still added, just without
                                        // "store_skills_attributes".
                                        try {
                                            val jsonArraySkill =
                                                data.getJSONArray("skill_name")
                                            val arr1 = JSONArray()
                                            for (si in 0 until jsonArraySkill.length()) {
                                                val ob = JSONObject()
                                                ob.put(
                                                    "skill_id",
                                                    jsonArraySkill.getJSONObject(si)
                                                        .getString("skill_id")
                                                )
                                                arr1.put(ob)
                                            }
                                            jsonObject.put("store_skills_attributes", arr1)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        // The map is keyed by profession name. A second entry with
                                        // the same name replaces the first in the adapter's data,
                                        // while professionList keeps both.
                                        professtionMap.put(s, jsonObject)

                                        // getInt("id") throws when the id is absent, with the same
                                        // effect as a missing testing_time.
                                        professionList.add(
                                            store_profesionalsModel(
                                                data.getInt("id"),
                                                data.optInt("type_of_staff_id"),
                                                data.optString("weekend_rate"),
                                                data.optString("week_day_rate"),
                                                data.optString("testing_time"),
                                                false,
                                                data.optBoolean("per_test"),
                                                data.optBoolean("field_test"),
                                                data.optBoolean("phoropter"),
                                                data.optBoolean("trail_frame"),
                                                data.optBoolean("contact_lenses"),
                                                s,
                                                data.optString("skill_name")
                                            )
                                        )
                                    }

                                    // The adapter is built from professtionMap, not
                                    // professionList, so the cards follow the map's name keys and
                                    // their order.
                                    professonal_list =
                                        rootView!!.findViewById<RecyclerView>(R.id.professonal_list)
                                    // Professions scroll horizontally in a single row.
                                    linearLayoutManager = LinearLayoutManager(
                                        context,
                                        RecyclerView.HORIZONTAL,
                                        false
                                    )
                                    professonal_list.layoutManager = linearLayoutManager
                                    adapter = ProfessionAdapter(
                                        context!!,
                                        professtionMap,
                                        storeBottomNavigationViewModel!!.listenData
                                    )
                                    professonal_list.adapter = adapter

                                }
                                dismissProgressbar(_pb)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                    }
                    "getpostalCodeAndCityName" -> {
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responsedata)
                            try {
                                val results = jsonObject.getJSONArray("results")
                                var address_components: JSONArray
                                var types: JSONArray
                                // All three fields are cleared before parsing, so values from an
                                // earlier address do not survive a lookup that lacks them.
                                StoreCounties.setText("")
                                StorePostalCode.setText("")
                                StoreCity.setText("")
                                // With zero results the range is 0..-1 and the loop body never
                                // runs, leaving the three fields blank.
                                for (i in 0..results.length() - 1) {
                                    address_components =
                                        results.getJSONObject(i).getJSONArray("address_components")
                                    for (j in 0..address_components.length() - 1) {
                                        types =
                                            address_components.getJSONObject(j)
                                                .getJSONArray("types")
                                        // A component can list several types, and every result is
                                        // scanned. The last matching component across all results
                                        // decides the field's value.
                                        for (k in 0..types.length() - 1) {
                                            if (types.get(k).toString() == "postal_code") {
                                                val code =
                                                    address_components.getJSONObject(j)
                                                        .getString("long_name")
                                                // An empty long_name keeps the field blank and adds
                                                // nothing to countyCityPostalcodelist.
                                                if (code.isEmpty()) {
                                                    StorePostalCode.setText("")
                                                } else {
                                                    StorePostalCode.setText(code)
                                                    // Matches are appended every time. This method never
                                                    // clears countyCityPostalcodelist, so repeated
                                                    // lookups add duplicate entries.
                                                    countyCityPostalcodelist.add(code)
                                                }
                                            }
                                            if (types.get(k)
                                                    .toString() == "administrative_area_level_2"
                                            ) {
                                                val county =
                                                    address_components.getJSONObject(j)
                                                        .getString("long_name")
                                                if (county.isEmpty()) {
                                                    StoreCounties.setText("")
                                                } else {
                                                    StoreCounties.setText(county)
                                                    countyCityPostalcodelist.add(county)
                                                }
                                            }
                                            if (types.get(k).toString() == "postal_town") {
                                                val city =
                                                    address_components.getJSONObject(j)
                                                        .getString("long_name")
                                                if (city.isEmpty()) {
                                                    StoreCity.setText("")
                                                } else {
                                                    StoreCity.setText(city)
                                                    countyCityPostalcodelist.add(city)
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "SystemList" -> {
                        dismissProgressbar(_pb)
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responsedata)
                            dismissProgressbar(_pb)
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(_pb)
                                val jsonArray = jsonObject.getJSONArray("System")
                                // Each list is cleared only when the server returns at least one
                                // item. An empty array leaves the previous entries in place, and
                                // the same holds for the skill, testing time and job role lists.
                                if (jsonArray.length() > 0) {
                                    systemList.clear()
                                    for (i in 0..jsonArray.length() - 1) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        val data = jsonObject1.optString("name")
                                        // previousePostion stores the "id" of the system whose
                                        // name equals the text currently shown. If no name
                                        // matches, it keeps whatever value it had before.
                                        if (data == store_systemSp!!.text.toString()) {
                                            previousePostion = jsonObject1.getInt("id")
                                        }
                                        systemList.add(
                                            SpinnerDataModel(
                                                jsonObject1.getInt("id"),
                                                jsonObject1.optString("name")
                                            )
                                        )
                                    }
                                }
                            } else {
                                dismissProgressbar(_pb)
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    activity as StoreBottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                    }
                    "SkillList" -> {
                        dismissProgressbar(_pb)
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responsedata)
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(_pb)
                                val jsonArray = jsonObject.getJSONArray("skill")
                                if (jsonArray.length() > 0) {
                                    skillList.clear()
                                    // skilllist and skillName_list are emptied here but not
                                    // refilled in this handler.
                                    skilllist.clear()
                                    skillName_list.clear()
                                    for (i in 0..jsonArray.length() - 1) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        skillList.add(
                                            SpinnerDataModel(
                                                jsonObject1.getInt("id"),
                                                jsonObject1.optString("name")
                                            )
                                        )
                                    }
                                }
                                // Testing times are requested only after skills load successfully,
                                // so a failed skill request never triggers the TestingTimeList
                                // response.
                                storeBottomNavigationViewModel!!.jobTestingTimeList()
                            } else {
                                dismissProgressbar(_pb)
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    activity as StoreBottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                    }
                    "TestingTimeList" -> {
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responsedata)
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(_pb)
                                val jsonArray = jsonObject.getJSONArray("testing_time")
                                if (jsonArray.length() > 0) {
                                    testingTimeList.clear()
                                    for (i in 0..jsonArray.length() - 1) {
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
                                dismissProgressbar(_pb)
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    activity as StoreBottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                        dismissProgressbar(_pb)
                    }
                    "jobRoleList" -> {
                        dismissProgressbar(_pb)
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responsedata)
                            dismissProgressbar(_pb)
                            if (jsonObject.optBoolean("success")) {
                                val jsonArray = jsonObject.getJSONArray("job_role")
                                if (jsonArray.length() > 0) {
                                    spList.clear()
                                    for (i in 0..jsonArray.length() - 1) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        // Professions already added to the store are not offered again
                                        if (!professtionMap.containsKey(jsonObject1.optString("name"))) {
                                            spList.add(
                                                SpinnerDataModel(
                                                    jsonObject1.getInt("id"),
                                                    jsonObject1.optString("name")
                                                )
                                            )
                                        }
                                    }
                                }
                            } else {
                                dismissProgressbar(_pb)
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    activity as StoreBottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(_pb)
                        }
                        // The picker opens whatever the outcome above. After a failure or parse
                        // error it shows the spList left from the previous call.
                        context?.let {
                            CustomUI.normal_showDialog(
                                it,
                                professionSP,
                                spList,
                                object : CallBack_List {
                                    override fun ItemClicked(
                                        pos: Int,
                                        listItem_name: String,
                                        name: String
                                    ) {
                                        // The chosen position is kept and passed back into the
                                        // next normal_showDialog call for this picker.
                                        previouseProfession = pos
                                        itemclickedForProfession(pos, listItem_name, name)
                                    }
                                }, "professional", previouseProfession
                            )
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(_pb)
                // An error whose text contains "$" is treated as "code$message". For example,
                // "422$Invalid postcode" shows the title "Error Code: 422" and the body "Invalid
                // postcode". Text after a second "$" is dropped by taking only message[1].
                if (!asyncResponse.error.toString().contains("$")) {
                    context?.let {
                        showGetInDialog(
                            "ERROR !!",
                            asyncResponse.error!!.message.toString(),
                            it
                        )
                    }
                } else {
                    val message =
                        asyncResponse.error!!.message!!.toString().split("$")
                    val code = message[0]
                    val msg = message[1]
                    context?.let { showGetInDialog("Error Code: $code", msg, it) }
                }
            }
        }
    }


}
