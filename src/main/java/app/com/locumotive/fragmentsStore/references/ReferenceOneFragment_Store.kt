/*
 * Collects a reference's name, email and phone on a form screen inside the store bottom-navigation
 * activity, and shows server results for a report request through a shared view model.
 * onCreateView inflates the layout and calls initView, which hides the bottom bar, binds the views
 * and click handlers, and starts observing the activity-scoped view model's dashLiveData. Taps go
 * to onClick, which checks the fields and navigates back. Each AsyncResponse from the view model
 * reaches setData only while the view is resumed, where it toggles the progress bar and shows
 * dialogs or a message.
 */
package app.com.locumotive.fragmentsStore.references

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Handles clicks for the submit row, the back image, the ok image and the llpr layout through the
 * single onClick.
 */
class ReferenceOneFragment_Store : BaseFragment(), View.OnClickListener {

    private lateinit var rootView: View
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    /**
     * Read from shared preferences in initView, so it is null until the view has been created.
     */
    private var auth_token: String? = null
    private lateinit var camera_titleTv: TextView
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var ll_submit: LinearLayout
    private lateinit var refOne_pb: ProgressBar
    private lateinit var llpr: LinearLayout
    private lateinit var et_email: EditText
    private lateinit var et_name: EditText
    private lateinit var et_phone: EditText

    /**
     * Compares the view by reference against the bound widgets, so it works only after initView
     * has assigned them.
     */
    override fun onClick(view: View?) {
        if (view == ll_submit) {
            // The checks run in order (name, email, phone, email format), and only the first
            // failing one shows a dialog; a field holding only spaces passes the emptiness checks.
            if (TextUtils.isEmpty(et_name.editableText.toString()) ) {
                val context = context
                if (context != null)
                    showGetInDialog(
                        "Alert !!",
                        "Name must be filled.",
                        context
                    )
            } else if(TextUtils.isEmpty(et_email.editableText.toString()))
            {
                val context = context
                if (context != null)
                    showGetInDialog(
                        "Alert !!",
                        "Email must be filled..",
                        context
                    )
            }
            else if(TextUtils.isEmpty(et_phone.editableText.toString()))
            {
                val context = context
                if (context != null)
                    showGetInDialog(
                        "Alert !!",
                        "Phone number must be filled..",
                        context
                    )
            }else if (getEmailRegex().matcher(
                    et_email.editableText.toString().trim()
                )
                    .matches()
            ) {
                // Reached only when all three fields are non-empty and the trimmed email matches
                // getEmailRegex; nests the name as title and the email as description under
                // job_seeker.
                val jsonObject = JSONObject()
                val json = JSONObject()
                jsonObject.put("title", et_name.editableText.toString())
                jsonObject.put("description", et_email.editableText.toString())
                json.put("job_seeker", jsonObject)
                Navigation.findNavController(camera_backImg).popBackStack()


            } else {
                val context = context
                if (context != null)
                    showGetInDialog(
                        "Missing Information",
                        "Valid Email. must be filled valid emailid.",
                        context
                    )
            }
        }
        // Unlike submit, back pops the stack without any field checks.
        if (view == camera_backImg)
            Navigation.findNavController(camera_backImg).popBackStack()
        // Tapping the llpr layout hides the soft keyboard.
        if (view == llpr) {
            hideKeyboard(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_reference_one, container, false)
        (activity as StoreBottomNavigationActivity?)!!.setStoreDrawerEnabled(false)

        // initView needs rootView to be inflated first, because every findViewById call below goes
        // through it.
        initView()
        return rootView
    }

    private fun initView() {
        val bottomNav =
            (activity as StoreBottomNavigationActivity)!!.findViewById<BottomNavigationView>(R.id.store_bottom_nav)
        // Hides the activity's bottom navigation for this screen.
        bottomNav.visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        storeBottomNavigationViewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity)
                .get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, and
        // the RESUMED check drops any value that arrives while the screen is not in front. Because
        // the view model comes from the activity, other fragments of the same activity get this
        // same instance.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer { // This will trigger every time when viewmodel will change value and status
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(it)
            }
        })
        refOne_pb = rootView.findViewById(R.id.refOne_pb)
        ll_submit = rootView.findViewById(R.id.ll_submit)
        llpr = rootView.findViewById(R.id.llpr)
        et_email = rootView.findViewById(R.id.et_email)
        et_name = rootView.findViewById(R.id.et_name)
        et_phone = rootView.findViewById(R.id.et_phone)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // The ok image is hidden, so in practice its click listener does not fire.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.setText("Reference One")

        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        llpr.setOnClickListener(this)
        ll_submit.setOnClickListener(this)
    }

    /**
     * Handles only the LOADING, SUCCESS and ERROR statuses, and every other status is ignored.
     */
    private fun setData(it: AsyncResponse) {

        when (it.responseStatus) {

            ResponseStatus.LOADING -> {
                refOne_pb.visibility = View.VISIBLE
            }

            ResponseStatus.SUCCESS -> {
                refOne_pb.visibility = View.GONE
                // Prefixing with an empty string turns a null tag into the text "null", so a null
                // tag matches no branch instead of throwing.
                when ("" + it.successTag) {
                    "report_problem" -> {
                        // A null body becomes the string "null", which is not a JSON object, so
                        // JSONObject throws and the catch block shows the unexpected-response
                        // dialog.
                        val jsonResponse = "" + (it.result as Response<JsonElement>).body()
                        try {
                            val jsonObject = JSONObject(jsonResponse)
                            // When success is missing, it defaults to false and takes the failure
                            // dialog branch. The failure dialog casts the activity to
                            // BottomNavigationActivity.
                            if (jsonObject.optBoolean("success", false)) {
                                val details = jsonObject.optString("contact")
                                message(context!!, jsonObject.optString("msg"))
                                Navigation.findNavController(camera_backImg).popBackStack()
                            } else {
                                showGetInDialog(
                                    "Alert !!",
                                    jsonObject.optString("msg"),
                                    activity as BottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // Hides the progress bar again, although the SUCCESS branch has
                            // already hidden it.
                            refOne_pb.visibility = View.GONE
                            context?.let { it1 ->
                                showGetInDialog("Alert !!", "Unexpected response from server.", it1)
                            }
                        }
                    }

                }
            }

            ResponseStatus.ERROR -> {
                refOne_pb.visibility = View.GONE
                // The check uses the error's string form, but the split below uses its message.
                // For example, the message "401$Unauthorized" gives the title "Error Code: 401"
                // and the body "Unauthorized".
                if (("" + it.error).contains("$")) {
                    // Index 1 exists only if the message itself contains a "$"; text after a
                    // second "$" is dropped.
                    val error = it.error!!.message!!.split("$")
                    val statusCode = error[0]
                    val msg = error[1]
                    context?.let { it1 -> showGetInDialog("Error Code: $statusCode", msg, it1) }
                } else
                    context?.let { it1 -> showGetInDialog("ERROR !!", "" + it.error!!.message,
                        it1
                    ) }
            }

            else -> {

            }
        }
    }

}
