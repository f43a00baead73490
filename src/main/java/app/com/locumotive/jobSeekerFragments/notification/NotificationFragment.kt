/*
 * Loads the job seeker's notifications from an activity-wide BottomNavigationViewModel and shows
 * them in a one-column list, with swipe-to-refresh and a back button. onCreateView inflates the
 * layout, runs init to bind views and start observing dashLiveData, then sends the request. Every
 * result comes back through the observer into setData. setData shows a spinner while loading,
 * turns a success payload into NotificationModel rows, or opens a dialog on error. The adapter
 * holds the same notificationList instance, so every change to it is followed by
 * notifyDataSetChanged.
 */
package app.com.locumotive.jobSeekerFragments.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.model.NotificationModel
import app.com.locumotive.jobSeekerFragments.adapters.NotificationAdapter
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

class NotificationFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Set in init from the activity's ViewModelProvider, so other fragments of
     * BottomNavigationActivity share it and its LiveData. That is why setData filters responses by
     * successTag.
     */
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var auth_token: String? = null
    /**
     * Passed by reference to NotificationAdapter, so it is only cleared and filled in place and
     * never reassigned.
     */
    private val notificationList =
        ArrayList<NotificationModel>()
    private var notificationAdapter: NotificationAdapter? = null
    private lateinit var rootView: View
    private lateinit var _pb: ProgressBar
    private lateinit var _nodataFoundTv: TextView
    private lateinit var backImg: ImageView
    private lateinit var titleTv: TextView
    private lateinit var notificationRc: RecyclerView
    private lateinit var swipe_refresh: SwipeRefreshLayout

    override fun onRefresh() {
        // Rows vanish from the list at once, and the adapter is notified straight away.
        notificationList.clear()
        notificationAdapter?.notifyDataSetChanged()
        // Same request as in onCreateView. The reply reaches setData through the observer set in
        // init, which also stops the refresh spinner.
        bottom_dash_viewModel.job_seeker_notification(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android",
            Constants.isJob_Seeker
        )
    }

    /**
     * Only the back arrow is handled; clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned before init, which finds every child view through rootView.
        rootView = inflater.inflate(R.layout.fragment_notification, container, false)

        (activity as BottomNavigationActivity?)!!.setDrawerEnabled(false)
        // Has to run before the request below, because it sets the lateinit view model and
        // auth_token that the request reads.
        init()
        bottom_dash_viewModel.job_seeker_notification(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android",
            Constants.isJob_Seeker
        )
        return rootView
    }

    /**
     * Also hides the activity's bottom navigation bar while this screen is shown.
     */
    private fun init() {
        (activity as BottomNavigationActivity?)!!.findViewById<BottomNavigationView>(R.id.bottom_nav).visibility =
            View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)

        // The observer below is tied to viewLifecycleOwner, so it is removed when the view is
        // destroyed. LiveData only delivers once the owner is at least started, and setData only
        // runs when resumed. By then the views bound further down are ready.
        bottom_dash_viewModel = ViewModelProviders.of(
            activity as BottomNavigationActivity
        ).get(BottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken

        // Only react to responses while this fragment's view is in the foreground
        bottom_dash_viewModel.dashLiveData
            .observe(viewLifecycleOwner, Observer<AsyncResponse> { response ->
                if ( viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED )
                {
                    setData(response)

                }
            })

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
        // A grid with a span count of 1 lays rows out as a single vertical column.
        notificationRc.layoutManager = GridLayoutManager(context, 1)
        // context is non-null here because init runs from onCreateView while the fragment is
        // attached.
        notificationAdapter = NotificationAdapter(
            context!!,
            notificationList
        )
        notificationRc.adapter = notificationAdapter

    }

    /**
     * Dispatches on responseStatus: LOADING shows the progress bar, SUCCESS parses the
     * notifications, and ERROR shows a dialog. A null response throws at the !!.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> _pb.visibility = View.VISIBLE
            ResponseStatus.SUCCESS -> {
                _pb.visibility = View.GONE
                // Only the job_seeker_notification tag is handled; any other success tag leaves
                // the list untouched.
                when (asyncResponse.successTag) {
                    "job_seeker_notification" -> {

                        val responseBody = asyncResponse.result!!
                        // The response body is turned into text and then parsed again as a
                        // JSONObject.
                        val jsonResponse = responseBody.body().toString()

                        try {
                            val notificationObj = JSONObject(jsonResponse)

                            notificationList.clear()
                            _pb.visibility = View.GONE
                            // optBoolean yields false when success is missing or not a boolean,
                            // which leads to the no-data message.
                            if (notificationObj.optBoolean("success")) {
                                _nodataFoundTv.visibility = View.GONE
                                swipe_refresh.isRefreshing = false
                                notificationList.clear()
                                // getJSONArray throws JSONException if the key is absent. The
                                // catch below then stops the refresh spinner.
                                val notificationArray = notificationObj.getJSONArray("notifacton")
                                val dateFormat =
                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX")
                                dateFormat.timeZone = TimeZone.getTimeZone("IST")
                                // For an empty array no rows are added, and the list is redrawn
                                // empty by the notify after this block.
                                if (notificationArray.length() > 0) {
                                    notificationList.clear()
                                    for (notifyIndex in 0 until notificationArray.length()) {

                                        val jsonObj = notificationArray.getJSONObject(notifyIndex)
                                        var storeName = ""
                                        if (Utility.isValidString(jsonObj.optString("store_name"))) {
                                            storeName = jsonObj.optString("store_name")
                                        }

                                        // If parsing fails, the current time is kept, so the row
                                        // shows the moment it was built.
                                        var date = Date()
                                        try {
                                            date = dateFormat.parse(jsonObj.optString("date_time_and"))
                                        } catch (e: ParseException) {
                                            e.localizedMessage
                                        }

                                        // Preferences are set in init, so the safe call yields a
                                        // value here, and the !! below only guards against null.
                                        val is24Hour =
                                            locuMotiveSharedPrefrences?.getBoolean(Constants.time_in24)
                                        val timeFormat: SimpleDateFormat = if (is24Hour!!) {
                                            // "HH" counts hours from 0 to 23, so half past
                                            // midnight shows as 00:30.
                                            SimpleDateFormat("HH:mm")
                                        } else {
                                            SimpleDateFormat("hh:mm a")
                                        }
                                        // The parsed instant is shown in the device's zone. For
                                        // example, 13:05 local shows as "13:05" with the 24-hour
                                        // setting and "01:05 PM" without it.
                                        timeFormat.timeZone = TimeZone.getDefault()
                                        val formattedDate = timeFormat.format(date)

                                        val notiid = jsonObj.optInt("id")
                                        val notimsg = jsonObj.optString("message")
                                        val dateTm = jsonObj.optString("job_date")
                                        val date_time_and = Utility.dateFormater(dateTm)

                                        // Argument order is id, store name, message, formatted
                                        // time, formatted job date.
                                        notificationList.add(NotificationModel(notiid,storeName,notimsg,formattedDate,date_time_and))

                                    }
                                    _pb.visibility = View.GONE
                                    swipe_refresh.isRefreshing = false
                                    notificationAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.VISIBLE
                            }
                            // Runs for both success and failure replies, so the view always
                            // matches the cleared or refilled list.
                            notificationAdapter?.notifyDataSetChanged()

                        } catch (e: JSONException) {
                            swipe_refresh.isRefreshing = false
                            e.printStackTrace()
                        }

                    }
                }
            }
            // An error message of the form "code$text" is split at the dollar sign. For example,
            // "404$Not found" gives the title "Error Code: 404" and the body "Not found". Other
            // messages get a generic title.
            ResponseStatus.ERROR -> {
                _pb.visibility = View.GONE
                swipe_refresh.isRefreshing = false
                when {
                    asyncResponse.error.toString().contains("$") -> {
                        val error =
                            asyncResponse.error!!.message!!.split("$").toTypedArray()
                        // context?.let skips the dialog when the fragment is no longer attached.
                        context?.let { showGetInDialog("Error Code: " + error[0].toString(), error[1].toString(), it) }
                    }
                    else -> {
                        context?.let { showGetInDialog("ERROR !!",  asyncResponse.error!!.message.toString(), it) }
                    }
                }
            }
        }

    }
}
