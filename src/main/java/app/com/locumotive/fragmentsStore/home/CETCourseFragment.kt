/*
 * Shows a two-column grid of courses fetched through the activity-scoped view model, and opens a
 * details screen when one is tapped. onCreateView inflates the layout and runs initView, which
 * registers the LiveData observer and the adapter; only then is the course request sent, so the
 * observer is in place before any response arrives. Responses reach setData through dashLiveData,
 * but only while the view lifecycle is RESUMED. A successful "CET_courses" response refills
 * CEtCourseList in place; the adapter and ItemClicked both read that same list.
 */
package app.com.locumotive.fragmentsStore.home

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
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.CETCouresAdapter
import app.com.locumotive.fragmentsStore.model.CETCourseModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONException
import org.json.JSONObject

class CETCourseFragment : BaseFragment(), View.OnClickListener, CallBack{
    private var cetAdapter: CETCouresAdapter? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var auth_token :String? = null
    private lateinit var rootView: View
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var _nodataFoundTv: TextView
    private lateinit var cetCourse_pb: ProgressBar
    private lateinit var cetCourseRc: RecyclerView
    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than
     * reassigned; a new list would leave the adapter showing stale items.
     */
    private val CEtCourseList: ArrayList<CETCourseModel> = arrayListOf()

    /**
     * pos is used directly as an index into CEtCourseList, so it must be valid for the list's
     * current contents. The chosen course's fields are passed under these bundle keys to the
     * details screen.
     */
    override fun ItemClicked(pos: Int) {
        val bundle = Bundle()
        bundle.putInt("id", CEtCourseList[pos].id)
        bundle.putString("name", CEtCourseList[pos].name)
        bundle.putString("about", CEtCourseList[pos].about)
        bundle.putString("url", CEtCourseList[pos].url)
        bundle.putString("urlOriginal", CEtCourseList[pos].thumUrl)
        findNavController().navigate(R.id.action_CETCourseFragment_to_CETCourseDetailsFragment,bundle)
    }
    override fun onClick(v: View?) {
        // The back image is the only view given this listener, so it is the only click handled.
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_cetcourse, container, false)
        initView()
        // Both tokens go through string templates, so a missing preferences object or token is
        // sent as the text "null" rather than failing.
        storeBottomNavigationViewModel.CET_courses("${locuMotiveSharedPrefrences?.authToken}", "${locuMotiveSharedPrefrences?.firebaseDeviceToken}", "Android")
        return rootView
    }

    private fun initView()
    {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        // The view model is scoped to the activity, so dashLiveData may also carry responses
        // requested elsewhere; setData filters them by successTag.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken
        // The observer is tied to the view lifecycle, and any update delivered while the view is
        // not RESUMED is dropped, not held for later.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer<AsyncResponse> {
            when (viewLifecycleOwner.lifecycle.currentState) {
                Lifecycle.State.RESUMED -> {
                    // A null value posted to dashLiveData throws here.
                    setData(it!!)
                }
                else -> {}
            }
        })
        cetCourse_pb =  rootView.findViewById(R.id.cetCourse_pb)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
        camera_titleTv.text = "CPD Courses"
        camera_backImg.setOnClickListener(this)

        cetCourseRc =  rootView.findViewById(R.id.cetCourseRc)
        val gridLayoutManager = GridLayoutManager(context, 2)
        cetCourseRc.layoutManager = gridLayoutManager
        // context!! requires the fragment to be attached, which holds during onCreateView.
        cetAdapter = CETCouresAdapter(context!!, CEtCourseList,3,this)
        cetCourseRc.adapter = cetAdapter

    }
    private fun setData(asyncResponse: AsyncResponse) {
        // A response with a null status throws here.
        when (asyncResponse.responseStatus!!) {
            ResponseStatus.LOADING -> {
                cetCourse_pb.visibility =  View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                cetCourse_pb.visibility =  View.GONE
                when {
                    asyncResponse.successTag.toString() == "CET_courses" -> {
                        // result must be non-null for a successful "CET_courses" response, or this
                        // throws.
                        val body = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(body)
                            if (jsonObject.optBoolean("success")) {
                                // The list is cleared only when the success flag is true. For
                                // example, with 5 courses shown and a reply holding an empty
                                // course_list, the list empties, the no-data text appears and the
                                // grid is redrawn empty.
                                CEtCourseList.clear()
                                val courses = jsonObject.getJSONArray("course_list")
                                if (courses.length() > 0) {
                                    for(i in 0 until courses.length()) {
                                        // The attachment field holds a JSON object encoded as a
                                        // string, so it is parsed a second time for its url. A
                                        // malformed value throws JSONException and ends the loop.
                                        // Courses added before it stay in the list.
                                        val jsonObject = courses.getJSONObject(i)
                                        CEtCourseList.add(
                                            CETCourseModel(
                                                jsonObject.getInt("id"),
                                                jsonObject.optString("name"),
                                                jsonObject.optString("about"),
                                                JSONObject(jsonObject.optString("attachment")).optString("url"),
                                                jsonObject.optString("url")
                                            )
                                        )
                                    }
                                } else {
                                    _nodataFoundTv.visibility = View.VISIBLE
                                }
                                cetAdapter?.notifyDataSetChanged()
                            } else {
                                _nodataFoundTv.visibility = View.VISIBLE
                                // When the server reports failure, its msg is shown in place of
                                // the grid and the list is left as it was.
                                _nodataFoundTv.text = jsonObject.optString("msg")
                            }
                        } catch (e: JSONException) {
                            // Because the loop may stop partway, this notify shows whichever
                            // courses were parsed before the failure.
                            e.printStackTrace()
                            cetCourse_pb.visibility =  View.GONE
                            cetAdapter?.notifyDataSetChanged()
                        }
                    } else -> {

                    }
                }
            }
            ResponseStatus.ERROR -> {
                cetCourse_pb.visibility =  View.GONE
                if (asyncResponse.error.toString().contains("$")) {
                    // The message is split on "$", with the first part taken as the type and the
                    // second as the text. For example, "x$y" gives type "x" and message "y".
                    val errorString = asyncResponse.error!!.message!!.toString().split("$")
                    val errorType = errorString[0]
                    val errorMessage = errorString[1]
                    if (errorType == Constants.alert) {

                    }
                }
            }

            else -> {}
        }
    }
}
