/*
 * Collects a feedback title and comment from the store user, sends them through the
 * activity-scoped StoreBottomNavigationViewModel, and reacts to the AsyncResponse that comes back
 * on its LiveData. onCreateView inflates the layout and calls initView, which hides the activity's
 * bottom navigation, reads the auth token, subscribes to the view model and binds the lateinit
 * views and listeners, so it must finish before any click arrives. A submit click validates both
 * fields and posts the JSON body. setData then toggles the progress bar and, for a "feed_back"
 * success, shows the server message and pops back, or otherwise shows an alert dialog.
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

class Store_LeaveFeedBackFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    /**
     * Read once in initView from shared preferences and passed unchanged to feed_back on every
     * submit.
     */
    private var auth_token: String? = null
    private lateinit var ll_submit: LinearLayout
    private lateinit var et_comment: EditText
    private lateinit var et_title: EditText
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var feedback_pb: ProgressBar
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    override fun onClick(v: View?) {
        if (v === ll_submit) {
            // The title is checked before the comment, so with both empty only the title alert
            // shows; TextUtils.isEmpty does not trim, so a title of only spaces passes.
            if (TextUtils.isEmpty(
                    et_title.text.toString()
                )
            ) {
                context?.let { showGetInDialog("Alert !!", "Title must be filled.", it) }
            } else if (TextUtils.isEmpty(
                    et_comment.text.toString()
                )
            ) {
                context?.let { showGetInDialog("Alert !!", "Comment must be filled.", it) }
            } else {
                // For title "Shop" and comment "Late" the body becomes
                // {"job_seeker":{"title":"Shop","description":"Late"}}.
                val jobSeeker = JSONObject()
                val main = JSONObject()

                jobSeeker.put("title", et_title.text.toString())
                jobSeeker.put("description", et_comment.text.toString())
                main.put("job_seeker", jobSeeker)

                // The call returns nothing; its outcome arrives through getDashLiveData and is
                // handled in setData. Calling toString on a nullable device token turns a missing
                // token into the text "null".
                storeBottomNavigationViewModel.feed_back(
                    auth_token!!,
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                    "Android",
                    main
                )
            }
        }
        if (v === camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_leave_feed_back, container, false)
        initView()

        return rootView
    }

    private fun initView() {
        val storeBottomNav: BottomNavigationView =
            (activity as StoreBottomNavigationActivity).findViewById(
                R.id.store_bottom_nav
            )
        // The activity's bottom navigation stays hidden while this screen is shown; nothing in
        // this fragment makes it visible again.
        storeBottomNav.visibility = View.GONE

        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // Scoping to the activity shares one view model and LiveData with the activity and its
        // other fragments, which is why setData filters results by successTag.
        storeBottomNavigationViewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(
                StoreBottomNavigationViewModel::class.java
            )
        auth_token = locuMotiveSharedPrefrences?.authToken

        // Only react while this fragment's view is in the foreground
        storeBottomNavigationViewModel.getDashLiveData().observe(viewLifecycleOwner, Observer<AsyncResponse> { asyncResponse ->
            if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                setData(asyncResponse)
            }
        })


        ll_submit = rootView.findViewById(R.id.ll_submit)
        et_comment = rootView.findViewById(R.id.et_comment)
        et_title = rootView.findViewById(R.id.et_title)
        // The title is prefilled with the stored store name, so title validation only fails if the
        // user clears it.
        et_title.setText(locuMotiveSharedPrefrences!!.storeName)
        feedback_pb = rootView.findViewById(R.id.feedback_pb)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // ok_Img is hidden and onClick has no branch for it, so only submit and back do anything.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Leave Feedback"
        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        ll_submit.setOnClickListener(this)

    }

    /**
     * LOADING shows the spinner; SUCCESS and ERROR hide it before acting; every other status is
     * ignored.
     */
    private fun setData(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            ResponseStatus.LOADING -> feedback_pb.visibility = View.VISIBLE
            ResponseStatus.SUCCESS -> {

                feedback_pb.visibility = View.GONE
                // Results with any other successTag on the shared LiveData only hide the spinner
                // here.
                when (asyncResponse.successTag.toString()) {
                    "feed_back" -> {
                        val result =
                            asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(result)
                            val success = jsonObject.optBoolean("success")
                            if (success) {
                                val contact = jsonObject.optString("contact")
                                message(context!!, jsonObject.optString("msg"))
                                // On success the server's "msg" is shown and the fragment pops
                                // itself off the navigation stack.
                                Navigation.findNavController(camera_backImg).popBackStack()

                            } else {
                                showGetInDialog(
                                    "Alert !!",
                                    jsonObject.optString("msg"),
                                    activity as StoreBottomNavigationActivity
                                )

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // An unparsable body hides the progress bar and shows an alert dialog.
                            feedback_pb.visibility = View.GONE
                            context?.let {
                                showGetInDialog("Alert !!", "Unexpected response from server. Please try again.", it)
                            }
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                feedback_pb.visibility = View.GONE
                // Server errors arrive as "<code>$<message>"
                if (asyncResponse.error.toString().contains("$")) {

                    // For an error message "404$Not found" the split gives errorCode "404" and
                    // finalErrorMessage "Not found"; with more than one "$" only the text between
                    // the first and second is shown.
                    val errorMessage = asyncResponse.error?.message?.split("$")!!
                    val errorCode = errorMessage[0]
                    val finalErrorMessage = errorMessage[1]

                    context?.let { showGetInDialog("Error Code: $errorCode", finalErrorMessage, it) }
                } else {
                    // Messages without "$" are shown as-is under an "ERROR !!" title.
                    context?.let {
                        showGetInDialog("ERROR !!",
                            asyncResponse.error!!.message.toString(), it)
                    }
                }
            }
            else -> {
            }
        }
    }

}
