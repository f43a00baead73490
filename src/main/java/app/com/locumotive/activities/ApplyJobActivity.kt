/*
 * Shows one job fetched from the server and lets the user apply for it, offer a negotiated rate,
 * or toggle it as a favourite, with the job's location drawn on a map. onCreate runs init to bind
 * views, read the ids and token, and request the map. It then asks for location permission so
 * device coordinates can be tracked for directions, and sends the details request. Every server
 * reply arrives through the view model's dashLiveData and is routed by setData on its successTag.
 * The details reply fills closetime, date, the coordinates and the facility flags, which the
 * Apply, Negotiate and marker handlers read later; isApply is the shared flag that decides whether
 * a tap sends a new apply request.
 */
package app.com.locumotive.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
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
import app.com.locumotive.R
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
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
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own map, click and marker listener, so init and call_map pass `this` to the
 * map fragment, the buttons and the map.
 */
class ApplyJobActivity : BaseActivity(), OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener {

    private lateinit var tvApply: TextView
    private lateinit var tvNegotiate: TextView
    private lateinit var titleTv: TextView
    private lateinit var titleNameTv: TextView
    private lateinit var backImg: ImageView
    private lateinit var ticketInfoImg: ImageView
    /**
     * Created only in setUpLocationListener, after location permission is granted; before that it
     * stays uninitialized.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    /**
     * Checked with isInitialized in onDestroy, because it exists only if setUpLocationListener got
     * past its permission check.
     */
    private lateinit var locationCallback: LocationCallback
    /**
     * Bound to R.id.llUpcomingJobApply; its enabled state is switched by the apply, error and
     * isApply-false paths.
     */
    private lateinit var llprefrenceApply: LinearLayout
    /**
     * Assigned in call_map; setData checks isInitialized before redrawing, because the details
     * reply can arrive before the map is ready.
     */
    private lateinit var mMap: GoogleMap

    /**
     * Labels under the facility icons; their colour is set from the matching flag in the details
     * reply.
     */
    private lateinit var apply_parkingImgTv: TextView
    private lateinit var apply_preTestImgTv: TextView
    private lateinit var apply_testfieldImgTv: TextView
    private lateinit var apply_phoropterImgTv: TextView
    private lateinit var apply_trailframeImgTv: TextView
    private lateinit var apply_contactlenseImgTv: TextView

    private lateinit var llm: LinearLayout
    private lateinit var jobDetail_pb: ProgressBar
    private lateinit var jobDetail_AddressTv: TextView
    private lateinit var aboutStorTv: TextView
    private lateinit var apply_dateTv: TextView
    private lateinit var apply_jobRateTv: TextView
    private lateinit var openTimeTv: TextView
    private lateinit var closeTimeTv: TextView
    private lateinit var apply_testingTimeTv: TextView
    private lateinit var card_testingTime: CardView
    private lateinit var apply_distanceTv: TextView

    /**
     * Each facility icon switches between a "_selected" drawable and a plain one, depending on its
     * flag.
     */
    private lateinit var apply_parkingImg: ImageView
    private lateinit var apply_preTestImg: ImageView

    private lateinit var apply_testfieldImg: ImageView
    private lateinit var apply_phoropterImg: ImageView
    private lateinit var apply_trailframeImg: ImageView
    private lateinit var apply_contactlenseImg: ImageView
    private lateinit var applyImg: ImageView

    /**
     * The single LiveData of this view model carries the replies to the details, apply and
     * favourite requests, which setData tells apart by successTag.
     */
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel

    /**
     * Builds a directions URL from the device position (saddr) to the job position (daddr), both
     * read from fields that the location callback and the details reply fill in.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "http://maps.google.com/maps?saddr=" + currentLatitude + "," + currentLongitude + "&daddr=" + latitude + "," + longitude
                )
            )
            // Pins the intent to the maps app; resolveActivity returns null when that app is not
            // installed, so the tap then starts nothing instead of throwing.
            intent.setPackage("com.google.android.apps.maps")
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            // Any exception from parsing the URI or starting the activity is shown to the user as
            // a short toast containing the exception text.
            Toast.makeText(
                this,
                "Exception is" + e.toString(),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Returning false lets the map also run its default marker behaviour of centring the
        // camera and showing the info window.
        return false


    }

    private var textTitleTv: TextView? = null
    private var rootView: View? = null

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Read from preferences in init and sent as the first argument of every view-model request.
     */
    private var auth_token: String? = null
    /**
     * Taken from the "itemId" intent extra in init, with 0 when the extra is missing, and sent as
     * job_id in every request body.
     */
    private var id: Int? = null
    private var store_id: Int? = null
    /**
     * Starts true; set false once an apply reply arrives and true again on any error, and both the
     * Apply tap and the Negotiate confirm test it before sending.
     */
    private var isApply: Boolean = true
    /**
     * Raw "close_time" from the details reply, either a 24-hour "HH:mm" value or a 12-hour value
     * containing am or pm; the apply checks branch on which it is.
     */
    private var closetime: String = ""
    /**
     * Raw "created_at" from the details reply; the apply checks split it on "-" and need at least
     * three integer parts, year, month and day.
     */
    private var date: String = ""
    private var job_apply: Boolean = false
    private var is_favorite: Boolean = false
    private var parking: Boolean = false
    private var per_test: Boolean = false
    private var field_test: Boolean = false
    private var phoropter: Boolean = false
    private var trail_frame: Boolean = false
    private var contact_lense: Boolean = false
    /**
     * Job coordinates from the details reply; they stay 0.0 until that reply is handled, so a map
     * drawn earlier centres on 0,0.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * Device coordinates written by the location callback; they stay 0.0 until the first location
     * update arrives.
     */
    private var currentLatitude: Double = 0.0
    private var currentLongitude: Double = 0.0
    /**
     * Called once the fragment requested in init has its map; all drawing is delegated to call_map
     * so setData can redraw later.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        call_map(googleMap)
    }

    /**
     * Draws the job marker and positions the camera. It runs once from onMapReady and again each
     * time details arrive, and clear() makes sure a repeat call leaves only one marker. The `!!`
     * throws if a null map is passed.
     */
    fun call_map(googleMap: GoogleMap?) {
        mMap = googleMap!!
        mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        mMap.clear()
        val latLng = LatLng(latitude, longitude)
        val cameraPosition = CameraPosition.Builder()
            .target(latLng)      // Sets the center of the map to the job location
            .zoom(15f)                   // Sets the zoom
            .bearing(0f)                // Sets the orientation of the camera to north
            .tilt(45f)                   // Sets the tilt of the camera to 45 degrees
            .build()
        // Registered on every redraw; marker taps go to onMarkerClick, which opens directions.
        mMap.setOnMarkerClickListener(this)
        mMap.addMarker(
            MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory
                    .fromResource(R.drawable.pointer)
            )
        ).showInfoWindow()

        // Jumps to the target first, so the 500 ms animation that follows starts over the job and
        // only changes zoom, tilt and bearing.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null)
        // The map's own toolbar is turned off; the directions shortcut is provided by
        // onMarkerClick instead.
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isCompassEnabled = false

    }


    /**
     * init has to run before the request below, because it sets bottom_dash_viewModel, id and
     * auth_token, which the request uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_apply_up_coming_job)
        init()
        getLocation()
        val jsonObject = JsonObject().apply {
            addProperty("job_id", id)
        }
        bottom_dash_viewModel.run {
            // Drops any observer this activity already has on the LiveData, so each reply reaches
            // setData only once.
            dashLiveData.removeObservers(this@ApplyJobActivity)
            // The request is sent before observe is called; LiveData delivers its latest value to
            // a new observer once the activity is active, so an early reply is not lost.
            seekerJob_details(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jsonObject)
            dashLiveData.observe(this@ApplyJobActivity, Observer { response ->
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    setData(response)
                }
            })
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setData(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(jobDetail_pb)
            }
            ResponseStatus.ERROR -> {
                llprefrenceApply.isEnabled = true
                // Any error sets isApply, so Apply or Negotiate can be tried again.
                isApply = true
                dismissProgressbar(jobDetail_pb)
                // An error message containing "$" is treated as code and text; for example
                // "401$Unauthorized" gives the title "Error Code: 401" and the body
                // "Unauthorized".
                if (asyncResponse.error.toString().contains("$")) {
                    var error = asyncResponse.error!!.message!!.toString().split("$")
                    showGetInDialog("Error Code: " + error[0].toString(), error[1].toString(), this@ApplyJobActivity)
                } else {
                    showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), this@ApplyJobActivity)
                }
            }
            ResponseStatus.SUCCESS -> {
                // The spinner is shown again for every success; the details branch dismisses it,
                // while the apply and favourite branches leave that to the details reload or to
                // finish().
                showProgressbar(jobDetail_pb)
                when (asyncResponse.successTag.toString()) {
                    "seekerJob_Apply" -> {
                        // Set on any apply reply, including one whose success flag is false, so
                        // later Apply taps take the isApply-false branch in onClick.
                        isApply = false
                        llprefrenceApply.isEnabled = true
                        val response = asyncResponse.result!!.body().toString()
                        println(">>>>>>>>>>>seekerJob_Apply> " + response)

                        try {
                            val jsonObject = JSONObject(response)
                            if (jsonObject.optBoolean("success")) {
                                val msg = jsonObject.optString("msg")
                                message(this@ApplyJobActivity, msg)
                                // getJSONObject throws when "job_apply" is absent; the catch below
                                // then skips finish(), although the success message has already
                                // been shown.
                                jsonObject.getJSONObject("job_apply")
                                // A successful apply closes this screen.
                                finish()

                            } else {
                                val msg = jsonObject.optString("msg")
                                showGetInDialog("ERROR !!", msg, this@ApplyJobActivity)

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    "seekerJob_details" -> {
                        // body() comes from the Retrofit-style result; its toString() is parsed as
                        // the JSON reply.
                        val response = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(response)
                            println(">>>>>  >>> " + jsonObject)

                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(jobDetail_pb)
                                // getJSONObject throws JSONException when "job_details" is
                                // missing; the catch below dismisses the spinner and leaves the
                                // views unchanged.
                                val JobDetails = jsonObject.getJSONObject("job_details")

                                // An empty job_details object leaves every view and field as it
                                // was.
                                if (JobDetails.length() > 0) {
                                    println(">>>>>  >>> " + JobDetails.optString("image"))

                                    titleTv.text = JobDetails.optString("job_role")
                                    titleNameTv.text = JobDetails.optString("store_name")
                                    jobDetail_AddressTv.text = JobDetails.optString("address")
                                    // For example, a payment of "120" is shown as "£ 120/day".
                                    apply_jobRateTv.text = "£ " + JobDetails.optString("payment") + "/day"
                                    openTimeTv.text = JobDetails.optString("open_time")
                                    closeTimeTv.text = JobDetails.optString("close_time")
                                    // Stored for the same-day time check in onClick and negotiate;
                                    // the displayed copy above is not used there.
                                    closetime = JobDetails.optString("close_time")
                                    // Kept in raw form for the apply date check, while
                                    // apply_dateTv shows the Utility-formatted version.
                                    date = JobDetails.optString("created_at")
                                    // The text is written only when Utility.isValidString accepts
                                    // it; otherwise the layout's existing text stays.
                                    if (Utility.isValidString(JobDetails.optString("system_name"))) {
                                        findViewById<TextView>(R.id.store_system).text =
                                            JobDetails.optString("system_name")
                                    }
                                    // The testing-time card is shown only when there is a value to
                                    // put in it and is hidden otherwise.
                                    if (Utility.isValidString(JobDetails.optString("testing_time"))) {
                                        card_testingTime.visibility = View.VISIBLE
                                        apply_testingTimeTv.text = JobDetails.optString("testing_time")
                                    } else {
                                        card_testingTime.visibility = View.GONE
                                    }
                                    apply_distanceTv.text = JobDetails.optString("distance")
                                    aboutStorTv.text = JobDetails.optString("about")

                                    apply_dateTv.text = Utility.dateFormaterYYmd(JobDetails.optString("created_at"))
                                    // optDouble returns NaN when the key is missing or not
                                    // numeric.
                                    latitude = JobDetails.optDouble("latitude")
                                    longitude = JobDetails.optDouble("longitude")
                                    // Moves the marker to the job location now that the
                                    // coordinates are known, once the map is ready (before that,
                                    // onMapReady draws it).
                                    if (::mMap.isInitialized) call_map(mMap)
                                    // optBoolean returns false for missing keys, so an absent
                                    // facility is shown as not offered.
                                    parking = JobDetails.optBoolean("parking")
                                    per_test = JobDetails.optBoolean("per_test")
                                    field_test = JobDetails.optBoolean("field_test")
                                    phoropter = JobDetails.optBoolean("phoropter")
                                    trail_frame = JobDetails.optBoolean("trail_frame")
                                    contact_lense = JobDetails.optBoolean("contact_lense")
                                    is_favorite = JobDetails.optBoolean("is_favorite")
                                    job_apply = JobDetails.optBoolean("job_apply")
                                    // Each facility flag picks the highlighted icon and
                                    // border-coloured label when true, or the plain icon and black
                                    // label when false.
                                    if (parking == true) {
                                        apply_parkingImg.setImageResource(R.drawable.parking_selected)
                                        apply_parkingImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_parkingImg.setImageResource(R.drawable.parking)
                                        apply_parkingImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorBlack
                                            )
                                        )
                                    }

                                    if (per_test == true) {
                                        apply_preTestImg.setImageResource(R.drawable.pretest_selected)
                                        apply_preTestImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_preTestImg.setImageResource(R.drawable.pretest)
                                        apply_preTestImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorBlack
                                            )
                                        )
                                    }

                                    if (field_test == true) {
                                        apply_testfieldImg.setImageResource(R.drawable.ic_testfield_selected)
                                        apply_testfieldImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_testfieldImg.setImageResource(R.drawable.ic_fieldtest)
                                        apply_testfieldImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    if (phoropter == true) {
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter_selected)
                                        apply_phoropterImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter)
                                        apply_phoropterImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    if (trail_frame == true) {
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe_selected)
                                        apply_trailframeImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe)
                                        apply_trailframeImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorBlack
                                            )
                                        )
                                    }
                                    if (contact_lense == true) {
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens_selected)
                                        apply_contactlenseImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorButton_border
                                            )
                                        )
                                    } else {
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens)
                                        apply_contactlenseImgTv.setTextColor(
                                            ContextCompat.getColor(
                                                this@ApplyJobActivity,
                                                R.color.colorBlack
                                            )
                                        )
                                    }

                                    // The heart icon shows the server's is_favorite value; this is
                                    // how the result of a favourite tap becomes visible after the
                                    // reload.
                                    if (is_favorite == true) {
                                        ticketInfoImg.setBackgroundResource(R.drawable.like_white_fill)
                                    } else {
                                        ticketInfoImg.setBackgroundResource(R.drawable.like_white)
                                    }

                                    // optString returns an empty string when "image" is missing,
                                    // so a job with no image shows the default user icon.
                                    if (JobDetails.optString("image").isNullOrEmpty()) {
                                        applyImg.setImageResource(R.drawable.ic_user_n)
                                    } else {
                                        // A signature taken from the current time, plus skipping
                                        // both disk and memory cache, makes every load download
                                        // the image again instead of reusing a cached copy.
                                        val options = RequestOptions.circleCropTransform()
                                            .signature(ObjectKey(System.currentTimeMillis()))
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true)

                                        // "image" is a relative path appended to the server's base
                                        // URL.
                                        Glide.with(this)
                                            .load(app.com.locumotive.network.ApiClient.baseUrl + JobDetails.optString("image"))
                                            .apply(options)
                                            .into(applyImg)
                                    }

                                }
                            } else {
                                val msg = jsonObject.optString("msg")
                                showGetInDialog("ERROR !!", msg, this@ApplyJobActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(jobDetail_pb)
                        }
                        // Runs after every path through this branch, including a false success
                        // flag, so the spinner never stays up.
                        dismissProgressbar(jobDetail_pb)
                    }

                    "seekerJob_fav" -> {
                        // The favourite reply is followed by a new details request, and the
                        // observer set up in onCreate routes that reply back to the details
                        // branch.
                        val response = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(response)
                            if (jsonObject.optBoolean("success")) {
                                val msg = jsonObject.optString("msg")
                                message(this@ApplyJobActivity, msg)

                                // Reload the job details to reflect the new favourite state
                                val jsonObject = JsonObject().apply {
                                    addProperty("job_id", id)
                                }
                                bottom_dash_viewModel.run {
                                    seekerJob_details(
                                        auth_token.toString(),
                                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                        "Android",
                                        jsonObject
                                    )
                                }
                            } else {
                                val msg = jsonObject.optString("msg")
                                showGetInDialog("ERROR !!", msg, this@ApplyJobActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }


                }
            }
            else -> {
            }

        }
    }


    /**
     * Must run after setContentView, because it binds views from the inflated layout. It also
     * reads the intent extras and preferences and starts loading the map.
     */
    private fun init() {
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(this)
        bottom_dash_viewModel = ViewModelProviders.of(this).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // getIntExtra returns 0 when the extra is missing, so the request then goes out with
        // job_id 0.
        id = intent?.getIntExtra("itemId", 0)
        store_id = intent?.getIntExtra("store_id", 0)
        card_testingTime = findViewById(R.id.card_testingTime)
        llm = findViewById(R.id.llm)
        // A colour of 0 is fully transparent.
        llm.setBackgroundColor(0)
        backImg = findViewById(R.id.backImg)
        ticketInfoImg = findViewById(R.id.ticketInfoImg)
        // Shows an outline heart until the details reply sets the real favourite state.
        ticketInfoImg.setBackgroundResource(R.drawable.like_white)
        titleTv = findViewById(R.id.titleTv)
        ticketInfoImg.setOnClickListener(this)
        jobDetail_pb = findViewById(R.id.jobDetail_pb)
        applyImg = findViewById(R.id.applyImg)

        apply_parkingImg = findViewById(R.id.apply_parkingImg)
        apply_parkingImgTv = findViewById(R.id.apply_parkingImgTv)
        apply_preTestImg = findViewById(R.id.apply_preTestImg)
        apply_preTestImgTv = findViewById(R.id.apply_preTestImgTv)
        apply_testfieldImg = findViewById(R.id.apply_testfieldImg)
        apply_testfieldImgTv = findViewById(R.id.apply_testfieldImgTv)
        apply_phoropterImg = findViewById(R.id.apply_phoropterImg)
        apply_phoropterImgTv = findViewById(R.id.apply_phoropterImgTv)
        apply_trailframeImg = findViewById(R.id.apply_trailframeImg)
        apply_trailframeImgTv = findViewById(R.id.apply_trailframeImgTv)
        apply_contactlenseImg = findViewById(R.id.apply_contactlenseImg)
        apply_contactlenseImgTv = findViewById(R.id.apply_contactlenseImgTv)

        llprefrenceApply = findViewById(R.id.llUpcomingJobApply)
        tvApply = findViewById(R.id.tvApply)

        tvNegotiate = findViewById(R.id.tvNegotiate)
        titleNameTv = findViewById(R.id.titleNameTv)
        jobDetail_AddressTv = findViewById(R.id.jobDetail_AddressTv)

        aboutStorTv = findViewById(R.id.aboutStorTv)
        ExpandableTextView.makeTextViewResizable(aboutStorTv, 3, "...see more", true)
        // The `as` cast throws if R.id.map is not a SupportMapFragment; getMapAsync later calls
        // onMapReady on this activity.
        val mapFragment: SupportMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        apply_jobRateTv = findViewById(R.id.apply_jobRateTv)
        apply_dateTv = findViewById(R.id.apply_dateTv)

        openTimeTv = findViewById(R.id.openTimeTv)

        closeTimeTv = findViewById(R.id.closeTimeTv)

        apply_testingTimeTv = findViewById(R.id.apply_testingTimeTv)

        apply_distanceTv = findViewById(R.id.apply_distanceTv)
        backImg.setOnClickListener(this)
        tvApply.setOnClickListener(this)

        tvNegotiate.setOnClickListener(this)

    }


    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onClick(view: View?) {

        when (view) {

            tvApply -> {

                // The apply body carries only job_id and store_id; the negotiate path adds
                // apply_type and apply_amount.
                val jsonObject = JsonObject().apply {
                    addProperty("job_id", id)
                    addProperty("store_id", store_id)
                }
                println(">>>>>>>>>> > " + jsonObject.toString())
                // The request is sent only if today is before the job day, or it is the job day
                // and the current time is before closetime. Any parsing failure falls through to
                // the catch.
                if (isApply) {
                    try {
                        // dateValue[2].toInt() throws unless the third "-" part is a bare integer;
                        // the outer catch turns that into the generic retry message.
                        val dateValue = date.split("-")
                        val start_year = dateValue[0].toInt()
                        val start_month = dateValue[1].toInt()
                        val start_day = dateValue[2].toInt()

                        val year = Calendar.getInstance().get(Calendar.YEAR)
                        // Calendar.MONTH counts from 0, so 1 is added to match the month in the
                        // server date.
                        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
                        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val strDate: String = "$year-$month-$day"
                        val strDate2: String = "$start_year-$start_month-$start_day"
                        // Both strings are parsed with the same pattern, giving midnight of each
                        // day, so after/before compare whole calendar days.
                        val d1 = sdf.parse(strDate)
                        val d2 = sdf.parse(strDate2)
                        if (day == start_day && month == start_month && year == start_year) {
                            // Same day: only allowed before the closing time
                            if (!closetime.contains("am", true) && !closetime.contains("pm", true)) {
                                try {
                                    val date1 = SimpleDateFormat("HH:mm").parse(closetime)
                                    // For example, "17:30" becomes "05:30 PM", which gives
                                    // close_hour 5, close_minute 30 and close_am_pm "PM".
                                    val formattedTime = SimpleDateFormat("hh:mm a").format(date1)

                                    println(date1)
                                    println(SimpleDateFormat("hh:mm a").format(date1))
                                    val time = formattedTime.split(":")
                                    val close_hour = time[0].toInt()
                                    val close_minute = time[1].substring(0, 2).toInt()
                                    val close_am_pm = time[1].substring(Math.max(time[1].length - 2, 0))
                                    // Calendar.HOUR runs from 0 to 11, and 0 is mapped to 12 to
                                    // match the "hh" pattern; for example 12:15 PM reads as HOUR 0
                                    // and becomes "12:15 PM".
                                    val hour = Calendar.getInstance().get(Calendar.HOUR)
                                    val current_hour =
                                        if ((hour == 0)) {
                                            12
                                        } else {
                                            hour
                                        }
                                    val minute = Calendar.getInstance().get(Calendar.MINUTE)
                                    val am_pm =
                                        if ((Calendar.getInstance().get(Calendar.AM_PM) == 0)) "AM" else "PM"
                                    val sdf1: SimpleDateFormat = SimpleDateFormat("hh:mm a")
                                    // Both times are parsed with the same "hh:mm a" pattern and no
                                    // date, so they land on the same day and before() compares
                                    // only the time of day. For example, "4:5 PM" against "5:30
                                    // PM" is before, so the request is sent.
                                    val d3: Date = sdf1.parse("$current_hour:$minute $am_pm")
                                    val d4: Date = sdf1.parse("$close_hour:$close_minute $close_am_pm")
                                    // A current time equal to the close time, to the minute, is
                                    // refused with its own message; a later time counts as passed.
                                    if (d3.equals(d4)) {
                                        message(this, "can't apply job")

                                    } else if (d3.before(d4)) {
                                        bottom_dash_viewModel.seekerJob_Apply(
                                            auth_token.toString(),
                                            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                            "Android",
                                            jsonObject
                                        )

                                    } else {
                                        message(this, "Job has now passed.")

                                    }
                                } catch (e: Exception) {
                                    // A close time that "HH:mm" cannot parse only prints the stack
                                    // trace, so the tap gives the user no message.
                                    e.printStackTrace()
                                }

                            } else {
                                // Expects something like "05:30 PM": the split gives "05" and "30
                                // PM", the first two characters give the minute 30, and the last
                                // two give "PM".
                                val time = closetime.split(":")
                                val close_hour = time[0].toInt()
                                val close_minute = time[1].substring(0, 2).toInt()
                                val close_am_pm = time[1].substring(Math.max(time[1].length - 2, 0))
                                val hour = Calendar.getInstance().get(Calendar.HOUR)
                                val current_hour =
                                    if ((hour == 0)) {
                                        12
                                    } else {
                                        hour
                                    }
                                val minute = Calendar.getInstance().get(Calendar.MINUTE)
                                val am_pm =
                                    if ((Calendar.getInstance().get(Calendar.AM_PM) == 0)) "AM" else "PM"
                                val sdf1: SimpleDateFormat = SimpleDateFormat("hh:mm a")
                                val d3: Date = sdf1.parse("$current_hour:$minute $am_pm")
                                val d4: Date = sdf1.parse("$close_hour:$close_minute $close_am_pm")
                                if (d3.equals(d4)) {
                                    message(this, "can't apply job")

                                } else if (d3.before(d4)) {
                                    bottom_dash_viewModel.seekerJob_Apply(
                                        auth_token.toString(),
                                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                        "Android",
                                        jsonObject
                                    )

                                } else {
                                    message(this, "Job has now passed.")

                                }
                            }

                        } else if (d1.after(d2)) {
                            message(this, "Job has now passed.")

                        } else if (d1.before(d2)) {
                            bottom_dash_viewModel.seekerJob_Apply(
                                auth_token.toString(),
                                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                "Android",
                                jsonObject
                            )
                        }

                    } catch (e: Exception) {
                        // Any failure in the date or time handling, such as a short or non-numeric
                        // date string, ends with the generic retry message.
                        Log.d("", "", e)
                        message(this, "Something went wrong, please try again.")
                    }

                } else {
                    // Reached when isApply is false, which happens after an apply reply, so the
                    // tap just disables llprefrenceApply.
                    llprefrenceApply.isEnabled = false
                }


            }

            backImg -> finish()
            tvNegotiate -> {
                negotiate()
            }
            // Both branches send the same seekerJob_Fav request with only job_id and differ only
            // in the icon shown until the reload. The icon then follows the server's is_favorite
            // after the seekerJob_fav reply triggers a new details request.
            ticketInfoImg -> {
                if (is_favorite) {
                    ticketInfoImg.setBackgroundResource(R.drawable.like_white_fill)
                    val jsonObject = JsonObject().apply {
                        addProperty("job_id", id)
                    }
                    bottom_dash_viewModel.run {
                        seekerJob_Fav(
                            auth_token.toString(),
                            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                            "Android",
                            jsonObject
                        )
                    }
                } else {
                    ticketInfoImg.setBackgroundResource(R.drawable.like_white)
                    val jsonObject = JsonObject().apply {
                        addProperty("job_id", id)
                    }
                    bottom_dash_viewModel.run {
                        seekerJob_Fav(
                            auth_token.toString(),
                            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                            "Android",
                            jsonObject
                        )
                    }

                }

            }

        }
    }

    @SuppressLint("SetTextI18n")
    fun negotiate() {
        val negotiate = Dialog(this)
        negotiate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        negotiate.setCancelable(true)
        negotiate.setContentView(R.layout.negotiate)
        val btnCna = negotiate.findViewById<View>(R.id.cancel_dialog) as ImageView
        val et_negotiate_amount = negotiate.findViewById<View>(R.id.et_negotiate_amount) as EditText

        (negotiate.findViewById<View>(R.id.cancel_yes) as Button).setOnClickListener(object : View.OnClickListener {
            @SuppressLint("SimpleDateFormat", "SetTextI18n")
            override fun onClick(v: View?) {
                // An empty amount keeps the dialog open and shows a toast; any non-empty text
                // closes it before the checks run.
                if (TextUtils.isEmpty(et_negotiate_amount.editableText)) {
                    Toast.makeText(this@ApplyJobActivity, "Please enter amount", Toast.LENGTH_SHORT).show()
                } else {
                    negotiate.dismiss()

                    val jsonObject = JsonObject().apply {
                        addProperty("job_id", id)
                        addProperty("store_id", store_id)
                        addProperty("apply_type", "NEGOTIATE")
                        // The amount is sent exactly as typed, as a string.
                        addProperty("apply_amount", et_negotiate_amount.editableText.toString())
                    }
                    println(">>>>>>>>>> > " + jsonObject.toString())
                    if (isApply) {
                        try {
                            val dateValue = date.split("-")
                            val start_year = dateValue[0].toInt()
                            val start_month = dateValue[1].toInt()
                            val start_day = dateValue[2].toInt()

                            val year = Calendar.getInstance().get(Calendar.YEAR)
                            val month = Calendar.getInstance().get(Calendar.MONTH) + 1
                            val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                            val sdf = SimpleDateFormat("yyyy-MM-dd")
                            val strDate: String = "$year-$month-$day"
                            val strDate2: String = "$start_year-$start_month-$start_day"
                            val d1 = sdf.parse(strDate)
                            val d2 = sdf.parse(strDate2)
                            if (day == start_day && month == start_month && year == start_year) {
                                // Same day: only allowed before the closing time
                                if (closetime.contains("am", true) || closetime.contains("pm", true)) {
                                    val time = closetime.split(":")
                                    val close_hour = time[0].toInt()
                                    val close_minute = time[1].substring(0, 2).toInt()
                                    val close_am_pm = time[1].substring(Math.max(time[1].length - 2, 0))
                                    // Same 0-to-12 hour mapping as in onClick, so both times use
                                    // the "hh:mm a" form before they are compared.
                                    val hour = Calendar.getInstance().get(Calendar.HOUR)
                                    val current_hour =
                                        if ((hour == 0)) {
                                            12
                                        } else {
                                            hour
                                        }
                                    val minute = Calendar.getInstance().get(Calendar.MINUTE)
                                    val am_pm =
                                        if ((Calendar.getInstance().get(Calendar.AM_PM) == 0)) "AM" else "PM"
                                    val sdf1: SimpleDateFormat = SimpleDateFormat("hh:mm a")
                                    val d3: Date = sdf1.parse("$current_hour:$minute $am_pm")
                                    val d4: Date = sdf1.parse("$close_hour:$close_minute $close_am_pm")
                                    if (d3.equals(d4)) {
                                        message(this@ApplyJobActivity, "can't apply job")

                                    } else if (d3.before(d4)) {
                                        bottom_dash_viewModel.seekerJob_Apply(
                                            auth_token.toString(),
                                            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                            "Android",
                                            jsonObject
                                        )

                                    } else {
                                        message(this@ApplyJobActivity, "Job has now passed.")

                                    }
                                } else {
                                    try {
                                        // SimpleDateFormat("HH:mm") throws on a value it cannot
                                        // parse; the catch below only prints it, so the user sees
                                        // no message.
                                        val date1 =
                                            SimpleDateFormat("HH:mm").parse(closetime)
                                        val formattedTime =
                                            SimpleDateFormat("hh:mm a").format(date1)

                                        println(date1)
                                        println(SimpleDateFormat("hh:mm a").format(date1))
                                        val time = formattedTime.split(":")
                                        val close_hour = time[0].toInt()
                                        val close_minute = time[1].substring(0, 2).toInt()
                                        val close_am_pm = time[1].substring(Math.max(time[1].length - 2, 0))
                                        val hour = Calendar.getInstance().get(Calendar.HOUR)
                                        val current_hour =
                                            if ((hour == 0)) {
                                                12
                                            } else {
                                                hour
                                            }
                                        val minute = Calendar.getInstance().get(Calendar.MINUTE)
                                        val am_pm =
                                            if ((Calendar.getInstance().get(Calendar.AM_PM) == 0)) "AM" else "PM"
                                        val sdf1: SimpleDateFormat = SimpleDateFormat("hh:mm a")
                                        val d3: Date = sdf1.parse("$current_hour:$minute $am_pm")
                                        val d4: Date = sdf1.parse("$close_hour:$close_minute $close_am_pm")
                                        if (d3.equals(d4)) {
                                            message(this@ApplyJobActivity, "can't apply job")

                                        } else if (d3.before(d4)) {
                                            bottom_dash_viewModel.seekerJob_Apply(
                                                auth_token.toString(),
                                                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                                "Android",
                                                jsonObject
                                            )

                                        } else {
                                            message(this@ApplyJobActivity, "Job has now passed.")

                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                            } else if (d1.after(d2)) {
                                message(this@ApplyJobActivity, "Job has now passed.")

                            } else if (d1.before(d2)) {
                                bottom_dash_viewModel.seekerJob_Apply(
                                    auth_token.toString(),
                                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                    "Android",
                                    jsonObject
                                )
                            }

                        } catch (e: Exception) {
                            // Date-string failures here end with the same generic message as in
                            // onClick.
                            Log.d("", "", e)
                            message(this@ApplyJobActivity, "Something went wrong, please try again.")
                        }

                    } else {
                        // With isApply false the confirm tap only disables llprefrenceApply, after
                        // the dialog has already closed.
                        llprefrenceApply.isEnabled = false
                    }
                }
                val msgObj = JSONObject()
            }


        })


        negotiate.show()


    }
    /**
     * RxPermissions emits true only when both location permissions are granted; otherwise the user
     * is sent to a dialog that points to the settings.
     */
    private fun getLocation() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe { t -> if (t) setUpLocationListener() else showPermissionDialog("Permissions !!", "Go to settings and enable permissions") }
    }

    /**
     * Starts high-accuracy updates on the main looper, so the coordinate fields are written on the
     * UI thread, where onMarkerClick reads them.
     */
    private fun setUpLocationListener() {
        // Returns without setting up updates only when neither fine nor coarse location is
        // granted, which leaves both location fields uninitialized.
        if (ActivityCompat.checkSelfPermission(this@ApplyJobActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this@ApplyJobActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        locationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult != null) {
                    // Each result may hold several locations; the loop overwrites the fields each
                    // time, so they end up with the last entry of the batch.
                    for (location in locationResult.locations) {
                        currentLatitude = location.latitude
                        currentLongitude = location.longitude
                    }
                }
            }
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    /**
     * The isInitialized check also protects fusedLocationProviderClient, which is set just before
     * locationCallback; without permission neither exists, and accessing them would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::locationCallback.isInitialized) fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }
}
