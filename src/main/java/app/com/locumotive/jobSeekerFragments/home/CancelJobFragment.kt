/*
 * Shows the job seeker's cancelled jobs in a one-column list. When the view is created, it hides
 * the drawer and bottom bar, wires the views and adapter, and asks the activity-scoped view model
 * for the list. It then renders that view model's shared LiveData. init must run before the
 * request and the observer, because it assigns the lateinit view model, the token and the views
 * they use. setData turns a successful "locum_cancel_job_list" reply into CancelJobModel2 rows in
 * upcomingJobList and notifies the adapter, shows the reply's "msg" when there are no rows, and
 * shows errors in a dialog.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.StoreCancelJobAdapter
import app.com.locumotive.fragmentsStore.home.FavoriteLocumFilterBottomSheet
import app.com.locumotive.fragmentsStore.model.CancelJobModel
import app.com.locumotive.jobSeekerFragments.adapters.UpcomingJobAdapter2
import app.com.locumotive.jobSeekerFragments.model.CancelJobModel2
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

/**
 * Handles its own back and filter buttons through onClick, since init registers this fragment as
 * their click listener.
 */
class CancelJobFragment : BaseFragment(), View.OnClickListener {

    private lateinit var rootView: View

    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private lateinit var favoriteJobsRc: RecyclerView
    private var cancelJobList: ArrayList<CancelJobModel> = arrayListOf()
    /**
     * init passes this same list object to the adapter, so setData clears and refills it in place
     * and then calls notifyDataSetChanged rather than assigning a new list.
     */
    private var upcomingJobList: ArrayList<CancelJobModel2> = arrayListOf()
    private var cancelJobAdapter: StoreCancelJobAdapter? = null
    private var upcomingJobAdapter: UpcomingJobAdapter2? = null
    private lateinit var camera_titleTv: TextView
    private lateinit var nodataFoundTv: TextView
    private lateinit var fav_pb: ProgressBar
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView

    /**
     * Views are matched by identity. ok_Img is set to GONE in init, so the filter sheet opens only
     * if that view is made visible again; fragmentManager!! throws if the fragment is detached.
     */
    override fun onClick(v: View) {
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
        if (v == ok_Img) {
            val sheet = FavoriteLocumFilterBottomSheet()
            sheet.show(fragmentManager!!, sheet.tag)
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_favorite_jobs, container, false)

        (activity as BottomNavigationActivity).setDrawerEnabled(false)

        init()

        // Observers are tied to the fragment, not its view, so they outlive a view rebuild;
        // removing this fragment's observers first stops a second observer from rendering each
        // reply twice.
        bottomNavigationViewModel.getDashLiveData()
            .removeObservers(this as LifecycleOwner)

        // String templates turn a null token or device token into the text "null" rather than
        // failing here.
        bottomNavigationViewModel.locum_cancel_job_list2(
            "${auth_token}",
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
            "Android"
        )


        bottomNavigationViewModel.getDashLiveData().observe(
            this as LifecycleOwner,
            object : Observer<AsyncResponse> {
                override fun onChanged(asyncResponse: AsyncResponse?) {
                    // The LiveData may carry responses for other screens sharing the view model;
                    // setData renders only its own tag. Updates are rendered while this view is
                    // started; the value replayed as the fragment starts comes before that.
                    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        // A null value posted to the LiveData throws here.
                        setData(asyncResponse!!)
                    }
                }
            })

        return rootView
    }

    private fun setData(asyncResponse: AsyncResponse) {

        when (asyncResponse.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(fav_pb)
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(fav_pb)
                // Replies with any other success tag fall through and change nothing.
                when ("${asyncResponse.successTag}") {
                    "locum_cancel_job_list" -> {
                        // A null body becomes the text "null", which JSONObject rejects with a
                        // JSONException that the catch below handles.
                        val responseBody = "" + asyncResponse.result!!.body()
                        try {
                            var jsonResponce: JSONObject = JSONObject(responseBody)
                            // optBoolean gives false when "success" is absent, so such replies
                            // take the failure branch and show "msg".
                            if (jsonResponce.optBoolean("success")) {
                                dismissProgressbar(fav_pb)
                                val getObjectData = jsonResponce.getJSONArray("jobs")

                                if (getObjectData.length() > 0) {
                                    nodataFoundTv.visibility = View.GONE
                                    // The list is cleared before new jobs are added. An empty
                                    // "jobs" array or a failed reply clears the previous rows below.
                                    upcomingJobList.clear()

                                    for (i in 0 until getObjectData.length()) {

                                        val jsobj = getObjectData.getJSONObject(i)

                                        jsobj.getString("id")

                                        val stringDate = jsobj.getString("date")
                                        // Reverses the dash-separated parts, e.g. "aa-bb-cccc"
                                        // becomes "cccc-bb-aa", before formatting. A date with
                                        // fewer than three parts throws
                                        // ArrayIndexOutOfBoundsException, which the JSONException
                                        // catch does not handle.
                                        val dateComponents =
                                            stringDate.toString().split("-").toTypedArray()
                                        val day = dateComponents[0]
                                        val month = dateComponents[1]
                                        var date = dateComponents[2] + "-" + month + "-" + day

                                        date = Utility.dateFormater2(date)

                                        var jobdata: CancelJobModel2 = CancelJobModel2()
                                        // getString throws JSONException for any missing key,
                                        // which ends the loop and skips the rest of the reply.
                                        jobdata.id = jsobj.getString("id")
                                        jobdata.store_id = jsobj.getString("store_id")
                                        jobdata.job_feed_id = jsobj.getString("job_feed_id")
                                        jobdata.user_name = jsobj.getString("user_name")
                                        jobdata.image = jsobj.getString("image")
                                        jobdata.job_role = jsobj.getString("job_role")
                                        jobdata.price = jsobj.getString("price")
                                        jobdata.address = jsobj.getString("address")
                                        jobdata.open_time = jsobj.getString("open_time")
                                        jobdata.close_time = jsobj.getString("close_time")
                                        jobdata.date = date
                                        jobdata.job_cancel = jsobj.getString("job_cancel")
                                        jobdata.store_name = jsobj.getString("store_name")

                                        upcomingJobList.add(jobdata)
                                    }

                                    // Notified once after all rows are added, so the adapter
                                    // redraws the whole list in a single pass.
                                    upcomingJobAdapter?.notifyDataSetChanged()

                                    dismissProgressbar(fav_pb)

                                } else {
                                    upcomingJobList.clear()
                                    upcomingJobAdapter?.notifyDataSetChanged()
                                    dismissProgressbar(fav_pb)
                                    nodataFoundTv.visibility = View.VISIBLE
                                    // optString returns "" when "msg" is missing, leaving the
                                    // label visible but empty.
                                    nodataFoundTv.text = jsonResponce.optString("msg")
                                }

                            } else {
                                upcomingJobList.clear()
                                upcomingJobAdapter?.notifyDataSetChanged()
                                dismissProgressbar(fav_pb)
                                nodataFoundTv.visibility = View.VISIBLE
                                nodataFoundTv.text = jsonResponce.optString("msg")
                            }
                        } catch (e: JSONException) {
                            // Only JSON errors are caught; other exceptions from the parsing reach
                            // the observer unhandled.
                            e.printStackTrace()
                            dismissProgressbar(fav_pb)
                        }
                        dismissProgressbar(fav_pb)
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(fav_pb)
                // An error whose text contains "$" is read as "code$text": for "401$Unauthorized"
                // the dialog title is "Error Code: 401" and the body is "Unauthorized". The check
                // uses the error's string form, while the split uses its message, which must be
                // non-null.
                if ("${asyncResponse.error}".contains("$")) {
                    val split = asyncResponse.error!!.message!!.split("$").toTypedArray()
                    // context is null once the fragment is detached, and then no dialog is shown.
                    context?.let {
                        showGetInDialog(
                            "Error Code: " + split[0],
                            split[1],
                            it
                        )
                    }
                } else {
                    context?.let {
                        showGetInDialog(
                            "ERROR !!",
                            "${asyncResponse.error!!.message}",
                            it
                        )
                    }
                }
            }
            else -> {
            }
        }
    }


    /**
     * Assigns every lateinit field that onCreateView and setData use, so it runs first in
     * onCreateView and must run after rootView is inflated.
     */
    private fun init() {

        val bottomNavigationView =
            (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottomNavigationView.visibility = View.GONE

        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance((activity as BottomNavigationActivity))

        // Scoped to the activity, so the same view model and LiveData are shared with the
        // activity's other screens.
        bottomNavigationViewModel = ViewModelProviders.of(activity as BottomNavigationActivity)
            .get(BottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken

        nodataFoundTv = rootView.findViewById(R.id.nodataFoundTv)
        fav_pb = rootView.findViewById(R.id.fav_pb)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        // The layout is shared with other screens, so the title is set here.
        camera_titleTv.text = "Cancel Jobs"
        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)

        favoriteJobsRc = rootView.findViewById(R.id.favoriteJobsRc)
        // A span count of 1 lays the rows out as a single column.
        favoriteJobsRc.layoutManager = GridLayoutManager(context, 1)
        // context!! is non-null here because init runs from onCreateView while the fragment is
        // attached.
        upcomingJobAdapter = UpcomingJobAdapter2(context!!, upcomingJobList)
        favoriteJobsRc.adapter = upcomingJobAdapter
    }

}
