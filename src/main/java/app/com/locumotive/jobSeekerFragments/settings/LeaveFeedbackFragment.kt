/*
 * Lets the job seeker send a feedback title and comment, and shows the server's reply. initView
 * hides the activity's bottom navigation, reads the auth token and first name from shared
 * preferences, and wires the clicks. onClick checks both fields and passes a JSON payload to the
 * activity-scoped BottomNavigationViewModel. The response comes back through dashLiveData into
 * setData, which shows or hides the progress bar and either shows a dialog or pops back. Because
 * that LiveData is shared with the activity, setData only handles responses tagged "feed_back".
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

class LeaveFeedbackFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var ok_Img: ImageView
    private lateinit var camera_backImg: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var et_title: EditText
    private lateinit var et_comment: EditText
    private lateinit var ll_submit: LinearLayout

    /**
     * Set in initView; it supplies authToken, firstName and firebaseDeviceToken.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private  var auth_token:String?=null
    /**
     * Obtained from the hosting activity, so other screens using the same model can publish to its
     * dashLiveData.
     */
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private lateinit var feedback_pb: ProgressBar



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_leave_feed_back, container, false)
        initView()
        return rootView
    }

    private fun initView() {
        // The cast requires the host to be BottomNavigationActivity; the bottom bar stays hidden
        // while this screen is shown.
        val bottomNavigation = (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottomNavigation.visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        bottomNavigationViewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken

        // LiveData replays its latest value when the observer becomes active at STARTED. The
        // RESUMED check skips that replay, so an earlier response does not reopen dialogs or
        // navigate away.
        bottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(it)
            }
        })
        feedback_pb = rootView.findViewById(R.id.feedback_pb)
        ll_submit = rootView.findViewById(R.id.ll_submit)

        et_comment = rootView.findViewById(R.id.et_comment)
        et_title = rootView.findViewById(R.id.et_title)

        // The title field starts with the stored first name, and the user can edit it.
        et_title.setText(locuMotiveSharedPrefrences!!.firstName)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility= View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Leave Feedback"
        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        ll_submit.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        if(v == ll_submit){
            // The title is checked before the comment, and only the first empty field is reported;
            // nothing is sent in that case. TextUtils.isEmpty only tests for zero length, so a
            // field holding only spaces passes.
            if(TextUtils.isEmpty(et_title.editableText.toString())){
                context?.let { showGetInDialog("Alert !!","Title must be filled.",it) }
            }else if(TextUtils.isEmpty(et_comment.editableText.toString())){
                context?.let { showGetInDialog("Alert !!","Comment must be filled.",it) }
            }else {
                // Example payload: {"job_seeker":{"title":"Ann","description":"Great app"}}.
                val job_seeker = JSONObject()
                val payload = JSONObject()
                job_seeker.put("title", et_title.editableText.toString())
                job_seeker.put("description", et_comment.editableText.toString())
                payload.put("job_seeker", job_seeker)
                // Sent with the platform string "Android". Progress and the result arrive later
                // through dashLiveData into setData.
                bottomNavigationViewModel.feed_back(auth_token!!, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", payload)
            }
        }
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
    }

    private fun setData(asyncResponse: AsyncResponse?) {
        // SUCCESS hides the spinner. Tags other than "feed_back" fall through and are ignored.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.SUCCESS -> {
                feedback_pb.visibility = View.GONE
                when (asyncResponse.successTag.toString()) {
                    "feed_back" -> {
                        // The body is parsed as JSON. If "success" is true, "msg" is shown through
                        // message and the screen pops back; otherwise "msg" appears in a dialog
                        // and the user stays.
                        var feedback =asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(feedback)
                            if(jsonObject.optBoolean("success")){
                                val contact = jsonObject.optString("contact")
                                message(context!!, jsonObject.optString("msg"))
                                Navigation.findNavController(camera_backImg).popBackStack()
                            }else{
                                showGetInDialog("Alert !!",jsonObject.optString("msg"),activity as BottomNavigationActivity)
                            }
                        } catch (e: JSONException) {
                            // For an unparsable body the trace is printed and the user stays on
                            // the form.
                            e.printStackTrace()
                            feedback_pb.visibility = View.GONE
                        }
                    }
                }
            }
            ResponseStatus.LOADING ->  feedback_pb.visibility = View.VISIBLE
            ResponseStatus.ERROR -> {
                feedback_pb.visibility = View.GONE
                // An error message shaped like "code$text" is split. For example, "422$Title too
                // long" gives the dialog title "Error Code: 422" and the body "Title too long".
                // Any text after a second "$" is not shown.
                if (asyncResponse.error.toString().contains("$")) {
                    val data = asyncResponse.error!!.message!!.toString().split("$")
                    val error_code = data[0]
                    context?.let { showGetInDialog("Error Code: " + error_code, data[1], it) }
                } else {
                    context?.let { showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(),it) }
                }
            }

        }
    }

}
