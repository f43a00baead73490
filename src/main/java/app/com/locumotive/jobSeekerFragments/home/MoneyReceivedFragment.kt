/*
 * Shows a job seeker's received payments as a list with a total, loading them through the
 * activity-wide BottomNavigationViewModel. onCreateView calls init to bind views and read the
 * total from the arguments, sends the request, and observes dashLiveData. Each response that
 * arrives while the view is resumed goes through setData, which routes successes by their
 * successTag. A "money_received_locum" reply fills the list and keeps the total from the
 * arguments, while a "moneyRecieved_Filter_locum" reply refills the list and replaces the total
 * with the sum of its amounts. The adapter holds the same moneyReceivedList instance, so every
 * branch changes that list in place and then notifies the adapter.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.MoneyReceivedAdapter
import app.com.locumotive.jobSeekerFragments.model.MoneyRecievedModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the back and filter views and as the refresh listener for
 * swipe_refresh; init registers all three.
 */
class MoneyReceivedFragment : BaseFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var backImg: ImageView
    private lateinit var titleTv: TextView
    private var moneyReceivedAdapter: MoneyReceivedAdapter? = null
    /**
     * Shared by reference with MoneyReceivedAdapter from init onward; it is cleared and refilled
     * but never reassigned, which is why notifyDataSetChanged alone updates the screen.
     */
    private var moneyReceivedList = ArrayList<MoneyRecievedModel>()
    private lateinit var moneyReceivedRc: RecyclerView
    /**
     * Scoped to the hosting activity in init, so its dashLiveData can carry replies with other
     * tags; setData does nothing for tags it does not match.
     */
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var moneyR_AmountTv: TextView
    private var total_money_int: Int? = null
    /**
     * Raw total text from the "total_money" argument; onCreateView and onRefresh both parse it to
     * two decimals.
     */
    private var total_money: String? = ""
    private lateinit var rootView: View
    private lateinit var _pb: ProgressBar
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var moneyReceived_nodataFoundTv: TextView

    private lateinit var llfilter_moneyRecieved: LinearLayout
    /**
     * Gates the request in onCreateView; it starts true and onRefresh sets it true again.
     */
    private var isSearch:Boolean = true

    /**
     * Resets the header to the argument total, dropping any filtered sum, then re-sends the
     * unfiltered request; the reply reaches setData through the dashLiveData observer, which stops
     * the refresh spinner.
     */
    override fun onRefresh() {
        isSearch = true;
        moneyR_AmountTv.setText("£ " + String.format("%.2f", total_money?.toDoubleOrNull() ?: 0.0))
        bottom_dash_viewModel.money_received_locum(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
    }


    /**
     * Both checks run on every click, and only the one whose view matches acts.
     */
    override fun onClick(v: View?) {
        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }
        if (v == llfilter_moneyRecieved) {
            var sheet = MoneyRecievedFilterBottomSheet()
            // getFragmentManager()!! throws if the fragment is not attached when the filter view
            // is tapped.
            sheet.show(getFragmentManager()!!, sheet.tag)
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_money_received, container, false)
        // init must run first: it binds moneyR_AmountTv and reads total_money from the arguments
        // used just below.
        init()
        // The dashboard's "total_money" text keeps its pence: 1250.5 is shown as "£ 1250.50", and a
        // missing value as "£ 0.00".
        var formattedamt = String.format("%.2f", total_money?.toDoubleOrNull() ?: 0.0)
        moneyR_AmountTv.setText("£ " + formattedamt)
        if (isSearch) {
            // Sends the auth token, the stored Firebase device token and the platform name;
            // toString turns a null token into the text "null" rather than failing.
            bottom_dash_viewModel.money_received_locum(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
        }
        // Observing with viewLifecycleOwner removes the observer when this view is destroyed; the
        // RESUMED check drops any value delivered while the view is only started, such as a value
        // LiveData still holds from an earlier request.
        bottom_dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(response)
            }

        })
        return rootView
    }

    /**
     * Runs on the main thread as a LiveData observer and updates views directly. A null response
     * throws at the !! below. For SUCCESS the progress bar is shown first and each matched tag
     * hides it again, so a tag matched by neither branch leaves it visible.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                _pb.visibility = View.VISIBLE

            }
            ResponseStatus.SUCCESS -> {
                _pb.visibility = View.VISIBLE
                when (asyncResponse.successTag.toString()) {
                    "money_received_locum" -> {
                        // The reply body is read as text and parsed; any exception from here to
                        // the end of the loop, such as a malformed body or a missing "store_image"
                        // object, lands in the catch below.
                        var s = asyncResponse.result!!.body().toString()
                        try {
                            var jsonObject = JSONObject(s)
                            // Clearing before the success check means a failed reply also leaves
                            // the list empty once the adapter is notified.
                            moneyReceivedList.clear()
                            if (jsonObject.optBoolean("success")) {
                                _pb.visibility = View.GONE
                                if (jsonObject.optBoolean("success")) {
                                    swipe_refresh.isRefreshing = false
                                    // getJSONArray throws if "locum" is absent, and the catch
                                    // below stops the spinners and redraws the list.
                                    var jsonArray = jsonObject.getJSONArray("locum")
                                    if (jsonArray.length() > 0) {
                                        moneyReceivedList.clear()
                                        for (i: Int in 0..jsonArray.length() - 1) {
                                            var jsonObject = jsonArray.getJSONObject(i)
                                            var amount = jsonObject.optString("amount")
                                            // The converted value is not kept; an empty or
                                            // non-numeric amount throws NumberFormatException
                                            // here, so rows parsed before it stay in the list when
                                            // the catch notifies the adapter.
                                            amount.toDouble()
                                            // Reverses the three dash-separated parts, e.g.
                                            // "a-b-c" becomes "c-b-a", before formatting. A date
                                            // with fewer than three parts throws
                                            // IndexOutOfBoundsException, which the handler
                                            // below catches.
                                            var date = jsonObject.optString("date").toString().split("-")
                                            var actual_date = date[2] + "-" + date[1] + "-" + date[0]
                                            var newdate = Utility.dateFormater2(actual_date)
                                            // Each row keeps the amount text as received, the
                                            // reformatted date and the url inside the
                                            // "store_image" object.
                                            moneyReceivedList.add(MoneyRecievedModel(jsonObject.optString("store_name"), jsonObject.optString("job_role_name"), jsonObject.optString("amount"), newdate, jsonObject.getJSONObject("store_image").optString("url"), jsonObject.optString("payment_mode")))
                                        }
                                        _pb.visibility = View.GONE
                                        swipe_refresh.isRefreshing = false
                                        moneyReceived_nodataFoundTv.visibility = View.GONE
                                        moneyReceivedAdapter?.notifyDataSetChanged()
                                    } else {
                                        // An empty "locum" array shows the no-data view with
                                        // whatever text it already holds; both spinners were
                                        // stopped above.
                                        moneyReceivedAdapter?.notifyDataSetChanged()
                                        moneyReceived_nodataFoundTv.visibility = View.VISIBLE
                                    }
                                } else {
                                    swipe_refresh.isRefreshing = false
                                    _pb.visibility = View.GONE
                                    moneyReceived_nodataFoundTv.visibility = View.VISIBLE
                                    moneyReceived_nodataFoundTv.text = jsonObject.optString("msg")
                                }
                                swipe_refresh.isRefreshing = false
                                _pb.visibility = View.GONE
                            } else {
                                swipe_refresh.isRefreshing = false
                                _pb.visibility = View.GONE
                                moneyReceivedAdapter?.notifyDataSetChanged()
                                moneyReceived_nodataFoundTv.visibility = View.VISIBLE
                                // A reply reporting failure shows its "msg" text, or an empty
                                // string when that key is absent.
                                moneyReceived_nodataFoundTv.text = jsonObject.optString("msg")
                            }
                        } catch (e: Exception) {
                            swipe_refresh.isRefreshing = false
                            _pb.visibility = View.GONE
                            moneyReceivedAdapter?.notifyDataSetChanged()
                            e.printStackTrace()
                        }

                    }
                    "moneyRecieved_Filter_locum" -> {
                        var s = asyncResponse.result!!.body().toString()
                        try {
                            var jsonObject = JSONObject(s)
                            // runOnUiThread runs the block at once when called on the main thread
                            // and is skipped when the fragment has no activity; the clear inside
                            // the non-empty case repeats it.
                            activity?.runOnUiThread {
                                moneyReceivedList.clear()
                            }
                            // Running sum of the filtered amounts; it stays 0.0 when no rows
                            // arrive or the reply reports failure, so those paths show "£ 0.00".
                            var total_amt = 0.0
                            if (jsonObject.optBoolean("success")) {
                                swipe_refresh.isRefreshing = false
                                var jsonArray = JSONArray()
                                try {
                                    // A missing "locum" key leaves the array empty. The list stays
                                    // cleared, the amount shows zero and the "no data"
                                    // message is shown.
                                    jsonArray = jsonObject.getJSONArray("locum")
                                } catch (e: Exception) {
                                }
                                if (jsonArray.length() > 0) {
                                    moneyReceivedList.clear()
                                    for (i: Int in 0..jsonArray.length() - 1) {
                                        var jsonObject = jsonArray.getJSONObject(i)
                                        var amount = jsonObject.optString("amount")
                                        // Only JSONException is caught below, so a
                                        // NumberFormatException here or an
                                        // IndexOutOfBoundsException from a short date leaves this
                                        // method.
                                        total_amt += amount.toDouble()
                                        // Unlike the unfiltered branch, the slash-separated parts
                                        // keep their order, e.g. "a/b/c" becomes "a-b-c" before
                                        // dateFormater2.
                                        var date = jsonObject.optString("date").toString().split("/")
                                        var actual_date = date[0] + "-" + date[1] + "-" + date[2]
                                        var newdate = Utility.dateFormater2(actual_date)
                                        moneyReceivedList.add(MoneyRecievedModel(jsonObject.optString("store_name"), jsonObject.optString("job_role_name"), jsonObject.optString("amount"), newdate, jsonObject.getJSONObject("store_image").optString("url"), jsonObject.optString("payment_mode")))
                                    }

                                    // Shows the filtered sum in the two-decimal form set when the
                                    // view is created, e.g. 12.5 + 30.0 gives "£ 42.50".
                                    moneyR_AmountTv.text = "£ " + String.format("%.2f", total_amt)

                                    moneyReceived_nodataFoundTv.visibility = View.GONE
                                    _pb.visibility = View.GONE
                                    swipe_refresh.isRefreshing = false
                                    moneyReceivedAdapter?.notifyDataSetChanged()

                                } else {
                                    moneyR_AmountTv.text = "£ " + String.format("%.2f", total_amt)
                                    moneyReceived_nodataFoundTv.visibility = View.VISIBLE
                                }
                            } else {
                                activity?.runOnUiThread {
                                    moneyReceivedAdapter?.notifyDataSetChanged()
                                    moneyR_AmountTv.setText("£ " + String.format("%.2f", total_amt))
                                    swipe_refresh.isRefreshing = false
                                    _pb.visibility = View.GONE
                                    moneyReceived_nodataFoundTv.visibility = View.VISIBLE
                                    moneyReceived_nodataFoundTv.text = jsonObject.optString("msg")

                                }

                            }
                            // Runs after every non-throwing path of this branch, so the adapter
                            // redraws the cleared or refilled list and both spinners stop even
                            // when the filter returned nothing.
                            activity?.runOnUiThread {
                                moneyReceivedAdapter?.notifyDataSetChanged()
                                swipe_refresh.isRefreshing = false
                                _pb.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            swipe_refresh.isRefreshing = false
                            _pb.visibility = View.GONE
                            e.printStackTrace()
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                _pb.visibility = View.GONE
                swipe_refresh.isRefreshing = false

                // An error whose text contains "$" is split into a code and a message, e.g.
                // "401$Session expired" gives the title "Error Code: 401" and the body "Session
                // expired"; the return skips the generic dialog. The check reads toString while
                // the split reads message.
                if (asyncResponse.error.toString().contains("$")) {
                    var error = (asyncResponse.error!!.message)!!.split("$");
                    this.context?.let { showGetInDialog("Error Code: " + error[0], error[1], it) }
                    return
                }

                // Without a context, as after the fragment detaches, no dialog is shown.
                this.context?.let {
                    showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), it)
                }
            }
        }
    }

    private fun init() {
        // The cast throws ClassCastException if another activity hosts this fragment; the
        // activity's bottom bar is hidden each time this view is built.
        val bottomNavActivity = activity as BottomNavigationActivity
        bottomNavActivity.findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(bottomNavActivity)
        // Activity scope lets the view model and its dashLiveData outlive this fragment's view, so
        // a new view observes the same instance.
        bottom_dash_viewModel = ViewModelProviders.of(bottomNavActivity).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        total_money_int = arguments?.getInt("total_money_int")
        total_money = arguments?.getString("total_money")
        llfilter_moneyRecieved = rootView.findViewById(R.id.llfilter_moneyRecieved)
        moneyReceived_nodataFoundTv = rootView.findViewById(R.id.moneyReceived_nodataFoundTv)
        swipe_refresh = rootView.findViewById(R.id.swipe_refresh)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)
        _pb = rootView.findViewById(R.id._pb)
        moneyR_AmountTv = rootView.findViewById(R.id.moneyR_AmountTv)

        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = getString(R.string.home_money_recieved)

        backImg = rootView.findViewById(R.id.backImg)
        moneyReceivedRc = rootView.findViewById(R.id.moneyReceivedRc)
        moneyReceivedRc.layoutManager = LinearLayoutManager(context)
        // The adapter receives moneyReceivedList itself, not a copy; context!! throws if the
        // fragment is detached.
        moneyReceivedAdapter = MoneyReceivedAdapter(context!!, moneyReceivedList)
        moneyReceivedRc.adapter = moneyReceivedAdapter
        backImg.setOnClickListener(this)
        llfilter_moneyRecieved.setOnClickListener(this)
    }


}
