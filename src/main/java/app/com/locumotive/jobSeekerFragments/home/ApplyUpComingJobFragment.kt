/*
 * Shows one job's details to a job seeker and lets them apply, propose a price, toggle the job as
 * a favourite and open directions to it. onCreateView inflates the layout, lets init bind views
 * and read the job id, store id and account flag from the arguments, asks for location permission,
 * then requests the job details from the activity-scoped BottomNavigationViewModel and observes
 * its shared dash LiveData. setData routes each response by its successTag: details responses fill
 * the views, apply responses close the screen, and favourite responses trigger a fresh details
 * request. The apply tap and the negotiate dialog run the same check of the job date and store
 * close time against the device clock, call the same seekerJob_Apply method and share the isApply
 * flag. The map is drawn by call_map once the map fragment is ready and again after each details
 * response. Tapping the marker opens directions from the latest fused location fix, which keeps
 * updating until onDestroyView.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.ExpandableTextView
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.math.max

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own click listener for the back, apply, negotiate and favourite views, its
 * own map-ready callback and its own marker-click listener. All of these arrive as overridden
 * methods on this one object and share its fields.
 */
class ApplyUpComingJobFragment : BaseFragment(), GoogleMap.OnMarkerClickListener, OnMapReadyCallback,
        View.OnClickListener {
    /**
     * Inflated in onCreateView before init runs. Every view lookup in init, setData and the price
     * text goes through it, so none of them may run before inflation.
     */
    private lateinit var rootView: View
    /**
     * Obtained in init. It supplies the Firebase device token that goes with every view model
     * request made here.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Read once in init. Requests build it into a string template, so a null token is sent as the
     * text "null".
     */
    private var auth_token: String? = null
    /**
     * Job id from the "itemId" argument, sent as job_id in the details, apply, negotiate and
     * favourite requests. Bundle.getInt returns 0 when the key is absent.
     */
    private var id: Int? = null
    /**
     * Store id from the "store_id" argument. Only the apply and negotiate bodies carry it,
     * alongside job_id.
     */
    private var store_id: Int? = null
    /**
     * Taken from the hosting activity's ViewModelProviders scope, so its dash LiveData is shared
     * with the activity's other screens. setData therefore tells responses apart by their
     * successTag.
     */
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    /**
     * Bound to the llUpcomingJobApply container. Apply responses and errors re-enable it, and a
     * tap while isApply is false disables it.
     */
    private lateinit var llprefrenceApply: LinearLayout
    /**
     * Shown on LOADING and SUCCESS in setData. It is dismissed after a details response or an
     * error.
     */
    private lateinit var jobDetail_pb: ProgressBar
    private lateinit var backImg: ImageView
    private lateinit var apply_parkingImg: ImageView
    private lateinit var apply_parkingImgTv: TextView
    private lateinit var apply_preTestImg: ImageView
    private lateinit var apply_preTestImgTv: TextView
    private lateinit var apply_testfieldImg: ImageView
    private lateinit var apply_testfieldImgTv: TextView
    private lateinit var apply_phoropterImg: ImageView
    private lateinit var apply_phoropterImgTv: TextView
    private lateinit var apply_trailframeImg: ImageView
    private lateinit var apply_trailframeImgTv: TextView
    private lateinit var apply_contactlenseImg: ImageView
    private lateinit var apply_contactlenseImgTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var titleNameTv: TextView
    private lateinit var jobDetail_AddressTv: TextView
    private lateinit var apply_jobRateTv: TextView
    private lateinit var tvApply: TextView
    private lateinit var tvNegotiate: TextView
    private lateinit var ticketInfoImg: ImageView
    private lateinit var aboutStorTv: TextView
    private lateinit var apply_dateTv: TextView
    private lateinit var openTimeTv: TextView
    private lateinit var closeTimeTv: TextView
    private lateinit var apply_testingTimeTv: TextView
    /**
     * Wraps the testing-time row. It is visible only when the details response carries a valid
     * testing_time and hidden otherwise.
     */
    private lateinit var card_testingTime: CardView

    private lateinit var applyImg: ImageView
    private lateinit var apply_distanceTv: TextView
    private var textTitleTv: TextView? = null
    /**
     * The six amenity flags below come straight from the details response. setData uses each one
     * to choose between a selected icon with colorButton_border text and a plain icon with
     * colorBlack text.
     */
    private var parking: Boolean = false
    private var per_test: Boolean = false
    private var field_test: Boolean = false
    private var phoropter: Boolean = false
    private var trail_frame: Boolean = false
    private var contact_lense: Boolean = false
    /**
     * The server's favourite state for this job, refreshed by every details response. onClick
     * reads it to pick the heart shown while the favourite request is in flight.
     */
    private var is_favorite: Boolean = false
    private var job_apply: Boolean = false
    /**
     * Set on the first call_map, which the map fragment triggers through onMapReady. setData
     * checks isInitialized before redrawing, so it never touches the map before then.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Job coordinates from the details response. They stay 0.0 until that response arrives, so a
     * map that becomes ready first is centred on 0,0 and then moved when setData redraws it.
     */
    private var latitude: Double = 0.0
    /**
     * Copy of the "is_account_added" argument. The apply tap consults it only while the view
     * model's isAccountAdded holds no value.
     */
    private var isAccountAdded: Boolean = false
    private var longitude: Double = 0.0
    /**
     * Created in setUpLocationListener only after a permission check passes and null otherwise,
     * which is why onDestroyView uses a safe call.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * The latest device fix, written by the location callback and used as the start point of the
     * directions link in onMarkerClick. Both fields stay 0.0 until a first fix arrives, and they
     * stay 0.0 when permission is refused.
     */
    private var currentLatitude: Double = 0.0
    private var currentLongitude: Double = 0.0
    private lateinit var locationRequest: LocationRequest
    /**
     * Created together with locationRequest in setUpLocationListener. A refused permission never
     * creates it, so onDestroyView checks isInitialized before removing it.
     */
    private lateinit var locationCallback: LocationCallback
    /**
     * Its background is forced to transparent in init.
     */
    private lateinit var llm: LinearLayout
    /**
     * Cleared by any apply response and set again by any error, and it gates both the apply
     * button and the negotiate submit.
     */
    private var isApply = true

    /**
     * The apply tap is handled in a separate if block before the when, and the when has no tvApply
     * branch, so each tap runs exactly one path. Apply and the negotiate dialog share the same
     * date and close-time gate and the same seekerJob_Apply call, and the outcome comes back
     * asynchronously through setData.
     */
    override fun onClick(v: View) {

        if (v == tvApply) {

            // The account flag is read from the activity-scoped view model, or from this screen's
            // argument when no feed row set it (opened from a favourite). Without an account, the
            // invoice dialog leads to the bank account screen instead of applying.
            if (bottom_dash_viewModel.isAccountAdded.value ?: isAccountAdded) {
                // The plain apply body carries only job_id and store_id. The negotiate path adds
                // apply_type NEGOTIATE and apply_amount to the same shape.
                val jsonObject = JsonObject()
                jsonObject.addProperty("job_id", id)
                jsonObject.addProperty("store_id", store_id)
                println(">>>>>>>>>> > " + jsonObject.toString())
                // isApply turns false after any "seekerJob_Apply" response and true after an ERROR.
                // From then on a tap only disables llprefrenceApply and sends nothing.
                if (isApply) {
                    try {

                        // date holds the created_at value from the last details response, split on
                        // "-" into year, month and day. Before that response it is empty. Any part
                        // that is missing or not purely numeric makes toInt throw, so the outer
                        // catch shows the retry message and nothing is sent.
                        val dateArray = date.split("-")
                        val yearCheck: Int = dateArray[0].toInt()
                        val monthCheck: Int = dateArray[1].toInt()
                        val dayCheck: Int = dateArray[2].toInt()


                        //getting current time and date
                        val cYear: Int = Calendar.getInstance().get(Calendar.YEAR)

                        // Calendar.MONTH counts from 0, so adding 1 lines it up with the one-based
                        // month taken from date. For March this gives 3.
                        val cMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1

                        val cDay: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)


                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        // Both strings are built the same way, without zero padding, so a
                        // single-digit month and day end the string like "-3-7". SimpleDateFormat
                        // still parses such fields, and both strings become midnight in the
                        // default time zone, so the before and after tests compare whole days.
                        val currentDate = "$cYear-$cMonth-$cDay"
                        val dateToCompire = "$yearCheck-$monthCheck-$dayCheck"
                        val currentDate1 = sdf.parse(currentDate)
                        val compireDate = sdf.parse(dateToCompire)


                        currentDate1.after(compireDate)
                        // Only a job dated today needs the close-time test. A date already behind
                        // today is refused, and a date ahead of today is sent at once through the
                        // branches below.
                        if (cDay == dayCheck && cMonth == monthCheck && cYear == yearCheck) {

                            //checking if closetime contains am or pm
                            if (closetime.contains(
                                    "am",
                                    true
                                ) || closetime.contains("pm", true)
                            ) {
                                //getting store closing time
                                val timeArr = closetime.split(":")

                                // A close time with a marker, such as "6:30pm", is read directly:
                                // the hour is the text before the colon (6) and the minutes are
                                // the first two characters after it (30). A close time with no
                                // colon, or with fewer than two minute digits, throws into the
                                // outer catch.
                                val sHour: Int = timeArr[0].toInt()
                                val sMinutes: Int = timeArr[1].substring(0, 2).toInt()
                                val minutesAndMarker = timeArr[1]

                                // Keeps the last two characters as the AM/PM marker. For "6:30pm",
                                // timeArr[1] is "30pm" (length 4), so markerStart is 2 and closeAmPm is
                                // "pm". For "06:30 pm" it is "30 pm" (length 5), markerStart is 3, and
                                // the marker is again "pm". The max(..., 0) stops a negative start
                                // index when the part is shorter than two characters.
                                val markerStart = max(minutesAndMarker.length - 2, 0)


                                val closeAmPm = minutesAndMarker.substring(markerStart)


                                //getting seekers device time
                                var hour: Int = Calendar.getInstance().get(Calendar.HOUR)
                                if (hour == 0)
                                    hour = 12

                                val minutes: Int = Calendar.getInstance().get(Calendar.MINUTE)
                                val currentAmPm =
                                    if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) "AM" else "PM"
                                val sdf12 = SimpleDateFormat("hh:mm a")
                                // Neither parsed value has a date part, so both fall on the same
                                // base day and compare by time of day to the minute. Minutes are
                                // not padded, so 5:05 PM is parsed from "5:5 PM". At 5:45 PM
                                // against a close of "6:30pm", the current time is earlier and the
                                // request is sent.
                                val currentTime = sdf12.parse("$hour:$minutes $currentAmPm")

                                val storeCloseTime = sdf12.parse("$sHour:$sMinutes $closeAmPm")
                                currentTime.after(storeCloseTime)
                                // Reaching the close time to the exact minute refuses the apply
                                // with its own message. Anything later is reported as passed.
                                if (currentTime.equals(storeCloseTime)) {
                                    message(context!!, "can't apply job")
                                } else if (currentTime.before(storeCloseTime)) {
                                    // The response comes back on the shared dash LiveData.
                                    // setData's "seekerJob_Apply" branch handles it and clears
                                    // isApply.
                                    bottom_dash_viewModel.seekerJob_Apply(
                                        "$auth_token",
                                        "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                        "Android",
                                        jsonObject
                                    )
                                } else {
                                    message(context!!, "Job has now passed.")
                                }
                            } else {
                                //getting closetime and formatting it
                                try {
                                    val str: String = closetime
                                    // A close time without a marker is taken as 24-hour text and
                                    // reformatted to 12-hour form, so the same split as the marker
                                    // branch can be used. For example, "18:30" becomes "06:30 PM",
                                    // which gives hour 6 and minutes 30.
                                    val inFormat = SimpleDateFormat("HH:mm")
                                    val outFormat = SimpleDateFormat("hh:mm a")

                                    val dates = inFormat.parse(str)
                                    val time: String? = outFormat.format(dates)
                                    println(dates)
                                    println(outFormat.format(dates))

                                    val timeArray: List<String>? = time?.split(":")
                                    val sHour: Int = timeArray!![0].toInt()
                                    val sMinutes: Int = timeArray[1].substring(0, 2).toInt()
                                    val minutesAndMarker: String = timeArray[1]

                                    // Same marker extraction as the am/pm branch. "30 PM" has
                                    // length 5, so markerStart is 3 and closeAmPm is "PM".
                                    val markerStart = max(minutesAndMarker.length - 2, 0)


                                    val closeAmPm: String = minutesAndMarker.substring(markerStart)


                                    //getting seekers device time
                                    var hour: Int = Calendar.getInstance().get(Calendar.HOUR)
                                    if (hour == 0)
                                        hour = 12

                                    val minutes: Int = Calendar.getInstance().get(Calendar.MINUTE)
                                    val currentAmPm = if (Calendar.getInstance()
                                            .get(Calendar.AM_PM) == Calendar.AM
                                    ) "AM" else "PM"
                                    val sdf12 = SimpleDateFormat("hh:mm a")
                                    val currentTime = sdf12.parse("$hour:$minutes $currentAmPm")

                                    val storeCloseTime = sdf12.parse("$sHour:$sMinutes $closeAmPm")
                                    currentTime.after(storeCloseTime)
                                    if (currentTime.equals(storeCloseTime)) {
                                        message(context!!, "can't apply job")
                                    } else if (currentTime.before(storeCloseTime)) {
                                        bottom_dash_viewModel.seekerJob_Apply(
                                            "$auth_token",
                                            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                            "Android",
                                            jsonObject
                                        )
                                    } else {
                                        message(context!!, "Job has now passed.")
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                        } else if (currentDate1.after(compireDate)) {
                            message(context!!, "Job has now passed.")
                        } else if (currentDate1.before(compireDate)) {

                            bottom_dash_viewModel.seekerJob_Apply(
                                "$auth_token",
                                "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                "Android",
                                jsonObject
                            )
                        }

                    } catch (e: Exception) {
                        // Catches failures to parse date or a marker close time, and any other
                        // exception from the checks. It logs the exception and shows a generic
                        // retry message, leaving isApply unchanged.
                        Log.d("", "", e)
                        context?.let { message(it, "Something went wrong, please try again.") }
                    }
                } else {
                    llprefrenceApply.isEnabled = false
                }
            } else {
                // Without an invoice account no request is made. The dialog's only button leads to
                // the bank account screen.
                isActiveDialogBankDetail("Before applying, we need your invoice information so you don\u2019t miss any payments. Please add now")
            }

        }
        when (v) {
            backImg -> {
                arguments?.getString("selectionScreen")
                // Pops this screen off the navigation back stack found through backImg.
                Navigation.findNavController(backImg)
                    .popBackStack()
            }
            tvNegotiate -> {
                // A tap before the first details response still opens the dialog, because
                // isNegotiate starts out true.
                if (!isNegotiate) {
                    context?.let {
                        showGetInDialog(
                            "Sorry !!", "Negotiate price is not available for this job",
                            it
                        )
                    }
                } else {
                    negotiate()
                }


            }
            ticketInfoImg -> {
                // Both branches send the same body, carrying only job_id. The heart set here is
                // provisional: a successful "seekerJob_fav" response in setData triggers a new
                // details request, and the heart is then redrawn from the returned is_favorite.
                if (is_favorite) {
                    ticketInfoImg.setBackgroundResource(
                        R.drawable.like_white_fill
                    )
                    val jsonObject = JsonObject().apply {
                        addProperty("job_id", id)
                    }
                    bottom_dash_viewModel.seekerJob_Fav(
                        "$auth_token",
                        "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                        "Android",
                        jsonObject
                    )
                } else {
                    ticketInfoImg.setBackgroundResource(
                        R.drawable.like_white

                    )
                    val jsonObject = JsonObject().apply {
                        addProperty("job_id", id)
                    }
                    bottom_dash_viewModel.seekerJob_Fav(
                        "$auth_token",
                        "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                        "Android",
                        jsonObject
                    )
                }

            }


        }
    }

    /**
     * Called by the SupportMapFragment after init's getMapAsync. It may come before or after the
     * details response, which is why setData also calls call_map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        call_map(googleMap)
    }

    /**
     * Clears the map and draws one marker at the current job coordinates, so repeated calls after
     * each details response do not pile up markers. The camera first jumps to the job, then
     * animates over 500 ms into the zoomed, tilted view built here.
     */
    fun call_map(googleMap: GoogleMap?) {
        mMap = googleMap!!
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        mMap.clear()
        val jobLocation = LatLng(latitude, longitude)


        val cameraPosition = CameraPosition.Builder()
            .target(jobLocation) // Sets the center of the map to the job location

            .zoom(15f)                   // Sets the zoom
            .bearing(0f)                 // Sets the orientation of the camera to north
            .tilt(45f)                   // Sets the tilt of the camera to 45 degrees
            .build()                   // Creates a CameraPosition from the builder
        mMap.addMarker(
            MarkerOptions().position(jobLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer))
        )
            .showInfoWindow()

        mMap.moveCamera(CameraUpdateFactory.newLatLng(jobLocation))
        // Marker taps are routed to onMarkerClick, which opens directions.
        mMap.setOnMarkerClickListener(this)
        mMap.animateCamera(
            CameraUpdateFactory.newCameraPosition(cameraPosition),
            500,
            null
        )
        // Turns off the map's own toolbar, which would otherwise show its navigation buttons after
        // a marker tap. Directions are left to onMarkerClick.
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isCompassEnabled = false

    }

    /**
     * Order matters here. The layout is inflated before init binds views from it, and init must
     * fill auth_token and id before the details request body is built. The details result then
     * arrives through the observer registered below.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_apply_up_coming_job, container, false)
        init()
        val content = SpannableString(getString(R.string.price_update))
        // Underlines the price_update text from character index 22 through its end.
        content.setSpan(UnderlineSpan(), 22, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        rootView.findViewById<TextView>(R.id.tvUpdatePrice).setText(content)
        rootView.findViewById<TextView>(R.id.tvUpdatePrice).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only an empty new_negotiate gives feedback. When a price is present, the tap
                // does nothing further.
                if (new_negotiate.isEmpty()) {
                    Toast.makeText(requireActivity(), "Price is not available", Toast.LENGTH_SHORT)
                        .show()
                }
            }

        })
        // Starts the permission request. Location updates begin only if it is granted.
        getLocation()
        val jsonObject = JsonObject().apply {
            addProperty("job_id", id)
        }

        // Observers are keyed by this fragment. Removing them first stops a recreated view from
        // stacking a second observer on the shared LiveData, which would run setData twice for
        // each response.
        bottom_dash_viewModel.getDashLiveData().removeObservers(this)
        bottom_dash_viewModel.seekerJob_details(
            "$auth_token",
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
            "Android",
            jsonObject
        )
        bottom_dash_viewModel.setNotificationData(0)
        // The observer is owned by the fragment, but setData runs only while the view lifecycle is
        // RESUMED. Values delivered outside that state are ignored, such as a value from another
        // screen handed over as the fragment starts.
        bottom_dash_viewModel.getDashLiveData().observe(this, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(it)

            }
        })

        return rootView
    }

    /**
     * Handles one response from the shared LiveData. LOADING and SUCCESS show the progress bar,
     * SUCCESS then branches on successTag, and ERROR re-enables apply and shows a dialog. A null
     * response throws at the first line.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(jobDetail_pb)
            }
            ResponseStatus.SUCCESS -> {
                showProgressbar(jobDetail_pb)
                // The tag is turned into a string with a template, so a null tag becomes "null"
                // and matches no branch.
                when ("${asyncResponse.successTag}") {
                    "seekerJob_details" -> {
                        val response = asyncResponse.result
                        // A null body becomes the text "null", which JSONObject rejects with a
                        // JSONException. The catch then only dismisses the progress bar.
                        val resObj = "${response!!.body()}"
                        try {
                            val jsonObject = JSONObject(resObj)
                            println(">>>>>  >>> " + jsonObject.toString())

                            // When success is false or missing, the views keep their previous
                            // contents and the server's msg is shown in an error dialog.
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(jobDetail_pb)
                                val resultObj = jsonObject.getJSONObject("job_details")
                                // An empty job_details object leaves every view as it was.
                                if (resultObj.length() > 0) {
                                    println(">>>>>  >>> " + resultObj.optString("image"))
                                    titleTv.text = resultObj.optString("job_role")
                                    titleNameTv.text = resultObj.optString("store_name")
                                    job_apply_id = resultObj.optString("job_apply_id")
                                    // Kept for the tvUpdatePrice tap in onCreateView, which checks
                                    // only whether it is empty.
                                    new_negotiate = resultObj.optString("new_negotiate")
                                    if (new_negotiate.isEmpty()) {
                                        rootView.findViewById<TextView>(R.id.tvCurrentPrice)
                                            .setText("Store price not available")
                                    } else {
                                        rootView.findViewById<TextView>(R.id.tvCurrentPrice)
                                            .setText("Current store price is" + new_negotiate)
                                    }
                                    jobDetail_AddressTv.text = resultObj.optString("address")
                                    apply_jobRateTv.text =
                                        "\u00A3 " + resultObj.optString("payment") + "/day"
                                    openTimeTv.text = resultObj.optString("open_time")
                                    closeTimeTv.text = resultObj.optString("close_time")
                                    // closetime and date are the only inputs to the apply and
                                    // negotiate time checks, and they change whenever a details
                                    // response arrives.
                                    closetime = resultObj.optString("close_time")
                                    date = resultObj.optString("created_at")
                                    // Without a valid system_name, the store_system view keeps
                                    // whatever text it had.
                                    if (Utility.isValidString(resultObj.optString("system_name"))) {
                                        rootView.findViewById<TextView>(R.id.store_system)
                                            .setText(resultObj.optString("system_name"))
                                    }
                                    if (Utility.isValidString(resultObj.optString("testing_time"))) {
                                        card_testingTime.visibility = View.VISIBLE
                                        apply_testingTimeTv.text =
                                            resultObj.optString("testing_time")
                                    } else {
                                        card_testingTime.visibility = View.GONE
                                    }
                                    // getBoolean throws when is_negotiate is missing or cannot be
                                    // read as a boolean. That jumps to the catch and leaves every
                                    // view after this line unchanged for this response.
                                    isNegotiate = resultObj.getBoolean("is_negotiate")
                                    apply_distanceTv.text = resultObj.optString("distance")
                                    aboutStorTv.text = resultObj.optString("about")
                                    apply_dateTv.text =
                                        Utility.dateFormaterYYmd(resultObj.optString("created_at"))
                                    // optDouble gives NaN, not 0, for a missing coordinate.
                                    latitude = resultObj.optDouble("latitude")
                                    longitude = resultObj.optDouble("longitude")
                                    // Redraws the marker at the new coordinates once the map is
                                    // ready; before that, onMapReady draws it.
                                    if (::mMap.isInitialized) call_map(mMap)
                                    parking = resultObj.optBoolean("parking")
                                    per_test = resultObj.optBoolean("per_test")
                                    field_test = resultObj.optBoolean("field_test")
                                    phoropter = resultObj.optBoolean("phoropter")
                                    trail_frame = resultObj.optBoolean("trail_frame")
                                    contact_lense = resultObj.optBoolean("contact_lense")
                                    is_favorite = resultObj.optBoolean("is_favorite")
                                    job_apply = resultObj.optBoolean("job_apply")
                                    // Each of the six blocks below follows the same pattern: a
                                    // flag, a selected and a plain icon, and a text view whose
                                    // colour follows the flag.
                                    if (parking) {
                                        apply_parkingImg.setImageResource(R.drawable.parking_selected)
                                        apply_parkingImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_parkingImg.setImageResource(R.drawable.parking)
                                        apply_parkingImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    if (per_test) {
                                        apply_preTestImg.setImageResource(R.drawable.pretest_selected)
                                        apply_preTestImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_preTestImg.setImageResource(R.drawable.pretest)
                                        apply_preTestImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    if (field_test) {
                                        apply_testfieldImg.setImageResource(R.drawable.ic_testfield_selected)
                                        apply_testfieldImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_testfieldImg.setImageResource(R.drawable.ic_fieldtest)
                                        apply_testfieldImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    if (phoropter) {
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter_selected)
                                        apply_phoropterImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter)
                                        apply_phoropterImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    if (trail_frame) {
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe_selected)
                                        apply_trailframeImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe)
                                        apply_trailframeImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    if (contact_lense) {
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens_selected)
                                        apply_contactlenseImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens)
                                        apply_contactlenseImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                context!!,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    // The heart is drawn from the server's value here, replacing
                                    // the provisional one set in onClick.
                                    if (is_favorite) {
                                        ticketInfoImg.setBackgroundResource(R.drawable.like_white_fill)

                                    } else {
                                        ticketInfoImg.setBackgroundResource(R.drawable.like_white)

                                    }
                                    // An empty image path shows the default user icon instead of
                                    // loading from the network.
                                    if (resultObj.optString("image").isEmpty()) {
                                        applyImg.setImageResource(R.drawable.ic_user_n)
                                    } else {
                                        // The image path is appended to the server's base URL. The
                                        // time-based signature, together with disabled disk and
                                        // memory caches, makes Glide fetch the image again on
                                        // every details response.
                                        val req = Glide.with(context!!).load(
                                            app.com.locumotive.network.ApiClient.baseUrl + resultObj.optString(
                                                "image"
                                            )
                                        ).apply(
                                            RequestOptions.circleCropTransform()
                                                .signature(ObjectKey(System.currentTimeMillis()))
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .placeholder(R.drawable.ic_user_placeholder)
                                                .skipMemoryCache(true)
                                        )
                                        req.into(applyImg)
                                    }
                                }
                            } else {
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    requireActivity()
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(jobDetail_pb)
                        }
                        // Runs after both the success and failure paths, so the progress bar shown
                        // on SUCCESS is hidden for every details response.
                        dismissProgressbar(jobDetail_pb)
                    }
                    "seekerJob_Apply" -> {
                        isApply = false
                        llprefrenceApply.isEnabled = true
                        val response = asyncResponse.result
                        val resObj = "${response!!.body()}"
                        println(">>>>>>>>>>>seekerJob_Apply> " + resObj)
                        try {
                            val jsonObject = JSONObject(resObj)
                            if (jsonObject.optBoolean("success")) {
                                context?.let {
                                    message(
                                        it, jsonObject.optString("msg")
                                    )
                                }
                                jsonObject.getJSONObject("job_apply")

                                // On success the screen pops itself, using the apply container
                                // only as an anchor to find the nav controller. When success is
                                // false, it stays and shows the server's msg.
                                Navigation.findNavController(llprefrenceApply)
                                    .popBackStack()

                            } else {
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",
                                        jsonObject.optString("msg"), it
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    "seekerJob_fav" -> {
                        // A successful favourite change triggers a fresh details request. Its
                        // response redraws the heart and all other fields from server data.
                        val response = asyncResponse.result
                        val resObj = "${response!!.body()}"
                        try {
                            val jsonObject = JSONObject(resObj)
                            if (jsonObject.optBoolean("success")) {
                                context?.let {
                                    message(
                                        it, jsonObject.optString("msg")
                                    )
                                }
                                val jsonObj = JsonObject().apply {
                                    addProperty("job_id", id)
                                }
                                bottom_dash_viewModel.seekerJob_details(
                                    "$auth_token",
                                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                    "Android",
                                    jsonObj
                                )

                            } else {
                                context?.let {
                                    showGetInDialog(
                                        "ERROR !!",
                                        jsonObject.optString("msg"), it
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
            ResponseStatus.ERROR -> {
                // Any error re-enables the apply container and sets isApply, so apply or
                // negotiate can be tried again.
                llprefrenceApply.isEnabled = true
                isApply = true
                dismissProgressbar(jobDetail_pb)
                // An error whose text contains "$" is read as a code and a message around the
                // first "$". For "42$Try later", the title becomes "Error Code: 42" and the body
                // "Try later". The test uses the error's string form, the split uses its message,
                // and any text after a second "$" is dropped.
                if ("${asyncResponse.error}".contains("\$")) {
                    val str: CharSequence
                    str = asyncResponse.error!!.message!!.toString()
                    val splitStrArray = str.split("\$")
                    val errorCode = splitStrArray[0]
                    val errorMessage = splitStrArray[1]
                    context?.let {
                        showGetInDialog(
                            "Error Code: " + errorCode,
                            errorMessage,
                            it
                        )
                    }
                } else {
                    // Without a "$", the raw error message is shown under a generic title.
                    context?.let {
                        showGetInDialog(
                            "ERROR !!",
                            "${asyncResponse.error!!.message}",
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * Binds every view and reads the screen's inputs, so it must run after rootView is inflated.
     * The host must be a BottomNavigationActivity, or the cast fails.
     */
    private fun init() {
        val activityHome = activity as BottomNavigationActivity
        val navView: BottomNavigationView = activityHome.findViewById(R.id.bottom_nav)
        // Hides the activity's bottom navigation bar for this screen. Nothing in this fragment
        // shows it again.
        navView.visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activityHome)
        // Scoped to the activity, so every fragment in that activity gets the same view model
        // instance and the same LiveData.
        bottom_dash_viewModel = ViewModelProviders.of(activityHome).get(
            BottomNavigationViewModel::class.java
        )

        auth_token = locuMotiveSharedPrefrences?.authToken
        id = arguments?.getInt("itemId")
        store_id = arguments?.getInt("store_id")
        // The !! makes arguments mandatory. getBoolean itself yields false when the key is absent.
        isAccountAdded = arguments?.getBoolean("is_account_added")!!




        card_testingTime = rootView.findViewById(R.id.card_testingTime)
        llm = rootView.findViewById<LinearLayout>(R.id.llm)
        llm.setBackgroundColor(Color.TRANSPARENT)
        backImg = rootView.findViewById(R.id.backImg)
        ticketInfoImg = rootView.findViewById(R.id.ticketInfoImg)
        // The heart starts unfilled until the first details response sets it.
        ticketInfoImg.setBackgroundResource(
            R.drawable.like_white
        )

        titleTv = rootView.findViewById(R.id.titleTv)
        ticketInfoImg.setOnClickListener(this)


        jobDetail_pb = rootView.findViewById(R.id.jobDetail_pb)
        applyImg = rootView.findViewById(R.id.applyImg)
        apply_parkingImg = rootView.findViewById(R.id.apply_parkingImg)
        apply_parkingImgTv = rootView.findViewById(R.id.apply_parkingImgTv)
        apply_preTestImg = rootView.findViewById(R.id.apply_preTestImg)
        apply_preTestImgTv = rootView.findViewById(R.id.apply_preTestImgTv)
        apply_testfieldImg = rootView.findViewById(R.id.apply_testfieldImg)
        apply_testfieldImgTv = rootView.findViewById(R.id.apply_testfieldImgTv)
        apply_phoropterImg = rootView.findViewById(R.id.apply_phoropterImg)
        apply_phoropterImgTv = rootView.findViewById(R.id.apply_phoropterImgTv)
        apply_trailframeImg = rootView.findViewById(R.id.apply_trailframeImg)
        apply_trailframeImgTv = rootView.findViewById(R.id.apply_trailframeImgTv)
        apply_contactlenseImg = rootView.findViewById(R.id.apply_contactlenseImg)
        apply_contactlenseImgTv = rootView.findViewById(R.id.apply_contactlenseImgTv)
        llprefrenceApply = rootView.findViewById(R.id.llUpcomingJobApply)

        tvApply = rootView.findViewById(R.id.tvApply)
        tvNegotiate = rootView.findViewById(R.id.tvNegotiate)
        titleNameTv = rootView.findViewById(R.id.titleNameTv)
        jobDetail_AddressTv = rootView.findViewById(R.id.jobDetail_AddressTv)
        aboutStorTv = rootView.findViewById(R.id.aboutStorTv)
        ExpandableTextView.makeTextViewResizable(aboutStorTv, 3, "...see more", true)
        // The map is a child fragment declared in this layout. getMapAsync later calls onMapReady
        // on this fragment.
        val mapFragment: SupportMapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        apply_jobRateTv = rootView.findViewById(R.id.apply_jobRateTv)
        apply_dateTv = rootView.findViewById(R.id.apply_dateTv)
        openTimeTv = rootView.findViewById(R.id.openTimeTv)
        closeTimeTv = rootView.findViewById(R.id.closeTimeTv)
        apply_testingTimeTv = rootView.findViewById(R.id.apply_testingTimeTv)
        apply_distanceTv = rootView.findViewById(R.id.apply_distanceTv)

        // Apply, negotiate and back all route to onClick, as does the heart registered above.
        backImg.setOnClickListener(this)
        tvApply.setOnClickListener(this)
        tvNegotiate.setOnClickListener(this)
    }

    private var job_apply_id: String = ""
    private var new_negotiate: String = ""
    /**
     * Defaults to true and is replaced by is_negotiate from each details response. onClick reads
     * it to choose between the negotiate dialog and a not-available message.
     */
    var isNegotiate = true
    /**
     * The store close time from details. It comes either with an am/pm marker, such as "6:30pm",
     * or in 24-hour form, such as "18:30", and the time checks handle each form in its own branch.
     */
    private var closetime: String = ""
    /**
     * created_at from details. The checks expect it to begin with a numeric year, month and day
     * joined by "-".
     */
    private var date: String = ""
    /**
     * Opens a dialog for a proposed amount. On submit it runs the same date and close-time gate as
     * the apply tap and sends the same seekerJob_Apply call, adding apply_type NEGOTIATE and the
     * amount, so setData handles its response in the same branch. Any change to the gate in
     * onClick needs repeating here.
     */
    fun negotiate() {

        // The dialog is built fresh from the current context each time negotiate runs.
        val dialog: Dialog? = context?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        dialog?.setContentView(R.layout.negotiate)
        val cancelDialog = dialog?.findViewById<View>(R.id.cancel_dialog) as ImageView
        val et_negotiate_amount = dialog?.findViewById<View>(R.id.et_negotiate_amount) as EditText
        val btn_negotiate_amount = dialog?.findViewById<View>(R.id.btn_negotiate_amount) as Button


        btn_negotiate_amount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only emptiness is checked. Any other text is sent as the amount exactly as
                // typed.
                if (TextUtils.isEmpty(et_negotiate_amount.editableText)) {
                    Toast.makeText(activity, "Please enter amount", Toast.LENGTH_SHORT).show()
                } else {
                    // The dialog closes before the checks run, so a refused or failed submit still
                    // discards the typed amount.
                    dialog?.dismiss()
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("job_id", id)
                    jsonObject.addProperty("store_id", store_id)
                    jsonObject.addProperty("apply_type", "NEGOTIATE")
                    jsonObject.addProperty(
                        "apply_amount",
                        et_negotiate_amount.editableText.toString()
                    )
                    println(">>>>>>>>>> > " + jsonObject.toString())
                    // isApply is shared with the apply button, so after any apply response a
                    // negotiate submit sends nothing until an error allows a retry.
                    if (isApply) {
                        try {

                            // Same date parsing as the apply tap, with the same fall into the
                            // outer catch when date is empty or malformed.
                            val dateArray = date.split("-")
                            val yearCheck: Int = dateArray[0].toInt()
                            val monthCheck: Int = dateArray[1].toInt()
                            val dayCheck: Int = dateArray[2].toInt()


                            //getting current time and date
                            val cYear: Int = Calendar.getInstance().get(Calendar.YEAR)

                            // As in onClick, the zero-based Calendar month is shifted by one.
                            val cMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1

                            val cDay: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)


                            val sdf = SimpleDateFormat("yyyy-MM-dd")
                            val currentDate = "$cYear-$cMonth-$cDay"
                            val dateToCompire = "$yearCheck-$monthCheck-$dayCheck"
                            val currentDate1 = sdf.parse(currentDate)
                            val compireDate = sdf.parse(dateToCompire)


                            currentDate1.after(compireDate)
                            if (cDay == dayCheck && cMonth == monthCheck && cYear == yearCheck) {

                                //checking if closetime contains am or pm
                                if (closetime.contains(
                                        "am",
                                        true
                                    ) || closetime.contains("pm", true)
                                ) {
                                    //getting store closing time
                                    val timeArr = closetime.split(":")

                                    // As in onClick, "6:30pm" yields hour 6 and minutes 30.
                                    val sHour: Int = timeArr[0].toInt()
                                    val sMinutes: Int = timeArr[1].substring(0, 2).toInt()
                                    val minutesAndMarker = timeArr[1]

                                    // Same AM/PM extraction as in onClick; "30pm" gives markerStart 2
                                    // and the marker "pm".
                                    val markerStart = max(minutesAndMarker.length - 2, 0)


                                    val closeAmPm = minutesAndMarker.substring(markerStart)


                                    //getting seekers device time
                                    var hour: Int = Calendar.getInstance().get(Calendar.HOUR)
                                    if (hour == 0)
                                        hour = 12

                                    val minutes: Int = Calendar.getInstance().get(Calendar.MINUTE)
                                    val currentAmPm =
                                        if (Calendar.getInstance()
                                                .get(Calendar.AM_PM) == Calendar.AM
                                        ) "AM" else "PM"
                                    val sdf12 = SimpleDateFormat("hh:mm a")
                                    val currentTime = sdf12.parse("$hour:$minutes $currentAmPm")

                                    // Same minute-level comparison: an equal time refuses, an
                                    // earlier time sends the negotiate body, and a later time
                                    // reports the job as passed.
                                    val storeCloseTime = sdf12.parse("$sHour:$sMinutes $closeAmPm")
                                    currentTime.after(storeCloseTime)
                                    if (currentTime.equals(storeCloseTime)) {
                                        message(context!!, "can't apply job")
                                    } else if (currentTime.before(storeCloseTime)) {
                                        bottom_dash_viewModel.seekerJob_Apply(
                                            "$auth_token",
                                            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                            "Android",
                                            jsonObject
                                        )
                                    } else {
                                        message(context!!, "Job has now passed.")
                                    }
                                } else {
                                    //getting closetime and formatting it
                                    try {
                                        val str: String = closetime
                                        // Same 24-hour to 12-hour conversion as in onClick, so
                                        // "18:30" becomes "06:30 PM".
                                        val inFormat = SimpleDateFormat("HH:mm")
                                        val outFormat = SimpleDateFormat("hh:mm a")

                                        val dates = inFormat.parse(str)
                                        val time: String? = outFormat.format(dates)
                                        println(dates)
                                        println(outFormat.format(dates))

                                        val timeArray: List<String>? = time?.split(":")
                                        val sHour: Int = timeArray!![0].toInt()
                                        val sMinutes: Int = timeArray[1].substring(0, 2).toInt()
                                        val minutesAndMarker: String = timeArray[1]

                                        val markerStart = max(minutesAndMarker.length - 2, 0)


                                        val closeAmPm: String = minutesAndMarker.substring(markerStart)


                                        //getting seekers device time
                                        var hour: Int = Calendar.getInstance().get(Calendar.HOUR)
                                        if (hour == 0)
                                            hour = 12

                                        val minutes: Int = Calendar.getInstance().get(Calendar.MINUTE)
                                        val currentAmPm = if (Calendar.getInstance()
                                                .get(Calendar.AM_PM) == Calendar.AM
                                        ) "AM" else "PM"
                                        val sdf12 = SimpleDateFormat("hh:mm a")
                                        val currentTime = sdf12.parse("$hour:$minutes $currentAmPm")

                                        val storeCloseTime = sdf12.parse("$sHour:$sMinutes $closeAmPm")
                                        currentTime.after(storeCloseTime)
                                        if (currentTime.equals(storeCloseTime)) {
                                            message(context!!, "can't apply job")
                                        } else if (currentTime.before(storeCloseTime)) {
                                            bottom_dash_viewModel.seekerJob_Apply(
                                                "$auth_token",
                                                "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                                "Android",
                                                jsonObject
                                            )
                                        } else {
                                            message(context!!, "Job has now passed.")
                                        }
                                    } catch (e: Exception) {
                                        // Only printed here as well; the user sees nothing.
                                        e.printStackTrace()
                                    }
                                }

                            } else if (currentDate1.after(compireDate)) {
                                message(context!!, "Job has now passed.")
                            } else if (currentDate1.before(compireDate)) {

                                bottom_dash_viewModel.seekerJob_Apply(
                                    "$auth_token",
                                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                                    "Android",
                                    jsonObject
                                )
                            }

                        } catch (e: Exception) {
                            // The same generic retry message as in onClick.
                            Log.d("", "", e)
                            context?.let { message(it, "Something went wrong, please try again.") }
                        }
                    } else {
                        llprefrenceApply.isEnabled = false
                    }
                }
                JSONObject()
            }


        })
        // Shown as cancelable, so the back key closes it without sending anything.
        dialog?.show()
    }

    /**
     * Shows a non-cancelable alert with the given message. Its only button is OK, which navigates
     * to the bank account screen and then dismisses the dialog.
     */
    fun isActiveDialogBankDetail(optString: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle("Alert")
        builder.setCancelable(false)
        builder.setMessage(optString)
        builder.setPositiveButton("OK"
        ) { dialog, id ->
            findNavController().navigate(
                R.id.bankAccountFragment
            )
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Builds a directions link from the latest device fix to the job and hands it to the Google
     * Maps app. Returning false keeps the map's default marker handling, which centres the camera
     * on the marker and opens its info window.
     */
    override fun onMarkerClick(p0: Marker): Boolean {
        try {
            // With no fix yet, the start point is sent as 0.0,0.0.
            val gmmIntentUri = Uri.parse(
                "http://maps.google.com/maps?saddr=" + currentLatitude + "," + currentLongitude + "&daddr=" + latitude + "," + longitude
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            // When the Maps app cannot handle the intent, the tap does nothing visible.
            if (mapIntent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(mapIntent)
            }
        } catch (e: Exception) {
            Toast.makeText(
                requireActivity(),
                "Exception is$e",
                Toast.LENGTH_SHORT
            ).show()
        }
        return false
    }

    /**
     * Requests both location permissions through RxPermissions. The single result is true only
     * when every requested permission is granted, and only then do location updates start.
     */
    private fun getLocation() {
        val permissions = (activity as BottomNavigationActivity)
        val rxPermissions = RxPermissions(permissions)
        rxPermissions
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .subscribe(object : Consumer<Boolean?> {
                override fun accept(granted: Boolean?) {
                    if (granted == true) {
                        // yes, permissions are granted
                        setUpLocationListener()
                    } else {
                        // A refusal leads to the settings prompt, and the fix fields stay at 0.0.
                        showPermissionDialog(
                            "Permissions !!",
                            "Go to settings and enable permissions"
                        )
                    }
                }
            })
    }

    /**
     * Starts continuous high-accuracy updates on the main looper. They keep currentLatitude and
     * currentLongitude fresh until onDestroyView removes them.
     */
    private fun setUpLocationListener() {
        // for getting the current location updates with high accuracy


        if (ActivityCompat.checkSelfPermission(
                activity as Context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                activity as Context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Returns without starting updates only when both permissions are denied; either one
            // is enough to continue.
            return
        }
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(activity as Activity)
        locationRequest = LocationRequest().setPriority(
            LocationRequest.PRIORITY_HIGH_ACCURACY
        )

        locationCallback = object : LocationCallback() {

            override fun onLocationResult(locationResult: LocationResult?) {
                // A null result is skipped.
                locationResult ?: return
                // When several locations arrive in one batch, the last one wins.
                for (location in locationResult.locations) {
                    currentLatitude = location.latitude
                    currentLongitude = location.longitude

                }
            }
        }

        // Callbacks run on the main looper, the same thread as onMarkerClick, which reads the
        // fields they write.
        fusedLocationProviderClient!!.requestLocationUpdates(
            locationRequest, locationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * Stops updates when the view is destroyed, so the callback stops writing once this screen is
     * gone. The guard covers a refused permission, where no callback exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::locationCallback.isInitialized) {
            fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        }
    }


}
