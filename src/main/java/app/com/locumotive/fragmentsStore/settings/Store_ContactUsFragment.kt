/*
 * Store-side contact form that sends a name and a message to the server and shows the outcome. The
 * activity-scoped view model does the request; its dashboard LiveData brings back loading, success
 * and error events. The fragment watches that LiveData for the life of its view and handles events
 * only while the view is resumed. On submit, the name and message are checked and then wrapped in
 * JSON for the ContactUs call. A successful reply pops the fragment off the navigation stack, and
 * the back image does the same.
 */
package app.com.locumotive.fragmentsStore.settings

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
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

class Store_ContactUsFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    /**
     * Read once from shared preferences in initView and sent with every ContactUs request made
     * from this screen.
     */
    private var auth_token: String? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var contactUs_pb: ProgressBar
    private lateinit var et_comment: EditText
    private lateinit var et_title: EditText
    private lateinit var ll_submit: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false)

        initView()

        return rootView
    }

    private fun initView() {
        // Besides finding the progress bar, the next statement hides the activity's bottom
        // navigation while this form is shown; the cast assumes the host is
        // StoreBottomNavigationActivity.
        contactUs_pb = rootView.findViewById(R.id.contactUs_pb)
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility =
            View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
                activity as StoreBottomNavigationActivity
            )
        // Scoped to the activity, so this view model and its LiveData are shared with other
        // fragments of the same activity; responses meant for them can arrive here with other
        // success tags.
        storeBottomNavigationViewModel =
            ViewModelProviders.of(
                activity as StoreBottomNavigationActivity
            ).get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken

        storeBottomNavigationViewModel.getDashLiveData().observe(
            viewLifecycleOwner,
            object : Observer<AsyncResponse> {
                override fun onChanged(response: AsyncResponse?) {
                    // LiveData hands its latest value to an observer when the view reaches
                    // STARTED, which comes before RESUMED, so a value left over from another
                    // screen is skipped here rather than handled as this form's reply.
                    if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        setData(response!!)
                    }
                }
            })

        ll_submit = rootView.findViewById(R.id.ll_submit)
        et_comment = rootView.findViewById(R.id.et_comment)
        et_title = rootView.findViewById(R.id.et_title)
        // Prefilled with the stored store name, so the name check in onClick passes unless the
        // user clears the field.
        et_title.setText(locuMotiveSharedPrefrences!!.storeName)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Contact us"

        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        ll_submit.setOnClickListener(this)
    }

    private fun setData(response: AsyncResponse) {
        when (response.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(contactUs_pb)
            }

            ResponseStatus.SUCCESS -> {
                dismissProgressbar(contactUs_pb)
                // Only the "ContactUs" tag is acted on; any other tag just leaves the progress bar
                // dismissed.
                when (response.successTag) {
                    "ContactUs" -> {
                        // Shown again while the reply is parsed; on success it stays up until the
                        // pop removes this view, and on failure or bad JSON it is dismissed.
                        showProgressbar(contactUs_pb)
                        try {
                            val result = response.result!!
                            val jsonObject = JSONObject(result.body().toString())
                            // optBoolean gives false when "success" is absent, so a body without
                            // that key takes the alert branch.
                            val success = jsonObject.optBoolean("success")
                            if (success) {
                                val contact = jsonObject.optString("contact")
                                message(context!!, jsonObject.optString("msg"))
                                Navigation.findNavController(camera_backImg).popBackStack()
                            } else {
                                val msg = jsonObject.optString("msg")
                                dismissProgressbar(contactUs_pb)
                                showGetInDialog(
                                    "Alert !!",
                                    msg,
                                    activity as StoreBottomNavigationActivity
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(contactUs_pb)
                        }
                    }
                }
            }

            ResponseStatus.ERROR -> {
                dismissProgressbar(contactUs_pb)
                // Error messages of the form "code$message" carry an error code
                if (response.error.toString().contains("$")) {
                    val parts = response!!.error!!.message!!.split("$")
                    val errorCode1 = parts[0]
                    val errorMsg1 = parts[1]
                    context?.let { showGetInDialog("Error Code: $errorCode1", "$errorMsg1", it) }
                    dismissProgressbar(contactUs_pb)
                } else {
                    context?.let {
                        showGetInDialog("ERROR !!", "${response.error!!.message}", it)
                    }
                    dismissProgressbar(contactUs_pb)
                }
                dismissProgressbar(contactUs_pb)
            }
        }
    }

    /**
     * Checks the name first, then the message, and stops at the first empty field with an alert;
     * the request is sent only when both fields have text.
     */
    override fun onClick(view: View) {
        if (view == ll_submit) {
            if (TextUtils.isEmpty(et_title!!.getEditableText().toString())) {
                context?.let {
                    showGetInDialog(
                        "Alert !!",
                        "Name must be filled.",
                        it
                    )
                }
            } else if (TextUtils.isEmpty(et_comment!!.getEditableText().toString())) {
                context?.let {
                    showGetInDialog(
                        "Alert !!",
                        "Message must be filled.",
                        it
                    )
                }
            } else {
                // For name "Shop" and message "Hi", the body becomes
                // {"user":{"name":"Shop","description":"Hi"}}, sent with the auth token, the
                // Firebase device token as a string and the platform "Android".
                val jsonParentObject = JSONObject()
                val jsonObject = JSONObject()
                jsonObject.put("name", et_title!!.getEditableText().toString())
                jsonObject.put("description", et_comment!!.getEditableText().toString())
                jsonParentObject.put("user", jsonObject)
                storeBottomNavigationViewModel!!.ContactUs(
                    auth_token!!,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android",
                    jsonParentObject
                )
            }
        }

        // Checked separately from the submit branch; it pops the same navigation stack that a
        // successful reply pops.
        if (view == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
    }
}
