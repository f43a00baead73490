package app.com.locumotive.fragmentsStore

import android.net.Uri
import android.util.ArrayMap
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import java.io.File
import org.json.JSONObject

/**
 * Store sign-up screen. This fragment is the shared click listener for most of its views, and it
 * also receives the selection and list callbacks from its dialogs and adapters.
 */
class StoreCreateAccountFragment : BaseFragment(), View.OnClickListener, CallBack, Callback_Check_Selection,
    CallBack_List {
    private lateinit var viewModel: MainActivityViewModel

    private lateinit var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences

    /**
     * Profession entries keyed by String. The same map instance is passed to ProfessionAdapter in
     * init().
     */
    private var professtionMap = ArrayMap<String, JSONObject>()

    private lateinit var store_preTestTv: TextView
    private lateinit var store_parkingTv: TextView
    private lateinit var store_fieldTestTv: TextView
    private lateinit var store_phoropterTv: TextView
    private lateinit var store_trailFrameTv: TextView
    private lateinit var store_ContactLensesTv: TextView
    // flag to check weither any option is selected or not.
    private var parking: Boolean? = null
    private var testfield: Boolean? = null
    private var phoropter: Boolean? = null
    private var preTest: Boolean? = null
    private var trailfram: Boolean? = null
    private var contact_lenses: Boolean? = null
    private lateinit var titleTv: TextView
    private lateinit var rootView: View
    private lateinit var store_RlProfile_Pic: RelativeLayout
    private lateinit var _backImg: ImageView
    private lateinit var profile: ImageView
    private lateinit var llcloseTime: LinearLayout
    private lateinit var llOpeningTime: LinearLayout
    private lateinit var llabout: LinearLayout
    private lateinit var lladd_another_profession: LinearLayout
    private lateinit var llNext_store_create_acc: LinearLayout
    private lateinit var llp_store: LinearLayoutCompat
    private lateinit var llDone_create_acc: LinearLayout
    private lateinit var equipmentTv: TextView
    private lateinit var skillTv: TextView
    private lateinit var Store_preferredtSp: TextView
    private lateinit var store_systemSp: TextView
    private lateinit var professionSP: TextView
    private lateinit var Store_weekendRate: EditText
    private lateinit var Store_weekdayRate: EditText
    private lateinit var StoreAboutUs: EditText
    private lateinit var etOpen: EditText
    private lateinit var etClose: EditText
    private lateinit var StoreName: EditText
    private lateinit var Store_address: EditText
    private lateinit var StoreCounties: EditText
    private lateinit var StoreCity: EditText
    private lateinit var StorePostalCode: EditText
    private lateinit var llhide: LinearLayout
    private lateinit var llweekdays: LinearLayout
    private lateinit var lltestingTime: LinearLayout
    private lateinit var llskill: LinearLayout
    private lateinit var parkingImg: ImageView
    private lateinit var testFieldImg: ImageView
    private lateinit var phoropterImg: ImageView
    private lateinit var preTestImg: ImageView
    private lateinit var trailFramImg: ImageView
    private lateinit var llparking: LinearLayout
    private lateinit var llpreTest: LinearLayout
    private lateinit var llfieldTest: LinearLayout
    private lateinit var llphoropter: LinearLayout
    private lateinit var lltrailFram: LinearLayout
    private lateinit var llcontactlence: LinearLayout
    private lateinit var contactlenceImg: ImageView
    private lateinit var img_contact_lenses_uncheck: ImageView

    private lateinit var img_parking_uncheck: ImageView
    private lateinit var img_trailfram_uncheck: ImageView
    private lateinit var img_testfield_uncheck: ImageView
    private lateinit var img_phoropter_uncheck: ImageView
    private lateinit var img_preTest_uncheck: ImageView
    private lateinit var img_parking_check: ImageView
    private lateinit var mCameraFilePath: String
    private lateinit var _pb: ProgressBar


    private lateinit var img_phoropter_check: ImageView
    private lateinit var img_trailfram_check: ImageView
    private lateinit var img_preTest_check: ImageView
    private lateinit var img_testfield_check: ImageView
    private lateinit var img_contact_lenses_check: ImageView
    private lateinit var professonal_list: RecyclerView
    lateinit var adapter: ProfessionAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var photoUri: Uri
    /**
     * Binds every view and listener. rootView must already be inflated before this runs, because
     * every lookup goes through it.
     */
    private fun init(){
        // Scoped to the host activity, so fragments under the same MainActivity get the same view
        // model. The cast throws if the host is another activity.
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
        // Both values come from the fragment arguments. With no arguments bundle, both are null.
        var fileNamePath = arguments?.getString("filePhoto")
          // Bundle.getInt returns 0 when the key is missing. So inside the null check below, this
          // value is never null, though it may be 0.
          var readCameraFile = arguments?.getInt("readCameraFiles")
          // mCameraFilePath and photoUri are lateinit and assigned only here. Reading either one
          // when no "filePhoto" argument was passed throws UninitializedPropertyAccessException.
          if (fileNamePath != null) {
              // absolutePath resolves a relative path against the working directory, so the Uri
              // below always gets an absolute file path.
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
        // The click handlers below read image fields that are bound further down in init(). This
        // works because each lambda reads the field when clicked, not when it is created. Moving
        // those findViewById calls out of init() would make a tap throw.
        llparking.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The on/off state is read from which check image is visible, not from the parking
                // flag. The flag only mirrors it, and it stays null until the first tap.
                if (img_parking_uncheck.getVisibility() == View.VISIBLE) {
                    img_parking_uncheck.setVisibility(View.GONE)
                    img_parking_check.setVisibility(View.VISIBLE)
                    parking = true
                    parkingImg.setImageResource(R.drawable.parking_selected)
                    // context!! throws if the fragment is detached when the click is delivered.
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
                // Same visibility-driven toggle as parking. Any change to one tile's logic must be
                // repeated in all six.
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
                // The contact-lens tile has no color field of its own. Its label color reuses
                // colorButton_border and TextColor like the other five tiles.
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
        // Places lookup starts on touch, not on focus, so reaching the field by keyboard
        // navigation does not open it.
        Store_address.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only ACTION_DOWN triggers the lookup, so one tap opens it once rather than once
                // per MOVE and UP event.
                if(event?.action == MotionEvent.ACTION_DOWN) {
                    initialisePlaces()
                }
                // Passing the event back to the view keeps the normal EditText handling (focus,
                // cursor). When the view is null, the event is reported as consumed.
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
        // Horizontal list without reverse layout, so professions run left to right in adapter
        // order.
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        professonal_list.layoutManager = linearLayoutManager
        // Must come after viewModel is assigned at the top of init(), since it reads
        // viewModel.listenData. context!! throws if the fragment is not attached.
        adapter = ProfessionAdapter(context!!,professtionMap,viewModel.listenData)
        professonal_list.adapter = adapter
        store_systemSp = rootView.findViewById(R.id.store_systemSp)
        professionSP = rootView.findViewById(R.id.professionSP)
        professionSP.setOnClickListener(this)
        store_systemSp.setOnClickListener(this)
        // Called last, after every view field and listener above has been bound.
        showrefral_dialog()
    }
}
