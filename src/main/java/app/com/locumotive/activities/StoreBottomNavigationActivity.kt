package app.com.locumotive.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.fragmentsStore.adapters.MenuAdapter_Store
import app.com.locumotive.fragmentsStore.myJob.StorePayToUserFragment
import app.com.locumotive.model.Store_DrawerItem_Model
import app.com.locumotive.navController.setupWithNavController
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import com.yalantis.ucrop.UCrop

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.io.FileNotFoundException

import org.json.JSONObject

class StoreBottomNavigationActivity : AppCompatActivity(), View.OnClickListener , CallBack_Extra, MyObserver {


    private lateinit var pb_main: ProgressBar
    private lateinit var myNaigationView: NavigationView
    private lateinit var bottom_nav: BottomNavigationView
    private lateinit var mClose_drawerView: LinearLayout
    private lateinit var bottom_dash_viewModel: StoreBottomNavigationViewModel
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var storeProfileImg: ImageView
    private lateinit var StoreNameHeaderTv: TextView
    private lateinit var StoreHeaderAddressTv: TextView
    private lateinit var menuadapter: MenuAdapter_Store
    private var locuMotiveSharedPrefrences : LocuMotiveSharedPrefrences? = null
    private lateinit var rvMenuListItem: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var currentNavController: LiveData<NavController>

    lateinit var notificationBadge: View
    lateinit var chatCountTv: TextView

    private val arrayList = ArrayList<Store_DrawerItem_Model>()
    private val disposables = CompositeDisposable()
    private var package_Name: String = ""
    private var job_left : Int = 0
    var isPendingFragment = false
    var isJobCalcelled = false
    var storeId : String = ""


    /**
     * Shared by all instances. init reassigns it, so it points to the drawer of the most recently
     * created activity.
     */
    companion object {
        lateinit var store_drawerLayout: DrawerLayout
    }

    override fun onClick(v: View?) {
        when (v) {
            mClose_drawerView -> {
                store_drawerLayout.closeDrawers()
            }
        }
    }

    override fun ItemClicked(pos: Int, name: String) {
        // postValue may be called from any thread. setData only acts on the "free_job_left" tag,
        // so other drawer names pass through without effect.
        bottom_dash_viewModel.dashLiveData.postValue(AsyncResponse.success(null,name))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_bottom_navigation)


        bottom_nav = findViewById(R.id.store_bottom_nav)
        // A null tint list draws the menu icons in their own colours instead of tinting them by
        // selection state.
        bottom_nav.itemIconTintList = null



        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(this)
        // ViewModelProviders.of(this) returns one instance per activity and class, so this is the
        // same object initdrawer stores in bottom_dash_viewModel. Values posted by ItemClicked
        // therefore reach setData.
        storeBottomNavigationViewModel = ViewModelProviders.of(this)[StoreBottomNavigationViewModel::class.java]
        storeBottomNavigationViewModel.dashLiveData.observe(this, object : Observer<AsyncResponse> {
            override fun onChanged(response: AsyncResponse?) {
                // A null value emitted to dashLiveData throws here.
                setData(response!!)
            }
        })

        prepareList(job_left)
        // init must precede initdrawer, because initdrawer uses rvMenuListItem, which init looks
        // up.
        init()
        initdrawer()

        // Only on a fresh start. When state is restored, onRestoreInstanceState wires the bar
        // after it has restored its selected item.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }

        // Must run after bottom_nav is found and before handleIntent, which sets notificationBadge
        // visibility directly.
        addBadgeView()

        storeBottomNavigationViewModel.notificationCount?.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int) {
                refreshBadgeView(integer)
            }
        })

        // Call this when first time activity is loaded
        handleIntent(intent)


        // The count is stored as a string, and empty means nothing stored. A non-numeric value
        // throws on toInt.
        if (locuMotiveSharedPrefrences!!.badgeCount.length > 0) {
            refreshBadgeView(locuMotiveSharedPrefrences!!.badgeCount.toInt())
        }

        // Push payloads carry a JSON string inside the "message" data field. For example,
        // {"title":"New Message","Message_count":3} stores "3" as badgeCount and shows 3 on the
        // badge. Other titles are ignored, and a payload that is not a RemoteMessage or is
        // malformed is swallowed by the catch.
        disposables.add(MyApplication.getnoficationSubject().subscribe(object : Consumer<Any> {
            override fun accept(o: Any?) {


                try {

                    val data = (o as RemoteMessage).data
                    val message: String = JSONObject(data).get("message").toString()

                    val jsonObject = JSONObject(message)
                    if (jsonObject.getString("title").equals("New Message", ignoreCase = true)) {
                        val Message_count = jsonObject.getInt("Message_count")
                        locuMotiveSharedPrefrences!!.badgeCount = Message_count.toString()
                        refreshBadgeView(Message_count)
                    }
                } catch (e: java.lang.Exception) {
                    e.stackTrace
                }

            }
        }))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigationBar()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Badge updates from the observed source take the same path as push counts.
     */
    override fun onUnreadCountChange(newValue: Int) {
        print(newValue)
        refreshBadgeView(newValue)
    }

    private fun setData(response: AsyncResponse, ) {
        when (response.responseStatus) {
            ResponseStatus.LOADING -> {

            }
            ResponseStatus.SUCCESS -> {

                // LOADING and ERROR are no-ops, and SUCCESS only reacts to "free_job_left".
                when (response.successTag.toString()){
                    "free_job_left" -> {
                        val bodyjson = response.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(bodyjson)
                            System.out.println(">>>>>>>>packagename " + jsonObject.toString())
                            // A missing or false "success" leaves the drawer unchanged.
                            if (jsonObject.optBoolean("success")){
                                job_left = jsonObject.getInt("job_left")
                                var package_name = jsonObject.getString("package_name")
                                prepareList(job_left)
                                runOnUiThread(Runnable {

                                    // org.json returns the text "null" for a JSON null, so both
                                    // that text and an empty name collapse to an empty package
                                    // name.
                                    if (package_name == "null" || package_name == "") {
                                        package_name = ""
                                    }
                                    val store_drawerItem_model = arrayList.get(3)
                                    store_drawerItem_model.pay = package_name
                                    store_drawerItem_model.code = job_left

                                    // A single space is non-empty, so prepareList subscribers take
                                    // their else branch.
                                    MyApplication.updatedrawer.onNext(" ")
                                    arrayList.set(3, Store_DrawerItem_Model("Packages",R.drawable.ic_package,job_left, "  " + package_name))
                                    menuadapter.notifyItemChanged(3)
                                })
                            }
                        }catch(e : java.lang.Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }

            ResponseStatus.ERROR -> {
            }
        }
    }


    private fun initdrawer() {
        bottom_dash_viewModel = ViewModelProviders.of(this)[StoreBottomNavigationViewModel::class.java]
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMenuListItem.setLayoutManager(layoutManager)
        menuadapter = MenuAdapter_Store(this, arrayList, this)
        rvMenuListItem.setAdapter(menuadapter)
    }


    // Rebuilds the drawer items every time the drawer update subject emits a package name
    private fun prepareList(job_left: Int) {
        // Every emission rebuilds the same eleven items in fixed order, and "Packages" sits at
        // index 3 with job_left and the emitted name. Both branches build the same list. A
        // non-String emission throws on the cast.
        disposables.add(MyApplication.updatedrawer.subscribe(object : Consumer<Any> {
            override fun accept(o: Any?) {
                package_Name = o as String
                if (package_Name == "") {
                    System.out.println(">>>>>>>>>%% $package_Name")
                    arrayList.clear()
                    arrayList.add(Store_DrawerItem_Model("Dashboard",R.drawable.dashboard,null, ""))
                    arrayList.add(Store_DrawerItem_Model("CPD Courses",R.drawable.cet,null, ""))
                    arrayList.add(Store_DrawerItem_Model("E-Magazine",R.drawable.magazine,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Packages",R.drawable.ic_package,job_left,package_Name))
                    arrayList.add(Store_DrawerItem_Model("Referral Code",R.drawable.promocode,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Payment history",R.drawable.payment_history,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Notifications",R.drawable.notification,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Favourites",R.drawable.fav,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Cancel job",R.drawable.ic_cancel_job_un,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Saved Cards",R.drawable.ic_bankaccount,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Settings",R.drawable.settings,null, ""))
                    menuadapter.notifyDataSetChanged()
                } else {
                    System.out.println(">>>>>>>>>@@%% $package_Name")
                    arrayList.clear()
                    arrayList.add(Store_DrawerItem_Model("Dashboard",R.drawable.dashboard,null, ""))
                    arrayList.add(Store_DrawerItem_Model("CPD Courses",R.drawable.cet,null, ""))
                    arrayList.add(Store_DrawerItem_Model("E-Magazine",R.drawable.magazine,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Packages",R.drawable.ic_package,job_left,package_Name))
                    arrayList.add(Store_DrawerItem_Model("Referral Code",R.drawable.promocode,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Payment history",R.drawable.payment_history,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Notifications",R.drawable.notification,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Favourites",R.drawable.fav,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Cancel job",R.drawable.ic_cancel_job_un,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Saved Cards",R.drawable.ic_bankaccount,null, ""))
                    arrayList.add(Store_DrawerItem_Model("Settings",R.drawable.settings,null, ""))
                    menuadapter.notifyDataSetChanged()
                }
            }
        }))
    }

    private fun init() {
        intent.getStringExtra("whattodo")
        Log.e("StoreBottomnavigation", "init StoreBottomnavigation")
        store_drawerLayout = findViewById(R.id.store_drawer_layout)
        rvMenuListItem = findViewById(R.id.store_rvMenuListItem)
        myNaigationView = findViewById(R.id.store_nvSideMenu)
        // The navigation view must declare a header layout, because index 0 is read.
        val headerView = myNaigationView.getHeaderView(0)
        mClose_drawerView = headerView.findViewById(R.id.mClose_drawerView)
        storeProfileImg = headerView.findViewById(R.id.ProfileImg)
        StoreNameHeaderTv = headerView.findViewById(R.id.StoreNameHeaderTv)
        StoreHeaderAddressTv = headerView.findViewById(R.id.StoreHeaderAddressTv)
        mClose_drawerView.setOnClickListener(this)
        pb_main = findViewById(R.id.store_pb_main)

        disposables.add(MyApplication.userName.subscribe(object : Consumer<Any> {
            override fun accept(o: Any?) {
                // Only the "sName" token refreshes the header name from preferences.
                if ((o as String) == "sName") {
                    StoreNameHeaderTv.text = locuMotiveSharedPrefrences!!.storeName
                }
            }
        }))

        StoreNameHeaderTv.text = locuMotiveSharedPrefrences!!.storeName


        disposables.add(MyApplication.updateProfileImage.subscribe(object : Consumer<Any> {
            override fun accept(o: Any?) {
                // Only the "s" token reloads the image. Other tokens are ignored.
                if ((o as String) == "s") {

                    if (locuMotiveSharedPrefrences?.storeProfileImg != null) {

                        System.out.println("<<>>1>>>>>> " + locuMotiveSharedPrefrences!!.storeProfileImg)

                        // applicationContext ties this load to the application rather than the
                        // activity. The memory cache is skipped, and only the circle-cropped
                        // result is cached on disk.
                        Glide.with(applicationContext).load(app.com.locumotive.network.ApiClient.baseUrl + locuMotiveSharedPrefrences?.storeProfileImg)
                            .apply(
                                RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(
                                        R.drawable.ic_user_placeholder
                                    ).skipMemoryCache(true)
                            ).into(storeProfileImg)

                    }
                    else {
                        System.out.println("<<>>>2>>>>> " + locuMotiveSharedPrefrences!!.storeProfileImg)
                    }
                }
            }
        }))

        // Initial load at startup, which mirrors the subscriber above for when no token has been
        // emitted yet.
        if (locuMotiveSharedPrefrences?.storeProfileImg != null) {

            System.out.println("<<>>1>>>>>> " + locuMotiveSharedPrefrences!!.storeProfileImg)

            Glide.with(this).load(app.com.locumotive.network.ApiClient.baseUrl + locuMotiveSharedPrefrences?.storeProfileImg)
                .apply(
                    RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(
                        R.drawable.ic_user_placeholder
                    ).skipMemoryCache(true)
                ).into(storeProfileImg)
        }
        else {

            System.out.println("<<>>>2>>>>> " + locuMotiveSharedPrefrences!!.storeProfileImg)
        }
    }


    private fun setupBottomNavigationBar() {
        bottom_nav = findViewById(R.id.store_bottom_nav)
        val navGraphIds = listOf(
            R.navigation.store_home_nav, R.navigation.store_work_activity_nav,
            R.navigation.store_message_nav, R.navigation.store_profile_nav
        )

        currentNavController = bottom_nav.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.store_nav_host_container,
            intent = intent
        )
    }

    /**
     * Attaches the badge to the third bottom item (index 2), assuming the first child of the
     * BottomNavigationView is its menu view. Any cast or index failure is caught, which leaves
     * notificationBadge unassigned. The badge starts hidden with text "0".
     */
    private fun addBadgeView() {

        try {
            val bottomNaavigationMenuView: BottomNavigationMenuView =
                bottom_nav.getChildAt(0) as BottomNavigationMenuView
            val v: View = bottomNaavigationMenuView.getChildAt(2)
            val itemView = v as BottomNavigationItemView
            notificationBadge = LayoutInflater.from(this).inflate(R.layout.layout_news_badge, bottomNaavigationMenuView, false)
            chatCountTv = notificationBadge.findViewById(R.id.badge_text_view)
            chatCountTv.setText("0")

            itemView.addView(notificationBadge)
            notificationBadge.visibility = View.GONE
        }
        catch (e:Exception){
            e.printStackTrace()
        }



    }

    /**
     * Badge transitions: hidden with a count above 0 becomes visible with that count. Visible with
     * a count of 0 or less becomes hidden. Visible with a positive count only updates the text.
     * Hidden with 0 or less stays hidden. Changes are posted with runOnUiThread because callers
     * include Rx consumers.
     */
    private fun refreshBadgeView(badgeNo : Int) {
        runOnUiThread {
        try {

            if (notificationBadge.visibility != View.GONE) {
                if (badgeNo > 0) {
                    runOnUiThread {
                        chatCountTv.text = badgeNo.toString()
                    }
                } else {
                    runOnUiThread {
                        notificationBadge.visibility = View.GONE
                    }

                }
            } else {
                if (badgeNo > 0) {
                    runOnUiThread {
                        notificationBadge.visibility = View.VISIBLE
                        chatCountTv.setText(badgeNo.toString())
                    }
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        }
    }

    fun setStoreDrawerEnabled(enabled: Boolean) {
        val lockMode = if (enabled)
            DrawerLayout.LOCK_MODE_UNLOCKED
        else
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED

        // LOCK_MODE_LOCKED_CLOSED closes the drawer and blocks opening it by swipe.
        store_drawerLayout.setDrawerLockMode(lockMode)
    }


    /**
     * Not cancelable, so the dialog only closes through Cancel or Exit.
     */
    private fun closeAppDialog() {

        val alertDialog = AlertDialog.Builder(this, R.style.TimePickerTheme)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(R.string.exit_app)


        alertDialog.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }

        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity.
        alertDialog.setPositiveButton("Exit") { dialog, which ->
            ActivityCompat.finishAffinity(this)
            dialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * Intents delivered to the running instance get the same badge and redirect handling as the
     * launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only RESULT_OK results are handled. Codes 0 and 1 both publish a Bundle tagged with
        // requestCode 0, while a crop result publishes the bare path string.
        if(resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    try {
                        val resultUri = UCrop.getOutput(data!!)
                        val ImagePath = resultUri!!.path

                        val dataBundle = Bundle()
                        dataBundle.putString("ImgData", ImagePath)
                        dataBundle.putInt("requestCode", 0)
                        bottom_dash_viewModel.listenData.onNext(dataBundle)

                    }
                    catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
                1 -> {
                    try {

                        val resultUri = UCrop.getOutput(data!!)

                        val imagePath = resultUri!!.path

                        val dataBundle = Bundle()
                        dataBundle.putString("ImgData", imagePath)
                        dataBundle.putInt("requestCode", 0)
                        bottom_dash_viewModel.listenData.onNext(dataBundle)

                    }
                    catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
                UCrop.REQUEST_CROP -> {
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            val resultUri = UCrop.getOutput(data!!)

                            val imagePath = resultUri!!.path
                            if(imagePath != null){
                                bottom_dash_viewModel.listenData.onNext(imagePath)
                            }
                            val dataBundle = Bundle()
                            dataBundle.putString("ImgData", imagePath)
                        }

                        catch (e: FileNotFoundException) {
                            Toast.makeText(this,"File not found!",Toast.LENGTH_SHORT).show()
                            e.printStackTrace()
                        }
                    }
                    else if (resultCode == UCrop.RESULT_ERROR) {
                        UCrop.getError(data!!)
                    }
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }

            }

        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    fun showPaymentMode(paymentMode: String) {
        // paymentTextView is static on the fragment and must be assigned before this is called.
        StorePayToUserFragment.paymentTextView.setText(paymentMode)
    }

    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val extras = intent.extras
            // messageCount takes precedence over message_type. It switches to the messages tab and
            // forwards the extras to the view model.
            if (extras != null && extras.containsKey("messageCount")) {

                val notificationcount = extras.getInt("messageCount")
                // Forced visible first so refreshBadgeView takes its visible path: a positive
                // count sets the text, and 0 or less hides the badge again.
                notificationBadge.visibility = View.VISIBLE
                refreshBadgeView(notificationcount)
                bottom_nav.selectedItemId = R.id.store_message_nav

                redirectToNotificationListBetweenUser(extras)
            }
            else if (extras != null && extras.containsKey("message_type")) {
                val message_type = extras.getString("message_type")
                 // A message_type intent without a "storeId" extra throws here.
                 storeId = extras.getString("storeId")!!

                // Case-sensitive match, so only exactly "NewOffered" sets the flag.
                if (message_type.equals("NewOffered", ignoreCase = false)) {
                    isPendingFragment = true
                }
                else if (message_type.equals("JobCancelled", ignoreCase = false)) {
                    isJobCalcelled = true
                }
            }
        }
    }


    fun redirectToNotificationListBetweenUser(bundle: Bundle) {
        storeBottomNavigationViewModel.setNotificationData(bundle)
    }

}
