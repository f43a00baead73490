/*
 * Lets the user pick a job role and sends that choice to the server as a step of account setup.
 * The screen loads the role list through the shared view model, fills `spList`, and shows it in a
 * dialog when the role field is tapped. The dialog reports the choice back through `ItemClicked`.
 * Pressing next submits the role. Both requests answer on the same `liveData`, and
 * `jobRoleResponse` tells them apart by `successTag`; a successful submit moves on to account
 * creation with the role id and name.
 */
package app.com.locumotive.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import app.com.locumotive.utility.observeNew
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for three views and as the list callback for the role dialog.
 */
class JobRoleFragment : BaseFragment(), View.OnClickListener, CallBack_List {

    private lateinit var rootView: View
    private lateinit var mMainActivityViewModel: MainActivityViewModel
    private lateinit var backImg: ImageView
    private lateinit var spinnerJobRole: TextView
    private lateinit var llNext_job_role: LinearLayout
    /**
     * Filled only from the "jobRoleList" response; the dialog reads it, so it stays empty until
     * that response arrives.
     */
    private var spList = ArrayList<SpinnerDataModel>()
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Set only by `ItemClicked`, so it stays null until the user picks a role on this visit.
     */
    private var jobroleId: String? = null
    private var jobroleName: String? = null
    private var pre_jobroleName: String? = null
    /**
     * Starts from the "jobroleId" argument and is overwritten by each pick; it is also handed to
     * the dialog as the current selection.
     */
    private var previousePostion: Int? = null

    override fun onClick(v: View?) {
        if (v === llNext_job_role) {
            // Checks the text shown in the field, not `jobroleId`, so a name prefilled from the
            // arguments is enough to continue.
            if (TextUtils.isEmpty(spinnerJobRole.text.toString())) {
                showGetInDialog("Missing Information", "Please select job role.", activity as MainActivity)
            } else {
                val json = JSONObject()
                val innerJSONObject = JSONObject()
                // With no pick on this visit, the id from the arguments is sent instead; for
                // example, arguments with jobroleId 3 and no pick send job_role_id 3. The role is
                // "2" in both branches.
                if (jobroleId.isNullOrBlank()){
                    innerJSONObject.put("role", "2")
                    innerJSONObject.put("job_role_id", previousePostion)
                }else{
                    innerJSONObject.put("role", "2")
                    innerJSONObject.put("job_role_id", jobroleId)
                }

                json.put("user", innerJSONObject)
                val integer = locuMotiveSharedPrefrences?.userId
                // The auth token, device token and user id are converted with `toString()`, so
                // missing preference values are sent as text rather than left out.
                mMainActivityViewModel.jobRole(locuMotiveSharedPrefrences?.authToken.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", integer.toString(), json)
            }
        }
        if (v === spinnerJobRole) {
            context?.let {
                CustomUI.normal_showDialog(it, spinnerJobRole, spList, this,"",previousePostion)
            }
        }
        if (v === backImg) {
            // Pops this screen first and then navigates to the sign-in destination, so the user
            // lands on sign-in rather than on whatever screen was below this one.
            Navigation.findNavController(backImg).popBackStack()
            findNavController().navigate(R.id.signInFragment)
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_job_role, container, false)
        init()
        // Starts loading the role list before the observer is attached on the next line. The
        // answer arrives through `liveData` tagged "jobRoleList".
        mMainActivityViewModel.jobRoleList()

        mMainActivityViewModel.liveData.observeNew(viewLifecycleOwner) { jobRoleResponse(it) }
        return rootView
    }

    /**
     * Dispatches on status first: LOADING shows the progress bar, while SUCCESS and ERROR hide it.
     * Successes are then split by the tag of the request that produced them.
     */
    private fun jobRoleResponse(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(view!!.findViewById<ProgressBar>(R.id.signin_pb))
                when (asyncResponse.successTag) {
                    "jobRoleList" -> {
                        dismissProgressbar(view!!.findViewById<ProgressBar>(R.id.signin_pb))
                        val result = asyncResponse.result!!
                        val responseString = result.body().toString()
                        try {
                            val jsonObject = JSONObject(responseString)
                            if (jsonObject.optBoolean("success")) {
                                val jobjArray = jsonObject.getJSONArray("job_role")
                                // The list is cleared only when the server returns at least one
                                // role, so an empty array keeps any roles loaded before.
                                if (jobjArray.length() > 0) {
                                    spList.clear()
                                    val size = jobjArray.length()
                                    var i = 0
                                    while (i < size) {
                                        val objectInArray = jobjArray.getJSONObject(i)
                                        // Each entry keeps its numeric "id" together with its
                                        // display "name"; a missing name becomes an empty string
                                        // through `optString`.
                                        spList.add(SpinnerDataModel(objectInArray.getInt("id"), objectInArray.optString("name")))
                                        i++
                                    }
                                }
                            } else {
                                val string = jsonObject.optString("msg")
                                showGetInDialog("ERROR !!", string, activity as MainActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(view!!.findViewById<ProgressBar>(R.id.signin_pb))
                        }
                    }
                    "jobRole" -> {
                        dismissProgressbar(view!!.findViewById<ProgressBar>(R.id.signin_pb))
                        val result = asyncResponse.result!!
                        val responseString = result.body().toString()
                        try {
                            val jsonObject = JSONObject(responseString)
                            if (jsonObject.optBoolean("success")) {
                                // The "user" field is read as a string and parsed again, so it
                                // works whether the server sends an object or an encoded string.
                                val userString = jsonObject.optString("user")
                                val userObject = JSONObject(userString)

                                locuMotiveSharedPrefrences?.userPhoneno = userObject.optString("contact_no")
                                locuMotiveSharedPrefrences?.role = userObject.optString("role")
                                // The stored role name comes from the server's answer, not from
                                // the dialog choice, and the same value is passed on in the bundle
                                // below.
                                locuMotiveSharedPrefrences?.job_role = userObject.optString("job_role")

                                val bundle = Bundle()
                                // Uses the same fallback as the request: the id from the arguments
                                // when nothing was picked, otherwise the picked id.
                                if (jobroleId.isNullOrBlank()){
                                    bundle.putString("jobroleId",previousePostion.toString())
                                    bundle.putString("jobroleName", userObject.optString("job_role"))
                                }else{
                                    bundle.putString("jobroleId",jobroleId)
                                    bundle.putString("jobroleName", userObject.optString("job_role"))
                                }
                                // A failed navigation, for example one triggered when this
                                // fragment is no longer the current destination, is only printed
                                // and does not crash the screen.
                                try {
                                    findNavController().navigate(R.id.action_jobRoleFragment_to_createAccountFragment, bundle)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                val string = jsonObject.optString("msg")
                                showGetInDialog("ERROR !!", string, activity as MainActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(view!!.findViewById<ProgressBar>(R.id.signin_pb))
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(view!!.findViewById<ProgressBar>(R.id.signin_pb))
                val string = asyncResponse.error?.message ?: asyncResponse.error.toString()
                // Error messages may have the form "prefix$message"; only the part between the
                // first and second "$" is shown, and the prefix is ignored.
                if (string.contains("$")) {
                    val strArray = string.split("$")
                    val value = strArray[0]
                    val meaasge = strArray[1]
                    showGetInDialog("ERROR !!", meaasge, activity as MainActivity)
                } else {
                    showGetInDialog("ERROR !!", string, activity as MainActivity)
                }
            }
            ResponseStatus.LOADING -> showProgressbar(view!!.findViewById<ProgressBar>(R.id.signin_pb))
        }
    }

    /**
     * `pos` is kept both as the string id sent to the server and as the int used for the fallback
     * and for preselecting the dialog. `listItem_name` is stored but not read by the code in this
     * file.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        jobroleId = pos.toString()
        jobroleName = listItem_name
        previousePostion = pos
    }

    private fun init() {
        // The view model is scoped to this fragment, so its role list and `liveData` start fresh
        // each time the fragment is created.
        mMainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as MainActivity)
        backImg = rootView.findViewById<View>(R.id.backImg) as ImageView
        llNext_job_role = rootView.findViewById<View>(R.id.llNext_job_role) as LinearLayout
        llNext_job_role.setOnClickListener(this)
        backImg.setOnClickListener(this)
        spinnerJobRole = rootView.findViewById<View>(R.id.spinnerJobRole) as TextView
        spinnerJobRole.setOnClickListener(this)
        // `getInt` returns 0 when arguments exist but lack "jobroleId", and the safe call yields
        // null when there are no arguments at all.
        previousePostion = arguments?.getInt("jobroleId")
        println(">>>>>previousePostion>> "+previousePostion)
        pre_jobroleName = arguments?.getString("jobroleName")
        // Prefills the field when coming back with a known role, which also satisfies the empty
        // check in `onClick`.
        if (pre_jobroleName != null) {
            spinnerJobRole.text = pre_jobroleName
        }
    }
}
