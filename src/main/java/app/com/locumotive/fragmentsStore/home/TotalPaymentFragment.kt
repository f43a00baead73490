/*
 * Shows a store's locum payments as a list with a pound total above it, fetched through a view
 * model shared with the hosting activity. onCreateView inflates the layout and calls initView,
 * which binds the views and subscribes to the view model's live data, before the first request
 * goes out; swipe-to-refresh sends the same request again. Each response reaches setData, which
 * acts on the success tag: "store_TotalPayment" rebuilds the full list and
 * "total_payment_searchFilter" rebuilds it from filtered results. Both paths refill the one list
 * instance the adapter holds and then notify it, and errors open a dialog.
 */
package app.com.locumotive.fragmentsStore.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.StoreTotalPaymentAdapter
import app.com.locumotive.fragmentsStore.model.TotalPaymentModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the back arrow and the filter row, and as the refresh
 * listener for the swipe layout, so the callbacks below tell sources apart by comparing the view.
 */
class TotalPaymentFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private lateinit var rootView: View
    private var storeTotalPaymentAdapter: StoreTotalPaymentAdapter? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var Store_totalPaymentRc: RecyclerView
    private var auth_token: String? = null
    private lateinit var back: ImageView
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var title: TextView
    private lateinit var total_count: TextView
    /**
     * The adapter keeps this exact instance, so it is only cleared and refilled in place and never
     * reassigned; a new list would leave the adapter showing stale rows.
     */
    private var totalPaymntList = ArrayList<TotalPaymentModel>()
    private lateinit var _nodataFoundTv: TextView
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var ok_Img: ImageView
    private lateinit var llfilter_totalpayment: LinearLayout
    private var isSearch = true
    /**
     * Reads the token from preferences on each refresh rather than using auth_token; a null token
     * or device token is sent as the text "null" because of the string template.
     */
    override fun onRefresh() {
        isSearch = true
        storeBottomNavigationViewModel.store_TotalPayment(
            "${locuMotiveSharedPrefrences?.authToken}",
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
            "Android"
        )
    }


    /**
     * Each branch compares the clicked view by identity against the views registered in initView,
     * so a click from any other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == back) {
            Navigation.findNavController(back).popBackStack()
        }
        if (v == llfilter_totalpayment) {
            val bottomSheetFragment = TotalPaymentFilterBottomSheet()
            // The non-null assertion throws if the fragment is not attached to a fragment manager
            // when the filter row is tapped.
            bottomSheetFragment.show(fragmentManager!!, bottomSheetFragment.tag)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_total_payment, container, false)
        // Must run before the request below, because it sets up the view model, the observer and
        // the lateinit views that setData writes to when the response arrives.
        initView()
        // Uses the token cached by initView, so this first request sees whatever was in
        // preferences at view creation.
        storeBottomNavigationViewModel.store_TotalPayment(
            "$auth_token",
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
            "Android"
        )
        return rootView
    }

    /**
     * Casts the host to StoreBottomNavigationActivity, so hosting this fragment in any other
     * activity throws a ClassCastException here.
     */
    private fun initView() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility =
            View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // Scoped to the activity, so this view model and its live data are shared with other
        // fragments of the same activity; that is why setData filters on the success tag.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity)
            .get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // Bound to the view lifecycle, and a response is applied only while that lifecycle is
        // RESUMED; one delivered in any other state is dropped, not queued.
        storeBottomNavigationViewModel.getDashLiveData().observe(viewLifecycleOwner, Observer {
            when (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                true -> {
                    setData(it)
                }
                else -> {}
            }
        })

        llfilter_totalpayment = rootView.findViewById(R.id.llfilter_totalpayment)
        swipe_refresh = rootView.findViewById(R.id.totalPayment_swipe_refresh)
        swipe_refresh.setOnRefreshListener(this)
        llfilter_totalpayment.setOnClickListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)
        total_count = rootView.findViewById(R.id.total_count)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // INVISIBLE rather than GONE keeps the icon's space in the shared title bar, so the title
        // does not shift.
        ok_Img.visibility = View.INVISIBLE
        back = rootView.findViewById(R.id.camera_backImg)
        title = rootView.findViewById(R.id.camera_titleTv)
        title.text = "Total Payments"
        back.setOnClickListener(this)
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
        Store_totalPaymentRc = rootView.findViewById(R.id.Store_totalPaymentRc)
        Store_totalPaymentRc.layoutManager = LinearLayoutManager(context)
        // Gets the same list that setData fills; context is present here because onCreateView only
        // runs while the fragment is attached.
        storeTotalPaymentAdapter = StoreTotalPaymentAdapter(context!!, totalPaymntList)
        Store_totalPaymentRc.adapter = storeTotalPaymentAdapter
    }

    /**
     * The non-null assertion means a null response throws instead of being ignored.
     */
    private fun setData(it: AsyncResponse?) {
        var json: JSONObject
        when (it!!.responseStatus) {
            ResponseStatus.SUCCESS -> {
                when (it.successTag.toString()) {
                    "store_TotalPayment" -> {
                        // The body is parsed with org.json; a JSONException from a missing key or
                        // bad JSON is caught below and skips the rest of this branch, leaving the
                        // list and spinner as they were.
                        val body = it.result!!.body().toString()
                        try {
                            json = JSONObject(body)
                            // A false or missing "success" goes to the else branch, which shows
                            // the server's "msg" text.
                            if (json.optBoolean("success")) {
                                swipe_refresh.isRefreshing = false
                                val jsonArray: JSONArray = json.getJSONArray("locum")
                                // Running sum of all amounts; for amounts "12.5" and "30" it ends
                                // at 42.5 and is shown as "£ 42.50".
                                var total = 0.00
                                if (jsonArray.length() > 0) {
                                    _nodataFoundTv.visibility = View.GONE
                                    totalPaymntList.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject = jsonArray.getJSONObject(i);
                                        // A non-numeric amount throws NumberFormatException here,
                                        // which the JSONException catch below does not handle.
                                        total += jsonObject.optString("amount")
                                            .toDouble()
                                        var profile = ""
                                        try {
                                            // The "image" field is itself a JSON string holding an
                                            // object with a "url"; if it cannot be parsed, the
                                            // inner catch leaves profile empty and the row is
                                            // still added.
                                            if (Utility.isValidString(jsonObject.optString("image")) && Utility.isValidString(
                                                    JSONObject(jsonObject.optString("image"))
                                                        .optString("url")
                                                )
                                            ) {
                                                profile =
                                                    JSONObject(jsonObject.optString("image")).optString(
                                                        "url"
                                                    )
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()

                                        }
                                        // The row's amount comes from getInt, which keeps only the
                                        // whole-number part, so an amount of 12.5 adds 12.5 to the
                                        // total but the row gets 12.
                                        totalPaymntList.add(
                                            TotalPaymentModel(
                                                jsonObject.getString("user_name"),
                                                jsonObject.getString("experience"),
                                                jsonObject.getInt("amount"),
                                                profile,
                                                Utility.dateFormater(jsonObject.getString("payment_date")),
                                                jsonObject.getString("job_rool_name")
                                            )
                                        )
                                    }
                                    // String.format uses the device's default locale, so the
                                    // decimal separator follows the device, such as "£ 42,50"
                                    // under a comma locale.
                                    total_count.text =
                                        "\u00A3 " + String.format("%.2f", total.toFloat())
                                    _nodataFoundTv.visibility = View.GONE
                                    swipe_refresh.isRefreshing = false
                                    storeTotalPaymentAdapter?.notifyDataSetChanged()
                                } else {
                                    // Here the array was empty, so total is still zero and this
                                    // shows "£ 0.00".
                                    total_count.text =
                                        "\u00A3 " + String.format("%.2f", total.toFloat())
                                    swipe_refresh.isRefreshing = false
                                    totalPaymntList.clear()
                                    storeTotalPaymentAdapter?.notifyDataSetChanged()
                                    _nodataFoundTv.visibility = View.VISIBLE
                                    _nodataFoundTv.text = "No payment details present."
                                }
                                // Runs after both inner branches, so the spinner stops and the
                                // total is rewritten with the same value either way.
                                swipe_refresh.isRefreshing = false
                                total_count.text =
                                    "\u00A3 " + String.format("%.2f", total.toFloat())
                            } else {
                                // On an unsuccessful reply the total is forced to zero and the
                                // list emptied, so no rows from an earlier load remain.
                                total_count.text = "\u00A3 " + String.format("%.2f", 0.00f)
                                totalPaymntList.clear()
                                storeTotalPaymentAdapter?.notifyDataSetChanged()
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = json.optString("msg")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    "total_payment_searchFilter" -> {
                        // This filter path never stops the swipe spinner, unlike the unfiltered
                        // path above.
                        val body = it.result!!.body().toString()
                        try {
                            json = JSONObject(body)
                            // Live data observers run on the main thread, so runOnUiThread runs
                            // this clear at once, before the loop below refills the list.
                            activity?.runOnUiThread {
                                totalPaymntList.clear()
                            }
                            when (json.optBoolean("success")) {
                                true -> {
                                    _nodataFoundTv.visibility = View.GONE
                                    var jsonArray = JSONArray()
                                    // A missing or non-array "locum" becomes an empty array
                                    // instead of an exception, which leads to the "No payment
                                    // detail present" message.
                                    jsonArray = try {
                                        json.getJSONArray("locum")
                                    } catch (e: Exception) {
                                        JSONArray()
                                    }
                                    if (jsonArray.length() > 0) {
                                        _nodataFoundTv.visibility = View.GONE
                                        var total = 0.00
                                        for (i in 0 until jsonArray.length()) {
                                            val jsonObject = jsonArray.getJSONObject(i);
                                            // Here the total parses the amount as a double, as
                                            // the unfiltered branch does.
                                            total += jsonObject.getDouble("amount")

                                            var profile = ""
                                            try {
                                                // The empty branch leaves profile as an empty string
                                                // when the image field fails the
                                                // Utility.isValidString check.
                                                if (!Utility.isValidString(jsonObject.optString("image"))) {

                                                } else if (Utility.isValidString(
                                                        JSONObject(jsonObject.optString("image")).optString(
                                                            "url"
                                                        )
                                                    )
                                                ) {
                                                    profile =
                                                        JSONObject(jsonObject.optString("image")).optString(
                                                            "url"
                                                        )
                                                }
                                            } catch (e: JSONException) {
                                                e.printStackTrace()

                                            }
                                            // As in the unfiltered path, a missing key throws
                                            // JSONException, and the outer catch then skips the
                                            // rest, leaving rows added so far without an adapter
                                            // notification.
                                            totalPaymntList.add(
                                                TotalPaymentModel(
                                                    jsonObject.getString("user_name"),
                                                    jsonObject.getString("experience"),
                                                    jsonObject.getInt("amount"),
                                                    profile,
                                                    Utility.dateFormater(jsonObject.getString("payment_date")),
                                                    jsonObject.getString("job_rool_name")
                                                )
                                            )
                                        }
                                        total_count.text =
                                            "\u00A3 " + String.format("%.2f", total.toFloat())
                                        activity?.runOnUiThread {
                                            _nodataFoundTv.visibility = View.GONE
                                            storeTotalPaymentAdapter?.notifyDataSetChanged()
                                        }

                                    } else {
                                        // No rows matched, so the total is shown as zero and the
                                        // adapter is told about the list cleared above.
                                        total_count.text = "\u00A3 " + String.format("%.2f", 0.0f)
                                        activity?.runOnUiThread {
                                            storeTotalPaymentAdapter?.notifyDataSetChanged()
                                        }
                                        _nodataFoundTv.visibility = View.VISIBLE
                                        _nodataFoundTv.text = "No payment detail present"
                                    }
                                    // Runs after both inner branches, so the adapter is notified
                                    // again whether or not rows were added.
                                    activity?.runOnUiThread {
                                        storeTotalPaymentAdapter?.notifyDataSetChanged()
                                    }
                                }
                                false -> {
                                    // The list was already cleared above, so this notification
                                    // makes the adapter show no rows next to the server's message.
                                    total_count.text = "\u00A3 " + String.format("%.2f", 0.00f)
                                    activity?.runOnUiThread {
                                        storeTotalPaymentAdapter?.notifyDataSetChanged()
                                    }
                                    _nodataFoundTv.visibility = View.VISIBLE
                                    _nodataFoundTv.text = json.optString("msg")
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                // The spinner is stopped so a failed refresh does not leave it spinning.
                swipe_refresh.isRefreshing = false
                // An error message may carry a code and text split by '$'; for "401$Unauthorized"
                // the title is "Error Code: 401" and the body "Unauthorized", and any parts after
                // a second '$' are dropped.
                if ("${it.error}".contains("$")) {
                    val errorList = it.error!!.message!!.split("$")
                    val errorCode = errorList[0]
                    val errorMessage = errorList[1]
                    // The dialog is skipped when the fragment has no context, since
                    // showGetInDialog needs one.
                    context?.let { it1 ->
                        showGetInDialog(
                            "Error Code: $errorCode",
                            "$errorMessage",
                            it1
                        )
                    }
                } else {
                    // Without a '$' separator, the whole error message becomes the dialog body
                    // under a fixed title.
                    context?.let { it1 ->
                        showGetInDialog(
                            "ERROR !!",
                            "${it.error!!.message}",
                            it1
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
