/*
 * Runs a store sign-up form. It collects store details, an address picked from Places
 * autocomplete, a profile image, and one or more profession entries, then sends them all in one
 * create-account request. Replies to view-model calls arrive in responseData, which fills the
 * spinner lists and starts follow-up calls: a system-list reply asks for job roles, and a
 * skill-list reply asks for testing times. Picks from list dialogs come back through the
 * ItemClicked overloads, which store ids and show the form sections that apply. Add-another turns
 * the current form into an entry in professtionMap and clears it, and Done joins those entries
 * with the form still on screen.
 */
package app.com.locumotive.fragmentsStore

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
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
import android.view.Window
import android.widget.Button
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.fragmentsStore.model.ClickModel
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.RealPath
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.MainActivityViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import io.reactivex.disposables.Disposable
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

/**
 * The three ItemClicked overloads are the callbacks handed to CustomUI dialogs. The (pos,
 * listItem_name, name) form gets single picks tagged "professional", "system" or "testingTime".
 * The (pos, name, check) form gets each skill tick or untick. The one-argument form takes a
 * position and redraws skillTv. All form state lives in fields of this fragment and is not reset
 * when the view is rebuilt, so the order in which the user picks, adds and submits decides what
 * each request contains.
 */
class StoreCreateAccountFragment : BaseFragment(), View.OnClickListener, CallBack,Callback_Check_Selection,CallBack_List{

    private lateinit var rootView: View
    private lateinit var titleTv: TextView
    /**
     * Outer section that the first profession pick makes visible; nothing in this class hides it
     * again.
     */
    private lateinit var llhide: LinearLayout
    /**
     * Outer layout; a tap on it goes through onClick to hideKeyboard.
     */
    private lateinit var llp_store: LinearLayoutCompat
    private lateinit var _backImg: ImageView
    private lateinit var store_preTestTv: TextView
    private lateinit var store_trailFrameTv: TextView
    private lateinit var store_ContactLensesTv: TextView
    private lateinit var skillTv: TextView
    private lateinit var equipmentTv: TextView
    private lateinit var llpreTest: LinearLayout
    private lateinit var lltrailFram: LinearLayout
    private lateinit var llcontactlence: LinearLayout
    /**
     * Hidden by the first pick of any profession from 13 to 19; no code here shows it again.
     */
    private lateinit var llNext_store_create_acc: LinearLayout
    private lateinit var store_RlProfile_Pic: RelativeLayout
    private lateinit var profile : ImageView
    /**
     * Taken from the activity's ViewModelProvider in init, so the same instance serves the
     * activity and outlives this fragment's view. That is why onCreateView removes old observers
     * before adding its own.
     */
    private lateinit var viewModel: MainActivityViewModel
    // for checkboxes
    private var parking: Boolean? = null
    /**
     * These facility flags, like parking above, start as null. JSONObject.put with a null value
     * removes the key, so a flag that was never set is left out of the entry instead of being sent
     * as false. A tap on the matching section sets the flag true or false. All flags are set false
     * when a profession is picked after an add.
     */
    private var testfield: Boolean? = null
    private var phoropter: Boolean? = null
    private var preTest: Boolean? = null
    private var trailfram: Boolean? = null
    private var contact_lenses: Boolean? = null
    /**
     * Set true by every add-another or Done attempt that reaches a branch for 13 to 19, even one
     * that then fails a check. The next profession pick sees it, clears rates, skills and testing
     * time, sets every flag false, and sets this back to false.
     */
    private var addAnother: Boolean? = false
    private lateinit var llcloseTime:LinearLayout
    private lateinit var llOpeningTime:LinearLayout
    private lateinit var llfieldTest:LinearLayout
    private lateinit var llabout:LinearLayout
    private lateinit var llphoropter:LinearLayout
    private lateinit var llskill:LinearLayout
    private lateinit var llparking:LinearLayout
    private lateinit var llweekdays:LinearLayout
    private lateinit var lltestingTime:LinearLayout
    private lateinit var llDone_create_acc:LinearLayout
    private lateinit var etOpen : EditText
    private lateinit var etClose : EditText
    /**
     * Referral-code dialog. showrefral_dialog replaces it on each call, and the referral_check
     * success handler dismisses whichever dialog is current.
     */
    private lateinit var sdialog: Dialog
    /**
     * -1 means no testing time chosen, as at first; this is the value checked by the 13 and 14
     * branches. Otherwise it is a 1-based position into testingTimeList.
     */
    private var testing_time_id: Int? = -1
    /*
    Arraylist
     */
    private var spList = ArrayList<SpinnerDataModel>()
    private lateinit var phoropterImg: ImageView
    private lateinit var parkingImg: ImageView
    private lateinit var preTestImg: ImageView
    private lateinit var trailFramImg: ImageView
    private lateinit var contactlenceImg: ImageView
    private lateinit var testFieldImg: ImageView
    private lateinit var img_contact_lenses_check: ImageView
    private lateinit var img_contact_lenses_uncheck: ImageView
    private lateinit var img_parking_check: ImageView
    private lateinit var img_parking_uncheck: ImageView
    private lateinit var img_phoropter_check: ImageView
    private lateinit var img_phoropter_uncheck: ImageView
    private lateinit var img_preTest_check: ImageView
    private lateinit var img_preTest_uncheck: ImageView
    private lateinit var img_testfield_check: ImageView
    private lateinit var img_testfield_uncheck: ImageView
    private lateinit var img_trailfram_check: ImageView
    private lateinit var img_trailfram_uncheck: ImageView
    private var jasonArray = JSONArray()
    /**
     * Rebuilt from skilllist at the start of each profession branch, with one {"skill_id": id}
     * object per ticked skill. The same array object goes into both innerJSONObject and temp1.
     */
    private var Skill_jasonArray = JSONArray()
    private var innerJSONObject = JSONObject()
    /**
     * Body of the "store" object that Done sends. It is created once per fragment and never
     * replaced, so a second Done writes over the same keys and keeps any key only the first one
     * set, such as referral_id.
     */
    private var innerMainJSONObject = JSONObject()
    /**
     * Read for the auth token, user id and device token, and written with the returned user data
     * after a successful account creation.
     */
    private lateinit var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences

    /**
     * Request codes: READ_GALLERY_FILE (1) is for the image picker, READ_CAMERA_FILE (0) for the
     * camera capture, and READ_CAMERA_FILES (1001) for the crop started after a capture. 1001 is
     * also the requestCode the listenData subscriber looks for in Bundles.
     */
    private  val READ_GALLERY_FILE: Int =1
    private  var READ_CAMERA_FILE: Int =0
    private var READ_CAMERA_FILES: Int? = 1001
    /*
   image
   */
    private var img_Src: String? = null

    private lateinit var store_phoropterTv: TextView
    private lateinit var store_fieldTestTv: TextView
    private lateinit var store_systemSp: TextView
    /*
   UI element
    */
    // left linear layout
    private lateinit var professionSP: TextView
    private lateinit var store_parkingTv: TextView

    /**
     * Ids of the skills ticked in the skill dialog, in tick order, kept in step with
     * skillName_list. skillList, with a capital L, holds the options on offer.
     */
    private  var skilllist:ArrayList<Int> = ArrayList()
    /**
     * Names of the ticked skills; ItemClicked(pos) joins them into the text shown in skillTv.
     */
    private var skillName_list = ArrayList<String>()

    /**
     * Filled from the "System" array of the system-list reply; the system dialog lists it.
     */
    private var systemList = ArrayList<SpinnerDataModel>()
    /**
     * Skill options for the current profession. They are filled from a "SkillList" reply and
     * cleared on every profession pick, so the skill dialog refuses to open while this is empty.
     */
    private var skillList = ArrayList<SpinnerDataModel>()
    /**
     * Testing times in the order the server sends them. A testing_time_id of n reads entry n - 1,
     * so the order of this list decides which label goes into an entry.
     */
    private var testingTimeList = ArrayList<SpinnerDataModel>()


    private lateinit var StoreName : EditText
    private lateinit var Store_address : EditText
    private lateinit var StoreCity : EditText
    private lateinit var StoreCounties : EditText
    private lateinit var StoreAboutUs : EditText
    private lateinit var StorePostalCode : EditText
    private lateinit var Store_preferredtSp : TextView
    private lateinit var Store_weekendRate : EditText

    private lateinit var lladd_another_profession: LinearLayout
    private lateinit var professonal_list: RecyclerView

    private lateinit var Store_weekdayRate : EditText
    private var addnewprofess:Boolean = false

    /**
     * Id of the profession being filled in. It is set by a "professional" pick and read by
     * add-another and Done to choose a branch; only 13 to 19 have a branch there.
     */
    private var professional_id: Int? = null
    /**
     * Passed to the profession dialog as its current selection. The dialog callback overwrites it
     * with the new pick before the handler runs.
     */
    private var previouseProfession: Int? = null
    /**
     * List entry of the profession being filled in. It is kept so it can go back into spList if
     * the user switches to another profession before adding this one. It is set to null once the
     * profession is added, so it stays out of the list.
     */
    private var pickedProfession: SpinnerDataModel? = null
    /**
     * Text shown in skillTv, built from skillName_list.
     */
    private lateinit var skillName:String
    /**
     * Label of the last testing time picked; it is kept only here.
     */
    private  var listItems:String?=null
    /**
     * Set by a "system" pick and sent as "system_id". While it is null, put removes the key, so
     * the request carries no system_id.
     */
    private var system_id: Int? = null
    /**
     * Collects every non-empty postal code, county and city from the latest lookup. The handler
     * clears it when a new lookup reply arrives.
     */
    private var countyCityPostalcodelist: ArrayList<String> = ArrayList()

    /**
     * Profession entries already added, keyed by the fixed label each branch writes under
     * "profession", such as "Optometrist". Adding the same label again replaces its entry.
     * ProfessionAdapter is given this same map, and a "cancel" from listenData removes an entry by
     * its index.
     */
    private var professtionMap: ArrayMap<String, JSONObject> = ArrayMap()
    /**
     * Label of the entry added most recently; add-another and Done look it up. Before any add it
     * is "", which matches no key.
     */
    private var currentkey = ""
    private var priorKeyName = "prof"

    /**
     * Absolute path of the temp file the camera writes to, or of the file passed in as
     * "filePhoto".
     */
    private var mCameraFilePath: String? = null
    /**
     * FileProvider content Uri handed to the camera as its output. It is lateinit and set only in
     * openCamera, and it is read when a READ_CAMERA_FILE result arrives.
     */
    private lateinit var mCameraFilePathUri: Uri
    /**
     * File Uri built from the "filePhoto" argument and passed to the crop.
     */
    private lateinit var photoUri: Uri
    /**
     * Last position reported by the skill dialog; it is handed back to CustomUI.showDialog on the
     * next opening.
     */
    private var itemPosition: Int? = null

    /**
     * Request code for the Places autocomplete overlay; onActivityResult matches it.
     */
    private val AUTOCOMPLETE_REQUEST_CODE = 10
    /**
     * Only the address text and the coordinates are requested, so place.address and place.latLng
     * are the fields onActivityResult reads.
     */
    private val mPlacefields = Arrays.asList(Place.Field.ADDRESS,
        Place.Field.LAT_LNG)
    /**
     * Full address of the picked place. Done sends it as "address", while Store_address shows a
     * shorter form with the postal code, county and city taken out by removeWords.
     */
    private var mLocationSaved = ""
    // autocomlete
    private lateinit var mPlacesClient: PlacesClient
    /**
     * Referral id from a successful referral check. 0 means none, and Done adds "referral_id" only
     * when this is not 0.
     */
    private var mreferral: Int = 0
    private var latLng: LatLng? = null

    /**
     * Built in init over professtionMap and viewModel.listenData. putdatainprofesstion and the
     * "cancel" handler both call notifyDataSetChanged after they change the map.
     */
    lateinit var adapter: ProfessionAdapter

    lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var _pb: ProgressBar
    /**
     * Subscription to viewModel.listenData. onCreateView makes it and onDestroyView disposes it,
     * so each view has exactly one live subscription.
     */
    private var listenDisposable: Disposable? = null


    /**
     * Callback for single-choice dialogs; it hands the pick to itemclickedForProfession, where
     * name tells which list the pick came from.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        itemclickedForProfession(pos,listItem_name,name)
    }

    /**
     * Runs with a skill-dialog position and rebuilds skillTv from skillName_list. Arrays.toString
     * gives the bracketed list and the brackets are then stripped, so names ["A", "B"] become "[A,
     * B]" and then "A, B". An empty name list shows as empty text.
     */
    override fun ItemClicked(pos: Int) {
        itemPosition = pos
        skillName = Arrays.toString(skillName_list.toArray())
        skillName = skillName.replace("[", "")
        skillName = skillName.replace("]", "")
        skillTv.text=skillName

    }
    // Shows only the form sections that apply to the chosen profession and loads its skills.
    fun itemclickedForProfession(pos: Int, listItem_name: String?,name:String?) {

        // A "system" pick stores pos as system_id; Done sends it as it is.
        if(name =="system") {
            system_id = pos
        }
        // A testing-time pick puts pos into testing_time_id. Any value other than -1 passes the
        // testing-time checks in add-another and Done.
        if (name =="testingTime"){
            listItems= listItem_name
            testing_time_id = pos
        }
        // Each profession from 13 to 19 stores professional_id, hides llNext_store_create_acc,
        // shows the shared sections and requests that profession's skills. Any other pos, or a
        // system or testing-time pick, leaves professional_id and every section as they were.
        if (name == "professional") {
        // The visibilities in this chain are not final. The when (professional_id) block below
        // runs next for the same pick and sets most of these sections again, so it decides what
        // stays on screen. Only llhide, llabout and llNext_store_create_acc are set here and
        // nowhere in that block.
        if (pos == 13
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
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
            llNext_store_create_acc.visibility = View.GONE
            // Asks for this profession's skills. The reply arrives in responseData as "SkillList",
            // which fills skillList and then asks for testing times.
            viewModel.jobSkillList(professional_id.toString())
        }else   if (pos == 14
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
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
            viewModel.jobSkillList(professional_id.toString())
        }else   if (pos == 15
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())
        }else  if (pos == 16
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.GONE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())
        }  else   if (pos == 17
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.GONE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())
        } else   if (pos == 18
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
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
            viewModel.jobSkillList(professional_id.toString())
        } else   if (pos == 19
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llskill.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())}
        }

                // A new profession starts with no skill options, no ticked ids or names, and an
                // empty skill text, because skills belong to one profession.
                if (name == "professional") {
                    skillList.clear()
                    skilllist.clear()
                    skillName_list.clear()
                    try {
                        skillTv.text = ""
                    } catch (e: Exception) {
                        // Do nothing
                    }
                    // pos is the picked profession's id: the list dialog reports ids.
                    professional_id = pos
                    // Puts the previously picked profession back if spList no longer holds it, so
                    // switching between professions not yet added loses none of them. Example:
                    // with ids 13, 14 and 15 in spList, picking 14 removes 14; picking 13 next
                    // puts 14 back and removes 13.
                    pickedProfession?.let { if (spList.none { p -> p.id == it.id }) spList.add(it) }
                    // This lookup runs before the removal below, so it still finds the entry. When
                    // pos is not in spList, pickedProfession becomes null and nothing will be put
                    // back on the next pick.
                    pickedProfession = spList.firstOrNull { it.id == pos }
                    // Takes the new pick out of spList. professional_id was just set to pos, so
                    // the !! holds.
                    removeFromTheListProfession(professional_id!!, spList)
                    // spList is put in random order after each pick, so the next profession dialog
                    // lists it in a new order.
                    spList.shuffle()
                    spList.firstOrNull { it.id == pos }?.ischeck = true
                    if (previouseProfession != null) {
                        spList.firstOrNull { it.id == previouseProfession }?.ischeck = false

                    }

                    previouseProfession = pos


                    // Shows the picked label. Add-another and Done both stop while this text is
                    // empty, and a successful add-another clears it.
                    professionSP.text = listItem_name
                    // Rates and the testing-time text from the previous profession are cleared so
                    // they are not sent under the new one; any exception here is swallowed.
                    try {
                        Store_weekendRate.setText("")
                        Store_weekdayRate.setText("")
                        Store_preferredtSp.text = ""

                    } catch (e: Exception) {
                        // Do nothing
                    }


                    // Sets the final visibility of each section for the profession, and the
                    // starting look of each facility icon. Only facilities this profession offers
                    // show their unchecked icon, and every checked icon is hidden. Example: 14
                    // shows the testing-time, phoropter, trail-frame and parking sections with
                    // their unchecked icons, and hides pre-test, field-test and contact lenses.
                    when (professional_id) {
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


                            // For 13 only the parking and trail-frame unchecked icons are shown,
                            // matching the sections made visible above.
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
                            // skillList was cleared above, so this always asks the server for the
                            // skills of professional_id.
                            professional_id?.let { cuntainCheckSkillList(skillList, it) }


                            // True after an add. The new entry then starts from a blank form:
                            // skills are cleared, testing_time_id goes back to -1, every facility
                            // flag is set false and the icons are redone. Without this, the next
                            // entry would carry over the previous entry's flags, because
                            // add-another resets the icons but not the flags.
                            if (addAnother == true) {

                                addAnother = false
                                skillList.clear()
                                skilllist.clear()
                                skillName_list.clear()

                                // -1 makes the testing-time checks in add-another and Done fail
                                // until a new time is picked.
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


                        // 14 is the one profession whose testing-time section stays visible here,
                        // and it also offers phoropter, trail frame and parking. The rest follows
                        // 13.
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


                            // The phoropter unchecked icon is shown as well, since 14 writes a
                            // phoropter key in its entry.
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

                        // 15 offers pre-test, field test, trail frame and parking; phoropter,
                        // contact lenses and testing time stay hidden.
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


                        // 16 offers pre-test, field test and parking; trail frame is hidden as
                        // well as phoropter, contact lenses and testing time.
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

                        // 17 offers only parking among the facilities, so its entry carries no
                        // facility key other than parking.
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


                        // 18 offers trail frame and parking, the same sections that 19 shows
                        // below.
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

                        // 19 shows the same sections and icons as 18; only the label written in
                        // the entry differs.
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
     * Skill-dialog toggle: a tick appends the id and the name, and an untick removes them.
     * remove(pos) on this Int list removes the value pos, not the element at index pos, and only
     * its first occurrence. A null name changes only the id list.
     */
    override fun ItemClicked(pos: Int,name:String?,check:Boolean) {
        if(check) {
            skilllist.add(pos)
            if (name != null) {
                skillName_list.add(name)
            }
        }else{
            skilllist.remove(pos)
            if (name != null) {
                skillName_list.remove(name)
            }
        }
    }




    /**
     * One click handler for every view registered with setOnClickListener(this); it compares v
     * with each view in turn. The blocks are separate ifs, but v can match only one view. A failed
     * check in add-another or Done returns from the whole method.
     */
    @SuppressLint("CheckResult")
    override fun onClick(v: View?) {
        if (v == llcloseTime) {
            // Utility.selectTime is given the close-time field; Done later requires etClose to
            // hold text.
            context?.let { Utility.selectTime(it, etClose) }
        }

        if (v == llOpeningTime) {
            // The same for the opening time; Done requires etOpen to hold text.
            context?.let { Utility.selectTime(it, etOpen) }
        }


        if (v == store_RlProfile_Pic) {
            // RxPermissions emits a single true only when camera and storage-read access are both
            // granted. If either is refused, the settings dialog appears instead of the picture
            // chooser.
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


        if (v == _backImg) {
            // Leaves this form through the navigation action to the selection screen; nothing
            // entered here is saved.
            findNavController().navigate(
                R.id.action_storeCreateAccountFragment_to_selectionFragment)
        }
        // Add-another: checks that a profession is picked, builds an entry for it from the form,
        // stores the entry in professtionMap under its label, removes that label from spList and
        // clears the form for the next profession. A failed check returns before anything is
        // stored, and the form keeps its contents.
        if (v == lladd_another_profession) {

            // professionSP is empty before the first pick and again after each successful add, so
            // every add needs a fresh pick.
            if (professionSP.text.toString() == "") {
                Toast.makeText(
                    context,
                    "select profession first",
                    Toast.LENGTH_LONG
                ).show()
                return

            } else {
                // A new object for each attempt, so keys from the previous profession do not carry
                // over.
                innerJSONObject = JSONObject()

                // Checks the entry added last: a stored label of "Select professional" stops here.
                // Before any add, currentkey is "" and temp is null. Kotlin's equals on a null
                // String? returns false against a non-null argument, so the check passes.
                val temp = professtionMap[currentkey]
                if (temp?.getString("profession").equals("Select professional")) {
                    Toast.makeText(
                        context,
                        "select profession first",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }


                // temp1 is the entry that gets stored. Only a branch that reaches its final else
                // fills it.
                val temp1 = JSONObject()

                // Ids 13 to 19 each have their own branch. The branches differ in the fixed label,
                // in which facility keys they write, and in whether a testing time is required:
                // only 13 and 14 require one.
                when (professional_id) {
                    13 -> {
                        // Example: ticked skills [4, 9] give [{"skill_id":4},{"skill_id":9}]. put
                        // returns the same JSONObject, so the result can go straight into the
                        // array.
                        Skill_jasonArray = JSONArray()
                        var skillIDs = Arrays.toString(skilllist.toArray())
                        skillIDs = skillIDs.replace("[", "")
                        skillIDs = skillIDs.replace("]", "")
                        for (i in 0 until skilllist.size) {
                            val obj = JSONObject()
                            Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                        }

                        // Set before the checks below, so the next profession pick clears the form
                        // even if this attempt stops at a check.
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
                        // The placeholder -1 is stored as the number -1.
                        innerJSONObject.put("testing_time", testing_time_id)


                        innerJSONObject.put("store_skills_attributes", Skill_jasonArray)

                        jasonArray.put(innerJSONObject)



                        // Rates are required in the order weekend, then weekday, then testing
                        // time. Each failure shows one toast and returns with professtionMap
                        // unchanged.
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

                            // The label is fixed per branch. It becomes the map key, the name
                            // removed from spList, and the text ProfessionAdapter finds in the
                            // map.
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
                                // testingTimeList[2]. An id past the end of the list throws, and
                                // the catch handles it. The catch only shows
                                // a toast and returns when the id is -1. Any other failure leaves
                                // "testing_time" out of temp1 and carries on.
                                temp1.put("testing_time", testingTimeList[testing_time_id!! - 1].name)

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
                            // innerJSONObject and temp1 hold the same Skill_jasonArray instance.
                            // The next branch run makes a new array, so each stored entry keeps
                            // its own.
                            temp1.put("store_skills_attributes", Skill_jasonArray)


                            // Hides the profession sections until the next pick shows the ones it
                            // needs.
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


                    // 14 needs both rates and a testing time, like 13, but writes only parking,
                    // phoropter and trail_frame among the facilities.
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
                        // In innerJSONObject testing_time holds the number testing_time_id; in
                        // temp1, the entry that is stored, it holds the label from
                        // testingTimeList.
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
                                // testingTimeList[1]. An out-of-range id goes to the catch,
                                // and only -1 stops the add.
                                temp1.put("testing_time", testingTimeList[testing_time_id!! - 1].name)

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


                            // The entry for 14 has no per_test, field_test or contact_lenses key.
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


                    // 15 has no testing-time check, and its entry has no testing_time key. It
                    // writes parking, per_test, field_test and trail_frame.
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



                    // 16 writes parking, per_test and field_test, and needs only the two rates.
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

                    // 17 writes parking as its only facility key, and needs only the two rates.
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


                    // 18 writes trail_frame and parking, and needs only the two rates.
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

                    // 19 writes the same keys as 18 under its own label.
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

                // Stores temp1 under its label, replacing any entry with the same label. It also
                // makes that label currentkey and refreshes the adapter.
                putdatainprofesstion(temp1.getString("profession"), temp1)
                // the profession just added can't be picked again
                spList.removeIf { it.name == temp1.getString("profession") }
                // Cleared so the next profession pick does not put the profession just added back
                // into spList.
                pickedProfession = null

                // The facility icons and labels are reset once the entry has been added.
                testFieldImg.setImageResource(R.drawable.ic_fieldtest)
                // Only the look is reset here. parking and the other flags keep their values until
                // the next profession pick sees addAnother and sets them false.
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


                // Every unchecked icon is made visible, including ones the next profession hides;
                // the next pick sets them per profession again.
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

                // With professionSP cleared, both add-another and Done ask for a new profession
                // pick before they go on.
                professionSP.text = ""
                Store_weekendRate.setText("")
                Store_weekdayRate.setText("")
                skillTv.text = ""
                Store_preferredtSp.text = ""
                println(">>>>>>>>jasonArray>add  $jasonArray")
                // The skill options and ticks are dropped; the next pick asks the server for that
                // profession's skills again.
                skillList.clear()
                skilllist.clear()
                skillName_list.clear()
                // Back to -1, so the next 13 or 14 entry needs a testing time picked again.
                testing_time_id = -1

            }


        }

                // Done: checks the store fields in order and shows a dialog for the first empty
                // one. It then builds an entry for the profession still on the form, as
                // add-another does, and sends every stored entry plus that one in one
                // create-account request. It neither stores the entry in professtionMap nor clears
                // the form. The reply is handled under "Store_Account".
                if (v == llDone_create_acc) {
                    // A new object for each attempt, as in add-another.
                    innerJSONObject = JSONObject()


                    // The auth token and user id come from shared preferences. The token goes into
                    // the request call and the id is written as "user_id" in string form.
                    val token = locuMotiveSharedPrefrences?.authToken
                    val id = locuMotiveSharedPrefrences?.userId
                    val authToken = token
                    println(">>>>>>>img ???????????  > $id")


                    // Checks run from top to bottom and only the first failure is reported.
                    // Store_address must hold text, although "address" is filled from
                    // mLocationSaved.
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
                        // Add-another clears professionSP, so Done stops here after an add until
                        // another profession is picked.
                        showGetInDialog(
                            "Missing Information",
                            "Profession must be select.",
                            activity as MainActivity
                        )
                    }

                    else {

                        // The same check on the entry added last as in add-another; before any add
                        // it passes.
                        val temp = professtionMap[currentkey]

                        if (temp?.getString("profession").equals("Select professional")) {
                            Toast.makeText(
                                context,
                                "select profession first",
                                Toast.LENGTH_LONG
                            ).show()
                            return
                        }

                        // The form's own entry; it is filled only when a branch reaches its final
                        // else.
                        val temp1 = JSONObject()

                        // Receives the stored entries first and the form's entry last, and is sent
                        // as store_profesionals_attributes.
                        val professtionJasonArray = JSONArray()


                        // The branches match add-another's checks, keys and labels. Nothing is
                        // hidden or cleared after the entry is built, and a failed check returns
                        // before any request is sent.
                        when (professional_id) {
                            // 13 needs both rates and a testing time before its entry is built.
                            13 -> {

                            Skill_jasonArray = JSONArray()
                            var skillIDs = Arrays.toString(skilllist.toArray())
                            skillIDs = skillIDs.replace("[", "")
                            skillIDs = skillIDs.replace("]", "")
                            for (i in 0 until skilllist.size) {
                                val obj = JSONObject()
                                Skill_jasonArray.put(obj.put("skill_id", skilllist[i]))
                            }

                            // Set here as well, so if the user picks a profession after a failed
                            // Done, the form is cleared as it is after an add.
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
                                    // testingTimeList[0]. An out-of-range id lands in the
                                    // catch, and without -1 the request goes out with no
                                    // "testing_time" key.
                                    temp1.put("testing_time", testingTimeList[testing_time_id!! - 1].name)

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


                            // 14 needs both rates and a testing time, and its entry carries the
                            // testing-time label, parking, phoropter and trail_frame.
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
                                    temp1.put("testing_time", testingTimeList[testing_time_id!! - 1].name)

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


                        // 15 needs only the two rates; its entry carries parking, per_test,
                        // field_test and trail_frame.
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



                            // 16 needs only the two rates; its entry carries parking, per_test and
                            // field_test.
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

                            // 17 needs only the two rates; its entry carries parking and no other
                            // facility key.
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


                            // 18 needs only the two rates; its entry carries trail_frame and
                            // parking.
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

                            // 19 needs only the two rates and writes the same keys as 18.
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

                        // ArrayMap keeps its keys ordered by hash code, not by insertion. Stored
                        // entries therefore go into the array in that order, not in the order they
                        // were added.
                        for (i in 0 until professtionMap.size) {
                            val key = professtionMap.keyAt(i)
                            val value = professtionMap[key]
                            professtionJasonArray.put(value)
                        }

                        // The form's entry always goes in last. A failed check above returns
                        // before this point, so no request is sent without it.
                        professtionJasonArray.put(temp1)



                        // The outer wrapper is new for each request, but the "store" object inside
                        // it is the shared innerMainJSONObject.
                        val mainjason = JSONObject()


                        innerMainJSONObject.put("user_id", id.toString())
                        // img_Src is null until an image has been encoded. put with null removes
                        // the key, so "image" is then absent.
                        innerMainJSONObject.put("image", img_Src)
                        innerMainJSONObject.put("store_name", StoreName.text.toString())
                        // Sends the full address from Places autocomplete, not the shortened text
                        // shown in Store_address.
                        innerMainJSONObject.put("address", mLocationSaved)
                        // The county field is sent under the "country" key.
                        innerMainJSONObject.put("country", StoreCounties.text.toString())
                        innerMainJSONObject.put("city", StoreCity.text.toString())
                        innerMainJSONObject.put("post_code", StorePostalCode.text.toString())
                        innerMainJSONObject.put("open_time", etOpen.text.toString())
                        innerMainJSONObject.put("close_time", etClose.text.toString())
                        innerMainJSONObject.put("about_us", StoreAboutUs.text.toString())
                        // referral_id is added only after a successful referral check has set
                        // mreferral.
                        if (mreferral != 0) {
                            innerMainJSONObject.put("referral_id", mreferral)
                        }
                        innerMainJSONObject.put("system_id", system_id)
                        innerMainJSONObject.put("store_profesionals_attributes", professtionJasonArray)


                        // Body shape: {"store": {user_id, image, store_name, address, country,
                        // city, post_code, open_time, close_time, about_us, referral_id,
                        // system_id, store_profesionals_attributes: [entries]}}, where keys with
                        // null values are absent.
                        mainjason.put("store", innerMainJSONObject)

                        println(">>>>>>>>jasonArray>done  $mainjason")


                        // The reply arrives in responseData under the tag "Store_Account".
                        viewModel.create_account_Store(
                            authToken!!,
                            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                            "Android",
                            mainjason
                        )
                    }



                }


                // Opens the profession list over spList, which holds the job roles minus those
                // picked or added. The anonymous callback updates previouseProfession before
                // handing the pick on.
                if (v == professionSP) {
                    context?.let {
                        CustomUI.normal_showDialog(it, professionSP, spList, object : CallBack_List{
                            override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
                                // previouseProfession is set to pos before
                                // itemclickedForProfession runs. The handler's null check and
                                // deselect step therefore see this new id, not the one from
                                // the earlier pick.
                                previouseProfession = pos
                                itemclickedForProfession(pos, listItem_name, name)
                            }


                        }, "professional", previouseProfession)
                    }


                    }


                // System list dialog. Picks come back to this fragment tagged "system", with
                // system_id passed as the current selection.
                if (v == store_systemSp) {
                    context?.let {
                        CustomUI.normal_showDialog(it, store_systemSp, systemList,
                            this@StoreCreateAccountFragment, "system", system_id)
                    }
                }

                if (v == skillTv) {

                    // skillList stays empty until a "SkillList" reply arrives for a picked
                    // profession, so the user is asked to pick one first.
                    if (skillList.isEmpty()) {

                        context?.let {
                            message(
                                it,
                                "please select professional"
                            )
                        }

                    } else {
                        // The dialog gets the options, this fragment as both callbacks, the last
                        // position and skilllist, the ids already ticked.
                        CustomUI.showDialog(
                            context!!, skillList, this,
                            itemPosition, this, skilllist
                        )
                    }
                }


                // Testing-time dialog over testingTimeList. Picks return tagged "testingTime",
                // with testing_time_id passed as the current selection.
                if (v == Store_preferredtSp) {

                    context?.let {
                        CustomUI.normal_showDialog(
                            it, Store_preferredtSp, testingTimeList,
                            this, "testingTime", testing_time_id
                        )
                    }

                }



                if (v == llp_store) {
                    hideKeyboard(this)
                }


            }

    /**
     * Builds the view, wires it in init and then subscribes to the view model. init also opens the
     * referral dialog, and the system-list request made here starts the chain that loads systems
     * and then job roles.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_store_create_account, container, false)
        init()
        // Shows the referral icon in the layout; each tap opens a new referral-code dialog.
        rootView.findViewById<TextView>(R.id.ticketInfoImg).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.ticketInfoImg).setOnClickListener {
            showrefral_dialog()
        }

        // The view model belongs to the activity and this fragment is the lifecycle owner, so an
        // observer from an earlier view of the fragment would still be attached. Removing every
        // observer first keeps each reply from being handled twice.
        viewModel.liveData.removeObservers(this)
        viewModel.Store_getSystemList()
        viewModel.liveData.observe(this, Observer {
            responseData(it)
        })
        // listenData carries Bundles, Ints and ClickModels. Only a Bundle with requestCode 1001
        // and a ClickModel of type "cancel" lead to any action here.
        listenDisposable = viewModel.listenData.subscribe({
            if (it is Bundle) {
                if (it.getInt("requestCode") == READ_CAMERA_FILES) {

                    val imgPath = it.getString("ImgData")
                    // Encodes the cropped file into img_Src for the request, then shows it.
                    // imgPath!! requires "ImgData" in the Bundle.
                    encodeFileToBase64Binary(File(imgPath!!))

                    // The crop always writes a file of the same name. A time-based signature and
                    // both caches turned off make Glide load the new image instead of an earlier
                    // cached one.
                    Glide.with(context!!).load(imgPath).apply(RequestOptions.circleCropTransform().signature(ObjectKey(System.currentTimeMillis()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(profile)
                }
            } else if (it is Int) {

            } else if (it is ClickModel) {
                when (it.type) {
                    "cancel" -> {
                        // Put the removed profession back into the spinner list
                        try {
                            // pos indexes professtionMap in ArrayMap order. The entry's
                            // type_of_staff_id and label become a new list item in spList, so that
                            // profession can be picked again. If the index is out of range, keyAt
                            // throws before anything changes, and the catch leaves everything as
                            // it was.
                            spList.add(SpinnerDataModel(professtionMap[professtionMap.keyAt(it.pos)]?.getInt("type_of_staff_id"), professtionMap[professtionMap.keyAt(it.pos)]?.getString("profession")))
                            professtionMap.remove(professtionMap.keyAt(it.pos))
                            adapter.notifyDataSetChanged()
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        })
        return rootView
    }

    override fun onDestroyView() {
        // Stops listenData callbacks from reaching a view that no longer exists; the next
        // onCreateView subscribes again.
        listenDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Handles each AsyncResponse from liveData: LOADING shows the progress bar, SUCCESS dispatches
     * on successTag, and ERROR shows the error. Each SUCCESS case parses the raw body text as
     * JSON. A JSONException is printed and the bar hidden, with no message to the user.
     */
    private fun responseData(it: AsyncResponse?) {
        when (it!!.responseStatus) {


            ResponseStatus.LOADING -> {
                showProgressbar(_pb)
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(_pb)
                // successTag names the request the reply belongs to. A tag not listed here only
                // hides the progress bar.
                when (it.successTag.toString()) {
                    "referral_check" -> {
                        // On success this keeps the referral id, shows the returned description in
                        // a second dialog and closes the code dialog. Otherwise it shows the
                        // server's "msg" and leaves the code dialog open for another try.
                        val response = it.result!!.body().toString()
                        val jsonObject = JSONObject(response)
                        if (jsonObject.optBoolean("success")) {
                            mreferral = jsonObject.getJSONObject("referral").getInt("id")
                            val description =
                                jsonObject.getJSONObject("referral").getString("description")
                            showrefral_congrate_dialog(description)
                            // The code dialog closes only after the congratulation dialog has been
                            // shown.
                            sdialog.dismiss()
                        } else {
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
                                // spList is replaced only when the reply holds at least one job
                                // role; an empty array keeps the old list.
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
                                // The array key here is "System" with a capital S.
                                val jsonArray = jsonObject.getJSONArray("System")
                                // An empty array keeps the old systemList, as with the job roles.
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

                                // Job roles are requested only after the system list succeeds, so
                                // spList fills second.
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
                                    // A non-empty skill list replaces the options and drops the
                                    // ticked ids and names from before.
                                    skillList.clear()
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

                                // Every successful skill reply asks for testing times again, so
                                // testingTimeList is reloaded after each profession pick.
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
                                        // The label comes from "time". Lookups elsewhere go by
                                        // position in this list, not by the server id stored here.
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
                        // The bar is hidden again here on every path, including a reply without
                        // success.
                        dismissProgressbar(_pb)
                    }

                    "Store_Account" -> {
                        val response = it.result!!.body().toString()
                        println(">>>>>>>>>>> store response $response")
                        try {
                            val jsonObject = JSONObject(response)

                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(_pb)
                                val user = jsonObject.optString("user")
                                val userJson = JSONObject(user)
                                // A user with a role other than 3 and a non-blank store_name only
                                // gets the server message, and the handler returns: nothing is
                                // saved and no navigation happens. A role of 3, or a blank store
                                // name, goes on to save the session.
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

                                // The returned user fields are copied into shared preferences, and
                                // the stored auth token is replaced with the one in the reply.
                                // optInt and optString give 0 and "" for missing keys.
                                locuMotiveSharedPrefrences!!.on_OFF_Store = (
                                    userJson.optBoolean(
                                        "is_notification_on"
                                    )
                                )

                                locuMotiveSharedPrefrences?.storeId = userJson.optInt("id")
                                locuMotiveSharedPrefrences?.storeUserId = userJson.optInt("user_id")
                                locuMotiveSharedPrefrences?.authToken = userJson.optString("auth_token")
                                locuMotiveSharedPrefrences?.deviceToken = userJson.optString("device_token")
                                locuMotiveSharedPrefrences?.storeAddress = userJson.optString("address")
                                locuMotiveSharedPrefrences?.country = userJson.optString("country")
                                locuMotiveSharedPrefrences?.city = userJson.optString("city")
                                locuMotiveSharedPrefrences?.role = userJson.optString("role")
                                locuMotiveSharedPrefrences?.emailId = userJson.optString("email")
                                locuMotiveSharedPrefrences?.storeName = userJson.optString("store_name")
                                locuMotiveSharedPrefrences?.promo_code = userJson.optString("promo_code")

                                try {
                                    // "image" is parsed as a nested JSON object, and its "url" is
                                    // kept only when both strings are valid. An image value that
                                    // is not JSON throws a JSONException, which is printed, and
                                    // the stored image is left unchanged.
                                    if (Utility.isValidString(userJson.optString("image"))) {
                                        if (Utility.isValidString(
                                                JSONObject(
                                                    userJson.optString("image")
                                                ).optString("url")
                                            )
                                        ) {
                                            locuMotiveSharedPrefrences?.storeProfileImg = (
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

                                // Marks the user as logged in before moving to the store screens.
                                // Finishing the host activity afterwards means that pressing back
                                // does not return to this form.
                                locuMotiveSharedPrefrences?.userLoginStatus = true

                                backStack(
                                    llDone_create_acc,
                                    R.id.storeBottomNavigationActivity,
                                    R.id.action_storeCreateAccountFragment_to_storeBottomNavigationActivity
                                )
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
                        dismissProgressbar(_pb)
                    }

                    "getpostalCodeAndCityName" -> {

                        // Reads a geocoding-style reply. Every result's address_components are
                        // scanned, and each component's types decide which field it fills.
                        val response = it.result!!.body().toString()

                        try {
                            val jsonObject = JSONObject(response)
                            try {
                                val resultareryObj = jsonObject.getJSONArray("results")
                                // The list is cleared only once "results" parses, so a reply
                                // without it leaves the previous words and fields in place.
                                countyCityPostalcodelist.clear()
                                for (i in 0 until resultareryObj.length()) {
                                    val addressComponentsObj =
                                        resultareryObj.getJSONObject(i).getJSONArray("address_components")
                                    for (j in 0 until addressComponentsObj.length()) {
                                        val addressTypesobj =
                                            addressComponentsObj.getJSONObject(j).getJSONArray("types")
                                        for (k in 0 until addressTypesobj.length()) {
                                            // Later matches overwrite earlier ones, so with
                                            // several results each field ends up with the last
                                            // matching component. Example: a component typed
                                            // ["postal_code"] with long_name P1 sets
                                            // StorePostalCode to P1 and adds P1 to the word list.
                                            if (addressTypesobj[k].toString() == "postal_code") {
                                                val pincode =
                                                    addressComponentsObj?.getJSONObject(j)
                                                        ?.getString("long_name")
                                                if (pincode.isNullOrEmpty()) {
                                                    StorePostalCode.setText("")
                                                } else {
                                                    StorePostalCode.setText(pincode)
                                                    countyCityPostalcodelist.add(pincode)
                                                }
                                            }
                                            // An "administrative_area_level_2" component fills the
                                            // county field and is added to the word list.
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

                                            // A "postal_town" component fills the city field and
                                            // is added to the word list.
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
                                // Cuts the postal code, county and city found above out of
                                // mLocationSaved and writes the rest to Store_address.
                                // mLocationSaved itself stays whole for the request.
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
                // An error text containing "$" is split into a code and a message. Example:
                // "404$Not found" gives the title "Error Code: 404" and the message "Not found",
                // and any part after a second "$" is dropped.
                if (it.error.toString().contains("$")) {
                    val (code, msg) = it.error!!.message!!.toString().split("$")
                    context?.let { it1 ->
                        showGetInDialog(
                            "Error Code: $code",
                            msg, it1
                        )
                    }
                } else {
                    // Without "$", the whole error message is shown under "ERROR !!".
                    context?.let { it1 -> showGetInDialog("ERROR !!", it.error!!.message.toString(), it1) }
                }
            }
        }
    }

    /**
     * Finds and wires every view. The view model is fetched first because the adapter built near
     * the end needs its listenData. A "filePhoto" argument starts a crop before the remaining
     * views are found.
     */
    private fun init(){
        viewModel = ViewModelProviders.of(activity as MainActivity).get(MainActivityViewModel::class.java)
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as MainActivity)
        _pb = rootView.findViewById(R.id._pb)
        store_parkingTv = rootView.findViewById(R.id.store_parkingTv)
        store_preTestTv = rootView.findViewById(R.id.store_preTestTv)
        store_fieldTestTv = rootView.findViewById(R.id.store_fieldTestTv)
        store_phoropterTv = rootView.findViewById(R.id.store_phoropterTv)
        store_trailFrameTv = rootView.findViewById(R.id.store_trailFrameTv)
        store_ContactLensesTv = rootView.findViewById(R.id.store_ContactLensesTv)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = getString(R.string.create_acc_titlebar)
        store_RlProfile_Pic = rootView.findViewById(R.id.store_RlProfile_Pic)
        _backImg = rootView.findViewById(R.id._backImg)
        profile = rootView.findViewById(R.id.store_account_profile)
        // A "filePhoto" argument starts the crop for that file again. A missing "readCameraFiles"
        // key reads as 0 from Bundle.getInt, so the crop then runs with request code 0.
        var fileNamePath = arguments?.getString("filePhoto")
          var readCameraFile = arguments?.getInt("readCameraFiles")
          if (fileNamePath != null) {
              mCameraFilePath = File((fileNamePath)).absolutePath
              photoUri = Uri.fromFile(File(mCameraFilePath))
              processCameraOutput(photoUri,readCameraFile)
          }
        store_RlProfile_Pic.setOnClickListener(this)
        _backImg.setOnClickListener(this)
        llcloseTime = rootView.findViewById(R.id.llcloseTime)
        llOpeningTime = rootView.findViewById(R.id.llOpeningTime)
        llhide = rootView.findViewById(R.id.llhide)
        llweekdays = rootView.findViewById(R.id.llweekdays)
        lltestingTime = rootView.findViewById(R.id.lltestingTime)
        llskill = rootView.findViewById(R.id.llskill)
        llparking = rootView.findViewById(R.id.llparking)
        llpreTest = rootView.findViewById(R.id.llpreTest)
        llfieldTest = rootView.findViewById(R.id.llfieldTest)
        llphoropter = rootView.findViewById(R.id.llphoropter)
        lltrailFram = rootView.findViewById(R.id.lltrailFram)
        llcontactlence = rootView.findViewById(R.id.llcontactlence)
        // Each facility section toggles on tap. The visible icon of the pair shows the current
        // state, and a tap flips the icon pair, the flag, the picture and the label colour
        // together. The pre-test, field-test, phoropter, trail-frame and contact-lens listeners
        // below follow the same pattern.
        llparking.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (img_parking_uncheck.getVisibility() == View.VISIBLE) {
                    img_parking_uncheck.setVisibility(View.GONE)
                    img_parking_check.setVisibility(View.VISIBLE)
                    parking = true
                    parkingImg.setImageResource(R.drawable.parking_selected)
                    store_parkingTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_parking_check.setVisibility(View.GONE)
                    img_parking_uncheck.setVisibility(View.VISIBLE)
                    parking = false
                    parkingImg.setImageResource(R.drawable.parking)
                    store_parkingTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        llpreTest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (img_preTest_uncheck.getVisibility() == View.VISIBLE) {
                    img_preTest_uncheck.setVisibility(View.GONE)
                    img_preTest_check.setVisibility(View.VISIBLE)
                    preTest = true
                    preTestImg.setImageResource(R.drawable.pretest_selected)
                    store_preTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_preTest_check.setVisibility(View.GONE)
                    img_preTest_uncheck.setVisibility(View.VISIBLE)
                    preTest = false
                    preTestImg.setImageResource(R.drawable.pretest)
                    store_preTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        llfieldTest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (img_testfield_uncheck.getVisibility() == View.VISIBLE) {
                    img_testfield_uncheck.setVisibility(View.GONE)
                    img_testfield_check.setVisibility(View.VISIBLE)
                    testfield = true
                    testFieldImg.setImageResource(R.drawable.ic_testfield_selected)
                    store_fieldTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_testfield_check.setVisibility(View.GONE)
                    img_testfield_uncheck.setVisibility(View.VISIBLE)
                    testfield = false
                    testFieldImg.setImageResource(R.drawable.ic_fieldtest)
                    store_fieldTestTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        llphoropter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (img_phoropter_uncheck.getVisibility() == View.VISIBLE) {
                    img_phoropter_uncheck.setVisibility(View.GONE)
                    img_phoropter_check.setVisibility(View.VISIBLE)
                    phoropter = true
                    phoropterImg.setImageResource(R.drawable.ic_phoropter_selected)
                    store_phoropterTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_phoropter_check.setVisibility(View.GONE)
                    img_phoropter_uncheck.setVisibility(View.VISIBLE)
                    phoropter = false
                    phoropterImg.setImageResource(R.drawable.ic_phoropter)
                    store_phoropterTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        lltrailFram.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (img_trailfram_uncheck.getVisibility() == View.VISIBLE) {
                    img_trailfram_uncheck.setVisibility(View.GONE)
                    img_trailfram_check.setVisibility(View.VISIBLE)
                    trailfram = true
                    trailFramImg.setImageResource(R.drawable.trailframe_selected)
                    store_trailFrameTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_trailfram_check.setVisibility(View.GONE)
                    img_trailfram_uncheck.setVisibility(View.VISIBLE)
                    trailfram = false
                    trailFramImg.setImageResource(R.drawable.trailframe)
                    store_trailFrameTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        llcontactlence.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (img_contact_lenses_uncheck.getVisibility() == View.VISIBLE) {
                    img_contact_lenses_uncheck.setVisibility(View.GONE)
                    img_contact_lenses_check.setVisibility(View.VISIBLE)
                    contact_lenses = true
                    contactlenceImg.setImageResource(R.drawable.contactlens_selected)
                    store_ContactLensesTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                } else {
                    img_contact_lenses_check.setVisibility(View.GONE)
                    img_contact_lenses_uncheck.setVisibility(View.VISIBLE)
                    contact_lenses = false
                    contactlenceImg.setImageResource(R.drawable.contactlens)
                    store_ContactLensesTv.setTextColor(ContextCompat.getColor(context!!, R.color.TextColor))
                }
            }
        })
        llabout = rootView.findViewById(R.id.llabout)
        lladd_another_profession = rootView.findViewById(R.id.lladd_another_profession)
        llNext_store_create_acc = rootView.findViewById(R.id.llNext_store_create_acc)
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
        etOpen = rootView.findViewById(R.id.etOpen)
        etClose = rootView.findViewById(R.id.etClose)
        StoreName = rootView.findViewById(R.id.StoreName)
        Store_address = rootView.findViewById(R.id.Store_address)
        // Touching the address field opens the Places overlay on ACTION_DOWN. The event is still
        // passed to the field's own onTouchEvent, whose result is returned.
        Store_address.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if(event?.action == MotionEvent.ACTION_DOWN) {
                    initialisePlaces()
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
        StoreCounties = rootView.findViewById(R.id.StoreCounties)
        StoreCity = rootView.findViewById(R.id.StoreCity)
        StorePostalCode = rootView.findViewById(R.id.StorePostalCode)
        parkingImg = rootView.findViewById(R.id.parkingImg)
        testFieldImg = rootView.findViewById(R.id.testFieldImg)
        phoropterImg = rootView.findViewById(R.id.phoropterImg)
        preTestImg = rootView.findViewById(R.id.preTestImg)
        trailFramImg = rootView.findViewById(R.id.trailFramImg)
        contactlenceImg = rootView.findViewById(R.id.contactlenceImg)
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
        professonal_list = rootView.findViewById(R.id.professonal_list)
        // Profession entries are laid out in one horizontal row.
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        professonal_list.layoutManager = linearLayoutManager
        // The adapter gets professtionMap and listenData. The map changes only through
        // putdatainprofesstion and the "cancel" handler, and each is followed by
        // notifyDataSetChanged.
        adapter = ProfessionAdapter(context!!,professtionMap,viewModel.listenData)
        professonal_list.adapter = adapter
        store_systemSp = rootView.findViewById(R.id.store_systemSp)
        professionSP = rootView.findViewById(R.id.professionSP)
        professionSP.setOnClickListener(this)
        store_systemSp.setOnClickListener(this)
        // The referral-code dialog opens every time the view is built.
        showrefral_dialog()
    }

  /**
   * Starts a square crop of sourceUri into croped_image.jpg in the activity's cache folder,
   * overwriting the previous crop. resultCode is used as UCrop's request code, and the crop is
   * started from the activity, so its result goes to the activity rather than to onActivityResult
   * here. A null code skips the crop.
   */
  private fun processCameraOutput(sourceUri: Uri, resultCode: Int?) {
        val destinationUri = Uri.fromFile(
            File(
                (activity as MainActivity).cacheDir, "croped_image.jpg"
            )
        )

        resultCode?.let {
            UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .start(activity as MainActivity, resultCode)
        }
    }

    /**
     * Builds the autocomplete overlay intent for the address and coordinates. Places must be
     * initialized first, which onActivityCreated does.
     */
    private fun initialisePlaces() {
        // The address and its coordinates are requested from the place.
        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.OVERLAY, mPlacefields
        )
            .build(activity!!)

        // The picked place comes back to onActivityResult under code 10.
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Places is initialized with the API key from resources before the address field can open
        // autocomplete.
        Places.initialize(activity!!.applicationContext, getString(R.string.google_place_api))
        mPlacesClient = Places.createClient(activity!!)
    }

    /**
     * Handles camera, gallery and autocomplete results. Every branch sits under RESULT_OK, so a
     * cancelled or failed pick changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, placeIntent: Intent?) {

        super.onActivityResult(requestCode, resultCode, placeIntent)
        if (resultCode == RESULT_OK) {
            // A camera capture (code 0) goes on to the crop with code 1001, using the Uri that
            // openCamera gave the camera.
            if (requestCode == READ_CAMERA_FILE) {
                processCameraOutput(mCameraFilePathUri, READ_CAMERA_FILES)

            } else if (requestCode == READ_GALLERY_FILE) {
                // RealPath turns the picked content Uri into a file path; data!! requires the
                // picker to return a Uri.
                val filePath = RealPath.getPath(requireActivity(), placeIntent?.data!!)
                    encodeFileToBase64Binary(File(filePath))


                // As with the crop, the cache is bypassed so the newly picked image is shown.
                Glide.with(context!!).load(filePath)
                    .apply(
                        RequestOptions.circleCropTransform()
                            .signature(
                                ObjectKey(
                                    System.currentTimeMillis()
                                )
                            )
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                    )
                    .into(profile)
            }else if(requestCode == AUTOCOMPLETE_REQUEST_CODE){
                if (resultCode == RESULT_OK) {

                    val place: Place = Autocomplete.getPlaceFromIntent(placeIntent!!)
                    // The address and coordinates are present because mPlacefields asks for them.
                    mLocationSaved = place.address!!
                    latLng = place.latLng!!
                    // The lookup reply fills city, county and postal code and rewrites
                    // Store_address through removeWords.
                    viewModel.getpostalCodeAndCityName(mLocationSaved)

                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {

                    val status = Autocomplete.getStatusFromIntent(placeIntent!!)
                    Log.e("Morgan", "Location suggesstion status: $status")

                } else if (resultCode == RESULT_CANCELED) {
                    Log.e("Morgan", "Location suggesstion result cancelled: ")

                }
            }
        }
    }

    private fun setLocationOnUI() {
        // Writes the full, unshortened address into the address field.
        Store_address.setText(mLocationSaved)
    }


    private fun createFile(): File {
        // The timestamp gives the file name a time-based part.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Creates an empty temp file in the app's external Pictures folder. createTempFile adds
        // random digits between the "JPEG_<time>_" prefix and ".jpg", so two files made in the
        // same second still differ.
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    /**
     * Starts a camera app that writes its full-size output into a new temp file through a
     * FileProvider Uri. Nothing happens when no app can handle the capture intent. The result
     * comes back with code 0.
     */
    private fun openCamera() {

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (context?.packageManager?.let { intent.resolveActivity(it) } != null) {

            val photoFile: File? = createFile()
            mCameraFilePath = photoFile?.absolutePath
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws.
            mCameraFilePathUri =
                FileProvider.getUriForFile(
                    context!!,
                    "app.com.locumotive.provider", photoFile!!
                )
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT, mCameraFilePathUri
            )
            startActivityForResult(intent, READ_CAMERA_FILE)

        }
    }


    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, READ_GALLERY_FILE)
    }


    /**
     * Chooser with a single "Gallery" item; choosing it opens the image picker and closes the
     * dialog.
     */
    private fun openDialog() {
        val items =
                arrayOf<CharSequence>(
                        "Gallery"
                )
        val builder = AlertDialog.Builder(activity as MainActivity)
        builder.setTitle("Choose Picture")
        builder.setCancelable(true)
        builder.setItems(
                items
        ) { dialog, item ->
            when (item) {
                0 -> {
                    openGallery()
                    dialog.dismiss()
                }
            }
        }
        builder.show()
    }


    /**
     * Reads the whole file into memory and stores it in img_Src as a JPEG data URI. Base64.DEFAULT
     * breaks the encoded text into lines. On a read error the exception is printed and img_Src
     * keeps its earlier value.
     */
    private fun encodeFileToBase64Binary(file: File) {
        var encodedfile: String? = null
        try {
            // The buffer is sized from the file length, so the whole image is held in memory at
            // once.
            val bytes = ByteArray(file.length().toInt())
            FileInputStream(file).use { fileInputStreamReader -> fileInputStreamReader.read(bytes) }
            encodedfile = Base64.encodeToString(bytes, Base64.DEFAULT)
            img_Src = "data:image/jpeg;base64,$encodedfile"
        } catch (error: FileNotFoundException) {
            error.printStackTrace()
        } catch (error: IOException) {
            error.printStackTrace()
        }

    }
    /**
     * Stores an entry under its label, makes that label currentkey and refreshes the list. An
     * existing entry with the same label is replaced, not duplicated.
     */
    fun putdatainprofesstion (key: String,value: JSONObject){
        currentkey = key
        professtionMap.put(key,value)
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds and shows the referral-code dialog. Its done button sends the typed code to
     * referral_check. The dialog closes on a successful reply or on the cancel icon, not on the
     * done button itself.
     */
    fun showrefral_dialog() {
        sdialog = context?.let { Dialog(it) }!!
        sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sdialog.setCancelable(true)
        sdialog.setContentView(R.layout.referralcode_popup)
        val cancel: ImageView = sdialog.findViewById(R.id.cancel_dialog)
        val et_referralCode: EditText = sdialog.findViewById(R.id.et_referralCode)
        val btn_done: Button = sdialog.findViewById(R.id.btn_done)


        cancel.setOnClickListener {

            sdialog.dismiss()
        }
        btn_done.setOnClickListener {

            val jsonObject = JSONObject()
            jsonObject.put("referral_code", et_referralCode.editableText.toString())



            // The typed code is sent as {"referral_code": text}, and the reply comes back as
            // "referral_check".
            viewModel.referral_check(
                    locuMotiveSharedPrefrences?.authToken!!,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",jsonObject
            )


        }

        sdialog.show()
    }



     /**
      * Shows the referral description from a successful check in its own dialog, closed by its own
      * button.
      */
     fun showrefral_congrate_dialog( description: String) {

        var sdialogCongrate : Dialog? = null


         sdialogCongrate = context?.let { Dialog(it) }

         sdialogCongrate?.requestWindowFeature(Window.FEATURE_NO_TITLE)
         sdialogCongrate?.setCancelable(true)
        sdialogCongrate?.setContentView(R.layout.referral_code_congrate_view)
         var tv_referral_discription : TextView =  sdialogCongrate?.findViewById<TextView>(R.id.tv_referral_discription) as TextView

         tv_referral_discription.setText(description)
         val btn_done: Button = sdialogCongrate!!.findViewById(R.id.btn_done)

         btn_done.setOnClickListener { sdialogCongrate?.dismiss() }


            sdialogCongrate.show()

    }


    // Removes every given word from the address, then rebuilds it as a comma-separated list without empty parts.
    /**
     * Takes the chosen profession out of the spinner list, so it cannot be added twice; the
     * "cancel" of an entry puts it back.
     */
    private fun removeFromTheListProfession(id: Int, list: ArrayList<SpinnerDataModel>) {
        // Removes every entry with that id, not just the first one.
        list.removeAll { it.id == id }
    }

    /**
     * The skill options belong to one profession: when none are loaded, they are asked for the
     * profession just filled.
     */
    private fun cuntainCheckSkillList(skillList: ArrayList<SpinnerDataModel>, professionalId: Int) {
        // A non-empty option list means skills are already loaded, so no request is made.
        if (skillList.isEmpty()) viewModel.jobSkillList(professionalId.toString())
    }

    /**
     * Example: address "s1, t1, p1, c1" with words ["p1", "t1"] becomes "s1, , , c1", splits into
     * "s1", "", "", "c1", and is written as "s1,c1". Parts are joined with a bare comma, so the
     * spaces after commas are lost.
     */
    fun removeWords(word: ArrayList<String>, mLocationSaved1 : String){
        var a = mLocationSaved1
        var s = mLocationSaved1
        // replace removes every occurrence of each word, even inside a longer part: a word "t1"
        // also turns "t10" into "0".
        for (i in 0 until word.size){
             s = a.replace(word.get(i),"")

            a = s
        }


        // Each part is trimmed, so parts left holding only spaces become empty and are dropped by
        // the loop below.
        val list = s.split(",").map { it.trim() }
        val k = StringBuilder()
        for (i in 0 until  list.size){
            if (list.get(i) != "" ){
                k.append(list.get(i)+",")
            }
           Log.e("dddd","${list.get(i)}"+",")
        }

       val save = k.substring(0,k.lastIndexOf(","))



        // Drops the trailing comma that the loop leaves after the last part.
        k.deleteCharAt(k.length-1)
        Store_address.setText(k)




    }


}
