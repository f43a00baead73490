/*
 * Loads the locum's own profile into a form and saves the edits back to the server. The observer
 * is on the activity-scoped BottomNavigationViewModel's dash LiveData and handles only replies
 * that arrive while this view is resumed. getLocumUserProfile replies as "LocumUserProfile", and
 * showProfile fills the fields and keeps the skill ids and the GOC-attachment flag that the form
 * does not edit. Saving calls one of the two edit methods, chosen by whether a new image was
 * picked, and an "Update_Seeker_Account" success pops back. An error whose code is 401 clears
 * preferences and restarts at MainActivity.
 */
package app.com.locumotive.jobSeekerFragments.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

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
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.RealPath
import app.com.locumotive.utility.Utility.Companion.isValidString
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONException
import org.json.JSONObject

import java.io.File

/**
 * Locum profile editor opened from ProfileFragment (no arguments). It reloads the profile with
 * getLocumUserProfile, and saves through Locum_EditProfile_WithProfileImg when a new image was
 * picked, otherwise through Locum_EditProfile_WithoutProfileImg. Both reply as
 * "Update_Seeker_Account".
 */
class EditProfileFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var editProfile_backImg: ImageView
    private lateinit var editProfile_Img: ImageView
    private lateinit var editProfile_pb: ProgressBar
    private lateinit var editProfile_firstNameEt: EditText
    private lateinit var editProfile_lastNameEt: EditText
    private lateinit var editProfile_genderEt: EditText
    private lateinit var editProfile_dobEt: EditText
    private lateinit var editProfile_locationEt: EditText
    private lateinit var editProfile_countryEt: EditText
    private lateinit var editProfile_cityEt: EditText
    private lateinit var editProfile_postCodeEt: EditText
    private lateinit var editProfile_aboutEt: EditText
    private lateinit var editProfile_gocNumberEt: EditText
    private lateinit var editProfile_oplNumberEt: EditText
    private lateinit var editProfile_companyNameEt: EditText
    private lateinit var editProfile_insuranceNumberEt: EditText
    private lateinit var editProfile_workedUkCheck: CheckBox
    private lateinit var editProfile_saveBtn: Button
    /**
     * This view model is taken from the hosting activity, so its LiveData is shared beyond this
     * fragment.
     */
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    // Values the form does not edit; they are sent back as the profile gave them.
    private var skillIds = ""
    /**
     * Set by showProfile from the GOC attachment url and sent back unchanged on save.
     */
    private var is_goc_attachment = false
    /**
     * Null means no new image was picked, which makes saveData use the call without an image part.
     */
    private var profileImgPath: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_locum_edit_profile, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        initView()
        // A reply delivered while the view is only started, such as the latest value handed over
        // when the observer first becomes active, is ignored.
        bottom_dash_viewModel.getDashLiveData().observe(viewLifecycleOwner, Observer { asyncResponse ->
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                setData(asyncResponse)
            }
        })
        // Requests the profile for the stored user. The reply arrives tagged "LocumUserProfile".
        bottom_dash_viewModel.getLocumUserProfile(
            locuMotiveSharedPrefrences?.authToken.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android",
            locuMotiveSharedPrefrences!!.userId
        )
        return rootView
    }

    private fun initView() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility =
            View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity)
            .get(BottomNavigationViewModel::class.java)

        editProfile_backImg = rootView.findViewById(R.id.editProfile_backImg)
        editProfile_Img = rootView.findViewById(R.id.editProfile_Img)
        editProfile_pb = rootView.findViewById(R.id.editProfile_pb)
        editProfile_firstNameEt = rootView.findViewById(R.id.editProfile_firstNameEt)
        editProfile_lastNameEt = rootView.findViewById(R.id.editProfile_lastNameEt)
        editProfile_genderEt = rootView.findViewById(R.id.editProfile_genderEt)
        editProfile_dobEt = rootView.findViewById(R.id.editProfile_dobEt)
        editProfile_locationEt = rootView.findViewById(R.id.editProfile_locationEt)
        editProfile_countryEt = rootView.findViewById(R.id.editProfile_countryEt)
        editProfile_cityEt = rootView.findViewById(R.id.editProfile_cityEt)
        editProfile_postCodeEt = rootView.findViewById(R.id.editProfile_postCodeEt)
        editProfile_aboutEt = rootView.findViewById(R.id.editProfile_aboutEt)
        editProfile_gocNumberEt = rootView.findViewById(R.id.editProfile_gocNumberEt)
        editProfile_oplNumberEt = rootView.findViewById(R.id.editProfile_oplNumberEt)
        editProfile_companyNameEt = rootView.findViewById(R.id.editProfile_companyNameEt)
        editProfile_insuranceNumberEt = rootView.findViewById(R.id.editProfile_insuranceNumberEt)
        editProfile_workedUkCheck = rootView.findViewById(R.id.editProfile_workedUkCheck)
        editProfile_saveBtn = rootView.findViewById(R.id.editProfile_saveBtn)

        editProfile_backImg.setOnClickListener(this)
        editProfile_Img.setOnClickListener(this)
        editProfile_saveBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == editProfile_backImg) {
            Navigation.findNavController(editProfile_backImg).popBackStack()
        } else if (v == editProfile_Img) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            // Only image MIME types are offered. The result comes back in onActivityResult under
            // READ_GALLERY_FILE.
            startActivityForResult(intent, READ_GALLERY_FILE)
        } else if (v == editProfile_saveBtn) {
            hideKeyboard(this)
            saveData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Anything other than a successful gallery pick with a Uri is ignored. An unresolved path
        // leaves any earlier pick in place.
        if (resultCode == Activity.RESULT_OK && requestCode == READ_GALLERY_FILE && data?.data != null) {
            val path: String? = RealPath.getPath(requireActivity(), data.data!!)
            if (path != null) {
                profileImgPath = path
                // Memory and disk caching are skipped, so the newly picked file is always decoded
                // and shown circle-cropped.
                Glide.with(this).load(path)
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(editProfile_Img)
            }
        }
    }

    /**
     * Only the first and last names are required, and they are not trimmed, so a name made only of
     * spaces passes.
     */
    private fun saveData() {
        if (TextUtils.isEmpty(editProfile_firstNameEt.text.toString())) {
            showGetInDialog("Missing Information", "First name must be filled.", context!!)
            return
        } else if (TextUtils.isEmpty(editProfile_lastNameEt.text.toString())) {
            showGetInDialog("Missing Information", "Last name must be filled.", context!!)
            return
        }
        // Preferences are dereferenced with !!; initView sets them before any click can reach this
        // point.
        val authToken = locuMotiveSharedPrefrences!!.authToken
        val fcmToken = locuMotiveSharedPrefrences!!.firebaseDeviceToken
        val userId = locuMotiveSharedPrefrences!!.userId
        // experience, testing time and equipment are not edited here; a null part is left out of
        // the request, so the server keeps the stored values.
        if (profileImgPath != null) {
            val file = File(profileImgPath!!)
            val profileFile = MultipartBody.Part.createFormData(
                "image", file.name, file.asRequestBody("image/*".toMediaTypeOrNull())
            )
            // userId is passed both as the fourth and as the last argument.
            bottom_dash_viewModel.Locum_EditProfile_WithProfileImg(
                authToken, fcmToken, "Android", userId,
                editProfile_firstNameEt.text.toString(), editProfile_lastNameEt.text.toString(),
                editProfile_locationEt.text.toString(), editProfile_countryEt.text.toString(),
                editProfile_cityEt.text.toString(), editProfile_postCodeEt.text.toString(),
                editProfile_dobEt.text.toString(), null, null,
                editProfile_genderEt.text.toString(), editProfile_aboutEt.text.toString(), null,
                skillIds, editProfile_gocNumberEt.text.toString(),
                editProfile_companyNameEt.text.toString(), editProfile_insuranceNumberEt.text.toString(),
                editProfile_oplNumberEt.text.toString(), profileFile,
                is_goc_attachment, editProfile_workedUkCheck.isChecked, userId
            )
        } else {
            bottom_dash_viewModel.Locum_EditProfile_WithoutProfileImg(
                authToken, fcmToken, "Android", userId,
                editProfile_firstNameEt.text.toString(), editProfile_lastNameEt.text.toString(),
                editProfile_locationEt.text.toString(), editProfile_countryEt.text.toString(),
                editProfile_cityEt.text.toString(), editProfile_postCodeEt.text.toString(),
                editProfile_dobEt.text.toString(), null, null,
                editProfile_genderEt.text.toString(), editProfile_aboutEt.text.toString(), null,
                skillIds, editProfile_gocNumberEt.text.toString(),
                editProfile_companyNameEt.text.toString(), editProfile_insuranceNumberEt.text.toString(),
                editProfile_oplNumberEt.text.toString(),
                is_goc_attachment, editProfile_workedUkCheck.isChecked, userId
            )
        }
    }

    private fun setData(asyncResponse: AsyncResponse?) {
        // A null response throws here.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> showProgressbar(editProfile_pb)
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(editProfile_pb)
                // Only the two tags used by this screen are handled; other tags on the shared
                // LiveData fall through.
                when (asyncResponse.successTag.toString()) {
                    "LocumUserProfile" -> {
                        try {
                            val jsonObject = JSONObject(asyncResponse.result!!.body().toString())
                            if (jsonObject.optBoolean("success")) {
                                showProfile(jsonObject)
                            } else {
                                showGetInDialog("ERROR !!", jsonObject.optString("msg"), context!!)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "Update_Seeker_Account" -> {
                        try {
                            val jsonObject = JSONObject(asyncResponse.result!!.body().toString())
                            if (jsonObject.optBoolean("success")) {
                                message(context!!, jsonObject.optString("msg"))
                                // On a successful save the server's msg is shown as a message and
                                // the screen pops back.
                                Navigation.findNavController(editProfile_backImg).popBackStack()
                            } else {
                                showGetInDialog("ERROR !!", jsonObject.optString("msg"), context!!)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(editProfile_pb)
                // Errors of the form "code$text" are split on "$". A 401 clears preferences, opens
                // MainActivity and finishes this activity. Any other code shows a dialog, so
                // "500$Server error" is titled "Error Code: 500" with body "Server error". The
                // test uses the error's toString, while the split uses its message.
                if (asyncResponse.error.toString().contains("$")) {
                    val errMsg = asyncResponse.error!!.message!!.split("$")
                    if (errMsg[0] == "401") {
                        locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        startActivity(Intent(context, MainActivity::class.java))
                        (activity as BottomNavigationActivity).finish()
                    } else {
                        context?.let { showGetInDialog("Error Code: ${errMsg[0]}", errMsg[1], it) }
                    }
                } else {
                    context?.let { showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), it) }
                }
            }
        }
    }

    /**
     * A reply without personal_detail throws a JSONException here, which the caller catches,
     * leaving the form empty.
     */
    private fun showProfile(jsonObject: JSONObject) {
        val personal_detail = jsonObject.getJSONObject("personal_detail")
        // The image URL is ApiClient.baseUrl followed by the server's relative path. The
        // placeholder shows while it loads.
        Glide.with(this)
            .load(app.com.locumotive.network.ApiClient.baseUrl + personal_detail.optString("image"))
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_n))
            .into(editProfile_Img)
        editProfile_firstNameEt.setText(personal_detail.optString("user_name"))
        editProfile_lastNameEt.setText(personal_detail.optString("last_name"))
        editProfile_genderEt.setText(personal_detail.optString("gender"))
        editProfile_dobEt.setText(personal_detail.optString("dob"))
        editProfile_locationEt.setText(personal_detail.optString("location"))
        editProfile_countryEt.setText(personal_detail.optString("country"))
        editProfile_cityEt.setText(personal_detail.optString("city"))
        editProfile_postCodeEt.setText(personal_detail.optString("post_code"))
        editProfile_aboutEt.setText(personal_detail.optString("about"))
        editProfile_workedUkCheck.isChecked = personal_detail.optBoolean("is_worked_uk")

        // Skills are sent back unchanged, as their ids joined by commas.
        val skills = personal_detail.optJSONArray("skills")
        val ids = ArrayList<String>()
        if (skills != null) {
            for (i in 0 until skills.length()) {
                ids.add(skills.getJSONObject(i).optString("id"))
            }
        }
        skillIds = ids.joinToString(",")

        // Without medical_info the professional fields stay as they were and is_goc_attachment
        // keeps its previous value.
        val medical_info = jsonObject.optJSONObject("medical_info") ?: return
        editProfile_gocNumberEt.setText(medical_info.optString("goc_number"))
        editProfile_oplNumberEt.setText(medical_info.optString("opl_number"))
        editProfile_companyNameEt.setText(medical_info.optString("company_name"))
        editProfile_insuranceNumberEt.setText(medical_info.optString("insurance_number"))
        // A missing goc_attachment object gives a null url, which is then checked by
        // isValidString.
        is_goc_attachment = isValidString(medical_info.optJSONObject("goc_attachment")?.optString("url"))
    }

    companion object {
        /**
         * Request code used to match the image picker's result in onActivityResult.
         */
        private const val READ_GALLERY_FILE = 200
    }
}
