/*
 * Shows the signed-in job seeker's profile: a header with photo, name, job role and rating, and
 * three tabs (personal info, medical info, reviews) that swap layouts inside one frame. When the
 * view is created, the fragment binds the header views, registers a download-complete receiver,
 * inflates the personal tab and asks the activity-scoped BottomNavigationViewModel whether the
 * account is active. Every reply arrives through dashLiveData into setData, which switches on the
 * response's success tag. An "isActive" success requests the profile, and a failure opens a dialog
 * that logs out. A "LocumUserProfile" reply fills the cached fields and lists that the tab
 * builders read. A "Logout_User" reply clears the session and returns to MainActivity.
 */
package app.com.locumotive.jobSeekerFragments.profile

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.MyApplication
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Download
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.model.StoreReviewModel
import app.com.locumotive.jobSeekerFragments.adapters.CertificateAdapter
import app.com.locumotive.jobSeekerFragments.adapters.ProfileReviewAdapter
import app.com.locumotive.jobSeekerFragments.adapters.SkillNameAdapter
import app.com.locumotive.jobSeekerFragments.model.CertificateModel
import app.com.locumotive.jobSeekerFragments.viewModelForWorkActivity.SharedViewModel
import app.com.locumotive.utility.AppDownloadManager
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility.Companion.isValidString
import app.com.locumotive.viewModel.BottomNavigationViewModel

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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.willy.ratingbar.ScaleRatingBar

import java.util.Arrays

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the tabs and edit icon, and as the CallBack_Download handed
 * to CertificateAdapter. Tab views bound by the load* methods are rebound on each tab switch. Code
 * that touches them must assume they may point at views already removed from mFrameLayout.
 */
class ProfileFragment : BaseFragment(), View.OnClickListener, CallBack_Download {
    private lateinit var rootView: View
    /**
     * Copied from shared preferences in init. Sent as toString(), so a missing token reaches the
     * view model as the text "null".
     */
    private var auth_token: String? = null
    private lateinit var nodataFoundTv: TextView
    private lateinit var editProfile: ImageView
    private lateinit var profileImg: ImageView
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private lateinit var profilePb: ProgressBar
    private lateinit var getProfile_pb: ProgressBar
    /**
     * Assigned in init before anything reads it. Later reads use both ?. and !!, and a !! read
     * throws if init has not run.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var certificatesRc: RecyclerView
    private lateinit var mFrameLayout: FrameLayout


    //Personal
    private var gender = ""
    /**
     * These personal values and those below are cached copies of the last profile response.
     * loadPersonalInfo and loadMedicalInfo read them each time a tab is inflated, so a tab shows
     * the data as of its last inflation.
     */
    private var experience = ""
    private var skillName = ""
    private var about = ""
    private var equipment = ""
    private var testing_time = ""

    //Medical
    private var goc_number = ""
    /**
     * The attachment URLs are filled only when the response carries a valid "url". A profile
     * without that attachment keeps the value from any earlier response.
     */
    private var goc_attachmentObj_Url = ""
    private var opl_number = ""
    private var opl_attachment_Url = ""
    private var company_name = ""
    private var insurance_number = ""
    private var insurance_attachment_Url = ""
    private var worked_ukObj_Url = ""
    private var dbsCertificateUrl = ""
    private var dbs_certificate_number = ""
    private var upload_cv_Url = ""
    private var hcpc_number = ""
    private var hcpc_attachmentt_Url = ""
    private var rccpc_number = ""
    private var rccpc_attachment_Url = ""

    /**
     * Rebuilt in loadMedicalInfo on every medical-tab inflation, with this fragment as the
     * download callback and the certificate list below.
     */
    private lateinit var certificateAdapter: CertificateAdapter
    /**
     * Holds entries in the order CV, GOC, OPL, insurance, DBS, for whichever attachments have a
     * URL. Cleared at the start of each profile response.
     */
    private var certificatesList = ArrayList<CertificateModel>()
    /**
     * Filled from the "skills" array and shown by SkillNameAdapter. It is also joined into
     * skillName for the text field.
     */
    private var skillName_list = ArrayList<String>()
    /**
     * Shown by ProfileReviewAdapter in the reviews tab. When it is empty, that tab shows the
     * no-data text instead of a list.
     */
    private var reviewList = ArrayList<StoreReviewModel>()
    private lateinit var viewModel: SharedViewModel
    /**
     * Used with ?. at logout, so Google sign-out happens only after setUpGoogleLogin has created a
     * client.
     */
    private var googleApiClient: GoogleSignInClient? = null
    private lateinit var tab_PersonalInfo: LinearLayout
    private lateinit var tab_MedicalInfo: LinearLayout
    private lateinit var tab_Reviews: LinearLayout

    //Adapter
    private lateinit var SkillNameAdapter: SkillNameAdapter

    //Download Manager
    private lateinit var appDownloadManager: AppDownloadManager
    /**
     * The download id from the latest ACTION_DOWNLOAD_COMPLETE broadcast. -1 if the broadcast had
     * no id extra.
     */
    private var mDownloadId: Long = 0
    /**
     * The id that appDownloadManager reports for its own download. It is compared with mDownloadId
     * so that only that download produces the message.
     */
    private var mAssignedDownloadId: Long = 0

    /**
     * Registered in onCreateView and unregistered in onDestroy. DownloadManager broadcasts a
     * completion for every download, so the id comparison below filters them.
     */
    private val onDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context?, intent: Intent?) {
            // The !! throws if the system ever delivers a null intent. -1 is the fallback when the
            // extra is absent.
            val referenceId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            mDownloadId = referenceId
            // Until appDownloadManager is assigned, calling it would throw for an uninitialised
            // lateinit, so the receiver stops here and shows nothing.
            if (!this@ProfileFragment::appDownloadManager.isInitialized) return
            mAssignedDownloadId = appDownloadManager.getDownloadId()
            // Example: broadcast id 42 and manager id 42 show "Download Completed". Manager id 41
            // stays silent.
            if (mAssignedDownloadId == mDownloadId) {
                context?.let {
                    message(
                        it,
                        "Download Completed"
                    )
                }
            }
        }
    }
    private lateinit var profile_genderEt: EditText
    private lateinit var profile_ExperienceEt: EditText
    private lateinit var skillProfileEt: EditText
    private lateinit var profile_aboutTv: TextView
    private lateinit var skillRc: RecyclerView
    private lateinit var profile_userNameTv: TextView
    private lateinit var profile_JobRoleTv: TextView

    //Ratings
    private lateinit var profile_rating: ScaleRatingBar
    private lateinit var profile_GOCNumberTv: TextView
    private lateinit var profile_OPLNumberTv: TextView
    private lateinit var profile_GOCNumberEt: EditText
    private lateinit var profile_OPLNumberEt: EditText
    private lateinit var profile_InsCmpnyEt: EditText
    private lateinit var TvCompnyName: TextView
    private lateinit var TvInsuranceTitle: TextView
    private lateinit var TvDbsCertificateTitle: TextView
    private lateinit var profile_InsNumberTv: TextView
    private lateinit var DbsCertificateTv: TextView
    private lateinit var personalTitleTv: TextView
    private lateinit var medicalInfoTitleTv: TextView
    private lateinit var reviewTitleTv: TextView
    private lateinit var profile_TestingTimeTv: TextView
    private lateinit var profile_equipmentTv: TextView
    private lateinit var preferredEquipTitleTv: TextView
    private lateinit var preferredTestingTimeTitleTv: TextView


    /**
     * Called by CertificateAdapter. Only the URL is used, and it opens in a viewer dialog; pos and
     * extension are ignored. context!! throws if the fragment is detached.
     */
    override fun Download(pos: Int, url: String, extension: String) {
        CustomUI.ViewCeriticate_showDialog(context!!, url)
    }

    /**
     * Views are compared by identity against the tab and edit views bound in init. Any other view
     * is ignored.
     */
    override fun onClick(v: View?) {
        if (v == tab_PersonalInfo) {
            loadPersonalInfo()

        } else if (v == tab_MedicalInfo) {
            loadMedicalInfo()

        } else if (v == tab_Reviews) {
            loadReviews()

        } else if (v == editProfile) {
            // The edit icon is the view with id dateImg. It moves through the navigation graph to
            // the edit-profile screen.
            findNavController().navigate(R.id.action_profileFragment2_to_editProfileFragment)
        }
    }

    /**
     * Builds the reviews tab from reviewList as it stands now. Reviews that arrive later appear
     * only on the next click of this tab.
     */
    private fun loadReviews() {
        // Removing the previous tab's views first makes sure the frame holds only one tab's layout
        // at a time.
        mFrameLayout.removeAllViews()
        mFrameLayout.refreshDrawableState()
        //Set background
        tab_Reviews.setBackgroundColor(ContextCompat.getColor(context!!, R.color.tabColor))
        reviewTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        tab_PersonalInfo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        personalTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))

        tab_MedicalInfo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        medicalInfoTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))

        //Inflate Layout
        val inflater = (context as BottomNavigationActivity).layoutInflater
        // Passing attachToRoot=true adds the layout to mFrameLayout and returns the root, so
        // findViewById below searches the new layout. The cast throws if the host activity is not
        // BottomNavigationActivity.
        val childFragment = inflater.inflate(R.layout.fragment_reviews, mFrameLayout, true)


        // nodataFoundTv belongs to the fragment's root layout, not the inflated tab, so each tab
        // builder must set its visibility.
        if (reviewList.isEmpty()) {
            nodataFoundTv.visibility = View.VISIBLE
            nodataFoundTv.text = "No reviews left"

        } else {
            //ReviewRc
            nodataFoundTv.visibility = View.GONE
            val reviewRc = childFragment.findViewById<RecyclerView>(R.id.profileReviewRc)
            reviewRc.layoutManager = GridLayoutManager(context, 1)
            // A one-column grid, so it reads as a vertical list. The cast only changes the element
            // type the adapter sees; the entries are the same.
            val adapter = ProfileReviewAdapter(context!!, reviewList as java.util.ArrayList<StoreReviewModel?>)
            reviewRc.adapter = adapter
        }
    }

    /**
     * Rebuilds the medical tab from the cached medical fields, the block-booking preference and
     * certificatesList. The layout is inflated fresh, so each view starts from its XML visibility
     * and only the branches below change it.
     */
    private fun loadMedicalInfo() {
        mFrameLayout.removeAllViews()
        mFrameLayout.refreshDrawableState()
        //Set background
        tab_MedicalInfo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.tabColor))
        medicalInfoTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        tab_PersonalInfo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        personalTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))
        tab_Reviews.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        reviewTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))

        //Inflate Layout
        val inflater = (context as BottomNavigationActivity).layoutInflater
        // Each call rebinds the lateinit medical views to this new layout, and the views from any
        // earlier inflation are discarded.
        val childFragment = inflater.inflate(R.layout.fragment_medical_info, mFrameLayout, true)

        //Init
        TvCompnyName = childFragment.findViewById(R.id.TvCompnyName)
        // tvYes and tvNo are two separate views, and exactly one of them is shown from the
        // block-booking preference.
        profile_GOCNumberTv = childFragment.findViewById(R.id.profile_GOCNumberTv)
        profile_OPLNumberTv = childFragment.findViewById(R.id.profile_OPLNumberTv)
        TvInsuranceTitle = childFragment.findViewById(R.id.TvInsuranceTitle)
        profile_GOCNumberEt = childFragment.findViewById(R.id.profile_GOCNumberEt)
        profile_OPLNumberEt = childFragment.findViewById(R.id.profile_OPLNumberEt)
        profile_InsCmpnyEt = childFragment.findViewById(R.id.profile_InsCmpnyEt)
        profile_InsNumberTv = childFragment.findViewById(R.id.profile_InsNumberTv)
        DbsCertificateTv = childFragment.findViewById(R.id.DbsCertificateTv)
        TvDbsCertificateTitle = childFragment.findViewById(R.id.TvDbsCertificateTitle)
        profile_TestingTimeTv = childFragment.findViewById(R.id.profile_TestingTimeTv)
        profile_equipmentTv = childFragment.findViewById(R.id.profile_equipmentTv)
        preferredEquipTitleTv = childFragment.findViewById(R.id.preferredEquipTitleTv)
        val tvYes = childFragment.findViewById<TextView>(R.id.tvYes)
        val tvNo = childFragment.findViewById<TextView>(R.id.tvNo)
        preferredTestingTimeTitleTv = childFragment.findViewById(R.id.preferredTestingTimeTitleTv)
        val certificatNodataFoundTv =
            childFragment.findViewById<TextView>(R.id.certificat_nodataFoundTv)


        //Medical Info
        if (isValidString(goc_number)) {
            // Only the field is made visible here. The label keeps whatever visibility the fresh
            // layout gives it and is hidden only when the number is invalid.
            profile_GOCNumberEt.visibility = View.VISIBLE
            profile_GOCNumberEt.setText(goc_number)

        } else {
            profile_GOCNumberEt.visibility = View.GONE
            profile_GOCNumberTv.visibility = View.GONE
        }
        if (isValidString(opl_number)) {
            profile_OPLNumberEt.visibility = View.VISIBLE
            profile_OPLNumberEt.setText(opl_number)
        } else {
            profile_OPLNumberEt.visibility = View.GONE
            profile_OPLNumberTv.visibility = View.GONE

        }
        // Compares against the stored text. Only "0" shows "No", and any other value, including
        // empty, shows "Yes".
        if (locuMotiveSharedPrefrences!!.blockBooking == "0") {
            tvYes.visibility = View.GONE
            tvNo.visibility = View.VISIBLE
        } else {
            tvYes.visibility = View.VISIBLE
            tvNo.visibility = View.GONE
        }

        if (isValidString(company_name)) {
            profile_InsCmpnyEt.visibility = View.VISIBLE
            TvCompnyName.visibility = View.VISIBLE
            profile_InsCmpnyEt.setText(company_name)

        } else {
            profile_InsCmpnyEt.visibility = View.GONE
            TvCompnyName.visibility = View.GONE
        }
        // Both the insurance number view and its title follow insurance_number. The number's text
        // is set a few lines below.
        if (isValidString(insurance_number)) {
            profile_InsNumberTv.visibility = View.VISIBLE
            TvInsuranceTitle.visibility = View.VISIBLE
            profile_InsCmpnyEt.setText(company_name)
        } else {
            profile_InsNumberTv.visibility = View.GONE
            TvInsuranceTitle.visibility = View.GONE
        }

        if (isValidString(dbs_certificate_number)) {
            DbsCertificateTv.visibility = View.VISIBLE
            TvDbsCertificateTitle.visibility = View.VISIBLE
            DbsCertificateTv.text = dbs_certificate_number
        } else {
            DbsCertificateTv.visibility = View.GONE
            TvDbsCertificateTitle.visibility = View.GONE
        }

        // Set whether or not the view is visible, so a hidden view still holds the latest number.
        profile_InsNumberTv.text = insurance_number
        // Uses isEmpty rather than isValidString, so any non-empty text, even blank spaces, shows
        // the row.
        if (testing_time.isEmpty()) {
            preferredTestingTimeTitleTv.visibility = View.GONE
            profile_TestingTimeTv.visibility = View.GONE
        } else {
            preferredTestingTimeTitleTv.visibility = View.VISIBLE
            profile_TestingTimeTv.visibility = View.VISIBLE
            profile_TestingTimeTv.text = testing_time
        }
        if (equipment.isEmpty()) {
            preferredEquipTitleTv.visibility = View.GONE
            profile_equipmentTv.visibility = View.GONE
        } else {
            preferredEquipTitleTv.visibility = View.VISIBLE
            profile_equipmentTv.visibility = View.VISIBLE
            // The stored value "Both" is shown as the two equipment names. Any other value is
            // shown as it is.
            if (equipment == "Both") {
                profile_equipmentTv.text = "Phoropter,Trail frame"
            } else {
                profile_equipmentTv.text = equipment
            }

        }

        println(">>>>>> " + certificatesList.size)
        // The medical tab does not use the root no-data text. An empty certificate list is
        // reported through certificatNodataFoundTv, which the adapter receives.
        nodataFoundTv.visibility = View.GONE
        certificatesRc = childFragment.findViewById(R.id.certificatesRc)
        certificatesRc.layoutManager = GridLayoutManager(context, 2)
        // Example: three attachments with URLs give three certificate tiles in a two-column grid,
        // with two on the first row and one on the second.
        certificateAdapter =
            CertificateAdapter(context!!, certificatesList, this, certificatNodataFoundTv)
        certificatesRc.adapter = certificateAdapter
    }

    /**
     * Called from onCreateView before any response arrives. This makes sure the personal views and
     * SkillNameAdapter are bound before setData writes to them.
     */
    private fun loadPersonalInfo() {
        mFrameLayout.removeAllViews()
        mFrameLayout.refreshDrawableState()
        tab_PersonalInfo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.tabColor))
        personalTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))

        tab_MedicalInfo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        medicalInfoTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))

        tab_Reviews.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        reviewTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))


        //Inflate Layout
        val inflater = (context as BottomNavigationActivity).layoutInflater
        // Inflates into the same frame as the other tabs, replacing their views. setData keeps
        // writing to whichever personal views were bound last.
        val childFragment = inflater.inflate(R.layout.fragment_personal_info, mFrameLayout, true)

        // These lateinit views are written again by setData when a profile arrives, so they must
        // be bound here first.
        profile_genderEt = childFragment.findViewById(R.id.profile_genderEt)
        profile_ExperienceEt = childFragment.findViewById(R.id.profile_ExperienceEt)
        skillProfileEt = childFragment.findViewById(R.id.skillProfileEt)
        profile_aboutTv = childFragment.findViewById(R.id.profile_aboutTv)

        //Adapter And RecyclerView
        skillRc = childFragment.findViewById(R.id.skillRc)
        skillRc.layoutManager = LinearLayoutManager(context)
        // A new adapter over the shared skillName_list. setData later changes that list and calls
        // notifyDataSetChanged on the adapter stored in this field.
        SkillNameAdapter = SkillNameAdapter(context!!, skillName_list)
        skillRc.adapter = SkillNameAdapter


        //NO data Found
        nodataFoundTv.visibility = View.GONE

        // Shows the cached values at once, which are empty before the first profile response
        // arrives.
        profile_genderEt.setText(gender)
        profile_ExperienceEt.setText(experience)
        skillProfileEt.setText(skillName)
        profile_aboutTv.text = about

    }

    /**
     * The order matters. init binds views and view models, the receiver is registered, the
     * personal tab is inflated so its views exist, and only then is the first request made and
     * observed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)

        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        // Needs rootView already inflated, because it binds every header view from it.
        init()
        // The receiver stays registered until onDestroy, beyond the life of this view.
        context!!.registerReceiver(
            onDownloadComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        // Shows the personal tab by default and binds the views that setData updates.
        loadPersonalInfo()
        // The observer's owner is the fragment, which outlives its view. Removing this owner's
        // observers first keeps a recreated view from adding a second observer that would handle
        // every reply twice.
        bottom_dash_viewModel.dashLiveData.removeObservers(this)
        // Sends the auth token, the Firebase device token and the platform "Android". The reply
        // arrives with the tag "isActive".
        bottom_dash_viewModel.isActive(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android"
        )
        // LiveData hands a new observer its latest value once the owner is active. That may be a
        // reply from another screen sharing this activity-scoped view model, and setData ignores
        // tags it does not handle.
        bottom_dash_viewModel.dashLiveData.observe(this, Observer { asyncResponse ->
            when {
                // Replies delivered while the view is below RESUMED are dropped, not queued, so
                // the spinner and data are not updated for them.
                this.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> setData(
                    asyncResponse
                )
            }
        })




        return rootView
    }

    /**
     * Pairs with the registration in onCreateView. It runs on fragment destroy, not on view
     * destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and context!! throws when detached. Both are swallowed here.
        try {
            context!!.unregisterReceiver(onDownloadComplete)
        } catch (e: Exception) {

        }
    }

    /**
     * Central handler for every dashLiveData reply. LOADING shows the main spinner, ERROR shows a
     * dialog or forces re-login, and SUCCESS dispatches on successTag. Null input or a null status
     * throws at the first line.
     */
    private fun setData(asyncResponse: AsyncResponse?) {

        // Both !! operators throw a NullPointerException if the reply or its status is null.
        when (asyncResponse!!.responseStatus!!) {
            ResponseStatus.LOADING -> {

                showProgressbar(getProfile_pb)
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(getProfile_pb)
                // Errors in the form "code$message" carry a server code. Example: "500$Server
                // busy" gives code "500" and message "Server busy".
                if (asyncResponse.error.toString().contains("$")) {
                    // Splits the message, not the toString checked above. A message with no "$"
                    // gives a single element, and index 1 then throws.
                    val errMsgResource = asyncResponse.error!!.message!!.split("$")
                    val code = errMsgResource[0]
                    val msg = errMsgResource[1]
                    // Code "401" is treated as a lost session. Preferences are cleared and
                    // MainActivity starts, so the user signs in again.
                    if (code == "401") {
                        //If current User is logged OUt Let it Login
                        locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        val i = Intent(context, MainActivity::class.java)
                        startActivity(i)
                        (activity as BottomNavigationActivity).finish()

                    } else {
                        //Error Code with Error Message
                        if (context != null) showGetInDialog(
                            "Error Code: $code",
                            msg, context!!
                        )
                    }
                } else {
                    // Errors with no "$" show their raw message under a generic title.
                    if (context != null) showGetInDialog(
                        "ERROR !!",
                        asyncResponse.error!!.message.toString(), context!!
                    )
                }
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(getProfile_pb)
                // Only three tags are handled. A reply with any other tag, or a null tag, read as
                // "null", does nothing beyond dismissing the spinner.
                when (asyncResponse.successTag.toString()) {
                    "LocumUserProfile" -> {
                        // Reads the Retrofit-style response body as text. The !! throws if the
                        // reply has no result.
                        val jsonString = asyncResponse.result!!.body().toString()

                        // Cleared before parsing, so a response that fails partway leaves only the
                        // entries added before the failure.
                        certificatesList.clear()
                        skillName_list.clear()
                        try {

                            var jsonObject = JSONObject(jsonString)
                            val medical_info: JSONObject
                            // A missing or non-boolean "success" reads as false and takes the
                            // error-dialog branch.
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(getProfile_pb)
                                val personal_detail = jsonObject.getJSONObject("personal_detail")
                                // The image spinner is shown before Glide starts. The listener
                                // below hides it on either outcome.
                                profilePb.visibility = View.VISIBLE
                                // The image name is stored before the emit below, so code that
                                // reacts to the emit and reads preferences sees the new name.
                                locuMotiveSharedPrefrences?.seekerProfileImg =
                                    personal_detail.optString("image")
                                // Emits on the shared updateProfileImage stream after the stored
                                // image changes.
                                MyApplication.updateProfileImage.onNext("l")
                                // The image name is appended to the server's base URL. The
                                // timestamp signature, disabled disk cache and skipped memory cache
                                // force a fresh download on every load, so a replaced image with
                                // the same name still shows.
                                Glide.with(context!!)
                                    .load(app.com.locumotive.network.ApiClient.baseUrl + personal_detail.optString("image"))
                                    .apply(
                                        RequestOptions.circleCropTransform()
                                            .placeholder(R.drawable.ic_user_n)
                                            .signature(ObjectKey(System.currentTimeMillis()))
                                            .diskCacheStrategy(
                                                DiskCacheStrategy.NONE
                                            ).skipMemoryCache(true)
                                    )
                                    .listener(object : RequestListener<Drawable> {
                                        // Returning false lets Glide go on with its normal failure
                                        // handling, so the placeholder stays.
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            // The callbacks may run after this call returns, so
                                            // the spinner is hidden here as well as right after
                                            // into().
                                            profilePb.visibility = View.GONE
                                            return false
                                        }

                                        override fun onResourceReady(
                                            resource: Drawable?,
                                            model: Any?,
                                            target: Target<Drawable>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            profilePb.visibility = View.GONE


                                            return false
                                        }

                                    })
                                    .into(profileImg)
                                // Runs as soon as the request is queued, before either listener
                                // callback fires.
                                dismissProgressbar(profilePb)


                                // These cached values feed loadPersonalInfo and loadMedicalInfo on
                                // the next tab inflation.
                                gender = personal_detail.optString("gender")
                                // Stored in preferences rather than a field. loadMedicalInfo reads
                                // it from there.
                                val block_booking = personal_detail.optString("block_booking")
                                locuMotiveSharedPrefrences!!.blockBooking = block_booking
                                experience = personal_detail.optString("experience")
                                about = personal_detail.optString("about")
                                equipment = personal_detail.optString("equipment")
                                testing_time = personal_detail.optString("testing_time")
                                // Writes to the personal views bound last, which are detached if
                                // another tab is showing. The cached field still updates the next
                                // personal-tab inflation.
                                profile_aboutTv.text = about

                                //Set name
                                locuMotiveSharedPrefrences?.firstName =
                                    personal_detail.optString("user_name")
                                locuMotiveSharedPrefrences?.lastName =
                                    personal_detail.optString("last_name")
                                // The first and last names are stored before the emit, so code
                                // that reacts to it reads the new names.
                                MyApplication.userName.onNext("uName")
                                profile_userNameTv.setText(
                                    personal_detail.optString("user_name") + "  " + personal_detail.optString(
                                        "last_name"
                                    )
                                )
                                // The name is shown with two spaces between first and last name,
                                // and the job role is shown as sent.
                                profile_JobRoleTv.setText(personal_detail.optString("job_role"))

                                // An empty string means no attachment; a missing key still reads the object
                                var attachmentUrl: String = ""
                                // Skips the CV only when the key holds an empty string.
                                // getJSONObject throws JSONException for any other non-object
                                // value or a missing key, which ends parsing in the catch below.
                                if (!(
                                    personal_detail.has("cv_attachment") &&
                                    personal_detail.getString("cv_attachment").isEmpty()
                                )) {
                                    val cvObj: JSONObject =
                                        personal_detail.getJSONObject("cv_attachment")
                                    if (isValidString(cvObj.optString("url"))) {
                                        attachmentUrl = cvObj.optString("url")
                                        upload_cv_Url = attachmentUrl
                                        var ext = ""
                                        // Example: a URL ending "files/cv.pdf" gives ext ".pdf"
                                        // and the display name "upload cv.pdf". A URL with no dot
                                        // gives a name with no extension.
                                        if (upload_cv_Url.contains(".")) {
                                            ext = (upload_cv_Url.substring(
                                                upload_cv_Url.lastIndexOf(
                                                    "."
                                                )
                                            ))
                                        }
                                        // Every certificate entry uses the same PDF icon whatever
                                        // the file type.
                                        certificatesList.add(
                                            CertificateModel(
                                                "upload cv Certificate", "upload cv" + ext,
                                                upload_cv_Url,
                                                R.drawable.pdf
                                            )
                                        )
                                    }
                                }
                                //Ratings
                                val total_rating: Double = personal_detail.optDouble("rating")
                                // optDouble returns NaN when "rating" is missing or not numeric,
                                // and that NaN goes straight to the rating bar.
                                profile_rating.setRating(total_rating.toFloat())

                                //Skills
                                val skills: JSONArray = personal_detail.getJSONArray("skills")
                                // getJSONArray throws if "skills" is missing. Each entry must be
                                // an object, and a missing "name" adds an empty string.
                                for (i in 0 until skills.length()) {
                                    skillName_list.add(skills.getJSONObject(i).optString("name"))
                                }
                                // Example: ["Contact lenses", "Dispensing"] turns into "[Contact
                                // lenses, Dispensing]", and removing the brackets leaves "Contact
                                // lenses, Dispensing". Any bracket inside a skill name is removed
                                // too.
                                val list = Arrays.toString(skillName_list.toArray())
                                skillName = list.replace("[", "").replace("]", "")
                                SkillNameAdapter.notifyDataSetChanged()
                                if (skillName.isNotEmpty()) {
                                    skillProfileEt.setText(skillName)
                                } else {
                                    skillProfileEt.setText("")
                                }

                                //Personal
                                profile_genderEt.setText(personal_detail.optString("gender"))
                                profile_ExperienceEt.setText(personal_detail.optString("experience"))
                                // From here the medical block is read. It must be an object, or
                                // the catch ends parsing with the personal data already applied.
                                medical_info = jsonObject.getJSONObject("medical_info")
                                goc_number = medical_info.optString("goc_number")

                                attachmentUrl = ""
                                // Same empty-string rule as the CV attachment. Only an empty
                                // string under "goc_attachment" skips the lookup.
                                if (!(medical_info.has("goc_attachment") && medical_info.getString(
                                        "goc_attachment"
                                    ).isEmpty())
                                ) {
                                    val AttachObj = medical_info.getJSONObject("goc_attachment")
                                    if (isValidString(AttachObj.optString("url"))) {
                                        attachmentUrl = AttachObj.optString("url")
                                        goc_attachmentObj_Url = attachmentUrl
                                        var ext = ""
                                        if (goc_attachmentObj_Url.contains(".")) {
                                            ext = (goc_attachmentObj_Url.substring(
                                                goc_attachmentObj_Url.lastIndexOf(
                                                    "."
                                                )
                                            ))
                                        }
                                        certificatesList.add(
                                            CertificateModel(
                                                "GOC Certificate", "goc" + ext, goc_attachmentObj_Url,
                                                R.drawable.pdf
                                            )
                                        )
                                    }
                                }
                                opl_number = medical_info.optString("opl_number")
                                // There is no empty-string guard here. "opl_attachment" must be an
                                // object, or JSONException ends parsing.
                                val AttachObj = medical_info.getJSONObject("opl_attachment")
                                if (isValidString(AttachObj.optString("url"))) {
                                    attachmentUrl = AttachObj.optString("url")
                                    opl_attachment_Url = attachmentUrl
                                    var ext = ""
                                    if (opl_attachment_Url.contains(".")) {
                                        ext = (opl_attachment_Url.substring(
                                            opl_attachment_Url.lastIndexOf(
                                                "."
                                            )
                                        ))
                                    }
                                    certificatesList.add(
                                        CertificateModel(
                                            "OPL Certificate", "opl" + ext, opl_attachment_Url,
                                            R.drawable.pdf
                                        )
                                    )
                                }
                                company_name = medical_info.optString("company_name")
                                insurance_number = medical_info.optString("insurance_number")
                                // Must be an object as well. The insurance name and number above
                                // are already stored if this throws.
                                val AttachObj1 = medical_info.getJSONObject("insurance_attachment")
                                if (isValidString(AttachObj1.optString("url"))) {
                                    attachmentUrl = AttachObj1.optString("url")
                                    insurance_attachment_Url = attachmentUrl
                                    var ext = ""
                                    if (insurance_attachment_Url.contains(".")) {
                                        ext = (insurance_attachment_Url.substring(
                                            insurance_attachment_Url.lastIndexOf(
                                                "."
                                            )
                                        ))
                                    }
                                    certificatesList.add(
                                        CertificateModel(
                                            "Indemnity Insurance Certificate", "Insurance" + ext,
                                            insurance_attachment_Url,
                                            R.drawable.pdf
                                        )
                                    )
                                }
                                // getString throws when "dbs_certificate_number" is missing,
                                // unlike the optString reads above.
                                dbs_certificate_number =
                                    medical_info.getString("dbs_certificate_number")
                                // Must be an object. It is the last certificate source, so the
                                // list is complete once this block passes.
                                val AttachObj4 = medical_info.getJSONObject("dbs_certificate")
                                if (isValidString(AttachObj4.optString("url"))) {
                                    attachmentUrl = AttachObj4.optString("url")
                                    dbsCertificateUrl = attachmentUrl
                                    var ext = ""
                                    if (dbsCertificateUrl.contains(".")) {
                                        ext = (dbsCertificateUrl.substring(
                                            dbsCertificateUrl.lastIndexOf(
                                                "."
                                            )
                                        ))
                                    }
                                    certificatesList.add(
                                        CertificateModel(
                                            "DBS Certificate", "DBS Certificate" + ext, dbsCertificateUrl,
                                            R.drawable.pdf
                                        )
                                    )
                                }

                                //Reviws
                                val review: JSONArray = jsonObject.getJSONArray("review")
                                // reviewList is replaced only when the array has entries. It must
                                // be present, or getJSONArray throws.
                                if (review.length() > 0) {
                                    reviewList.clear()
                                    for (i in 0 until review.length()) {
                                        val obj = review.getJSONObject(i)
                                        // Each review needs "store_image" as an object and a
                                        // numeric "rating". Otherwise JSONException ends the loop,
                                        // and earlier reviews in this response stay added.
                                        reviewList.add(
                                            StoreReviewModel(
                                                obj.optString("store_name"),
                                                obj.getJSONObject("store_image").optString("url"),
                                                obj.optString("description"),
                                                obj.getDouble("rating")
                                            )
                                        )
                                    }

                                    dismissProgressbar(getProfile_pb)
                                }
                            } else {
                                // The server rejected the request. Both spinners are hidden and
                                // the server's "msg" is shown.
                                dismissProgressbar(profilePb)
                                dismissProgressbar(getProfile_pb)
                                if (context != null) showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"), context!!
                                )
                            }

                        } catch (e: JSONException) {
                            // Invalid JSON or any failed get* call lands here. The main spinner is
                            // hidden, and the fields keep what was parsed before the failure.
                            e.printStackTrace()
                            dismissProgressbar(getProfile_pb)
                        }
                    }
                    "isActive" -> {
                        // The reply to the isActive call made in onCreateView.
                        val jsonString = asyncResponse.result!!.body().toString()
                        try {
                            var jsonObject = JSONObject(jsonString)
                            // An active account starts the profile request, whose reply comes back
                            // tagged "LocumUserProfile".
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(getProfile_pb)

                                //Call get the Profile Here
                                val auth_token = auth_token.toString()
                                val fcmToken =
                                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString()
                                // Adds the stored user id to the same token and platform values
                                // used by isActive.
                                bottom_dash_viewModel.getLocumUserProfile(
                                    auth_token,
                                    fcmToken,
                                    "Android",
                                    locuMotiveSharedPrefrences!!.userId
                                )
                            } else {
                                // An inactive account gets a dialog that cannot be dismissed; its
                                // only button logs out.
                                isActiveDialog(jsonObject.optString("msg"))

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "Logout_User" -> {
                        // The reply to the Logout call sent from isActiveDialog.
                        val jsonString = asyncResponse.result!!.body().toString()
                        try {
                            var jsonObject = JSONObject(jsonString)
                            // On success, local and social sessions are cleared before the
                            // activity is replaced.
                            if (jsonObject.optBoolean("success")) {
                                //If current User is logged OUt Let it Login
                                locuMotiveSharedPrefrences?.clearSharedPrefrences()

                                // Facebook logout runs only when the Facebook SDK holds a current
                                // access token.
                                if (AccessToken.getCurrentAccessToken() != null) {
                                    LoginManager.getInstance().logOut()
                                }

                                // Google sign-out runs only if an account is signed in and a
                                // client exists. The completion listener is empty, so the result
                                // is not awaited.
                                if (GoogleSignIn.getLastSignedInAccount(context) != null) {
                                    // User is signed in
                                    googleApiClient?.signOut()
                                        ?.addOnCompleteListener(OnCompleteListener { })
                                }
                                // MainActivity starts before the toast. The toast needs a context
                                // that is still attached after finish() is called.
                                val i = Intent(context, MainActivity::class.java)
                                startActivity(i)
                                (activity as BottomNavigationActivity).finish()
                                if (context != null) {
                                    message(context!!, jsonObject.optString("msg"))
                                }
                            } else {
                                //Error Message
                                if (context != null) showGetInDialog(
                                    "ERROR !!",
                                    jsonObject.optString("msg"), context!!
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run after rootView is inflated and before any tab builder or request. It binds the
     * header views, tab listeners, frame and both activity-scoped view models.
     */
    private fun init() {
        // Scoped to the activity, so the same SharedViewModel instance is shared with the
        // activity's other fragments.
        viewModel = ViewModelProviders.of(activity!!).get(SharedViewModel::class.java)
        viewModel.updateData("home")
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Activity-scoped as well, so dashLiveData is shared across screens. This is why
        // onCreateView removes old observers before adding one.
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity)
            .get(BottomNavigationViewModel::class.java)
        // Read once per view creation. A token changed later is not picked up until the view is
        // rebuilt.
        auth_token = locuMotiveSharedPrefrences?.authToken
        val bottomNavigation =
            (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Shows the activity's bottom navigation bar while this screen is visible.
        bottomNavigation.visibility = View.VISIBLE


        nodataFoundTv = rootView.findViewById(R.id.jobSeekerProfile_nodataFoundTv)
        editProfile = rootView.findViewById(R.id.dateImg)
        profileImg = rootView.findViewById(R.id.profileImg)
        getProfile_pb = rootView.findViewById(R.id.getProfile_pb)
        profilePb = rootView.findViewById(R.id.profilePb)
        profile_userNameTv = rootView.findViewById(R.id.profile_userNameTv)
        profile_JobRoleTv = rootView.findViewById(R.id.profile_JobRoleTv)
        tab_PersonalInfo = rootView.findViewById(R.id.llpersonalInfo)
        tab_MedicalInfo = rootView.findViewById(R.id.llmedicalInfo)
        tab_Reviews = rootView.findViewById(R.id.llreview)
        personalTitleTv = rootView.findViewById(R.id.personalTitleTv)
        medicalInfoTitleTv = rootView.findViewById(R.id.medicalInfoTitleTv)
        reviewTitleTv = rootView.findViewById(R.id.reviewTitleTv)

        // Starts with the personal tab marked selected, matching the loadPersonalInfo call that
        // follows in onCreateView.
        tab_PersonalInfo.setBackgroundColor(
            ContextCompat.getColor(
                context!!,
                R.color.tabColor
            )
        )
        personalTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))

        tab_MedicalInfo.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        medicalInfoTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))

        tab_Reviews.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorWhite))
        reviewTitleTv.setTextColor(ContextCompat.getColor(context!!, R.color.EditextColor))

        // All four views route to onClick, which tells them apart by identity.
        tab_PersonalInfo.setOnClickListener(this)
        tab_MedicalInfo.setOnClickListener(this)
        tab_Reviews.setOnClickListener(this)
        editProfile.setOnClickListener(this)

        //Ratings
        profile_rating = rootView.findViewById(R.id.profile_rating)
        profile_rating.setOnRatingChangeListener { _, _, _ ->
        }
        mFrameLayout = rootView.findViewById(R.id.child_fragment)

    }

    /**
     * Shows the server's message with a single OK button. Because the dialog cannot be cancelled,
     * the only way out is the Logout call, whose reply setData handles as "Logout_User".
     */
    fun isActiveDialog(optString: String) {
        // A null context here makes the builder throw, so this must run while the fragment is
        // attached.
        val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
        builder.setTitle("Alert")
        builder.setCancelable(false)
        builder.setMessage(optString)
        // Logout is sent before the dialog closes, and its reply arrives later through
        // dashLiveData.
        builder.setPositiveButton("OK", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Sends the same token, device token and platform values used by isActive.
                bottom_dash_viewModel.Logout(
                    auth_token.toString(),
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android"
                )
                dialog!!.dismiss()
            }
        })
        builder.show()
    }

    /**
     * Creates the Google client that Logout_User uses for sign-out, and requests the email scope
     * with the default sign-in options.
     */
    private fun setUpGoogleLogin() {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        // The cast throws if the host activity is not BottomNavigationActivity.
        googleApiClient = GoogleSignIn.getClient(activity as BottomNavigationActivity, gso)

    }

}
