/*
 * Shows a two-column grid of events fetched through an activity-scoped view model and opens a
 * detail screen when one is tapped. onCreateView inflates the layout, and initView wires the
 * views, hides the activity's bottom navigation, obtains the shared view model and observes its
 * LiveData; only after that is the list request sent. Each AsyncResponse goes to setData, which
 * toggles the progress bar, and for the "CET_event_list" tag it parses the JSON body, refills
 * CEtCourseList in place and notifies the adapter. ItemClicked reads the same list by position to
 * build the navigation arguments, so the list and the grid stay aligned only while it is refilled
 * here.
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
import app.com.locumotive.jobSeekerFragments.adapters.CETEventAdapter
import app.com.locumotive.jobSeekerFragments.model.CETEventModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException
import org.json.JSONObject

class CETEventFragment : BaseFragment(),View.OnClickListener,CallBack {

    /**
     * Cleared and refilled by setData on each successful list response; adapter positions index
     * straight into it.
     */
    private var CEtCourseList = ArrayList<CETEventModel>()
    private lateinit var rootView: View
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var cetEventRc: RecyclerView
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var cetevent_pb: ProgressBar
    private lateinit var _nodataFoundTv: TextView
    private lateinit var camera_titleTv: TextView
    private var auth_token: String? = null
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var cetAdapter: CETEventAdapter? = null
    /**
     * Copies one event's fields into navigation arguments; note that "url" carries the full image,
     * "thumbUrl" the thumbnail and "detailUrl" the event link, so the detail screen must read
     * these keys with those meanings.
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
        findNavController().navigate(R.id.action_CETEventFragment_to_CETEventDetailsFragment,bundle)
    }

    override fun onClick(v: View?) {
        // Views are matched by identity; only the back image registers this listener, and it pops
        // the navigation back stack.
        when(v){
            camera_backImg->{
                Navigation.findNavController(camera_backImg).popBackStack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_cetevent, container, false)
        // Must run before the request below, because it assigns the lateinit view model; a missing
        // token is sent as the text "null" by toString.
        initView()
        storeBottomNavigationViewModel.CET_event_list(locuMotiveSharedPrefrences?.authToken.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")


        return rootView
    }

    private fun initView() {

        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
                activity as StoreBottomNavigationActivity
            )
        // Scoping to the activity shares this view model and its LiveData with other fragments, so
        // responses with other success tags can arrive here.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(
            StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // Only handle responses while the view is in the foreground
        storeBottomNavigationViewModel.getDashLiveData().observe(viewLifecycleOwner, Observer<AsyncResponse> { response ->
            if(viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED){
                setData(response)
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
        // Two columns per row; the adapter receives the same list object that setData later clears
        // and refills.
        cetEventRc.layoutManager = GridLayoutManager(context, 2)
        cetAdapter = CETEventAdapter(context!!,CEtCourseList,3,this)
        cetEventRc.adapter = cetAdapter

    }
    private fun setData(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            ResponseStatus.LOADING -> {
                cetevent_pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                cetevent_pb.visibility = View.GONE
                // Only this tag is handled; any other successful response just hides the progress
                // bar.
                when (asyncResponse.successTag.toString()) {
                    "CET_event_list" -> {
                        val result = asyncResponse.result
                        // The response body's string form is parsed as a JSON object; a null
                        // result throws here rather than reaching the catch.
                        val responseData = result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(responseData)
                            val status = jsonObject.optBoolean("success")
                            if (status) {
                                // Clearing first keeps a repeated request from duplicating
                                // entries.
                                CEtCourseList.clear()
                                val list_arr = jsonObject.getJSONArray("magazine_list")
                                if (list_arr.length() > 0) {
                                    for (i in 0 until list_arr.length()) {
                                        val objects = list_arr.getJSONObject(i)
                                        // The "image" field is itself a JSON string with "url" and
                                        // "thumb", and "thumb" is a further JSON string with its
                                        // own "url". For example, image
                                        // {"url":"a","thumb":"{\"url\":\"b\"}"} yields "a" as the
                                        // full image and "b" as the thumbnail. A missing "id" or
                                        // "price" throws a JSONException.
                                        CEtCourseList.add(CETEventModel(objects.getInt("id"), objects.optString("name"),objects.optString("event_date_time"),objects.optString("event_hours")
                                            ,JSONObject(objects.optString("image")).optString("thumb").let {
                                                JSONObject(
                                                    it
                                                ).optString("url")
                                            },JSONObject(objects.optString("image")).optString("url"), objects.optString("description"),objects.getInt("price"),objects.optString("url")))
                                    }
                                }
                                cetAdapter?.notifyDataSetChanged()
                                if (CEtCourseList.isEmpty()) {
                                    _nodataFoundTv.visibility = View.VISIBLE
                                }
                            } else {
                                // When "success" is false, the server's "msg" text replaces the
                                // no-data label.
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = jsonObject.optString("msg")
                            }

                        } catch (ex: JSONException) {
                            // Items parsed before the failure stay in the list and are still
                            // shown; the label appears only if nothing was parsed.
                            ex.printStackTrace()
                            cetevent_pb.visibility = View.GONE
                            cetAdapter?.notifyDataSetChanged()
                            if (CEtCourseList.isEmpty()) {
                                _nodataFoundTv.visibility = View.VISIBLE
                            }
                        }

                    }

                }
            }
            ResponseStatus.ERROR -> {
                cetevent_pb.visibility = View.GONE
                // Error messages may pack a title and a description separated by "$", so
                // "Alert$Session expired" splits into the title "Alert" and the description
                // "Session expired".
                if (asyncResponse.error.toString().contains("$")) {
                    val message = asyncResponse.error!!.message!!.toString().split("$")
                    val title = message[0]
                    val desc = message[1]

                    // The title is compared with Constants.alert to choose between the two
                    // branches.
                    if (title == Constants.alert) {
                    } else {
                    }
                }
            }
        }
    }

}
