/*
 * Collects a locum's profile, checks the required fields and sends it through one of seven
 * view-model create calls, chosen by the job role id. Once the view is created it observes the
 * view model's single LiveData and starts a chain of lookups. The chain looks up the role list
 * only when no id was passed, then skills and experience, then equipment and testing time for
 * roles that need them. Each success tag handled in consumeResponse fills one picker list and
 * requests the next. The needs* helpers decide which fields are shown, validated and sent, so they
 * must stay in line with the branches in submit. A successful create copies the returned user
 * details into shared preferences, calls backStack with the action to the bottom navigation
 * activity and finishes the hosting activity.
 */
package app.com.locumotive.jobSeekerFragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import app.com.locumotive.R
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.RealPath
import app.com.locumotive.viewModel.MainActivityViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Calendar

/**
 * Locum onboarding after the job role: collects the job-seeker profile and posts it to
 * /app/job_seekers with the create call that matches the job role (13 Optometrist ... 19),
 * with the GOC and indemnity insurance certificates the locum attached.
 */
class CreateAccountFragment : BaseFragment(), View.OnClickListener, CallBack_List {

    companion object {
        val IMAGE_DIRECTORY: String = "/Locumotive"
        /**
         * Request codes that onActivityResult uses to tell which certificate picker returned the
         * document.
         */
        private const val READ_GOC_FILE = 301
        private const val READ_INSURANCE_FILE = 302
    }

    private lateinit var rootView: View
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var backImg: ImageView
    private lateinit var jobRoleTv: TextView
    private lateinit var firstNameEt: EditText
    private lateinit var lastNameEt: EditText
    private lateinit var dobTv: TextView
    private lateinit var genderTv: TextView
    private lateinit var locationEt: EditText
    private lateinit var countryEt: EditText
    private lateinit var cityEt: EditText
    private lateinit var postCodeEt: EditText
    private lateinit var experienceTv: TextView
    private lateinit var skillTv: TextView
    private lateinit var testingTimeTv: TextView
    private lateinit var equipmentTv: TextView
    private lateinit var gocNumberEt: EditText
    private lateinit var oplNumberEt: EditText
    private lateinit var dbsNumberEt: EditText
    private lateinit var gocAttachTv: TextView
    private lateinit var insuranceAttachTv: TextView
    private lateinit var aboutEt: EditText
    private lateinit var workedUkCb: CheckBox
    private lateinit var blockBookingCb: CheckBox
    private lateinit var llNext_create_acc: LinearLayout
    private lateinit var create_pb: ProgressBar

    /**
     * Null or blank until known. It comes from the arguments or, failing that, from matching
     * jobroleName in the role-list reply. Every needs* check and the create call chosen in submit
     * depend on it, so it can change after init when the lookup resolves.
     */
    private var jobroleId: String? = null
    private var jobroleName: String? = null
    /**
     * Picker selections. Each stays null until ItemClicked stores the pos CustomUI reports for its
     * tag, and the null checks in submit rely on that. They are also handed back to
     * normal_showDialog as the current choice.
     */
    private var experienceId: Int? = null
    private var testingTimeId: Int? = null
    private var equipmentId: Int? = null
    private var genderId: Int? = null
    /**
     * The last pos given by the skill dialog's second callback, passed back to CustomUI.showDialog
     * on the next open.
     */
    private var skillPosition: Int? = null
    /**
     * Paths from RealPath for the picked certificates. They stay null until a pick succeeds and
     * become multipart parts only in submit.
     */
    private var gocPath: String? = null
    private var insurancePath: String? = null
    /**
     * Gender is a fixed two-entry list with ids 1 and 2. The other four lists are refilled from
     * server replies by fillList.
     */
    private val genderList = arrayListOf(SpinnerDataModel(1, "Male"), SpinnerDataModel(2, "Female"))
    private val skillList = ArrayList<SpinnerDataModel>()
    private val experienceList = ArrayList<SpinnerDataModel>()
    private val equipmentList = ArrayList<SpinnerDataModel>()
    private val testingTimeList = ArrayList<SpinnerDataModel>()
    /**
     * The skill positions checked in the dialog and their names, changed together by the check
     * callback. submit joins the positions with commas to send them as the skill ids.
     */
    private val skilllist = ArrayList<Int>()
    private val skillName_list = ArrayList<String>()

    // Testing time and equipment are sent only by the 13 and 14 calls, the GOC number by 13-15
    // and the OPL number by 13 (an unknown role uses the Optometrist call).
    private fun needsTestingAndEquipment() = jobroleId !in listOf<String?>("15", "16", "17", "18", "19")
    /**
     * A worked case: with jobroleId "15", testing and equipment are hidden, GOC is shown, OPL is
     * hidden and insurance is shown. A null id matches none of the lists, so every field is shown
     * and the default Optometrist call is used.
     */
    private fun needsGoc() = jobroleId !in listOf<String?>("16", "17", "18", "19")
    private fun needsOpl() = jobroleId !in listOf<String?>("14", "15", "16", "17", "18", "19")
    // The insurance certificate goes with the 13-15, 18 and 19 calls.
    private fun needsInsurance() = jobroleId !in listOf<String?>("16", "17")

    /**
     * init must run first, because it creates the view model and reads jobroleId, and the lookups
     * below need both.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_create_account, container, false)
        init()
        mMainActivityViewModel.liveData.observe(viewLifecycleOwner, Observer { consumeResponse(it) })
        // From sign-in no role id is handed over, so it is looked up by the saved job role name.
        if (jobroleId.isNullOrBlank()) {
            // The "jobRoleList" reply resolves the id from the name, re-applies field visibility
            // and then continues with jobSkillList.
            mMainActivityViewModel.jobRoleList()
        } else {
            mMainActivityViewModel.jobSkillList(jobroleId)
        }
        return rootView
    }

    private fun init() {
        // Scoped to this fragment, so this is a separate instance from any activity-scoped
        // MainActivityViewModel.
        mMainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(requireContext())
        backImg = rootView.findViewById(R.id.backImg)
        jobRoleTv = rootView.findViewById(R.id.jobRoleTv)
        firstNameEt = rootView.findViewById(R.id.firstNameEt)
        lastNameEt = rootView.findViewById(R.id.lastNameEt)
        dobTv = rootView.findViewById(R.id.dobTv)
        genderTv = rootView.findViewById(R.id.genderTv)
        locationEt = rootView.findViewById(R.id.locationEt)
        countryEt = rootView.findViewById(R.id.countryEt)
        cityEt = rootView.findViewById(R.id.cityEt)
        postCodeEt = rootView.findViewById(R.id.postCodeEt)
        experienceTv = rootView.findViewById(R.id.experienceTv)
        skillTv = rootView.findViewById(R.id.skillTv)
        testingTimeTv = rootView.findViewById(R.id.testingTimeTv)
        equipmentTv = rootView.findViewById(R.id.equipmentTv)
        gocNumberEt = rootView.findViewById(R.id.gocNumberEt)
        oplNumberEt = rootView.findViewById(R.id.oplNumberEt)
        dbsNumberEt = rootView.findViewById(R.id.dbsNumberEt)
        gocAttachTv = rootView.findViewById(R.id.gocAttachTv)
        insuranceAttachTv = rootView.findViewById(R.id.insuranceAttachTv)
        aboutEt = rootView.findViewById(R.id.aboutEt)
        workedUkCb = rootView.findViewById(R.id.workedUkCb)
        blockBookingCb = rootView.findViewById(R.id.blockBookingCb)
        llNext_create_acc = rootView.findViewById(R.id.llNext_create_acc)
        create_pb = rootView.findViewById(R.id.create_pb)
        // Every listener is this fragment; onClick tells the views apart by identity in its when.
        for (v in listOf(backImg, dobTv, genderTv, experienceTv, skillTv, testingTimeTv, equipmentTv, gocAttachTv, insuranceAttachTv, llNext_create_acc)) {
            v.setOnClickListener(this)
        }
        // JobRoleFragment hands the id over as a String; an Int is read the same way.
        jobroleId = arguments?.get("jobroleId")?.toString()
        // With no name argument, the job role saved in preferences is shown and used for the role
        // lookup.
        jobroleName = arguments?.getString("jobroleName") ?: locuMotiveSharedPrefrences?.job_role
        showRoleFields()
    }

    /**
     * Called from init and again after the role lookup, because visibility depends on jobroleId,
     * which may only be known then.
     */
    private fun showRoleFields() {
        jobRoleTv.text = jobroleName
        testingTimeTv.visibility = if (needsTestingAndEquipment()) View.VISIBLE else View.GONE
        equipmentTv.visibility = if (needsTestingAndEquipment()) View.VISIBLE else View.GONE
        gocNumberEt.visibility = if (needsGoc()) View.VISIBLE else View.GONE
        gocAttachTv.visibility = if (needsGoc()) View.VISIBLE else View.GONE
        insuranceAttachTv.visibility = if (needsInsurance()) View.VISIBLE else View.GONE
        oplNumberEt.visibility = if (needsOpl()) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when (v) {
            backImg -> findNavController().popBackStack()
            dobTv -> {
                val cal = Calendar.getInstance()
                // The picker opens eighteen years before today. The listener gets a 0-based month,
                // so month index 0 is written as 01 in the yyyy-MM-dd text.
                val dialog = DatePickerDialog(requireContext(), { _, year, month, day ->
                    dobTv.text = String.format("%04d-%02d-%02d", year, month + 1, day)
                }, cal.get(Calendar.YEAR) - 18, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                // Today is the latest date that can be picked. The eighteen-year offset only sets
                // where the picker starts, so a younger date can still be chosen.
                dialog.datePicker.maxDate = cal.timeInMillis
                dialog.show()
            }
            // The tag string passed here is what ItemClicked switches on, so the two must match
            // exactly.
            genderTv -> CustomUI.normal_showDialog(requireContext(), genderTv, genderList, this, "gender", genderId)
            experienceTv -> CustomUI.normal_showDialog(requireContext(), experienceTv, experienceList, this, "experience", experienceId)
            testingTimeTv -> CustomUI.normal_showDialog(requireContext(), testingTimeTv, testingTimeList, this, "testingTime", testingTimeId)
            equipmentTv -> CustomUI.normal_showDialog(requireContext(), equipmentTv, equipmentList, this, "equipment", equipmentId)
            // The check callback adds or removes pos and name in both skill lists. The second
            // callback stores pos as skillPosition and rewrites skillTv from the checked names.
            skillTv -> CustomUI.showDialog(requireContext(), skillList, object : Callback_Check_Selection {
                override fun ItemClicked(pos: Int, name: String?, check: Boolean) {
                    if (check) {
                        skilllist.add(pos)
                        name?.let { skillName_list.add(it) }
                    } else {
                        // On an ArrayList<Int>, remove(pos) removes the element equal to pos, not
                        // the item at that index.
                        skilllist.remove(pos)
                        name?.let { skillName_list.remove(it) }
                    }
                }
            }, skillPosition, object : CallBack {
                override fun ItemClicked(pos: Int) {
                    skillPosition = pos
                    skillTv.text = skillName_list.joinToString(", ")
                }
            }, skilllist)
            gocAttachTv -> pickDocument(READ_GOC_FILE)
            insuranceAttachTv -> pickDocument(READ_INSURANCE_FILE)
            llNext_create_acc -> {
                hideKeyboard(this)
                submit()
            }
        }
    }

    /**
     * Any MIME type is accepted. The request code is what routes the result to the GOC or the
     * insurance field.
     */
    private fun pickDocument(requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing Uri returns early, so any earlier attachment stays in
        // place.
        if (resultCode != Activity.RESULT_OK || data?.data == null) return
        // If RealPath cannot resolve a path, nothing is recorded and the label keeps its previous
        // text.
        val path = RealPath.getPath(requireActivity(), data.data!!) ?: return
        when (requestCode) {
            // The path is stored and the label shows the file name without its directories.
            READ_GOC_FILE -> gocPath = path.also { gocAttachTv.text = File(it).name }
            READ_INSURANCE_FILE -> insurancePath = path.also { insuranceAttachTv.text = File(it).name }
        }
    }

    /** The attached document as the multipart part named name, if one was picked. */
    private fun documentPart(name: String, path: String?): MultipartBody.Part? = path?.let {
        val file = File(it)
        MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("*/*".toMediaTypeOrNull()))
    }

    /**
     * listItem_name is not used, and a tag other than the four handled ones is ignored.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        when (name) {
            "gender" -> genderId = pos
            "experience" -> experienceId = pos
            "testingTime" -> testingTimeId = pos
            "equipment" -> equipmentId = pos
        }
    }

    /**
     * Always returns true, so it can end an && chain: the dialog is shown and the caller returns.
     */
    private fun missing(message: String): Boolean {
        showGetInDialog("Missing Information", message, requireContext())
        return true
    }

    /**
     * Checks run in order and only the first failure is reported. OPL, DBS, about and the
     * attachments are never required here.
     */
    private fun submit() {
        val firstName = firstNameEt.text.toString().trim()
        val lastName = lastNameEt.text.toString().trim()
        val location = locationEt.text.toString().trim()
        val country = countryEt.text.toString().trim()
        val city = cityEt.text.toString().trim()
        val postCode = postCodeEt.text.toString().trim()
        val goc = gocNumberEt.text.toString().trim()
        if (TextUtils.isEmpty(firstName) && missing("First name must be filled.")) return
        if (TextUtils.isEmpty(lastName) && missing("Last name must be filled.")) return
        if (TextUtils.isEmpty(dobTv.text) && missing("Date of birth must be select.")) return
        if (genderId == null && missing("Gender must be select.")) return
        if (TextUtils.isEmpty(location) && missing("Address must be filled.")) return
        if (TextUtils.isEmpty(country) && missing("Country must be filled.")) return
        if (TextUtils.isEmpty(city) && missing("City must be filled.")) return
        if (TextUtils.isEmpty(postCode) && missing("Postal Code must be filled.")) return
        if (experienceId == null && missing("Experience must be select.")) return
        if (skilllist.isEmpty() && missing("Skills must be select.")) return
        if (needsTestingAndEquipment() && testingTimeId == null && missing("Testing time must be select.")) return
        if (needsTestingAndEquipment() && equipmentId == null && missing("Equipment must be select.")) return
        // Only roles 13 to 15 (or an unknown role) require the GOC number.
        if (needsGoc() && TextUtils.isEmpty(goc) && missing("GOC number must be filled.")) return

        // Without preferences the submit stops silently, after validation has passed.
        val prefs = locuMotiveSharedPrefrences ?: return
        val blockBooking = if (blockBookingCb.isChecked) 1 else 0
        val authToken = prefs.authToken
        val deviceToken = prefs.firebaseDeviceToken
        val uId = prefs.userId
        val dob = dobTv.text.toString()
        // The gender label text is sent, not genderId.
        val gender = genderTv.text.toString()
        val about = aboutEt.text.toString().trim()
        // Positions are joined in check order; for example, checking 3, then 0, then 5 sends
        // "3,0,5".
        val skillIds = skilllist.joinToString(",")
        val workedUk = workedUkCb.isChecked
        val dbs = dbsNumberEt.text.toString().trim()
        // The experience check above has already returned when this is null.
        val exp = experienceId!!
        // The attached certificates, for the roles whose calls take them.
        val gocFile = gocPath.takeIf { needsGoc() }
        val insuranceFile = insurancePath.takeIf { needsInsurance() }
        val files = ArrayList(listOfNotNull(documentPart("goc_attachment", gocFile), documentPart("insurance_attachment", insuranceFile)))
        // These flags tell the server whether each certificate part is present in files.
        val gocAttached = gocFile != null
        val insuranceAttached = insuranceFile != null
        val vm = mMainActivityViewModel
        // Role 14 and the default branch use testingTimeId!! and equipmentId!!.
        // needsTestingAndEquipment is true for both, so the checks above have already returned if
        // either is null.
        when (jobroleId) {
            "14" -> vm.create_account_JobSeeker_contact_14(blockBooking, authToken, deviceToken, "Android", uId, firstName, lastName, location, country, city, postCode, dob, exp, testingTimeId!!, gender, about, equipmentId!!, skillIds, goc, gocAttached, insuranceAttached, workedUk, dbs, files)
            "15" -> vm.create_account_JobSeeker_15(blockBooking, authToken, deviceToken, "Android", uId, firstName, lastName, location, country, city, postCode, dob, exp, gender, about, skillIds, goc, gocAttached, insuranceAttached, workedUk, dbs, files)
            "16" -> vm.create_account_JobSeeker_16(blockBooking, authToken, deviceToken, "Android", uId, firstName, lastName, location, country, city, postCode, dob, exp, gender, about, skillIds, workedUk, dbs, files)
            "17" -> vm.create_account_JobSeeker_17(blockBooking, authToken, deviceToken, "Android", uId, firstName, lastName, location, country, city, postCode, dob, exp, gender, about, skillIds, workedUk, dbs, files)
            "18" -> vm.create_account_JobSeeker_18(blockBooking, authToken, deviceToken, "Android", uId, firstName, lastName, location, country, city, postCode, dob, exp, gender, about, skillIds, insuranceAttached, workedUk, dbs, files)
            "19" -> vm.create_account_JobSeeker_19(blockBooking, authToken, deviceToken, "Android", uId, firstName, lastName, location, country, city, postCode, dob, exp, gender, about, skillIds, insuranceAttached, workedUk, dbs, files)
            else -> vm.Create_seeker_account(blockBooking, authToken, deviceToken, "Android", uId, firstName, lastName, location, country, city, postCode, dob, exp, testingTimeId!!, gender, about, equipmentId!!, skillIds, goc, oplNumberEt.text.toString().trim(), gocAttached, insuranceAttached, workedUk, dbs, files)
        }
    }

    /** Fills list from the reply's array key; each item gives an id and the text under nameKey. */
    private fun fillList(asyncResponse: AsyncResponse, key: String, nameKey: String, list: ArrayList<SpinnerDataModel>) {
        // The reply body is parsed from its toString text.
        try {
            val jsonObject = JSONObject(asyncResponse.result!!.body().toString())
            val jsonArray = jsonObject.optJSONArray(key)
            // Without the array, the server's msg is shown only when success is false, and the
            // list keeps its previous items.
            if (jsonArray == null) {
                if (!jsonObject.optBoolean("success")) {
                    showGetInDialog("ERROR !!", jsonObject.optString("msg"), requireContext())
                }
                return
            }
            // The list is cleared only once the array is present. An item with no "id" throws,
            // which is caught below and leaves the list partly filled.
            list.clear()
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)
                list.add(SpinnerDataModel(item.getInt("id"), item.optString(nameKey)))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun consumeResponse(asyncResponse: AsyncResponse?) {
        // A null response throws here.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> showProgressbar(create_pb)
            ResponseStatus.ERROR -> {
                dismissProgressbar(create_pb)
                val error = asyncResponse.error?.message.toString()
                // The error message is cut at the first "$" and the text after it is shown. For
                // example, "422$Invalid data" shows "Invalid data".
                message(requireContext(), if (error.contains("$")) error.split("$")[1] else error)
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(create_pb)
                // The lookups run one after another on the shared LiveData.
                when (asyncResponse.successTag) {
                    "jobRoleList" -> {
                        val roles = ArrayList<SpinnerDataModel>()
                        fillList(asyncResponse, "job_role", "name", roles)
                        // If no role name matches, jobroleId stays null, every field is shown and
                        // jobSkillList is called with null.
                        roles.firstOrNull { it.name == jobroleName }?.let { jobroleId = it.id.toString() }
                        showRoleFields()
                        mMainActivityViewModel.jobSkillList(jobroleId)
                    }
                    "SkillList" -> {
                        fillList(asyncResponse, "skill", "name", skillList)
                        // A new skill list makes the old positions meaningless, so any previous
                        // checks are dropped.
                        skilllist.clear()
                        skillName_list.clear()
                        mMainActivityViewModel.jobExperienceList()
                    }
                    "ExperienceList" -> {
                        fillList(asyncResponse, "experience", "name", experienceList)
                        // Roles without testing and equipment end the chain here.
                        if (needsTestingAndEquipment()) mMainActivityViewModel.jobEquipmentList()
                    }
                    "EquipmentList" -> {
                        fillList(asyncResponse, "equipment", "name", equipmentList)
                        mMainActivityViewModel.jobTestingTimeList()
                    }
                    "TestingTimeList" -> fillList(asyncResponse, "testing_time", "time", testingTimeList)
                    "Seeker_Account" -> seekerAccountResponse(asyncResponse)
                }
            }
        }
    }

    /**
     * On success, each value is taken from the returned user object and falls back to the form
     * text when the key is absent.
     */
    private fun seekerAccountResponse(asyncResponse: AsyncResponse) {
        try {
            val jsonObject = JSONObject(asyncResponse.result!!.body().toString())
            if (jsonObject.optBoolean("success")) {
                val userObject = jsonObject.optJSONObject("user") ?: JSONObject()
                val prefs = locuMotiveSharedPrefrences!!
                prefs.firstName = userObject.optString("user_name", firstNameEt.text.toString().trim())
                prefs.lastName = userObject.optString("last_name", lastNameEt.text.toString().trim())
                prefs.country = userObject.optString("country", countryEt.text.toString().trim())
                prefs.city = userObject.optString("city", cityEt.text.toString().trim())
                prefs.job_role = userObject.optString("job_role", jobroleName ?: prefs.job_role)
                // The locum role is stored as "2", and the saved phone number changes only when
                // the reply has contact_no.
                prefs.role = "2"
                prefs.blockBooking = if (blockBookingCb.isChecked) "1" else "0"
                if (userObject.has("contact_no")) {
                    prefs.userPhoneno = userObject.optString("contact_no")
                }
                backStack(rootView, R.id.bottomNavigationActivity, R.id.action_createAccountFragment_to_bottomNavigationActivity)
                // The hosting activity is finished after backStack has been called with the action
                // to the bottom navigation activity.
                activity!!.finish()
            } else {
                showGetInDialog("ERROR !!", jsonObject.optString("msg"), requireContext())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
