/*
 * Shows a store's cancelled jobs as a single-column list, loaded from the activity-shared
 * StoreBottomNavigationViewModel. onCreateView inflates the layout and calls init, which looks up
 * the views, reads the auth token and binds the adapter to cancelJobList. Only then does it
 * request the list and observe dashLiveData. setData handles each reply by status: it shows the
 * progress bar while loading, rebuilds cancelJobList in place from the "jobs" array on success,
 * and shows a dialog on error.
 */
package app.com.locumotive.fragmentsStore.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Three_String
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.StoreCancelJobAdapter
import app.com.locumotive.fragmentsStore.model.CancelJobModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import app.com.locumotive.utility.observeNew

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

class StoreCancelJobFragment : BaseFragment(), View.OnClickListener, CallBack_Three_String {

    private var auth_token: String? = null
    private lateinit var rootView: View
    private lateinit var nodataFoundTv: TextView
    private lateinit var fav_pb: ProgressBar
    private lateinit var favoriteJobsRc: RecyclerView
    private var cancelJobAdapter: StoreCancelJobAdapter? = null
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place, never
     * replaced, and the adapter learns of changes only through notifyDataSetChanged.
     */
    private val cancelJobList = ArrayList<CancelJobModel>()
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Scoped to the hosting activity, so dashLiveData also carries replies meant for other screens
     * of that activity; this is why setData checks successTag.
     */
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var camera_backImg: ImageView

    /**
     * Matches the clicked view by identity; ok_Img is hidden in init, so its branch runs only if
     * that view is made visible again.
     */
    override fun onClick(v: View?) {
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
        if (v == ok_Img) {
            val filter = FavoriteLocumFilterBottomSheet()
            filter.show(fragmentManager!!, filter.tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_favorite_jobs, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        // Must run before the next lines because it sets the lateinit view model and auth_token
        // that they use.
        init()
        // When the fragment comes back from the back stack, onCreateView runs again on the same
        // instance, so observers this owner added earlier are removed first and each reply is
        // handled only once.
        storeBottomNavigationViewModel.dashLiveData.removeObservers(this)
        // The result comes back through dashLiveData, not as a return value.
        storeBottomNavigationViewModel.store_cancel_job_list(auth_token.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
        // The value held before this view (another screen's reply) is skipped; later ones are
        // handled, after a return from the background too.
        storeBottomNavigationViewModel.dashLiveData.observeNew(this) { setData(it) }
        return rootView
    }

    /**
     * Expects a non-null response; a null one throws at the !! below.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> showProgressbar(fav_pb)
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(fav_pb)
                when (asyncResponse.successTag.toString()) {
                    "store_cancel_job_list" -> {
                        try {
                            // getJSONArray and getInt below throw JSONException when their key is
                            // missing, and that is caught further down, leaving the list as it
                            // was.
                            val jsonObject = JSONObject(asyncResponse.result!!.body().toString())
                            // A missing "success" key reads as false and takes the message branch.
                            if (jsonObject.optBoolean("success")) {
                                dismissProgressbar(fav_pb)
                                val response_array = jsonObject.getJSONArray("jobs")
                                // On an empty array the list is cleared, so no old rows stay
                                // while the message appears.
                                if (response_array.length() > 0) {
                                    nodataFoundTv.visibility = View.GONE
                                    // Cleared before refilling so that a repeated reply does not
                                    // duplicate rows.
                                    cancelJobList.clear()

                                    for (i in 0 until response_array.length()) {
                                        val cancelJob_jsonObject = response_array.getJSONObject(i)

                                        // reverse the order of the date's dash-separated parts before formatting
                                        val split = cancelJob_jsonObject.optString("date").toString().split("-")
                                        // Each date needs at least three dash-separated parts;
                                        // only the first three are read.
                                        val day = split[0].toString()
                                        val month = split[1].toString()
                                        // For example, "a-b-c" becomes "c-b-a".
                                        val dateFormat = split[2].toString()+"-"+month+"-"+ day

                                        val formatedDate = Utility.dateFormater2(dateFormat)
                                        // Only "id" is required; the other fields fall back to
                                        // org.json's opt defaults when absent.
                                        cancelJobList.add(
                                            CancelJobModel(cancelJob_jsonObject.getInt("id"),
                                                cancelJob_jsonObject.optInt("store_id"),
                                                cancelJob_jsonObject.optInt("job_feed_id"),
                                                cancelJob_jsonObject.optString("user_name"),
                                                cancelJob_jsonObject.optString("image"),
                                                cancelJob_jsonObject.optString("job_role"),
                                                cancelJob_jsonObject.optInt("price"),
                                                cancelJob_jsonObject.optString("address"),
                                                cancelJob_jsonObject.optString("open_time"),
                                                cancelJob_jsonObject.optString("close_time"),
                                                formatedDate, cancelJob_jsonObject.optBoolean("job_cancel")))
                                    }
                                    cancelJobAdapter?.notifyDataSetChanged()
                                    dismissProgressbar(fav_pb)
                                } else {
                                    cancelJobList.clear()
                                    cancelJobAdapter?.notifyDataSetChanged()
                                    dismissProgressbar(fav_pb)
                                    nodataFoundTv.visibility = View.VISIBLE
                                    nodataFoundTv.text = jsonObject.optString("msg")
                                }
                            } else {
                                // A reply with success false shows its message but leaves any rows
                                // already in the list.
                                dismissProgressbar(fav_pb)
                                nodataFoundTv.visibility = View.VISIBLE
                                nodataFoundTv.text = jsonObject.optString("msg")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(fav_pb)
                        }
                        // Runs after whichever branch ran, so the bar is hidden whether or not an
                        // exception was caught.
                        dismissProgressbar(fav_pb)
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(fav_pb)
                // An error containing "$" is read as "code$message". For example, "500$Server
                // down" gives the title "Error Code: 500" and the body "Server down".
                if (asyncResponse.error.toString().contains("$")) {
                    val split = asyncResponse.error!!.message!!.toString().split("$")
                    val responseCode = split[0]
                    val error_msg = split[1]
                    // The dialog is shown only while the fragment still has a context.
                    context?.let { showGetInDialog("Error ${"Code: " + responseCode.toString()}", error_msg.toString(), it) }
                } else {
                    context?.let { showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), it) }
                }
            }
        }
    }

    private fun init() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE

        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // Taken from the activity rather than the fragment, so this instance is shared with other
        // fragments of that activity.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        nodataFoundTv = rootView.findViewById(R.id.nodataFoundTv)
        fav_pb = rootView.findViewById(R.id.fav_pb)

        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // The filter button is not offered on this screen.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Cancel Jobs"
        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)

        favoriteJobsRc = rootView.findViewById(R.id.favoriteJobsRc)
        // A grid with a span count of 1 lays the rows out as a single column.
        favoriteJobsRc.layoutManager = GridLayoutManager(context, 1)
        // Passes this fragment as the adapter's CallBack_Three_String listener.
        cancelJobAdapter = StoreCancelJobAdapter(context!!, cancelJobList, this)
        favoriteJobsRc.adapter = cancelJobAdapter
    }

    /**
     * CallBack_Three_String requires these three methods; this screen takes no action on any of
     * them.
     */
    override fun onClickOfInformation() {
    }

    override fun callBack_Three_String(pos: Int, name: String?, image: String?, price: String) {
    }

    override fun callBack_for_markCompleted_String(pos: Int, jobapplyid: Int?, name: String?, image: String?, price: String) {
    }
}
