package app.com.locumotive.fragmentsStore.profile

import android.Manifest
import android.os.Build
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONObject

class StoreEditProfileFragment : BaseFragment(), View.OnClickListener, CallBack,Callback_Check_Selection,CallBack_List {

    private lateinit var _backImg: ImageView

    private lateinit var professionSP: TextView
    private lateinit var skillTv: TextView
    private var itemPosition: Int? = null

    private lateinit var Store_weekdayRate: EditText
    private lateinit var Store_weekendRate: EditText
    private lateinit var Store_preferredtSp: TextView

    private lateinit var StoreName: EditText
    private lateinit var Store_address: EditText
    private lateinit var StoreCounties: EditText
    private lateinit var StoreCity: EditText
    private lateinit var StorePostalCode: EditText
    private lateinit var StoreAboutUs: EditText
    private lateinit var store_systemSp: TextView

    private lateinit var etOpen: EditText
    private lateinit var etClose: EditText

    private var previousePostion:Int? = null

    private lateinit var store_ContactLensesTv:TextView
    private lateinit var store_RlProfile_Pic: RelativeLayout


    private lateinit var parkingImg: ImageView
    private lateinit var testFieldImg: ImageView
    private lateinit var phoropterImg: ImageView
    private lateinit var preTestImg: ImageView
    private lateinit var trailFramImg: ImageView
    private lateinit var contactlenceImg: ImageView
    private lateinit var store_parkingTv:TextView
    private lateinit var store_fieldTestTv:TextView
    private lateinit var store_phoropterTv:TextView
    private lateinit var store_preTestTv:TextView
    private lateinit var store_trailFrameTv:TextView
    private lateinit var storeBottomNavigationViewModel:StoreBottomNavigationViewModel
    private  var system_id:Int? = null
    private  var professional_id:Int? = null
    private lateinit var llOpeningTime:LinearLayout
    private lateinit var llcloseTime:LinearLayout
    private lateinit var llparking:LinearLayout
    private lateinit var llfieldTest:LinearLayout
    private lateinit var llphoropter:LinearLayout
    private lateinit var llpreTest:LinearLayout
    private lateinit var lltrailFram:LinearLayout
    private lateinit var llcontactlence:LinearLayout
    private lateinit var llskill:LinearLayout
    private lateinit var lltestingTime:LinearLayout
    private lateinit var llNext_store_create_acc:LinearLayout
    private lateinit var llDone_create_acc:LinearLayout
    private lateinit var lladd_another_profession:LinearLayout
    private lateinit var llp_store:LinearLayoutCompat
    /**
     * This is a 1-based position in testingTimeList. -1 means it was cleared after an add, and
     * null means it was never chosen.
     */
    private var testing_time_id:Int? = null
    private  var mLocationSaved: String?= null
    private var previouseTestingTime:Int? = null

    private var  address:String? =null

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    private lateinit var llweekdays:LinearLayout
    /**
     * The profession options. An entry is removed once that profession has been added (API 24 and
     * up).
     */
    private var spList:ArrayList<SpinnerDataModel> = ArrayList()
    /**
     * Entries are appended on every add and done tap. The request built at done reads from
     * professtionMap and obj2, not from this array.
     */
    private var jasonArray:JSONArray = JSONArray()
    private var Skill_jasonArray:JSONArray = JSONArray()
    private var innerJSONObject:JSONObject = JSONObject()
    private var innerMainJSONObject:JSONObject = JSONObject()


    private var systemList:ArrayList<SpinnerDataModel> = ArrayList()
    private var skillList:ArrayList<SpinnerDataModel> = ArrayList()

    private var testingTimeList:ArrayList<SpinnerDataModel> = ArrayList()
    /**
     * The values are the stored profession objects, and they all become
     * store_profesionals_attributes at done.
     */
    private var professtionMap:ArrayMap<String, JSONObject> = ArrayMap()
    private var currentkey:String? = null
    private  var previouseProfession:Int? = null
    /**
     * Sent as "image" at done. It stays empty unless a picture path is set.
     */
    private var img_Src:String = ""

    /**
     * The facility flags stay null until toggled, and a null flag is left out of the JSON.
     */
    private  var parking:Boolean? = null
    private  var testfield:Boolean? = null
    private  var phoropter:Boolean? = null
    private  var preTest:Boolean? = null
    private  var trailfram:Boolean? = null
    private  var contact_lenses:Boolean? = null
    private lateinit var img_trailfram_uncheck : ImageView
    private lateinit var img_phoropter_uncheck : ImageView
    private lateinit var img_testfield_uncheck : ImageView
    private lateinit var img_preTest_uncheck : ImageView
    private lateinit var img_parking_uncheck : ImageView
    private lateinit var img_contact_lenses_uncheck : ImageView

    private lateinit var img_trailfram_check : ImageView
    private lateinit var img_phoropter_check : ImageView
    private lateinit var img_testfield_check : ImageView
    private lateinit var img_preTest_check : ImageView
    private lateinit var img_parking_check : ImageView
    private lateinit var img_contact_lenses_check : ImageView

    private  var addAnother:Boolean? = null
    /**
     * These are the selected skill ids, turned into store_skills_attributes. They are cleared
     * after each add.
     */
    private var skilllist:ArrayList<Int> = ArrayList()
    /**
     * The selected skill names, cleared together with skilllist after each add.
     */
    private var skillName_list:ArrayList<String> = ArrayList()

    /**
     * Each click is routed by comparing the view's identity with the fields below. The checks are
     * separate ifs, and a view matches at most one of them.
     */
    override fun onClick(pos: View?) {
        if (pos == _backImg) {
            showDialog("Alert","Do you want to save your changes?",context!!)
        }

        if (pos == llcloseTime!!) {
            // The picked time is written straight into etClose. The done path later only checks
            // that it is non-empty.
            context?.let { Utility.selectTime(it, etClose) }
        }
        if (pos == llOpeningTime!!) {
            context?.let { Utility.selectTime(it, etOpen) }
        }
        if (pos==store_RlProfile_Pic) {
            // Both CAMERA and READ_EXTERNAL_STORAGE are requested together.
            val rxPermissions = RxPermissions(activity as StoreBottomNavigationActivity)
            rxPermissions.request(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(open:Boolean) {
                        // RxPermissions emits true only when every requested permission was
                        // granted. A single denial leads to the settings prompt.
                        if (open) {
                            openDialog()

                        } else {
                            showPermissionDialog("Permissions !!", "Go to settings and enable permissions")

                        }
                    }
                })
        }
        if (pos==lladd_another_profession){
            // Empty text means no profession is chosen. Nothing below runs, so the form and lists
            // keep their current state.
            if (professionSP.text.toString()==""){
                Toast.makeText(context,"select profession first",Toast.LENGTH_LONG).show()
                return
            }else{
                innerJSONObject = JSONObject()
                val workshiftVal =  professtionMap[currentkey]
                // When currentkey has no entry in professtionMap, workshiftVal is null and the
                // equals test is false, so the add goes ahead.
                if (workshiftVal?.getString("profession").equals("Select professional")){
                    Toast.makeText(context,"select profession first",Toast.LENGTH_LONG).show()
                    return
                }
                // Icons, labels and check marks go back to the unselected look, so the next
                // profession starts with a blank facility row on screen.
                parkingImg!!.setImageResource(R.drawable.parking)
                store_parkingTv!!.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                testFieldImg!!.setImageResource(R.drawable.ic_fieldtest)
                store_fieldTestTv!!.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                phoropterImg!!.setImageResource(R.drawable.ic_phoropter)
                store_phoropterTv!!.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                preTestImg!!.setImageResource(R.drawable.pretest)
                store_preTestTv!!.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                trailFramImg!!.setImageResource(R.drawable.trailframe)
                store_trailFrameTv!!.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                contactlenceImg!!.setImageResource(R.drawable.contactlens)
                store_ContactLensesTv!!.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                img_parking_uncheck!!.setVisibility(View.VISIBLE)
                img_phoropter_uncheck!!.setVisibility(View.VISIBLE)
                img_preTest_uncheck!!.setVisibility(View.VISIBLE)
                img_trailfram_uncheck!!.setVisibility(View.VISIBLE)
                img_testfield_uncheck!!.setVisibility(View.VISIBLE)
                img_contact_lenses_uncheck!!.setVisibility(View.VISIBLE)
                img_parking_check!!.setVisibility(View.GONE)
                img_phoropter_check!!.setVisibility(View.GONE)
                img_preTest_check!!.setVisibility(View.GONE)
                img_trailfram_check!!.setVisibility(View.GONE)
                img_testfield_check!!.setVisibility(View.GONE)
                img_contact_lenses_check!!.setVisibility(View.GONE)
                skillTv!!.setText("")
                println(">>>>>>>> about us ${StoreAboutUs.text.toString()}     $professional_id")
                val obj2 = JSONObject()


                // Each staff id sends its own set of facility keys. 13 sends all six flags plus
                // testing_time. 14 sends parking, testing_time, phoropter and trail_frame. 15
                // sends parking, per_test, field_test and trail_frame. 16 sends parking, per_test
                // and field_test. 17, 18 and 19 put parking and trail_frame in innerJSONObject,
                // but 17's obj2 carries only parking. Only 13 and 14 check the testing time.
                when (professional_id) {
                    13 -> {
                        Skill_jasonArray = JSONArray()
                        // Each selected skill id becomes {"skill_id": id}. For example, skilllist
                        // [4, 7] gives [{"skill_id":4},{"skill_id":7}].
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        println(">>>>>>>> cslmaslfc  $result")
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        // The facility flags are Boolean? and start as null. A flag the user never
                        // touched is left out of the JSON instead of being sent as false.
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        innerJSONObject.put("phoropter", phoropter)
                        innerJSONObject.put("trail_frame", trailfram)
                        innerJSONObject.put("contact_lenses", contact_lenses)
                        // innerJSONObject gets the raw testing_time_id, while obj2 gets the
                        // display name from testingTimeList. A null id removes the key, because
                        // Android's JSONObject.put with a null value drops the name.
                        innerJSONObject.put("testing_time", testing_time_id)
                        // store_skills_attributes is only present when at least one skill was
                        // selected. With no skills the key is absent rather than an empty array.
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)
                        // The weekend rate is checked before the weekday rate, so only the first
                        // missing one is reported per tap. Both rates are sent as raw text and are
                        // never parsed as numbers.
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekend rate first", Toast.LENGTH_LONG).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekely rate first", Toast.LENGTH_LONG).show()
                            return
                        }
                        // Null passes this check and is handled by the try below. Only the -1 left
                        // by a previous add stops it here.
                        if (testing_time_id != null) {
                            if (testing_time_id == -1) {
                                Toast.makeText(context, "please select testing time first", Toast.LENGTH_LONG).show()
                                return
                            }
                        }
                        obj2.put("profession", "Optometrist")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("per_test", preTest)
                        obj2.put("field_test", testfield)
                        obj2.put("phoropter", phoropter)
                        obj2.put("trail_frame", trailfram)
                        obj2.put("contact_lenses", contact_lenses)
                        // testing_time_id is a 1-based position in testingTimeList, so id 2 sends
                        // testingTimeList[1].name. A null id (the !! throws) or an id outside the
                        // list throws inside this try, and obj2 then has no "testing_time" key.
                        try {
                            obj2.put("testing_time", testingTimeList[testing_time_id!! - 1].name)
                        } catch (e: Exception) {
                            // Only the -1 sentinel cancels the add here. Any other failure falls
                            // through, and the entry is stored without a testing time name.
                            if (testing_time_id != null) {
                                if (testing_time_id == -1) {
                                    Toast.makeText(context, "please select testing time first", Toast.LENGTH_LONG).show()
                                    return
                                }
                            }
                        }
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                        // Every profession-specific section is hidden once the entry is taken.
                        // Nothing in this handler shows them again.
                        llweekdays!!.setVisibility(View.GONE)
                        lltestingTime!!.setVisibility(View.GONE)
                        llskill!!.setVisibility(View.GONE)
                        llparking!!.setVisibility(View.GONE)
                        llpreTest!!.setVisibility(View.GONE)
                        llfieldTest!!.setVisibility(View.GONE)
                        llphoropter!!.setVisibility(View.GONE)
                        lltrailFram!!.setVisibility(View.GONE)
                        llcontactlence!!.setVisibility(View.GONE)
                    }
                    14 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("testing_time", testing_time_id)
                        innerJSONObject.put("phoropter", phoropter)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }

                        jasonArray.put(innerJSONObject)
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekend rate first", Toast.LENGTH_LONG).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekely rate first", Toast.LENGTH_LONG).show()
                            return
                        }
                        if (testing_time_id != null) {
                            if (testing_time_id == -1) {
                                Toast.makeText(context, "please select testing time first", Toast.LENGTH_LONG).show()
                                return
                            }
                        }
                        obj2.put("profession", "Contact lenses Optician")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        try {
                            obj2.put("testing_time", testingTimeList[testing_time_id!! - 1].name)
                        } catch (e: Exception) {
                            if (testing_time_id != null) {
                                if (testing_time_id == -1) {
                                    Toast.makeText(context, "please select testing time first", Toast.LENGTH_LONG).show()
                                    return
                                }
                            }
                        }
                        obj2.put("parking", parking)
                        obj2.put("phoropter", phoropter)
                        obj2.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                        llweekdays!!.setVisibility(View.GONE)
                        lltestingTime!!.setVisibility(View.GONE)
                        llskill!!.setVisibility(View.GONE)
                        llparking!!.setVisibility(View.GONE)
                        llpreTest!!.setVisibility(View.GONE)
                        llfieldTest!!.setVisibility(View.GONE)
                        llphoropter!!.setVisibility(View.GONE)
                        lltrailFram!!.setVisibility(View.GONE)
                        llcontactlence!!.setVisibility(View.GONE)

                    }
                    15 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekend rate first", Toast.LENGTH_LONG).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekely rate first", Toast.LENGTH_LONG).show()
                            return
                        }
                        obj2.put("profession", "Dispensing Optimists")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("per_test", preTest)
                        obj2.put("field_test", testfield)
                        obj2.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                        llweekdays!!.setVisibility(View.GONE)
                        lltestingTime!!.setVisibility(View.GONE)
                        llskill!!.setVisibility(View.GONE)
                        llparking!!.setVisibility(View.GONE)
                        llpreTest!!.setVisibility(View.GONE)
                        llfieldTest!!.setVisibility(View.GONE)
                        llphoropter!!.setVisibility(View.GONE)
                        lltrailFram!!.setVisibility(View.GONE)
                        llcontactlence!!.setVisibility(View.GONE)

                    }
                    16 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekend rate first", Toast.LENGTH_LONG).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekely rate first", Toast.LENGTH_LONG).show()
                            return
                        }
                        obj2.put("profession", "Optical Assistance")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("per_test", preTest)
                        obj2.put("field_test", testfield)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                        llweekdays!!.setVisibility(View.GONE)
                        lltestingTime!!.setVisibility(View.GONE)
                        llskill!!.setVisibility(View.GONE)
                        llparking!!.setVisibility(View.GONE)
                        llpreTest!!.setVisibility(View.GONE)
                        llfieldTest!!.setVisibility(View.GONE)
                        llphoropter!!.setVisibility(View.GONE)
                        lltrailFram!!.setVisibility(View.GONE)
                        llcontactlence!!.setVisibility(View.GONE)

                    }
                    17 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekend rate first", Toast.LENGTH_LONG).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekely rate first", Toast.LENGTH_LONG).show()
                            return
                        }
                        obj2.put("profession", "Lab Technician")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                        llweekdays!!.setVisibility(View.GONE)
                        lltestingTime!!.setVisibility(View.GONE)
                        llskill!!.setVisibility(View.GONE)
                        llparking!!.setVisibility(View.GONE)
                        llpreTest!!.setVisibility(View.GONE)
                        llfieldTest!!.setVisibility(View.GONE)
                        llphoropter!!.setVisibility(View.GONE)
                        lltrailFram!!.setVisibility(View.GONE)
                        llcontactlence!!.setVisibility(View.GONE)
                    }
                    18 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )

                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekend rate first", Toast.LENGTH_LONG).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekely rate first", Toast.LENGTH_LONG).show()
                            return
                        }
                        obj2.put("profession", "Audiologist")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                        llweekdays!!.setVisibility(View.GONE)
                        lltestingTime!!.setVisibility(View.GONE)
                        llskill!!.setVisibility(View.GONE)
                        llparking!!.setVisibility(View.GONE)
                        llpreTest!!.setVisibility(View.GONE)
                        llfieldTest!!.setVisibility(View.GONE)
                        llphoropter!!.setVisibility(View.GONE)
                        lltrailFram!!.setVisibility(View.GONE)
                        llcontactlence!!.setVisibility(View.GONE)
                    }
                    19 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {

                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )

                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekend rate first", Toast.LENGTH_LONG).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekely rate first", Toast.LENGTH_LONG).show()
                            return
                        }
                        obj2.put("profession", "Hear Aid dispenser")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                        llweekdays!!.setVisibility(View.GONE)
                        lltestingTime!!.setVisibility(View.GONE)
                        llskill!!.setVisibility(View.GONE)
                        llparking!!.setVisibility(View.GONE)
                        llpreTest!!.setVisibility(View.GONE)
                        llfieldTest!!.setVisibility(View.GONE)
                        llphoropter!!.setVisibility(View.GONE)
                        lltrailFram!!.setVisibility(View.GONE)
                        llcontactlence!!.setVisibility(View.GONE)
                    }
                }
                // professional_id must be 13–19 at this point. For any other value no branch runs,
                // obj2 has no "profession" key, getString throws JSONException, and the form is
                // not reset.
                val string = obj2.getString("profession")
                // The profession display name set in the branch above is what goes to
                // putdatainprofesstion and what removeIf matches against.
                putdatainprofesstion(string, obj2)
                // removeIf needs API 24. On older devices the added profession stays in spList and
                // can be picked again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The added profession is no longer offered in the profession list
                    spList.removeIf { it.name == obj2.getString("profession") }
                }
                // This clears the per-profession inputs. Because skillList is emptied, the skill
                // picker reports "please select professional" until a new profession loads its
                // skills.
                professionSP!!.setText("")
                Store_weekendRate!!.setText("")
                Store_weekdayRate!!.setText("")
                skillTv!!.setText("")
                Store_preferredtSp!!.setText("")
                println(">>>>>>>>jasonArray>add  $jasonArray")
                skillList.clear()
                skilllist.clear()
                skillName_list.clear()
                // -1 means "no testing time chosen" for the next profession. Ids 13 and 14 reject
                // it on their next add or done, while null (never set) passes their check.
                testing_time_id = -1
                previouseProfession =null
            }
        }

        if (pos == llNext_store_create_acc) {
            saveData()
        }

        if (pos == llDone_create_acc) {
            innerJSONObject = JSONObject()
            val obj2 = JSONObject()
            val accessToken = locuMotiveSharedPrefrences?.authToken
            println(">>>>>>>img ???????????  > ${locuMotiveSharedPrefrences?.userId}")

            // Store fields are checked in this order, and the first empty one shows a dialog and
            // sends nothing. Rates and testing time are checked later, inside the per-profession
            // branch.
            if (TextUtils.isEmpty(StoreName.editableText.toString())) {
                showGetInDialog("Missing Information",
                    "Store name must be filled.",
                    activity as StoreBottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(Store_address.editableText.toString())) {
                showGetInDialog("Missing Information",
                    "Address must be filled.",
                    activity as StoreBottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(StoreCounties.editableText.toString())) {
                showGetInDialog("Missing Information",
                    "County must be filled.",
                    activity as StoreBottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(StoreCity.editableText.toString())) {
                showGetInDialog("Missing Information",
                    "City must be filled.",
                    activity as StoreBottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(StorePostalCode.editableText.toString())) {
                showGetInDialog("Missing Information",
                    "Postal Code must be filled.",
                    activity as StoreBottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(etOpen.editableText.toString())) {
                showGetInDialog("Missing Information",
                    "Opening Time must be select.",
                    activity as StoreBottomNavigationActivity
                )
            } else if (TextUtils.isEmpty(etClose.editableText.toString())) {
                showGetInDialog("Missing Information",
                    "Close Time must be select.",
                    activity as StoreBottomNavigationActivity
                )
            }  else if (TextUtils.isEmpty(store_systemSp.text.toString())) {
                showGetInDialog("Missing Information",
                    "System must be select.",
                    activity as StoreBottomNavigationActivity
                )
            }  else if (TextUtils.isEmpty(professionSP.text.toString())) {
                showGetInDialog("Missing Information",
                    "Profession must be select.",
                    activity as StoreBottomNavigationActivity
                )
            }
            else {
                val workshiftVal =  professtionMap[currentkey]
                // The same placeholder test as the add path. A missing map entry passes.
                if (workshiftVal?.getString("profession").equals("Select professional")){
                    Toast.makeText(context,"select profession first",Toast.LENGTH_LONG).show()
                    return
                }
                // This is the same per-id table as the add path, but it neither hides the sections
                // nor clears the form. The profession still on screen becomes obj2 and is sent as
                // the last list element.
                when(professional_id) {
                    13 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        innerJSONObject.put("phoropter", phoropter)
                        innerJSONObject.put("trail_frame", trailfram)
                        innerJSONObject.put("contact_lenses", contact_lenses)
                        innerJSONObject.put("testing_time", testing_time_id)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)

                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                        if (testing_time_id != null) {
                            if (testing_time_id == -1) {
                                Toast.makeText(
                                    context,
                                    "please select testing time first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return
                            }
                        }
                        obj2.put("profession", "Optometrist")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("per_test", preTest)
                        obj2.put("field_test", testfield)
                        obj2.put("phoropter", phoropter)
                        obj2.put("trail_frame", trailfram)
                        obj2.put("contact_lenses", contact_lenses)
                        try {
                            obj2.put(
                                "testing_time",
                                testingTimeList[testing_time_id!! - 1].name
                            )
                        } catch (e: Exception) {
                            if (testing_time_id != null) {
                                if (testing_time_id == -1) {
                                    Toast.makeText(
                                        context,
                                        "please select testing time first",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return
                                }
                            }
                        }
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                    }
                    14 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("testing_time", testing_time_id)
                        innerJSONObject.put("phoropter", phoropter)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)

                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                        if (testing_time_id != null) {
                            if (testing_time_id == -1) {
                                Toast.makeText(
                                    context,
                                    "please select testing time first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return
                            }
                        }
                        obj2.put("profession", "Contact lenses Optician")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        try {
                            obj2.put(
                                "testing_time",
                                testingTimeList[testing_time_id!! - 1].name
                            )
                        } catch (e: Exception) {
                            if (testing_time_id != null) {
                                if (testing_time_id == -1) {
                                    Toast.makeText(
                                        context,
                                        "please select testing time first",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return
                                }
                            }
                        }
                        obj2.put("parking", parking)
                        obj2.put("phoropter", phoropter)
                        obj2.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                    }
                    15 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                        obj2.put("profession", "Dispensing Optimists")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("per_test", preTest)
                        obj2.put("field_test", testfield)
                        obj2.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }

                    }
                    16 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)

                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                        obj2.put("profession", "Optical Assistance")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("per_test", preTest)
                        obj2.put("field_test", testfield)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }

                    }
                    17 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {
                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )
                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)

                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                        obj2.put("profession", "Lab Technician")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                    }
                    18 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {

                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )

                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)

                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                        obj2.put("profession", "Audiologist")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                    }
                    19 -> {
                        Skill_jasonArray = JSONArray()
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        for (i in 0 until skilllist.size) {

                            Skill_jasonArray.put(
                                JSONObject().put(
                                    "skill_id",
                                    skilllist[i]
                                )
                            )

                        }
                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)

                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }
                        obj2.put("profession", "Hear Aid dispenser")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        obj2.put("parking", parking)
                        obj2.put("trail_frame", trailfram)
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                    }
                }


                val array = JSONArray()

                // Every profession stored by earlier "add another" taps comes from professtionMap.
                // ArrayMap iterates in its own index order, not insertion order, so the sent list
                // may not follow the order the professions were added.
                for (i in 0 until professtionMap.size) {
                    array.put(professtionMap[professtionMap.keyAt(i)])
                }
                // obj2 always goes last. If professional_id is outside 13–19, obj2 is still {} and
                // that empty object is appended.
                array.put(obj2)
                val innerJSON = JSONObject()
                // user_id comes from storeUserId. The store id is passed separately, as the last
                // argument of store_EditProfile.
                innerMainJSONObject.put("user_id", locuMotiveSharedPrefrences?.storeUserId )

                innerMainJSONObject.put("image", img_Src)
                innerMainJSONObject.put("store_name", StoreName.text.toString())
                // The "country" key holds the text of the county field.
                innerMainJSONObject.put("country", StoreCounties.text.toString())
                innerMainJSONObject.put("city", StoreCity.text.toString())
                innerMainJSONObject.put("post_code", StorePostalCode.text.toString())
                innerMainJSONObject.put("open_time", etOpen.text.toString())
                innerMainJSONObject.put("close_time", etClose.text.toString())
                innerMainJSONObject.put("about_us", StoreAboutUs.text.toString())
                innerMainJSONObject.put("system_id", system_id)
                // Only an empty saved location falls back to address. A null mLocationSaved takes
                // the else branch, and the key is then dropped from the JSON.
                if (mLocationSaved == "") {
                    innerMainJSONObject.put("address", address)
                }else{
                    innerMainJSONObject.put("address", mLocationSaved)
                }
                // The request body has the shape {"store": {..., "store_profesionals_attributes":
                // [profession objects]}}.
                innerMainJSONObject.put("store_profesionals_attributes", array)
                innerJSON.put("store", innerMainJSONObject)

                println(">>>>>>>>>>>> "+skilllist.toString())

                println(">>>>>>>>jasonArray>done  $innerJSON")

                // Arguments evaluate left to right, so a missing auth token throws at
                // accessToken!! before anything is sent. A missing device token turns into the
                // text "null" through toString().
                storeBottomNavigationViewModel!!.store_EditProfile(
                    accessToken!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android", innerJSON,locuMotiveSharedPrefrences!!.storeId
                )
            }
        }

        if (pos==professionSP) {
            // The job role list is requested from the view model on every tap.
            storeBottomNavigationViewModel.jobRoleList()
        }
        if (pos==store_systemSp){
            context?.let { CustomUI.normal_showDialog(it,store_systemSp,systemList,this,"system",previousePostion) }
        }
        if (pos==skillTv){
            // skillList holds the skill options for the current profession. It is empty until a
            // profession is chosen and again after each add.
            if (skillList.isEmpty()){
                context?.let { message(it, "please select professional") }
            }else{
                // skillList holds the options (SpinnerDataModel), while skilllist holds the
                // selected Int ids. The two names differ only by case.
                CustomUI.showDialog(context!!, skillList, this, itemPosition, this, skilllist)
            }

        }
        if (pos == Store_preferredtSp) {
            context?.let { CustomUI.normal_showDialog(it,Store_preferredtSp, testingTimeList,this,"testingTime",previouseTestingTime) }
        }
        // A tap on the background hides the soft keyboard.
        if (pos==llp_store){
            hideKeyboard(this)
        }
    }
}
