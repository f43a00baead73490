package app.com.locumotive.fragmentsStore.profile

import android.content.Context
import android.net.Uri
import android.util.ArrayMap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.fragmentsStore.model.store_profesionalsModel
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.ArrayList
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every lateinit view below must be assigned before it is first read, or Kotlin throws
 * UninitializedPropertyAccessException.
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
    private var auth_token: String? = null
    lateinit var mcontext: Context
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences
    private lateinit var StoreAboutUs: EditText
    private lateinit var Store_address: EditText
    private lateinit var StoreCity: EditText
    private lateinit var StoreName: EditText
    private lateinit var StorePostalCode: EditText
    private lateinit var equipmentTv: TextView
    lateinit var adapter: ProfessionAdapter
    private var skillName: String? = null
    private var img_Src: String = ""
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
    private var previouseProfession: Int? = null
    private lateinit var store_phoropterTv: TextView
    private lateinit var store_preTestTv: TextView
    private lateinit var store_parkingTv: TextView
    private var mPlacesClient: PlacesClient? = null
    private lateinit var phoropterImg: ImageView
    private var listItems: String? = null
    private var addnewprofess: Boolean = false
    private var itemPosition: Int? = null

    /**
     * These flags are nullable but start at false, so null and false are separate states and a
     * test must compare with true rather than rely on a null check.
     */
    private var parking: Boolean? = false
    private var testfield: Boolean? = false
    private var phoropter: Boolean? = false
    private var preTest: Boolean? = false
    private var trailfram: Boolean? = false
    private var contact_lenses: Boolean? = false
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
     * Starts at -1 rather than null, so a null check alone cannot tell whether a value was ever
     * assigned.
     */
    private var testing_time_id: Int? = -1
    private var spList: ArrayList<SpinnerDataModel> = arrayListOf()
    private var system_id: Int? = null
    private var professional_id: Int? = null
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
    /**
     * These JSON holders are created up front and are never null, but reusing one keeps its
     * earlier entries unless they are overwritten.
     */
    private var jasonArray: JSONArray = JSONArray()
    private var Skill_jasonArray: JSONArray = JSONArray()
    private var innerJSONObject: JSONObject = JSONObject()
    private var innerMainJSONObject: JSONObject = JSONObject()
    private lateinit var _backImg: ImageView
    /**
     * The request-code values here (1, 0, 1001, and 10 and 30 below) are currently all different;
     * keep them different if they are matched against returned results.
     */
    private val READ_GALLERY_FILE = 1
    private var READ_CAMERA_FILE: Int = 0
    private var READ_CAMERA_FILES: Int? = 1001
    private var photoUri: Uri? = null
    private var mCameraFilePath: String? = null
    private var mCameraFilePathUri: Uri? = null
    private var skilllist: ArrayList<Int> = ArrayList()
    private var skillName_list: ArrayList<String> = ArrayList()
    private var previouseTestingTime: Int? = null
    private var systemList: ArrayList<SpinnerDataModel> = ArrayList()
    private var skillList: ArrayList<SpinnerDataModel> = ArrayList()
    private var testingTimeList: ArrayList<SpinnerDataModel> = ArrayList()
    private var StoreCounties: EditText? = null
    private var countyCityPostalcodelist: ArrayList<String> = ArrayList()
    /**
     * ArrayMap holds one value per key, so putting an existing key replaces its JSONObject instead
     * of adding a second entry.
     */
    private var professtionMap: ArrayMap<String, JSONObject> = ArrayMap()
    private var currentkey: String = ""
    private var priorKeyName = "prof"
    private val AUTOCOMPLETE_REQUEST_CODE = 10
    /**
     * Places returns only the fields listed here, so any other Place field read from a result is
     * null. Arrays.asList gives a fixed-size list, so add or remove fields here rather than at run
     * time.
     */
    private val mPlacefields: List<Place.Field> =
        Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG)
    private var mLocationSaved = ""
    private var address = ""
    private val PICKER_REQUEST_CODE = 30
    /**
     * The lists above and this one start empty rather than null, so they can be iterated before
     * any data has loaded.
     */
    private var professionList: ArrayList<store_profesionalsModel> = ArrayList()

}
