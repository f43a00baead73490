/*
 * Shows the job seeker's favourite jobs as a single-column list and lets them open one to apply.
 * onCreateView calls init, which must run first because it sets the view model, token and views.
 * It then asks the activity-scoped BottomNavigationViewModel for the favourite list and observes
 * its shared dashLiveData. setData turns each status into progress, list rows or an error dialog.
 * The adapter reports row taps back through Seeker_Job_Apply_ItemClicked, which navigates to the
 * apply screen.
 */
package app.com.locumotive.jobSeekerFragments.favorite_jobs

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
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.FavoriteJobsAdapter
import app.com.locumotive.jobSeekerFragments.model.Fav_Job_List_Model
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject

class FavoriteJobsFragment : BaseFragment(), View.OnClickListener, CallBack_Seeker_Job_Apply {
    private lateinit var rootView: View
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView

    /**
     * Holds the rows shown by the adapter. It is cleared before each non-empty array is parsed,
     * and a new adapter is then built over the same list.
     */
    private var favJobList: ArrayList<Fav_Job_List_Model> = ArrayList<Fav_Job_List_Model>()

    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var fav_pb: ProgressBar
    private var favoriteJobsAdapter: FavoriteJobsAdapter? = null

    private lateinit var nodataFoundTv: TextView
    private lateinit var  favoriteJobsRc: RecyclerView

    /**
     * Called by FavoriteJobsAdapter when a row is tapped. Both ids are unboxed with !!, so a null
     * id or store_id throws NullPointerException before navigation. Otherwise they are passed as
     * ints under "itemId" and "store_id".
     */
    override fun Seeker_Job_Apply_ItemClicked(id: Int?, store_id: Int?) {
        val bundle = Bundle()
        bundle.putInt("itemId", id!!)
        bundle.putInt("store_id", store_id!!)
        Navigation.findNavController(rootView)
            .navigate(R.id.action_favoriteJobsFragment_to_applyUpComingJobFragment, bundle)
    }

    /**
     * Only the back image is wired to this listener, and it pops the back stack. Any other view
     * falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            camera_backImg -> {
                Navigation.findNavController(camera_backImg).popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The host is cast to BottomNavigationActivity here and in init and setData, so hosting
        // this fragment in any other activity throws ClassCastException.
        rootView = inflater.inflate(R.layout.fragment_favorite_jobs, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)

        init()

        // The observer below is owned by the fragment, whose lifecycle outlasts its view. Without
        // this removal, each recreation of the view would add another observer, and every response
        // would run setData once per observer.
        bottom_dash_viewModel.dashLiveData.removeObservers(this)

        // The request goes out before the observer is attached; the status updates reach setData
        // through the observer. auth_token.toString() sends the text "null" when no token is
        // stored.
        bottom_dash_viewModel.seeker_favorite_job_list(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )

        bottom_dash_viewModel.dashLiveData.observe(this, Observer { response ->
            // Only handle responses while the fragment's view is started. The value the shared
            // LiveData replays as the fragment starts comes before the view starts, so it is skipped.
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                setData(response)
            }
        })
        return rootView
    }

    /**
     * it!! throws on a null response. LOADING and ERROR are handled for any tag, but SUCCESS only
     * does work for the "favorite_job_list" tag.
     */
    private fun setData(it: AsyncResponse?) {
        when (it!!.responseStatus) {
            ResponseStatus.LOADING -> {
                showProgressbar(fav_pb)
            }
            ResponseStatus.SUCCESS -> {
                // For this tag the bar is hidden again at the end of the branch whatever path the
                // parsing takes, including the catch.
                showProgressbar(fav_pb)
                val tagh = it.successTag.toString()
                when (tagh) {
                    "favorite_job_list" -> {
                        // A body that is not a JSON object, or a response without "fav_job_lst",
                        // lands in the catch below. There the stack trace is printed and the
                        // progress bar is hidden.
                        val responseBody = it.result!!.body().toString()
                        try {
                            val jsonObj = JSONObject(responseBody)
                            // optBoolean gives false when "success" is missing, so such a response
                            // shows the server's "msg" in an alert dialog instead of the list.
                            if (jsonObj.optBoolean("success")) {
                                dismissProgressbar(fav_pb)
                                val jobLst = jsonObj.getJSONArray("fav_job_lst")

                                if (jobLst.length() > 0) {
                                    nodataFoundTv.visibility = View.GONE
                                    favJobList.clear()
                                    for (k in 0 until jobLst.length()) {
                                        val jObj = jobLst.getJSONObject(k)
                                        // An entry that is both applied and cancelled is left out
                                        // of the list and shows the empty-state text. That text is
                                        // hidden again after the loop if any entry was kept.
                                        if (jObj.optBoolean("job_apply") && jObj.optBoolean("job_cancel")) {
                                            nodataFoundTv.visibility = View.VISIBLE
                                            nodataFoundTv.text = "You have no favourites."

                                        } else {
                                            // getInt throws when "id" is missing, which aborts the
                                            // whole parse into the catch. The opt calls below fall
                                            // back to 0, an empty string or false instead.
                                            val id = jObj.getInt("id")
                                            val store_id = jObj.optInt("store_id")
                                            val job_role = jObj.optString("job_role")
                                            val store_name = jObj.optString("store_name")
                                            val payment = jObj.optString("payment")
                                            val store_image = jObj.optString("store_image")
                                            val address = jObj.optString("address")
                                            val country = jObj.optString("country")
                                            val city = jObj.optString("city")
                                            val distance = jObj.optString("distance")
                                            val open_time = jObj.optString("open_time")
                                            val close_time = jObj.optString("close_time")
                                            val system = jObj.optString("system")
                                            val created_at = jObj.optString("created_at")
                                            val is_favorite = jObj.optBoolean("is_favorite")

                                            favJobList.add(
                                                Fav_Job_List_Model(
                                                    id,
                                                    store_id,
                                                    job_role,
                                                    store_name,
                                                    payment,
                                                    store_image,
                                                    address,
                                                    country,
                                                    city,
                                                    distance,
                                                    open_time,
                                                    close_time,
                                                    system,
                                                    created_at,
                                                    is_favorite
                                                )
                                            )
                                        }

                                    }
                                    if (favJobList.isNotEmpty()) nodataFoundTv.visibility = View.GONE
                                    // The layout manager and adapter are replaced on every
                                    // successful response rather than notifying an existing
                                    // adapter. A GridLayoutManager with span count 1 lays the rows
                                    // out as one column.
                                    favoriteJobsRc.layoutManager = GridLayoutManager(context, 1)
                                    // context!! throws if the fragment is no longer attached when
                                    // the response arrives.
                                    favoriteJobsAdapter =
                                        FavoriteJobsAdapter(context!!, favJobList, this)
                                    favoriteJobsRc.adapter = favoriteJobsAdapter
                                } else {
                                    // When the server returns an empty array, the empty-state text
                                    // comes from the response's "msg".
                                    nodataFoundTv.visibility = View.VISIBLE
                                    nodataFoundTv.text = jsonObj.optString("msg")
                                }
                            } else {
                                val msg = jsonObj.optString("msg")
                                showGetInDialog("Alert !!", msg, activity as BottomNavigationActivity)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(fav_pb)
                        }
                        dismissProgressbar(fav_pb)
                    }
                }
            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(fav_pb)
                // Example: a message "401$Unauthorized" splits into ["401", "Unauthorized"],
                // giving the title "Error Code: 401" and the body "Unauthorized". Both dialogs are
                // skipped when the fragment has no context.
                if (it.error.toString().contains("$")) {
                    // Error messages are formatted as "code$message"
                    val eMsg = it.error!!.message!!.split("$")

                    context?.let { it1 ->
                        showGetInDialog(
                            "Error Code: ${eMsg[0]}",
                            eMsg[1],
                            it1
                        )
                    }
                } else {
                    context?.let { it1 ->
                        showGetInDialog(
                            "ERROR !!",
                            it.error!!.message.toString(),
                            it1
                        )
                    }
                }
            }
        }
    }

    /**
     * Hides the activity's bottom navigation and the unused ok image, sets the toolbar title, and
     * caches the preferences, token and views that onCreateView and setData rely on.
     */
    private fun init() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility =
            View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoped to the activity, so this fragment gets the same view model instance, and the same
        // dashLiveData, as any other fragment that requests it from BottomNavigationActivity. That
        // is why setData checks the success tag before parsing.
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)

        // Read once per view creation. If no token is stored, this stays null and the request
        // sends "null".
        auth_token = locuMotiveSharedPrefrences?.authToken
        nodataFoundTv = rootView.findViewById(R.id.nodataFoundTv) as TextView
        fav_pb = rootView.findViewById(R.id.fav_pb) as ProgressBar
        camera_backImg = rootView.findViewById(R.id.camera_backImg) as ImageView

        ok_Img = rootView.findViewById(R.id.ok_Img) as ImageView
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv) as TextView
        camera_titleTv.text = "Favourite Jobs"
        camera_backImg.setOnClickListener(this)
        favoriteJobsRc = rootView.findViewById(R.id.favoriteJobsRc) as RecyclerView
    }
}
