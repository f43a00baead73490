/*
 * Runs a screen inside the store bottom-navigation activity where the user enters a title and
 * comment to report a problem, then shows the server's reply. initView hides the activity's bottom
 * navigation, reads the auth token and store name from shared preferences, and subscribes to the
 * activity-scoped view model's dashLiveData. onClick checks both fields and sends a JSON body
 * through that view model. The reply arrives later through the same LiveData and goes to setData,
 * which toggles the progress bar and either shows a dialog or leaves the screen.
 */
package app.com.locumotive.fragmentsStore.settings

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

class StoreReportFragment : BaseFragment(), View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var camera_backImg: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var ok_Img: ImageView
    private lateinit var ll_submit: LinearLayout

    private lateinit var et_title:EditText
    private lateinit var et_comment:EditText
    private lateinit var report_pb: ProgressBar

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_store_report, container, false)

        initView()

        return rootView
    }

    /**
     * Must run after rootView is inflated, because every view lookup goes through it; each
     * activity cast throws if the fragment is hosted by any other activity.
     */
    private fun initView() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility =
            View.GONE

        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance((activity as StoreBottomNavigationActivity))

        // Scoping to the activity gives this fragment the same view model instance the activity
        // and its other activity-scoped fragments get, so dashLiveData may carry results this
        // screen did not request.
        storeBottomNavigationViewModel = ViewModelProviders.of((activity as StoreBottomNavigationActivity)).get(StoreBottomNavigationViewModel::class.java)
        auth_token = (locuMotiveSharedPrefrences)?.authToken

        // LiveData hands a new observer its last value once the owner reaches STARTED, which comes
        // before RESUMED, so a result left over from earlier is skipped rather than handled again.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
            when (viewLifecycleOwner.lifecycle.currentState) {
                Lifecycle.State.RESUMED -> {
                    setData(it)
                }
                else -> {}
            }
        })

        ll_submit = rootView.findViewById<View>(R.id.ll_submit) as LinearLayout
        et_comment = rootView.findViewById<View>(R.id.et_comment) as EditText
        et_title = rootView.findViewById<View>(R.id.et_title) as EditText
        et_title.setText(locuMotiveSharedPrefrences!!.storeName)
        report_pb=rootView.findViewById<ProgressBar>(R.id.report_pb)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Report a problem"

        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        ll_submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when {
            v == ll_submit -> {
                // Only a completely empty field is rejected, so whitespace-only text passes; the
                // alert is shown only while a context is attached.
                if (et_title.editableText.toString().isEmpty()) context?.let {
                    showGetInDialog("Alert !!",
                        "Title must be filled.", it)
                }
                else if (et_comment.editableText.toString().isEmpty()) context?.let {
                    showGetInDialog("Alert !!",
                        "Comment must be filled.", it)
                }
                else {
                    // With title "My Store" and comment "Door broken" the body becomes
                    // {"job_seeker":{"title":"My Store","description":"Door broken"}}.
                    val data = JSONObject()
                    val object_Data = JSONObject()

                    data.put("title", et_title.editableText.toString())
                    data.put("description",  et_comment.editableText.toString())

                    object_Data.put("job_seeker", data)

                    // auth_token!! throws if no token was stored; a null device token reaches the
                    // call as the text "null" through toString.
                    storeBottomNavigationViewModel.report_problem(
                        auth_token!!,
                        (locuMotiveSharedPrefrences)?.firebaseDeviceToken.toString(),
                        "Android",
                        object_Data
                    )
                }
            }
        }

        // Checked outside the when, so the back icon always pops this destination off the
        // navigation stack.
        if (v == camera_backImg)
            Navigation.findNavController(camera_backImg).popBackStack()
    }

    private fun setData(result: AsyncResponse?) {
        // Both the result and its status are force-unwrapped, so a null emission throws here.
        when (result!!.responseStatus!!) {
            ResponseStatus.LOADING -> {
                report_pb.visibility=View.VISIBLE
            }

            ResponseStatus.SUCCESS -> {
                report_pb.visibility=View.GONE
                // Appending "" turns a null tag into the text "null", which matches no branch, so
                // untagged successes only hide the progress bar.
                val value = result.successTag.toString() + ""
                when (value) {

                    "report_problem" -> {
                        val resData = result.result!!

                        // The body's string form is parsed as JSON; text that is not valid JSON
                        // lands in the catch below.
                        val responseData = resData.body().toString() + ""

                        try {
                            val obj = JSONObject(responseData)

                            val isSuccess = obj.optBoolean("success")
                            // On success the server's msg is shown and the screen pops back;
                            // otherwise the same msg is shown in an alert dialog and the form
                            // stays open.
                            if (isSuccess) {
                                obj.optString("contact")

                                message(context!!, obj.optString("msg"))

                                Navigation.findNavController(camera_backImg).popBackStack()
                            } else {
                                val msg = obj.optString("msg")

                                showGetInDialog("Alert !!",
                                    msg, (activity as StoreBottomNavigationActivity))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // Hides the spinner again for parse failures, although the SUCCESS
                            // branch already hid it above.
                            report_pb.visibility=View.GONE
                        }

                    }
                }
            }

            ResponseStatus.ERROR -> {
                report_pb.visibility=View.GONE
                // With the message "404$Not found", the split gives code "404" and text "Not
                // found". If there are more "$" signs, only the first two pieces are used.
                if (result.error.toString().contains("$")){
                    // Error message is expected as "code$message"
                    val errorString = result.error!!.message!!.toString().split("$")
                    val errorCode = errorString[0]
                    val errorMsg = errorString[1]

                    context?.let {
                        showGetInDialog( "Error Code: "+errorCode.toString(),
                            errorMsg.toString(), it)
                    }
                } else {
                    // Without a "$", the whole error message is shown under a generic title.
                    context?.let {
                        showGetInDialog("ERROR !!", result.error!!.message.toString() + "",
                            it)
                    }
                }
            }
        }
    }

}
