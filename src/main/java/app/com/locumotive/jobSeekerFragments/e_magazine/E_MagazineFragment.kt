/*
 * Shows a grid of e-magazine entries fetched through an activity-scoped BottomNavigationViewModel
 * and opens a tapped entry's PDF URL in another app. onCreateView runs init, which sets up views,
 * the adapter and an observer on dashLiveData, and only then requests the list. Results come back
 * through that observer into setData, which parses the JSON and refills emaganizeList. The adapter
 * holds that same list and is told to redraw after each change. Swipe-to-refresh empties the list
 * and repeats the same request, so both loads end in setData.
 */
package app.com.locumotive.jobSeekerFragments.e_magazine

import android.content.Intent
import android.net.Uri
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
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.EMagazineAdapter
import app.com.locumotive.jobSeekerFragments.model.EMagazinModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * The adapter receives this fragment as its CallBack, so item taps arrive in ItemClicked, while
 * the back image and swipe gesture use the other two listener interfaces.
 */
class E_MagazineFragment : BaseFragment(), View.OnClickListener, CallBack, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var rootView: View
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var cetCourse_pb: ProgressBar
    private lateinit var backImg: ImageView
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var _nodataFoundTv: TextView
    private var eMagazineAdapter: EMagazineAdapter? = null
    private lateinit var emagazinRc: RecyclerView
    /**
     * The adapter is built with this same instance and it is never reassigned, so every change
     * must be followed by notifyDataSetChanged for the grid to match.
     */
    private val emaganizeList = ArrayList<EMagazinModel>()
    private lateinit var titleTv: TextView

    /**
     * Emptying the grid at once keeps stale entries off screen while the request runs; the new
     * items arrive later through the dashLiveData observer, not as a return value.
     */
    override fun onRefresh() {
        emaganizeList.clear()
        eMagazineAdapter?.notifyDataSetChanged()
        // Kotlin's toString on a null token yields the text "null", so the request is still sent
        // when preferences hold no token.
        bottomNavigationViewModel.magazine_list(
            locuMotiveSharedPrefrences?.authToken.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )
    }

    /**
     * pos indexes emaganizeList directly, which holds because the adapter draws from that very
     * list.
     */
    override fun ItemClicked(pos: Int) {
        val intent = Intent(Intent.ACTION_VIEW)
        // pdfUrl is a path appended to the server's base URL; the system picks whichever installed
        // app handles the resulting URL.
        intent.data = Uri.parse(app.com.locumotive.network.ApiClient.baseUrl + emaganizeList[pos].pdfUrl)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        when (v) {
            // The back image is the only view that registers this listener.
            backImg -> {
                Navigation.findNavController(backImg).popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_e__magazine, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        // init must come first: it assigns the lateinit bottomNavigationViewModel and registers
        // the observer that receives the request's result.
        init()
        bottomNavigationViewModel.magazine_list(
            locuMotiveSharedPrefrences?.authToken.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )
        return rootView
    }

    private fun init() {
        val bottomNav =
            (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav)
        // The bottom bar is hidden for this screen; nothing in this class shows it again.
        bottomNav.visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoped to the activity, so dashLiveData is shared with other screens and may carry
        // responses with other success tags, which setData ignores.
        bottomNavigationViewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity)
                .get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // Bound to viewLifecycleOwner, so the observer is removed when this fragment's view is
        // destroyed.
        bottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
            // Observed with the fragment as owner, and an update only changes views while the view
            // lifecycle is at least STARTED, which is when LiveData delivers it.
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                setData(it)
            }
        })
        cetCourse_pb = rootView.findViewById(R.id.emagazin_pb)
        swipe_refresh = rootView.findViewById(R.id.swipe_refresh)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)
        backImg = rootView.findViewById(R.id.backImg)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "E-Magazine"
        backImg.setOnClickListener(this)
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
        emagazinRc = rootView.findViewById(R.id.emagazinRc)
        // A span count of 1 makes the grid a single column.
        emagazinRc.layoutManager = GridLayoutManager(context, 1)
        // context!! throws if the fragment is not attached when init runs.
        eMagazineAdapter = EMagazineAdapter(context!!, emaganizeList, this)
        emagazinRc.adapter = eMagazineAdapter
    }

    /**
     * LOADING shows the spinner, SUCCESS parses the list, and ERROR hides the loading indicators;
     * the it!! throws if a null response is posted.
     */
    private fun setData(it: AsyncResponse?) {
        when (it!!.responseStatus) {
            ResponseStatus.LOADING -> {
                cetCourse_pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                cetCourse_pb.visibility = View.GONE
                when (it.successTag.toString()) {
                    "magazine_list" -> {
                        val responseBody =
                            (it.result as Response<JsonElement>).body().toString()
                        try {
                            val jsonObject = JSONObject(responseBody)
                            // optBoolean gives false when "success" is missing, so that case shows
                            // the server's msg.
                            if (jsonObject.optBoolean("success")) {
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.GONE
                                emaganizeList.clear()
                                eMagazineAdapter?.notifyDataSetChanged()
                                val eMagenize = jsonObject.getJSONArray("magazine_list")
                                // The 'Z' is a quoted literal, so the format's time zone is set
                                // to UTC to read the timestamp as UTC.
                                val originalFormat =
                                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                originalFormat.timeZone = TimeZone.getTimeZone("UTC")
                                val targetFormat = SimpleDateFormat("dd MMM, yyyy")
                                // Declared outside the loop and reset for each item, so an item
                                // without a valid created_at shows "".
                                var formattedDate = ""
                                // With an empty array the list stays cleared, the grid shows
                                // nothing and the no-data text stays hidden.
                                if (eMagenize.length() > 0) {
                                    for (i in 0 until eMagenize.length()) {
                                        val eMagazineObject = eMagenize.getJSONObject(i)
                                        formattedDate = ""
                                        if (Utility.isValidString(eMagazineObject.optString("created_at"))) {
                                            var date: Date? = null
                                            try {
                                                date = originalFormat.parse(
                                                    eMagazineObject.optString("created_at")
                                                )
                                            } catch (e: ParseException) {
                                                e.printStackTrace()
                                            }
                                            // A ParseException leaves date null, so the item keeps
                                            // the empty date set above.
                                            if (date != null) formattedDate = targetFormat.format(date)
                                        }
                                        // attachment and image must each be a string holding a
                                        // JSON object. Otherwise a JSONException skips every
                                        // remaining item.
                                        val attachmentJson = JSONObject(
                                            eMagazineObject.optString("attachment")
                                        )
                                        val imageJson =
                                            JSONObject(eMagazineObject.optString("image"))
                                        // getInt also throws when "id" is missing or not numeric,
                                        // ending the loop the same way as bad attachment or image
                                        // values.
                                        val eMagazincData = EMagazinModel(
                                            eMagazineObject.getInt("id"),
                                            eMagazineObject.optString("name"),
                                            attachmentJson.optString("url"),
                                            imageJson.optString("url"),
                                            formattedDate
                                        )
                                        emaganizeList.add(eMagazincData)
                                    }
                                    swipe_refresh.isRefreshing = false
                                    eMagazineAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                // This branch does not touch the list, so it shows whatever the
                                // list held before, which is empty after a refresh or the first
                                // load.
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = jsonObject.optString("msg")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            eMagazineAdapter?.notifyDataSetChanged()
                            cetCourse_pb.visibility = View.GONE
                            swipe_refresh.isRefreshing = false
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                // Both loading indicators are cleared on any error, whatever the message holds.
                cetCourse_pb.visibility = View.GONE
                swipe_refresh.isRefreshing = false
                if (it.error.toString().contains("$")) {
                    val error = it.error!!.message!!.toString().split("$")
                    val alertMessage = error[1]
                    if (error[0] == Constants.alert) {
                    }
                }
            }
            else -> {
            }
        }
    }
}
