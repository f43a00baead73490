package app.com.locumotive.fragmentsStore

import android.Manifest
import android.annotation.SuppressLint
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
import androidx.navigation.fragment.findNavController
import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.MainActivityViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONArray
import org.json.JSONObject
import java.util.Arrays

/**
 * Store sign-up screen. Each tap on "add another" stores one profession entry in professtionMap
 * under its profession name. Done sends the store fields plus every stored entry, together with
 * the entry in progress, to create_account_Store.
 */
class StoreCreateAccountFragment : BaseFragment(), View.OnClickListener, CallBack,
    Callback_Check_Selection, CallBack_List {

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MainActivityViewModel

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    /*
   image
   */
    private var img_Src: String? = null


    lateinit var llOpeningTime: LinearLayout
    lateinit var llcloseTime: LinearLayout
    lateinit var llDone_create_acc: LinearLayout


    lateinit var etOpen: EditText
    lateinit var etClose: EditText

    lateinit var StoreName: EditText
    lateinit var StoreCounties: EditText
    lateinit var StoreAboutUs: EditText
    lateinit var Store_address: EditText
    lateinit var StoreCity: EditText
    lateinit var StorePostalCode: EditText



    private var previouseProfession: Int? = null   // to know which priorty deselect from previouse position
    /**
     * Set from spList on a profession pick; null until then. The per-id branches compare it
     * against 13..19.
     */
    private var professional_id: Int? = null
    /**
     * Nullable; a null value leaves "system_id" out of the request.
     */
    private var system_id: Int? = null
    /**
     * -1 means no testing time chosen; this is the value checked by the 13 and 14 branches.
     * Otherwise it is a 1-based position into testingTimeList.
     */
    private var testing_time_id: Int? = null


    /*
   UI element
    */
    // left linear layout
    private lateinit var professionSP: TextView
    private lateinit var skillTv: TextView
    private lateinit var Store_preferredtSp: TextView
    private lateinit var Store_weekendRate: EditText
    private lateinit var Store_weekdayRate: EditText
    private lateinit var store_systemSp: TextView
    private lateinit var contactlenceImg:ImageView


    private lateinit var parkingImg:ImageView
    private lateinit var store_parkingTv: TextView
    private lateinit var trailFramImg:ImageView
    private lateinit var store_trailFrameTv: TextView
    private lateinit var preTestImg:ImageView
    private lateinit var store_preTestTv: TextView
    private lateinit var phoropterImg:ImageView
    private lateinit var store_phoropterTv: TextView
    private lateinit var testFieldImg:ImageView
    private lateinit var store_fieldTestTv: TextView
    private lateinit var store_ContactLensesTv: TextView
    private lateinit var _backImg: ImageView
     lateinit var lladd_another_profession: LinearLayout

    private lateinit var img_parking_check: ImageView
    private lateinit var img_parking_uncheck: ImageView
    private lateinit var img_trailfram_check: ImageView
    private lateinit var img_trailfram_uncheck: ImageView
    private lateinit var img_phoropter_check: ImageView
    private lateinit var img_phoropter_uncheck: ImageView
    private lateinit var img_preTest_check: ImageView
    private lateinit var img_preTest_uncheck: ImageView
    private lateinit var img_testfield_check: ImageView
    private lateinit var img_testfield_uncheck: ImageView
    private lateinit var img_contact_lenses_check: ImageView
    private lateinit var img_contact_lenses_uncheck: ImageView
    private lateinit var llp_store: LinearLayoutCompat

    private lateinit var store_RlProfile_Pic: RelativeLayout

    private lateinit var llweekdays: LinearLayout
    private lateinit var lltestingTime: LinearLayout

    private lateinit var llskill: LinearLayout
    private lateinit var llparking: LinearLayout
    private lateinit var lltrailFram: LinearLayout
    private lateinit var llpreTest: LinearLayout
    private lateinit var llphoropter: LinearLayout
    private lateinit var llfieldTest: LinearLayout
    private lateinit var llcontactlence: LinearLayout




    // for checkboxes
    private var parking: Boolean? = null
    /**
     * The facility flags stay null until the user toggles them or a profession pick resets them to
     * false. Null flags are left out of the JSON.
     */
    private var testfield: Boolean? = null
    private var phoropter: Boolean? = null
    private var preTest: Boolean? = null
    private var trailfram: Boolean? = null
    private var contact_lenses: Boolean? = null
    /**
     * Set to true after an entry is built. The next profession pick uses it to clear state left
     * over from the previous entry.
     */
    private var addAnother: Boolean? = null



    private var itemPosition: Int? = null
    /**
     * 0 means no referral; any other value is sent as referral_id.
     */
    var mreferral: Int = 0



    /*
    Arraylist
     */
    var spList = ArrayList<SpinnerDataModel>()
    /**
     * Receives one innerJSONObject per add or Done attempt, in tap order, including attempts that
     * later fail validation.
     */
    var jasonArray = JSONArray()
    var Skill_jasonArray = JSONArray()


    private var innerJSONObject = JSONObject()
    /**
     * Not recreated between Done taps. A key from an earlier request (for example referral_id)
     * stays in place unless that tap overwrites it.
     */
    private var innerMainJSONObject = JSONObject()

    /**
     * Ids of the chosen skills, which become store_skills_attributes. Not the same list as
     * skillList, which holds the options.
     */
    var skilllist = ArrayList<Int>()
    private var skillName_list = ArrayList<String>()

    var systemList = ArrayList<SpinnerDataModel>()
    /**
     * The skill options for the current profession. When it is empty, the skill dialog is replaced
     * by a message.
     */
    var skillList = ArrayList<SpinnerDataModel>()
    var testingTimeList = ArrayList<SpinnerDataModel>()

    /**
     * Key is the profession name, value is that profession's entry. Iteration follows hash order,
     * not the order in which entries were added.
     */
    private var professtionMap = ArrayMap<String, JSONObject>()
    private var currentkey: String? = null
    /**
     * Sent as the store address in place of the Store_address text.
     */
    private var mLocationSaved: String? = null




    @SuppressLint("CheckResult")
    override fun onClick(pos: View?) {
        if (pos == llcloseTime) {
            context?.let { Utility.selectTime(it, etClose) }
        }

        if (pos == llOpeningTime) {
            context?.let { Utility.selectTime(it, etOpen) }
        }


        if (pos == store_RlProfile_Pic) {
            // The cast throws ClassCastException if the host activity isn't MainActivity.
            // RxPermissions emits true only when every requested permission is granted, so denying
            // either one takes the settings-dialog path.
            val rxPermissions = RxPermissions(getActivity() as MainActivity)
            rxPermissions
                .request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe { granted ->
                    if (granted) {
                        // show alert dialog
                        openDialog()
                    } else {
                        // show alert dialog navigating to Settings
                        showPermissionDialog(
                            "Permissions !!",
                            "Go to settings and enable permissions"
                        )
                    }
                }
        }


        // The back icon goes to the selection screen through its own nav action, not through
        // popBackStack.
        if (pos == _backImg) {
            findNavController().navigate(
                R.id.action_storeCreateAccountFragment_to_selectionFragment)
        }
        if (pos == lladd_another_profession) {

            // An empty profession label means nothing was picked since the last add, so there is
            // no entry to build.
            if (professionSP.text.toString() == "") {
                Toast.makeText(
                    context,
                    "select profession first",
                    Toast.LENGTH_LONG
                ).show()
                return

            } else {
                // A fresh object is needed because jasonArray already holds a reference to the
                // previous innerJSONObject. Reusing it would rewrite the entry that was appended
                // earlier.
                innerJSONObject = JSONObject()

                val temp = professtionMap[currentkey]
                // temp is null when currentkey is null or not in the map. Kotlin's nullable equals
                // then yields false, so the check passes and the add goes ahead. It only blocks
                // when the stored entry's name is the placeholder "Select professional".
                if (temp?.getString("profession").equals("Select professional")) {
                    Toast.makeText(
                        context,
                        "select profession first",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }


                // The facility icons and labels are reset before the per-id branch. This reset
                // happens even when validation below rejects the tap.
                testFieldImg.setImageResource(R.drawable.ic_fieldtest)
                // context!! throws if the fragment is no longer attached when the tap is handled.
                store_fieldTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))


                parkingImg.setImageResource(R.drawable.parking)
                store_parkingTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))


                phoropterImg.setImageResource(R.drawable.ic_phoropter)
                store_phoropterTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))


                preTestImg.setImageResource(R.drawable.pretest)
                store_preTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))

                trailFramImg.setImageResource(R.drawable.trailframe)
                store_trailFrameTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))

                contactlenceImg.setImageResource(R.drawable.contactlens)
                store_ContactLensesTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))


                // Every unchecked icon is shown and every checked icon hidden. The next profession
                // pick then narrows this down to the rows that id uses.
                img_parking_uncheck.visibility = View.VISIBLE
                img_phoropter_uncheck.visibility = View.VISIBLE
                img_preTest_uncheck.visibility = View.VISIBLE
                img_trailfram_uncheck.visibility = View.VISIBLE
                img_testfield_uncheck.visibility = View.VISIBLE
                img_contact_lenses_uncheck.visibility = View.VISIBLE


                img_parking_check.visibility = View.GONE
                img_phoropter_check.visibility = View.GONE
                img_preTest_check.visibility = View.GONE
                img_trailfram_check.visibility = View.GONE
                img_testfield_check.visibility = View.GONE
                img_contact_lenses_check.visibility = View.GONE


                // temp1 is the entry stored in professtionMap under its profession name. It is
                // only filled on a branch's success path and stays empty if no branch matches.
                val temp1 = JSONObject()

                // The ids 13..19 are tied to profession names by the strings put into temp1 below.
                // Each id sends a different set of facility keys.
                when (professional_id) {
                    13 -> {
                        // Rebuilt on every tap, so each profession gets its own skills array and
                        // not a shared one that keeps growing.
                        Skill_jasonArray = JSONArray()
                        // This only formats the skill ids as text. For skilllist [3, 7],
                        // Arrays.toString gives "[3, 7]" and the two replacements leave "3, 7".
                        var skillIDs = Arrays.toString(skilllist.toArray())
                        skillIDs = skillIDs.replace("[", "")
                        skillIDs = skillIDs.replace("]", "")
                        for (i in 0 until skilllist.size) {
                            val obj = JSONObject()
                            // JSONObject.put returns the same object, so each element is one small
                            // object. For skilllist [3, 7] the result is
                            // [{"skill_id":3},{"skill_id":7}].
                            Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                        }

                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        // JSONObject.put with a null value removes the key instead of storing JSON
                        // null. A flag that was never set is left out of the entry, while false is
                        // sent as false.
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        innerJSONObject.put("phoropter", phoropter)
                        innerJSONObject.put("trail_frame", trailfram)
                        innerJSONObject.put("contact_lenses", contact_lenses)
                        // A null testing_time_id drops the key. The placeholder -1 is stored as
                        // the number -1.
                        innerJSONObject.put("testing_time", testing_time_id)


                        innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                        // The entry goes into jasonArray before the rate and testing-time checks
                        // below. So after a rejected tap, jasonArray already contains this entry,
                        // and a retry appends another one.
                        jasonArray.put(innerJSONObject)



                        // Rates are checked only after the entry is already in jasonArray, but
                        // before temp1 is filled. A failed check therefore adds nothing to
                        // professtionMap.
                        if (Store_weekendRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        } else if (Store_weekdayRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return


                        } else if (testing_time_id == -1) {
                            Toast.makeText(
                                context,
                                "please select testing time first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        } else {

                            // This name string is the professtionMap key and is also matched
                            // against spList names to remove the option. It has to equal the name
                            // shown in the list.
                            temp1.put("profession", "Optometrist")
                            temp1.put("type_of_staff_id", professional_id!!)
                            temp1.put("weekend_rate", Store_weekendRate.text.toString())
                            temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                            temp1.put("about_us", StoreAboutUs.text.toString())
                            temp1.put("parking", parking)
                            temp1.put("per_test", preTest)
                            temp1.put("field_test", testfield)
                            temp1.put("phoropter", phoropter)
                            temp1.put("trail_frame", trailfram)
                            temp1.put("contact_lenses", contact_lenses)
                            try {
                                // testing_time_id is treated as 1-based: id 3 reads
                                // testingTimeList[2]. A null id (from !!) or an id past the end of
                                // the list throws, and the catch handles it. The catch only shows
                                // a toast and returns when the id is -1. Any other failure leaves
                                // "testing_time" out of temp1 and carries on.
                                temp1.put("testing_time", testingTimeList[testing_time_id!! - 1].getName())

                            }
                            catch (e:Exception)
                            {
                                if (testing_time_id == -1) {
                                    Toast.makeText(
                                        context,
                                        "please select testing time first",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return

                                }

                            }
                            // Shares the Skill_jasonArray reference with innerJSONObject. Both
                            // objects point to the same array.
                            temp1.put("store_skills_attributes", Skill_jasonArray)


                            // The rows are hidden after a successful add. Picking the next
                            // profession shows the rows that id needs again.
                            llweekdays.visibility = View.GONE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.GONE

                            llparking.visibility = View.GONE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE


                        }

                    }


                    // 14 requires a testing time like 13 does, and sends phoropter and trail frame
                    // but not pre-test or field test.
                    14 -> {



                        Skill_jasonArray = JSONArray()
                        var skillIDs = Arrays.toString(skilllist.toArray())
                        skillIDs = skillIDs.replace("[", "")
                        skillIDs = skillIDs.replace("]", "")
                        for (i in 0 until skilllist.size) {
                            val obj = JSONObject()
                            Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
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
                        innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                        jasonArray.put(innerJSONObject)

                        if (Store_weekendRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }  else if (Store_weekdayRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }  else if (testing_time_id == -1) {
                            Toast.makeText(
                                context,
                                "please select testing time first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }  else {

                            temp1.put("profession", "Contact lenses Optician")
                            temp1.put("type_of_staff_id", professional_id!!)
                            temp1.put("weekend_rate", Store_weekendRate.text.toString())
                            temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                            temp1.put("about_us", StoreAboutUs.text.toString())
                            try {
                                // The same 1-based lookup as in the 13 branch: id 2 reads
                                // testingTimeList[1]. A null or out-of-range id goes to the catch,
                                // and only -1 stops the add.
                                temp1.put("testing_time", testingTimeList[testing_time_id!! - 1].getName())

                            }
                            catch (e:Exception)
                            {
                                if (testing_time_id == -1) {
                                    Toast.makeText(
                                        context,
                                        "please select testing time first",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return

                                }

                            }


                            temp1.put("parking", parking)
                            temp1.put("phoropter", phoropter)
                            temp1.put("trail_frame", trailfram)
                            temp1.put("store_skills_attributes", Skill_jasonArray)

                            llweekdays.visibility = View.GONE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.GONE

                            llparking.visibility = View.GONE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE

                        }




                    }


                    // 15 has no testing-time check. Only the two rates are required.
                    15 -> {


                        Skill_jasonArray = JSONArray()
                        var skillIDs = Arrays.toString(skilllist.toArray())
                        skillIDs = skillIDs.replace("[", "")
                        skillIDs = skillIDs.replace("]", "")
                        for (i in 0 until skilllist.size) {
                            val obj = JSONObject()
                            Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                        }

                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)

                        innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                        jasonArray.put(innerJSONObject)



                        if (Store_weekendRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }else if (Store_weekdayRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }
                         else {

                            temp1.put("profession", "Dispensing Optimists")
                            temp1.put("type_of_staff_id", professional_id!!)
                            temp1.put("weekend_rate", Store_weekendRate.text.toString())
                            temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                            temp1.put("about_us", StoreAboutUs.text.toString())
                            temp1.put("parking", parking)
                            temp1.put("per_test", preTest)
                            temp1.put("field_test", testfield)
                            temp1.put("trail_frame", trailfram)
                            temp1.put("store_skills_attributes", Skill_jasonArray)

                            llweekdays.visibility = View.GONE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.GONE

                            llparking.visibility = View.GONE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE

                        }


                    }



                    // 16 requires only the rates, and sends parking, pre-test and field test.
                    16 -> {


                        Skill_jasonArray = JSONArray()
                        var skillIDs = Arrays.toString(skilllist.toArray())
                        skillIDs = skillIDs.replace("[", "")
                        skillIDs = skillIDs.replace("]", "")
                        for (i in 0 until skilllist.size) {
                            val obj = JSONObject()
                            Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                        }

                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)

                        innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                        jasonArray.put(innerJSONObject)



                        if (Store_weekendRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        } else if (Store_weekdayRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }

                        else {

                            temp1.put("profession", "Optical Assistance")
                            temp1.put("type_of_staff_id", professional_id!!)
                            temp1.put("weekend_rate", Store_weekendRate.text.toString())
                            temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                            temp1.put("about_us", StoreAboutUs.text.toString())
                            temp1.put("parking", parking)
                            temp1.put("per_test", preTest)
                            temp1.put("field_test", testfield)
                            temp1.put("store_skills_attributes", Skill_jasonArray)

                            llweekdays.visibility = View.GONE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.GONE

                            llparking.visibility = View.GONE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE


                        }

                    }

                    // 17 requires only the rates, and sends parking as its only facility flag.
                    17 -> {

                        Skill_jasonArray = JSONArray()
                        var skillIDs = Arrays.toString(skilllist.toArray())
                        skillIDs = skillIDs.replace("[", "")
                        skillIDs = skillIDs.replace("]", "")
                        for (i in 0 until skilllist.size) {
                            val obj = JSONObject()
                            Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                        }

                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)

                        innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                        jasonArray.put(innerJSONObject)



                        if (Store_weekendRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        } else if (Store_weekdayRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }

                        else {

                            temp1.put("profession", "Lab Technician")
                            temp1.put("type_of_staff_id", professional_id!!)
                            temp1.put("weekend_rate", Store_weekendRate.text.toString())
                            temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                            temp1.put("about_us", StoreAboutUs.text.toString())
                            temp1.put("parking", parking)
                            temp1.put("store_skills_attributes", Skill_jasonArray)

                            llweekdays.visibility = View.GONE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.GONE

                            llparking.visibility = View.GONE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE


                        }

                    }


                    // 18 requires only the rates, and sends parking and trail frame.
                    18 -> {

                        Skill_jasonArray = JSONArray()
                        var skillIDs = Arrays.toString(skilllist.toArray())
                        skillIDs = skillIDs.replace("[", "")
                        skillIDs = skillIDs.replace("]", "")
                        for (i in 0 until skilllist.size) {
                            val obj = JSONObject()
                            Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                        }

                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)

                        innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                        jasonArray.put(innerJSONObject)



                        if (Store_weekendRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        } else if (Store_weekdayRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }

                        else {

                            temp1.put("profession", "Audiologist")
                            temp1.put("type_of_staff_id", professional_id!!)
                            temp1.put("weekend_rate", Store_weekendRate.text.toString())
                            temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                            temp1.put("about_us", StoreAboutUs.text.toString())
                            temp1.put("trail_frame", trailfram)
                            temp1.put("parking", parking)
                            temp1.put("store_skills_attributes", Skill_jasonArray)

                            llweekdays.visibility = View.GONE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.GONE

                            llparking.visibility = View.GONE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE


                        }

                    }

                    // 19 requires only the rates, and sends the same facility keys as 18.
                    19 -> {

                        Skill_jasonArray = JSONArray()
                        var skillIDs = Arrays.toString(skilllist.toArray())
                        skillIDs = skillIDs.replace("[", "")
                        skillIDs = skillIDs.replace("]", "")
                        for (i in 0 until skilllist.size) {
                            val obj = JSONObject()
                            Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                        }

                        addAnother = true
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("trail_frame", trailfram)
                        innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                        jasonArray.put(innerJSONObject)



                        if (Store_weekendRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekend rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        } else if (Store_weekdayRate.text.isEmpty()) {
                            Toast.makeText(
                                context,
                                "please enter weekely rate first",
                                Toast.LENGTH_LONG
                            ).show()
                            return

                        }

                        else {

                            temp1.put("profession", "Hear Aid dispenser")
                            temp1.put("type_of_staff_id", professional_id!!)
                            temp1.put("weekend_rate", Store_weekendRate.text.toString())
                            temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                            temp1.put("about_us", StoreAboutUs.text.toString())
                            temp1.put("trail_frame", trailfram)
                            temp1.put("parking", parking)
                            temp1.put("store_skills_attributes", Skill_jasonArray)

                            llweekdays.visibility = View.GONE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.GONE

                            llparking.visibility = View.GONE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE


                        }

                    }



                }

                // temp1 must contain "profession" by this point, or getString throws
                // JSONException. That holds only when professional_id is one of 13..19 and the
                // matching branch reached its success path. A null or unlisted id leaves temp1
                // empty. The profession name is also the map key, so adding the same name twice
                // replaces the earlier entry.
                putdatainprofesstion(temp1.getString("profession"), temp1)
                // the profession just added can't be picked again
                spList.removeIf { it.getName() == temp1.getString("profession") }
                // These fields are cleared after a successful add. Because of that, Done fails its
                // professionSP check until another profession is picked.
                professionSP.text = ""
                Store_weekendRate.setText("")
                Store_weekdayRate.setText("")
                skillTv.text = ""
                Store_preferredtSp.text = ""
                println(">>>>>>>>jasonArray>add  $jasonArray")
                skillList.clear()
                skilllist.clear()
                skillName_list.clear()
                // The testing time is reset to the "none" marker, so the next 13 or 14 entry has
                // to choose one again.
                testing_time_id = -1

            }


        }

                // Checks run in a fixed order and stop at the first empty field, which is reported
                // in a dialog. The request is only built once all of them pass.
                if (pos == llDone_create_acc) {
                    // Recreated so this tap's per-profession fields don't get written into the
                    // object that an earlier add-another tap appended to jasonArray.
                    innerJSONObject = JSONObject()


                    val token = locuMotiveSharedPrefrences?.getAuthToken()
                    val id = locuMotiveSharedPrefrences?.getUserId()
                    val authToken = token
                    println(">>>>>>>img ???????????  > $id")


                    // editableText on a lateinit EditText throws if the view hasn't been bound
                    // yet.
                    if (TextUtils.isEmpty(StoreName.editableText.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "Store name must be filled.",
                            activity as MainActivity
                        )

                    } else if (TextUtils.isEmpty(Store_address.editableText.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "Address must be filled.",
                            activity as MainActivity
                        )
                    }
                    else if (TextUtils.isEmpty(StoreCounties.editableText.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "County must be filled.",
                            activity as MainActivity
                        )
                    }
                    else if (TextUtils.isEmpty(StoreCity.editableText.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "City must be filled.",
                            activity as MainActivity
                        )
                    }

                else if (TextUtils.isEmpty(StorePostalCode.editableText.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "Postal Code must be filled.",
                            activity as MainActivity
                        )
                    }
                    else if (TextUtils.isEmpty(etOpen.editableText.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "Opening Time must be select.",
                            activity as MainActivity
                        )
                    }
                    else if (TextUtils.isEmpty(etClose.editableText.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "Close Time must be select.",
                            activity as MainActivity
                        )
                    }
                    else if (TextUtils.isEmpty(store_systemSp.text.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "System must be select.",
                            activity as MainActivity
                        )
                    }
                    else if (TextUtils.isEmpty(professionSP.text.toString())) {
                        showGetInDialog(
                            "Missing Information",
                            "Profession must be select.",
                            activity as MainActivity
                        )
                    }

                    else {

                        val temp = professtionMap[currentkey]

                        // As in add-another, a null currentkey or missing entry makes temp null,
                        // and the comparison is false. Only a stored entry named "Select
                        // professional" stops the request.
                        if (temp?.getString("profession").equals("Select professional")) {
                            Toast.makeText(
                                context,
                                "select profession first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }

                        // temp1 holds the profession being edited. It is sent together with the
                        // saved professtionMap entries but is not stored in the map.
                        val temp1 = JSONObject()

                        // Built fresh on each Done tap from the map plus temp1, so repeated taps
                        // don't keep adding to the same array.
                        val professtionJasonArray = JSONArray()


                        // Same per-id construction as add-another, except the rows are not hidden,
                        // because the screen moves on to the request.
                        when (professional_id) {
                            13 -> {

                            Skill_jasonArray = JSONArray()
                            var skillIDs = Arrays.toString(skilllist.toArray())
                            skillIDs = skillIDs.replace("[", "")
                            skillIDs = skillIDs.replace("]", "")
                            for (i in 0 until skilllist.size) {
                                val obj = JSONObject()
                                Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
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
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                            // As in add-another, innerJSONObject is appended to jasonArray before
                            // the validation that may return.
                            jasonArray.put(innerJSONObject)

                            if (Store_weekendRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekend rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }  else if (Store_weekdayRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekely rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }  else if (testing_time_id == -1) {
                                Toast.makeText(
                                    context,
                                    "please select testing time first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }  else {

                                // The profession name is built here but never used as a map key,
                                // because temp1 goes straight into the array.
                                temp1.put("profession", "Optometrist")
                                temp1.put("type_of_staff_id", professional_id!!)
                                temp1.put("weekend_rate", Store_weekendRate.text.toString())
                                temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                                temp1.put("about_us", StoreAboutUs.text.toString())
                                temp1.put("parking", parking)
                                temp1.put("per_test", preTest)
                                temp1.put("field_test", testfield)
                                temp1.put("phoropter", phoropter)
                                temp1.put("trail_frame", trailfram)
                                temp1.put("contact_lenses", contact_lenses)
                                try {
                                    // The same 1-based lookup as in add-another: id 1 maps to
                                    // testingTimeList[0]. A null or out-of-range id lands in the
                                    // catch, and without -1 the request goes out with no
                                    // "testing_time" key.
                                    temp1.put("testing_time", testingTimeList[testing_time_id!! - 1].getName())

                                }
                                catch (e:Exception)
                                {
                                    if (testing_time_id == -1) {
                                        Toast.makeText(
                                            context,
                                            "please select testing time first",
                                            Toast.LENGTH_LONG
                                        ).show()
                                        return

                                    }

                                }
                                temp1.put("store_skills_attributes", Skill_jasonArray)

                            }

                            }


                            14 -> {

                            Skill_jasonArray = JSONArray()
                            var skillIDs = Arrays.toString(skilllist.toArray())
                            skillIDs = skillIDs.replace("[", "")
                            skillIDs = skillIDs.replace("]", "")
                            for (i in 0 until skilllist.size) {
                                val obj = JSONObject()
                                Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                            }

                            addAnother = true
                            innerJSONObject.put("type_of_staff_id", professional_id!!)
                            innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                            innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                            innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                            innerJSONObject.put("testing_time", testing_time_id)
                            innerJSONObject.put("parking", parking)
                            innerJSONObject.put("phoropter", phoropter)
                            innerJSONObject.put("trail_frame", trailfram)
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                            jasonArray.put(innerJSONObject)

                            if (Store_weekendRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekend rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }  else if (Store_weekdayRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekely rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }  else if (testing_time_id == -1) {
                                Toast.makeText(
                                    context,
                                    "please select testing time first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }  else {

                                temp1.put("profession", "Contact lenses Optician")
                                temp1.put("type_of_staff_id", professional_id!!)
                                temp1.put("weekend_rate", Store_weekendRate.text.toString())
                                temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                                temp1.put("about_us", StoreAboutUs.text.toString())
                                try {
                                    // The same 1-based lookup: id 2 maps to testingTimeList[1]. A
                                    // failed lookup that isn't caused by -1 only drops
                                    // "testing_time" from temp1.
                                    temp1.put("testing_time", testingTimeList[testing_time_id!! - 1].getName())

                                }
                                catch (e:Exception)
                                {
                                    if (testing_time_id == -1) {
                                        Toast.makeText(
                                            context,
                                            "please select testing time first",
                                            Toast.LENGTH_LONG
                                        ).show()
                                        return

                                    }

                                }


                                temp1.put("parking", parking)
                                temp1.put("phoropter", phoropter)
                                temp1.put("trail_frame", trailfram)
                                temp1.put("store_skills_attributes", Skill_jasonArray)


                            }




                        }


                        // 15 on Done requires only the two rates, as in add-another.
                        15 -> {


                                Skill_jasonArray = JSONArray()
                                var skillIDs = Arrays.toString(skilllist.toArray())
                                skillIDs = skillIDs.replace("[", "")
                                skillIDs = skillIDs.replace("]", "")

                                for (i in 0 until skilllist.size) {
                                    val obj = JSONObject()
                                    Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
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

                                innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                                jasonArray.put(innerJSONObject)



                                if (Store_weekendRate.text.isEmpty()) {
                                    Toast.makeText(
                                        context,
                                        "please enter weekend rate first",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return

                                } else if (Store_weekdayRate.text.isEmpty()) {
                                    Toast.makeText(
                                        context,
                                        "please enter weekely rate first",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    return

                                } else {

                                    temp1.put("profession", "Dispensing Optimists")
                                    temp1.put("type_of_staff_id", professional_id!!)
                                    temp1.put("weekend_rate", Store_weekendRate.text.toString())
                                    temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                                    temp1.put("about_us", StoreAboutUs.text.toString())
                                    temp1.put("parking", parking)
                                    temp1.put("per_test", preTest)
                                    temp1.put("field_test", testfield)
                                    temp1.put("trail_frame", trailfram)
                                    temp1.put("store_skills_attributes", Skill_jasonArray)

                                }


                            }



                            16 -> {


                            Skill_jasonArray = JSONArray()
                            var skillIDs = Arrays.toString(skilllist.toArray())
                            skillIDs = skillIDs.replace("[", "")
                            skillIDs = skillIDs.replace("]", "")
                            for (i in 0 until skilllist.size) {
                                val obj = JSONObject()
                                Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                            }

                            addAnother = true
                            innerJSONObject.put("type_of_staff_id", professional_id!!)
                            innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                            innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                            innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                            innerJSONObject.put("parking", parking)
                            innerJSONObject.put("per_test", preTest)
                            innerJSONObject.put("field_test", testfield)

                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                            jasonArray.put(innerJSONObject)



                            if (Store_weekendRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekend rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            } else if (Store_weekdayRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekely rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }

                            else {

                                temp1.put("profession", "Optical Assistance")
                                temp1.put("type_of_staff_id", professional_id!!)
                                temp1.put("weekend_rate", Store_weekendRate.text.toString())
                                temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                                temp1.put("about_us", StoreAboutUs.text.toString())
                                temp1.put("parking", parking)
                                temp1.put("per_test", preTest)
                                temp1.put("field_test", testfield)
                                temp1.put("store_skills_attributes", Skill_jasonArray)

                            }



                        }

                            17 -> {

                            Skill_jasonArray = JSONArray()
                            var skillIDs = Arrays.toString(skilllist.toArray())
                            skillIDs = skillIDs.replace("[", "")
                            skillIDs = skillIDs.replace("]", "")
                            for (i in 0 until skilllist.size) {
                                val obj = JSONObject()
                                Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                            }

                            addAnother = true
                            innerJSONObject.put("type_of_staff_id", professional_id!!)
                            innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                            innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                            innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                            innerJSONObject.put("parking", parking)

                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                            jasonArray.put(innerJSONObject)



                            if (Store_weekendRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekend rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            } else if (Store_weekdayRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekely rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }

                            else {

                                temp1.put("profession", "Lab Technician")
                                temp1.put("type_of_staff_id", professional_id!!)
                                temp1.put("weekend_rate", Store_weekendRate.text.toString())
                                temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                                temp1.put("about_us", StoreAboutUs.text.toString())
                                temp1.put("parking", parking)
                                temp1.put("store_skills_attributes", Skill_jasonArray)


                            }


                        }


                            18 -> {

                            Skill_jasonArray = JSONArray()
                            var skillIDs = Arrays.toString(skilllist.toArray())
                            skillIDs = skillIDs.replace("[", "")
                            skillIDs = skillIDs.replace("]", "")
                            for (i in 0 until skilllist.size) {
                                val obj = JSONObject()
                                Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                            }

                            addAnother = true
                            innerJSONObject.put("type_of_staff_id", professional_id!!)
                            innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                            innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                            innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                            innerJSONObject.put("parking", parking)
                            innerJSONObject.put("trail_frame", trailfram)

                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                            jasonArray.put(innerJSONObject)



                            if (Store_weekendRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekend rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            } else if (Store_weekdayRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekely rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }

                            else {

                                temp1.put("profession", "Audiologist")
                                temp1.put("type_of_staff_id", professional_id!!)
                                temp1.put("weekend_rate", Store_weekendRate.text.toString())
                                temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                                temp1.put("about_us", StoreAboutUs.text.toString())
                                temp1.put("trail_frame", trailfram)
                                temp1.put("parking", parking)
                                temp1.put("store_skills_attributes", Skill_jasonArray)


                            }





                        }

                            19 -> {



                            Skill_jasonArray = JSONArray()
                            var skillIDs = Arrays.toString(skilllist.toArray())
                            skillIDs = skillIDs.replace("[", "")
                            skillIDs = skillIDs.replace("]", "")
                            for (i in 0 until skilllist.size) {
                                val obj = JSONObject()
                                Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                            }

                            addAnother = true
                            innerJSONObject.put("type_of_staff_id", professional_id!!)
                            innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                            innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                            innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                            innerJSONObject.put("parking", parking)
                            innerJSONObject.put("trail_frame", trailfram)
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                            jasonArray.put(innerJSONObject)



                            if (Store_weekendRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekend rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            } else if (Store_weekdayRate.text.isEmpty()) {
                                Toast.makeText(
                                    context,
                                    "please enter weekely rate first",
                                    Toast.LENGTH_LONG
                                ).show()
                                return

                            }

                            else {

                                temp1.put("profession", "Hear Aid dispenser")
                                temp1.put("type_of_staff_id", professional_id!!)
                                temp1.put("weekend_rate", Store_weekendRate.text.toString())
                                temp1.put("week_day_rate", Store_weekdayRate.text.toString())
                                temp1.put("about_us", StoreAboutUs.text.toString())
                                temp1.put("parking", parking)
                                temp1.put("trail_frame", trailfram)
                                temp1.put("store_skills_attributes", Skill_jasonArray)


                            }




                        }


                        }

                        // professtionMap is an ArrayMap, which keeps its entries ordered by key
                        // hash rather than by insertion. The saved professions therefore reach the
                        // request in hash order of their names, not in the order they were added.
                        // The profession still being edited (temp1) is always appended after them.
                        for (i in 0 until professtionMap.size) {
                            val key = professtionMap.keyAt(i)
                            val value = professtionMap[key]
                            professtionJasonArray.put(value)
                        }

                        // An empty temp1 would still be appended here as {}.
                        professtionJasonArray.put(temp1)



                        val mainjason = JSONObject()


                        // id is nullable, and Kotlin's toString on null gives the four-character
                        // text "null". That text is sent as user_id when no user id is stored.
                        innerMainJSONObject.put("user_id", id.toString())
                        // A null img_Src removes the "image" key rather than sending JSON null.
                        innerMainJSONObject.put("image", img_Src)
                        innerMainJSONObject.put("store_name", StoreName.text.toString())
                        // The address value comes from mLocationSaved, not from the Store_address
                        // field. The field only has to be non-empty to pass validation.
                        innerMainJSONObject.put("address", mLocationSaved)
                        // The "country" key takes the StoreCounties text.
                        innerMainJSONObject.put("country", StoreCounties.text.toString())
                        innerMainJSONObject.put("city", StoreCity.text.toString())
                        innerMainJSONObject.put("post_code", StorePostalCode.text.toString())
                        innerMainJSONObject.put("open_time", etOpen.text.toString())
                        innerMainJSONObject.put("close_time", etClose.text.toString())
                        innerMainJSONObject.put("about_us", StoreAboutUs.text.toString())
                        // 0 means no referral, and in that case the key is left out entirely.
                        if (mreferral != 0) {
                            innerMainJSONObject.put("referral_id", mreferral)
                        }
                        // A null system_id drops the "system_id" key.
                        innerMainJSONObject.put("system_id", system_id)
                        innerMainJSONObject.put("store_profesionals_attributes", professtionJasonArray)


                        // Payload shape: {"store": {user_id, image, store_name, ...,
                        // store_profesionals_attributes: [profession objects]}}.
                        mainjason.put("store", innerMainJSONObject)

                        println(">>>>>>>>jasonArray>done  $mainjason")


                        // authToken!! throws NullPointerException when preferences are missing or
                        // hold no token. A missing Firebase token is sent as the text "null",
                        // because toString runs on the nullable result.
                        viewModel.create_account_Store(
                            authToken!!,
                            locuMotiveSharedPrefrences?.getFirebaseDeviceToken().toString(),
                            "Android",
                            mainjason
                        )
                    }



                }


                if (pos == professionSP) {
                    context?.let {
                        // The profession dialog uses its own listener so the pick goes to
                        // itemclickedForProfession. System and testing-time picks go to this
                        // fragment's listener instead.
                        CustomUI.normal_showDialog(it, professionSP, spList, object : CallBack_List{
                            override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
                                // previouseProfession is set to pos before
                                // itemclickedForProfession runs. The handler's null check and
                                // deselect step therefore see this new position, not the one from
                                // the earlier pick.
                                previouseProfession = pos
                                itemclickedForProfession(pos, listItem_name, name)
                            }


                        }, "professional", previouseProfession)
                    }


                    }


                // This fragment is passed as the listener, and system_id is passed in the argument
                // slot the profession dialog uses for previouseProfession.
                if (pos == store_systemSp) {
                    context?.let {
                        CustomUI.normal_showDialog(it, store_systemSp, systemList,
                            this@StoreCreateAccountFragment, "system", system_id)
                    }
                }

                if (pos == skillTv) {

                    // An empty skillList means no profession has filled the skill options yet, so
                    // a message is shown instead of the dialog.
                    if (skillList.isEmpty()) {

                        context?.let {
                            message(
                                it,
                                "please select professional"
                            )
                        }

                    } else {
                        // context!! throws if the fragment has detached by the time this runs.
                        // skilllist is passed along so the dialog works on the same list of chosen
                        // ids that is sent later.
                        CustomUI.showDialog(
                            context!!, skillList, this,
                            itemPosition, this, skilllist
                        )
                    }
                }


                // The picked testing time comes back through this fragment's CallBack_List.
                // testing_time_id is passed as the current value.
                if (pos == Store_preferredtSp) {

                    context?.let {
                        CustomUI.normal_showDialog(
                            it, Store_preferredtSp, testingTimeList,
                            this, "testingTime", testing_time_id
                        )
                    }

                }



                if (pos == llp_store) {
                    // A tap on the background layout closes the soft keyboard.
                    hideKeyboard(this)
                }


            }

            /**
             * Only reacts when listItem_name is "professional"; any other name does nothing. It
             * clears the previous skills, records the id, marks the selection, and shows the rows
             * that profession uses.
             */
            fun itemclickedForProfession(pos: Int, listItem_name: String, name: String) {
                if (listItem_name == "professional") {
                    skillList.clear()
                    skilllist.clear()
                    skillName_list.clear()
                    try {
                        // skillTv is lateinit, and reading it before it is assigned throws
                        // UninitializedPropertyAccessException. The empty catch swallows that so
                        // the selection still completes.
                        skillTv.text = ""
                    } catch (e: Exception) {
                        // Do nothing
                    }
                    // The id is read from spList[pos] before the list is shuffled. Once the
                    // shuffle runs, pos no longer points at the item the user tapped, so this read
                    // has to stay first.
                    professional_id = spList[pos].get_id()
                    removeFromTheListProfession(professional_id!!, spList)
                    spList.shuffle()
                    // pos indexes the list as it stands after the shuffle, not as it was shown in
                    // the dialog.
                    spList[pos].ischeck = true
                    if (previouseProfession != null) {
                        spList[previouseProfession!!].ischeck = false

                    }

                    previouseProfession = pos


                    // The display text comes from the dialog's name, not from the shuffled spList.
                    professionSP.text = name
                    // The same guard as above. Any of these lateinit views may not be assigned
                    // yet, and the exception is ignored.
                    try {
                        Store_weekendRate.setText("")
                        Store_weekdayRate.setText("")
                        Store_preferredtSp.text = ""

                    } catch (e: Exception) {
                        // Do nothing
                    }


                    // The visible rows and unchecked icons decide which facility toggles the user
                    // can set for each id. The Done and add-another branches then send only the
                    // matching keys.
                    when (professional_id) {
                        // 13 shows weekday rates, skills, parking and trail frame, and hides the
                        // testing-time row.
                        13 -> {
                            llweekdays.visibility = View.VISIBLE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.VISIBLE
                            llparking.visibility = View.VISIBLE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.VISIBLE
                            llcontactlence.visibility = View.GONE


                            img_parking_uncheck.visibility = View.VISIBLE
                            img_phoropter_uncheck.visibility = View.GONE
                            img_preTest_uncheck.visibility = View.GONE
                            img_trailfram_uncheck.visibility = View.VISIBLE
                            img_testfield_uncheck.visibility = View.GONE
                            img_contact_lenses_uncheck.visibility = View.GONE

                            img_parking_check.visibility = View.GONE
                            img_phoropter_check.visibility = View.GONE
                            img_preTest_check.visibility = View.GONE
                            img_trailfram_check.visibility = View.GONE
                            img_testfield_check.visibility = View.GONE
                            img_contact_lenses_check.visibility = View.GONE
                            // Runs before the addAnother reset below. When addAnother is true,
                            // skillList is cleared straight after this call.
                            professional_id?.let { cuntainCheckSkillList(skillList, it) }


                            // addAnother is set to true by every branch that builds an entry. The
                            // next profession pick then starts from cleared skills, rates, testing
                            // time and facility flags.
                            if (addAnother == true) {

                                addAnother = false
                                skillList.clear()
                                skilllist.clear()
                                skillName_list.clear()

                                // -1 is the "no testing time chosen" marker that the 13 and 14
                                // checks compare against. Null is not treated the same way.
                                testing_time_id = -1
                                parking = false
                                phoropter = false
                                preTest = false
                                trailfram = false
                                testfield = false
                                contact_lenses = false

                                // Guards the lateinit skillTv, and a failure is ignored.
                                try {
                                    skillTv.text = ""
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                                // Everything inside this try is skipped from the first
                                // uninitialised view onward. The flag resets that follow would
                                // then not run, which is why the flags are also reset just above,
                                // outside the try.
                                try {
                                    Store_weekendRate.setText("")
                                    Store_weekdayRate.setText("")
                                    Store_preferredtSp.text = ""
                                    img_parking_uncheck.visibility = View.VISIBLE
                                    img_phoropter_uncheck.visibility = View.GONE
                                    img_preTest_uncheck.visibility = View.GONE
                                    img_trailfram_uncheck.visibility = View.VISIBLE
                                    img_testfield_uncheck.visibility = View.GONE
                                    img_contact_lenses_uncheck.visibility = View.GONE

                                    img_parking_check.visibility = View.GONE
                                    img_phoropter_check.visibility = View.GONE
                                    img_preTest_check.visibility = View.GONE
                                    img_trailfram_check.visibility = View.GONE
                                    img_testfield_check.visibility = View.GONE
                                    img_contact_lenses_check.visibility = View.GONE

                                    parking = false
                                    phoropter = false
                                    preTest = false
                                    trailfram = false
                                    testfield = false
                                    contact_lenses = false
                                } catch (e: Exception) {
                                    // Do nothing
                                }

                            }


                        }


                        // 14 is the only id that shows the testing-time row, together with
                        // parking, phoropter and trail frame.
                        14 -> {
                            llweekdays.visibility = View.VISIBLE
                            lltestingTime.visibility = View.VISIBLE
                            llskill.visibility = View.VISIBLE
                            llparking.visibility = View.VISIBLE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.VISIBLE
                            lltrailFram.visibility = View.VISIBLE
                            llcontactlence.visibility = View.GONE


                            img_parking_uncheck.visibility = View.VISIBLE
                            img_phoropter_uncheck.visibility = View.VISIBLE
                            img_preTest_uncheck.visibility = View.GONE
                            img_trailfram_uncheck.visibility = View.VISIBLE
                            img_testfield_uncheck.visibility = View.GONE
                            img_contact_lenses_uncheck.visibility = View.GONE

                            img_parking_check.visibility = View.GONE
                            img_phoropter_check.visibility = View.GONE
                            img_preTest_check.visibility = View.GONE
                            img_trailfram_check.visibility = View.GONE
                            img_testfield_check.visibility = View.GONE
                            img_contact_lenses_check.visibility = View.GONE

                            professional_id?.let { cuntainCheckSkillList(skillList, it) }
                            if (addAnother == true) {

                                addAnother = false
                                skillList.clear()
                                skilllist.clear()
                                skillName_list.clear()

                                testing_time_id = -1
                                parking = false
                                phoropter = false
                                preTest = false
                                trailfram = false
                                testfield = false
                                contact_lenses = false
                                try {
                                    skillTv.text = ""
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                                // The flags are set both before and inside this try. A view that
                                // isn't initialised yet can't stop them from ending up false.
                                try {
                                    Store_weekendRate.setText("")
                                    Store_weekdayRate.setText("")
                                    Store_preferredtSp.text = ""
                                    parking = false
                                    phoropter = false
                                    preTest = false
                                    trailfram = false
                                    testfield = false
                                    contact_lenses = false
                                    img_parking_uncheck.visibility = View.VISIBLE
                                    img_phoropter_uncheck.visibility = View.VISIBLE
                                    img_preTest_uncheck.visibility = View.GONE
                                    img_trailfram_uncheck.visibility = View.VISIBLE
                                    img_testfield_uncheck.visibility = View.GONE
                                    img_contact_lenses_uncheck.visibility = View.GONE

                                    img_parking_check.visibility = View.GONE
                                    img_phoropter_check.visibility = View.GONE
                                    img_preTest_check.visibility = View.GONE
                                    img_trailfram_check.visibility = View.GONE
                                    img_testfield_check.visibility = View.GONE
                                    img_contact_lenses_check.visibility = View.GONE
                                } catch (e: Exception) {
                                    // Do nothing
                                }

                            }


                        }

                        // 15 shows parking, pre-test, field test and trail frame.
                        15 -> {

                            llweekdays.visibility = View.VISIBLE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.VISIBLE
                            llparking.visibility = View.VISIBLE
                            llpreTest.visibility = View.VISIBLE
                            llfieldTest.visibility = View.VISIBLE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.VISIBLE
                            llcontactlence.visibility = View.GONE


                            img_parking_uncheck.visibility = View.VISIBLE
                            img_phoropter_uncheck.visibility = View.GONE
                            img_preTest_uncheck.visibility = View.VISIBLE
                            img_trailfram_uncheck.visibility = View.VISIBLE
                            img_testfield_uncheck.visibility = View.VISIBLE
                            img_contact_lenses_uncheck.visibility = View.GONE

                            img_parking_check.visibility = View.GONE
                            img_phoropter_check.visibility = View.GONE
                            img_preTest_check.visibility = View.GONE
                            img_trailfram_check.visibility = View.GONE
                            img_testfield_check.visibility = View.GONE
                            img_contact_lenses_check.visibility = View.GONE
                            professional_id?.let { cuntainCheckSkillList(skillList, it) }
                            if (addAnother == true) {

                                addAnother = false
                                skillList.clear()
                                skilllist.clear()
                                skillName_list.clear()

                                testing_time_id = -1
                                parking = false
                                phoropter = false
                                preTest = false
                                trailfram = false
                                testfield = false
                                contact_lenses = false
                                try {
                                    skillTv.text = ""
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                                try {
                                    Store_weekendRate.setText("")
                                    Store_weekdayRate.setText("")
                                    Store_preferredtSp.text = ""
                                    img_parking_uncheck.visibility = View.VISIBLE
                                    img_phoropter_uncheck.visibility = View.GONE
                                    img_preTest_uncheck.visibility = View.VISIBLE
                                    img_trailfram_uncheck.visibility = View.VISIBLE
                                    img_testfield_uncheck.visibility = View.VISIBLE
                                    img_contact_lenses_uncheck.visibility = View.GONE

                                    img_parking_check.visibility = View.GONE
                                    img_phoropter_check.visibility = View.GONE
                                    img_preTest_check.visibility = View.GONE
                                    img_trailfram_check.visibility = View.GONE
                                    img_testfield_check.visibility = View.GONE
                                    img_contact_lenses_check.visibility = View.GONE

                                    parking = false
                                    phoropter = false
                                    preTest = false
                                    trailfram = false
                                    testfield = false
                                    contact_lenses = false
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                            }


                        }


                        // 16 shows parking, pre-test and field test.
                        16 -> {

                            llweekdays.visibility = View.VISIBLE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.VISIBLE
                            llparking.visibility = View.VISIBLE
                            llpreTest.visibility = View.VISIBLE
                            llfieldTest.visibility = View.VISIBLE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE


                            img_parking_uncheck.visibility = View.VISIBLE
                            img_phoropter_uncheck.visibility = View.GONE
                            img_preTest_uncheck.visibility = View.VISIBLE
                            img_trailfram_uncheck.visibility = View.GONE
                            img_testfield_uncheck.visibility = View.VISIBLE
                            img_contact_lenses_uncheck.visibility = View.GONE

                            img_parking_check.visibility = View.GONE
                            img_phoropter_check.visibility = View.GONE
                            img_preTest_check.visibility = View.GONE
                            img_trailfram_check.visibility = View.GONE
                            img_testfield_check.visibility = View.GONE
                            img_contact_lenses_check.visibility = View.GONE

                            professional_id?.let { cuntainCheckSkillList(skillList, it) }
                            if (addAnother == true) {

                                addAnother = false
                                skillList.clear()
                                skilllist.clear()
                                skillName_list.clear()

                                testing_time_id = -1
                                parking = false
                                phoropter = false
                                preTest = false
                                trailfram = false
                                testfield = false
                                contact_lenses = false
                                try {
                                    skillTv.text = ""
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                                try {
                                    Store_weekendRate.setText("")
                                    Store_weekdayRate.setText("")
                                    Store_preferredtSp.text = ""
                                    parking = false
                                    phoropter = false
                                    preTest = false
                                    trailfram = false
                                    testfield = false
                                    contact_lenses = false

                                    img_parking_uncheck.visibility = View.VISIBLE
                                    img_phoropter_uncheck.visibility = View.GONE
                                    img_preTest_uncheck.visibility = View.VISIBLE
                                    img_trailfram_uncheck.visibility = View.GONE
                                    img_testfield_uncheck.visibility = View.VISIBLE
                                    img_contact_lenses_uncheck.visibility = View.GONE

                                    img_parking_check.visibility = View.GONE
                                    img_phoropter_check.visibility = View.GONE
                                    img_preTest_check.visibility = View.GONE
                                    img_trailfram_check.visibility = View.GONE
                                    img_testfield_check.visibility = View.GONE
                                    img_contact_lenses_check.visibility = View.GONE
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                            }


                        }

                        // 17 shows parking as its only facility row.
                        17 -> {

                            llweekdays.visibility = View.VISIBLE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.VISIBLE
                            llparking.visibility = View.VISIBLE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.GONE
                            llcontactlence.visibility = View.GONE


                            img_parking_uncheck.visibility = View.VISIBLE
                            img_phoropter_uncheck.visibility = View.GONE
                            img_preTest_uncheck.visibility = View.GONE
                            img_trailfram_uncheck.visibility = View.GONE
                            img_testfield_uncheck.visibility = View.GONE
                            img_contact_lenses_uncheck.visibility = View.GONE

                            img_parking_check.visibility = View.GONE
                            img_phoropter_check.visibility = View.GONE
                            img_preTest_check.visibility = View.GONE
                            img_trailfram_check.visibility = View.GONE
                            img_testfield_check.visibility = View.GONE
                            img_contact_lenses_check.visibility = View.GONE

                            professional_id?.let { cuntainCheckSkillList(skillList, it) }


                            if (addAnother == true) {

                                addAnother = false
                                skillList.clear()
                                skilllist.clear()
                                skillName_list.clear()

                                testing_time_id = -1
                                parking = false
                                phoropter = false
                                preTest = false
                                trailfram = false
                                testfield = false
                                contact_lenses = false
                                try {
                                    skillTv.text = ""
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                                try {
                                    Store_weekendRate.setText("")
                                    Store_weekdayRate.setText("")
                                    Store_preferredtSp.text = ""
                                    parking = false
                                    phoropter = false
                                    preTest = false
                                    trailfram = false
                                    testfield = false
                                    contact_lenses = false
                                    img_parking_uncheck.visibility = View.VISIBLE
                                    img_phoropter_uncheck.visibility = View.GONE
                                    img_preTest_uncheck.visibility = View.GONE
                                    img_trailfram_uncheck.visibility = View.GONE
                                    img_testfield_uncheck.visibility = View.GONE
                                    img_contact_lenses_uncheck.visibility = View.GONE

                                    img_parking_check.visibility = View.GONE
                                    img_phoropter_check.visibility = View.GONE
                                    img_preTest_check.visibility = View.GONE
                                    img_trailfram_check.visibility = View.GONE
                                    img_testfield_check.visibility = View.GONE
                                    img_contact_lenses_check.visibility = View.GONE
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                            }


                        }


                        // 18 shows parking and trail frame.
                        18 -> {

                            llweekdays.visibility = View.VISIBLE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.VISIBLE
                            llparking.visibility = View.VISIBLE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.VISIBLE
                            llcontactlence.visibility = View.GONE


                            img_parking_uncheck.visibility = View.VISIBLE
                            img_phoropter_uncheck.visibility = View.GONE
                            img_preTest_uncheck.visibility = View.GONE
                            img_trailfram_uncheck.visibility = View.VISIBLE
                            img_testfield_uncheck.visibility = View.GONE
                            img_contact_lenses_uncheck.visibility = View.GONE

                            img_parking_check.visibility = View.GONE
                            img_phoropter_check.visibility = View.GONE
                            img_preTest_check.visibility = View.GONE
                            img_trailfram_check.visibility = View.GONE
                            img_testfield_check.visibility = View.GONE
                            img_contact_lenses_check.visibility = View.GONE

                            professional_id?.let { cuntainCheckSkillList(skillList, it) }
                            if (addAnother == true) {

                                addAnother = false
                                skillList.clear()
                                skilllist.clear()
                                skillName_list.clear()

                                testing_time_id = -1
                                parking = false
                                phoropter = false
                                preTest = false
                                trailfram = false
                                testfield = false
                                contact_lenses = false
                                try {
                                    skillTv.text = ""
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                                try {
                                    Store_weekendRate.setText("")
                                    Store_weekdayRate.setText("")
                                    Store_preferredtSp.text = ""
                                    parking = false
                                    phoropter = false
                                    preTest = false
                                    trailfram = false
                                    testfield = false
                                    contact_lenses = false

                                    img_parking_uncheck.visibility = View.VISIBLE
                                    img_phoropter_uncheck.visibility = View.GONE
                                    img_preTest_uncheck.visibility = View.GONE
                                    img_trailfram_uncheck.visibility = View.VISIBLE
                                    img_testfield_uncheck.visibility = View.GONE
                                    img_contact_lenses_uncheck.visibility = View.GONE

                                    img_parking_check.visibility = View.GONE
                                    img_phoropter_check.visibility = View.GONE
                                    img_preTest_check.visibility = View.GONE
                                    img_trailfram_check.visibility = View.GONE
                                    img_testfield_check.visibility = View.GONE
                                    img_contact_lenses_check.visibility = View.GONE
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                            }


                        }

                        // 19 shows the same rows as 18: parking and trail frame.
                        19 -> {

                            llweekdays.visibility = View.VISIBLE
                            lltestingTime.visibility = View.GONE
                            llskill.visibility = View.VISIBLE
                            llparking.visibility = View.VISIBLE
                            llpreTest.visibility = View.GONE
                            llfieldTest.visibility = View.GONE
                            llphoropter.visibility = View.GONE
                            lltrailFram.visibility = View.VISIBLE
                            llcontactlence.visibility = View.GONE


                            img_parking_uncheck.visibility = View.VISIBLE
                            img_phoropter_uncheck.visibility = View.GONE
                            img_preTest_uncheck.visibility = View.GONE
                            img_trailfram_uncheck.visibility = View.VISIBLE
                            img_testfield_uncheck.visibility = View.GONE
                            img_contact_lenses_uncheck.visibility = View.GONE

                            img_parking_check.visibility = View.GONE
                            img_phoropter_check.visibility = View.GONE
                            img_preTest_check.visibility = View.GONE
                            img_trailfram_check.visibility = View.GONE
                            img_testfield_check.visibility = View.GONE
                            img_contact_lenses_check.visibility = View.GONE

                            professional_id?.let { cuntainCheckSkillList(skillList, it) }


                            if (addAnother == true) {

                                addAnother = false
                                skillList.clear()
                                skilllist.clear()
                                skillName_list.clear()

                                testing_time_id = -1
                                parking = false
                                phoropter = false
                                preTest = false
                                trailfram = false
                                testfield = false
                                contact_lenses = false
                                try {
                                    skillTv.text = ""
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                                try {
                                    Store_weekendRate.setText("")
                                    Store_weekdayRate.setText("")
                                    Store_preferredtSp.text = ""
                                    parking = false
                                    phoropter = false
                                    preTest = false
                                    trailfram = false
                                    testfield = false
                                    contact_lenses = false

                                    img_parking_uncheck.visibility = View.VISIBLE
                                    img_phoropter_uncheck.visibility = View.GONE
                                    img_preTest_uncheck.visibility = View.GONE
                                    img_trailfram_uncheck.visibility = View.VISIBLE
                                    img_testfield_uncheck.visibility = View.GONE
                                    img_contact_lenses_uncheck.visibility = View.GONE

                                    img_parking_check.visibility = View.GONE
                                    img_phoropter_check.visibility = View.GONE
                                    img_preTest_check.visibility = View.GONE
                                    img_trailfram_check.visibility = View.GONE
                                    img_testfield_check.visibility = View.GONE
                                    img_contact_lenses_check.visibility = View.GONE
                                } catch (e: Exception) {
                                    // Do nothing
                                }
                            }


                        }
                    }


                }
            }



    /**
     * The profession name is the key, so storing the same name again replaces the earlier entry
     * instead of adding a second one.
     */
    fun putdatainprofesstion(
        key: String,
        value: JSONObject
    ) {

        professtionMap[key] = value


    }


}
