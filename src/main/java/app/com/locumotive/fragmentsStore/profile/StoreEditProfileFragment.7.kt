package app.com.locumotive.fragmentsStore.profile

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
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionAdapter
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.json.JSONObject

/**
 * Store-side edit profile screen. Clicks on most rows are routed through the single onClick of
 * this class, while the six equipment toggles use their own listeners. The callback interfaces let
 * pickers and lists report back into this fragment.
 */
class StoreEditProfileFragment : BaseFragment(),
    View.OnClickListener, CallBack, Callback_Check_Selection, CallBack_List {


    private lateinit var rootView: View
    private lateinit var store_systemSp: TextView
    private lateinit var store_RlProfile_Pic: RelativeLayout
    private lateinit var _backImg: ImageView
    private lateinit var store_account_profile: ImageView
    private lateinit var Store_preferredtSp: TextView
    private lateinit var equipmentTv: TextView
    private lateinit var skillTv: TextView
    private lateinit var llabout: LinearLayout
    private lateinit var llOpeningTime: LinearLayout
    private lateinit var llskill: LinearLayout
    private lateinit var llcloseTime: LinearLayout
    private lateinit var img_parking_uncheck: ImageView
    private lateinit var img_parking_check: ImageView
    private lateinit var img_phoropter_uncheck: ImageView
    private lateinit var img_phoropter_check: ImageView
    private lateinit var img_trailfram_uncheck: ImageView
    private lateinit var img_trailfram_check: ImageView
    private lateinit var img_preTest_uncheck: ImageView
    private lateinit var img_preTest_check: ImageView
    private lateinit var img_testfield_uncheck: ImageView
    private lateinit var img_contact_lenses_uncheck: ImageView
    private lateinit var img_contact_lenses_check: ImageView
    private lateinit var img_testfield_check: ImageView
    private lateinit var ll_Close: LinearLayout
    private lateinit var ll_open: LinearLayout
    private lateinit var etOpen: EditText
    private lateinit var StoreName: EditText
    private lateinit var StoreCounties: EditText
    private lateinit var Store_address: EditText
    private lateinit var StorePostalCode: EditText
    private lateinit var StoreCity: EditText
    private lateinit var etClose: EditText
    private lateinit var llhide: LinearLayout
    private lateinit var newAddAnother: LinearLayout
    private lateinit var llweekdays: LinearLayout
    private lateinit var Store_weekendRate: EditText
    private lateinit var Store_weekdayRate: EditText
    private lateinit var lltestingTime: LinearLayout
    private lateinit var llskillPlaceholderUnused: LinearLayout
    private lateinit var llNext_store_create_acc: LinearLayout

    private lateinit var llparking: LinearLayout
    private lateinit var llpreTest: LinearLayout
    private lateinit var llfieldTest: LinearLayout
    private lateinit var llphoropter: LinearLayout
    private lateinit var lltrailFram: LinearLayout
    private lateinit var llcontactlence: LinearLayout

    private lateinit var trailFramImg: ImageView
    private lateinit var titleTv: TextView


    /**
     * These flags are null until the user taps the matching row, so null means "untouched", which
     * is distinct from false ("explicitly turned off"). Each tap then sets true or false.
     */
    private var parking: Boolean? = null
    private var testfield: Boolean? = null
    private var phoropter: Boolean? = null
    private var preTest: Boolean? = null
    private var trailfram: Boolean? = null
    private var contact_lenses: Boolean? = null


    private lateinit var llDone_create_acc: LinearLayout
    private lateinit var llp_store: LinearLayoutCompat
    private lateinit var StoreAboutUs: EditText
    private lateinit var professonal_list: RecyclerView
    private lateinit var _pb: ProgressBar

    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Keyed by String, with the JSON for each profession as the value. It is null until something
     * assigns it.
     */
    private var professtionMap: ArrayMap<String, JSONObject>? = null
    lateinit var adapter: ProfessionAdapter

    private lateinit var parkingImg:ImageView
    private lateinit var testFieldImg:ImageView
    private lateinit var phoropterImg:ImageView
    private lateinit var preTestImg:ImageView
    private lateinit var contactlenceImg:ImageView

    private lateinit var lladd_another_profession: LinearLayout
    private lateinit var professionSP: TextView
    private lateinit var store_ContactLensesTv: TextView
    private lateinit var store_parkingTv: TextView
    private lateinit var store_fieldTestTv: TextView
    private lateinit var store_preTestTv: TextView
    private lateinit var store_phoropterTv: TextView
    private lateinit var store_trailFrameTv: TextView


    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    /**
     * This is nullable, so every read goes through a safe call; a null instance leaves auth_token
     * null.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null


    /**
     * photoUri and mCameraFilePath are assigned only when the "filePhoto" argument is present. On
     * any other path, reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var photoUri: Uri
    private lateinit var mCameraFilePath: String
    private var auth_token: String? = null

    /**
     * Precondition: rootView is already inflated and the host activity is a
     * StoreBottomNavigationActivity. Any other host makes these casts throw ClassCastException.
     */
    private fun initView() {
        (activity as StoreBottomNavigationActivity).apply {
            // The bottom navigation is hidden while this screen is shown. Nothing in this method
            // makes it visible again.
            findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE
        }

        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        // The ViewModel is scoped to the activity, not this fragment, so its data is shared with
        // other fragments of the same activity and outlives this view.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity)
            .get(StoreBottomNavigationViewModel::class.java)

        // The auth token is read once, here. If the preferences instance is null, the token stays
        // null, and later changes to the stored token are not picked up by this fragment.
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

        // This must run after store_RlProfile_Pic and store_account_profile are bound above. Views
        // bound further down are still uninitialised lateinit fields when processCameraOutput is
        // called, and reading one of them throws UninitializedPropertyAccessException.
        val readedFiled = arguments?.getString("filePhoto")
        // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
        // arguments at all. Inside the filePhoto branch below, arguments exist, so the value
        // passed on is never null, but it may be 0.
        var readCameraFiles: Int? = arguments?.getInt("readCameraFiles")

        if (readedFiled != null) {
            mCameraFilePath = File(readedFiled).absolutePath
            photoUri = Uri.fromFile(File(mCameraFilePath))
            processCameraOutput(photoUri, readCameraFiles)
        }

        // The profile picture area and the back arrow share this fragment's onClick, so view ids
        // must stay distinct in that handler.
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

        // Tapping a row flips the pair of check images, sets the flag, swaps the icon to its
        // selected variant and recolours the label. The five listeners below follow the same
        // pattern for their own flag.
        llparking.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The visibility of the unchecked image is the only source of toggle state. The
                // parking flag just mirrors it, so the check/uncheck pair must always have exactly
                // one of the two visible, or the toggle inverts.
                if (img_parking_uncheck.visibility == View.VISIBLE) {
                    img_parking_uncheck.visibility = View.GONE
                    img_parking_check.visibility = View.VISIBLE
                    parking = true
                    parkingImg.setImageResource(R.drawable.parking_selected)
                    // context!! throws if the fragment has been detached by the time the click is
                    // delivered. The same applies to every toggle below.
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
        // Next and Done both route to the same onClick, which must tell them apart by view id.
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
            override fun onTouch(test: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Action 0 is MotionEvent.ACTION_DOWN, so the places search starts once per
                    // press. Move, up and cancel events do not open it again.
                    0 -> {
                        initialisePlaces()
                    }
                }
                // The event is passed on to the view's own onTouchEvent so the EditText still
                // takes focus and places its cursor. If the view is null, returning true consumes
                // the event.
                return test?.onTouchEvent(event) ?: true
            }
        })

        _pb = rootView.findViewById(R.id._pb)

        professonal_list = rootView.findViewById(R.id.professonal_list)
        // The profession list scrolls horizontally and is not reversed.
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        professonal_list.layoutManager = linearLayoutManager
        // The adapter receives professtionMap as it stands at this moment; it is still null here
        // because nothing above assigns it. listenData comes from the activity-scoped ViewModel,
        // so selections made in the list go to shared state.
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

}
