/*
 * Shows a bottom sheet in which a store rates a user on three scales, writes feedback and submits
 * the review through the activity's shared StoreBottomNavigationViewModel. onCreateView inflates
 * the layout and calls initView, which binds the views and obtains the view model; only then does
 * it start observing dashLiveData. Tapping the submit row builds the JSON body and calls
 * Store_Create_review. The reply comes back through dashLiveData into setData, which toggles the
 * progress bar, closes the sheet on success or handles error codes. Cancelling the sheet posts a
 * success tagged "cancel_review" onto the same live data.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import app.com.locumotive.utility.observeNew

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import com.willy.ratingbar.ScaleRatingBar

import org.json.JSONException
import org.json.JSONObject

/**
 * receiver_id is sent as the review's receiver, name fills the name label, and image is a path
 * appended to ApiClient.baseUrl when the avatar is loaded.
 */
class MarkCompleteBottomSheetFragment(val receiver_id: Int, val name: String?, val image: String?) :
    BottomSheetDialogFragment() ,
    View.OnClickListener {
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var rootView: View
    private lateinit var Store_markcomplete_userImage: ImageView
    private lateinit var Store_markcomplete_userName: TextView
    private lateinit var store_reviewFeedbackEt: EditText
    private lateinit var store_punRating: ScaleRatingBar
    private lateinit var store_convRating: ScaleRatingBar
    private lateinit var store_customerRating: ScaleRatingBar
    private lateinit var llStore_reviewSubmit: LinearLayout
    private lateinit var markcomplete_pb: ProgressBar
    private lateinit var llbs: LinearLayout

    /**
     * One listener serves three views; the llbs check is separate from the if/else chain, so it is
     * tested on every click.
     */
    override fun onClick(v: View?) {
        if (v == llbs) { hideKeyboard(this) }
        if (v == store_reviewFeedbackEt) {
            // initView sets this field to TYPE_NULL, so the first tap is what switches it to plain
            // text input.
            store_reviewFeedbackEt.inputType = InputType.TYPE_CLASS_TEXT
        } else if (v == llStore_reviewSubmit) {
            // The body sent is {"store": {"receiver_id", "description", "con_rating",
            // "pun_rating", "cus_rating"}}, with the three ratings taken as the bars' float
            // values, for example 4.5.
            val jsonObject = JsonObject()
            val jsonObject1 = JsonObject()
            jsonObject1.addProperty("receiver_id", receiver_id)
            jsonObject1.addProperty("description", store_reviewFeedbackEt.text.toString())
            jsonObject1.addProperty("con_rating", store_convRating.rating)
            jsonObject1.addProperty("pun_rating", store_punRating.rating)
            jsonObject1.addProperty("cus_rating", store_customerRating.rating)
            jsonObject.add("store", jsonObject1)
            // Nothing is returned here; the outcome arrives later in setData with the successTag
            // "Store_Create_review".
            storeBottomNavigationViewModel.Store_Create_review(
                auth_token.toString(), (locuMotiveSharedPrefrences?.firebaseDeviceToken).toString(),
                "Android", jsonObject
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.mark_complete_bottomsheet, container, false)
        initView()
        // Must follow initView, because the lateinit view model is assigned there; observing with
        // viewLifecycleOwner ties the observer to this view's lifetime.
        storeBottomNavigationViewModel.dashLiveData.observeNew(viewLifecycleOwner) { setData(it) }
        return rootView
    }

    /**
     * Statuses are matched by identity (===), and any status other than LOADING, SUCCESS or ERROR
     * is ignored.
     */
    private fun setData(asyncResponse: AsyncResponse) {
        when {
            asyncResponse.responseStatus === ResponseStatus.LOADING -> {
                showProgressbar(markcomplete_pb)
            }
             asyncResponse.responseStatus === ResponseStatus.SUCCESS -> {
                dismissProgressbar(markcomplete_pb)
                // Successes with other tags, such as the "cancel_review" posted by onCancel, only
                // hide the progress bar.
                if (asyncResponse.successTag.toString() == "Store_Create_review") {
                    // The bar is shown again while the body is parsed; every path that does not
                    // close the sheet hides it again.
                    showProgressbar(markcomplete_pb)
                    // For this tag the result is required to be non-null; the body's toString text
                    // is what gets parsed as JSON.
                    val responseData = asyncResponse.result!!
                    val MarksubmitData = responseData.body().toString()
                    println(">>>>>MarksubmitData>   $MarksubmitData")
                    try {
                        val jsonObject = JSONObject(MarksubmitData)

                        // When "success" is absent or false, the progress bar is hidden and the
                        // sheet stays open.
                        if (jsonObject.optBoolean("success")) {
                            // Its value is unused, but if "request_ticket" is missing,
                            // getJSONObject throws, the catch runs and the toast and dismiss are
                            // skipped.
                            jsonObject.getJSONObject("request_ticket")
                            Toast.makeText(context,jsonObject.optString("message"),Toast.LENGTH_SHORT).show()
                            dismiss()
                        } else {
                            dismissProgressbar(markcomplete_pb)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        dismissProgressbar(markcomplete_pb)
                    }
                }
            }
            asyncResponse.responseStatus === ResponseStatus.ERROR -> {
                dismissProgressbar(markcomplete_pb)
                // Errors are read as "header$message": "401$Session expired" splits into header
                // "401" and message "Session expired". Messages without "$" only hide the progress
                // bar.
                if (asyncResponse.error.toString().contains("$")) {
                    val response =
                        asyncResponse.error!!.message!!
                            .split("$").toTypedArray()
                    val header = response[0]
                    val message = response[1]
                    // A 401 clears the stored preferences, opens MainActivity and finishes the
                    // host, which must be a StoreBottomNavigationActivity for the cast to succeed.
                    if (header == "401") {
                        locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        startActivity(Intent(context, MainActivity::class.java))
                        (activity as StoreBottomNavigationActivity).finish()
                    } else if (header != Constants.alert) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Runs when the user cancels the sheet, for example with back or an outside tap, not when
     * dismiss() is called after a successful submit. postValue delivers the null-result success
     * later on the main thread; this fragment's own setData then just hides its bar.
     */
    override fun onCancel(dialog: DialogInterface) {
        storeBottomNavigationViewModel.dashLiveData.postValue(
            AsyncResponse.success(
                null,
                "cancel_review"
            )
        )
        super.onCancel(dialog)
    }

    /**
     * init view
     *
     */
    private fun initView() {
        // Both the preferences and the view model come from the host activity, so this throws if
        // the fragment is not attached to a StoreBottomNavigationActivity.
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            (activity as StoreBottomNavigationActivity?)!!
        )
        storeBottomNavigationViewModel = ViewModelProviders.of(
            (activity as StoreBottomNavigationActivity?)!!
        ).get<StoreBottomNavigationViewModel>(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        Store_markcomplete_userImage = rootView.findViewById(R.id.Store_markcomplete_userImage)
        Store_markcomplete_userName = rootView.findViewById(R.id.Store_markcomplete_userName)

        Store_markcomplete_userName.text = name
        // A timestamp signature plus no disk or memory cache makes the avatar load from the
        // network each time the sheet opens, circle-cropped, with a placeholder until it arrives.
        Glide.with(context!!).load(app.com.locumotive.network.ApiClient.baseUrl + image)
            .apply(
                RequestOptions.circleCropTransform().signature(ObjectKey(System.currentTimeMillis()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_user_placeholder)
                    .skipMemoryCache(true)
            )
            .into(Store_markcomplete_userImage)
        store_reviewFeedbackEt = rootView.findViewById(R.id.store_reviewFeedbackEt)
        // With TYPE_NULL the keyboard stays closed until the field is tapped and onClick changes
        // the type.
        store_reviewFeedbackEt.inputType = InputType.TYPE_NULL
        store_convRating = rootView.findViewById(R.id.store_convRating)
        store_punRating = rootView.findViewById(R.id.store_punRating)
        store_customerRating = rootView.findViewById(R.id.store_customerRating)
        markcomplete_pb = rootView.findViewById(R.id.markcomplete_pb)
        llStore_reviewSubmit = rootView.findViewById(R.id.llStore_reviewSubmit)
        llbs=rootView.findViewById<LinearLayout>(R.id.llbs)

        llbs.setOnClickListener(this)
        llStore_reviewSubmit.setOnClickListener(this)
        store_reviewFeedbackEt.setOnClickListener(this)
    }

    /**
     * Does nothing when the fragment has no view or no activity.
     */
    fun hideKeyboard(fragment: Fragment) {
        fragment?.view?.let { view ->
            fragment.activity?.let {
                hideKeyboard(it, view)
            }
        }
    }

    /**
     * to hide the keyboard
     */
    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token of any view in the fragment identifies the window whose soft keyboard
        // is hidden; flag 0 requests no special behaviour.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * to show the progress bar
     */
    private fun showProgressbar(progressBar: ProgressBar?) {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * to dismiss the progress bar
     */
    private fun dismissProgressbar(mProgressBar: ProgressBar?) {
        mProgressBar?.visibility = View.GONE
    }

    /**
     * Builds a non-cancelable alert with the TimePickerTheme style, so it closes only through its
     * "Ok" button.
     */
    private fun showGetInDialog(title: String, msg: String, context: Context) {
        val alertDialog = AlertDialog.Builder(context, R.style.TimePickerTheme)
        alertDialog.setTitle(title)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(msg)
        alertDialog.setNegativeButton(
            "Ok"
        ) { dialog, _ ->
            dialog!!.dismiss()
        }
        alertDialog.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Once shown, the peek height is set to the sheet's measured height so the whole sheet is
        // visible without dragging, and a new layout pass is requested on the coordinator's
        // parent.
        dialog.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val coordinatorLayout = bottomSheet!!.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = bottomSheet.height
            coordinatorLayout.parent.requestLayout()
        }
        return dialog
    }
    /**
     * Stretches the sheet to the window height and forces it to the expanded state.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }

        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        // The context must be an Activity for this cast; heightPixels comes from the default
        // display's metrics.
        val d =(context as Activity).windowManager.defaultDisplay

        d.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}
