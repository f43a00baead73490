/*
 * Shows the full details of one pending job and keeps a map marker at its location. onCreateView
 * calls init to bind views and read the token and job id, asks the activity-scoped
 * StoreBottomNavigationViewModel for pendingJob_details, and observes its shared dashLiveData.
 * setData handles each emission, but only while the view is RESUMED. It branches on the response
 * status and then on successTag to fill text, amenity icons, the favourite heart and the image.
 * latitude and longitude are the shared state between setData and call_map: whichever of "map
 * ready" and "data loaded" happens last draws the marker at the job position. A favourite toggle
 * sends StoreJob_Fav, and when that succeeds a fresh pendingJob_details request reloads the screen
 * from the server.
 */
package app.com.locumotive.fragmentsStore.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.myJob.CancelBottomSheetFragment
import app.com.locumotive.utility.ExpandableTextView
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener and map-ready callback; init registers it on the back image, the
 * heart, the cancel row and the map fragment.
 */
class ViewPendingJobFragment : BaseFragment(), View.OnClickListener, OnMapReadyCallback {
    /**
     * SupportMapFragment calls this after getMapAsync in init. Handing the map to call_map stores
     * it in mMap, so later data loads can redraw the marker.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        call_map(googleMap)


    }
    /**
     * Assigned only in call_map; setData checks isInitialized before redrawing, so a response that
     * arrives before the map is ready does not touch it.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Both coordinates start at 0.0. If the map becomes ready before any data, the first marker
     * sits at 0,0 until setData stores the job position and calls call_map again.
     */
    private var latitude : Double = 0.0
    private var longitude : Double = 0.0
    /**
     * Redraws the whole map from the stored coordinates, so it can be called any number of times.
     * The !! throws if a null map is passed.
     */
    fun call_map(googleMap: GoogleMap?)
    {
        this.mMap = googleMap!!
        mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        // Clearing first matters because setData calls this again on every reload, for example
        // after a favourite change. Without it, markers would pile up.
        mMap.clear()

        val jobLocation = LatLng(latitude, longitude)
        val cameraPosition = CameraPosition.Builder()
            .target(jobLocation)      // Sets the center of the map to the job location
            .zoom(15f)                   // Sets the zoom
            .bearing(0f)                // Sets the orientation of the camera to north
            .tilt(45f)                   // Sets the tilt of the camera to 45 degrees
            .build()
        mMap.addMarker(MarkerOptions()
            .position(jobLocation)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer)))
            .showInfoWindow()
        // The jump centres the map at once. The 500 ms animation then moves to zoom 15 with a 45
        // degree tilt. The null callback means nothing is told when the animation ends or is
        // cancelled.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(jobLocation))
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null)

        // Hides the map toolbar and the compass, so the marker view has no extra controls.
        mMap.uiSettings.isMapToolbarEnabled = false;
        mMap.uiSettings.isCompassEnabled = false

    }
    private lateinit var rootView: View
    /**
     * Comes from the activity, so other fragments of the same activity share this instance and its
     * dashLiveData. That is why setData also sees responses tagged for other requests.
     */
    private lateinit var bottom_dash_viewModel: StoreBottomNavigationViewModel
    /**
     * Nullable and read through safe calls. A null here leaves the token and device-token parts of
     * each request as the text null after string concatenation.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token : String? = null
    private lateinit var titleTv : TextView
    /**
     * Read from the "user_id" argument, but sent as the job_id of every detail request and given
     * to the cancel sheet. It is null only when the fragment has no arguments at all.
     */
    private var id : Int? = null
    private var store_id : Int? = null
    private lateinit var jobDetail_pb: ProgressBar
    private lateinit var llm: LinearLayout
    private lateinit var backImg : ImageView
    private lateinit var ticketInfoImg : ImageView
    private lateinit var applyImg : ImageView
    private lateinit var titleNameTv : TextView
    private lateinit var jobDetail_AddressTv : TextView
    private lateinit var aboutStorTv : TextView
    private lateinit var apply_jobRateTv : TextView
    private lateinit var apply_dateTv : TextView
    private lateinit var llcancellJob : LinearLayout
    private lateinit var openTimeTv : TextView
    private lateinit var closeTimeTv : TextView
    private lateinit var apply_testingTimeTv : TextView
    private lateinit var apply_distanceTv : TextView
    private lateinit var apply_parkingImg : ImageView
    private lateinit var apply_preTestImg : ImageView
    private lateinit var apply_testfieldImg : ImageView
    private lateinit var apply_phoropterImg : ImageView
    /**
     * These amenity flags are overwritten from job_details on each successful load. Each one picks
     * between a selected and a plain icon and text colour.
     */
    private var parking : Boolean = false
    private lateinit var apply_parkingImgTv : TextView
    private lateinit var apply_preTestImgTv : TextView
    private lateinit var apply_testfieldImgTv : TextView
    private lateinit var apply_phoropterImgTv : TextView
    private lateinit var apply_trailframeImg : ImageView
    private lateinit var apply_contactlenseImg : ImageView
    private lateinit var apply_trailframeImgTv : TextView
    private lateinit var apply_contactlenseImgTv : TextView
    private lateinit var canceledTv : TextView

    private var per_test : Boolean = false
    private var field_test : Boolean = false
    private var phoropter : Boolean = false
    private var trail_frame : Boolean = false
    private var contact_lense : Boolean = false
    /**
     * Holds the server's latest favourite state. onClick uses it to choose the heart drawable and
     * the key that carries the id in the request.
     */
    private var is_favorite : Boolean = false
    /**
     * Copied from job_details alongside the other flags.
     */
    private var job_apply : Boolean = false




    /**
     * Compares the clicked view against the stored references. The checks are separate ifs, but
     * the views are distinct, so at most one branch runs per click.
     */
    override fun onClick(view: View?) {

        if (view == llcancellJob)
        {

            // The sheet receives the job id taken from the arguments. What it does with the id is
            // up to CancelBottomSheetFragment.
            val cancelBottomSheetFragment = CancelBottomSheetFragment(id)
            cancelBottomSheetFragment.show(fragmentManager!!, cancelBottomSheetFragment.tag)


        }
        if (view == backImg)
        {
            // The nav controller is looked up from the back image's view tree, and the fragment's
            // own destination is popped.
            Navigation.findNavController(backImg).popBackStack()
        }
        if (view == ticketInfoImg)
        {
            // The heart icon changes before the server answers. The reload that follows a
            // successful StoreJob_Fav sets it again from the server's is_favorite. This branch
            // sends the id under the key locum_id.
            if (is_favorite)
            {
                ticketInfoImg.setBackgroundResource(R.drawable.like_white_fill)
                var requestJson = JsonObject()
                requestJson.addProperty("locum_id", id);
                bottom_dash_viewModel.StoreJob_Fav(
                    auth_token + "",
                    locuMotiveSharedPrefrences?.firebaseDeviceToken + "",
                    "Android",
                    requestJson
                )

            }
            else
            {
                // When the job is not yet a favourite, the same request goes out with the id under
                // job_id.
                ticketInfoImg.setBackgroundResource(R.drawable.like_white)
                val requestJson = JsonObject()
                requestJson.addProperty("job_id", id)
                bottom_dash_viewModel.StoreJob_Fav(
                    auth_token + "",
                    locuMotiveSharedPrefrences?.firebaseDeviceToken + "",
                    "Android",
                    requestJson
                )
            }

        }
    }

    /**
     * The order matters. The layout must be inflated before init looks up views, and init must run
     * before the request because it sets bottom_dash_viewModel, auth_token and id.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_view_booked_job, container, false)
                init()
        val requestJson = JsonObject()
        requestJson.addProperty("job_id", id)
        // The LiveData outlives this view because it belongs to the activity. Removing this
        // fragment's earlier observers stops a recreated view from adding a second observer that
        // would call setData twice for each value.
        bottom_dash_viewModel.dashLiveData.removeObservers(this)
        // The request goes out before the observer is attached. LiveData hands a new observer the
        // latest value it already holds, which may belong to an earlier request; setData's status
        // and tag checks decide what happens to it.
        bottom_dash_viewModel.pendingJob_details(
            auth_token + "",
            locuMotiveSharedPrefrences?.firebaseDeviceToken + "",
            "Android",
            requestJson
        )
        // The owner is the fragment, but the switch reads the view lifecycle state. Values that
        // arrive while the view is not RESUMED are dropped and are not handed over again later.
        bottom_dash_viewModel.dashLiveData.observe(this, Observer<AsyncResponse> {
            when (viewLifecycleOwner.lifecycle.currentState) {
                Lifecycle.State.DESTROYED -> {

                }
                Lifecycle.State.INITIALIZED -> {

                }
                Lifecycle.State.CREATED -> {

                }
                Lifecycle.State.STARTED -> {

                }
                Lifecycle.State.RESUMED -> {
                    setData(it)
                }
                else -> {

                }
            }
        })

        return rootView
    }
    /**
     * Central handler for every response on the shared LiveData. The !! throws on a null emission.
     * LOADING shows the progress bar, SUCCESS dispatches on successTag, ERROR shows a dialog, and
     * any other status does nothing.
     */
    private fun setData(asyncResponse: AsyncResponse?)
    {
        when (asyncResponse!!.responseStatus) {


            ResponseStatus.LOADING -> {
                jobDetail_pb?.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                jobDetail_pb?.visibility = View.GONE
                // The tag is turned into a string first, so a null tag becomes "null", matches no
                // branch, and is ignored. Tags from other screens are ignored the same way.
                when ("${asyncResponse.successTag}") {
                    "pendingJob_details"->{
                        // The body is turned into a string and parsed again as JSON. A body that
                        // is not valid JSON throws JSONException and ends in the catch below.
                        var getListData = asyncResponse.result!!
                        var dataResponse = "${getListData.body()}"
                        try {
                            var jsonObject = JSONObject(dataResponse)
                            System.out.println(">>>>>view  >>> "+jsonObject.toString());
                            // optBoolean is false when "success" is missing, so a reply without
                            // the flag goes to the error dialog.
                            if (jsonObject.optBoolean("success")) {

                                dismissProgressbar(jobDetail_pb)
                                // getJSONObject throws if job_details is missing or is not an
                                // object. The catch then only dismisses the progress bar, and the
                                // screen keeps its current values.
                                var job_details = jsonObject.getJSONObject("job_details")
                                // An empty job_details object skips every UI update, including the
                                // map and the favourite heart.
                                if (job_details.length() > 0)
                                {
                                    System.out.println(">>>>> %%% >>> "+job_details.optString("image"));
                                    titleTv.setText(job_details.optString("job_role"))
                                    titleNameTv.setText(job_details.optString("store_name"))
                                    // optString gives "" for missing keys, so the separators stay.
                                    // For example, address "1 High St", no city and country "UK"
                                    // shows "1 High St, , UK".
                                    jobDetail_AddressTv.setText(job_details.optString("address") + ", " + job_details.optString("city") + ", " + job_details.optString("country"))
                                    // A payment of "120" shows as "£ 120/day". A missing payment
                                    // shows "£ /day".
                                    apply_jobRateTv.setText("£ " + job_details.optString("payment") + "/day")
                                    openTimeTv.setText(job_details.optString("open_time"))
                                    closeTimeTv.setText(job_details.optString("close_time"))

                                    // System name and testing time are replaced only when
                                    // Utility.isValidString accepts the value. Otherwise the text
                                    // already in those views stays.
                                    if (Utility.isValidString(job_details.optString("system_name"))) {
                                        rootView.findViewById<TextView>(R.id.store_system).setText(job_details.optString("system_name"))
                                    }

                                    if (Utility.isValidString(job_details.optString("testing_time"))) {
                                        apply_testingTimeTv.setText(job_details.optString("testing_time"))
                                    }


                                    apply_distanceTv.setText(job_details.optString("distance"))
                                    aboutStorTv.setText(job_details.optString("about"))
                                    apply_dateTv.setText(job_details.optString("created_at"))

                                    // A cancelled job disables the cancel row and labels it
                                    // CANCELED. Otherwise the row is enabled with the label
                                    // CANCEL.
                                    if (job_details.optBoolean("job_cancel"))
                                    {
                                        llcancellJob.isEnabled = false
                                        canceledTv.setText("CANCELED")
                                    }
                                    else
                                    {
                                        llcancellJob.isEnabled = true

                                        canceledTv.setText("CANCEL")
                                    }

                                    // optDouble returns NaN when a key is missing or not numeric.
                                    // The stored values are used as they are by call_map.
                                    latitude = job_details.optDouble("latitude")
                                    longitude = job_details.optDouble("longitude")
                                    // The map may not be ready yet; onMapReady then uses the stored position
                                    if (::mMap.isInitialized) {
                                        call_map(mMap)
                                    }
                                    // A missing key reads as false for every flag, so that amenity
                                    // is shown in its plain, unselected style.
                                    parking = job_details.optBoolean("parking")
                                    per_test = job_details.optBoolean("per_test")
                                    field_test = job_details.optBoolean("field_test")
                                    phoropter = job_details.optBoolean("phoropter")
                                    trail_frame = job_details.optBoolean("trail_frame")
                                    contact_lense = job_details.optBoolean("contact_lense")
                                    is_favorite = job_details.optBoolean("is_favorite")
                                    job_apply = job_details.optBoolean("job_apply")

                                    // Every amenity follows the same pattern: true gives the
                                    // selected drawable and colorButton_border text, false gives
                                    // the plain drawable and black text. context!! throws if the
                                    // fragment is detached.
                                    if (parking)
                                    {
                                        apply_parkingImg.setImageResource(R.drawable.parking_selected)
                                        apply_parkingImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                                    }
                                    else
                                    {
                                        apply_parkingImg.setImageResource(R.drawable.parking)
                                        apply_parkingImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))
                                    }

                                    if (per_test)
                                    {
                                        apply_preTestImg.setImageResource(R.drawable.pretest_selected)
                                        apply_preTestImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))

                                    }
                                    else
                                    {
                                        apply_preTestImg.setImageResource(R.drawable.pretest)
                                        apply_preTestImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))

                                    }
                                    if (field_test)
                                    {
                                        apply_testfieldImg.setImageResource(R.drawable.ic_testfield_selected)
                                        apply_testfieldImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))

                                    }
                                    else
                                    {
                                        apply_testfieldImg.setImageResource(R.drawable.ic_fieldtest)
                                        apply_testfieldImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))

                                    }
                                    if (phoropter)
                                    {
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter_selected)
                                        apply_phoropterImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))

                                    }
                                    else
                                    {
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter)
                                        apply_phoropterImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))

                                    }
                                    if (trail_frame)
                                    {
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe_selected)
                                        apply_trailframeImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))
                                    }
                                    else
                                    {
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe)
                                        apply_trailframeImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))

                                    }
                                    if (contact_lense)
                                    {
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens_selected)
                                        apply_contactlenseImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorButton_border))

                                    }
                                    else
                                    {
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens)
                                        apply_contactlenseImgTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorBlack))

                                    }


                                    // Sets the heart from the server value. This replaces whatever
                                    // icon onClick set before the request completed.
                                    if (is_favorite)
                                    {
                                        ticketInfoImg.setBackgroundResource(R.drawable.like_white_fill)
                                    }
                                    else
                                    {
                                        ticketInfoImg.setBackgroundResource(R.drawable.like_white)
                                    }

                                    // optString returns "" rather than null for a missing key, so
                                    // this check in effect tests for an empty image path.
                                    if (job_details.optString("image").isNullOrEmpty())
                                    {
                                        applyImg.setImageResource(R.drawable.ic_user_n)


                                    }
                                    else
                                    {
                                        // The image URL is ApiClient.baseUrl plus the relative
                                        // path from the response. A time-based signature, no disk
                                        // cache and skipping the memory cache make every load
                                        // fetch the image again. The image is shown
                                        // circle-cropped, with ic_user_n as the placeholder.
                                        Glide.with(context!!)
                                            .load(app.com.locumotive.network.ApiClient.baseUrl + job_details.optString("image"))
                                            .apply(
                                                RequestOptions.circleCropTransform()
                                                    .signature(ObjectKey(System.currentTimeMillis()))
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .placeholder(R.drawable.ic_user_n)
                                                    .skipMemoryCache(true)
                                            ).into(applyImg)
                                    }


                                }

                            } else {

                                // A reply with success false shows the server's msg in a dialog.
                                // The cast throws if the host activity is not a
                                // StoreBottomNavigationActivity.
                                showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"),
                                    activity as StoreBottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(jobDetail_pb)
                        }
                        // Runs after the try whatever the outcome, so the progress bar is hidden
                        // on success, on a server failure and on a parse error.
                        dismissProgressbar(jobDetail_pb)
                    }
                    "StoreJob_Fav"->{
                        var getListData = asyncResponse.result!!
                        var dataResponse = "${getListData.body()}"
                        try {
                            var jsonObject = JSONObject(dataResponse)
                            if (jsonObject.optBoolean("success")) {

                                if (context != null) {
                                    message(
                                        context!!,
                                        jsonObject.optString("msg")
                                    )
                                }
                                val requestJson = JsonObject()
                                requestJson.addProperty("job_id", id)
                                bottom_dash_viewModel?.pendingJob_details(
                                    auth_token + "",
                                    locuMotiveSharedPrefrences?.firebaseDeviceToken + "",
                                    "Android",
                                    requestJson
                                )





                            } else {
                                if (context != null) {
                                    showGetInDialog(
                                        "ERROR !!",
                                        jsonObject.optString("msg"),
                                        context!!
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "seekerJob_Apply"->{
                        var getListData = asyncResponse.result!!
                        var dataResponse = "${getListData.body()}"
                        try {
                            var jsonObject = JSONObject(dataResponse)
                            if (jsonObject.optBoolean("success")) {

                                if (context != null) {
                                    message(
                                        context!!,
                                        jsonObject.optString("msg")
                                    )
                                }
                                // getJSONObject throws when "job_apply" is absent. The catch then
                                // takes over, so the pop below runs only when the response
                                // contains that object.
                                jsonObject.getJSONObject("job_apply")




                                // The nav controller is found from the cancel row's view tree, and
                                // this screen is left after a successful apply.
                                Navigation.findNavController(llcancellJob).popBackStack()



                            } else {
                                if (context != null) {
                                    showGetInDialog(
                                        "ERROR !!",
                                        jsonObject.optString("msg"),
                                        context!!
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    "Locum_job_cancel"->{
                        jobDetail_pb?.visibility = View.GONE
                        var getListData = asyncResponse.result!!
                        var dataResponse = "${getListData.body()}"
                        try {
                            var jsonObject = JSONObject(dataResponse)
                            if (jsonObject.optBoolean("success")) {
                                // Toast.makeText is given the possibly null context directly here,
                                // unlike the branches above, which check context first.
                                Toast.makeText(
                                    context,
                                    jsonObject.optString("msg"),
                                    Toast.LENGTH_SHORT
                                ).show()
                                llcancellJob.isEnabled = false
                                canceledTv.setText("CANCELED")

                            } else {
                                jobDetail_pb?.visibility = View.GONE
                                showGetInDialog(
                                    "Alert !!",
                                    jsonObject.optString("msg"),
                                    activity as StoreBottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            }


            // Error messages of the form "code$text" are split on the literal "$". For example,
            // "401$Unauthorized" shows a dialog titled "Error Code: 401" with the body
            // "Unauthorized".
            ResponseStatus.ERROR->{
                dismissProgressbar(jobDetail_pb!!)
                var str="${asyncResponse?.error}"
                if (str.contains("$"))
                {
                    // The "$" check is made on the error's string form, but the code and text are
                    // taken from its message. The !! calls throw if either the error or its
                    // message is null.
                    val errorReceivedFromServer: Throwable = asyncResponse.error!!
                    var str= errorReceivedFromServer.message!!
                    var strList= str.split("$")
                    val errorCode= strList[0]
                    val errorText= strList[1]
                    if (context != null) {
                        showGetInDialog("Error Code: $errorCode", errorText,context!!)

                    }
                }
                else
                {
                    // Errors without "$" show their message as it is under a generic title, but
                    // only while a context is available.
                    if (context != null) {
                        showGetInDialog("ERROR !!", "${asyncResponse?.error!!.message}",context!!)

                    }
                }

            }
            else->{

            }
        }

    }
    /**
     * Hides the host activity's bottom navigation while this screen is shown. It then sets the
     * preferences, view model, token and ids that onCreateView needs right after this call.
     */
    private fun init() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE

        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            activity as StoreBottomNavigationActivity
        )

        // Scoping the view model to the activity gives the same instance and LiveData that the
        // other fragments of that activity use.
        bottom_dash_viewModel = ViewModelProviders.of(
            activity as StoreBottomNavigationActivity,
        ).get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // store_id is read the same way. getInt returns 0 for a missing key when arguments exist.
        id = arguments?.getInt("user_id")
        store_id = arguments?.getInt("store_id")

        llm = rootView.findViewById(R.id.llm)
        // A colour value of 0 is fully transparent ARGB, so llm shows no background colour of its
        // own.
        llm.setBackgroundColor(0)


        backImg = rootView.findViewById(R.id.backImg)
        ticketInfoImg = rootView.findViewById(R.id.ticketInfoImg)
        // Shows the not-favourite heart until the first successful load sets it from the server.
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
        // The cancel row starts hidden. setData changes only its enabled state and label.
        llcancellJob.visibility = View.GONE

        titleNameTv = rootView.findViewById(R.id.titleNameTv)
        jobDetail_AddressTv = rootView.findViewById(R.id.jobDetail_AddressTv)

        aboutStorTv = rootView.findViewById(R.id.aboutStorTv)
        apply_jobRateTv = rootView.findViewById(R.id.apply_jobRateTv)
        apply_dateTv = rootView.findViewById(R.id.apply_dateTv)
        openTimeTv = rootView.findViewById(R.id.openTimeTv)
        closeTimeTv = rootView.findViewById(R.id.closeTimeTv)
        apply_testingTimeTv = rootView.findViewById(R.id.apply_testingTimeTv)
        apply_distanceTv = rootView.findViewById(R.id.apply_distanceTv)

        ExpandableTextView.makeTextViewResizable(aboutStorTv, 3, "...see more", true)


        backImg.setOnClickListener(this)
        llcancellJob.setOnClickListener(this)
        // The map is a child fragment declared in the layout; the cast throws if R.id.map is not a
        // SupportMapFragment. getMapAsync later calls onMapReady on this fragment.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

    }

}
