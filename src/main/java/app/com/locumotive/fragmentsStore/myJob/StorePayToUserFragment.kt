/*
 * Shows a completed job's payee and price from the fragment arguments, and lets the store either
 * go on to card entry or settle at once by another mode. The chosen mode lives only in the shared
 * static paymentTextView: initView resets it to Card, and the bottom sheet's choice overwrites it.
 * A non-card payment calls StoreBottomNavigationViewModel.pay_cash. Its reply returns through the
 * activity-scoped dash LiveData, which setData handles: a pay_cash success with status true closes
 * the screen, and a 401 error signs the user out.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import app.com.locumotive.R
import app.com.locumotive.activities.MainActivity
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

/**
 * Pays a locum for a completed job. Arguments come from Store_MyJobsFragment (uName, uImage,
 * Price, Job_role, date, startTime, endTime, job_feed_id, reciver_id). Card payments go on to
 * Payment_SaveCardFragment; a mode chosen in ChangepaymentModeBottomSheetFragment (PayPal, Cash,
 * Other method) is recorded with pay_cash.
 */
class StorePayToUserFragment : BaseFragment(), View.OnClickListener {

    companion object {
        // Written by StoreBottomNavigationActivity.showPaymentMode with the chosen payment mode.
        lateinit var paymentTextView: TextView
        /**
         * paymentTextView's text is compared with this string to choose the path. Exactly this
         * text leads to card entry, and any other text, for example "PayPal", takes the pay_cash
         * path.
         */
        private const val CARD = "Card"
    }

    private lateinit var rootView: View
    private lateinit var payToUser_backImg: ImageView
    private lateinit var payToUser_userImg: ImageView
    private lateinit var payToUser_pb: ProgressBar
    private lateinit var payToUser_userNameTv: TextView
    private lateinit var payToUser_jobRoleTv: TextView
    private lateinit var payToUser_dateTv: TextView
    private lateinit var payToUser_timeTv: TextView
    private lateinit var payToUser_priceTv: TextView
    private lateinit var payToUser_changeModeTv: TextView
    private lateinit var payToUser_payBtn: Button
    /**
     * Obtained from the activity's ViewModelProvider, so this ViewModel and its dash LiveData are
     * shared with the activity and with other screens that use it.
     */
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    /**
     * Assigned in initView. It supplies the auth and device tokens for pay_cash and is cleared on
     * a 401.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_store_pay_to_user, container, false)
        initView()
        // LiveData replays its last value when observation starts, and at that moment the view
        // lifecycle is only STARTED. Requiring RESUMED drops that replay, for example a SUCCESS
        // left behind by an earlier screen's request. Responses that arrive while the screen is
        // paused are dropped too.
        storeBottomNavigationViewModel.getDashLiveData().observe(viewLifecycleOwner, Observer { asyncResponse ->
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                setData(asyncResponse)
            }
        })
        return rootView
    }

    private fun initView() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility =
            View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity)
            .get(StoreBottomNavigationViewModel::class.java)

        payToUser_backImg = rootView.findViewById(R.id.payToUser_backImg)
        payToUser_userImg = rootView.findViewById(R.id.payToUser_userImg)
        payToUser_pb = rootView.findViewById(R.id.payToUser_pb)
        payToUser_userNameTv = rootView.findViewById(R.id.payToUser_userNameTv)
        payToUser_jobRoleTv = rootView.findViewById(R.id.payToUser_jobRoleTv)
        payToUser_dateTv = rootView.findViewById(R.id.payToUser_dateTv)
        payToUser_timeTv = rootView.findViewById(R.id.payToUser_timeTv)
        payToUser_priceTv = rootView.findViewById(R.id.payToUser_priceTv)
        payToUser_changeModeTv = rootView.findViewById(R.id.payToUser_changeModeTv)
        payToUser_payBtn = rootView.findViewById(R.id.payToUser_payBtn)
        paymentTextView = rootView.findViewById(R.id.payToUser_paymentModeTv)
        // Every new view resets the shared mode to Card, so a mode chosen on an earlier visit is
        // not kept.
        paymentTextView.text = CARD

        // Store_MyJobsFragment may open this screen without arguments; the fields then stay empty.
        payToUser_userNameTv.text = arguments?.getString("uName")
        payToUser_jobRoleTv.text = arguments?.getString("Job_role")
        payToUser_dateTv.text = arguments?.getString("date")
        // A missing time becomes an empty string; for example, if only startTime "09:00" is given,
        // the text reads "09:00 - ".
        payToUser_timeTv.text = "${arguments?.getString("startTime") ?: ""} - ${arguments?.getString("endTime") ?: ""}"
        // getInt returns 0 for a missing key, and the elvis gives 0 when there are no arguments,
        // so the label then reads "£ 0".
        payToUser_priceTv.text = "\u00a3 ${arguments?.getInt("Price") ?: 0}"
        // The avatar path is appended to ApiClient.baseUrl and cropped to a circle, with ic_user_n
        // as the placeholder.
        Glide.with(this)
            .load(app.com.locumotive.network.ApiClient.baseUrl + arguments?.getString("uImage"))
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_n))
            .into(payToUser_userImg)

        payToUser_backImg.setOnClickListener(this)
        payToUser_changeModeTv.setOnClickListener(this)
        payToUser_payBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == payToUser_backImg) {
            // The NavController is found through the back image's view; popping returns to the
            // previous screen.
            Navigation.findNavController(payToUser_backImg).popBackStack()
        } else if (v == payToUser_changeModeTv) {
            val sheet = ChangepaymentModeBottomSheetFragment()
            // fragmentManager!! throws if the fragment is detached. The sheet's choice reaches
            // this screen only through paymentTextView.
            sheet.show(fragmentManager!!, sheet.tag)
        } else if (v == payToUser_payBtn) {
            // The choice rests on a plain text comparison: exactly "Card" goes to card entry, and
            // any other mode, for example "Cash", is paid here.
            if (paymentTextView.text.toString() == CARD) {
                val bundle = Bundle()
                bundle.putString("uName", arguments?.getString("uName"))
                bundle.putString("uImage", arguments?.getString("uImage"))
                // Missing ints are forwarded as 0; for example, a bundle without job_feed_id
                // passes on job_feed_id 0.
                bundle.putInt("Price", arguments?.getInt("Price") ?: 0)
                bundle.putInt("job_feed_id", arguments?.getInt("job_feed_id") ?: 0)
                bundle.putInt("reciver_id", arguments?.getInt("reciver_id") ?: 0)
                findNavController().navigate(R.id.payment_SaveCardFragment, bundle)
            } else {
                // Same payment URL and body as the card payment in Payment_SaveCardFragment,
                // without a card and with the chosen mode as transaction_type.
                val storeJson = JSONObject()
                val jsonObject = JSONObject()
                storeJson.put("package", "payment")
                // The visible mode text is sent unchanged as transaction_type, for example
                // "PayPal".
                storeJson.put("transaction_type", paymentTextView.text.toString())
                // JSONObject.put with a null value removes the key. With no arguments, reciver_id
                // is therefore left out of the body.
                storeJson.put("reciver_id", arguments?.getInt("reciver_id"))
                // The body has the shape {"store": {"package": "payment", "transaction_type": ...,
                // "reciver_id": ...}}.
                jsonObject.put("store", storeJson)
                // The job is identified by job_feed_id in the query string, not in the body.
                val paymemtUrl = " /app/store/payment?id=${arguments?.getInt("job_feed_id")}&&package_type=false"
                // The auth token, the device token and the platform name "Android" are sent along
                // with the body. The reply comes back later through getDashLiveData and is handled
                // in setData under the success tag pay_cash.
                storeBottomNavigationViewModel.pay_cash(
                    locuMotiveSharedPrefrences?.authToken.toString(),
                    locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android", jsonObject, paymemtUrl
                )
            }
        }
    }

    private fun setData(asyncResponse: AsyncResponse?) {
        // A null response throws here. Each status updates the progress bar before anything else
        // is done.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> showProgressbar(payToUser_pb)
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(payToUser_pb)
                // Because the LiveData is shared, only replies tagged pay_cash are handled; a
                // SUCCESS with any other tag just hides the progress bar.
                if (asyncResponse.successTag.toString() == "pay_cash") {
                    try {
                        // The result's body is turned into text and parsed as JSON. A
                        // JSONException is only logged, so the screen stays open and shows no
                        // message.
                        val jsonObject = JSONObject(asyncResponse.result!!.body().toString())
                        // Like pay_locum, this reply reports through "status".
                        if (jsonObject.optBoolean("status")) {
                            message(context!!, jsonObject.optString("message"))
                            // A successful payment closes this screen and returns to the previous
                            // one.
                            Navigation.findNavController(payToUser_backImg).popBackStack()
                        } else {
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_LONG).show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(payToUser_pb)
                // Errors whose text contains "$" are split on "$" into a code and a message; for
                // example, "422$Card declined" gives code 422 and the message "Card declined".
                if (asyncResponse.error.toString().contains("$")) {
                    val errMsg = asyncResponse.error!!.message!!.split("$")
                    // A 401 clears the saved preferences and restarts at MainActivity. The store
                    // activity is finished so that Back does not return here.
                    if (errMsg[0] == "401") {
                        locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        startActivity(Intent(context, MainActivity::class.java))
                        (activity as StoreBottomNavigationActivity).finish()
                    } else {
                        context?.let { showGetInDialog("Error Code: ${errMsg[0]}", errMsg[1], it) }
                    }
                } else {
                    // Any error without "$" is shown with its raw message.
                    context?.let { showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), it) }
                }
            }
        }
    }
}
