/*
 * Shows a two-column grid of courses fetched through a view model shared with the host activity,
 * and opens a detail screen when a course is tapped. onCreateView inflates the layout and calls
 * initView, which wires the views, hides the bottom navigation and starts observing dashLiveData;
 * only then is the CET_courses request issued. Each AsyncResponse then reaches setData. setData
 * toggles the progress bar, refills CEtCourseList from the JSON body, or shows an error text. The
 * adapter holds that same list instance, so taps reported through ItemClicked index into whatever
 * was parsed last.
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
import app.com.locumotive.fragmentsStore.adapters.CETCouresAdapter
import app.com.locumotive.fragmentsStore.model.CETCourseModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class Locum_CETCourseFragment : BaseFragment(), View.OnClickListener,CallBack {
    /**
     * Copies the tapped course into navigation arguments: "url" carries the thumbnail URL and
     * "DetailUrl" the course's own URL. pos must be a valid index into CEtCourseList.
     */
    override fun ItemClicked(pos: Int) {

                  val bundle = Bundle()

        bundle.putInt("id",CEtCourseList.get(pos).id)
        bundle.putString("name",CEtCourseList.get(pos).name)
        bundle.putString("about",CEtCourseList.get(pos).about)
        bundle.putString("url",CEtCourseList.get(pos).thumUrl)
        bundle.putString("DetailUrl",CEtCourseList.get(pos).url)
        findNavController().navigate(R.id.action_locum_CETCourseFragment_to_locum_CETCourseDetailsFragment,bundle)
    }



    private lateinit var ok_Img: ImageView
    private lateinit var rootView: View
    private lateinit var _nodataFoundTv: TextView

    private lateinit var storeBottomNavigationViewModel: BottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token: String? = null
    private lateinit var camera_titleTv: TextView
    private lateinit var camera_backImg: ImageView
    private lateinit var cetCourseRc: RecyclerView
    private var cetAdapter:CETCouresAdapter?=null
    private lateinit var cetCourse_pb: ProgressBar

    /**
     * Only the back image is handled; it pops this screen off the navigation back stack.
     */
    override fun onClick(v: View?) {
        when (v) {
            camera_backImg -> {
                Navigation.findNavController(camera_backImg).popBackStack()

            }
        }
    }

    /**
     * The adapter is given this exact instance, so it is always filled in place and followed by
     * notifyDataSetChanged.
     */
    private val CEtCourseList: ArrayList<CETCourseModel> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(app.com.locumotive.R.layout.fragment_cetcourse, container, false)
        // initView must run first because it assigns the lateinit view model; using it earlier
        // throws UninitializedPropertyAccessException.
        initView()
        // Kotlin's toString on a null String? yields the text "null", so missing preferences are
        // sent as that literal.
        storeBottomNavigationViewModel.CET_courses(
            locuMotiveSharedPrefrences?.authToken.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android"
        )

        return rootView
    }


    private fun initView() {
        // Throws ClassCastException if this fragment is hosted by any other activity.
        val mActivity: BottomNavigationActivity = activity as BottomNavigationActivity
        mActivity.findViewById<BottomNavigationView>(R.id.bottom_nav).visibility = View.GONE

        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(mActivity)

        // Scoped to the activity, so dashLiveData is shared with other fragments of that activity
        // and outlives this view.
        storeBottomNavigationViewModel =
            ViewModelProviders.of(mActivity).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // Updates that arrive while the view is not RESUMED are ignored rather than queued.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
            if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                setData(it)
            }
        })
        cetCourse_pb = rootView.findViewById(R.id.cetCourse_pb)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
        camera_titleTv.text="CPD Courses"
        camera_backImg.setOnClickListener(this)
        cetCourseRc = rootView.findViewById(R.id.cetCourseRc)
        cetCourseRc.layoutManager = GridLayoutManager(context,2)
        // context!! throws if the fragment is detached. Passing this as CallBack routes item taps
        // back to ItemClicked.
        cetAdapter = CETCouresAdapter(context!!,CEtCourseList,3,this@Locum_CETCourseFragment as CallBack)
        cetCourseRc.adapter = cetAdapter

    }
    private fun setData(response: AsyncResponse?) {

        // A null response throws here.
        when (response!!.responseStatus) {

            ResponseStatus.LOADING -> {

                cetCourse_pb.visibility = View.VISIBLE

            }
            ResponseStatus.SUCCESS -> {
                cetCourse_pb.visibility = View.GONE

                // Responses with any other tag from the shared LiveData only hide the progress
                // bar.
                when (response.successTag.toString()) {

                    "CET_courses" -> {

                        val result: Response<JsonElement>? = response.result
                        val response_ = result!!.body().toString()
                        try {
                            val responseObject = JSONObject(response_)
                           // optBoolean gives false when "success" is absent, so such replies go
                           // to the message branch.
                           val responseBolean=responseObject.optBoolean("success")
                            if(responseBolean) {


                                // Cleared first so a repeated response does not duplicate entries.
                                CEtCourseList.clear()
                                // A missing "course_list" throws JSONException and lands in the
                                // catch below.
                                val courseList= responseObject.getJSONArray("course_list")
                                if (courseList.length()>0 ){

                                 for (i in 0 until courseList.length()){
                                     val jsonObj=courseList.getJSONObject(i)

                                  // "attachment" holds a JSON object as a string and is parsed
                                  // again to read its "url". Invalid content throws mid-loop,
                                  // leaving the list partly filled.
                                  CEtCourseList.add(

                                      CETCourseModel(
                                              jsonObj.getInt("id"),
                                              jsonObj.optString("name"),
                                              jsonObj.optString("about"),
                                              JSONObject(jsonObj.optString("attachment")).optString("url").toString(),
                                              jsonObj.optString("url")
                                              ))

                                 }
                                }
                                // A single refresh after the loop redraws the whole grid.
                                cetAdapter?.notifyDataSetChanged()


                            }
                            else{
                                // The server's "msg" is shown in place of the grid.
                                _nodataFoundTv.visibility=View.VISIBLE
                                _nodataFoundTv.text=responseObject.optString("msg")
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            cetCourse_pb.visibility = View.GONE
                            // Refreshes the grid so it matches the cleared or partly filled list.
                            cetAdapter?.notifyDataSetChanged()

                        }

                    }

                }
            }
            ResponseStatus.ERROR -> {
                cetCourse_pb.visibility = View.GONE
                val errorMessage = response.error.toString()
                // error messages are formatted as "<status>$<message>"
                if (errorMessage.contains("$")) {
                    val result: Throwable? = response.error
                    val message = result!!.message
                    // For example, a message "401$Session expired" splits into statusCode "401"
                    // and errorMessage_ "Session expired".
                    val errorMessageSplits = message!!.toString().split("$")
                    val statusCode = errorMessageSplits[0]
                    val errorMessage_ = errorMessageSplits[1]
                    if (statusCode == Constants.alert) {
                    }
                    // Only the text after the first "$" is shown to the user.
                    _nodataFoundTv.visibility = View.VISIBLE
                    _nodataFoundTv.text = errorMessage_

                }
            }
        }


    }



}
