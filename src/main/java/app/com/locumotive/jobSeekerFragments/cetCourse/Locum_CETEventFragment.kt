/*
 * Shows CPD events in a two-column grid and hides the activity's bottom navigation bar while it
 * does. onCreateView inflates the layout and calls initView to wire the views, the observer and
 * the adapter, then asks the view model for the event list. Results come back through the shared
 * dash LiveData and setData handles them by status and success tag. Parsed events go into
 * CEtCourseList, which the adapter holds by reference, so the grid updates when that list is
 * cleared, refilled and then notified. Tapping an item copies that event's fields into a bundle
 * and navigates to the details screen.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.CETEventAdapter
import app.com.locumotive.jobSeekerFragments.model.CETEventModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

class Locum_CETEventFragment : BaseFragment(), View.OnClickListener, CallBack {

    private var auth_token: String? = null
    private lateinit var ok_Img: ImageView
    private lateinit var cetevent_pb: ProgressBar
    private lateinit var _nodataFoundTv: TextView
    private lateinit var cetEventRc: RecyclerView
    private lateinit var camera_titleTv: TextView
    private lateinit var rootView: View
    private var cetAdapter: CETEventAdapter? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    private lateinit var camera_backImg: ImageView

    /**
     * The adapter is given this same instance, so it is changed in place and never reassigned. A
     * new list would leave the grid showing the old one.
     */
    private val CEtCourseList = ArrayList<CETEventModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_cetevent, container, false)
        initView()
        // The request must come after initView, because initView sets both the preferences and the
        // lateinit view model. Calling it earlier would throw on the uninitialised view model.
        val token = locuMotiveSharedPrefrences?.authToken.toString()
        bottomNavigationViewModel.CET_event_list(
            token, locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )
        return rootView
    }

    private fun initView() {

        // This fragment never makes the bottom bar visible again.
        var hideNav = (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav)
        hideNav.visibility = View.GONE

        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // The view model is scoped to the activity, so its dash LiveData can also carry responses
        // from other screens' calls. setData filters them by success tag.
        bottomNavigationViewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity)
                .get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // LiveData hands a new observer the latest stored value, so a response left by another
        // screen can arrive here. The tag check in setData keeps it from being parsed as events.
        bottomNavigationViewModel.getDashLiveData()
            .observe(viewLifecycleOwner, object : Observer<AsyncResponse?> {
                override fun onChanged(asyncResponse: AsyncResponse?) {
                    // The observer is bound to the view rather than the fragment. Updates that
                    // arrive while the view is not RESUMED are ignored, not queued.
                    if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        setData(asyncResponse)
                    }
                }
            })

        cetEventRc = rootView.findViewById(R.id.cetEventRc)
        cetevent_pb = rootView.findViewById(R.id.cetevent_pb)
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "CPD Events"

        camera_backImg.setOnClickListener(this)

        // The adapter reports taps back through this fragment's CallBack.ItemClicked, using
        // positions in CEtCourseList.
        cetEventRc.layoutManager = GridLayoutManager(context, 2)
        cetAdapter = CETEventAdapter(context!!, CEtCourseList, 3, this)
        cetEventRc.adapter = cetAdapter

    }

    override fun onClick(v: View) {
        // Only the back image is given this listener, so any other view is ignored.
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
    }

    private fun setData(asyncResponse: AsyncResponse?) {
        // A null response throws here. The observer passes on whatever value the LiveData holds.
        val response = asyncResponse!!
        val responseStatus = response.responseStatus
        when (responseStatus) {
            ResponseStatus.LOADING -> {
                cetevent_pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                cetevent_pb.visibility = View.GONE
                // Only the event-list tag is parsed. A success for any other tag just hides the
                // progress bar.
                when (asyncResponse.successTag.toString()) {
                    "CET_event_list" -> {
                        val responseStr = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject: JSONObject = JSONObject(responseStr)
                            if (jsonObject.optBoolean("success")) {
                                // The list is cleared only when the server reports success. On
                                // failure the previous events stay and only the message view
                                // changes.
                                CEtCourseList.clear()
                                val arrayList =
                                    jsonObject.getJSONArray("magazine_list")
                                if (arrayList.length() > 0) {
                                    for (i in 0 until arrayList.length()) {
                                        val json = arrayList.getJSONObject(i)
                                        // id and price use getInt, so a missing or non-numeric
                                        // value throws JSONException and the rest of the array is
                                        // skipped. The image value is read as text and parsed
                                        // again, which works for a nested object. For example,
                                        // {"url":"a.jpg","thumb":{"url":"t.jpg"}} yields the
                                        // thumbnail t.jpg and then the full image a.jpg.
                                        CEtCourseList.add(
                                            CETEventModel(

                                                json.getInt("id"),
                                                json.optString("name"),
                                                json.optString("event_date_time"),
                                                json.optString("event_hours"),
                                                JSONObject(JSONObject(json.optString("image")).optString("thumb")).optString(
                                                    "url"
                                                ),
                                                JSONObject(json.optString("image")).optString("url"),
                                                json.optString("description"),
                                                json.getInt("price"),
                                                json.optString("url")
                                            )
                                        )
                                    }
                                    // The grid is notified once, after the whole array has been
                                    // added, instead of per item.
                                    cetAdapter?.notifyDataSetChanged()
                                }

                            } else {
                                // The text shown is the server's own msg field from the
                                // unsuccessful response.
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = jsonObject.optString("msg")


                            }
                        } catch (e: JSONException) {
                            // Entries added before the failing element stay in CEtCourseList. No
                            // notify is sent for them.
                            e.printStackTrace()
                            cetevent_pb.visibility = View.GONE
                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                cetevent_pb.visibility = View.GONE
                // Error messages are expected in the form "kind$reason". For example, "A$B" splits
                // into ["A", "B"], with the kind compared against Constants.alert. An error
                // without "$" only hides the progress bar.
                if (asyncResponse.error.toString().contains("$")) {
                    val errorMessage = asyncResponse.error!!.message!!.split("$")
                    val errorReason = errorMessage[1]
                    when (errorMessage[0]) {
                        Constants.alert -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * pos indexes CEtCourseList directly, so it must match the adapter's current positions. The
     * details screen has to read these same bundle keys.
     */
    override fun ItemClicked(pos: Int) {
        val bundle = Bundle()
        bundle.putInt("id", CEtCourseList[pos].id)
        bundle.putString("name", CEtCourseList[pos].name)
        bundle.putString("about", CEtCourseList[pos].description)
        bundle.putString("url", CEtCourseList[pos].origImg)
        bundle.putString("detailUrl", CEtCourseList[pos].url)
        bundle.putString("thumbUrl", CEtCourseList[pos].image)
        bundle.putString("date", CEtCourseList[pos].event_date_time)
        bundle.putInt("price", CEtCourseList[pos].price)
        bundle.putString("event_hr", CEtCourseList[pos].event_hours)
        findNavController().navigate(
            R.id.action_locum_CETEventFragment_to_locum_CETEventDetailsFragment,
            bundle
        )
    }
}
