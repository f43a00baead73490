/*
 * Lets a store user enter a second reference's name, email and phone number, checks each in turn,
 * and leaves the screen once all pass. On creation it hides the store bottom navigation and turns
 * off the drawer through the host activity. It also reads the auth token from shared preferences
 * and subscribes to the activity's view model dashboard stream. Each value from that stream goes
 * to setData, which toggles the progress bar, shows dialogs or pops the back stack, but only while
 * the view is RESUMED. A single onClick dispatches on the tapped view: submit, back, or the
 * background layout that hides the keyboard.
 */
package app.com.locumotive.fragmentsStore.references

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
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener, so the back, confirm, submit and background views registered in
 * initView all arrive in one onClick.
 */
class ReferenceTwoFragment_Store : BaseFragment(), View.OnClickListener {
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var rootView: View
    private lateinit var refTwo_pb: ProgressBar
    private lateinit var llpr: LinearLayout
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var et_name: EditText
    private lateinit var et_email: EditText
    private lateinit var et_phone: EditText
    private lateinit var ll_submit: LinearLayout

    /**
     * Nullable because the preferences object is read through a safe call; it is set once in
     * initView.
     */
    private var auth_token: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_reference_two, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        // Must run after rootView is assigned, since every view lookup below goes through it.
        initView()
        return rootView
    }

    private fun initView() {
        val store_bottom_nav: BottomNavigationView =
            (activity as StoreBottomNavigationActivity)
                .findViewById(R.id.store_bottom_nav)
        store_bottom_nav.visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences
            .locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // Obtained from the activity, so this fragment shares one view model instance, and its
        // live data, with other fragments of the same activity.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(
            StoreBottomNavigationViewModel::class.java
        )

        auth_token = locuMotiveSharedPrefrences?.authToken

        // Bound to viewLifecycleOwner so the observer goes away with the view. A stored value is
        // replayed when the view reaches STARTED; at that moment the state is not yet RESUMED, so
        // the replayed value is dropped and only later emissions reach setData.
        storeBottomNavigationViewModel.getDashLiveData()
            .observe(viewLifecycleOwner, Observer { response ->
                    if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        setData(response)
                    }
            })
        refTwo_pb = rootView.findViewById(R.id.refTwo_pb)
        ll_submit = rootView.findViewById(R.id.ll_submit)
        et_email = rootView.findViewById(R.id.et_email)
        et_name = rootView.findViewById(R.id.et_name)
        et_phone = rootView.findViewById(R.id.et_phone)
        llpr = rootView.findViewById(R.id.llpr)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Reference Two"
        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        ll_submit.setOnClickListener(this)
        llpr.setOnClickListener(this)
    }
    override fun onClick(v: View?) {
        // Checks stop at the first failure, in this order: name, email, phone, then email format.
        // An empty email therefore reports "must be filled" rather than the format message.
        if (v == ll_submit) {
            if (TextUtils.isEmpty(et_name.getEditableText().toString())) {
                context?.let { showGetInDialog("Alert !!", "Name must be filled.", it) }
            } else if (TextUtils.isEmpty(et_email.getEditableText().toString())) {
                context?.let {
                    showGetInDialog(
                        "Alert !!",
                        "Email must be filled..", it
                    )
                }
            } else if (TextUtils.isEmpty(et_phone.getEditableText().toString())) {
                context?.let {
                    showGetInDialog(
                        "Alert !!",
                        "Phone number must be filled..", it
                    )
                }
            } else if (!getEmailRegex().matcher(et_email.getEditableText().toString().trim())
                    .matches()
            ) {
                context?.let {
                    showGetInDialog(
                        "Missing Information",
                        "Valid Email. must be filled valid emailid.", it
                    )
                }
            } else {
                // Nests the name as title and the email as description under a job_seeker key.
                val job_seeker = JSONObject()
                val maindata = JSONObject()
                job_seeker.put("title", et_name.getEditableText().toString())
                job_seeker.put("description", et_email.getEditableText().toString())
                maindata.put("job_seeker", job_seeker)

                // findNavController needs a view inside the navigation host, so any view of this
                // fragment will do.
                Navigation.findNavController(camera_backImg).popBackStack()
            }
        }
        // These are separate ifs rather than else-ifs; since v is a single view, at most one
        // branch matches.
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
        if (v == llpr) {
            hideKeyboard(this@ReferenceTwoFragment_Store)
        }
    }
    private fun setData(response: AsyncResponse) {
        when (response.responseStatus) {
            ResponseStatus.LOADING -> {
                (refTwo_pb.setVisibility(View.VISIBLE))
            }
            ResponseStatus.SUCCESS -> {
                (refTwo_pb.setVisibility(View.GONE))
                // The string template turns a null tag into "null" instead of throwing. Any tag
                // other than "report_problem" only hides the progress bar.
                when ("${response.successTag}") {
                    "report_problem" -> {
                        // A null body becomes the text "null". JSONObject rejects that text, so
                        // control goes to the catch below.
                        val res: String = "${response.result!!.body()}"
                        try {
                            val jsonObject: JSONObject = JSONObject(res)
                            // optBoolean yields false when "success" is absent, which routes to
                            // the failure dialog.
                            if (jsonObject.optBoolean("success")) {
                                val contact: String = jsonObject.optString("contact")
                                // optString returns an empty string, never null, when "msg" is
                                // missing, so the non-null assertion holds and an empty message is
                                // shown.
                                val msg: String? = jsonObject.optString("msg")
                                message(context!!, msg!!)
                                Navigation.findNavController(camera_backImg).popBackStack()
                            } else {
                                val msg: String? = jsonObject.optString("msg")
                                msg?.let {
                                    showGetInDialog(
                                        "Alert !!",
                                        msg, activity!! as BottomNavigationActivity
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            refTwo_pb.setVisibility(View.GONE)
                            context?.let { showGetInDialog("ERROR !!", "Unable to read the server response.", it) }
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                refTwo_pb.setVisibility(View.GONE)
                // The error text is split on "$" into a code and a message. For example,
                // "401$Unauthorized" gives the title "Error Code: 401" and the body
                // "Unauthorized".
                if ("${response.error}".contains("$")) {
                    val errList: List<String> = response.error!!.message!!.split("$")
                    val errorCode: String = errList[0]
                    val errorMsg: String = errList[1]
                    context?.let { showGetInDialog("Error Code: $errorCode", errorMsg, it) }
                } else {
                    // Used when there is no "$" separator; the whole error message is shown as is.
                    context?.let { showGetInDialog("ERROR !!", "${response.error!!.message}", it) }
                }
            }
        }
    }
}
