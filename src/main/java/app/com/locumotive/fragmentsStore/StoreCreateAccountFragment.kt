package app.com.locumotive.fragmentsStore

import android.app.Dialog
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
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.ArrayList
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONObject

/**
 * ItemClicked is one of the overrides required by the implemented callback interfaces; the
 * fragment itself is passed wherever those callbacks are expected.
 */
class StoreCreateAccountFragment : BaseFragment(), View.OnClickListener, CallBack,Callback_Check_Selection,CallBack_List{

    private lateinit var rootView: View
    private lateinit var titleTv: TextView
    private lateinit var llhide: LinearLayout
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
    private lateinit var llNext_store_create_acc: LinearLayout
    private lateinit var store_RlProfile_Pic: RelativeLayout
    private lateinit var profile : ImageView
    private lateinit var viewModel: MainActivityViewModel
    /**
     * These flags are nullable but start false, so readers must treat null as a separate state
     * from false.
     */
    private var parking: Boolean? = false
    private var testfield: Boolean? = false
    private var phoropter: Boolean? = false
    private var preTest: Boolean? = false
    private var trailfram: Boolean? = false
    private var contact_lenses: Boolean? = false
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
    private lateinit var sdialog: Dialog
    /**
     * Starts at -1 rather than null, unlike system_id and professional_id, so "not chosen" checks
     * differ between these ids.
     */
    private var testing_time_id : Int?=-1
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
    private var Skill_jasonArray = JSONArray()
    private var innerJSONObject = JSONObject()
    private var innerMainJSONObject = JSONObject()
    private lateinit var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences

    /**
     * Request codes 1, 0, 1001 and AUTOCOMPLETE_REQUEST_CODE 10 must stay distinct, or a returned
     * result cannot be matched to the request that produced it.
     */
    private  val READ_GALLERY_FILE: Int =1
    /**
     * Declared var, so this code can change at runtime; any later request using it must still
     * avoid the other codes.
     */
    private  var READ_CAMERA_FILE: Int =0
    private var READ_CAMERA_FILES: Int? = 1001
    private var img_Src: String=""

    private lateinit var store_phoropterTv: TextView
    private lateinit var store_fieldTestTv: TextView
    private lateinit var store_systemSp: TextView
    private lateinit var professionSP: TextView
    private lateinit var store_parkingTv: TextView

    private var skilllist = ArrayList<Int>()
    private var skillName_list = ArrayList<String>()

    private var systemList = ArrayList<SpinnerDataModel>()
    private var skillList = ArrayList<SpinnerDataModel>()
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

    private var professional_id: Int? = null
    private var previouseProfession: Int? = null
    private var skillName: String? = null
    private var listItems: String? = null
    private var system_id : Int?=null
    private var countyCityPostalcodelist = ArrayList<String>()

    /**
     * ArrayMap iterates in key-hash order, not insertion order, so code that needs the order
     * professions were added cannot rely on iterating this map.
     */
    private var professtionMap: ArrayMap<String, JSONObject> = ArrayMap()
    private var currentkey = ""
    private var priorKeyName = "prof"

    private var mCameraFilePath: String? = null
    private var mCameraFilePathUri: Uri? = null
    private var photoUri: Uri? = null
    private var itemPosition: Int? = null

    private val AUTOCOMPLETE_REQUEST_CODE = 10
    /**
     * The Places API fills only the requested fields, so a returned Place has an address and
     * LatLng while its other fields are null. Arrays.asList gives a fixed-size list, so add() or
     * remove() on it throws.
     */
    private val mPlacefields = Arrays.asList(Place.Field.ADDRESS,
        Place.Field.LAT_LNG)
    private var mLocationSaved = ""
    private lateinit var mPlacesClient: PlacesClient
    private var mreferral = 0
    /**
     * Stays null until a location is set, so every read must handle the null case.
     */
    private var latLng: LatLng? = null

    lateinit var adapter: ProfessionAdapter

    lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var _pb: ProgressBar


    /**
     * Passes the position and both names through unchanged, so the shared handler sees exactly
     * what the adapter reported.
     */
    override fun ItemClicked(pos: Int, listItem_name: String?, name: String?) {
        itemclickedForProfession(pos,listItem_name,name)
    }


}
