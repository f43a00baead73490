/*
 * Shows the job seeker's wallet balance and a bank account form, and saves the account details to
 * the server. On view creation it hides the activity's bottom navigation, asks the activity-scoped
 * BottomNavigationViewModel for the balance, and observes that ViewModel's LiveData. setData
 * receives every response from that LiveData and sends it by status, and on success by successTag,
 * to the branch that updates the screen. The balance response fills the form and stores user_id,
 * and a later save sends that id back with the entered fields. A successful save marks the account
 * as added on the shared ViewModel and pops back to the previous screen.
 */
package app.com.locumotive.jobSeekerFragments.wallet

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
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

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

class walletFragment : BaseFragment(), View.OnClickListener {


    private lateinit var rootView: View
    private lateinit var wallet_profileImg: ImageView
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var auth_token: String? = null
    /**
     * Holds 0.0 until a successful balance response replaces it with the server's check_balance.
     */
    private var check_balance: Double = 0.0
    private var isApply = true
    private var accountNo = ""
    private var ifscCode = ""
    private var busines = ""
    /**
     * Filled only from the "user_id" of the balance response and sent back as "id" when the
     * account is saved.
     */
    private var user_id = ""
    private lateinit var uName: TextView
    private lateinit var _backImg: ImageView
    private lateinit var edit_Img: ImageView
    private lateinit var tv_balance: TextView
    private lateinit var _pb: ProgressBar
    private lateinit var _titleTv: TextView
    private lateinit var btn_Save: Button
    private lateinit var et_accountNo: EditText
    private lateinit var et_sortCode: EditText
    private lateinit var et_BusinessName: EditText
    private lateinit var et_paypalAmount: EditText
    private lateinit var et_paypalEmail: EditText
    private val btn_payout by lazy { Button(context) } // no payout button on this screen (the payout is never called)
    private lateinit var cardView: CardView


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must be inflated before init runs, because init looks up every view through
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_bank_account, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        init()
        return rootView
    }

    private fun init() {
        val bottomNavigation: BottomNavigationView =
            (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottomNavigation.visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
                activity as BottomNavigationActivity
            )
        // The ViewModel comes from the activity, so this fragment shares the instance and its
        // LiveData with other screens of the same activity, and the branch chosen in setData
        // depends on successTag.
        bottom_dash_viewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        bottom_dash_viewModel.job_seeker_balance(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )

        // The observer is tied to the view rather than the fragment, and the ViewModel is scoped
        // to the activity. The value already held when observing starts belongs to an earlier
        // request and is skipped; successTag decides which branch handles the rest.
        bottom_dash_viewModel.getDashLiveData().observeNew(viewLifecycleOwner) { response ->
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                setData(response)
            }
        }


        wallet_profileImg = rootView.findViewById<View>(R.id.wallet_profileImg) as ImageView
        // The picture loads only when a stored path exists, and its URL is ApiClient.baseUrl
        // followed by that path. Disk and memory caching are off, so a new picture stored under
        // the same path is fetched again. The placeholder shows while the picture loads.
        if (locuMotiveSharedPrefrences?.seekerProfileImg != null) {
            Glide.with(this)
                .load(app.com.locumotive.network.ApiClient.baseUrl + locuMotiveSharedPrefrences?.seekerProfileImg)
                .apply(RequestOptions.circleCropTransform().diskCacheStrategy(
                    DiskCacheStrategy.NONE).placeholder(
                    R.drawable.ic_user_placeholder
                ).skipMemoryCache(true)
                )
                .into(wallet_profileImg)
        }
        uName = rootView.findViewById<TextView>(R.id.uName)
        // Both names are read with !!, so the preferences instance must exist here; it was set a
        // few lines above.
        uName.setText(locuMotiveSharedPrefrences!!.firstName + " " + locuMotiveSharedPrefrences!!.lastName )

        _pb = rootView.findViewById<ProgressBar>(R.id.wallet_pb)

        et_paypalAmount =rootView.findViewById<EditText>(R.id.et_paypalAmount)
        et_paypalEmail=rootView.findViewById<EditText>(R.id.et_paypalEmail)

        btn_Save = rootView.findViewById<Button>(R.id.btn_Save)
        et_BusinessName = rootView.findViewById<EditText>(R.id.et_BusinessName)
        et_sortCode = rootView.findViewById<EditText>(R.id.et_sortCode)
        et_accountNo = rootView.findViewById<EditText>(R.id.et_accountNo)
        _backImg = rootView.findViewById<ImageView>(R.id.camera_backImg)
        edit_Img = rootView.findViewById(R.id.ok_Img)
        edit_Img.setImageResource(R.drawable.ic_exp_edit)
        edit_Img.visibility = View.INVISIBLE
        tv_balance = rootView.findViewById(R.id.tv_balance)
        // Shows the starting value, "£ 0.0", until the balance response arrives.
        tv_balance.text = "\u00a3 " + check_balance
        _titleTv = rootView.findViewById(R.id.camera_titleTv);
        _titleTv.setText("My Wallet");

        _backImg.setOnClickListener(this);
        edit_Img.setOnClickListener(this)
        btn_Save.setOnClickListener(this)
         }


    override fun onClick(v: View?) {

        // The back arrow returns to the previous destination in the navigation graph.
        if (v == _backImg) {
            Navigation.findNavController(_backImg).popBackStack()
        }
        if (v == btn_Save) {
            // The fields are checked in the order business name, sort code, account number. The
            // first empty one shows a toast and returns before any request is built. Only
            // emptiness is tested, so text made of spaces passes.
            if (et_BusinessName.text.isEmpty()){
                Toast.makeText(context, "please enter business name", Toast.LENGTH_LONG).show();
                return
            }
            if (et_sortCode.text.isEmpty()){
                Toast.makeText(context, "please enter sort code", Toast.LENGTH_LONG).show();
                return
            }
            if (et_accountNo.text.isEmpty()){
                Toast.makeText(context, "please enter Account no", Toast.LENGTH_LONG).show();
                return
            }
            // The sort code is sent under the key "ifsc_code", the same key the balance response
            // uses to fill this field.
            val obj = JSONObject()
            obj.put("business",et_BusinessName.text.toString())
            obj.put("ifsc_code",et_sortCode.text.toString())
            obj.put("account_no",et_accountNo.text.toString())
            obj.put("id",user_id)
            println(">>>>>> "+obj.toString())
            // The reply comes back through the same LiveData with successTag "add_account_no" and
            // is handled in setData.
            bottom_dash_viewModel.add_account_no(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android",obj)
            println(">>>>>>/////"+obj.toString())
        }
    }

    /**
     * asyncResponse is dereferenced with !!, so a null value throws. LOADING shows the progress
     * bar. SUCCESS and ERROR hide it before their own handling.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        val responseStatus = asyncResponse!!.responseStatus
        when (responseStatus) {
            ResponseStatus.LOADING -> _pb.setVisibility(View.VISIBLE)
            ResponseStatus.SUCCESS -> {
                _pb.setVisibility(View.GONE)
                // A successTag that matches none of the three branches only hides the progress
                // bar.
                when (asyncResponse.successTag.toString()) {
                    "job_seeker_balance" -> {
                        val result = asyncResponse.result
                        val responseResult = result!!.body().toString()

                        var obj: JSONObject? = null
                        try {
                            obj = JSONObject(responseResult)
                            Log.e("jobshekerbal", "" + obj)
                            _pb.setVisibility(View.GONE)
                            // optBoolean gives false when "success" is missing, so such a reply
                            // takes the else branch and shows "msg".
                            if (obj!!.optBoolean("success")) {
                                // optDouble gives NaN when the key is missing, which would show as
                                // "£ NaN".
                                check_balance = obj.optDouble("check_balance")
                                tv_balance.text = "\u00a3 " + check_balance
                                _pb.setVisibility(View.GONE)
                                val accountNo = obj.optString("account_no")
                                val ifscCode = obj.optString("ifsc_code")
                                val busines = obj.optString("business")
                                user_id = obj.optString("user_id")

                                // optString gives "" for a missing key and the text "null" for a
                                // JSON null. Both are skipped, so the field keeps what is already
                                // in it. For example, "account_no": null leaves et_accountNo
                                // unchanged.
                                if (accountNo!=null&&accountNo.isNotEmpty()&&accountNo!="null"){
                                    et_accountNo.setText(accountNo)
                                }

                                if (ifscCode!=null&&ifscCode.isNotEmpty()&&ifscCode!="null"){
                                    et_sortCode.setText(ifscCode)
                                }

                                if (busines!=null&&busines.isNotEmpty()&&busines!="null"){
                                    et_BusinessName.setText(busines)
                                }

                            } else {
                                message(context!!, obj.optString("msg"))
                                _pb.setVisibility(View.GONE)
                            }
                        } catch (e: JSONException) {
                            _pb.setVisibility(View.GONE)
                            e.printStackTrace()
                        }

                    }
                    "add_account_no" -> {
                        _pb.visibility = View.GONE
                        val result = asyncResponse.result
                        val responseResult = result!!.body().toString()

                        var obj: JSONObject? = null

                        try {
                            obj = JSONObject(responseResult)
                            Log.e("account", "" + obj)
                            _pb.visibility = View.GONE
                           // Sets the account-added flag on the activity-scoped ViewModel so other
                           // screens can read it. It then leaves this screen and shows the
                           // server's message.
                           if (obj!!.optBoolean("success")){
                               bottom_dash_viewModel.setIsAccountAdded(true)
                               Navigation.findNavController(_backImg).popBackStack()
                                message(context!!,obj.optString("msg"))
                               _pb.visibility = View.GONE
                           }else{
                               // On failure the screen stays open with the entered values, so the
                               // user can correct them and save again.
                               message(context!!,obj.optString("msg"))
                               _pb.visibility = View.GONE
                           }
                        } catch (e: JSONException) {
                            _pb.visibility = View.GONE
                            e.printStackTrace()
                        }
                    }
                    "job_seeker_payout" -> {
                            // Accessing btn_payout creates the lazy Button on first use, built
                            // from the fragment's context.
                            isApply = false
                            btn_payout.isEnabled=false
                        _pb.visibility = View.GONE
                        val result = asyncResponse.result
                        val responseResult = result!!.body().toString()

                        try {
                            val obj = JSONObject(responseResult)
                            _pb.visibility = View.GONE
                            if (obj.optBoolean("success")) {
                                Navigation.findNavController(_backImg).popBackStack()
                                // The text shown is read from msg, then batch_header, then
                                // sender_batch_header, then email_message. optJSONObject gives
                                // null at the first missing level.
                                message(
                                    context!!,obj.optJSONObject("msg").optJSONObject("batch_header")
                                        .optJSONObject("sender_batch_header")
                                        .optString("email_message")
                                )
                                _pb.visibility = View.GONE
                            } else {
                                message(context!!, obj.optString("msg"))
                                _pb.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            _pb.visibility = View.GONE
                            e.printStackTrace()
                        }

                    }


                }
            }
            // An error also clears isApply and disables btn_payout, the same as the payout reply.
            ResponseStatus.ERROR -> {
                _pb.setVisibility(View.GONE)
                isApply = false
                btn_payout.isEnabled=false

                // error messages of the form "code$message" are shown with their code
                if (asyncResponse.error.toString().contains("$")) {
                    // Kotlin's split with a String argument matches "$" literally, not as a regex.
                    // For example, "401$Unauthorized" gives code "401" and message "Unauthorized",
                    // shown under the title "Error Code: 401".
                    val onlyMessage = asyncResponse.error!!.message!!.toString().split("$")
                    val code = onlyMessage[0]
                    val message = onlyMessage[1]
                    // The dialog is shown only while the fragment is attached to a context.
                    if (context != null) showGetInDialog("Error Code: " + code.toString(), message.toString(), context!!)
                } else if (context != null) {
                    showGetInDialog("ERROR !!", asyncResponse.error!!
                        .message.toString(), context!!)
                }
            }
        }
    }
}
