/*
 * Shows a store's notifications in a one-column list, with the bottom navigation bar hidden and
 * the drawer disabled while the screen is open. onCreateView runs init, which binds the views and
 * subscribes setData to the activity-scoped view model's dashLiveData, and then asks that view
 * model for the notifications. Pull-to-refresh sends the same request. setData reacts to LOADING,
 * SUCCESS and ERROR states, and it parses only successes tagged "store_notification". Each JSON
 * entry becomes a NotificationModel in one list that the adapter reads.
 */
package app.com.locumotive.fragmentsStore.notification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.model.NotificationModel
import app.com.locumotive.jobSeekerFragments.adapters.NotificationAdapter
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own click and refresh listener, so init passes this to backImg and
 * swipe_refresh, and onClick and onRefresh handle those events.
 */
class Store_NotificationFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private lateinit var rootView : View
    private lateinit var _pb : ProgressBar
    private lateinit var backImg : ImageView
    private lateinit var titleTv : TextView
    private lateinit var _nodataFoundTv : TextView
    private lateinit var notificationRc : RecyclerView
    private lateinit var swipe_refresh : SwipeRefreshLayout

    /**
     * The adapter keeps this same instance, so every reload clears and refills it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private val notificationList = ArrayList<NotificationModel>()
    private var notificationAdapter: NotificationAdapter? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var storeBottomNavigationViewModel : StoreBottomNavigationViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_notification, container, false)

        // Disable the Drawer Menu
        (activity as StoreBottomNavigationActivity). setStoreDrawerEnabled(false)

        // init must come before the request, because setData uses the lateinit views and adapter,
        // which init assigns, and the observer must exist before a reply arrives.
        init()

        // hit the api to get store notifications
        storeBottomNavigationViewModel.store_notification(
            auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android", false
        )

        return rootView
    }


    private fun init()
    {
        // Hide nav_bar
        val navView: BottomNavigationView = (activity as StoreBottomNavigationActivity).findViewById(R.id.store_bottom_nav)
        navView.visibility = View.GONE

        // init the shared prefrences and view model
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        // The view model is scoped to the activity, so this fragment shares it and its
        // dashLiveData with the rest of that activity; this is why setData checks successTag
        // before parsing.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(
            StoreBottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken

        // add observer
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner,Observer {
            setData(it)
        })


        // init the views
        _pb = rootView.findViewById(R.id.notification_pb)

        swipe_refresh = rootView.findViewById(R.id.swipe_refresh)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)

        backImg = rootView.findViewById(R.id.backImg)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "Notifications"
        backImg.setOnClickListener(this)

        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)

        notificationRc = rootView.findViewById(R.id.notificationRc)
        // A GridLayoutManager with a span count of 1 lays the rows out as a single vertical
        // column.
        notificationRc.layoutManager = GridLayoutManager(context, 1)
        // context!! throws if the fragment is not attached at this point.
        notificationAdapter = NotificationAdapter(context!!, this.notificationList)
        notificationRc.adapter = notificationAdapter

    }


    /**
     * The !! makes a null emission throw NullPointerException. Success replies with any tag other
     * than "store_notification" fall through the inner when and change nothing.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {

                _pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {

                _pb.visibility = View.GONE
                when (asyncResponse.successTag.toString()) {

                    "store_notification" -> {

                        // The reply body is turned into text and parsed as one JSON object; text
                        // that is not JSON goes to the JSONException handler below.
                        val resultBody = asyncResponse.result!!.body().toString()

                        try {

                           val notificationList1 =  JSONObject(resultBody)

                            notificationList.clear()
                            _pb.visibility = View.GONE

                            // optBoolean returns false when "success" is missing or not a boolean,
                            // so such replies show the no-data message.
                            if (notificationList1.optBoolean("success"))
                            {
                                _nodataFoundTv.visibility = View.GONE
                                swipe_refresh.isRefreshing = false
                                notificationList.clear()

                                // getJSONArray throws JSONException when the "notifacton" key is
                                // absent, which lands in the catch below with the list already
                                // cleared.
                                val notificationJsonArray = notificationList1.getJSONArray("notifacton")

                                // The trailing X pattern letter reads the zone designator from the
                                // text itself, so the parsed instant follows the offset given in
                                // date_time_and.
                                val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                                df.timeZone = TimeZone.getTimeZone("IST")

                                if (notificationJsonArray.length()>0)
                                {

                                    notificationList.clear()

                                    for (x in 0 until notificationJsonArray.length()) {

                                        val newAddedjobsJsonObject = notificationJsonArray.getJSONObject(x)

                                        var recName = ""

                                        // recName stays empty unless Utility.isValidString accepts
                                        // the store_name value.
                                        if(Utility.isValidString(newAddedjobsJsonObject.optString("store_name")))
                                        {
                                            recName = newAddedjobsJsonObject.optString("store_name")
                                        }

                                        // Date() is the current moment, so an unparseable
                                        // date_time_and shows the time at which the reply was
                                        // handled.
                                        var datea1 = Date()

                                        try {
                                            datea1 = df.parse(newAddedjobsJsonObject.optString("date_time_and"))

                                        } catch (e: ParseException) {
                                            // The message is read and thrown away, so the fallback
                                            // date is kept and the loop goes on.
                                            e.localizedMessage
                                        }

                                        val format: DateFormat = if (locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)!!) {
                                            // "HH" counts hours 0-23, so half past midnight shows
                                            // as "00:30". "hh" with "a" shows it as "12:30 AM".
                                            SimpleDateFormat("HH:mm")
                                        } else {
                                            SimpleDateFormat("hh:mm a")
                                        }

                                        // The time is shown in the device's zone. For example,
                                        // 18:30 UTC on a device at UTC+05:30 shows as "00:00" in
                                        // 24-hour mode or "12:00 AM" otherwise.
                                        format.timeZone = TimeZone.getDefault()
                                        val time = format.format(datea1)

                                        // optInt gives 0 when "id" is missing or not a number.
                                        val notificationId =
                                            newAddedjobsJsonObject.optInt("id")

                                        val message =
                                            newAddedjobsJsonObject.optString("message")

                                        val job_date =
                                            newAddedjobsJsonObject.optString("job_date")
                                        val job_date1 = Utility.dateFormater(job_date)

                                        notificationList.add(
                                            NotificationModel(
                                                notificationId,
                                                recName,message,time,job_date1
                                            )
                                        )
                                    }

                                    _pb.visibility = View.GONE
                                    swipe_refresh.isRefreshing = false
                                    notificationAdapter?.notifyDataSetChanged()
                                }
                            }
                            else
                            {
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = "No notifications present."
                            }

                            // This runs after every parsed reply, whether success, failure or an
                            // empty array, so the view always matches the list.
                            notificationAdapter?.notifyDataSetChanged()

                        } catch (ex: JSONException) {
                            // A JSON error stops the refresh spinner and logs the trace, but no
                            // dialog is shown to the user.
                            swipe_refresh.isRefreshing = false
                            ex.printStackTrace()
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {

                _pb.visibility = View.GONE
                swipe_refresh.isRefreshing = false

                // An error text holding "$" is split into a code and a message. For example,
                // "401$Unauthorized" becomes the code "401" and the message "Unauthorized".
                if (asyncResponse.error.toString().contains("$")) {

                    val errorMsg = asyncResponse.error!!.message!!.toString().split("$")
                    val errorCode = errorMsg[0]
                    val errorMessage = errorMsg[1]

                    // The context check skips the dialog when the fragment is no longer attached
                    // to an activity.
                    if (context!=null)
                    {
                        showGetInDialog(
                            "Error Code: " + errorCode.toString(),
                            errorMessage.toString(),
                            context!!
                        )
                    }
                } else {
                    if (context!=null)
                    {
                        showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), context!!)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onClick(v: View?) {

        // when(v) compares v with backImg by equality, so clicks from any other view are ignored.
        when(v)
        {
            backImg -> {

                // This pops the current destination off the navigation back stack and returns to
                // the previous screen.
                Navigation.findNavController(backImg).popBackStack()
            }
        }
    }

    override fun onRefresh() {

        // The list is cleared and the adapter told now; new rows arrive when the reply is handled
        // in setData.
        notificationList.clear()
        notificationAdapter?.notifyDataSetChanged()

        // The swipe spinner keeps turning until setData handles a SUCCESS or ERROR reply; a
        // LOADING state leaves it running.
        storeBottomNavigationViewModel.store_notification(
            auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android", false
        )
    }
}
