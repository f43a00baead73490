/*
 * Shows a locum's profile to a store user, and lets the store accept or reject that locum for a
 * job or open a chat with them. onCreateView binds the views and the shared
 * StoreBottomNavigationViewModel, asks whether the store's job posting is active, and requests the
 * locum's profile. Every response comes back through one LiveData observer into setData, which
 * branches on successTag. The profile response fills the header and the personal tab directly, and
 * stores medical and review data in fields; the medical and reviews tabs turn those fields into
 * views each time they are opened. Accepting and messaging are gated by the job-left and
 * subscription fields that the free_job_left_for_post response fills in.
 */
package app.com.locumotive.fragmentsStore.profile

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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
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
import app.com.locumotive.utility.AppDownloadManager
import app.com.locumotive.utility.Constants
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
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement
import com.willy.ratingbar.ScaleRatingBar
import java.util.Arrays
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * Needs arguments carrying user_id and job_id, and must be hosted by
 * StoreBottomNavigationActivity, because init and the tab loaders cast the activity or context to
 * it. The fragment is the click listener for every tappable view it wires, and it is also the
 * CallBack_Download handed to CertificateAdapter.
 */
class StoreLocumProfileFragment : BaseFragment(), View.OnClickListener, CallBack_Download {

    /**
     * Layout inflated in onCreateView. init finds the header, tab and action views in it, while
     * tab content lives in mFrameLayout.
     */
    private lateinit var rootView: View
    private lateinit var TvCompnyName: TextView
    private lateinit var TvInsuranceTitle: TextView
    /**
     * Obtained from the activity's ViewModelProvider in init, so the same instance outlives each
     * visit to this screen and its LiveData can still hold an earlier response.
     */
    private lateinit var bottom_dash_viewModel: StoreBottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Read once from preferences in init and passed as the first argument of each view-model
     * request. auth_token.toString() sends the text "null" when it is absent.
     */
    private var auth_token: String? = null

    private lateinit var title: TextView
    private lateinit var back: ImageView
    private lateinit var msgrImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var ll_storeProfilelocum_reject: LinearLayout
    private lateinit var ll_storeProfilelocum_accept: LinearLayout

    private lateinit var profileImg: ImageView
    /**
     * getProfile_pb is the page-level bar that setData shows and hides. profilePb covers only the
     * avatar while Glide loads it.
     */
    private lateinit var getProfile_pb: ProgressBar
    private lateinit var profilePb: ProgressBar

    private lateinit var profile_userNameTv: TextView
    private lateinit var profile_JobRoleTv: TextView
    private lateinit var profile_rating: ScaleRatingBar
    private lateinit var tab_PersonalInfo: LinearLayout
    private lateinit var tab_MedicalInfo: LinearLayout
    private lateinit var tab_Reviews: LinearLayout

    /**
     * Holds the content of whichever tab is selected. Each tab loader empties it and inflates its
     * own layout into it.
     */
    private lateinit var mFrameLayout: FrameLayout

    private lateinit var llm: LinearLayout
    private lateinit var personalTitleTv: TextView
    private lateinit var medicalInfoTitleTv: TextView
    private lateinit var reviewTitleTv: TextView

    //-------------------Personal Info --------------------

    private lateinit var profile_genderEt: EditText
    /**
     * These personal-tab views are rebound every time loadPersonalInfo inflates the tab. setData
     * writes to whichever instances were bound last, so loadPersonalInfo has to run before the
     * profile response arrives.
     */
    private lateinit var profile_ExperienceEt: EditText
    private lateinit var skillProfileEt: EditText
    private lateinit var skillRc: RecyclerView


    //-------------------Medical Info --------------------

    private lateinit var profile_GOCNumberEt: EditText
    /**
     * Medical-tab views, bound by loadMedicalInfo. setData never writes to them; they are filled
     * only from the stored medical fields when that tab is built.
     */
    private lateinit var profile_OPLNumberEt: EditText
    private lateinit var profile_InsCmpnyEt: EditText
    private lateinit var profile_InsNumberTv: TextView
    private lateinit var profile_TestingTimeTv: TextView
    private lateinit var profile_equipmentTv: TextView
    private lateinit var profile_aboutTv: TextView
    private lateinit var preferredEquipTitleTv: TextView
    private lateinit var preferredTestingTimeTitleTv: TextView

    /**
     * Also medical-tab views; the title and value are hidden together when the DBS number is not
     * accepted by Utility.isValidString.
     */
    private lateinit var TvDbsCertificateTitle: TextView
    private lateinit var DbsCertificateTv: TextView

    private lateinit var rl: RelativeLayout
    /**
     * Both come from the profile response and are passed to the chat screen when the message icon
     * is tapped.
     */
    private var UserName: String = ""
    private var image: String = ""

    /**
     * Set by the free_job_left_for_post response. Until that response arrives they stay empty, so
     * accept and message lead to the promo code screen unless kJob_Left is already positive.
     */
    var kPackageSubcribe: String = ""
    var kPackageStatus: String = ""

    private var gender: String = ""
    private var experience: String = ""
    private var skillName: String = ""
    private var about: String = ""
    private lateinit var SkillNameAdapter: SkillNameAdapter

    /**
     * Values from the medical_info object, kept between the profile response and the next
     * loadMedicalInfo call, which builds the medical tab from them.
     */
    private var equipment: String = ""
    private var testing_time: String = ""
    private var goc_number: String = ""
    private var goc_attachmentObj_Url: String = ""
    private var opl_number: String = ""
    private var opl_attachment_Url: String = ""
    private var company_name: String = ""
    private var insurance_number: String = ""
    private var insurance_attachment_Url: String = ""
    private var worked_ukObj_Url: String = ""
    private var hcpc_number: String = ""
    private var hcpc_attachmentt_Url: String = ""
    private var rccpc_number: String = ""
    private var rccpc_attachment_Url: String = ""
    private var dbs_certificate_number: String = ""

    /**
     * Count read from job_left. While it is above 0, accept and message skip the package check; at
     * the default 0 they fall back to it.
     */
    var kJob_Left: Int = 0

    //--------- Certificate list--------------
    private var certificatesList: ArrayList<CertificateModel> = ArrayList()
    /**
     * This list and certificatesList are handed to their adapters by reference. setData clears and
     * refills them in place, so the list objects must not be replaced or the adapters would keep
     * showing the old ones.
     */
    private var skillName_list: ArrayList<String> = ArrayList()

    /**
     * onDownloadComplete checks isInitialized before reading it, so a completion broadcast before
     * assignment is ignored.
     */
    private lateinit var appDownloadManager: AppDownloadManager
    /**
     * Used only by onDownloadComplete, to compare the id of a finished download with the one
     * appDownloadManager reports.
     */
    private var mAssignedDownloadId: Long = 0
    private var mDownloadId: Long = 0
    /**
     * Filled from the arguments in init. Arguments are required, since onCreateView and the
     * message branch unwrap userId with !!.
     */
    private var userId: Int? = 0
    private var jobId: Int? = null
    /**
     * Filled by the profile response and read by loadReviews. It is cleared and refilled only when
     * the response has at least one review, so an empty review array keeps the previous entries.
     */
    private var reviewList: ArrayList<StoreReviewModel> = ArrayList()


    /**
     * Callback from CertificateAdapter. It ignores pos and extension and passes the certificate
     * URL to CustomUI.ViewCeriticate_showDialog.
     */
    override fun Download(pos: Int, url: String, extension: String) {
        CustomUI.ViewCeriticate_showDialog(context!!, url)
    }

    /**
     * Dispatches by identity against the views bound in init. The tabs rebuild mFrameLayout, back
     * pops this screen, accept and reject go through RejectNAccept, and the message icon builds
     * the arguments for the chat screen.
     */
    override fun onClick(v: View?) {
        if (v == tab_PersonalInfo) {
            loadPersonalInfo()
        } else if (v == tab_MedicalInfo) {
            loadMedicalInfo()
        } else if (v == tab_Reviews) {
            loadReviews()
        } else if (v == back) {
            Navigation.findNavController(back).popBackStack()
        } else if (v == ll_storeProfilelocum_reject) {
            RejectNAccept(userId, jobId, false)
        } else if (v == ll_storeProfilelocum_accept) {
            RejectNAccept(userId, jobId, true)
        } else if (v == msgrImg) {

            // Conversation id 0, together with the recipient id, name and picture, is what the
            // chat screen receives for this locum. The InterestedLocum entry is passed with the
            // same text as key and value.
            var bundle: Bundle = Bundle()
            bundle.putInt(Constants.conversationid, 0)
            bundle.putInt(Constants.recipient_id, userId!!)
            bundle.putString(Constants.name, UserName)
            bundle.putString(Constants.profile_pic, image)
            bundle.putString("InterestedLocum", "InterestedLocum")

            // A positive kJob_Left opens the chat directly. Otherwise both kPackageSubcribe and
            // kPackageStatus must hold something other than empty text or "null", which is the
            // text getString yields for a JSON null; failing either check opens the promo code
            // screen. Example: job_left 0, package_name "P1" and subscription_status null give
            // kPackageStatus "null", so the promo screen opens.
            if (kJob_Left > 0) {
                findNavController().navigate(
                    R.id.action_storeLocumProfileFragment_to_store_Msg_IntrestedFragment, bundle
                )
            } else {
                if (kPackageSubcribe != null && !kPackageSubcribe.equals("null") && !kPackageSubcribe.equals(
                        ""
                    )
                ) {
                    if (kPackageStatus != null && !kPackageStatus.equals("null") && !kPackageStatus.equals(
                            ""
                        )
                    ) {
                        findNavController().navigate(
                            R.id.action_storeLocumProfileFragment_to_store_Msg_IntrestedFragment,
                            bundle
                        )
                    } else {
                        // navigate throws when the action is not valid from the current
                        // destination. The exception is only logged, and the user stays on this
                        // screen.
                        try {
                            findNavController().navigate(R.id.action_storeLocumProfileFragment_to_promoCodeFragment2)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    try {
                        findNavController().navigate(R.id.action_storeLocumProfileFragment_to_promoCodeFragment2)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Reject is always sent. Accept is sent only under the same job-left or package gate as the
     * message icon, and otherwise opens the promo code screen. The body is a JSON object such as
     * {"is_accept":true,"job_id":12,"user_id":40}. The result returns through setData under the
     * JobAcceptAndReject tag.
     */
    private fun RejectNAccept(userId: Int?, jobId: Int?, isAccept: Boolean) {
        if (isAccept) {
            if (kJob_Left > 0) {
                val jsonObject = JSONObject()
                jsonObject.put("is_accept", isAccept)
                jsonObject.put("job_id", jobId)
                jsonObject.put("user_id", userId)
                println(">>>>>>>>><<<<<<< $jsonObject")

                // Every view-model call in this fragment carries the device token from preferences
                // and the fixed platform text "Android".
                bottom_dash_viewModel.JobAcceptAndReject(
                    auth_token.toString(),
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android", jsonObject
                )
            } else {
                if (kPackageSubcribe != null && !kPackageSubcribe.equals("null") && !kPackageSubcribe.equals(
                        ""
                    )
                ) {
                    if (kPackageStatus != null && !kPackageStatus.equals("null") && !kPackageStatus.equals(
                            ""
                        )
                    ) {
                        val jsonObject = JSONObject()
                        jsonObject.put("is_accept", isAccept)
                        jsonObject.put("job_id", jobId)
                        jsonObject.put("user_id", userId)
                        println(">>>>>>>>><<<<<<< $jsonObject")

                        bottom_dash_viewModel.JobAcceptAndReject(
                            auth_token.toString(),
                            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                            "Android",
                            jsonObject
                        )
                    } else {
                        try {
                            findNavController().navigate(R.id.action_storeLocumProfileFragment_to_promoCodeFragment2)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    try {
                        findNavController().navigate(R.id.action_storeLocumProfileFragment_to_promoCodeFragment2)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            val jsonObject = JSONObject()
            jsonObject.put("is_accept", isAccept)
            jsonObject.put("job_id", jobId)
            jsonObject.put("user_id", userId)
            println(">>>>>>>>><<<<<<< $jsonObject")
            bottom_dash_viewModel.JobAcceptAndReject(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android", jsonObject
            )
        }
    }

    /**
     * Builds the reviews tab. It highlights its own tab, resets the other two, inflates the
     * reviews layout into mFrameLayout and shows reviewList in a one-column grid. Nothing notifies
     * this adapter when setData later refills reviewList.
     */
    private fun loadReviews() {
        mFrameLayout.removeAllViews()
        mFrameLayout.refreshDrawableState()
        tab_Reviews.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.tabColor)
        )
        reviewTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        tab_PersonalInfo.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        personalTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.EditextColor)
        )
        tab_MedicalInfo.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        medicalInfoTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.EditextColor)
        )


        var inflternal = (context as StoreBottomNavigationActivity).layoutInflater
        // Inflating with attachToRoot true returns mFrameLayout itself, so the RecyclerView is
        // looked up inside the container.
        var view = inflternal.inflate(R.layout.fragment_reviews, mFrameLayout, true)
            .findViewById<RecyclerView>(R.id.profileReviewRc)
        view.layoutManager = GridLayoutManager(
            context, 1
        )
        // The cast only changes the element type to nullable to suit the adapter's constructor;
        // the same list object is passed.
        view.adapter =
            ProfileReviewAdapter(
                context!!,
                reviewList as java.util.ArrayList<StoreReviewModel?>
            )
    }

    /**
     * Builds the medical tab from the stored medical fields each time it is opened. It binds fresh
     * view references, toggles each optional row by whether its value is present, and lists
     * certificatesList two per row.
     */
    private fun loadMedicalInfo() {
        mFrameLayout.removeAllViews()
        mFrameLayout.refreshDrawableState()
        tab_MedicalInfo.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.tabColor)
        )
        medicalInfoTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        tab_PersonalInfo.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        personalTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.EditextColor)
        )
        tab_Reviews.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        reviewTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.EditextColor)
        )

        var inflter = (context as StoreBottomNavigationActivity).layoutInflater
        // After removeAllViews the container holds only this layout, so the lookups below find
        // exactly the views of this inflation.
        var view = inflter.inflate(R.layout.fragment_medical_info, mFrameLayout, true)
        TvCompnyName = view.findViewById(R.id.TvCompnyName)
        TvInsuranceTitle = view.findViewById(R.id.TvInsuranceTitle)
        profile_GOCNumberEt = view.findViewById(R.id.profile_GOCNumberEt)
        profile_OPLNumberEt = view.findViewById(R.id.profile_OPLNumberEt)
        profile_InsCmpnyEt = view.findViewById(R.id.profile_InsCmpnyEt)
        profile_InsNumberTv = view.findViewById(R.id.profile_InsNumberTv)
        profile_TestingTimeTv = view.findViewById(R.id.profile_TestingTimeTv)
        profile_equipmentTv = view.findViewById(R.id.profile_equipmentTv)
        preferredEquipTitleTv = view.findViewById(R.id.preferredEquipTitleTv)
        preferredTestingTimeTitleTv = view.findViewById(R.id.preferredTestingTimeTitleTv)
        DbsCertificateTv = view.findViewById(R.id.DbsCertificateTv)
        TvDbsCertificateTitle = view.findViewById(R.id.TvDbsCertificateTitle)
        var certificat_nodataFoundTv = view.findViewById<TextView>(R.id.certificat_nodataFoundTv)

        profile_GOCNumberEt.setText(goc_number)
        profile_OPLNumberEt.setText(opl_number)
        // Company and insurance rows, titles included, are hidden when Utility.isValidString
        // rejects the value. The GOC and OPL numbers are always shown, even when empty.
        if (Utility.isValidString(company_name)) {
            profile_InsCmpnyEt.visibility = View.VISIBLE
            TvCompnyName.visibility = View.VISIBLE
            profile_InsCmpnyEt.setText(company_name)
        } else {
            profile_InsCmpnyEt.visibility = View.GONE
            TvCompnyName.visibility = View.GONE
        }

        if (Utility.isValidString(insurance_number)) {
            profile_InsNumberTv.visibility = View.VISIBLE
            TvInsuranceTitle.visibility = View.VISIBLE
            profile_InsCmpnyEt.setText(company_name)
        } else {
            profile_InsNumberTv.visibility = View.GONE
            TvInsuranceTitle.visibility = View.GONE
        }
        // The insurance number text is set regardless of visibility; a hidden row simply keeps it.
        profile_InsNumberTv.setText(insurance_number)

        // The testing time and equipment rows are hidden when the value is empty or only
        // whitespace; otherwise the title and the text are both shown.
        if (testing_time == null || testing_time.isBlank()) {
            preferredTestingTimeTitleTv.visibility = View.GONE
            profile_TestingTimeTv.visibility = View.GONE
        } else {
            preferredTestingTimeTitleTv.visibility = View.VISIBLE
            profile_TestingTimeTv.visibility = View.VISIBLE
            profile_TestingTimeTv.setText(testing_time)
        }
        if (equipment == null || equipment.isBlank()) {
            preferredEquipTitleTv.visibility = View.GONE
            profile_equipmentTv.visibility = View.GONE
        } else {
            preferredEquipTitleTv.visibility = View.VISIBLE
            profile_equipmentTv.visibility = View.VISIBLE
            profile_equipmentTv.setText(equipment)
        }

        if (Utility.isValidString(dbs_certificate_number)) {
            DbsCertificateTv.visibility = View.VISIBLE
            TvDbsCertificateTitle.visibility = View.VISIBLE
            DbsCertificateTv.setText(dbs_certificate_number)
        } else {
            DbsCertificateTv.visibility = View.GONE
            TvDbsCertificateTitle.visibility = View.GONE
        }
        // Two-column grid of certificates. The adapter receives this fragment as its
        // CallBack_Download, along with the certificat_nodataFoundTv view.
        view.findViewById<RecyclerView>(R.id.certificatesRc).apply {
            this.layoutManager = GridLayoutManager(
                this@StoreLocumProfileFragment.context, 2
            )

            this.adapter = CertificateAdapter(
                this@StoreLocumProfileFragment.context!!, certificatesList, this@StoreLocumProfileFragment,
                certificat_nodataFoundTv
            )

        }

    }

    /**
     * Builds the personal tab and rebinds the personal-tab fields to the new views, filling them
     * from the stored values. Each call creates a new SkillNameAdapter over skillName_list, and
     * that instance is the one setData notifies after refilling the list.
     */
    private fun loadPersonalInfo() {
        mFrameLayout.removeAllViews()
        mFrameLayout.refreshDrawableState()
        tab_PersonalInfo.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.tabColor)
        )
        personalTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        tab_MedicalInfo.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        medicalInfoTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.EditextColor)
        )
        tab_Reviews.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        reviewTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.EditextColor)
        )

        var infltr = (context as StoreBottomNavigationActivity).layoutInflater
        var view = infltr.inflate(R.layout.fragment_personal_info, mFrameLayout, true)
        skillRc = view.findViewById(R.id.skillRc) as RecyclerView
        skillRc.layoutManager = LinearLayoutManager(context)
        SkillNameAdapter = SkillNameAdapter(context!!, skillName_list)
        skillRc.adapter = SkillNameAdapter

        profile_genderEt = view.findViewById(R.id.profile_genderEt)
        profile_ExperienceEt = view.findViewById(R.id.profile_ExperienceEt)
        skillProfileEt = view.findViewById(R.id.skillProfileEt)
        profile_genderEt.setText(gender)
        profile_ExperienceEt.setText(experience)
        skillProfileEt.setText(skillName)
        profile_aboutTv = view.findViewById(R.id.profile_aboutTv) as TextView
        profile_aboutTv.setText(about)
    }

    /**
     * Order matters here. init binds the views and the view model before any request is made.
     * loadPersonalInfo runs before getLocumUserProfile, so the personal-tab fields that setData
     * writes to are already bound when the response arrives.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_store_locum_profile, container, false)
        init()
        // The receiver listens only for DownloadManager completion broadcasts, and onDestroy
        // unregisters it.
        context!!.registerReceiver(onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        // Sent first. Through setData, its result either triggers free_job_left_for_post or shows
        // the logout alert.
        bottom_dash_viewModel.isActive_JobPost(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )

        loadPersonalInfo()
        // Requests the profile of the locum named by userId. Its response fills the header, the
        // personal tab and the stored medical and review data.
        bottom_dash_viewModel.getLocumUserProfile(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android", userId!!
        )

        // The observer is bound to the view, not to the fragment. The view model is shared with
        // the activity, so this LiveData also carries responses meant for other screens, and
        // setData picks by successTag.
        bottom_dash_viewModel.getDashLiveData().observe(viewLifecycleOwner, object : Observer<AsyncResponse> {
            override fun onChanged(t: AsyncResponse?) {
                // Responses delivered while the view is only created or started are dropped. That
                // includes the last value LiveData replays to a new observer when the view starts,
                // so a stale response from another screen is not handled again.
                if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    setData(t!!)
                }
            }

        })
        return rootView
    }


    /**
     * Unregisters the download receiver. The exception unregisterReceiver raises for a receiver
     * that is not registered is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            context?.unregisterReceiver(onDownloadComplete)
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * Single handler for every view-model response. LOADING shows the page progress bar. SUCCESS
     * dispatches on successTag to the profile, job-active, accept/reject and job-left branches,
     * and other tags only dismiss the bar. ERROR hides the bar and shows a message.
     */
    private fun setData(it: AsyncResponse) {
        when (it.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(getProfile_pb)
            }

            ResponseStatus.SUCCESS -> {
                // The progress bar is shown again for a profile success and dismissed for other
                // tags. The profile and accept branches dismiss it when they finish.
                if (it.successTag.toString().equals("LocumUserProfile")) {
                    showProgressbar(getProfile_pb)
                } else {
                    dismissProgressbar(getProfile_pb)
                }
                if (it.successTag.toString().equals("LocumUserProfile")) {
                    // The Gson body is turned back into text with toString and parsed again with
                    // org.json.
                    val response = it.result as Response<JsonElement>
                    val jResult = response.body().toString()
                    // Both lists are emptied before parsing, so a repeated profile response does
                    // not duplicate entries. They stay empty if the parse then fails.
                    certificatesList.clear()
                    skillName_list.clear()
                    try {
                        val mainObject = JSONObject(jResult)
                        // On success, the header and the personal tab are updated on the bound
                        // views, medical values go to fields, and certificates and reviews go to
                        // the lists. Any getJSONObject, getJSONArray or getString on a missing key
                        // throws and skips the rest of the parse, leaving whatever was assigned so
                        // far.
                        if (mainObject.optBoolean("success")) {
                            dismissProgressbar(getProfile_pb)

                            var jsonPersonal_detailsObject =
                                mainObject.getJSONObject("personal_detail")

                            // profilePb is shown before the load and hidden by the Glide listener
                            // when the load ends, whether it succeeds or fails.
                            profilePb.visibility = View.VISIBLE
                            image = jsonPersonal_detailsObject.optString("image")
                            // The image URL is ApiClient.baseUrl followed by the relative path in
                            // image. A fresh timestamp signature, no disk cache and a skipped
                            // memory cache make Glide fetch the picture again on every response.
                            Glide.with(context!!).load(
                                app.com.locumotive.network.ApiClient.baseUrl + jsonPersonal_detailsObject.optString(
                                    "image"
                                )
                            ).apply(
                                RequestOptions.circleCropTransform()
                                    .placeholder(R.drawable.ic_user_placeholder)
                                    .signature(
                                        ObjectKey(
                                            System.currentTimeMillis()
                                        )
                                    ).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                            ).listener(object : RequestListener<Drawable?> {
                                // Both listener callbacks hide profilePb and return false, which
                                // lets Glide go on to set the error placeholder or the loaded
                                // image itself.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    profilePb.visibility = View.GONE
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable?>,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    profilePb.visibility = View.GONE
                                    return false
                                }
                            }).into(profileImg)
                            dismissProgressbar(profilePb)

                            gender = jsonPersonal_detailsObject.optString("gender")
                            experience = jsonPersonal_detailsObject.optString("experience")
                            about = jsonPersonal_detailsObject.optString("about")

                            equipment = jsonPersonal_detailsObject.optString("equipment")
                            testing_time = jsonPersonal_detailsObject.optString("testing_time")

                            // Example: user_name "A" and last_name "B" give "A  B", with two
                            // spaces. The same text is passed to the chat screen as the recipient
                            // name.
                            UserName = jsonPersonal_detailsObject.optString("user_name")+"  "+jsonPersonal_detailsObject.optString("last_name")
                            //--------------Personal Info-----------------------
                            profile_aboutTv.setText(about)
                            profile_userNameTv.setText(UserName)
                            profile_JobRoleTv.setText(jsonPersonal_detailsObject.optString("job_role"))
                            // optDouble returns NaN when rating is missing or not numeric, and
                            // that NaN is passed to the rating bar as it is.
                            profile_rating.rating = jsonPersonal_detailsObject.optDouble("rating").toFloat()

                            var skill_jsonArray =
                                jsonPersonal_detailsObject.getJSONArray("skills")
                            // Only the name of each skill object is kept. getJSONObject throws if
                            // an entry is not an object.
                            for (i in 0 until skill_jsonArray.length()) {
                                var jsonObject = skill_jsonArray.getJSONObject(i)
                                skillName_list.add(
                                    jsonObject.optString("name")
                                )
                            }
                            // Notifies the adapter bound by the last loadPersonalInfo call, which
                            // shares skillName_list.
                            SkillNameAdapter.notifyDataSetChanged()
                            // Arrays.toString gives "[Refraction, Contact lenses]" for two skills,
                            // and stripping the brackets leaves "Refraction, Contact lenses". An
                            // empty list gives "[]" and thus "", which the check below writes as
                            // empty text.
                            skillName = Arrays.toString(
                                skillName_list.toArray()
                            ).replace("[", "").replace("]", "")
                            if (skillName.length > 0) {
                                skillProfileEt.setText(skillName)
                            } else {

                                skillProfileEt.setText("")
                            }

                            // Gender and experience are written straight from the response,
                            // matching the stored copies that loadPersonalInfo uses when the tab
                            // is rebuilt.
                            profile_genderEt.setText(jsonPersonal_detailsObject.optString("gender"))
                            profile_ExperienceEt.setText(jsonPersonal_detailsObject.optString("experience"))

                            //---------------Medical Info-------------------------

                            var medical_Infojson =
                                mainObject.getJSONObject("medical_info")

                            goc_number = medical_Infojson.optString("goc_number")
                            // The DBS number is read with getString, so a missing key throws, and
                            // the attachments and reviews below are not parsed.
                            dbs_certificate_number = medical_Infojson.getString("dbs_certificate_number")

                            // Each attachment object is required. A certificate entry is added
                            // only when its url passes Utility.isValidString. The file name is a
                            // fixed prefix plus the URL's text from its last dot: "docs/a1.pdf"
                            // gives ".pdf" and "goc.pdf", while a URL without a dot gives plain
                            // "goc". Certificates are listed in the order GOC, OPL, then
                            // insurance.
                            var goc_attachmentObj = medical_Infojson.getJSONObject("goc_attachment")
                            if (Utility.isValidString(goc_attachmentObj.optString("url"))) {
                                goc_attachmentObj_Url = goc_attachmentObj.optString("url")
                                var ext = ""
                                if (goc_attachmentObj_Url.contains(".")) {
                                    ext = goc_attachmentObj_Url.substring(
                                        goc_attachmentObj_Url.lastIndexOf(".")
                                    )
                                }
                                // Label, file name, URL and icon. The same pdf icon is used
                                // whatever the extension.
                                certificatesList.add(
                                    CertificateModel(
                                        "GOC Certificate",
                                        "goc$ext",
                                        goc_attachmentObj_Url,
                                        R.drawable.pdf
                                    )
                                )
                            }
                            opl_number = medical_Infojson.optString("opl_number")
                            // Same pattern as the GOC entry, with the "opl" prefix.
                            var opl_attachmentObj = medical_Infojson.getJSONObject("opl_attachment")
                            if (Utility.isValidString(opl_attachmentObj.optString("url"))) {
                                opl_attachment_Url = opl_attachmentObj.optString("url")
                                var ext = ""
                                if (opl_attachment_Url.contains(".")) {
                                    ext = opl_attachment_Url.substring(
                                        opl_attachment_Url.lastIndexOf(".")
                                    )
                                }
                                certificatesList.add(
                                    CertificateModel(
                                        "OPL Certificate",
                                        "opl$ext",
                                        opl_attachment_Url,
                                        R.drawable.pdf
                                    )
                                )
                            }
                            // Company and insurance number use optString, so missing keys give
                            // empty text rather than an exception.
                            company_name = medical_Infojson.optString("company_name")
                            insurance_number = medical_Infojson.optString("insurance_number")
                            // Same pattern again, with the "Insurance" prefix and the indemnity
                            // label.
                            var insurance_attachmentObj =
                                medical_Infojson.getJSONObject("insurance_attachment")

                            if (Utility.isValidString(insurance_attachmentObj.optString("url"))) {
                                insurance_attachment_Url =
                                    insurance_attachmentObj.optString("url")
                                var ext = ""
                                if (insurance_attachment_Url.contains(".")) {
                                    ext = insurance_attachment_Url.substring(
                                        insurance_attachment_Url.lastIndexOf(".")
                                    )
                                }
                                certificatesList.add(
                                    CertificateModel(
                                        "Indemnity Insurance Certificate",
                                        "Insurance$ext",
                                        insurance_attachment_Url,
                                        R.drawable.pdf
                                    )
                                )
                            }
                            // The review array is required. Each review needs a store_image
                            // object, whose url, together with the store name, description and
                            // rating, feeds StoreReviewModel.
                            var reviewArray = mainObject.getJSONArray("review")

                            if (reviewArray.length() > 0) {
                                reviewList.clear()
                                for (i in 0 until reviewArray.length()) {
                                    var jsonObj = reviewArray.getJSONObject(i)
                                    reviewList.add(
                                        StoreReviewModel(
                                            jsonObj.optString("store_name"),
                                            jsonObj.getJSONObject("store_image").optString("url"),
                                            jsonObj.optString("description"),
                                            jsonObj.optDouble("rating")
                                        )
                                    )
                                }
                                // getProfile_pb is dismissed again here only for a non-empty
                                // review list; the success branch already dismissed it at its
                                // start.
                                dismissProgressbar(getProfile_pb)
                            }

                        } else {
                            // When success is false, both progress bars are hidden and the
                            // server's msg is shown in an error dialog, provided the fragment
                            // still has a context.
                            dismissProgressbar(profilePb)
                            dismissProgressbar(getProfile_pb)
                            context?.let {
                                showGetInDialog(
                                    "ERROR !!",
                                    mainObject.optString("msg"),
                                    it
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar(getProfile_pb)
                    }
                }else if (it.successTag.toString().equals("isActive_JobPost")) {
                    val response = it.result as Response<JsonElement>
                    val jResult = response.body().toString()

                    try {
                        val mainObject = JSONObject(jResult)
                        // The job-left request follows only after this check succeeds, so the gate
                        // fields are filled only then. Otherwise isActiveDialog shows msg, and its
                        // OK button requests logout.
                        if (mainObject.optBoolean("success")) {
                            bottom_dash_viewModel.free_job_left_for_post(
                                locuMotiveSharedPrefrences?.authToken.toString(),
                                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                                "Android"
                            )
                        } else {
                            isActiveDialog(mainObject.optString("msg"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }else if (it.successTag.toString().equals("JobAcceptAndReject")) {
                    // The progress bar stays up while the result is handled. On success the
                    // message is shown and the screen pops itself off the back stack. On failure
                    // the server's msg is shown in a dialog and the profile stays open.
                    showProgressbar(getProfile_pb)
                    val response = it.result as Response<JsonElement>
                    val jResult = response.body().toString()
                    try {
                        val mainObject = JSONObject(jResult)
                        if (mainObject.optBoolean("success")) {
                            context?.let {
                                message(
                                    it, mainObject.optString("msg")
                                )
                            }
                            // Uses the back view's NavController, the same one the back button
                            // pops.
                            Navigation.findNavController(back).popBackStack()
                            dismissProgressbar(getProfile_pb)
                        } else {
                            dismissProgressbar(getProfile_pb)
                            context?.let {
                                showGetInDialog(
                                    "ERROR !!",
                                    mainObject.optString("msg"),
                                    it
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar(getProfile_pb)
                    }
                }else if (it.successTag.toString().equals("free_job_left_for_post")) {

                    // Parsed like the other branches, except that any exception, not only
                    // JSONException, is caught here.
                    val response = it.result as Response<JsonElement>
                    val jResult = response.body().toString()
                    try {
                        val mainObject = JSONObject(jResult)
                        if (mainObject.optBoolean("success")) {
                            // getInt and getString throw when a key is missing, and the fields
                            // after the failing read keep their old values. Example: a body with
                            // job_left 2 but no package_name sets kJob_Left to 2 and keeps the
                            // previous package values.
                            kJob_Left =  mainObject.getInt("job_left")
                            kPackageSubcribe = mainObject.getString("package_name")
                            kPackageStatus = mainObject.getString("subscription_status")

                            if (kJob_Left > 0) {

                            }else{
                                if (kPackageSubcribe != null && !kPackageSubcribe.equals("null") && !kPackageSubcribe.equals(
                                        ""
                                    )
                                ) {
                                    if (kPackageStatus != null && !kPackageStatus.equals("null") && !kPackageStatus.equals(
                                            ""
                                        )
                                    ) {

                                    }else{

                                    }
                                } else {

                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            ResponseStatus.ERROR -> {
                // Errors clear the progress bar and show a message. The error text is
                // split on "$" into a code part and a message part.
                dismissProgressbar(getProfile_pb)
                // Example: a message "401$Session expired" splits into "401" and "Session
                // expired", and only the second part is shown. A message without "$" is shown
                // whole.
                if (it.error.toString().contains("$")) {
                    var word: List<String>? =
                        it.error!!.message!!.toString().split("$")
                    var erroeCode = word?.get(0)
                    var errorMsg = word?.get(1)
                    context?.let { c -> message(c, errorMsg ?: "") }
                } else {
                    context?.let { c -> message(c, it.error?.message.toString()) }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Non-cancelable alert showing the given text. OK requests Logout from the view model with the
     * stored token and then dismisses the alert. It is shown when isActive_JobPost reports success
     * false.
     */
    fun isActiveDialog(optString: String) {
        val alert = AlertDialog.Builder(context,R.style.TimePickerTheme)
        alert.setTitle("Alert")
        alert.setCancelable(false)
        alert.setMessage(optString)
        alert.setPositiveButton("OK", DialogInterface.OnClickListener{ dialog, which ->
            bottom_dash_viewModel.Logout(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android"
            )
            dialog.dismiss()
        })
        alert.show()
    }

    /**
     * Must run after rootView is inflated and before any request. It obtains preferences, the view
     * model and the token, hides the activity's bottom navigation, reads the arguments and binds
     * the header, tab and action views. It also sets the initial tab colours with the personal tab
     * selected, which loadPersonalInfo then sets again.
     */
    private fun init() {
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            activity as StoreBottomNavigationActivity
        )
        // ViewModelProviders.of with the activity returns the activity-scoped instance, shared by
        // every screen of StoreBottomNavigationActivity that asks for it.
        bottom_dash_viewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity)
            .get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav)
            .visibility = View.GONE

        // getInt returns 0 when a key is missing, so these are null only when no arguments were
        // set.
        userId = arguments?.getInt("user_id")
        jobId = arguments?.getInt("job_id")
        rl = rootView.findViewById(R.id.rl)
        // equals with ignoreCase false is case-sensitive, and a missing booked_job gives null,
        // which compares unequal. So rl is shown unless the value is exactly "Booked_Jobs".
        if (arguments?.getString("booked_job").equals("Booked_Jobs", false)) {
            rl.visibility = View.GONE
        } else {
            rl.visibility = View.VISIBLE
        }

        ok_Img = rootView.findViewById(R.id.ok_Img)
        msgrImg = rootView.findViewById(R.id.msgrImg)
        // INVISIBLE keeps the check icon's space in the header while hiding it.
        ok_Img.visibility = View.INVISIBLE
        back = rootView.findViewById(R.id.camera_backImg)
        title = rootView.findViewById(R.id.camera_titleTv)
        title.setText("Profile")
        back.setOnClickListener(this)
        msgrImg.setOnClickListener(this)

        profileImg = rootView.findViewById(R.id.profileImg)
        getProfile_pb = rootView.findViewById(R.id.getProfile_pb)
        profilePb = rootView.findViewById(R.id.profilePb)

        profile_userNameTv = rootView.findViewById(R.id.profile_userNameTv)
        profile_JobRoleTv = rootView.findViewById(R.id.profile_JobRoleTv)

        // The three tab containers. onClick compares the clicked view with these references to
        // pick a tab.
        tab_PersonalInfo = rootView.findViewById(R.id.llpersonalInfo)
        tab_MedicalInfo = rootView.findViewById(R.id.llmedicalInfo)
        tab_Reviews = rootView.findViewById(R.id.llreview)


        llm = rootView.findViewById(R.id.llm)
        llm.setElevation(0f)
        personalTitleTv = rootView.findViewById(R.id.personalTitleTv)
        medicalInfoTitleTv = rootView.findViewById(R.id.medicalInfoTitleTv)
        reviewTitleTv = rootView.findViewById(R.id.reviewTitleTv)

        tab_PersonalInfo.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.tabColor)
        )
        personalTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )

        tab_MedicalInfo.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        medicalInfoTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.EditextColor)
        )
        tab_Reviews.setBackgroundColor(
            ContextCompat.getColor(context!!, R.color.colorWhite)
        )
        reviewTitleTv.setTextColor(
            ContextCompat.getColor(context!!, R.color.EditextColor)
        )
        ll_storeProfilelocum_reject = rootView.findViewById(R.id.ll_storeProfilelocum_reject)
        ll_storeProfilelocum_accept = rootView.findViewById(R.id.ll_storeProfilelocum_accept)


        tab_PersonalInfo.setOnClickListener(this)
        tab_MedicalInfo.setOnClickListener(this)
        tab_Reviews.setOnClickListener(this)
        ll_storeProfilelocum_reject.setOnClickListener(this)
        ll_storeProfilelocum_accept.setOnClickListener(this)
        profile_rating = rootView.findViewById(R.id.profile_rating)
        // Container that the tab loaders fill. It must be bound here before loadPersonalInfo runs
        // in onCreateView.
        mFrameLayout = rootView.findViewById(R.id.child_fragment)

    }

    /**
     * Receives every DownloadManager completion broadcast sent to the context, but shows a toast
     * only when the completed id equals the one appDownloadManager holds. It returns first if
     * appDownloadManager is not initialised, because reading an uninitialised lateinit would
     * throw.
     */
    private val onDownloadComplete: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(c: Context?, aIntent: Intent?) { //Fetching the download id received with the broadcast
             if (!::appDownloadManager.isInitialized) return
             mDownloadId = aIntent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)!!
             mAssignedDownloadId = appDownloadManager.getDownloadId()
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (mAssignedDownloadId == mDownloadId) {
                context?.let { message(it, "Download Completed") }
            }
        }
    }
}
