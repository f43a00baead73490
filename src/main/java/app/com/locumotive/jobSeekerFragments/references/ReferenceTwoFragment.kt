/*
 * Lets a job seeker enter or edit their second reference (name, email and phone) and send it to
 * the server. When the view is created, initView hides the bottom navigation and loads the
 * preferences and the activity-scoped BottomNavigationViewModel. It then requests the stored
 * references and observes the view model's dash live data, so every response reaches setData.
 * setData toggles the progress bar and shows errors in dialogs. On get_references it fills the
 * fields from the second array entry and sets isUpdate; on save_references it leaves the screen.
 * The submit button validates the fields and sends an update with the stored id or a new save,
 * depending on isUpdate.
 */
package app.com.locumotive.jobSeekerFragments.references

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel
import app.com.locumotive.utility.observeNew

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

class ReferenceTwoFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var refTwo_pb: ProgressBar
    private lateinit var et_email: EditText
    private lateinit var et_name: EditText
    private lateinit var et_phone: EditText
    private lateinit var ll_submit: LinearLayout
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    /**
     * Read from preferences in initView and force-unwrapped before every request, so a missing
     * token throws instead of sending.
     */
    private var auth_token: String? = null
    /**
     * Stays false until get_references finds a non-empty second entry; onClick uses it to choose
     * between update_references and save_references.
     */
    private var isUpdate = false
    private lateinit var llpr: LinearLayout
    /**
     * Server id of the loaded reference, sent only in update requests.
     */
    private var id:String? = null

    override fun onClick(v: View) {
        if (v === ll_submit) {
            // The checks run in the order name, email, phone, and the first empty one shows a
            // dialog and stops. They are not trimmed, so input made only of spaces passes.
            if (et_name.editableText.toString().isEmpty()) {
                if (context != null) showGetInDialog("Alert !!", "Name must be filled.", requireContext())
                return
            }
            if (et_email.editableText.toString().isEmpty()) {
                if (context != null) showGetInDialog("Alert !!", "Email must be filled..", requireContext())
                return
            }
            if (et_phone.editableText.toString().isEmpty()) {
                if (context != null) showGetInDialog("Alert !!", "Phone number must be filled..", requireContext())
                return
            }

            val emailRegex = this.getEmailRegex()
            val emailText = et_email.editableText.toString().trim()

            // The email is trimmed for this check and for the request.
            if (emailRegex.matcher(emailText.trim()).matches()
            ) {
                val jsonObject = JSONObject()
                // The update body carries the same three keys as a save, plus the id captured when
                // the reference was loaded.
                if (isUpdate){
                    jsonObject.put("name", et_name.text.toString())
                    jsonObject.put("email", emailText)
                    jsonObject.put("number", et_phone.text.toString())
                    jsonObject.put("id", id)
                    // The call returns nothing here; its result arrives later through the observed
                    // live data into setData.
                    bottomNavigationViewModel.update_references(
                        auth_token!!,
                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android",
                        jsonObject
                    )
                }else{
                    jsonObject.put("name", et_name.text.toString())
                    jsonObject.put("email", emailText)
                    jsonObject.put("number", et_phone.text.toString())
                    bottomNavigationViewModel.save_references(
                        auth_token!!,
                        locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android",
                        jsonObject
                    )
                }

            } else {
                if (context != null) showGetInDialog(
                    "Missing Information",
                    "Please enter a valid Email address",
                    requireContext()
                )
            }
        }
        if (v === camera_backImg) {
            // Returns to the previous destination without saving anything.
            Navigation.findNavController(camera_backImg).popBackStack()
        }
        if (v == llpr) hideKeyboard(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_reference_two, container, false)
        (activity as BottomNavigationActivity?)!!.setDrawerEnabled(false)
        initView()
        return rootView
    }

    private fun initView() {
        val bottomNavigation =
            (activity as BottomNavigationActivity?)!!.findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottomNavigation.visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoping to the activity means this view model and its live data are shared with the
        // other fragments of that activity, not owned by this fragment.
        bottomNavigationViewModel = ViewModelProviders.of(
            (activity as BottomNavigationActivity?)!!
        ).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken

        bottomNavigationViewModel.get_references(
            auth_token!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android"
        )
        // Observation is tied to the view lifecycle, so responses stop reaching setData once this
        // view is destroyed.
        bottomNavigationViewModel.getDashLiveData().observeNew(viewLifecycleOwner) { setData(it) }

        refTwo_pb = rootView.findViewById(R.id.refTwo_pb)
        ll_submit = rootView.findViewById(R.id.ll_submit)
        et_email = rootView.findViewById(R.id.et_email)
        et_name = rootView.findViewById(R.id.et_name)
        et_phone = rootView.findViewById(R.id.et_phone)
        llpr = rootView.findViewById(R.id.llpr)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // The confirm icon is hidden here; submitting goes through ll_submit only.
        ok_Img.setVisibility(View.GONE)
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.setText("Reference Two")


        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)

        ll_submit .setOnClickListener(this)
        // Tapping the background layout dismisses the soft keyboard.
        llpr.setOnClickListener { v ->

            hideKeyboard(this)
        }
    }

    /**
     * Routes each response state from the shared live data, updating the progress bar first in
     * every branch.
     */
    private fun setData(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            ResponseStatus.ERROR -> {
                refTwo_pb.setVisibility(View.GONE)
                // An error text containing "$" is read as "code$message"; for example,
                // "401$Unauthorized" gives the title "Error Code: 401" and the message
                // "Unauthorized".
                if (asyncResponse.error.toString().contains("$")) {
                    val errorResult: List<String> = asyncResponse.error!!.message!!.split("$")
                    val errorCode: String = errorResult[0]
                    val errorMessage: String = errorResult[1]

                    if (context != null) showGetInDialog(
                        "Error Code: $errorCode",
                        errorMessage,
                        requireContext()
                    )
                } else {
                    if (context != null) showGetInDialog(
                        "ERROR !!",
                        asyncResponse.error!!.message.toString(),
                        requireContext()
                    )
                }
            }
            ResponseStatus.LOADING -> refTwo_pb.setVisibility(View.VISIBLE)
            ResponseStatus.SUCCESS -> {
                refTwo_pb.setVisibility(View.GONE)
                // Responses are told apart by their tag; any tag not listed here only hides the
                // progress bar.
                when (asyncResponse.successTag.toString()) {
                    "save_references" -> {
                        val response = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(response)
                            // optBoolean gives false when "success" is missing, so a body without
                            // it is shown as a failure with the server's msg.
                            if (jsonObject.optBoolean("success")) {
                                message(requireContext(), jsonObject.optString("msg"))
                                // On a successful save, the server message is shown and the screen
                                // closes.
                                Navigation.findNavController(camera_backImg).popBackStack()
                            } else {
                                showGetInDialog(
                                    "Alert !!",
                                    jsonObject.optString("msg"),
                                    activity as BottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            // A body that isn't valid JSON is only logged; the user sees no
                            // message.
                            e.printStackTrace()
                            refTwo_pb.setVisibility(View.GONE)
                        }
                    }

                    "get_references" -> {
                        val response = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(response)
                            if (jsonObject.optBoolean("success")) {
                                val jsonArray = jsonObject.getJSONArray("loc_reference")
                                // The second entry holds this screen's reference
                                val object1 = jsonArray.getJSONObject(1)
                                try {
                                    // An empty object means this reference does not exist yet, so
                                    // the screen stays in save mode. If the array has fewer than
                                    // two entries, getJSONObject(1) throws, and the outer catch
                                    // handles it, which only logs.
                                    if (object1.length() == 0) {
                                        ll_submit.visibility = View.VISIBLE
                                        isUpdate = false
                                    } else {
                                        isUpdate = true
                                        et_name.setText(object1.optString("name"))
                                        et_email.setText(object1.optString("email"))
                                        et_phone.setText(object1.optString("number"))
                                        // Kept so that a later submit sends an update for this
                                        // same reference rather than creating a new one.
                                        id = object1.optString("id")
                                        ll_submit.visibility = View.VISIBLE
                                        // The submit label switches to "Update" to show that the
                                        // stored reference will be overwritten.
                                        val  tvUpdate = requireView(). findViewById<TextView>(R.id.tvUpdate);
                                        tvUpdate.text = "Update"

                                    }
                                } catch (e: Exception) {

                                }
                            } else {
                                // When the server reports failure, the form stays open as a new
                                // save.
                                ll_submit.visibility = View.VISIBLE
                                isUpdate = false
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            refTwo_pb.setVisibility(View.GONE)
                        }
                    }
                }
            }
        }
    }
}
