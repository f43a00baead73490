/*
 * Shows one booked job to a job seeker and lets them cancel it, favourite it, update its price, or
 * get directions to the store. It reads the job id and other arguments, asks the activity-scoped
 * BottomNavigationViewModel for the job details, and fills the screen from the JSON reply that
 * comes back on dashLiveData. setData receives every value on that LiveData and branches on
 * successTag, so replies for cancelling, favouriting, applying and price updates all return
 * through it. A successful favourite reply sends a new details request. The map is drawn by
 * call_map once onMapReady fires, and again whenever details arrive with store coordinates. A
 * fused location listener keeps the user's position for the directions link opened when the marker
 * is tapped.
 */
package app.com.locumotive.jobSeekerFragments.myJob

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.viewModelForWorkActivity.SharedViewModel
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
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the click, map-ready and marker-click callbacks itself, so this one instance is the
 * listener for its views, for the map and for the map's marker.
 */
class ViewBookedJobFragment : BaseFragment(), View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private lateinit var rootView: View
    /**
     * Job id from the itemId argument. It is sent as job_id in each request this screen makes and
     * is handed to CancelBottomSheetFragment. If arguments exist but the key is missing, getInt
     * yields 0.
     */
    private var id: Int? = null
    private var locuMotiveSharedPrefrences : LocuMotiveSharedPrefrences ?= null
    /**
     * Read from shared preferences in init. Requests pass it through toString(), so a null token
     * is sent as the text null.
     */
    private var auth_token : String ?= null
    private var store_id: Int? = null
    /**
     * Activity-scoped SharedViewModel. It outlives this fragment and receives typeStr through
     * updateData when the back button is pressed.
     */
    private lateinit var viewModel: SharedViewModel
    private lateinit var llm : LinearLayout
    private lateinit var backImg : ImageView
    private lateinit var titleTv : TextView
    private lateinit var titleNameTv : TextView
    private lateinit var jobDetail_pb : ProgressBar
    private lateinit var apply_testingTimeTv : TextView
    private lateinit var jobDetail_AddressTv : TextView
    private lateinit var aboutStorTv : TextView
    private lateinit var apply_jobRateTv : TextView
    private lateinit var apply_dateTv : TextView
    private lateinit var ticketInfoImg : ImageView
    private lateinit var apply_distanceTv : TextView
    private lateinit var openTimeTv : TextView
    private lateinit var closeTimeTv : TextView
    private lateinit var llcancellJob : LinearLayout
    private lateinit var applyImg : ImageView
    private lateinit var apply_parkingImg : ImageView
    private lateinit var apply_parkingImgTv : TextView
    private lateinit var apply_preTestImg : ImageView
    private lateinit var apply_preTestImgTv : TextView
    private lateinit var apply_testfieldImg : ImageView
    private lateinit var apply_testfieldImgTv : TextView
    private lateinit var apply_phoropterImgTv : TextView
    private lateinit var apply_phoropterImg : ImageView
    private lateinit var apply_trailframeImgTv : TextView
    private lateinit var apply_trailframeImg : ImageView
    private lateinit var apply_contactlenseImgTv : TextView
    private lateinit var apply_contactlenseImg : ImageView
    /**
     * Label inside the cancel control. It reads CANCEL or CANCELED, following job_cancel in the
     * details reply or a successful cancel reply.
     */
    private lateinit var canceledTv : TextView
    /**
     * Copied from the job_apply flag of each details reply.
     */
    private var job_apply  = false

    // Google Map
    private lateinit var mMap: GoogleMap
    /**
     * Store coordinates from the details reply. Both start at 0.0, so if the map is drawn before
     * details arrive it targets 0,0 until setData redraws it.
     */
    private var latitude: Double = 0.0
    /**
     * The user's position, overwritten by each location update. It stays 0.0 when permission is
     * refused or no fix arrives, and the directions link then starts from 0,0.
     */
    private var currentLatitude: Double = 0.0
    private var longitude: Double = 0.0
    private var currentLongitude: Double = 0.0
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    /**
     * Created only after location permission is granted. It stays null otherwise, which is why
     * onDestroyView reaches it with a safe call.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Subscription to the permission request. onDestroyView disposes it so a late grant cannot
     * start location updates for a destroyed view.
     */
    private var permissionDisposable: Disposable? = null
    /**
     * Activity-scoped view model. Every request from this screen goes through it, and every reply
     * comes back on its dashLiveData, told apart by successTag.
     */
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel

    /**
     * Store facility flags from the details reply. Each one picks the selected or plain icon, and
     * the text colour, for its row.
     */
    private var parking = false
    private var per_test = false
    private var field_test = false
    private var phoropter = false
    private var trail_frame = false
    private var contact_lense = false

    /**
     * Favourite state from the latest details reply. The heart click in onClick reads it, and it
     * changes only when another details reply arrives.
     */
    private var is_favorite = false

    /**
     * From the required Type argument. In init, arguments!! throws if the fragment was created
     * without arguments.
     */
    var type = 0
    /**
     * From the typeStr argument. A missing key becomes the text null through toString(). This is
     * the value the back button passes to SharedViewModel.updateData.
     */
    var typeStr :String =""

    override fun onMapReady(googleMap: GoogleMap) {
        call_map(googleMap)
    }

    /**
     * Resets the map and draws one marker at the store. mMap.clear() removes the previous marker,
     * so repeated calls from setData never stack markers. moveCamera first jumps to the store so
     * that the 500 ms animation to zoom 15 and 45 degrees of tilt starts from the right place.
     */
    fun call_map(googleMap: GoogleMap){
        mMap = googleMap
        mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        mMap.clear()
        val jobLocation = LatLng(latitude, longitude)
        val cameraPosition = CameraPosition.Builder()
            .target(jobLocation)
            .zoom(15f)                   // Sets the zoom
            .bearing(0f)
            .tilt(45f)                   // Sets the tilt of the camera to 45 degrees
            .build()

        mMap.addMarker(MarkerOptions().position(jobLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer))).showInfoWindow()
        // Marker taps go to onMarkerClick, which opens directions from the user's position to the
        // store.
        mMap.setOnMarkerClickListener(this)
        mMap.moveCamera(CameraUpdateFactory.newLatLng(jobLocation))
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null)
        // Hides the map's own toolbar and compass, so onMarkerClick is the map's only route to
        // directions.
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isCompassEnabled = false
    }

    /**
     * Dispatches on view identity. Only views registered with setOnClickListener(this) in init
     * reach here: backImg, ticketInfoImg and llcancellJob.
     */
    override fun onClick(v: View?) {
        when(v){
          llcancellJob->{
              // The cancel sheet opens only under the 14-day rule in canCancelJob; otherwise the
              // user is offered a phone call.
              if (canCancelJob()){
                  // The sheet is given the job id. getFragmentManager()!! throws if the fragment
                  // is no longer attached when the click arrives.
                  val bottomSheetFragment = CancelBottomSheetFragment(id)
                  bottomSheetFragment.show(getFragmentManager()!!, bottomSheetFragment.getTag())

              }else {
                  // context!! throws if the fragment has been detached by the time the click is
                  // handled.
                  showDialog("Cancellations", "Cancellations require a minimum of 2 weeks notice. To cancel please speak to the Shiftwell Team.",context!!)
              }
          }

            backImg ->{
                // Pops this screen first and then pushes typeStr into SharedViewModel. Because
                // that model is activity-scoped, its observers still get the value after this
                // fragment leaves.
                Navigation.findNavController(backImg).popBackStack()
                viewModel.updateData(typeStr)
            }

            ticketInfoImg -> {
                // Both branches send the same seekerJob_Fav request carrying only job_id; they
                // differ only in the icon set before the reply. The icon is set again from
                // is_favorite when the follow-up details reply arrives.
                if (is_favorite){
                    ticketInfoImg.setBackgroundResource(R.drawable.like_white_fill)
                    val params = JsonObject()
                    params.addProperty("job_id", id)
                    bottom_dash_viewModel.seekerJob_Fav(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString() ,"Android",params)
                }else{
                    ticketInfoImg.setBackgroundResource(R.drawable.like_white)
                    val params = JsonObject()
                    params.addProperty("job_id", id)
                    bottom_dash_viewModel.seekerJob_Fav(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString() ,"Android",params)
                }
            }
        }
    }

    /**
     * Builds the view, then runs three steps in order. init wires the views and view models,
     * getLocation asks for location permission, and the details request is sent. init must come
     * first because every lateinit field used later is assigned there.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_view_booked_job, container, false)
        init()
        getLocation()

        val params = JsonObject()
        params.addProperty("job_id", id)
        // The observer is owned by the fragment, not by its view. Removing earlier observers first
        // stops a recreated view from adding a second observer and running setData twice for each
        // reply.
        bottom_dash_viewModel.dashLiveData.removeObservers(this)
        bottom_dash_viewModel.seekerJob_details(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString() ,"Android",params)
        // setData runs only while the view lifecycle is RESUMED. A value that arrives while the
        // screen is paused or covered is dropped, and LiveData does not deliver that same value to
        // this observer again.
        bottom_dash_viewModel.dashLiveData.observe(this, Observer { response ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(response)
            }
        })

        // The price dialog opens only after a details reply has filled new_negotiate. Before that
        // the field is empty and the toast is shown instead.
        rootView.findViewById<TextView>(R.id.tvUpdatePrice).setOnClickListener(View.OnClickListener {
            if (new_negotiate.isEmpty())
                Toast.makeText(requireActivity(), "Price is not available", Toast.LENGTH_SHORT).show()
            else
                showPriceUpdateDialog()
        })

        return rootView
    }

    /**
     * Both fields are filled by the details reply. new_negotiate controls whether the price dialog
     * opens, and job_apply_id is what that dialog sends.
     */
    private var job_apply_id =""
    private var new_negotiate =""

    /**
     * Handles every value on dashLiveData. LOADING shows the spinner and ERROR shows a dialog.
     * SUCCESS parses the response body as JSON and branches on successTag; a tag not listed here
     * only hides the spinner.
     */
    private fun setData(data: AsyncResponse) {
        when (data.responseStatus) {
            ResponseStatus.LOADING -> {
                jobDetail_pb.visibility = View.VISIBLE
            }

            ResponseStatus.ERROR -> {

                dismissProgressbar(jobDetail_pb)

                // Error text containing $ is read as code$message. Example: a message of
                // 401$Unauthorized splits into 401 and Unauthorized, and the dialog is titled
                // Error Code: 401 with the body Unauthorized.
                if (data.error.toString().contains("$")){
                    var errorResponse = data.error!!.message!!.split("$")
                    val code = errorResponse[0]
                    val msg = errorResponse[1]

                    context?.let {
                        showGetInDialog("Error Code: "+code.toString(),"" +msg.toString() , it)
                    }
                    // Returning here skips the generic error dialog below.
                    return
                }
                context?.let {
                    showGetInDialog("ERROR !!",data.error!!.message.toString() , it)
                }


            }

            ResponseStatus.SUCCESS -> {

                // Hides the spinner for every success tag before branching.
                jobDetail_pb.visibility = View.GONE
                when (data.successTag.toString()) {

                    "Locum_job_cancel" -> {
                        jobDetail_pb.visibility = View.GONE
                        // Cancel reply. On success the control is disabled and relabelled, so it
                        // cannot be tapped again until a details reply with job_cancel false
                        // enables it.
                        val response = data.result!!.body().toString()
                        try {
                            val obj = JSONObject(response)
                            if (obj.optBoolean("success")) {
                                Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_SHORT)
                                    .show()
                                llcancellJob.setEnabled(false);
                                canceledTv.text = "CANCELED"

                            } else {
                                jobDetail_pb.visibility = View.GONE
                                var error = obj.optString("msg")
                                // The cast needs a BottomNavigationActivity host; it throws for
                                // any other host or when the activity is null.
                                showGetInDialog("Alert !!", error  , activity as BottomNavigationActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }


                    "seekerJob_fav" -> {

                        // Favourite reply. On success a new details request is sent, so
                        // is_favorite and the heart icon are taken from that reply rather than
                        // from the icon set in onClick.
                        val response = data.result!!.body().toString()
                        try {
                            val obj = JSONObject(response)
                            if (obj.optBoolean("success")) {

                                context?.let {
                                    message(it,obj.optString("msg")
                                    )
                                }

                                val params = JsonObject()
                                params.addProperty("job_id", id)

                                bottom_dash_viewModel.seekerJob_details(
                                    auth_token.toString(),
                                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                    "Android",
                                    params
                                )
                            }else {
                                context?.let {
                                    showGetInDialog("ERROR !!",
                                        obj.optString("msg") , it)
                                }
                            }
                        }
                        catch (e:JSONException){
                            e.printStackTrace()}
                    }

                    "seekerJob_Apply"->{

                        // Apply reply. On success the screen is popped. getJSONObject throws
                        // JSONException when job_apply is absent; the catch then only logs it and
                        // the pop does not happen.
                        val response = data.result!!.body().toString()
                        try {
                            val obj = JSONObject(response)
                            if (obj.optBoolean("success")) {

                                context?.let {
                                    message(it,obj.optString("msg")
                                    )
                                }
                                obj.getJSONObject("job_apply")

                                Navigation.findNavController(llcancellJob).popBackStack()


                            }else {
                                context?.let {
                                    showGetInDialog("ERROR !!",
                                        obj.optString("msg") , it)
                                }
                            }
                        }
                        catch (e:JSONException){
                            e.printStackTrace()}
                    }

                    "add_price" -> {

                        // Price update reply. It only shows the message; tvCurrentPrice is not
                        // refreshed here.
                        val response = data.result!!.body().toString()
                        println(">>>>>>>>>>>seekerJob_Apply> $response")
                        try {
                            val obj = JSONObject(response)
                            if (obj.optBoolean("success")) {

                                context?.let {
                                    message(it,obj.optString("msg"))
                                }

                            }else {
                                context?.let {
                                    showGetInDialog("ERROR !!",
                                        obj.optString("msg") , it)
                                }
                            }
                        }
                        catch (e:JSONException){
                            e.printStackTrace()}

                    }

                    "seekerJob_details" -> {

                        // Main fill path. Text fields, cancel state, map coordinates, facility
                        // icons, the heart icon and the store image all come from job_details. An
                        // empty job_details object leaves the screen unchanged.
                        val response = data.result!!.body().toString()
                        try {
                            val obj = JSONObject(response)
                            println(">>>>>view  >>> "+obj.toString())

                            // optBoolean reads a missing success key as false, which leads to the
                            // error dialog.
                            if (obj.optBoolean("success")) {

                                dismissProgressbar(jobDetail_pb)
                                // getJSONObject throws when job_details is missing. The catch
                                // below then hides the spinner.
                                var job_details: JSONObject = obj.getJSONObject("job_details")


                                if (job_details.length() > 0) {
                                    println(">>>>> %%% >>> "+job_details.optString("image"))

                                    job_apply_id = job_details.optString("job_apply_id")
                                    // optString gives empty text when the key is absent; both the
                                    // check below and the price button treat that as no price.
                                    // Example: new_negotiate 45 shows Current store price is £45.
                                    new_negotiate = job_details.optString("new_negotiate")
                                    if (new_negotiate.isEmpty()){
                                        rootView.findViewById<TextView>(R.id.tvCurrentPrice).setText("Store price not available")
                                    }else{
                                        rootView.findViewById<TextView>(R.id.tvCurrentPrice).setText("Current store price is £"+new_negotiate)
                                    }
                                    titleTv.text = job_details.optString("job_role")
                                    titleTv.text = job_details.optString("job_role")
                                    titleNameTv.text = job_details.optString("store_name")
                                    jobDetail_AddressTv.text = job_details.optString("address")
                                    // Example: a payment of 120 shows as £ 120/day.
                                    apply_jobRateTv.text = "£ "+job_details.optString("payment")+"/day"
                                    openTimeTv.text = job_details.optString("open_time")
                                    closeTimeTv.text = job_details.optString("close_time")

                                    // System name and testing time are written only when
                                    // Utility.isValidString accepts them; otherwise the layout's
                                    // existing text stays.
                                    if(Utility.isValidString(job_details.optString("system_name"))){
                                        rootView.findViewById<TextView>(R.id.store_system).setText(job_details.optString("system_name"))
                                    }
                                    if (Utility.isValidString(job_details.optString("testing_time"))) {
                                        apply_testingTimeTv.setText(job_details.optString("testing_time"))
                                    }
                                    apply_distanceTv.text = job_details.optString("distance")

                                    aboutStorTv.text = job_details.optString("about")
                                    // created_at is the text that canCancelJob later parses, so
                                    // its format decides whether the cancel sheet can open.
                                    apply_dateTv.text = job_details.optString("created_at")

                                    if (job_details.optBoolean("job_cancel")){
                                        llcancellJob.setEnabled(false);
                                        canceledTv.text = "CANCELED"
                                    }
                                    else{
                                        llcancellJob.setEnabled(true);
                                        canceledTv.text = "CANCEL"
                                    }

                                    // optDouble gives NaN for a missing or non-numeric value, and
                                    // call_map then receives that NaN.
                                    latitude = job_details.optDouble("latitude")
                                    longitude = job_details.optDouble("longitude")

                                    // Once onMapReady has run (mMap is only assigned in call_map),
                                    // redrawing clears the old marker and targets the store's new
                                    // coordinates; before that, onMapReady draws it.
                                    if (::mMap.isInitialized) call_map(mMap)


                                    parking = job_details.optBoolean("parking")
                                    per_test = job_details.optBoolean("per_test")
                                    field_test = job_details.optBoolean("field_test")
                                    phoropter = job_details.optBoolean("phoropter")
                                    trail_frame = job_details.optBoolean("trail_frame")
                                    contact_lense = job_details.optBoolean("contact_lense")
                                    is_favorite = job_details.optBoolean("is_favorite")
                                    job_apply = job_details.optBoolean("job_apply")

                                    // Each facility row follows the same pattern. True picks the
                                    // selected drawable and colorButton_border text; false picks
                                    // the plain drawable and colorBlack. context!! throws if the
                                    // fragment was detached before the reply.
                                    if (parking){
                                        apply_parkingImg.setImageResource(R.drawable.parking_selected)
                                        apply_parkingImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_parkingImg.setImageResource(R.drawable.parking)
                                        apply_parkingImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }

                                    if (per_test){
                                        apply_preTestImg.setImageResource(R.drawable.pretest_selected)
                                        apply_preTestImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_preTestImg.setImageResource(R.drawable.pretest)
                                        apply_preTestImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))

                                    }

                                    if (field_test){
                                        apply_testfieldImg.setImageResource(R.drawable.ic_testfield_selected)
                                        apply_testfieldImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{

                                        apply_testfieldImg.setImageResource(R.drawable.ic_fieldtest)
                                        apply_testfieldImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))

                                    }

                                    if (phoropter){
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter_selected)
                                        apply_phoropterImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter)
                                        apply_phoropterImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))

                                    }

                                    if (trail_frame){
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe_selected)
                                        apply_trailframeImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe)
                                        apply_trailframeImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }

                                    if (contact_lense){
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens_selected)
                                        apply_contactlenseImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens)
                                        apply_contactlenseImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }

                                    // Sets the heart icon from the server's flag, replacing
                                    // whatever icon onClick chose.
                                    if (is_favorite){
                                        ticketInfoImg.setBackgroundResource(R.drawable.like_white_fill)
                                    }else{
                                        ticketInfoImg.setBackgroundResource(R.drawable.like_white)
                                    }

                                    // With no image path the default user icon is shown. Otherwise
                                    // the path is appended to ApiClient.baseUrl and cropped to a
                                    // circle. A signature built from the current time, together
                                    // with no disk or memory cache, makes the image download again
                                    // on each details reply.
                                    if(job_details.optString("image").isNullOrEmpty()){
                                        applyImg.setImageResource(R.drawable.ic_user_n)
                                    }else{
                                        Glide.with(context!!)
                                            .load(app.com.locumotive.network.ApiClient.baseUrl + job_details.optString("image"))
                                            .apply(RequestOptions.circleCropTransform().signature(ObjectKey(System.currentTimeMillis()))
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .placeholder(R.drawable.ic_user_n)
                                                .skipMemoryCache(true)
                                            )
                                            .into(applyImg)
                                    }

                                }
                            }
                            else {
                                // Same BottomNavigationActivity cast as in the cancel branch.
                                showGetInDialog("ERROR !!",
                                    obj.optString("msg") , activity as BottomNavigationActivity)
                            }
                        }catch (e:JSONException){
                            e.printStackTrace()
                            dismissProgressbar(jobDetail_pb)
                        }
                        // Hides the spinner again whatever happened in the details branch,
                        // including the JSON failure path.
                        dismissProgressbar(jobDetail_pb)

                    }
                }
            }
        }
    }

    /**
     * Returns true only when the job date shown in apply_dateTv is at least 14 whole days after
     * today; past dates give a negative difference. The text
     * must start with three hyphen-separated integers (year, month, day). Any parse failure
     * returns false, including empty text before details load or a time part after the day.
     * Cancelling then shows the call dialog instead.
     */
    fun canCancelJob() : Boolean{
        try {
            val apply_date = apply_dateTv.text.toString().split("-")
            val year = Integer.parseInt(apply_date[0])
            val month = Integer.parseInt(apply_date[1])
            val day = Integer.parseInt(apply_date[2])

            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so adding 1 gives the calendar month; for example,
            // March comes back as 2 and becomes 3.
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
            val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

            var dateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Today's date is rebuilt without zero padding, so a month of 3 and a day of 5 are
            // written as -3-5. The yyyy-MM-dd pattern still reads single digits as the same
            // numbers.
            var currentDate = "$currentYear-$currentMonth-$currentDay"
            var startDate = "$year-$month-$day"
            val date1 = dateFormat.parse(currentDate)
            val date2 = dateFormat.parse(startDate)

            // Both parsed dates fall at midnight in the default time zone. Dividing by the
            // milliseconds in one day truncates toward zero. Example: a job 20 days ahead gives 20
            // and allows the sheet, while 13 days gives 13 and leads to the call dialog.
            val difference: Long = date2.time - date1.time
            val differenceDates = difference / (24 * 60 * 60 * 1000)
            date1.after(date2)
            if (differenceDates >= 14) {
                return true
            }
        } catch (exception: Exception) {
        }
        return false
    }

    /**
     * Must run before any view field is read. It assigns every lateinit view and both view models,
     * hides the activity's bottom navigation, and registers the click listeners. The casts require
     * BottomNavigationActivity as the host.
     */
    private fun init(){
        viewModel = ViewModelProviders.of(activity!!).get(SharedViewModel::class.java)
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // getInt yields 0 for a missing key. arguments!! on the next lines throws when the
        // fragment has no arguments at all.
        id = arguments?.getInt("itemId")
        store_id = arguments?.getInt("store_id")
        type = arguments!!.getInt("Type")
        typeStr = arguments!!.getString("typeStr").toString()
        llm = rootView.findViewById(R.id.llm)
        llm.setBackgroundColor(Color.TRANSPARENT)
        backImg = rootView.findViewById(R.id.backImg)
        ticketInfoImg = rootView.findViewById(R.id.ticketInfoImg)
        // Default heart icon until the details reply sets the real state.
        ticketInfoImg.setBackgroundResource(R.drawable.like_white)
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

        canceledTv = rootView.findViewById(R.id.canceledTv)

        llcancellJob = rootView.findViewById(R.id.llcancellJob)
        // The cancel control is hidden only when pending_job equals ViewPending_jobs. Any other
        // value, or a missing one, shows it, because equals on a null string returns false.
        if (arguments?.getString("pending_job").equals("ViewPending_jobs")){
            llcancellJob.visibility=View.GONE
        }else{
            llcancellJob.visibility=View.VISIBLE
        }

        titleNameTv = rootView.findViewById(R.id.titleNameTv)
        jobDetail_AddressTv = rootView.findViewById(R.id.jobDetail_AddressTv)
        aboutStorTv= rootView.findViewById(R.id.aboutStorTv)
        apply_jobRateTv= rootView.findViewById(R.id.apply_jobRateTv)
        apply_dateTv= rootView.findViewById(R.id.apply_dateTv)
        openTimeTv= rootView.findViewById(R.id.openTimeTv)
        closeTimeTv= rootView.findViewById(R.id.closeTimeTv)
        apply_testingTimeTv= rootView.findViewById(R.id.apply_testingTimeTv)
        apply_distanceTv= rootView.findViewById(R.id.apply_distanceTv)

        // Passes a limit of 3 and the ...see more label to ExpandableTextView for the about text.
        // That text is only filled in later by setData.
        ExpandableTextView.makeTextViewResizable(aboutStorTv, 3, "...see more", true)

        backImg.setOnClickListener(this)
        llcancellJob.setOnClickListener(this)

        // Google Map
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)

    }

    /**
     * The dialog cannot be dismissed by tapping outside it, only by its buttons. Call opens the
     * dialer with the number filled in; ACTION_DIAL needs no call permission because the user
     * still places the call.
     */
    fun showDialog(title: String, message: String , context: Context) {
        val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setMessage(message)

        builder.setPositiveButton("Call") { dialogInterface, i ->
            requireActivity().let {
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:" + "01632960000")
                startActivity(callIntent)
            }
        }
        builder.setNegativeButton("Cancel") { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        builder.show()
    }

    /**
     * Builds a one-field dialog. Its done button sends the typed price as
     * store.store_update_price, with job_apply_id, to addLocumPrice, and the reply reaches setData
     * under add_price. The dialog closes on done either way; an empty field first shows the
     * missing-information message and sends nothing.
     */
    private fun showPriceUpdateDialog() {
        var dialog =context?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true);
        dialog?.setContentView(R.layout.layout_price_update)
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)


        val _done = dialog?.findViewById(R.id._done) as LinearLayout
        val priceEditText = dialog!!.findViewById(R.id._emailEditext) as EditText
        _done.setOnClickListener{
            if (TextUtils.isEmpty(priceEditText.editableText.toString())) {
                showGetInDialog("Missing Information","Please Enter Price." ,requireActivity())
            }
            else {
                val params = JsonObject()

                val store = JsonObject()
                store.addProperty("job_apply_id", job_apply_id)
                // The price is sent as text exactly as typed; no numeric check is made here.
                store.addProperty("store_update_price", priceEditText.editableText.toString())

                params.add("store", store)

                bottom_dash_viewModel.addLocumPrice(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",params)

            }



            dialog!!.dismiss()
        }
        dialog.show()
    }

    /**
     * Builds a directions URL from the user's latest position to the store. Example: a current
     * position of 10.0,20.0 and a store at 11.0,21.0 give saddr=10.0,20.0&daddr=11.0,21.0. The
     * intent starts only if the package set on it can handle it. Returning false lets the map also
     * run its default marker handling.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        try {
            val gmmIntentUri =
                Uri.parse("http://maps.google.com/maps?saddr=" + currentLatitude + "," + currentLongitude + "&daddr=" + latitude + "," + longitude)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            if (mapIntent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(mapIntent)
            }

        }catch (e:Exception){
            Toast.makeText(requireActivity(),"Exception is"+ e.toString(),Toast.LENGTH_SHORT).show()
        }
        return false
    }


    /**
     * Asks for fine and coarse location together. RxPermissions emits one combined result, true
     * only when every requested permission is granted, and only then are updates started. A
     * refusal shows the settings dialog and leaves the current coordinates at 0.0.
     */
    @SuppressLint("CheckResult")
    private fun getLocation() {
        val rxPermissions = RxPermissions(activity as BottomNavigationActivity)
        permissionDisposable = rxPermissions
            .request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe { granted ->
                if (granted) {
                    setUpLocationListener()
                } else {
                    showPermissionDialog("Permissions !!",
                        "Go to settings and enable permissions")
                }
            }
    }

    /**
     * Checks permission again because requestLocationUpdates requires it; the method continues if
     * either fine or coarse location is granted. Updates use high accuracy and are delivered on
     * the main looper, the same thread onMarkerClick reads the coordinates on. Within one batch
     * the last location in the list is kept.
     */
    private fun setUpLocationListener(){

        if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity!!)

        locationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult != null) {
                    for (location in locationResult!!.locations){
                        currentLatitude = location.latitude
                        currentLongitude = location.longitude
                    }
                }
            }
        }

        fusedLocationProviderClient!!.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    /**
     * Stops both background sources tied to the view, the permission subscription and the location
     * updates, before the view goes away.
     */
    override fun onDestroyView() {
        permissionDisposable?.dispose()
        permissionDisposable = null
        // locationCallback is set only after permission is granted. Reading it before then would
        // throw, so the removal is guarded by isInitialized.
        if (::locationCallback.isInitialized) {
            fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
        }
        super.onDestroyView()
    }


}
