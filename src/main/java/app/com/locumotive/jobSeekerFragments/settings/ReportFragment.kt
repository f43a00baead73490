/*
 * Shows a report-a-problem form and hides the activity's bottom navigation while it is open. On
 * submit, the title and comment are wrapped as nested JSON and handed to the activity-scoped
 * BottomNavigationViewModel with the stored auth and device tokens. The reply comes back through
 * the shared dashLiveData, which is observed on the view lifecycle. setData then drives the
 * progress bar and shows a dialog for a failure or error, or a message followed by popping back on
 * success.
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

class ReportFragment : BaseFragment(), View.OnClickListener {
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private lateinit var rootView: View
    private lateinit var ll_submit: LinearLayout
    private lateinit var camera_backImg: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var ok_Img: ImageView
    private lateinit var et_comment: EditText
    private lateinit var et_title: EditText
    private lateinit var report_pb: ProgressBar
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Read once in initView from the shared preferences; submit force-unwraps it, so a token must
     * already be stored when the form is submitted.
     */
    private var auth_token: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_store_report, container, false)
        initView()
        return rootView
    }

    private fun initView() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoped to the activity rather than the fragment, so this instance and its dashLiveData
        // are shared with everything else in that activity.
        bottomNavigationViewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity).get(
                BottomNavigationViewModel::class.java
            )
        auth_token = locuMotiveSharedPrefrences?.authToken
        //setDataObserver
        bottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
            // LiveData replays its latest value when the view reaches STARTED, before RESUMED, so
            // an old result from another screen is skipped here; any update arriving while the
            // view is only started is skipped too.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(it)
            }
        })
        report_pb = rootView.findViewById(R.id.report_pb)
        ll_submit = rootView.findViewById(R.id.ll_submit)
        et_comment = rootView.findViewById(R.id.et_comment)
        et_title = rootView.findViewById(R.id.et_title)
        // The title is pre-filled with the stored first name, so the title check fails only if the
        // user clears it.
        et_title.setText(locuMotiveSharedPrefrences!!.firstName)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility=View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Report a problem"
        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        ll_submit.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Title is checked before comment, so only the first empty field is reported; each dialog
        // is shown only while a context is attached.
        if (v == ll_submit) {
            // TextUtils.isEmpty is true only for zero length, so text made only of spaces passes.
            if (TextUtils.isEmpty(et_title.editableText.toString())) {
                val context = context
                if (context != null) {
                    val title = "Alert !!"
                    val message = "Title must be filled."
                    showGetInDialog(title, message, context)
                }

            } else if (TextUtils.isEmpty(et_comment.editableText.toString())) {
                val context = context
                if (context != null) {
                    val title = "Alert !!"
                    val message = "Comment must be filled."
                    showGetInDialog(title, message, context)
                }
            } else {

                //make JsonRequest
                val jsonObject = JSONObject()
                val jsonObject1 = JSONObject()
                jsonObject.put("title", et_title.editableText.toString())
                jsonObject.put("description", et_comment.editableText.toString())

                // For title "Login" and comment "Crash" the body becomes
                // {"job_seeker":{"title":"Login","description":"Crash"}}.
                jsonObject1.put("job_seeker", jsonObject)

                // Calling toString on a null device token yields the text "null". The reply
                // arrives later through dashLiveData under the tag "report_problem".
                bottomNavigationViewModel.report_problem(
                    auth_token!!,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",
                    jsonObject1
                )

            }
        }

        // A separate if rather than else if, so every click is tested against the back icon too.
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()

        }
    }

    private fun setData(it: AsyncResponse?) {
        when (it!!.responseStatus) {
            ResponseStatus.LOADING -> {
                report_pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                report_pb.visibility = View.GONE
                // The LiveData is shared, so any other success tag only hides the progress bar and
                // is otherwise ignored.
                when (it.successTag.toString()) {
                    "report_problem" -> {
                        val value = it.result
                        val response = value!!.body().toString()

                        try {

                            val jsonObject = JSONObject(response)
                            // optBoolean gives false when "success" is missing or not
                            // boolean-like, so such replies take the failure branch; optString
                            // gives an empty message if "msg" is absent.
                            if (jsonObject.optBoolean("success")) {
                                val contact = jsonObject.optString("contact")
                                val msg = jsonObject.optString("msg")
                                message(context!!, msg)
                                // The form is left only after a confirmed success; failures keep
                                // it open so the user can retry.
                                Navigation.findNavController(camera_backImg).popBackStack()

                            } else {
                                val message = jsonObject.optString("msg")
                                showGetInDialog("Alert !!", message, activity as BottomNavigationActivity)
                            }

                        } catch (e: JSONException) {
                            // A body that is not valid JSON is only logged; the user sees no
                            // dialog.
                            e.printStackTrace()
                            report_pb.visibility = View.GONE
                        }

                    }
                }
            }
            ResponseStatus.ERROR -> {
                report_pb.visibility = View.GONE

                // Error messages of the form "<code>$<text>"
                if (it.error.toString().contains("$")) {
                    val message = it.error!!.message
                    val splitArray = message!!.split("$")
                    val code = splitArray[0]
                    val text = splitArray[1]
                    val context = context
                    if (context != null) {
                        val title = "Error Code: $code"
                        val message = text
                        showGetInDialog(title, message, context)
                    }
                } else {
                    // Without a "$" the raw message is shown under a generic title.
                    val context = context
                    if (context != null) {
                        val title = "ERROR !!"
                        val message = it.error!!.message.toString()
                        showGetInDialog(title, message, context)
                    }
                }
            }

        }
    }

}
