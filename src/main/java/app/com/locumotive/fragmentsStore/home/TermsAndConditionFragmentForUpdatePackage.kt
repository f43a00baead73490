/*
 * Shows the terms and conditions in a WebView before a package purchase, then either buys the
 * package at once or passes the package details on to the card-selection screen. The four
 * navigation arguments read in init are kept in fields and reused by onClick and buyPackage.
 * Purchases go through the activity-scoped StoreBottomNavigationViewModel, whose dashLiveData is
 * observed here. setData handles a "buy_package" result by showing the server message and popping
 * back. init must run after the layout is inflated, since it looks up every view on rootView.
 */
package app.com.locumotive.fragmentsStore.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragments.TermsNConditionsFragment
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.SignUpViewModel
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import org.json.JSONObject

class TermsAndConditionFragmentForUpdatePackage:BaseFragment(), View.OnClickListener {
    private lateinit var lltermsDecline: LinearLayout
    private lateinit var lltermsAccept: LinearLayout
    private lateinit var mMainActivityViewModel: SignUpViewModel
    var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences?=null
    private var package_id=""
    private var Price=""
    private var package_type=""
    private var uName =""
    private lateinit var pdf_pb: ProgressBar
    private lateinit var webView: WebView
    private lateinit var backImg: ImageView
    private lateinit var dash_viewModel: StoreBottomNavigationViewModel

    override fun onClick(v: View?) {
        if (v == lltermsAccept) {
            // The bundle carries all four arguments, but only the card-selection path uses it.
            val bundle = Bundle()
            bundle.putString("package_id",package_id)
            bundle.putString("package_type",package_type)
            bundle.putString("Price",Price)
            bundle.putString("uName",uName)
            // Monthly invoice packages are bought directly; others go on to card selection
            if(uName=="Monthly Invoice")
                buyPackage(package_id,package_type,Price)
            else
                findNavController().navigate(R.id.action_termsAndConditionFragmentForUpdatePackage_to_homePayment_saveCardFragment,bundle)
        }
        if (v == lltermsDecline) {
            // Decline and the back image both leave the screen by popping the back stack through
            // the nav controller found from backImg.
            Navigation.findNavController(backImg).popBackStack()
        }
        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }
    }

    private lateinit var rootView: View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.terms_and_condition_fragment_for_updatepackage, container, false)
        this.init()
        return rootView
    }

    private fun init() {
        // The !! means a missing package_id, Price, package_type or uName argument throws a
        // NullPointerException here, so every caller must supply all four.
        package_id = arguments?.getString("package_id")!!
        Price = arguments?.getString("Price")!!
        package_type = arguments?.getString("package_type")!!
        uName = arguments?.getString("uName")!!
        locuMotiveSharedPrefrences= LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // The ViewModel is scoped to the activity, so this fragment shares its instance and its
        // dashLiveData with the activity and other fragments of that activity.
        dash_viewModel = ViewModelProviders.of(activity!!).get(StoreBottomNavigationViewModel::class.java)
        dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
            // LiveData first delivers its last value when the view reaches STARTED, not RESUMED,
            // so this check keeps an old response from a previous screen from being handled again
            // on entry.
            if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                setData(it)
            }
        })
        lltermsDecline = rootView.findViewById(R.id.lltermsDecline)
        lltermsAccept = rootView.findViewById(R.id.lltermsAccept)
        backImg = rootView.findViewById(R.id.backImg)
        lltermsAccept.setOnClickListener(this)
        lltermsDecline.setOnClickListener(this)
        backImg.setOnClickListener(this)

        // The progress bar starts visible and is handed to MyWebViewClient together with the
        // context.
        pdf_pb = rootView.findViewById(R.id._pb)
        pdf_pb.visibility=View.VISIBLE
        webView = rootView.findViewById(R.id.webview)
        webView.setWebViewClient(TermsNConditionsFragment.MyWebViewClient(context!!, pdf_pb))
        webView.getSettings().setSupportZoom(true)
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Constants.TERMS_N_CONDITION)
    }

    fun setData(it: AsyncResponse?) {
        // A null response throws here; statuses other than SUCCESS and success tags other than
        // "buy_package" are ignored.
        when (it!!.responseStatus) {
            ResponseStatus.SUCCESS -> {
                Log.e("TermsLog", "Success")
                when (it.successTag) {
                    "buy_package" -> {
                        // The response body is parsed as JSON; optBoolean gives false when
                        // "success" is absent, so a missing flag ends in the error toast.
                        val jObject = JSONObject("${it.result!!.body()}")
                        val isSuccess = jObject.optBoolean("success")
                        if (isSuccess) {
                            message(context!!, jObject.optString("msg"))
                            Navigation.findNavController(backImg).popBackStack()
                        } else {
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    private fun buyPackage(package_id:String,package_type:String, Price:String) {
        // The order goes nested under a "store" key, with the package id sent as package_id2 and
        // the first package, card and coupon fields left as empty strings because no card is
        // chosen on this path.
        val authToken = "${locuMotiveSharedPrefrences?.authToken}"
        val package1 = JSONObject()
        val package2 = JSONObject()
        package1.put("package_id2",package_id)
        package1.put("package_id1","")
        package1.put("card_id","")
        package1.put("amount",Price)
        package1.put("reciver_id","1")
        package1.put("package","Package")
        package1.put("coupon","")
        package1.put("coupon_discount","")
        package1.put("package_type",package_type)
        package2.put("store",package1)
        // The outcome is not returned here; setData picks up any response tagged "buy_package"
        // from dashLiveData.
        dash_viewModel.buy_package( true, authToken,"${locuMotiveSharedPrefrences?.firebaseDeviceToken}","Android", package2)
    }
}
