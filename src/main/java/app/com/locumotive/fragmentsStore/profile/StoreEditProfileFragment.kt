/*
 * Shows and edits a store's profile: store details, opening hours, system, profile picture,
 * address, and the professions the store takes on. Each profession carries rates, equipment flags,
 * skills and, for some, a testing time. The form is filled from the server through an
 * activity-scoped StoreBottomNavigationViewModel, whose replies come back through getDashLiveData
 * into setData and are dispatched by success tag; picking a profession chains a skill request and
 * then a testing-time request. Each added profession is stored as a JSON object in professtionMap,
 * keyed by its display name, which the horizontal ProfessionAdapter shows and can cancel through
 * the listenData stream. Done submits the map plus the profession still on the form, while the
 * back-dialog save and the Next button submit only the map.
 */
package app.com.locumotive.fragmentsStore.profile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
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
import app.com.locumotive.fragmentsStore.model.ClickModel
import app.com.locumotive.fragmentsStore.model.store_profesionalsModel
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.RealPath
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

/**
 * Implements three callback interfaces so the skill picker and the system and testing-time pickers
 * can call straight back in through the ItemClicked overloads. The profession picker instead gets
 * its own anonymous CallBack_List in the "jobRoleList" reply, so that it can also record
 * previouseProfession. Most views, including the Add, Done, Next and back buttons, share onClick,
 * which tells them apart by comparing identity.
 */
class StoreEditProfileFragment : BaseFragment(), View.OnClickListener, CallBack, Callback_Check_Selection, CallBack_List {

    private lateinit var store_RlProfile_Pic: RelativeLayout
    private lateinit var titleTv: TextView
    private lateinit var store_account_profile: ImageView
    private lateinit var _pb: ProgressBar
    private lateinit var newAddAnother: LinearLayout
    private lateinit var lladd_another_profession: LinearLayout
    private lateinit var Store_preferredtSp: TextView
    private lateinit var llp_store: LinearLayoutCompat
    private lateinit var Store_weekendRate: EditText
    private lateinit var Store_weekdayRate: EditText
    private lateinit var skillTv: TextView
    private lateinit var lltestingTime: LinearLayout
    private lateinit var store_systemSp: TextView
    private lateinit var professionSP: TextView
    /**
     * Copied from shared preferences in initView and used only for the profile fetch in
     * onCreateView, where toString turns it into text. Both submit paths read authToken from the
     * preferences again instead of using this copy.
     */
    private var auth_token: String? = null
    /**
     * Set in onAttach, so it is available before onCreateView runs. The image paths cast it to
     * StoreBottomNavigationActivity, so Glide requests are bound to the activity.
     */
    lateinit var mcontext: Context
    /**
     * Obtained in initView from ViewModelProviders.of(activity), so it is shared with every other
     * fragment of the same activity and outlives this fragment's view. All requests sent from
     * here, and the replies read through getDashLiveData and listenData, go through this one
     * instance.
     */
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    /**
     * Singleton instance fetched in initView. It supplies the auth token, device token, store user
     * id and store id that every request needs.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var StoreAboutUs: EditText
    private lateinit var Store_address: EditText
    private lateinit var StoreCity: EditText
    private lateinit var StoreName: EditText
    private lateinit var StorePostalCode: EditText
    private lateinit var equipmentTv: TextView
    lateinit var adapter: ProfessionAdapter
    /**
     * Text shown in skillTv, rebuilt by ItemClicked(pos) from skillName_list each time the skill
     * picker reports a choice.
     */
    private var skillName: String? = null
    /**
     * Base64 data URI of the last picture read by encodeFileToBase64Binary; it is null until a
     * picture is read. Both submit paths put it under "image", and org.json's put removes a key
     * given null, so an unchanged picture sends no "image" key at all.
     */
    private var img_Src: String? = null
    private lateinit var rootView: View
    private lateinit var ll_open: LinearLayout
    private lateinit var ll_Close: LinearLayout
    private lateinit var store_ContactLensesTv: TextView
    private lateinit var llabout: LinearLayout
    private lateinit var llweekdays: LinearLayout
    private lateinit var llskill: LinearLayout
    private lateinit var llfieldTest: LinearLayout
    private lateinit var lltrailFram: LinearLayout
    private lateinit var llphoropter: LinearLayout
    private lateinit var llpreTest: LinearLayout
    private lateinit var llparking: LinearLayout
    private lateinit var llcontactlence: LinearLayout
    private lateinit var llhide: LinearLayout
    private lateinit var llOpeningTime: LinearLayout
    private lateinit var llcloseTime: LinearLayout
    private lateinit var llDone_create_acc: LinearLayout
    private lateinit var llNext_store_create_acc: LinearLayout
    private lateinit var store_fieldTestTv: TextView
    private lateinit var store_trailFrameTv: TextView
    /**
     * Preselection handed back to the profession picker. It is set by the anonymous callback in
     * the "jobRoleList" reply and cleared to null after each add, so the next pick starts with
     * nothing highlighted.
     */
    private var previouseProfession: Int? = null
    private lateinit var store_phoropterTv: TextView
    private lateinit var store_preTestTv: TextView
    private lateinit var store_parkingTv: TextView
    private var mPlacesClient: PlacesClient? = null
    private var listenDisposable: Disposable? = null
    private lateinit var phoropterImg: ImageView
    /**
     * Name of the testing time last chosen, stored by itemclickedForProfession next to
     * testing_time_id.
     */
    private var listItems: String? = null
    private var addnewprofess: Boolean = false
    /**
     * Preselection for the skill picker. It is updated by ItemClicked(pos) and passed back into
     * CustomUI.showDialog the next time skillTv is tapped.
     */
    private var itemPosition: Int? = null

    /**
     * The six equipment flags start as null and become true or false only when their row is
     * tapped; the toggles are set up in initView. Because put with null removes a key, an
     * untouched flag is left out of the profession JSON rather than sent as false.
     */
    private var parking: Boolean? = null
    private var testfield: Boolean? = null
    private var phoropter: Boolean? = null
    private var preTest: Boolean? = null
    private var trailfram: Boolean? = null
    private var contact_lenses: Boolean? = null
    private var addAnother: Boolean? = false
    private lateinit var img_parking_check: ImageView
    private lateinit var img_testfield_check: ImageView
    private lateinit var img_parking_uncheck: ImageView
    private lateinit var img_testfield_uncheck: ImageView
    private lateinit var img_trailfram_check: ImageView
    private lateinit var img_trailfram_uncheck: ImageView
    private lateinit var img_phoropter_check: ImageView
    private lateinit var img_phoropter_uncheck: ImageView
    private lateinit var img_preTest_check: ImageView
    private lateinit var img_preTest_uncheck: ImageView
    private lateinit var img_contact_lenses_check: ImageView
    private lateinit var img_contact_lenses_uncheck: ImageView
    /**
     * This is a 1-based position in testingTimeList. -1 means none is chosen: never, or not since
     * the last add.
     */
    private var testing_time_id:Int? = -1
    /**
     * Professions offered by the profession picker. The "jobRoleList" reply rebuilds it without
     * names already in professtionMap. An add removes the added name on API 24 and up, and a
     * cancel from the adapter puts the cancelled profession back.
     */
    private var spList:ArrayList<SpinnerDataModel> = ArrayList()
    /**
     * Set only when the system picker reports a choice, then sent as "system_id". Loading the
     * profile fills store_systemSp's text but not this field, so a store that keeps its loaded
     * system submits with system_id null and the key dropped.
     */
    private var system_id: Int? = null
    /**
     * Set only when a picker reports a value from 13 to 19. The add and done paths switch on it,
     * so it decides which keys the profession JSON gets and which checks run.
     */
    private var professional_id: Int? = null
    /**
     * Preselection for the system picker. The "SystemList" reply sets it to the id whose name
     * equals store_systemSp's current text, and each new system choice overwrites it through
     * ItemClicked(pos, listItem_name, name).
     */
    private var previousePostion: Int? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var professonal_list: RecyclerView
    private lateinit var etOpen: EditText
    private lateinit var etClose: EditText
    private lateinit var preTestImg: ImageView
    private lateinit var contactlenceImg: ImageView
    private lateinit var trailFramImg: ImageView
    private lateinit var parkingImg: ImageView
    private lateinit var testFieldImg: ImageView
    private var jasonArray: JSONArray = JSONArray()
    /**
     * Rebuilt for each add or done from skilllist, with one {"skill_id": id} object per ticked
     * skill. The same instance goes into both innerJSONObject and obj2, so a later change to one
     * would show in the other.
     */
    private var Skill_jasonArray: JSONArray = JSONArray()
    /**
     * Replaced by a new object at the start of each add and each done, so the object an earlier
     * click appended to jasonArray is not written into again.
     */
    private var innerJSONObject: JSONObject = JSONObject()
    /**
     * One instance is reused by every submission from Done and from saveData. Each submit rewrites
     * all of its keys before sending; put with null removes "image" and "system_id" when those
     * values are missing.
     */
    private var innerMainJSONObject: JSONObject = JSONObject()
    private lateinit var _backImg: ImageView
    /**
     * Request code for the gallery document picker; onActivityResult matches it to read, show and
     * encode the picked picture.
     */
    private val READ_GALLERY_FILE = 1
    /**
     * Request code for the camera capture; processCameraOutput also uses it as the crop's request
     * code after a capture returns.
     */
    private var READ_CAMERA_FILE: Int = 0
    private var READ_CAMERA_FILES: Int? = 1001
    /**
     * Set from the "filePhoto" argument in initView and handed to processCameraOutput as the crop
     * source.
     */
    private lateinit var photoUri: Uri
    /**
     * Absolute path of the "filePhoto" argument file; photoUri is built from it.
     */
    private lateinit var mCameraFilePath: String
    /**
     * FileProvider content URI of the temp file given to the camera as EXTRA_OUTPUT.
     * onActivityResult crops from it when the capture returns.
     */
    private lateinit var mCameraFilePathUri: Uri
    /**
     * Skill ids ticked in the skill picker, in tick order. It is cleared by every non-empty
     * "SkillList" reply and after every add, and it is the source for Skill_jasonArray.
     */
    private var skilllist:ArrayList<Int> = ArrayList()
    /**
     * Names of the ticked skills, kept in step with skilllist by ItemClicked(pos, name, check) and
     * joined for display in skillTv.
     */
    private var skillName_list:ArrayList<String> = ArrayList()
    /**
     * Preselection for the testing-time picker, set each time that picker reports a choice.
     */
    private var previouseTestingTime: Int? = null
    /**
     * System options from the "SystemList" reply, each holding the server id and name.
     */
    private var systemList: ArrayList<SpinnerDataModel> = ArrayList()
    /**
     * Skill options for the profession now chosen, from the "SkillList" reply. While it is empty,
     * tapping skillTv shows a message instead of the picker.
     */
    private var skillList: ArrayList<SpinnerDataModel> = ArrayList()
    /**
     * Testing-time options from the "TestingTimeList" reply, each holding the server id and the
     * "time" text. The add and done paths read a name from it at index testing_time_id minus one.
     */
    private var testingTimeList: ArrayList<SpinnerDataModel> = ArrayList()
    private lateinit var StoreCounties: EditText
    /**
     * Receives every non-empty county, city and postal code seen, both from the loaded profile and
     * from each address lookup. Entries are only ever appended.
     */
    private var countyCityPostalcodelist: ArrayList<String> = ArrayList()
    /**
     * The professions that will be submitted, keyed by display name, each value already in the
     * request's per-profession shape. Every ProfessionAdapter built here gets this same map, so
     * changes show after notifyDataSetChanged. ArrayMap keeps its keys in hash order, not
     * insertion order, so keyAt(i), the submitted array and the cancel handler's t.pos all follow
     * that order.
     */
    private var professtionMap: ArrayMap<String, JSONObject> = ArrayMap()
    /**
     * Key of the last profession stored by putdatainprofesstion. Add and Done look it up and
     * refuse to go on when that entry's "profession" is "Select professional". A profile load
     * never sets it, so it stays "" until the first add.
     */
    private var currentkey: String = ""
    private var priorKeyName = "prof"
    private val AUTOCOMPLETE_REQUEST_CODE = 10
    /**
     * Only the address and the coordinates are requested from the autocomplete overlay;
     * onActivityResult uses only the address.
     */
    private val mPlacefields: List<Place.Field> =
        Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG)
    /**
     * Address picked through the autocomplete overlay. The value "" means none was picked this
     * session; both submit paths then send the address loaded from the profile instead.
     */
    private var mLocationSaved = ""
    /**
     * Address loaded from the profile, kept as the fallback for submission while mLocationSaved is
     * "".
     */
    private var address = ""
    private val PICKER_REQUEST_CODE = 30
    /**
     * One model per profession in the loaded profile, rebuilt on each "StoreProfile" reply that
     * has professions.
     */
    private var professionList: ArrayList<store_profesionalsModel> = ArrayList()

    /**
     * Called by the skill picker for each tick or untick. A tick appends without checking for an
     * existing entry. An untick removes the value pos from skilllist, since Kotlin's remove on a
     * list of Int removes by element, and removes the first equal name from skillName_list. For
     * example, ticks of 3 then 7 followed by an untick of 3 leave skilllist as [7].
     */
    override fun ItemClicked(pos: Int, name: String?, check: Boolean) {
        System.out.println(">>>>>>>>>>>>>>pos> " + pos)
        if (check) {
            skilllist.add(pos)
            if (name != null) {
                skillName_list.add(name)
            }
        } else {
            skilllist.remove(pos)
            if (name != null) {
                skillName_list.remove(name)
            }
        }

    }

    /**
     * Called when the skill picker reports a choice. It remembers pos as the next preselection and
     * refreshes skillTv from skillName_list; for example, ["Contact lens", "Retail"] shows
     * "Contact lens, Retail".
     */
    override fun ItemClicked(pos: Int) {
        itemPosition = pos
        // Show the selected skill names as a comma-separated list without brackets
        skillName = Arrays.toString(skillName_list.toArray()).replace("[", "").replace("]", "")
        skillTv.setText(skillName)
    }

    /**
     * Receives results from the system and testing-time pickers, whose name tags are "system" and
     * "testingTime".
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        // Only the field for the picker that was used receives pos before delegating.
        if (name.equals("system")) previousePostion = pos
        if (name.equals("testingTime")) previouseTestingTime = pos
        itemclickedForProfession(pos, listItem_name, name)

    }

    /**
     * Records the chosen system or testing time and, for professions 13 to 19,
     * shows or hides the form rows that apply to the chosen profession, then
     * requests its skill list.
     */
    fun itemclickedForProfession(pos: Int, listItem_name: String, name: String) {
        // The tag, not the value, decides which field pos goes to. The profession picker's tag
        // "professional" matches neither, so a profession choice reaches only the id branches
        // below.
        if (name.equals("system")) {
            system_id = pos

        }
        // For a testing time, pos goes into testing_time_id. The add and done paths use that value
        // both as is and, minus one, as an index into testingTimeList.
        if (name.equals("testingTime")) {
            listItems = listItem_name
            testing_time_id = pos

        }

        // Each id from 13 to 19 shows llhide, newAddAnother, the weekday, skill, parking and about
        // rows, hides the Next button, and asks for that profession's skills. The ids differ in
        // the optional rows: 13 shows testing time and all five other equipment rows; 14 shows
        // testing time, phoropter and trail frame; 15 pre-test, field test and trail frame; 16
        // pre-test and field test; 17 none; 18 and 19 trail frame only. Any other value changes no
        // rows.
        if (pos == 13) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.VISIBLE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.VISIBLE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.VISIBLE
            llabout.visibility = View.VISIBLE
            // Hiding Next once a profession is chosen leaves Add and Done as the ways forward.
            // Next calls saveData, which sends only professtionMap and not the profession being
            // edited on the form.
            llNext_store_create_acc.visibility = View.GONE
            // The id is sent as text, for example "13". The "SkillList" reply resets the skill
            // selection, fills skillList and then requests the testing times, so each profession
            // pick refreshes both lists.
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        } else if (pos == 14) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.VISIBLE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.VISIBLE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        } else if (pos == 15) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        } else if (pos == 16) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.GONE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())

        } else if (pos == 17) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.GONE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        } else if (pos == 18) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())

        } else if (pos == 19) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        }
    }

    /**
     * Each branch compares v by identity with one stored view; the branches are independent ifs.
     */
    override fun onClick(v: View?) {
        if (v == _backImg) {
            // In the dialog, the ok button runs saveData and the cancel button pops the back stack
            // without saving.
            showDialog("Alert","Do you want to save your changes?",context!!)
        }

        // Hands etClose to Utility.selectTime; the opening row below hands over etOpen the same
        // way. Done and saveData later require both fields to be non-empty.
        if (v == llcloseTime!!) {
            context?.let { Utility.selectTime(it, etClose) }
        }
        if (v == llOpeningTime!!) {
            context?.let { Utility.selectTime(it, etOpen) }
        }
        // RxPermissions emits a single Boolean for the whole request, true only when both camera
        // and storage access are granted. Any refusal shows the settings prompt instead of the
        // picture dialog.
        if (v==store_RlProfile_Pic) {
            val rxPermissions = RxPermissions(activity as StoreBottomNavigationActivity)
            rxPermissions.request(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(open:Boolean) {
                        if (open) {
                            openDialog()

                        } else {
                            showPermissionDialog("Permissions !!", "Go to settings and enable permissions")

                        }
                    }
                })
        }
        if (v==lladd_another_profession){
            // professionSP's text is empty until a profession is picked and is cleared after each
            // add, so two adds in a row are blocked without a new pick in between.
            if (professionSP.text.toString()==""){
                Toast.makeText(context,"select profession first",Toast.LENGTH_LONG).show()
                return
            }else{
                innerJSONObject = JSONObject()
                // Looks up the entry stored by the last add, found through currentkey, not the
                // profession now on the form.
                val currentProfession =  professtionMap[currentkey]
                // When currentkey has no entry in professtionMap, currentProfession is null and the
                // equals test is false, so the add goes ahead.
                if (currentProfession?.getString("profession").equals("Select professional")){
                    Toast.makeText(context,"select profession first",Toast.LENGTH_LONG).show()
                    return
                }
                // Resets the six equipment rows to their unselected icon, text color and check
                // image, so the next profession starts unticked. The row listeners read these
                // check images to decide their next state.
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
                // Clears the shown skill names. The lists behind them are cleared further down,
                // after the entry has been built from them.
                skillTv!!.setText("")
                println(">>>>>>>> about us ${StoreAboutUs.text.toString()}     $professional_id")
                // Holds the entry that is kept in professtionMap: the display name under
                // "profession" plus only the keys for the rows this profession shows.
                val obj2 = JSONObject()


                // Every branch follows the same steps. It rebuilds Skill_jasonArray, fills
                // innerJSONObject and appends it to jasonArray, then checks the rates and, for 13
                // and 14, the testing time. It then fills obj2 and hides the profession rows. A
                // failed check returns before obj2 is stored, leaving the form, skills and map as
                // they were.
                when (professional_id) {
                    13 -> {
                        Skill_jasonArray = JSONArray()
                        // result is the ids joined without brackets, so [3, 7] gives "3, 7"; here
                        // it is only printed.
                        val strr = Arrays.toString(skilllist.toArray())
                        val result =
                            strr.replace("[", "").replace("]", "")
                        // With skilllist [3, 7] the array becomes [{"skill_id":3},{"skill_id":7}],
                        // in tick order.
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
                        // professional_id is 13 inside this branch, so the !! cannot fail here.
                        innerJSONObject.put("type_of_staff_id", professional_id!!)
                        // The rates are stored as the raw field text without parsing. An empty
                        // field is still written here, because the length checks come after.
                        innerJSONObject.put("weekend_rate", Store_weekendRate.text.toString())
                        innerJSONObject.put("week_day_rate", Store_weekdayRate.text.toString())
                        innerJSONObject.put("about_us", StoreAboutUs.text.toString())
                        innerJSONObject.put("parking", parking)
                        innerJSONObject.put("per_test", preTest)
                        innerJSONObject.put("field_test", testfield)
                        innerJSONObject.put("phoropter", phoropter)
                        innerJSONObject.put("trail_frame", trailfram)
                        innerJSONObject.put("contact_lenses", contact_lenses)
                        // innerJSONObject gets the raw testing_time_id, while obj2 gets the
                        // display name from testingTimeList.
                        innerJSONObject.put("testing_time", testing_time_id)
                        // An empty skill selection leaves the key out rather than sending an empty
                        // array; obj2 follows the same rule below.
                        if (Skill_jasonArray.length() >= 1) {
                            innerJSONObject.put("store_skills_attributes", Skill_jasonArray)
                        }
                        jasonArray.put(innerJSONObject)
                        // The weekend rate is checked before the weekday rate. Each failure shows
                        // its own toast and returns with the fields, skills and map unchanged.
                        if (Store_weekendRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekend rate first", Toast.LENGTH_LONG).show()
                            return
                        } else if (Store_weekdayRate.text.length == 0) {
                            Toast.makeText(context, "please enter weekely rate first", Toast.LENGTH_LONG).show()
                            return
                        }
                        // -1, no testing time chosen, stops it here.
                        if (testing_time_id != null) {
                            if (testing_time_id == -1) {
                                Toast.makeText(context, "please select testing time first", Toast.LENGTH_LONG).show()
                                return
                            }
                        }
                        // This literal becomes the professtionMap key, is matched against spList
                        // names, and is the "profession" value the adapter gets for this entry.
                        obj2.put("profession", "Optometrist")
                        obj2.put("type_of_staff_id", professional_id!!)
                        obj2.put("weekend_rate", Store_weekendRate.text.toString())
                        obj2.put("week_day_rate", Store_weekdayRate.text.toString())
                        obj2.put("about_us", StoreAboutUs.text.toString())
                        // Flags whose rows were never tapped are null and are left out of obj2,
                        // because put removes a key given null.
                        obj2.put("parking", parking)
                        obj2.put("per_test", preTest)
                        obj2.put("field_test", testfield)
                        obj2.put("phoropter", phoropter)
                        obj2.put("trail_frame", trailfram)
                        obj2.put("contact_lenses", contact_lenses)
                        // testing_time_id is a 1-based position in testingTimeList, so id 2 sends
                        // testingTimeList[1].name. An id outside the list throws inside this try,
                        // and obj2 then has no "testing_time" key.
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
                        if (Skill_jasonArray.length() >= 1) {
                            obj2.put("store_skills_attributes", Skill_jasonArray)
                        }
                        // After a successful add the profession rows stay hidden until the next
                        // profession pick shows the right set again through
                        // itemclickedForProfession. llhide, newAddAnother and llabout keep their
                        // visibility.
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
                    // Branch 14: testing time is required as in branch 13, and obj2 carries
                    // parking, phoropter and trail frame, matching the rows shown for 14.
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
                        // Display name for id 14, used as the map key and removed from spList.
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
                    // Branch 15 has no testing-time check. obj2 carries parking, pre-test, field
                    // test and trail frame, matching the rows shown for 15.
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
                        // Display name for id 15, used as the map key and removed from spList.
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
                    // Branch 16: obj2 carries parking, pre-test and field test only, matching the
                    // rows shown for 16.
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
                        // Display name for id 16.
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
                    // Branch 17: innerJSONObject gets parking and trail frame, but obj2 gets
                    // parking only, so the stored entry holds just parking among the equipment
                    // flags.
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
                        // Display name for id 17.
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
                    // Branch 18: obj2 carries parking and trail frame.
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
                    // Branch 19 matches branch 18 apart from its display name.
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
                // The name read back from obj2 becomes the map key. ArrayMap.put replaces an
                // existing entry with the same name, so adding a profession already in the map
                // overwrites it instead of adding a second one.
                val string = obj2.getString("profession")
                // Also sets currentkey to this name and refreshes the adapter.
                putdatainprofesstion(string, obj2)
                // removeIf needs API 24. Below that, the added name stays in spList until the next
                // "jobRoleList" reply rebuilds the list without professtionMap's names.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The added profession is no longer offered in the profession list
                    spList.removeIf { it.name == obj2.getString("profession") }
                }
                // Clears the profession fields for the next entry. StoreAboutUs is not cleared, so
                // its text carries into the next profession.
                professionSP!!.setText("")
                Store_weekendRate!!.setText("")
                Store_weekdayRate!!.setText("")
                skillTv!!.setText("")
                Store_preferredtSp!!.setText("")
                println(">>>>>>>>jasonArray>add  $jasonArray")
                // Emptying skillList makes a tap on skillTv show "please select professional"
                // until the next profession pick brings a new "SkillList" reply.
                skillList.clear()
                skilllist.clear()
                skillName_list.clear()
                // -1 means "no testing time chosen" for the next profession. Ids 13 and 14 reject
                // it on their next add or done.
                testing_time_id = -1
                // The next time the profession picker opens, it gets no preselection.
                previouseProfession =null
            }
        }

        // Next runs the same submission as the back dialog's ok: the store fields plus
        // professtionMap, with no profession check.
        if (v == llNext_store_create_acc) {
            saveData()
        }

        // Done validates the store fields, builds the profession still on the form as obj2, and
        // submits it together with every professtionMap entry in one request.
        if (v == llDone_create_acc) {
            // A fresh object, so the innerJSONObject an earlier add put into jasonArray is not
            // written into.
            innerJSONObject = JSONObject()
            val obj2 = JSONObject()
            // Read from preferences again; the !! at submission throws if no token is stored.
            val accessToken = locuMotiveSharedPrefrences?.authToken
            println(">>>>>>>img ???????????  > ${locuMotiveSharedPrefrences?.userId}")

            // The checks run in this order and report only the first empty field, each with its
            // own dialog: name, address, county, city, postal code, opening time, closing time,
            // system, profession.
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
                // The same guard as in Add; it checks the last stored entry, found through
                // currentkey.
                val currentProfession =  professtionMap[currentkey]
                if (currentProfession?.getString("profession").equals("Select professional")){
                    Toast.makeText(context,"select profession first",Toast.LENGTH_LONG).show()
                    return
                }
                // These branches mirror Add's, with the same keys and checks. They do not reset
                // the form, hide rows or store obj2 in professtionMap; obj2 is appended to the
                // request directly.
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
                        // From here to the end of this branch the steps match branch 13 of Add. A
                        // failed check returns before anything is sent.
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
                        // This check runs before obj2 is filled, so a testing_time_id of -1 never
                        // reaches the lookup below.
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
                        // Everything from here on runs only after the rate and testing-time checks
                        // have passed.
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
                    // Branch 14: the same keys and testing-time requirement as branch 14 of Add.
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
                    // Branch 15: no testing-time check; obj2 gets parking, pre-test, field test
                    // and trail frame.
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
                    // Branch 16: obj2 gets parking, pre-test and field test.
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
                    // Branch 17: obj2 gets parking only among the equipment flags.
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
                    // Branch 18: obj2 gets parking and trail frame.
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
                    // Branch 19: the same keys as branch 18 under its own display name.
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


                // The request lists every professtionMap value in keyAt order, followed by obj2.
                // For example, a map holding two loaded professions gives three entries, with the
                // form's profession last.
                val array = JSONArray()

                // Entries loaded from the profile go back in the shape the "StoreProfile" case
                // built for them, with "about_us" empty and skill ids as strings.
                for (i in 0 until professtionMap.size) {
                    array.put(professtionMap[professtionMap.keyAt(i)])
                }
                // obj2 is never stored in professtionMap, so if this request fails the map still
                // lacks the profession on the form.
                array.put(obj2)
                val innerJSON = JSONObject()
                // The store's own user id from preferences; userId is only printed.
                innerMainJSONObject.put("user_id", locuMotiveSharedPrefrences?.storeUserId )

                // Null when no new picture was read this session, in which case put leaves "image"
                // out.
                innerMainJSONObject.put("image", img_Src)
                innerMainJSONObject.put("store_name", StoreName.text.toString())
                // The county field is sent under "country", the same key the "StoreProfile" case
                // reads it from.
                innerMainJSONObject.put("country", StoreCounties.text.toString())
                innerMainJSONObject.put("city", StoreCity.text.toString())
                innerMainJSONObject.put("post_code", StorePostalCode.text.toString())
                innerMainJSONObject.put("open_time", etOpen.text.toString())
                innerMainJSONObject.put("close_time", etClose.text.toString())
                innerMainJSONObject.put("about_us", StoreAboutUs.text.toString())
                // Null unless a system was picked this session, in which case the key is absent.
                innerMainJSONObject.put("system_id", system_id)
                // A place picked through autocomplete wins over the address loaded from the
                // profile. The text of Store_address itself is not read here.
                if (mLocationSaved == "") {
                    innerMainJSONObject.put("address", address)
                }else{
                    innerMainJSONObject.put("address", mLocationSaved)
                }
                // The final body has the shape {"store": {store fields...,
                // "store_profesionals_attributes": [...]}}.
                innerMainJSONObject.put("store_profesionals_attributes", array)
                innerJSON.put("store", innerMainJSONObject)

                println(">>>>>>>>>>>> "+skilllist.toString())

                println(">>>>>>>>jasonArray>done  $innerJSON")

                // Sends the body with the auth token, the device token as text, the platform
                // "Android" and the store id. setData's "store_EditProfile" case shows the server
                // message and pops back on success.
                storeBottomNavigationViewModel!!.store_EditProfile(
                    accessToken!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android", innerJSON,locuMotiveSharedPrefrences!!.storeId
                )
            }
        }

        // The picker is not opened here; setData's "jobRoleList" case opens it once the list
        // arrives, so nothing appears before the reply.
        if (v==professionSP) {
            storeBottomNavigationViewModel.jobRoleList()
        }
        if (v==store_systemSp){
            // systemList is empty until the "SystemList" reply requested in onCreateView has
            // arrived.
            context?.let { CustomUI.normal_showDialog(it,store_systemSp,systemList,this,"system",previousePostion) }
        }
        if (v==skillTv){
            // skillList fills only after a profession pick brings a "SkillList" reply, and each
            // add empties it again.
            if (skillList.isEmpty()){
                context?.let { message(it, "please select professional") }
            }else{
                CustomUI.showDialog(context!!, skillList, this, itemPosition, this, skilllist)
            }

        }
        if (v == Store_preferredtSp) {
            // testingTimeList fills after a successful "SkillList" reply requests
            // jobTestingTimeList.
            context?.let { CustomUI.normal_showDialog(it,Store_preferredtSp, testingTimeList,this,"testingTime",previouseTestingTime) }
        }
        if (v==llp_store){
            // A tap on the background layout hides the soft keyboard.
            hideKeyboard(this)
        }
    }

    /**
     * The chooser offers only the gallery; item 0 opens the document picker and closes the dialog.
     */
    private fun openDialog() {
        val options = arrayOf<CharSequence>(
            "Gallery"
        )
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity as StoreBottomNavigationActivity)
        builder.setTitle("Choose Picture")
        builder.setCancelable(true);
        builder.setItems(options, DialogInterface.OnClickListener { dialog, item ->
            if (item == 0) {
                openGallery()
                dialog.dismiss()
            }
        })
        builder.show()
    }

    /**
     * Wraps the camera capture so that any exception is logged instead of thrown.
     */
    private fun openCamera() {
        try {

            dispatchTakePictureIntent()
        }
        catch (e:Exception)
        {
            Log.d("Exception", e.toString())
            e.printStackTrace()
        }
    }

    private fun openGallery() {
        // The picked document is returned with READ_GALLERY_FILE as its request code.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(intent, READ_GALLERY_FILE)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the Glide calls and casts that need the hosting activity as the context.
        this.mcontext=context
    }

    override fun onDestroyView() {
        // The listenData subscription is made again in every onCreateView on an activity-scoped
        // ViewModel, so it must be disposed here. Otherwise a recreated view would leave an older
        // subscriber writing into views that no longer exist.
        listenDisposable?.dispose()
        listenDisposable = null
        super.onDestroyView()
    }

    /**
     * Order matters. initView must run first, because it creates the ViewModel, the preferences
     * and auth_token that the requests below use; then the profile and system list are requested
     * and both streams are subscribed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_store_edit_profile, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        initView()
        // setData's "StoreProfile" case fills the form and the profession map from this reply.
        storeBottomNavigationViewModel.getStoreProfile(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )
        // setData's "SystemList" case fills systemList and preselects the loaded system.
        storeBottomNavigationViewModel.Store_getSystemList()

        // Observed with the view's lifecycle, so the observer goes away with the view. Values that
        // arrive while the view is started but not resumed are dropped, not held. This includes
        // the last value that an activity-scoped LiveData hands a new observer as it becomes
        // active.
        storeBottomNavigationViewModel.getDashLiveData()
            .observe(viewLifecycleOwner, Observer<AsyncResponse> { output ->
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    // At this point the Fragment is in RESUMED state
                    setData(output)
                }
            })

        listenDisposable = storeBottomNavigationViewModel.listenData.subscribe(object : Consumer<Any> {
            override fun accept(t: Any?) {

                // Int events are ignored here.
                if (t is Int){

                }else if(t is Bundle){
                    // Bundle.getInt returns 0 when "requestCode" is missing, so a Bundle without
                    // it is treated as code 0.
                    val requestCode = t.getInt("requestCode")
                    if(requestCode == 0) {
                        // "ImgData" holds a file path. It is encoded into img_Src first and then
                        // shown in the round profile image, bypassing both caches.
                        val ImageUri = t.getString("ImgData")
                        encodeFileToBase64Binary(File(ImageUri))
                        try {
                            if ((mcontext as StoreBottomNavigationActivity).applicationContext != null) {
                                Glide.with(mcontext as StoreBottomNavigationActivity).load(ImageUri)
                                    .apply(
                                        RequestOptions.circleCropTransform()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                    ).into(store_account_profile)
                            }
                        } catch (e: Exception) {
                            Log.d("glide_error:", e.localizedMessage)
                        }
                    }
                }else if(t is ClickModel){
                    // Only the "cancel" type is handled; other types are ignored.
                    when(t.type) {
                        "cancel" -> {
                            // t.pos is used as a keyAt index into professtionMap, so it must
                            // follow ArrayMap's order. The entry's id and name go back into spList
                            // before it is removed. Any exception, such as one from an
                            // out-of-range pos, is swallowed.
                            try {
                                    // Move the cancelled profession back into the spinner list
                                    spList.add(
                                        SpinnerDataModel(
                                            professtionMap[professtionMap.keyAt(t.pos)]?.getInt(
                                                "type_of_staff_id"
                                            ), professtionMap[professtionMap.keyAt(t.pos)]?.getString("profession")
                                        )
                                    )
                                    // Removed only after it has been copied, since afterwards
                                    // keyAt(t.pos) would name a different entry.
                                    professtionMap.remove(professtionMap.keyAt(t.pos))
                                    adapter.notifyDataSetChanged()


                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        })

        return rootView
    }

    /* Handles every AsyncResponse according to its status and success tag */
    private fun setData(asyncResponse: AsyncResponse?) {
        // A null response throws here.
        when (asyncResponse!!.responseStatus) {
            // LOADING shows the bar; every success and error case dismisses it, some more than
            // once.
            ResponseStatus.LOADING -> showProgressbar(_pb)
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(_pb)
                // The tag names which request the reply answers; tags not listed here are ignored.
                when (asyncResponse.successTag.toString()) {
                    "store_EditProfile" -> {
                        // Parses the reply body text as JSON; a parse failure lands in the catch,
                        // which only hides the progress bar.
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responsedata)
                            println(">>>>>>>>>>> store update " + jsonObject.toString())
                            // On success the server's message is shown and the fragment is popped.
                            // Otherwise the same message field is shown in an error dialog and the
                            // form stays.
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(_pb)
                                message(context!!, jsonObject.optString("message"))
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
                        // On success, the "user" object fills the store fields, the picture, and
                        // the profession map with its adapter.
                        val responsedata = asyncResponse.result!!.body().toString()
                        try {
                            val object_ = JSONObject(responsedata)
                            println(">>>>>>>Editprofile>>> " + object_.toString())
                            if (object_.optBoolean("success")) {
                                // "user" is read as text and parsed again, so this works whether
                                // the server sends an object or a JSON string.
                                val storeData = JSONObject(object_.optString("user"))

                                StoreName.setText(storeData.optString("store_name"))
                                // Kept as the fallback address for submission.
                                address = storeData.optString("address")
                                Store_address.setText(storeData.optString("address"))
                                StoreCounties.setText(storeData.optString("country"))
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
                                // Only the system's name is shown; system_id stays null until a
                                // new pick.
                                store_systemSp.setText(storeData.optString("system"))

                                if (storeData.optString("address").length > 0) {

                                } else {

                                }

                                // about_us is filled only when Utility.isValidString accepts it;
                                // otherwise the field keeps its current text.
                                if (Utility.isValidString(storeData.optString("about_us"))) {
                                    StoreAboutUs.setText("" + storeData.optString("about_us"))
                                }

                                if (Utility.isValidString(storeData.optString("image"))) {

                                    // The server returns a path, which is appended to
                                    // ApiClient.baseUrl; ic_user_n is shown while the picture
                                    // loads.
                                    Glide.with(context!!)
                                        .load(app.com.locumotive.network.ApiClient.baseUrl + storeData.optString(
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


                                // getJSONArray throws when "store_profesionals" is missing. The
                                // catch then only hides the progress bar, and the fields already
                                // set stay filled.
                                val professions = storeData.getJSONArray("store_profesionals")
                                Log.e("proff", "" + professions)
                                // With an empty array, the map, the list and the adapter are left
                                // untouched.
                                if (professions.length() > 0) {
                                    dismissProgressbar(_pb)
                                    professionList.clear()
                                    for (i in 0 until professions.length()) {
                                        val data = professions.getJSONObject(i)
                                        // The profession's name becomes its professtionMap key;
                                        // these are the same names the "jobRoleList" case filters
                                        // out of spList.
                                        var s = data.optString("type_of_staff_name")
                                        Log.e("professionname", s)



                                        // Rebuilds each server entry in the request shape that Add
                                        // uses, so loaded and added entries are submitted the same
                                        // way.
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
                                        // The per-profession about_us of a loaded entry is sent
                                        // back empty.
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
                                        // The server's testing_time text is stored as is.
                                        // getString throws if it is missing, which ends the loop
                                        // through the outer catch with only the earlier
                                        // professions stored.
                                        jsonObject.put(
                                            "testing_time",
                                            data.getString("testing_time")
                                        )

                                        // Each "skill_name" item gives its skill_id as a string.
                                        // If the array is missing or malformed, the trace is
                                        // printed and the entry is stored without skills.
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

                                        // A repeated name replaces the earlier entry.
                                        professtionMap.put(s, jsonObject)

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

                                    // Builds a new adapter over the same professtionMap and
                                    // attaches it, replacing the one from initView;
                                    // putdatainprofesstion then notifies this new instance.
                                    professonal_list =
                                        rootView!!.findViewById<RecyclerView>(R.id.professonal_list)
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
                                StoreCounties.setText("")
                                StorePostalCode.setText("")
                                StoreCity.setText("")
                                // With no results the range 0..-1 is empty, so the three fields
                                // stay cleared.
                                for (i in 0..results.length() - 1) {
                                    address_components =
                                        results.getJSONObject(i).getJSONArray("address_components")
                                    for (j in 0..address_components.length() - 1) {
                                        types =
                                            address_components.getJSONObject(j)
                                                .getJSONArray("types")
                                        for (k in 0..types.length() - 1) {
                                            if (types.get(k).toString() == "postal_code") {
                                                val code =
                                                    address_components.getJSONObject(j)
                                                        .getString("long_name")
                                                // An empty long_name clears the field; a non-empty
                                                // one is shown and appended to
                                                // countyCityPostalcodelist.
                                                if (code.isEmpty()) {
                                                    StorePostalCode.setText("")
                                                } else {
                                                    StorePostalCode.setText(code)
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
                                // An empty array keeps the previous list.
                                if (jsonArray.length() > 0) {
                                    systemList.clear()
                                    for (i in 0..jsonArray.length() - 1) {
                                        val jsonObject1 = jsonArray.getJSONObject(i)
                                        val data = jsonObject1.optString("name")
                                        // If this reply arrives before the profile has filled
                                        // store_systemSp, no name matches and previousePostion
                                        // keeps its old value.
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
                                // A non-empty reply clears the old options and the ticked ids and
                                // names, so the previous profession's skills do not carry over.
                                if (jsonArray.length() > 0) {
                                    skillList.clear()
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
                                // Requested after every successful skill reply, even an empty one,
                                // so the testing times refresh with each profession pick.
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
                                // Each option keeps the server id, with the "time" text as its
                                // name.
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
                                // spList is rebuilt only for a non-empty reply. Names already in
                                // professtionMap are left out, so the picker never offers a
                                // profession that is already stored.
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
                        // Opens the picker after every reply, success or failure, with whatever
                        // spList holds at that point.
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
                                        // Remembers pos as the next preselection and runs
                                        // itemclickedForProfession with the tag "professional", so
                                        // only the 13 to 19 branches act on it.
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
                // An error whose text holds "$" is read as a code and a message. For example,
                // "401$Session expired" gives the title "Error Code: 401" and the body "Session
                // expired". Other errors show their message as is.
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
                    // Only the pieces before the first and the second "$" are used; any further
                    // pieces are ignored.
                    val msg = message[1]
                    context?.let { showGetInDialog("Error Code: $code", msg, it) }
                }
            }
        }
    }

    private fun initView() {
        (activity as StoreBottomNavigationActivity).apply {
            // Hides the activity's bottom navigation while this form is open.
            findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE
        }

        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        // Scoped to the activity, so this fragment shares the instance, its requests and its
        // LiveData with the rest of the activity.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity)
            .get(StoreBottomNavigationViewModel::class.java)

        // Read once here, so a token stored later is not seen through this copy.
        auth_token = locuMotiveSharedPrefrences?.authToken
        parkingImg = rootView.findViewById(R.id.parkingImg)
        testFieldImg = rootView.findViewById(R.id.testFieldImg)
        phoropterImg = rootView.findViewById(R.id.phoropterImg)
        preTestImg = rootView.findViewById(R.id.preTestImg)
        trailFramImg = rootView.findViewById(R.id.trailFramImg)
        contactlenceImg = rootView.findViewById(R.id.contactlenceImg)

        store_parkingTv = rootView.findViewById(R.id.store_parkingTv)
        store_preTestTv = rootView.findViewById(R.id.store_preTestTv)
        store_fieldTestTv = rootView.findViewById(R.id.store_fieldTestTv)
        store_phoropterTv = rootView.findViewById(R.id.store_phoropterTv)
        store_trailFrameTv = rootView.findViewById(R.id.store_trailFrameTv)
        store_ContactLensesTv = rootView.findViewById(R.id.store_ContactLensesTv)

        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = getString(R.string.edit_acc_titlebar)

        store_RlProfile_Pic = rootView.findViewById(R.id.store_RlProfile_Pic)
        _backImg = rootView.findViewById(R.id._backImg)
        store_account_profile = rootView.findViewById(R.id.store_account_profile)

        // When a "filePhoto" path is passed, cropping starts at once, with "readCameraFiles" as
        // the request code; Bundle.getInt gives 0 when that key is missing.
        val readedFiled = arguments?.getString("filePhoto")
        var readCameraFiles: Int? = arguments?.getInt("readCameraFiles")

        if (readedFiled != null) {
            mCameraFilePath = File(readedFiled).absolutePath
            photoUri = Uri.fromFile(File(mCameraFilePath))
            processCameraOutput(photoUri, readCameraFiles)
        }

        store_RlProfile_Pic.setOnClickListener(this)
        _backImg.setOnClickListener(this)

        llcloseTime = rootView.findViewById(R.id.llcloseTime)
        llOpeningTime = rootView.findViewById(R.id.llOpeningTime)

        img_parking_uncheck = rootView.findViewById(R.id.img_parking_uncheck)
        img_parking_check = rootView.findViewById(R.id.img_parking_check)

        img_phoropter_uncheck = rootView.findViewById(R.id.img_phoropter_uncheck)
        img_phoropter_check = rootView.findViewById(R.id.img_phoropter_check)

        img_trailfram_uncheck = rootView.findViewById(R.id.img_trailfram_uncheck)
        img_trailfram_check = rootView.findViewById(R.id.img_trailfram_check)

        img_preTest_uncheck = rootView.findViewById(R.id.img_preTest_uncheck)
        img_preTest_check = rootView.findViewById(R.id.img_preTest_check)

        img_testfield_uncheck = rootView.findViewById(R.id.img_testfield_uncheck)
        img_testfield_check = rootView.findViewById(R.id.img_testfield_check)

        img_contact_lenses_uncheck = rootView.findViewById(R.id.img_contact_lenses_uncheck)
        img_contact_lenses_check = rootView.findViewById(R.id.img_contact_lenses_check)


        ll_Close = rootView.findViewById(R.id.ll_Close)
        ll_open = rootView.findViewById(R.id.ll_open)
        llhide = rootView.findViewById(R.id.llhide)
        newAddAnother = rootView.findViewById(R.id.newAddAnother)
        llweekdays = rootView.findViewById(R.id.llweekdays)

        lltestingTime = rootView.findViewById(R.id.lltestingTime)
        llskill = rootView.findViewById(R.id.llskill)

        llparking = rootView.findViewById(R.id.llparking)
        llpreTest = rootView.findViewById(R.id.llpreTest)
        llfieldTest = rootView.findViewById(R.id.llfieldTest)

        llphoropter = rootView.findViewById(R.id.llphoropter)
        lltrailFram = rootView.findViewById(R.id.lltrailFram)
        llcontactlence = rootView.findViewById(R.id.llcontactlence)

        // Each equipment row toggles on tap. The visible check image, not the flag, decides the
        // new state, so after Add resets the images the next tap sets the flag true whatever it
        // held. Selected rows get the selected icon and the border color; unselected rows get the
        // plain icon and the text color.
        llparking.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (img_parking_uncheck.visibility == View.VISIBLE) {
                    img_parking_uncheck.visibility = View.GONE
                    img_parking_check.visibility = View.VISIBLE
                    parking = true
                    parkingImg.setImageResource(R.drawable.parking_selected)
                    store_parkingTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_parking_check.visibility = View.GONE
                    img_parking_uncheck.visibility = View.VISIBLE
                    parking = false
                    parkingImg.setImageResource(R.drawable.parking)
                    store_parkingTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })

        // The same toggle for pre-test, writing preTest.
        llpreTest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (img_preTest_uncheck.visibility == View.VISIBLE) {
                    img_preTest_uncheck.visibility = View.GONE
                    img_preTest_check.visibility = View.VISIBLE
                    preTest = true
                    preTestImg.setImageResource(R.drawable.pretest_selected)
                    store_preTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_preTest_check.visibility = View.GONE
                    img_preTest_uncheck.visibility = View.VISIBLE
                    preTest = false
                    preTestImg.setImageResource(R.drawable.pretest)
                    store_preTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        // The same toggle for field test, writing testfield.
        llfieldTest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (img_testfield_uncheck.visibility == View.VISIBLE) {
                    img_testfield_uncheck.visibility = View.GONE
                    img_testfield_check.visibility = View.VISIBLE
                    testfield = true
                    testFieldImg.setImageResource(R.drawable.ic_testfield_selected)
                    store_fieldTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_testfield_check.visibility = View.GONE
                    img_testfield_uncheck.visibility = View.VISIBLE
                    testfield = false
                    testFieldImg.setImageResource(R.drawable.ic_fieldtest)
                    store_fieldTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        // The same toggle for phoropter, writing phoropter.
        llphoropter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (img_phoropter_uncheck.visibility == View.VISIBLE) {
                    img_phoropter_uncheck.visibility = View.GONE
                    img_phoropter_check.visibility = View.VISIBLE
                    phoropter = true
                    phoropterImg.setImageResource(R.drawable.ic_phoropter_selected)
                    store_phoropterTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))

                } else {
                    img_phoropter_check.visibility = View.GONE
                    img_phoropter_uncheck.visibility = View.VISIBLE
                    phoropter = false
                    phoropterImg.setImageResource(R.drawable.ic_phoropter)
                    store_phoropterTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        // The same toggle for trail frame, writing trailfram.
        lltrailFram.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (img_trailfram_uncheck.visibility == View.VISIBLE) {
                    img_trailfram_uncheck.visibility = View.GONE
                    img_trailfram_check.visibility = View.VISIBLE
                    trailfram = true
                    trailFramImg.setImageResource(R.drawable.trailframe_selected)
                    store_trailFrameTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_trailfram_check.visibility = View.GONE
                    img_trailfram_uncheck.visibility = View.VISIBLE
                    trailfram = false
                    trailFramImg.setImageResource(R.drawable.trailframe)
                    store_trailFrameTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        // The same toggle for contact lenses, writing contact_lenses.
        llcontactlence.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (img_contact_lenses_uncheck.visibility == View.VISIBLE) {
                    img_contact_lenses_uncheck.visibility = View.GONE
                    img_contact_lenses_check.visibility = View.VISIBLE
                    contact_lenses = true
                    contactlenceImg.setImageResource(R.drawable.contactlens_selected)
                    store_ContactLensesTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_contact_lenses_check.visibility = View.GONE
                    img_contact_lenses_uncheck.visibility = View.VISIBLE
                    contact_lenses = false
                    contactlenceImg.setImageResource(R.drawable.contactlens)
                    store_ContactLensesTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        llabout = rootView.findViewById(R.id.llabout)
        lladd_another_profession = rootView.findViewById(R.id.lladd_another_profession)
        llNext_store_create_acc = rootView.findViewById(R.id.llNext_store_create_acc)
        // Next, Done, Add, the time rows, the pickers and the background all route to onClick.
        llNext_store_create_acc.setOnClickListener(this)
        llp_store = rootView.findViewById(R.id.llp_store)
        llDone_create_acc = rootView.findViewById(R.id.llDone_create_acc)
        equipmentTv = rootView.findViewById(R.id.equipmentTv)
        skillTv = rootView.findViewById(R.id.skillTv)
        Store_preferredtSp = rootView.findViewById(R.id.Store_preferredtSp)
        Store_weekendRate = rootView.findViewById(R.id.Store_weekendRate)
        Store_weekdayRate = rootView.findViewById(R.id.Store_weekdayRate)
        StoreAboutUs = rootView.findViewById(R.id.StoreAboutUs)
        Store_preferredtSp.setOnClickListener(this)
        equipmentTv.setOnClickListener(this)
        skillTv.setOnClickListener(this)
        llp_store.setOnClickListener(this)
        llcloseTime.setOnClickListener(this)
        llOpeningTime.setOnClickListener(this)
        lladd_another_profession.setOnClickListener(this)
        llDone_create_acc.setOnClickListener(this)
        ll_open.setOnClickListener(this)
        ll_Close.setOnClickListener(this)

        etOpen = rootView.findViewById(R.id.etOpen)
        etClose = rootView.findViewById(R.id.etClose)
        StoreName = rootView.findViewById(R.id.StoreName)
        Store_address = rootView.findViewById(R.id.Store_address)
        StoreCounties = rootView.findViewById(R.id.StoreCounties)
        StoreCity = rootView.findViewById(R.id.StoreCity)
        StorePostalCode = rootView.findViewById(R.id.StorePostalCode)

        // Pressing the address field opens the places search
        Store_address.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // The places search starts once per press. Move, up and cancel events do
                    // not open it again.
                    MotionEvent.ACTION_DOWN -> {
                        initialisePlaces()
                    }
                }
                // Passing the event on keeps the field's normal focus and cursor handling; true is
                // returned only when v is null.
                return v?.onTouchEvent(event) ?: true
            }
        })

        _pb = rootView.findViewById(R.id._pb)

        professonal_list = rootView.findViewById(R.id.professonal_list)
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        professonal_list.layoutManager = linearLayoutManager
        // First adapter over professtionMap; each "StoreProfile" success with professions replaces
        // it with a new one over the same map.
        adapter = ProfessionAdapter(
            context!!, professtionMap,
            storeBottomNavigationViewModel.listenData
        )

        professonal_list.adapter = adapter

        store_systemSp = rootView.findViewById(R.id.store_systemSp)
        professionSP = rootView.findViewById(R.id.professionSP)

        professionSP.setOnClickListener(this)
        store_systemSp.setOnClickListener(this)
    }

    private fun initialisePlaces() {
        // Opens the overlay autocomplete; the result comes back to onActivityResult under
        // AUTOCOMPLETE_REQUEST_CODE. Places.initialize runs in onActivityCreated, before the
        // address field can be touched.
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, mPlacefields)
            .build(activity!!)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Initializes Places with the key from resources; this must happen before any autocomplete
        // intent is built.
        Places.initialize(activity!!.applicationContext, getString(R.string.google_place_api))
        mPlacesClient = Places.createClient(activity!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are processed; a cancelled pick, capture or search does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == READ_CAMERA_FILE) {
                // The captured file is cropped next, with READ_CAMERA_FILE as the crop's request
                // code.
                processCameraOutput(mCameraFilePathUri, READ_CAMERA_FILE)
            } else if (requestCode == READ_GALLERY_FILE) {
                val path: String? =
                    RealPath.getPath(requireActivity(), data?.data!!)
                    if (path != null) {
                        Glide.with(mcontext as StoreBottomNavigationActivity)
                            .load(path).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(store_account_profile)
                        encodeFileToBase64Binary(File(path))
                    }
            } else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    val place: Place = Autocomplete.getPlaceFromIntent(data!!)
                    // The picked address replaces the fallback. It is sent to the lookup whose
                    // "getpostalCodeAndCityName" reply fills county, city and postal code, and is
                    // then shown in Store_address.
                    this.mLocationSaved = place.address!!
                    place.latLng!!
                    storeBottomNavigationViewModel.getpostalCodeAndCityName(
                        this.mLocationSaved
                    )
                    setLocationOnUI()
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    val status = Autocomplete.getStatusFromIntent(data!!)
                    Log.e("Govind", "Location suggesstion status: ${status}")
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e("Govind", "Location suggesstion result cancelled: ")
                }
            }
        }
    }


    private fun setLocationOnUI() {
        // Shows the picked address; the county, city and postal code follow when the lookup's
        // reply arrives.
        Store_address.setText(mLocationSaved)
    }


    // Stores the file content as a base64 JPEG data URI in img_Src
    private fun encodeFileToBase64Binary(yourFile: File) {
        // Reads the whole file into a buffer of its size with one read call and encodes it with
        // Base64.DEFAULT, which breaks the output into lines. The prefix always says jpeg. For a
        // missing or unreadable file, img_Src keeps its previous value.
        var encodedfile: String? = null
        try {
            FileInputStream(yourFile).use { fileInputStreamReader ->
                val bytes = ByteArray(yourFile.length().toInt())
                fileInputStreamReader.read(bytes)
                encodedfile = Base64.encodeToString(bytes, Base64.DEFAULT)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Log.d("error:", e.localizedMessage)
        } catch (e1: IOException) {
            Log.d("error:", e1.localizedMessage)
        }
        if (encodedfile != null) {
            img_Src = "data:image/jpeg;base64,${encodedfile}"
        }
    }

    private fun processCameraOutput(sourceUri: Uri, fileIdentity: Int?) {
        try {
            // The crop output always goes to the same cache file, so each crop overwrites the
            // last.
            val uri: Uri =
                Uri.fromFile(File(requireContext().cacheDir, "store_croped_image.jpg"))
            // UCrop's start with an Activity delivers the result to that activity's
            // onActivityResult under the given code. A null fileIdentity skips the crop.
            fileIdentity?.let {
                UCrop.of(sourceUri, uri).withAspectRatio(1F, 1F)
                    .start(requireActivity() as Activity, it)
            }
        } catch (cause: Exception) {
            Log.d("Exception", cause.toString())
            cause.printStackTrace()
        }
    }

    fun putdatainprofesstion(key: String, value: JSONObject) {
        // Stores or replaces the entry under key and makes it the currentkey checked by later adds
        // and by Done; the adapter is then refreshed.
        this.currentkey = key
        professtionMap.put(key, value)
        adapter.notifyDataSetChanged()
    }

    fun showDialog(title: String, message: String, Activity: Context) {
        // Not cancelable, so the user must choose: ok runs saveData, which leaves the screen only
        // through the "store_EditProfile" success reply, and Cancel pops the back stack at once.
        val builder: AlertDialog.Builder = AlertDialog.Builder(Activity,R.style.TimePickerTheme)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton("ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // saveData may stop at a validation dialog, in which case the screen stays.
                saveData()

                dialog!!.dismiss()
            }
        })

        builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                Navigation.findNavController(_backImg).popBackStack()
                dialog!!.dismiss()
            }
        })
        builder.show()
    }

    /**
     * Submits the store fields and professtionMap only; unlike Done, it neither requires nor
     * includes the profession being edited on the form. The validation order and messages match
     * Done's, minus the profession check.
     */
    private fun saveData() {
        val authToken = locuMotiveSharedPrefrences?.authToken
        println(">>>>>>>img ???????????  > " + locuMotiveSharedPrefrences?.userId)
        if (TextUtils.isEmpty(StoreName.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Store name must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(Store_address.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Address must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(StoreCounties.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "County must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(StoreCity.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "City must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(StorePostalCode.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Postal Code must be filled.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(etOpen.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Opening Time must be select.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(etClose.editableText.toString())) {
            showGetInDialog(
                "Missing Information",
                "Close Time must be select.",
                activity as StoreBottomNavigationActivity
            )
        } else if (TextUtils.isEmpty(store_systemSp.text.toString())) {
            showGetInDialog(
                "Missing Information",
                "System must be select.",
                activity as StoreBottomNavigationActivity
            )
        } else {
            // Every stored profession, in ArrayMap keyAt order.
            val professtion_array = JSONArray()
            for (i in 0 until professtionMap.size) {
                professtion_array.put(professtionMap[professtionMap.keyAt(i)])
            }
            // Holds the {"store": ...} wrapper that is sent as the request body.
            val jasonArray = JSONObject()
            innerMainJSONObject.put("user_id", locuMotiveSharedPrefrences?.storeUserId)
            innerMainJSONObject.put("image", img_Src)
            innerMainJSONObject.put("store_name", StoreName.text.toString())
            innerMainJSONObject.put("country", StoreCounties.text.toString())
            innerMainJSONObject.put("city", StoreCity.text.toString())
            innerMainJSONObject.put("post_code", StorePostalCode.text.toString())
            innerMainJSONObject.put("open_time", etOpen.text.toString())
            innerMainJSONObject.put("close_time", etClose.text.toString())
            innerMainJSONObject.put("about_us", StoreAboutUs.text.toString())
            innerMainJSONObject.put("system_id", system_id)
            if (mLocationSaved == "") {
                innerMainJSONObject.put("address", address)
            } else {
                innerMainJSONObject.put("address", mLocationSaved)
            }
            innerMainJSONObject.put("store_profesionals_attributes", professtion_array)
            jasonArray.put("store", innerMainJSONObject)
            println(">>>>>>>>>>>> " + skilllist.toString())
            println(">>>>>>>>jasonArray>done  " + jasonArray)
            // The same request as Done's, handled by the same "store_EditProfile" case in setData.
            storeBottomNavigationViewModel.store_EditProfile(
                authToken!!,
                (locuMotiveSharedPrefrences?.firebaseDeviceToken).toString(),
                "Android",
                jasonArray,
                locuMotiveSharedPrefrences!!.storeId
            )
        }
    }

    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Runs only when some app can handle the capture intent; otherwise nothing happens.
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Log.d("Exception", ex.toString())
            }
            if (photoFile != null) {
                // The authority "app.com.locumotive.provider" must match a FileProvider declared
                // for the app, or getUriForFile throws, and openCamera's catch logs it.
                mCameraFilePathUri = FileProvider.getUriForFile(
                    requireContext(),
                    "app.com.locumotive.provider",
                    photoFile
                )
                // The camera writes the full image to that URI; onActivityResult then crops from
                // mCameraFilePathUri.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraFilePathUri)
                startActivityForResult(takePictureIntent, READ_CAMERA_FILE)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp gives the prefix, and createTempFile adds its own unique part, so two
        // captures in the same second still get different files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The app-specific external pictures folder; getExternalFilesDir returns null when shared
        // storage is unavailable, and the !! then throws.
        val storageDir: File = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).apply {
            val filePath: String = absolutePath
            Uri.parse(filePath)
        }
    }

}
