package app.com.locumotive.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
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
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.jobSeekerFragments.adapters.MenuAdapter_JobSeeker
import app.com.locumotive.jobSeekerFragments.model.DrawerItem_Model
import app.com.locumotive.navController.setupWithNavController
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.ApiException
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import com.yalantis.ucrop.UCrop
import io.reactivex.disposables.CompositeDisposable

import java.io.FileNotFoundException

import org.json.JSONObject

@Suppress("DEPRECATION")
class BottomNavigationActivity : AppCompatActivity(), View.OnClickListener,
    CallBack_Extra, MyObserver {
    /**
     * This is shared by every instance and reassigned by each init, so it refers to the layout of
     * whichever instance last ran init.
     */
    companion object {
        lateinit var drawerLayout: DrawerLayout
    }

    lateinit var chatCountTv: TextView
    private lateinit var bottom_nav: BottomNavigationView
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var currentNavController: LiveData<NavController>? = null
    private lateinit var rvMenuListItem: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var myNaigationView: NavigationView
    private lateinit var mClose_drawerView: LinearLayout
    private lateinit var mProfile: ImageView
    private lateinit var mStoreNameHeaderTv: TextView
    private lateinit var mStoreHeaderAddressTv: TextView
    lateinit var notificationBadge: View
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private val disposables = CompositeDisposable()


    private var pb_main: ProgressBar? = null
    private val arrayList =
        ArrayList<DrawerItem_Model>()
    var isJObBooked = false
    /**
     * redirectToPendingFragment sets this to true, and nothing in this class sets it back.
     */
    var isPendingFragment = false
    var a = 10

    /**
     * pos is unused, and only the row name is forwarded. postValue may be called from any thread.
     */
    override fun ItemClicked(pos: Int, name: String) {
        bottom_dash_viewModel.dashLiveData.postValue(AsyncResponse.success(null, name))
    }


    override fun onClick(v: View?) {
        if (v == mClose_drawerView) {
            drawerLayout.closeDrawers()
        }
    }


    /***
     * Dashboard functionality
     * ***/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bottom_navigation)

        bottom_nav = findViewById(R.id.bottom_nav)
        // A null tint list draws the icons in their own colours instead of the bar's tint.
        bottom_nav.itemIconTintList = null

        // The order matters: prepareList fills arrayList before initdrawer hands it to the
        // adapter, init assigns the preferences used just below, and initdrawer creates the view
        // model that handleIntnet and the message count observer need.
        prepareList()
        init()
        initdrawer()

        // The saved filters are cleared on every creation, including recreation after rotation, so
        // each instance starts with no distance, date, location or sort filter and an empty saved
        // list. This depends on init having assigned the preferences, or the !! throws.
        locuMotiveSharedPrefrences!!.distance = ""
        locuMotiveSharedPrefrences!!.startDate = ""
        locuMotiveSharedPrefrences!!.endDate = ""
        locuMotiveSharedPrefrences!!.location = ""
        locuMotiveSharedPrefrences!!.filterLog = ""
        locuMotiveSharedPrefrences!!.filterLat = ""
        locuMotiveSharedPrefrences!!.filterIds = ""
        locuMotiveSharedPrefrences!!.ascDec = ""
        locuMotiveSharedPrefrences!!.closestToMe = ""
        locuMotiveSharedPrefrences!!.setSavedDataArrayList(java.util.ArrayList())

        // On a fresh start the tabs are wired here. On recreation, onRestoreInstanceState wires
        // them after the bar has restored its selected item.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }
        // This must run before handleIntnet and the observers. handleIntnet touches the lateinit
        // notificationBadge without a guard, so it relies on this call having assigned it.
        addBadgeView()

        val intent = intent
        // This runs on every creation, so the launching intent's extras are applied again after
        // recreation.
        handleIntnet(intent)
        bottom_dash_viewModel.messageCountObserver.observe(
            this,
            { integer ->
                refreshBadgeView(integer)
            })

        // Each item must be a RemoteMessage whose data has a "message" key holding JSON text. Only
        // a title equal to "New Message", in any case, updates the badge. For example,
        // {"title":"New Message","Message_count":3} shows 3. Any cast or parse failure is logged
        // and the item is ignored.
        val noticeSubscription = MyApplication.getnoficationSubject().subscribe { o: Any? ->
            kotlin.run {
                try {
                    val res =
                        JSONObject((o as RemoteMessage).data as Map<*, *>).get("message").toString()


                    val messageJson = JSONObject(res)
                    if (messageJson.getString("title").equals("New Message", ignoreCase = true)) {
                        val msgCountExtra = messageJson.getInt("Message_count")
                        refreshBadgeView(msgCountExtra)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        disposables.add(noticeSubscription)
    }

    private fun init() {
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(this)

        drawerLayout = findViewById(R.id.drawer_layout)
        rvMenuListItem = findViewById(R.id.rvMenuListItem)
        myNaigationView = findViewById(R.id.nvSideMenu)
        val headerView: View = myNaigationView.getHeaderView(0)
        mClose_drawerView = headerView.findViewById(R.id.mClose_drawerView)
        mProfile = headerView.findViewById(R.id.ProfileImg)
        mStoreNameHeaderTv = headerView.findViewById(R.id.StoreNameHeaderTv)
        mStoreHeaderAddressTv = headerView.findViewById(R.id.StoreHeaderAddressTv)
        mClose_drawerView.setOnClickListener(this)


        /* reload the header profile image when it is updated */
        val profileImageSubscription = MyApplication.updateProfileImage.subscribe {
            kotlin.run {
                val msg = it as String
                if (msg == "l") {
                    if (locuMotiveSharedPrefrences?.seekerProfileImg != null) {
                        System.out.println(">>>>>>>>> locuMotiveSharedPrefrences?.getSeekerProfileImg() 2  " + locuMotiveSharedPrefrences?.seekerProfileImg)
                        Glide.with(applicationContext)
                            .load(app.com.locumotive.network.ApiClient.baseUrl + locuMotiveSharedPrefrences?.seekerProfileImg)
                            .apply(
                                RequestOptions.circleCropTransform()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(
                                        true
                                    )
                            )
                            .into(mProfile)
                    }
                }
            }
        }
        disposables.add(profileImageSubscription)


        System.out.println(">>>>>>>>> locuMotiveSharedPrefrences?.getSeekerProfileImg() 1  " + locuMotiveSharedPrefrences?.seekerProfileImg)
        // A null image name skips the load and leaves the layout's default image in place.
        if (locuMotiveSharedPrefrences?.seekerProfileImg != null) {
            System.out.println(">>>>>>>>> locuMotiveSharedPrefrences?.getSeekerProfileImg() 2  " + locuMotiveSharedPrefrences?.seekerProfileImg)
            Glide.with(this)
                .load(app.com.locumotive.network.ApiClient.baseUrl + locuMotiveSharedPrefrences?.seekerProfileImg)
                .apply(
                    RequestOptions.circleCropTransform()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true)
                )
                .into(mProfile)
        }


        // Only the "uName" signal refreshes the name. A null first or last name is shown as the
        // text "null".
        val userNameSubscription = MyApplication.userName.subscribe {
            kotlin.run {
                val msg = it as String
                if (msg == "uName") {
                    mStoreNameHeaderTv.text =
                        "${locuMotiveSharedPrefrences?.firstName} ${locuMotiveSharedPrefrences?.lastName}"
                }
            }
        }
        disposables.add(userNameSubscription)

        mStoreNameHeaderTv.text =
            "${locuMotiveSharedPrefrences?.firstName} ${locuMotiveSharedPrefrences?.lastName}"
    }


    private fun initdrawer() {
        bottom_dash_viewModel =
            ViewModelProviders.of(this).get(BottomNavigationViewModel::class.java)

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMenuListItem.layoutManager = layoutManager
        // The adapter gets this same list, so rows appear in prepareList order, and clicks come
        // back through ItemClicked.
        val adapter = MenuAdapter_JobSeeker(this, arrayList, this)
        rvMenuListItem.adapter = adapter
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Now that BottomNavigationBar has restored its instance state
        // and its selectedItemId, we can proceed with setting up the
        // BottomNavigationBar with Navigation
        setupBottomNavigationBar()
    }

    /**
     * Called on first creation and when restoring state.
     */
    private fun setupBottomNavigationBar() {
        bottom_nav = findViewById(R.id.bottom_nav)

        val navGraphIds = listOf(
            R.navigation.home_nav, R.navigation.work_activity_nav,
            R.navigation.message_nav,
            R.navigation.profile_nav,
            R.navigation.calender_to_matched_job_nav
        )

        // Setup the bottom bottom_nav_view with a list of navigation graphs
        val controller = bottom_nav.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_container,
            intent = intent
        )

        // The empty observer keeps the LiveData active for this lifecycle, so onSupportNavigateUp
        // can read its current value.
        controller.observe(this, { })
        currentNavController = controller
    }

    /***
     * add Unread Conversation Count Bars
     */
    private fun addBadgeView() {
        try {
            // This assumes the bar's first child is the menu view and that its third item (index
            // 2) is the message tab. If the layout differs, the exception is caught and the badge
            // stays unassigned.
            val bottomNavigationMenuView =
                bottom_nav.getChildAt(0) as BottomNavigationMenuView
            val v =
                bottomNavigationMenuView.getChildAt(2) as View
            val itemView = v as BottomNavigationItemView
            notificationBadge = LayoutInflater.from(this).inflate(
                R.layout.layout_news_badge,
                bottomNavigationMenuView,
                false
            )
            chatCountTv = notificationBadge.findViewById(R.id.badge_text_view)
            chatCountTv.text = "0"
            itemView.addView(notificationBadge)
            // The badge starts hidden with "0" until a positive count arrives.
            notificationBadge.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rules: a count above 0 shows the badge and sets its text, and a count of 0 or less hides it.
     * Updates go through runOnUiThread so callers on any thread can use this.
     */
    private fun refreshBadgeView(badgeNo: Int) {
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
                        chatCountTv.text = badgeNo.toString()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        }
    }


    /**
     * MyObserver count changes feed the same badge.
     */
    override fun onUnreadCountChange(newValue: Int) {
        System.out.print(newValue)
        refreshBadgeView(newValue)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false while no controller value exists yet.
        return currentNavController?.value?.navigateUp() ?: false
    }

    fun showProgressbar(pbMain: ProgressBar) {
        pbMain.visibility = View.VISIBLE
    }

    fun dismissProgressbar(pbMain: ProgressBar) {
        pbMain.visibility = View.GONE
    }

    fun openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT)
    }

    fun showGetInDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        // The dialog is not cancelable, so only Ok closes it.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setNegativeButton("Ok") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }


    private fun prepareList() {
        arrayList.add(
            DrawerItem_Model(
                "Dashboard",
                R.drawable.dashboard
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "My Availability",
                R.drawable.ic_baseline_calendar_today_24
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "CPD Courses",
                R.drawable.cet
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "References",
                R.drawable.refer
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "E-Magazine",
                R.drawable.magazine
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "Payment history",
                R.drawable.payment_history
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "Notifications",
                R.drawable.notification
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "Favourites",
                R.drawable.fav
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "My Wallet",
                R.drawable.ic_bankaccount
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "Cancel job",
                R.drawable.ic_cancel_job_un
            )
        )
        arrayList.add(
            DrawerItem_Model(
                "Settings",
                R.drawable.settings
            )
        )
    }

    private fun closeAppDialog() {
        val builder = AlertDialog.Builder(this,R.style.TimePickerTheme)
        builder.setCancelable(false)
        builder.setMessage(R.string.exit_app)
        builder.setNegativeButton("Cancel") { dialog, which ->
            dialog.dismiss()
        }
        builder.setPositiveButton("Exit") { dialog, which ->
            ActivityCompat.finishAffinity(this)
            dialog.dismiss()
        }
        builder.show()
    }

    fun BookedJobs(){
        // This selects the same tab as a JobBooked notification.
        bottom_nav.selectedItemId=R.id.work_activity_nav
    }

    fun setDrawerEnabled(enabled: Boolean) {
        val lockMode =
            if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        drawerLayout.setDrawerLockMode(lockMode)
    }


    /***
     *  On Activity Result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled. Any other result code, cancels included, is dropped
        // without reaching super.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Results for request 1 are tagged 1001, so subscribers see them the same as a
                // 1001 crop. Only a non-null path is forwarded.
                1 -> try {
                    val resultUri: Uri? = UCrop.getOutput(data!!)
                    val imageData = resultUri!!.path
                    if (imageData != null) {
                        val result = Bundle()
                        result.putString("ImgData", imageData)
                        result.putInt("requestCode", 1001)
                        bottom_dash_viewModel.listenData.onNext(result)
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

                9001 -> {
                    val task: GoogleSignInResult? =
                        Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                    val taskResult = GoogleSignIn.getSignedInAccountFromIntent(data)
                    // getResult throws ApiException for a failed sign-in before isSuccess is
                    // checked. Account fields that are absent stay null in the Bundle.
                    val acct: GoogleSignInAccount? = taskResult.getResult(ApiException::class.java)
                    val loginHandler = task!!.isSuccess
                    if (loginHandler) {
                        val result = Bundle()
                        result.putString("fname", acct?.givenName)
                        result.putString("lname", acct?.familyName)
                        result.putString("email", acct?.email)
                        result.putString("idToken", acct?.idToken)
                        result.putString("id", acct?.id)
                        result.putInt("requestCode", 9001)
                        bottom_dash_viewModel.listenData.onNext(result)

                    } else
                        Toast.makeText(this, "Sign in cancel", Toast.LENGTH_LONG).show()
                }

                // This branch emits the path string itself rather than a Bundle, so listenData
                // subscribers receive both types.
                UCrop.REQUEST_CROP -> {
                    if (resultCode == RESULT_OK) {
                        try {
                            val resultUri: Uri? = UCrop.getOutput(data!!)
                            val imageData = resultUri!!.path
                            val result = Bundle()
                            result.putString("ImgData", imageData)
                            if (imageData != null)
                                bottom_dash_viewModel.listenData.onNext(imageData)
                        } catch (e: FileNotFoundException) {
                            Toast.makeText(this, "File not found!", Toast.LENGTH_SHORT).show()
                            e.printStackTrace()
                        }
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        UCrop.getError(data!!)
                    }
                }

                // Requests 1001 to 1004 each forward the crop path tagged with their own code so
                // subscribers can tell them apart. Unlike request 1, a null path is still
                // forwarded.
                1001 -> try {
                    val resultUri: Uri? = UCrop.getOutput(data!!)
                    val imageData = resultUri!!.path
                    val result = Bundle()
                    result.putString("ImgData", imageData)
                    result.putInt("requestCode", 1001)
                    bottom_dash_viewModel.listenData.onNext(result)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

                1002 -> try {
                    val resultUri: Uri? = UCrop.getOutput(data!!)
                    val imageData = resultUri!!.path
                    val result = Bundle()
                    result.putString("ImgData", imageData)
                    result.putInt("requestCode", 1002)
                    bottom_dash_viewModel.listenData.onNext(result)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                1003 -> try {
                    val resultUri: Uri? = UCrop.getOutput(data!!)
                    val imageData = resultUri!!.path
                    val result = Bundle()
                    result.putString("ImgData", imageData)
                    result.putInt("requestCode", 1003)
                    bottom_dash_viewModel.listenData.onNext(result)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                1004 -> try {
                    val resultUri: Uri? = UCrop.getOutput(data!!)
                    val imageData = resultUri!!.path
                    val result = Bundle()
                    result.putString("ImgData", imageData)
                    result.putInt("requestCode", 1004)
                    bottom_dash_viewModel.listenData.onNext(result)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Extras are read again so a notification opened while this screen is running is still
        // routed.
        this.handleIntnet(intent!!)
    }

    /**
     * Only the first key found is handled, in this order: messageCount, then message_type, then
     * kid. A messageCount opens the message tab and chat. NewOffered and JobBooked select the work
     * tab, and only NewOffered sets isPendingFragment. A kid is passed on without changing tabs.
     */
    fun handleIntnet(intent: Intent) {
        val b = intent.extras
        if (b != null) {
            if (b.containsKey("messageCount")) {
                val msgCountExtra = b.getInt("messageCount")
                // The badge is forced visible first so refreshBadgeView takes its visible branch:
                // a count of 3 shows "3", and a count of 0 hides it again.
                notificationBadge.visibility = View.VISIBLE
                refreshBadgeView(msgCountExtra)
                bottom_nav.selectedItemId =
                    R.id.message_nav
                redirectToMessageList(b)
            } else if (b.containsKey("message_type")) {
                val message_type = b.getString("message_type")
                if (message_type.equals("NewOffered")) {
                    bottom_nav.selectedItemId =
                        R.id.work_activity_nav
                    redirectToPendingFragment()
                } else if (message_type.equals("JobBooked")) {
                    bottom_nav.selectedItemId =
                        R.id.work_activity_nav
                }
            } else if (b.containsKey("kid")) {
                val messageId = b.getInt("kid")
                bottom_dash_viewModel.setNotificationData(messageId)
            }
        }
    }


    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    fun redirectToMessageList(bundle1: Bundle) {
        bottom_dash_viewModel.openMessageChatFragmeent(bundle1)
    }

    fun redirectToPendingFragment() {
        isPendingFragment = true
    }

    fun openDetail() {

    }

}
