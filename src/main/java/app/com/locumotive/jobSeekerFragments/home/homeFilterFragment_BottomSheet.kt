/*
 * Lets a job seeker pick job-search filters and saves them to shared preferences. The filters are
 * a date range, a location with a radius, a sort direction, a "highest rate" or "closest to me"
 * ordering, and store chips. onCreateView wires the views through init and setAdapter, puts the
 * saved choices back into them, requests the store list and starts location tracking once
 * permission is granted. Network replies arrive through the activity-scoped
 * BottomNavigationViewModel LiveData in responseData, which fills the store chips or the county
 * field. The location callback and the place picker both write the latitude and longitude fields,
 * which onClick saves and puts into the job_seeker request object, while ClearFields wipes views
 * and saved preferences alike.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.FilterKeyWordsAdapter
import app.com.locumotive.jobSeekerFragments.model.FilterKeywordsModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel
import app.com.locumotive.viewModel.SaveFilterDataViewModel
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * One onClick handles taps on the apply row, back arrow, "Clear All", both date fields and the
 * background, telling them apart by the clicked view.
 */
class homeFilterFragment_BottomSheet : BaseFragment(), View.OnClickListener, CallBack_Extra {
    /**
     * Text built by getAddressFromLocation from each location result. It stays empty until the
     * first result arrives, and the location icon copies it into et_location.
     */
    var formatedAddress : String =""
    private lateinit var viewModel: SaveFilterDataViewModel
    /**
     * The longitude and latitude fields are saved on apply and sent with the request. They hold
     * whichever came last: the location callback (device or saved filter position) or a place
     * picked in autocomplete.
     */
    private var longitude:Double=0.0
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private lateinit var rootView: View
    private lateinit var back: ImageView
    private lateinit var title: TextView
    private lateinit var camera_skipTv: TextView
    private lateinit var llprefrenceApply: LinearLayout
    private lateinit var etOpen: EditText
    private lateinit var et_location: TextView
    private lateinit var et_UkCounties: EditText
    private lateinit var etClose: EditText
    private lateinit var seekResultTv0: TextView
    private lateinit var seekResultTv1: TextView
    private lateinit var seekResultTv2: TextView
    private lateinit var seekResultTv3: TextView
    private lateinit var seekResultTv4: TextView
    private lateinit var milesSeekbar: SeekBar
    private lateinit var filter_pb: ProgressBar
    private lateinit var llbs: RelativeLayout
    private lateinit var llendDate: LinearLayout
    private lateinit var llstartDate: LinearLayout
    private lateinit var locatoinImg: ImageView
    private lateinit var radio_newestPost: RadioButton
    private lateinit var radio_hieghratePost: RadioButton
    private lateinit var radio_asc: RadioButton
    private lateinit var radio_desc: RadioButton
    private lateinit var ok_Img: ImageView
    private var auth_token: String? = null
    /**
     * Request code that onActivityResult checks, so only the autocomplete overlay's result is
     * handled there.
     */
    private val AUTOCOMPLETE_REQUEST_CODE: Int = 10
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Only address and coordinates are requested from Places, and onActivityResult reads exactly
     * these two.
     */
    private val mPlacefields = listOf(Place.Field.ADDRESS, Place.Field.LAT_LNG)
    private var mPlacesClient: PlacesClient? = null
    private var mLocationSaved: String = ""
    private var latLng: LatLng? = null
    private var latitude: Double = 0.0
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    /**
     * Current seek bar value in miles. 250 stands for "250 miles+" and is sent to the server as
     * distance "500".
     */
    private var distanceSeek: Int? = 0
    /**
     * Sort direction: "asc", "desc" or empty. onCreateView overwrites it from preferences before
     * anything reads it.
     */
    private var asc: String = " "
    /**
     * Ordering: "Highest", "ColoseToMe" or empty. The radio listeners keep it exclusive with asc.
     */
    private var postOrder: String = ""
    private var address:String=""
    /**
     * Set true by the location icon or by any seek bar change and false by ClearFields. It decides
     * whether the last distance block in onClick runs.
     */
    private var isAddress:Boolean?=false
    private var isClearAll = false

    /**
     * Built on first use, which needs viewModel to be assigned already. onCreateView assigns it
     * before setAdapter or the keyword loop touch the adapter; otherwise the lateinit read would
     * throw.
     */
    private val keywordAdapter: FilterKeyWordsAdapter by lazy {
        FilterKeyWordsAdapter(requireContext(),viewModel)
    }

    /**
     * Order matters here. init must run first because it creates the preferences object and the
     * view models that later lines dereference. Saved values are put back only after init has
     * attached the seek bar listener, so a restored distance also updates distanceSeek and the
     * label.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.home_filter_fragment_bottomsheet, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        // Scoped to the activity and handed to the keyword adapter, so chip state can be shared
        // beyond this fragment's lifetime.
        viewModel = ViewModelProviders.of(requireActivity()).get(SaveFilterDataViewModel::class.java)
        init()

        setAdapter()

        // With no stores saved, every chip starts unselected and the adapter's id list is emptied,
        // so no stale choice from an earlier visit is shown.
        if (locuMotiveSharedPrefrences!!.filterIds.length==0){
            for(i in keywordAdapter.keywords){
                i.isSelected= false
            }
            keywordAdapter.idsArrayList.clear()
            keywordAdapter.notifyDataSetChanged()
        }

        // The store list comes back through the LiveData observed below, tagged "search_store".
        // LiveData gives a new observer its latest value, so registering the observer after the
        // request does not lose the result.
        bottom_dash_viewModel.searchStore(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android")

        // Opens the Places autocomplete overlay; the chosen place comes back in onActivityResult.
        et_location.setOnClickListener {
            initialisePlaces()
        }

        val sdate= locuMotiveSharedPrefrences!!.startDate
        val endDate = locuMotiveSharedPrefrences!!.endDate
        val saveddistance= locuMotiveSharedPrefrences!!.distance
        val location= locuMotiveSharedPrefrences!!.location
        asc = locuMotiveSharedPrefrences!!.ascDec

        postOrder = locuMotiveSharedPrefrences!!.closestToMe
        // The distance is saved as distanceSeek.toString(). A saved "120" sets the bar to 120,
        // which fires onProgressChanged and sets distanceSeek to 120, the label to "120 miles" and
        // isAddress to true.
        if(saveddistance!="" && saveddistance!=null){
            milesSeekbar.progress= saveddistance.toInt()
        }
        // Only the two known order values check a radio. Any other saved value leaves both radios
        // as the layout set them.
        if(postOrder=="Highest"){
          radio_hieghratePost.isChecked=true
          radio_newestPost.isChecked=false
        }
        if(postOrder=="ColoseToMe"){
            radio_hieghratePost.isChecked=false
            radio_newestPost.isChecked=true
        }
        // End date and location are restored only when a start date was saved.
        if(sdate.isNotEmpty()){
            etOpen.setText(sdate)
            etClose.setText(endDate)
            et_location.setText(location)
        }
        // Any value other than "asc" or "desc", empty included, unchecks both sort radios.
        if(asc=="asc") {
            radio_asc.isChecked=true
            radio_desc.isChecked=false
        }else if(asc=="desc"){
            radio_asc.isChecked=false
            radio_desc.isChecked=true
        }else{
            radio_asc.isChecked=false
            radio_desc.isChecked=false
        }
        // Permission is asked asynchronously, so tracking begins only after the user answers.
        getLocation()
        // Bound to the view lifecycle, so replies stop reaching responseData once this view is
        // destroyed.
        bottom_dash_viewModel.getDashLiveData().observe(viewLifecycleOwner, Observer<AsyncResponse> {
            responseData(it)
        })
        return rootView
    }

    /**
     * Each response first sets the progress bar: shown while loading, hidden on success or error.
     * Successful replies are told apart by successTag.
     */
    private fun responseData(it: AsyncResponse) {
        when (it.responseStatus) {
            ResponseStatus.SUCCESS -> {
                filter_pb.visibility = View.GONE
                when (it.successTag.toString()) {
                    "getpostalCodeAndCityName" -> {
                        try {
                            // Parse errors are printed and swallowed, so a bad body shows the user
                            // no error.
                            val jobjectResult = JSONObject(it.result!!.body().toString())
                            try {
                                val jsonArray = jobjectResult.getJSONArray("results")

                                for (i in 0 until jsonArray.length()) {
                                    val arrJson =
                                        jsonArray.getJSONObject(i).getJSONArray("address_components")
                                    for (j in 0 until arrJson.length()) {
                                        val json = arrJson.getJSONObject(j)
                                        val jsonTypes = json.getJSONArray("types")
                                        for (k in 0 until jsonTypes.length()) {
                                            if (jsonTypes.get(k).toString() == "postal_code") {
                                                val postalCode = arrJson.getJSONObject(j)
                                                    ?.getString("long_name")
                                            }

                                            if (jsonTypes.get(k).toString() == "locality") {
                                                val cityName =
                                                    arrJson.getJSONObject(j)?.getString("long_name")
                                                if (cityName.isNullOrEmpty()) {
                                                   et_UkCounties.setText("")
                                                } else {
                                                  et_UkCounties.setText(cityName)
                                                }
                                                et_UkCounties.setText(cityName)
                                            }

                                            if (jsonTypes.get(k).toString() == "postal_town") {
                                                val townName =
                                                    arrJson.getJSONObject(j)?.getString("long_name")
                                                if (!townName.isNullOrEmpty()) {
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

                    "search_store" -> {

                        try {
                            val jsonObject = JSONObject(it.result!!.body().toString())
                            try {
                                val list = ArrayList<FilterKeywordsModel>()

                                // Builds one chip per entry in store_list. A chip starts selected
                                // when its user_name exactly matches a saved name; the apply
                                // button saves store names, not ids. For example, saved names "A"
                                // and "B" with stores A, B and C give chips A and B selected and C
                                // not.
                                val jsonArray = jsonObject.getJSONArray("store_list")
                                val filterIds = ArrayList<String>()
                                val savedList = ArrayList(locuMotiveSharedPrefrences?.getlistSet()!!)
                                for(j in 0..savedList.size -1){
                                    val obj = savedList.get(j)
                                    filterIds.add(obj!!)
                                }

                                for (i in 0 until jsonArray.length()) {
                                    val user_name = jsonArray.getJSONObject(i).get("user_name")
                                    val id = jsonArray.getJSONObject(i).get("id")

                                    if(filterIds.contains(user_name)){
                                        list.add(FilterKeywordsModel(user_name.toString(),true,id.toString()))
                                    }
                                    else {
                                        list.add(FilterKeywordsModel(user_name.toString(),false,id.toString()))
                                    }

                                }
                                // The whole list is handed to the adapter in one call once every
                                // store has been read.
                                keywordAdapter.addKeyWord(list)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }


                    }
                }
            }

            ResponseStatus.LOADING -> {
                filter_pb.visibility = View.VISIBLE
            }

            // Messages shaped "code$text" are split into their first two pieces, so
            // "401$Unauthorized" shows "Error Code: 401" with "Unauthorized". Anything after a
            // second "$" is dropped. Other messages are shown whole under "ERROR !!", and no
            // dialog appears when the fragment has no context.
            ResponseStatus.ERROR -> {
                filter_pb.visibility = View.GONE
                // show Error
                if (it.error.toString().contains("$")) {
                    val (msgCode, msg) = it.error!!.message!!.toString().split("$")
                    context?.let { it1 -> showGetInDialog("Error Code: " + msgCode, msg, it1) }
                } else {
                    context?.let { it1 ->
                        showGetInDialog("ERROR !!", it.error!!.message.toString(), it1)
                    }
                }
            }
        }

    }


    /**
     * Asks for fine and coarse location together. A granted result starts updates; otherwise the
     * user is told to enable them in settings. Runs on creation and again whenever "closest to me"
     * is picked.
     */
    private fun getLocation() {

        val rxPermissions = RxPermissions(activity as BottomNavigationActivity)
        rxPermissions.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
            .subscribe { granted ->
                if (granted) {
                    setUpLocationListener()
                } else {
                    showPermissionDialog("Permissions !!", "Go to settings and enable permissions")
                }
            }
    }

    /**
     * Hides the bottom navigation and reuses the shared toolbar as "Preferences" with a "Clear
     * All" action. The tick icon is hidden because llprefrenceApply does the applying.
     */
    private fun init() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility=View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity)
            .get(BottomNavigationViewModel::class.java)

        // The token is read once here and passed to searchStore in onCreateView.
        auth_token = locuMotiveSharedPrefrences?.authToken

        back = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.INVISIBLE
        title = rootView.findViewById(R.id.camera_titleTv)
        camera_skipTv = rootView.findViewById(R.id.camera_skipTv)
        camera_skipTv.visibility = View.VISIBLE
        title.text = "Preferences"
        camera_skipTv.text = "Clear All"

        //Seeekbat TV
        seekResultTv0 = rootView.findViewById(R.id.seekResultTv0)
        seekResultTv1 = rootView.findViewById(R.id.seekResultTv1)
        seekResultTv2 = rootView.findViewById(R.id.seekResultTv2)
        seekResultTv3 = rootView.findViewById(R.id.seekResultTv3)
        seekResultTv4 = rootView.findViewById(R.id.seekResultTv4)
        milesSeekbar = rootView.findViewById(R.id.milesSeekbar)
        llprefrenceApply = rootView.findViewById(R.id.llprefrenceApply)
        etOpen = rootView.findViewById(R.id.etOpen)
        etClose = rootView.findViewById(R.id.etClose)
        et_UkCounties = rootView.findViewById(R.id.et_UkCounties)
        et_location = rootView.findViewById(R.id.et_location)
        locatoinImg = rootView.findViewById(R.id.locatoinImg)
        // Puts the last reverse-geocoded address of the tracked position into the location field.
        // It also marks that a location was chosen, so onClick adds distance and coordinates.
        locatoinImg.setOnClickListener {
            isAddress = true
            try {
                val lat = latitude
                val log = longitude
                 et_location.setText(formatedAddress)

            } catch (e: NullPointerException) {
                Toast.makeText(
                    context, "Permissions !!" + "\n" + "Go to settings and enable permissions",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        filter_pb = rootView.findViewById(R.id.filter_pb)
        llbs = rootView.findViewById(R.id.llbs)
        llendDate = rootView.findViewById(R.id.llendDate)
        llstartDate = rootView.findViewById(R.id.llstartDate)
        radio_newestPost = rootView.findViewById(R.id.radio_newestPost)
        radio_hieghratePost = rootView.findViewById(R.id.radio_hieghratePost)
        radio_asc = rootView.findViewById(R.id.radio_asc)
        radio_desc = rootView.findViewById(R.id.radio_desc)

        // The sort radios and the post-order radios act as one exclusive group. Choosing a sort
        // clears postOrder, and choosing a post order clears asc, so only one ordering is saved and
        // sent.
        radio_asc.setOnClickListener {
            asc = "asc"
            postOrder = ""
            radio_asc.isChecked=true
            radio_desc.isChecked=false
            radio_hieghratePost.isChecked=false
            radio_newestPost.isChecked=false

        }
        radio_desc.setOnClickListener {
            asc = "desc"
            postOrder = ""
            radio_desc.isChecked=true
            radio_asc.isChecked=false
            radio_hieghratePost.isChecked=false
            radio_newestPost.isChecked=false
        }
        radio_hieghratePost.setOnClickListener {
            radio_hieghratePost.isChecked=true
            radio_asc.isChecked=false
            radio_desc.isChecked=false
            radio_newestPost.isChecked=false
            postOrder = "Highest"
            asc = ""
        }

        // Picking "closest to me" re-runs the permission request and restarts tracking. The new
        // postOrder makes the location callback use the device position instead of a saved one.
        radio_newestPost.setOnClickListener {
            radio_newestPost.isChecked=true
            radio_desc.isChecked=false
            radio_asc.isChecked=false
            radio_hieghratePost.isChecked=false
            getLocation()
            postOrder = "ColoseToMe"
            asc = ""
        }

        llprefrenceApply.setOnClickListener(this)
        back.setOnClickListener(this)
        etOpen.setOnClickListener(this)
        etClose.setOnClickListener(this)
        camera_skipTv.setOnClickListener(this)
        llbs.setOnClickListener(this)
        // Starting label, shown until the bar first changes.
        seekResultTv4.text = "250 miles+"
        // Fires when the value changes, whether by a drag or by code, such as restoring a saved
        // distance or ClearFields resetting to 0. Dragging to 120 shows "120 miles"; reaching 250
        // shows "250 miles+".
        milesSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, b: Boolean) {
                seekResultTv4.text = "$progress miles"
                distanceSeek = progress
                isAddress=true

                if(progress==250){
                    seekResultTv4.text = "250 miles+"
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {


            }

            override fun onStopTrackingTouch(seek: SeekBar) {

            }
        })
    }

    /**
     * Launches the overlay asking only for mPlacefields. Places must already be initialised, which
     * onActivityCreated does.
     */
    private fun initialisePlaces() {

        val intent = Autocomplete.IntentBuilder(
            AutocompleteActivityMode.OVERLAY,
            mPlacefields
        ).build(activity!!)
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * The apply branch saves the choices, builds the request object and closes the screen. The
     * other branches navigate back, clear, pick dates or hide the keyboard.
     */
    override fun onClick(v: View?) {

        if (v == llprefrenceApply) {
            // Every choice is written to preferences before the date check. So the values stay
            // saved even when the range is rejected below and the screen stays open.
            locuMotiveSharedPrefrences!!.startDate = (etOpen.text.toString())
            locuMotiveSharedPrefrences!!.endDate = (etClose.text.toString())
            locuMotiveSharedPrefrences!!.location = (et_location.text.toString())
            locuMotiveSharedPrefrences!!.distance = (distanceSeek.toString())
            locuMotiveSharedPrefrences!!.filterLat = (latitude.toString())
            locuMotiveSharedPrefrences!!.filterLog = (longitude.toString())
            // Selected chips are collected by store name. Selecting A and C gives "A,C", which
            // becomes both filterIds and store_id.
            var list =ArrayList<String>()
            for(i in keywordAdapter.keywords){
              if(i.isSelected!!){
                  list.add(i.storeName!!)
              }
            }
            locuMotiveSharedPrefrences!!.filterIds=list.joinToString(",")
            locuMotiveSharedPrefrences!!.closestToMe= postOrder
            locuMotiveSharedPrefrences!!.ascDec= asc
            locuMotiveSharedPrefrences!!.setSavedDataArrayList(list)

            if (distanceSeek.toString().isNotEmpty()){
                if (distanceSeek.toString()=="0"){
                }
            }

            // The request is shaped as {"job_seeker": {...}}. A later put replaces an earlier
            // value for the same key, so the last matching block decides distance, latitude and
            // longitude.
            val base = JSONObject()
            val user = JSONObject()

              if( list.joinToString(",").length>0){
                  user.put("store_id",list.joinToString(","))
              }
            // With "closest to me" and the bar at 0, distance stays "250". With the bar at 100,
            // the block below replaces it with "100".
            if(postOrder=="Highest"){
                user.put("highest_rate","desc")
            }
            if(postOrder=="ColoseToMe"){
                user.put("latitude",latitude)
                user.put("longitude",longitude)
                user.put("distance","250")
            }
            if(asc=="asc"){
                user.put("sort_by",asc)
            }
            if(asc=="desc"){
                user.put("sort_by",asc)
            }
            // A positive bar value sends its miles with the current coordinates, except 250, which
            // is sent as "500".
            if(distanceSeek!! > 0){

                if(distanceSeek!=null){
                    if(distanceSeek==250){
                        user.put("distance","500")

                    }else{
                        user.put("distance",distanceSeek.toString())

                    }
                }
                user.put("latitude",latitude)
                user.put("longitude",longitude)
            }
            // If both dates are empty, no range is sent. If either is filled,
            // Utility.isValidDateRange must accept the pair; otherwise an alert is shown and the
            // method returns before navigating.
            if(etOpen.editableText.toString()=="" && etClose.editableText.toString()==""){

            }else{
                var isValidRange = Utility.isValidDateRange(etOpen.text.toString(),etClose.text.toString())
                if (isValidRange==false){
                    val msg = getString(R.string.checkdate_status)
                    showGetInDialog("Alert !!",msg, activity as BottomNavigationActivity)
                    return
                }
                // The fields hold day-month-year split on "-" and are sent reordered as
                // year-month-day. Each needs at least three parts or the destructuring throws.
                val (day,month,year ) =etOpen.text.toString().split("-")
                val changeorder = "$year-$month-$day"
                val (day1,month1,year1 ) = etClose.text.toString().split("-")
                val changeorder1 = "$year1-$month1-$day1"
                user.put("date_from",changeorder)
                user.put("date_to",changeorder1)
            }
            if(!et_location.equals("")){
                if(distanceSeek!!> 0){
                    if (distanceSeek!=null){
                        if(distanceSeek==250){
                            user.put("distance","500")

                        }else{
                            user.put("distance",distanceSeek.toString())
                        }
                    }
                    user.put("latitude",latitude)
                    user.put("longitude",longitude)
                }
            }
            // Runs only after the location icon or seek bar was used. With the bar at 0 it sends
            // distance "10" with the current coordinates, so tapping the location icon without
            // moving the bar gives a ten-mile search.
            if(isAddress!!){
                if(!address.equals("") || distanceSeek!! == 0 ){
                    if(distanceSeek!!> 0){
                        if(distanceSeek!=null){
                            if(distanceSeek==250){
                                user.put("distance","500")

                            }else{
                                user.put("distance",distanceSeek.toString())
                            }
                        }
                        user.put("latitude",latitude)
                        user.put("longitude",longitude)
                    }else{
                        user.put("distance","10")
                        user.put("latitude",latitude)
                        user.put("longitude",longitude)
                    }
                }

            }

            base.put("job_seeker",user)
            println(">>>>>>>>> json " + base.toString())


            // Pushes false to listenData, then pops back to the previous screen.
            bottom_dash_viewModel.listenData.onNext(false)
            Navigation.findNavController(llprefrenceApply).popBackStack()
        }
        if (v == back) {
            Navigation.findNavController(back).popBackStack()
        }
        if(v==camera_skipTv) {
            ClearFields()
        }
        // Both date fields open the shared date picker, which writes the chosen date into the
        // tapped field.
        if (v == etOpen) {
            context?.let { it1 -> Utility.selectSearchDate(it1, etOpen, "postJobs") }
        }

        if (v == etClose) {
            context?.let { it1 -> Utility.selectSearchDate(it1, etClose, "postJobs") }

        }
        // Tapping the background area hides the keyboard.
        if (v == llbs) {
            hideKeyboard(this)

        }
    }

    /**
     * Resets the views, the in-memory choices and every saved filter preference. Moving the bar to
     * 0 from another value fires onProgressChanged, which sets isAddress to true, so isAddress has
     * to be cleared after that line, as it is.
     */
    private fun ClearFields() {

         etOpen.setText("")
         etClose.setText("")
         et_UkCounties.setText("")
         et_location.setText("")
         milesSeekbar.progress=0
        isAddress=false
        radio_asc.isChecked=false
        radio_desc.isChecked=false
        radio_newestPost.isChecked=false
        radio_hieghratePost.isChecked=false

        // Only selection flags are cleared, in place, then redrawn; the chips themselves stay
        // listed.
        for(i in keywordAdapter.keywords){
            i.isSelected= false
        }
        asc = ""
        postOrder = ""
             keywordAdapter.notifyDataSetChanged()
        locuMotiveSharedPrefrences!!.distance = ("")
        locuMotiveSharedPrefrences!!.startDate = ("")
        locuMotiveSharedPrefrences!!.endDate = ("")
        locuMotiveSharedPrefrences!!.location = ("")
        locuMotiveSharedPrefrences!!.filterLog = ("")
        locuMotiveSharedPrefrences!!.filterLat = ("")
        locuMotiveSharedPrefrences!!.filterIds= ("")
        locuMotiveSharedPrefrences!!.setSavedDataArrayList(ArrayList<String>())
        locuMotiveSharedPrefrences!!.ascDec= ("")
        locuMotiveSharedPrefrences!!.closestToMe= ("")
    }

    /**
     * Initialises Places with the app's key resource and creates a client. The autocomplete opened
     * from et_location relies on this having run first.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Places.initialize(activity!!.applicationContext, getString(R.string.google_place_api))
        mPlacesClient = Places.createClient(activity!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful autocomplete result is handled. The place's address and coordinates
        // replace the current ones, and a city lookup is requested whose reply fills the county
        // field via responseData. The address is then shown in et_location.
        if (resultCode == Activity.RESULT_OK && requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {

                    val place = Autocomplete.getPlaceFromIntent(data!!)
                    mLocationSaved = place.address!!
                    latLng = place.latLng!!
                    latitude = latLng!!.latitude
                    longitude = latLng!!.longitude
                    bottom_dash_viewModel.getpostalCodeAndCityName(mLocationSaved)
                    setLocationOnUI()
                }

                AutocompleteActivity.RESULT_ERROR -> {

                    val status = Autocomplete.getStatusFromIntent(data!!)
                    Log.e("Robin", "Location suggesstion status: $status")
                }

                Activity.RESULT_CANCELED -> {

                    Log.e("Robin", "Location suggesstion result cancelled: ")
                }
            }
        }
    }

    private fun setLocationOnUI() {
        et_location.text = mLocationSaved
    }
    /**
     * Reverse-geocodes at most one result and returns its first address line. On an I/O or
     * invalid-coordinate failure it shows a toast and returns an empty string.
     */
    fun geoCoder(latitude: Double?, longitude: Double?):String{
        val geocoder = Geocoder(context, Locale.getDefault())
        var addresses: List<Address>
        try{
            addresses = geocoder.getFromLocation(
                latitude!!,
                longitude!!,
                1
            ) // 1 = maximum number of results

            val address =
                addresses!![0].getAddressLine(0)
            return  address

        }
        catch (e: IOException)
        { // Catch network or any other I/O problems.
            Toast.makeText(context, "service not available", Toast.LENGTH_SHORT).show()
        }
        catch (e: IllegalArgumentException) { // Catch invalid latitude or longitude values.
            Toast.makeText(context, "invalid latitude & longitude used", Toast.LENGTH_SHORT).show()


        }
        return ""
    }

    /**
     * Returns without doing anything when neither location permission is held. Otherwise it
     * removes any earlier callback, so repeated calls from getLocation do not stack listeners. It
     * then asks for high-accuracy updates delivered on the main thread.
     */
    private fun setUpLocationListener() {


        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            return
        }
        if (::locationCallback.isInitialized) fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity!! as Activity)
        locationRequest = LocationRequest()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult ?: return
                for (location in locationResult.locations) {

                    // A saved filter's place is kept, unless "closest to me" asks for where the
                    // user is now.
                    if(locuMotiveSharedPrefrences!!.filterLat.length==0 || postOrder=="ColoseToMe") {
                        latitude = location.latitude
                        longitude = location.longitude
                    }
                    else{
                        latitude = locuMotiveSharedPrefrences!!.filterLat.toDouble()
                        longitude = locuMotiveSharedPrefrences!!.filterLog.toDouble()
                    }
                    getAddressFromLocation(latitude,longitude)

                }

            }
        }

    fusedLocationProviderClient!!.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * Adds horizontal and vertical dividers to the keyword list. Chips are laid out by
     * ChipsLayoutManager: up to ten per row, each centred, with scrolling off.
     */
    private fun setAdapter() {

        val itemDecor = DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL)
        val itemDecor1 = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val dividerHorizontal = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_14)
        val dividerVertical = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_14_h)

        itemDecor.setDrawable(dividerHorizontal!!)
        itemDecor1.setDrawable(dividerVertical!!)

            rootView.findViewById<RecyclerView>(R.id.rv_key_words).addItemDecoration(itemDecor)
            rootView.findViewById<RecyclerView>(R.id.rv_key_words).addItemDecoration(itemDecor1)


        val layoutManager:ChipsLayoutManager = ChipsLayoutManager.newBuilder(requireContext())
            //set vertical gravity for all items in a row
            .setChildGravity(Gravity.TOP)
            //whether RecyclerView can scroll. TRUE = scroll, FALSE = not scroll
            .setScrollingEnabled(false)
            //set maximum views count in a particular row
            .setMaxViewsInRow(10)
            .setGravityResolver(IChildGravityResolver { position -> Gravity.CENTER}).setOrientation(1)
            //set row strategy for views in completed row
            .setRowStrategy(1)

            //in case when we have only 1 row and else space in this row, should we force RecyclerView to 'fill' this space,
            //or just set gravity CENTER_HORIZONTAL to all views in this case.
            //TRUE - fill, FALSE - set gravity to CENTER_HORIZONTAL.
            .withLastRow(true)
            .build()

        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // get recyclerview and call layoutmanager and adapter
        rootView.findViewById<RecyclerView>(R.id.rv_key_words).layoutManager =
            layoutManager
        // Setting the adapter creates the lazy keywordAdapter if needed; viewModel is already set
        // by then.
        rootView.findViewById<RecyclerView>(R.id.rv_key_words).adapter = keywordAdapter
    }

    override fun ItemClicked(pos: Int, name: String) {

    }

    /**
     * Stops location updates, so the callback no longer writes to this fragment after its views
     * are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::locationCallback.isInitialized) fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
    }

    /**
     * Reverse-geocodes at most one result into formatedAddress. All address lines are joined with
     * no separator, followed by locality, postal code and country on their own lines, with blanks
     * for missing parts. Lines "X" and "Y", locality "L", postcode "P" and country "C" give
     * "XYL\nP\nC". With no result or an I/O failure, which is logged, the previous text is kept.
     */
    fun getAddressFromLocation(latitude:Double, longitude:Double)
    {
        val geocoder = Geocoder(getContext(), Locale.getDefault());
        try {
            val list: MutableList<Address>? =
                geocoder.getFromLocation(latitude, longitude, 1);
            if (list != null && list.size > 0) {
                val address = list.get(0);
                // address lines, then locality, postal code and country
                val sb = StringBuilder()
                // Lines run from 0 up to and including maxAddressLineIndex. When there are no
                // address lines the index is -1 and the loop does nothing.
                for (i in 0..address.maxAddressLineIndex) {
                    sb.append(address.getAddressLine(i))
                }
                sb.append(address.locality ?: "").append("\n").append(address.postalCode ?: "").append("\n").append(address.countryName ?: "")
                formatedAddress = sb.toString()
            }
        } catch (e: IOException) {
            Log.e("Location Address Loader", "Unable connect to Geocoder", e);
        }
    }


}
