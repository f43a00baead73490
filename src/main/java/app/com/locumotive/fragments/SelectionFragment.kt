/*
 * Lets the user pick between two account types and moves on from that choice. Tapping either tab
 * records the choice in selectionString and swaps the tab backgrounds and text colours. The Next
 * button then either navigates straight to the job-role screen or, for the store choice, posts a
 * role update through MainActivityViewModel. Replies arrive on the view model's LiveData, which
 * onCreateView observes, and jobRoleResponse acts only on the one tagged "jobRole". init must run
 * before any listener or observer is set, since it fills the lateinit views and the view model.
 */
package app.com.locumotive.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.MainActivityViewModel
import app.com.locumotive.utility.observeNew

import org.json.JSONException
import org.json.JSONObject

class SelectionFragment : BaseFragment(), View.OnClickListener {

    private lateinit var mMainActivityViewModel: MainActivityViewModel
    /**
     * Nullable and assigned in init; every use goes through a safe call.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var rootView: View
    private lateinit var selection_pb: ProgressBar
    /**
     * Starts as "jobseeker", so Next acts on that choice before any tab is tapped; onClick only
     * ever sets "jobseeker" or "jobstore".
     */
    private var selectionString: String = "jobseeker"
    private lateinit var lljobseeker: LinearLayout
    private lateinit var lljobstore: LinearLayout
    private lateinit var llNext_selection: LinearLayout
    private lateinit var jobseekerTv: TextView
    private lateinit var jobstoreTv: TextView


    override fun onClick(v: View) {

        if (v == lljobseeker) {
            selectionString = "jobseeker"
            lljobseeker.setBackgroundResource(R.drawable.selection_tab_bg1)
            lljobstore.setBackgroundResource(R.drawable.selection_tab_bg2)
            jobseekerTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
            jobstoreTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.EditextColor))

        }
        if (v == lljobstore) {
            selectionString = "jobstore"
            lljobseeker.setBackgroundResource(R.drawable.selection_tab_bg2)
            lljobstore.setBackgroundResource(R.drawable.selection_tab_bg1)
            jobseekerTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.EditextColor))
            jobstoreTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        }
        // Any other value of selectionString would make Next do nothing, but onClick only assigns
        // the two values checked here.
        if (v == llNext_selection) {
            if (selectionString == "jobseeker") {
                findNavController().navigate(R.id.action_selectionFragment_to_jobRoleFragment2)
            } else if (selectionString == "jobstore") {

                sendJobRole()
            }
        }

    }

    private fun sendJobRole(){
        // Builds the body {"user":{"role":"3"}} and sends it to jobRole with the stored auth
        // token, the Firebase device token, the platform "Android" and the user id.
        locuMotiveSharedPrefrences?.userId.let { userId ->
            val jobRoleJson = JSONObject()
            jobRoleJson.put("role", "3")
            val jobRoleJsonObject = JSONObject()
            jobRoleJsonObject.put("user", jobRoleJson)
            locuMotiveSharedPrefrences?.authToken.let { authToken ->
                mMainActivityViewModel.jobRole(authToken.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android", userId.toString(), jobRoleJsonObject)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_selection, container, false)

        init()

        // Pops this screen and then opens the sign-in destination, so the back arrow leads to
        // sign-in rather than to whatever lay beneath.
        rootView.findViewById<ImageView>(R.id.backImg).setOnClickListener {

            val navController = Navigation.findNavController(requireView().findViewById<ImageView>(R.id.backImg))
            navController.popBackStack()
            findNavController().navigate(R.id.signInFragment)
        }

        // The LiveData is shared by every request of this ViewModel, so jobRoleResponse filters by
        // tag. Tying it to the view's lifecycle delivers updates only while the view is
        // active.
        mMainActivityViewModel.liveData.observeNew(viewLifecycleOwner) { jobRoleResponse(it) }
        return rootView

    }

    private fun jobRoleResponse(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            // LOADING shows the spinner; statuses other than LOADING, SUCCESS and ERROR fall to
            // the empty branch and are ignored.
            ResponseStatus.LOADING -> showProgressbar(selection_pb)
            ResponseStatus.SUCCESS -> {
                showProgressbar(selection_pb)
                // Only the "jobRole" tag is handled; results of other requests on the same
                // LiveData pass through with no effect.
                when (asyncResponse.successTag.toString()) {
                    "jobRole" -> {
                        showProgressbar(selection_pb)
                        // Assumes a SUCCESS response carries a non-null result; the body is parsed
                        // from its string form.
                        val responseString = asyncResponse.result!!.body().toString()
                        try {
                            val responseJson = JSONObject(responseString)
                            if (responseJson.optBoolean("success")) {
                                dismissProgressbar(selection_pb)

                                // 'user' holds a nested JSON object
                                val user = responseJson.optString("user")


                                // Reparses the nested object from its string form; if "user" is
                                // missing, optString returns an empty string, the JSONObject
                                // constructor throws, and control lands in the JSONException catch
                                // below.
                                val userJson = JSONObject(user)

                                this.locuMotiveSharedPrefrences?.let {
                                    // Persists the role the server returned under storeRole.
                                    it.storeRole = userJson.optString("role")
                                }

                                try {

                                    // Navigation's navigate throws when the current destination
                                    // has no such action, for example if the fragment has already
                                    // left this screen; catching it keeps a late or repeated
                                    // response from crashing.
                                    findNavController().navigate(R.id.action_selectionFragment_to_storeCreateAccountFragment)

                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }

                            } else {
                                // A false or missing success flag shows the server's msg text in a
                                // dialog.
                                val errorMsg = responseJson.optString("msg")
                                showGetInDialog("ERROR !!", errorMsg, activity as MainActivity)
                            }
                        } catch (jsonException: JSONException) {
                            jsonException.printStackTrace()
                            dismissProgressbar(selection_pb)
                        }
                        // Runs after both the try and the catch, so the spinner is hidden after
                        // navigation, after an error dialog and after a parse failure.
                        dismissProgressbar(selection_pb)


                    }
                    else -> {
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(selection_pb)
                // A "$" marks a coded error: for a message "401$Unauthorized", split gives code
                // "401" and msg "Unauthorized"; any text after a second "$" is dropped.
                if (asyncResponse.error.toString().contains("$")) {
                    val errorArray = asyncResponse.error!!.message!!.toString().split("$")
                    val code = errorArray[0]
                    val msg = errorArray[1]
                    // context?.let skips the dialog when the fragment is no longer attached.
                    context?.let {
                        showGetInDialog("Error Code: ${code.toString()}", msg.toString(), it)
                    }

                } else {
                    context?.let {
                        showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), it)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun init(){
        // ViewModelProviders.of(this) scopes the view model to this fragment, so its LiveData is
        // not the instance held by the activity or other fragments.
        mMainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
        // Requires the host activity to be a MainActivity; the cast throws otherwise.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as MainActivity)

        lljobseeker = rootView.findViewById(R.id.lljobseeker)
        lljobstore = rootView.findViewById(R.id.lljobstore)
        llNext_selection = rootView.findViewById(R.id.llNext_selection)
        jobseekerTv = rootView.findViewById(R.id.jobseekerTv)
        jobstoreTv = rootView.findViewById(R.id.jobstoreTv)
        selection_pb = rootView.findViewById(R.id.selection_pb)

        // All three views share this fragment's onClick, which tells them apart by identity.
        lljobseeker.setOnClickListener(this)
        lljobstore.setOnClickListener(this)
        llNext_selection.setOnClickListener(this)
    }
}
