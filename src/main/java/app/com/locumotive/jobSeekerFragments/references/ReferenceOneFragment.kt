/*
 * Shows and submits a job seeker's first reference (name, email and phone). It fetches any saved
 * reference through the activity-scoped BottomNavigationViewModel and fills the fields from it. On
 * submit it sends either a save or an update request. Every response comes back through one
 * LiveData, which setData routes first by status and then by success tag. The get_references
 * result sets isUpdate and id, which onClick later reads to choose the request and build its
 * payload. Each cast here assumes the host activity is a BottomNavigationActivity.
 */
package app.com.locumotive.jobSeekerFragments.references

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

/**
 * Acts as its own click listener; onClick tells the clicked views apart by comparing references.
 */
class ReferenceOneFragment : BaseFragment(), View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    /**
     * Stays false until a get_references response holds a non-empty reference, and onClick then
     * sends update_references instead of save_references.
     */
    private var isUpdate: Boolean = false
    private lateinit var refOne_pb: ProgressBar
    private lateinit var ll_submit:LinearLayout
    private lateinit var llpr: LinearLayout
    private lateinit var et_email:EditText
    private lateinit var et_name:EditText
    private lateinit var et_phone:EditText
    private lateinit var ok_Img:ImageView
    private lateinit var camera_backImg:ImageView
    /**
     * Server id of the loaded reference, or empty text when that object has no id; only the update
     * payload carries it.
     */
    private var id: String? = null
    private lateinit var camera_titleTv:TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_reference_one, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false);
        // initView sends the fetch and binds the views before the inflated view is returned.
        initView()
        return rootView
    }

    private fun initView() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoped to the activity, so this view model and its LiveData are shared with other
        // fragments of the same activity.
        bottomNavigationViewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(
            BottomNavigationViewModel::class.java
        )
        auth_token = locuMotiveSharedPrefrences?.authToken
        // auth_token!! throws if no token is stored, and a null device token is sent as the text
        // "null" through toString.
        bottomNavigationViewModel.get_references(
            auth_token!!,
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )
        // Registered with the view lifecycle as owner; a response is applied whenever LiveData
        // delivers it while the view is active, except the value held before observing, which
        // belongs to an earlier request.
        bottomNavigationViewModel.getDashLiveData().observeNew(viewLifecycleOwner) { setData(it) }
        // These lateinit views are assigned in the same call that registers the observer, before
        // the view can become active, so setData finds them set.
        refOne_pb = rootView.findViewById(R.id.refOne_pb)
        ll_submit = rootView.findViewById(R.id.ll_submit)
        llpr = rootView.findViewById(R.id.llpr)
        et_email = rootView.findViewById(R.id.et_email)
        et_name = rootView.findViewById(R.id.et_name)
        et_phone = rootView.findViewById(R.id.et_phone)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)


        camera_titleTv.text = "Reference One"

        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        llpr.setOnClickListener(this)
        ll_submit.setOnClickListener(this)

    }

    private fun setData(asyncResponse: AsyncResponse?) {
        // The !! makes a null response throw rather than be skipped.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> refOne_pb.visibility = View.VISIBLE
            ResponseStatus.SUCCESS -> {
                refOne_pb.visibility = View.GONE
                // Any other tag, or a null tag (which becomes the text "null"), matches neither
                // branch, so only the progress bar is hidden.
                when (asyncResponse.successTag.toString()) {

                    "get_references" -> {
                        val jsonString = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(jsonString)
                            if (jsonObject.optBoolean("success")) {
                                // Only the first element is read; an empty or missing array throws
                                // JSONException, which the outer catch handles by hiding the
                                // progress bar.
                                val jsonArray = jsonObject.getJSONArray("loc_reference")
                                val reference = jsonArray.getJSONObject(0)

                                // Any exception while filling the form is swallowed here, for
                                // example requireView failing once the view is gone.
                                try {
                                    // An object with no keys, e.g. {}, means no stored reference,
                                    // so the fields stay empty and a submit will save a new one.
                                    if (reference.length() == 0) {
                                        ll_submit.visibility = View.VISIBLE
                                        isUpdate = false
                                    }else {
                                        isUpdate = true
                                        et_name.setText(reference.optString("name"))
                                        et_email.setText(reference.optString("email"))
                                        et_phone.setText(reference.optString("number"))
                                        id = reference.optString("id")
                                        ll_submit.visibility = View.VISIBLE
                                        // Relabels the submit button so the user sees that
                                        // submitting edits the stored reference.
                                        requireView().findViewById<TextView>(R.id.btnUpdate).text = "Update"

                                    }
                                    } catch (e: Exception) {

                                }



                            } else {
                                // When "success" is false, the form is treated as new, the same as
                                // an empty reference.
                                isUpdate = false
                                ll_submit.visibility = View.VISIBLE

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            refOne_pb.visibility = View.GONE
                        }
                    }

                    "save_references" -> {
                        val jsonString = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(jsonString)
                            if (jsonObject.optBoolean("success")) {
                                // On success the server message is shown and the fragment is
                                // popped, returning to the previous screen.
                                message(context!!, jsonObject.optString("msg"))
                                Navigation.findNavController(camera_backImg).popBackStack()
                            } else {
                                showGetInDialog("Alert !!", jsonObject.optString("msg"), activity as BottomNavigationActivity)

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            refOne_pb.visibility = View.GONE
                        }
                    }


                }
            }
            ResponseStatus.ERROR -> {
                refOne_pb.visibility = View.GONE

                // Expects messages shaped "code$text", e.g. "404$Not found" gives code "404" and
                // text "Not found". The check and the split both read error.message.
                if (asyncResponse.error?.message?.contains("$") == true) {
                    // split keeps every piece, so "500$a$b" gives code "500" and text "a", and a
                    // message starting with "$" gives an empty code.
                    val error = asyncResponse.error!!.message!!.split("$")
                    val errorCode = error[0]
                    val errorMessage = error[1]
                    context?.let { showGetInDialog("Error Code: " +errorCode,errorMessage, it) }
                } else {
                    context?.let { showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), it) }
                }

            }
        }
    }

    override fun onClick(p0: View?) {

        if (p0 == ll_submit) {

            // isEmpty only checks for zero length, so a field holding only spaces counts as
            // filled.
            if (TextUtils.isEmpty(et_name.editableText.toString())) {
        context?.let {  showGetInDialog("Alert !!", "Name must be filled.",it) }
    } else if (TextUtils.isEmpty(et_email.editableText.toString())) {
        context?.let {  showGetInDialog("Alert !!", "Email must be filled..",it) }

    } else if (TextUtils.isEmpty(et_phone.editableText.toString())) {
        context?.let {  showGetInDialog("Alert !!", "Phone number must be filled..",it) }

    } else {
        // The email is trimmed for this check and in the payload.
        if (getEmailRegex().matcher(et_email.editableText.toString().trim()).matches()) {
            val addReferenceOne = JSONObject()
            // Both payloads use the keys name, email and number, and only the update adds id from
            // the loaded reference.
            if (isUpdate) {
                addReferenceOne.put("name",et_name.text.toString())
                addReferenceOne.put("email", et_email.text.toString().trim())
                addReferenceOne.put("number", et_phone.text.toString())
                addReferenceOne.put("id", id)
                bottomNavigationViewModel.update_references(auth_token!!,locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",addReferenceOne)
            } else {
                addReferenceOne.put("name",et_name.text.toString())
                addReferenceOne.put("email", et_email.text.toString().trim())
                addReferenceOne.put("number", et_phone.text.toString())
                bottomNavigationViewModel.save_references(auth_token!!,locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android",addReferenceOne)

            }

        } else {
            context?.let { showGetInDialog("Missing Information","Valid Email. must be filled valid emailid.",it) }
        }

    }

    }
        // These are separate ifs rather than else branches, but a click comes from one view, so at
        // most one of them runs.
        if (p0 == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }

        if (p0 == llpr){
            // Tapping the llpr area hides the soft keyboard.
            hideKeyboard(this)
        }

    }


}
