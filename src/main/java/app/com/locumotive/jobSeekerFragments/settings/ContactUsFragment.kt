/*
 * A contact form for the job seeker that hides the host activity's bottom navigation, pre-fills
 * the name from stored preferences and sends the name and message through the activity-scoped
 * BottomNavigationViewModel. Results come back on the view model's shared dashLiveData, and
 * setData turns them into a progress bar, dialogs or a return to the previous screen. Because that
 * LiveData carries other requests too, a success is only acted on when it is tagged "ContactUs".
 * initView must run before any click, since it assigns the lateinit views and the auth token.
 */
package app.com.locumotive.jobSeekerFragments.settings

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
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

class ContactUsFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var et_comment: EditText
    private lateinit var ll_submit: LinearLayout
    private lateinit var ok_Img: ImageView
    private lateinit var camera_backImg: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var et_title: EditText
    /**
     * Read once in initView; submit dereferences it with !!, so a missing stored token throws
     * instead of sending.
     */
    private var auth_token: String? = null
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var contactUs_pb: ProgressBar


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false)
        initView()
        return rootView
    }

    private fun initView() {
        contactUs_pb = rootView.findViewById(R.id.contactUs_pb)
        // Every activity cast here assumes the host is BottomNavigationActivity; any other host
        // throws ClassCastException.
        val bottomNavigationview =
            (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottomNavigationview.visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        bottomNavigationViewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        bottomNavigationViewModel.dashLiveData
            .observe(viewLifecycleOwner, Observer { response ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    setData(response)
                }
            })
        ll_submit = rootView.findViewById(R.id.ll_submit) as LinearLayout
        et_comment = rootView.findViewById(R.id.et_comment) as EditText
        et_title = rootView.findViewById(R.id.et_title) as EditText
        // The !! assumes the preferences instance was returned above; the user can still edit this
        // name before submitting.
        et_title.setText(locuMotiveSharedPrefrences!!.firstName)
        camera_backImg = rootView.findViewById(R.id.camera_backImg) as ImageView
        ok_Img = rootView.findViewById(R.id.ok_Img) as ImageView
        // The confirm icon is hidden and, although it gets this listener, onClick has no branch
        // for it.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv) as TextView
        camera_titleTv.text = "Contact us"

        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        ll_submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Views are compared by reference, so a click goes to at most one of the two branches
        // below.
        if (v==ll_submit) {
            if (TextUtils.isEmpty(et_title.text.toString())) {
                context?.let {
                    showGetInDialog(
                        "Alert !!",
                        "Name must be filled.",
                        it
                    )
                }
                return
            }
            if (TextUtils.isEmpty(et_comment.text.toString())) {
                context?.let {
                    showGetInDialog(
                        "Alert !!",
                        "Message must be filled.",
                        it
                    )
                }
                return
            }
            // For name "Sam" and message "Hi" the body becomes
            // {"user":{"name":"Sam","description":"Hi"}}.
            val jsonObject = JSONObject()
            val userObject = JSONObject()
            jsonObject.put("name",et_title.text.toString())
            jsonObject.put("description",et_comment.text.toString())
            userObject.put("user",jsonObject)

            bottomNavigationViewModel.contactUs(
                auth_token!!,
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android",
                userObject
            )
        }

        if (v ==camera_backImg){
            Navigation.findNavController(camera_backImg).popBackStack()
        }
    }

    private fun setData(response: AsyncResponse?) {
        // The !! makes a null emission throw instead of being ignored.
        when (response!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(contactUs_pb)
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(contactUs_pb)
                // Successes carrying any other tag fall through with no effect, and the progress
                // bar stays dismissed.
                when (response.successTag.toString()) {
                    "ContactUs" -> {
                        dismissProgressbar(contactUs_pb)
                        val body = response.result!!.body().toString()
                        try {
                            val jsonObjects = JSONObject(body)
                            // optBoolean returns false when "success" is absent, so a reply
                            // without the flag shows the server's "msg" as an alert.
                            if (jsonObjects.optBoolean("success")) {
                                jsonObjects.optString("contact")
                               message(context!!, jsonObjects.optString("msg"))
                               // On success the user is returned to the previous screen after the
                               // toast-style message.
                               Navigation.findNavController(camera_backImg).popBackStack()
                            } else {
                                val msg = jsonObjects.optString("msg")
                                showGetInDialog("Alert !!", msg,
                                    activity as BottomNavigationActivity)
                            }
                        } catch (e: JSONException) {
                            // If the body cannot be parsed, only the stack trace is printed and no
                            // message reaches the user.
                            e.printStackTrace()
                            dismissProgressbar(contactUs_pb)
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(contactUs_pb)
                // Errors shaped "code$text", for example "404$Not found", are split so the dialog
                // title reads "Error Code: 404" and the body reads "Not found".
                if (response.error.toString().contains("$")) {
                    val responseMessage = response.error!!.message!!.toString().split("$")
                    val responseCode = responseMessage[0]
                    val msg = responseMessage[1]
                    context?.let { showGetInDialog("Error Code: " + responseCode, msg, it) }
                    dismissProgressbar(contactUs_pb)
                } else {
                    // Without a "$" the raw error message is shown under a generic title.
                    context?.let {
                        showGetInDialog(
                            "ERROR !!",
                            response.error!!.message.toString(), it
                        )
                    }
                    dismissProgressbar(contactUs_pb)
                }
                dismissProgressbar(contactUs_pb)
            }
        }
    }
}
