/*
 * Shows a store's own profile and signs the user out when the account is no longer active.
 * onCreateView wires up the views, builds a Google sign-in client, then asks the shared
 * StoreBottomNavigationViewModel whether the account is active. Every answer arrives through
 * dashLiveData and is handled in setData by its successTag. "isActive" leads to "StoreProfile"
 * when the account is active, or to a dialog and then "Logout_User" when it is not. The profile
 * response fills the text fields, the map pin, the round profile image and the professionals list.
 * ItemClicked and the map callbacks reuse the shared professionList, latitude and longitude.
 */
package app.com.locumotive.fragmentsStore.profile

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.ProfessionProfileAdapter
import app.com.locumotive.fragmentsStore.model.store_profesionalsModel
import app.com.locumotive.utility.ExpandableTextView
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

/**
 * Plays three callback roles: the map callback for getMapAsync, the CallBack that the
 * professionals adapter reports taps to, and the click listener for dateImg.
 */
class Store_ProfileFragment : BaseFragment(), OnMapReadyCallback, CallBack, View.OnClickListener {
    /**
     * Assigned in onMapReady and replaced in setMap. setData checks ::mMap.isInitialized before
     * redrawing, because the profile can arrive before the map is ready.
     */
    private lateinit var mMap: GoogleMap
    private lateinit var dateImg: ImageView
    private lateinit var rl_pref_testingtime: RelativeLayout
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
    private lateinit var storeProfile_professionRc: RecyclerView
    private lateinit var professionProfileAdapter: ProfessionProfileAdapter
    /**
     * Filled from the "store_profesionals" array and handed to ProfessionProfileAdapter.
     * ItemClicked looks up the adapter's positions in this list, so the two must hold the same
     * items in the same order.
     */
    private val professionList = ArrayList<store_profesionalsModel>()
    /**
     * Stays 0.0 until a profile arrives, so a map that becomes ready first puts its pin at 0,0.
     * optDouble gives NaN when the "latitude" key is missing or not a number.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    /**
     * Set in initView and supplies the auth token, the firebase device token and the stored
     * profile image path. clearSharedPrefrences empties it on logout.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Read once in initView. Each request passes it through toString(), so a null token is sent as
     * the text "null".
     */
    private var auth_token: String? = null
    private lateinit var rootView: View

    private lateinit var profile_titleTv: TextView
    private lateinit var profileImg: ImageView
    /**
     * Created in setUpGoogleLogin and used only for the Google sign-out in the "Logout_User"
     * branch.
     */
    private var googleApiClient: GoogleSignInClient? = null
    /**
     * Obtained with the activity as scope, so the activity and this fragment share the instance
     * and its dashLiveData.
     */
    private lateinit var bottom_dash_viewModel: StoreBottomNavigationViewModel
    private lateinit var storeProfile_pb: ProgressBar
    private lateinit var apply_contactlenseImg: ImageView
    private lateinit var apply_contactlenseImgTv: TextView
    private lateinit var aboutStorTv: TextView

 /**
  * dateImg is the only view initView registers with this listener, so any other view is ignored
  * here.
  */
 override fun onClick(v: View?) {
     if (v == dateImg){
         findNavController().navigate(R.id.action_store_ProfileFragment_to_storeEditProfileFragment)
       }
    }

    /**
     * Called by the adapter with the tapped position, which must be a valid index into
     * professionList. It repeats the per-item display steps from setData's "StoreProfile" branch
     * for that item. For example, week_day_rate "250" shows as the currency prefix followed by
     * "250".
     */
    override fun ItemClicked(pos: Int) {
        val model = professionList.get(pos)
        rootView.findViewById<TextView>(R.id.store_weekdayR).text = "\u00A3 "+ model.week_day_rate
        rootView.findViewById<TextView>(R.id.store_weekendR).text = "\u00A3 "+ model.weekend_rate

        // Utility.isValidString sets the first visibility of the testing-time row, and the try
        // block below can then change it.
        if (Utility.isValidString(model.testing_time)){
            rl_pref_testingtime.visibility =  View.VISIBLE
            rootView.findViewById<TextView>(R.id.store_testingT).text = model.testing_time
        }else{
            rl_pref_testingtime.visibility =  View.GONE
        }

       // This second check overrides the visibility set just above. It hides the row when the text
       // is empty, the literal "null" (what optString gives for a JSON null) or a single space. If
       // testing_time is null, the !! throws and the empty catch keeps the earlier visibility.
       try {
           if (!model.testing_time?.isEmpty()!! && !model.testing_time?.equals("null")!! && !model.testing_time?.equals(" ")!!){
               rl_pref_testingtime.visibility =  View.VISIBLE
           }else{
               rl_pref_testingtime.visibility =  View.GONE
           }
        }catch (e: Exception){

        }


       // Each facility flag uses the same mapping: true shows the "_selected" drawable with
       // colorButton_border text, and false shows the plain drawable with black text. A null flag
       // makes !! throw. context!! requires the fragment to be attached.
       if (model.parking!!){
           apply_parkingImg.setImageResource(R.drawable.parking_selected)
           apply_parkingImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
       }
       else{
           apply_parkingImg.setImageResource(R.drawable.parking)
           apply_parkingImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
       }

       // apply_pretestImg,apply_pretestImgTv
        if (model.per_test!!){
            apply_preTestImg.setImageResource(R.drawable.pretest_selected)
            apply_preTestImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
        }else{
            apply_preTestImg.setImageResource(R.drawable.pretest)
            apply_preTestImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
        }

        // apply_testfieldImg,apply_testfieldImgTv
        if (model.field_test!!){
            apply_testfieldImg.setImageResource(R.drawable.ic_testfield_selected)
            apply_testfieldImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
        }else{
            apply_testfieldImg.setImageResource(R.drawable.ic_fieldtest)
            apply_testfieldImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
        }
        // apply_phoropterImg,apply_phoropterImgTv
        if (model.phoropter!!){
            apply_phoropterImg.setImageResource(R.drawable.ic_phoropter_selected)
            apply_phoropterImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
        }else{
            apply_phoropterImg.setImageResource(R.drawable.ic_phoropter)
            apply_phoropterImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
        }
        // apply_trailframeImg,apply_trailframeImgTv
        if (model.trail_frame!!){
            apply_trailframeImg.setImageResource(R.drawable.trailframe_selected)
            apply_trailframeImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
        }else{
            apply_trailframeImg.setImageResource(R.drawable.trailframe)
            apply_trailframeImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
        }

        // Contact lenses follow the same mapping. These six blocks match the ones for item 0 in
        // setData and have to be kept in step with them.
        if (model.contact_lenses!!){
            apply_contactlenseImg.setImageResource(R.drawable.contactlens_selected)
            apply_contactlenseImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
        }else{
            apply_contactlenseImg.setImageResource(R.drawable.contactlens)
            apply_contactlenseImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
        }



    }

    /**
     * Invoked by getMapAsync from initView. It uses whatever latitude and longitude hold at that
     * moment, so if the profile has not loaded yet the pin goes to 0,0 until setMap redraws it.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap!!
        mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        // Removes any earlier marker so only the store pin remains.
        mMap.clear()
        val storeLocation = LatLng(latitude, longitude)
        val cameraPosition = CameraPosition.builder()
                .target(storeLocation)
                .zoom(15f)
                .bearing(0f)
                .tilt(45f)
                .build()

        mMap.addMarker(MarkerOptions()
                .position(storeLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer)))
                .showInfoWindow()

        // moveCamera jumps to the pin at the current zoom. animateCamera then moves over 500 ms to
        // zoom 15 with a 45 degree tilt, and the null callback means nothing runs when it ends.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(storeLocation))
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null)
        // for remove buttons
        mMap.uiSettings.isMapToolbarEnabled = false
        // The toolbar and compass are turned off each time the map is drawn.
        mMap.uiSettings.isCompassEnabled = false
    }

    /**
     * Repeats the onMapReady steps once the profile has set latitude and longitude. Before
     * onMapReady has assigned mMap it is skipped (onMapReady places the pin then).
     * clear() drops the earlier marker, so only one pin remains.
     */
    fun setMap(googleMap: GoogleMap?){
        mMap = googleMap!!
        mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        mMap.clear()
        // Uses the coordinates that setData has just parsed. For latitude 51.5 and longitude -0.12
        // the pin and camera both centre there.
        val storeLocation = LatLng(latitude, longitude)
        val cameraPosition = CameraPosition.builder()
                .target(storeLocation)
                .zoom(15f)
                .bearing(0f)
                .tilt(45f)
                .build()

        mMap.addMarker(MarkerOptions()
                .position(storeLocation).icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer)))
                .showInfoWindow()

        mMap.moveCamera(CameraUpdateFactory.newLatLng(storeLocation))
        // Same camera sequence as onMapReady: a jump, then a 500 ms animation to the zoom 15, tilt
        // 45 position.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null)
        // for remove buttons
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isCompassEnabled = false
    }
 override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_store__profile, container, false)
        // Must run before the next two lines, because it assigns bottom_dash_viewModel,
        // locuMotiveSharedPrefrences and auth_token, which they use.
        initView()
        setUpGoogleLogin()
        // Starts the request chain. The answer comes back through dashLiveData with successTag
        // "isActive".
        bottom_dash_viewModel.isActive(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
        // The view is the observer owner, and a response is applied only while the view
        // is RESUMED. Results that arrive in any other state are dropped, not queued.
        bottom_dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer { response ->
            // only handle responses while the view is in the foreground
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // setData needs a non-null response, because it dereferences it with !!.
                setData(response)
            }
        })
        return rootView
    }

    /**
     * Builds a sign-in client for the default sign-in with email requested. The cast requires the
     * host activity to be a StoreBottomNavigationActivity, or it throws ClassCastException.
     */
    private fun setUpGoogleLogin() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        googleApiClient = GoogleSignIn.getClient((activity as StoreBottomNavigationActivity), gso)
    }

    // user set data
    private fun setData(response: AsyncResponse?) {
        // LOADING shows the progress bar, SUCCESS dispatches on successTag, and ERROR hides the
        // bar and shows the error text.
        when (response!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(storeProfile_pb)
            }
            ResponseStatus.SUCCESS -> {
                // The bar is shown again here and hidden only by the dismissProgressbar calls in
                // the "StoreProfile" and "Logout_User" paths. After "isActive" it stays up until
                // the next response.
                showProgressbar(storeProfile_pb)

                // Only "isActive", "StoreProfile" and "Logout_User" are handled, and any other tag
                // posted to the shared LiveData is ignored.
                when (response!!.successTag.toString()) {
                    "isActive" ->{
                        // The body's text is parsed as JSON. A JSONException here is only printed,
                        // with no message to the user.
                        var responseBody = response!!.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responseBody)

                            // optBoolean gives false when "success" is missing or not a boolean,
                            // so such a reply takes the dialog path.
                            if (jsonObject.optBoolean("success")){
                                // An active account moves on to loading the profile, whose reply
                                // returns with tag "StoreProfile".
                                bottom_dash_viewModel.getStoreProfile(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
                            }else{
                                var message = jsonObject.optString("msg")
                                // Shows the server's "msg" text. The dialog's OK button starts the
                                // logout request.
                                isActiveDialog(message)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "StoreProfile" -> {
                        var responseBody = response!!.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responseBody)
                           println(">>>>>>>>>> "+ jsonObject.toString())

                            if (jsonObject.optBoolean("success")) {

                                // optString on a nested object gives its JSON text, which is
                                // parsed again here. If "user" is missing, optString gives "" and
                                // the JSONObject constructor throws, which the catch below
                                // handles.
                                var user = jsonObject.optString("user")
                                val jObj = JSONObject(user)

                                rootView.findViewById<TextView>(R.id.profile_userNameTv).text = jObj.optString("store_name")
                                // Emits the fixed text "sName" on MyApplication.userName, not the
                                // store name read above.
                                MyApplication.userName.onNext("sName")

                                // When "total_post_job" fails isValidString, the counter shows "0"
                                // instead.
                                if (Utility.isValidString(jObj.optString("total_post_job")))
                                    rootView.findViewById<TextView>(R.id.store_totalJobPosted).text = jObj.optString("total_post_job")
                                else
                                    rootView.findViewById<TextView>(R.id.store_totalJobPosted).text = "0"
                                rootView.findViewById<TextView>(R.id.store_system).text = jObj.optString("system")
                                rootView.findViewById<TextView>(R.id.Store_OpeningTime).text = jObj.optString("open_time")
                                rootView.findViewById<TextView>(R.id.Store_CloseTime).text = jObj.optString("close_time")
                                rootView.findViewById<TextView>(R.id.jobDetail_AddressTv).text = jObj.optString("address")
                                // When "about_us" fails isValidString, aboutStorTv keeps whatever
                                // text it already had.
                                if (Utility.isValidString(jObj.optString("about_us"))){
                                    aboutStorTv.setText( jObj.optString("about_us"))
                                }

                                // get latitude and longitude object of this location
                                latitude = jObj.optDouble("latitude")
                                longitude = jObj.optDouble("longitude")
                                // If the map is already ready, setMap moves the pin now. Otherwise
                                // onMapReady will read these two fields when it fires.
                                if (::mMap.isInitialized) setMap(mMap)
                                // get profile image user
                                if (Utility.isValidString(jObj.optString("image"))){
                                    // The server gives a relative path, which is stored and then
                                    // appended to ApiClient.baseUrl. For example, "uploads/a.png"
                                    // loads baseUrl followed by "uploads/a.png".
                                    locuMotiveSharedPrefrences?.storeProfileImg = jObj.optString("image")
                                    // Notifies other subscribers that the stored profile image has
                                    // changed.
                                    MyApplication.updateProfileImage.onNext("s")
                                    // Using the current time as the signature, turning off the
                                    // disk cache and skipping the memory cache forces a new
                                    // download on each load. That way a replaced image under the
                                    // same path appears. Both listener methods return false, so
                                    // Glide still applies the result or its own failure handling
                                    // to profileImg.
                                    Glide.with(context!!).load(app.com.locumotive.network.ApiClient.baseUrl + jObj.optString("image"))
                                            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_n)
                                                    .signature(ObjectKey(System.currentTimeMillis()))
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                                            .listener(object : RequestListener<Drawable> {
                                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                                    return false
                                                }

                                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                    return false
                                                }
                                            })
                                            .into(profileImg)
                                }else{
                                    // With no image path, the default user icon is shown, and the
                                    // stored path is left as it was.
                                    profileImg.setImageResource(R.drawable.ic_user_n)
                                }

                                // getJSONArray throws when the key is missing. The catch below
                                // then hides the progress bar and leaves the list as it was.
                                val proffesionArrayList = jObj.getJSONArray("store_profesionals")
                                // An empty array skips all of this, so the old list, adapter and
                                // item-0 display stay on screen.
                                if (proffesionArrayList.length() > 0) {
                                    // Clearing first keeps a repeated profile load from adding
                                    // duplicates.
                                    professionList.clear()

                                    for (i in 0 until proffesionArrayList.length()) {
                                        val proffesionOBject = proffesionArrayList.getJSONObject(i)
                                        // getInt("id") throws when the id is missing. The other
                                        // fields use opt defaults: 0 for numbers, "" for missing
                                        // strings and false for missing booleans.
                                        professionList.add(store_profesionalsModel(proffesionOBject.getInt("id"), proffesionOBject.optInt("type_of_staff_id"), proffesionOBject.optString("weekend_rate"),
                                                proffesionOBject.optString("week_day_rate"), proffesionOBject.optString("testing_time"), proffesionOBject.optBoolean("parking"),
                                                proffesionOBject.optBoolean("per_test"), proffesionOBject.optBoolean("field_test"), proffesionOBject.optBoolean("phoropter"),
                                                proffesionOBject.optBoolean("trail_frame"), proffesionOBject.optBoolean("contact_lenses"), proffesionOBject.optString("type_of_staff_name"),proffesionOBject.optString("skill_name")))


                                    }
                                    // Item 0 is shown by default, using the same steps as
                                    // ItemClicked except that method's second testing-time check.
                                    rootView.findViewById<TextView>(R.id.store_weekdayR).text = "\u00A3 " + professionList.get(0).week_day_rate
                                    rootView.findViewById<TextView>(R.id.store_weekendR).text = "\u00A3 " + professionList.get(0).weekend_rate

                                    if (Utility.isValidString(professionList.get(0).testing_time)){
                                        rl_pref_testingtime.visibility =  View.VISIBLE
                                        rootView.findViewById<TextView>(R.id.store_testingT).text = professionList.get(0).testing_time
                                    }else{
                                        rl_pref_testingtime.visibility =  View.GONE
                                    }

                                    // Same flag-to-icon and colour mapping as ItemClicked, applied
                                    // to the first professional.
                                    if (professionList.get(0).parking!!){
                                        apply_parkingImg.setImageResource(R.drawable.parking_selected)
                                         apply_parkingImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }
                                    else {
                                        apply_parkingImg.setImageResource(R.drawable.parking)
                                        apply_parkingImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }
                                    // apply_pretestImg,apply_pretestImgTv
                                    if (professionList.get(0).per_test!!){
                                        apply_preTestImg.setImageResource(R.drawable.pretest_selected)
                                        apply_preTestImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_preTestImg.setImageResource(R.drawable.pretest)
                                        apply_preTestImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }

                                    // apply_testfieldImg,apply_testfieldImgTv
                                    if (professionList.get(0).field_test!!){
                                        apply_testfieldImg.setImageResource(R.drawable.ic_testfield_selected)
                                        apply_testfieldImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_testfieldImg.setImageResource(R.drawable.ic_fieldtest)
                                        apply_testfieldImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }
                                    // apply_phoropterImg,apply_phoropterImgTv
                                    if (professionList.get(0).phoropter!!){
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter_selected)
                                        apply_phoropterImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_phoropterImg.setImageResource(R.drawable.ic_phoropter)
                                        apply_phoropterImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }
                                    // apply_trailframeImg,apply_trailframeImgTv
                                    if (professionList.get(0).trail_frame!!){
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe_selected)
                                        apply_trailframeImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_trailframeImg.setImageResource(R.drawable.trailframe)
                                        apply_trailframeImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }
                                    if (professionList.get(0).contact_lenses!!){
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens_selected)
                                        apply_contactlenseImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorButton_border))
                                    }else{
                                        apply_contactlenseImg.setImageResource(R.drawable.contactlens)
                                        apply_contactlenseImgTv.setTextColor(ContextCompat.getColor(context!!,R.color.colorBlack))
                                    }

                                    // The list is horizontal with reverseLayout set to true, so
                                    // item 0 sits at the end side, which is the right in a
                                    // left-to-right layout.
                                    storeProfile_professionRc.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,true)
                                    // A new adapter is built on each load and given this fragment
                                    // as its CallBack, so a tap reaches ItemClicked with an index
                                    // into professionList.
                                    professionProfileAdapter = ProfessionProfileAdapter(this.context!!,professionList,this)
                                    storeProfile_professionRc.adapter = professionProfileAdapter
                                    dismissProgressbar(storeProfile_pb)
                                }
                                // Hides the bar whether or not the array had items. When "success"
                                // is false, nothing in this branch hides it.
                                dismissProgressbar(storeProfile_pb)

                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(storeProfile_pb)
                        }

                    }

                    "Logout_User" -> {
                        var responseBody = response!!.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responseBody)
                            // On success it clears the stored session, opens MainActivity and
                            // finishes the host activity, then signs out of Facebook and Google.
                            if (jsonObject.optBoolean("success")) {

                                //clearing all info
                                locuMotiveSharedPrefrences?.clearSharedPrefrences()
                                // move to main activity
                                startActivity(Intent(context, MainActivity::class.java))
                                (activity as StoreBottomNavigationActivity).finish()

                                // check condition
                                if (AccessToken.getCurrentAccessToken() != null) {
                                    LoginManager.getInstance().logOut()
                                }

                                // google signout
                                if (GoogleSignIn.getLastSignedInAccount(context) != null) {
                                    // The Google sign-out completes asynchronously, and its
                                    // completion listener does nothing.
                                    googleApiClient?.signOut()?.addOnCompleteListener { }
                                }
                                dismissProgressbar(storeProfile_pb)

                                var actualMessage = jsonObject.optString("msg")
                                // Passes the server's "msg" to the Context extension message, and
                                // does nothing if the fragment is already detached.
                                context?.message(actualMessage)
                            } else {
                                dismissProgressbar(storeProfile_pb)
                                var actualMessage = jsonObject.optString("msg")
                                // On failure the server text is shown in a dialog titled "ERROR
                                // !!", and the user stays signed in.
                                context?.let { showGetInDialog("ERROR !!", actualMessage, it) }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(storeProfile_pb)
                        }

                    }
                }

            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(storeProfile_pb)
                // An error text containing "$" is split on it, and only the part before the first
                // "$" is shown as the code. For example, "401$Unauthorized" shows "Error Code:
                // 401".
                if (response.error.toString().contains("$")) {
                    val actualMessage = response.error!!.message!!.split("$")
                    val errorCode = actualMessage[0]
                    val message = actualMessage[1]
                    context!!.message("Error Code: $errorCode")
                } else {
                    // Without a "$", the whole error message is shown as it is.
                    context!!.message(response.error!!.message.toString())
                }
            }
        }
    }

    private fun initView() {
        // Both this lookup and the ViewModel lookup cast the host to
        // StoreBottomNavigationActivity, so the fragment requires that activity.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance((activity as StoreBottomNavigationActivity))
        // Scoped to the activity, so responses to requests made elsewhere in it also reach this
        // observer, and setData filters them by tag.
        bottom_dash_viewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.VISIBLE
        storeProfile_pb = rootView.findViewById(R.id.storeProfile_pb)
        // The bar starts hidden and is shown by the first LOADING or SUCCESS response.
        storeProfile_pb.visibility = View.GONE
        storeProfile_professionRc = rootView.findViewById(R.id.storeProfile_professionRc)
        profile_titleTv = rootView.findViewById(R.id.profile_titleTv)
        profile_titleTv.text = "Profile"
        aboutStorTv = rootView.findViewById(R.id.aboutStorTv)
        // Called with a three-line limit and the "...see more" label, before any "about_us" text
        // has been set.
        ExpandableTextView.makeTextViewResizable(aboutStorTv,3,"...see more",true)
        // google map ini
        val mapFragment = (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
        mapFragment.getMapAsync(this)

        rl_pref_testingtime = rootView.findViewById(R.id.rl_pref_testingtime)

        dateImg = rootView.findViewById(R.id.dateImg)
        // Registers the only click target that onClick handles.
        dateImg.setOnClickListener(this)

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

        profileImg = rootView.findViewById(R.id.profileImg)

        apply_contactlenseImg = rootView.findViewById(R.id.apply_contactlenseImg)
        apply_contactlenseImgTv = rootView.findViewById(R.id.apply_contactlenseImgTv)

    }

    /**
     * Shows a dialog that cannot be cancelled, so only OK closes it. OK sends the logout request,
     * and its answer comes back to setData with tag "Logout_User".
     */
    fun isActiveDialog(optString: String) {
        val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle("Alert");
        builder.setCancelable(false)
        builder.setMessage(optString)

        builder.setPositiveButton("OK") { di, i ->
             bottom_dash_viewModel.Logout(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
            di.dismiss()
        }

        // Finally, make the alert dialog using builder
        val dialog: AlertDialog = builder.create()
        // Display the alert dialog on app interface
        dialog.show()
    }
}
