/*
 * Shows a list of e-magazines and opens a selected magazine's PDF in another app through an
 * ACTION_VIEW intent. onCreateView runs init, which wires the views and subscribes to the
 * activity-scoped StoreBottomNavigationViewModel's LiveData, and then asks the ViewModel for the
 * magazine list. Each response reaches setData, which drives the progress bar and swipe spinner
 * and, on a successful "magazine_list" reply, rebuilds emaganizeList from the JSON. The adapter
 * holds that same list instance, so every change is followed by notifyDataSetChanged. A
 * swipe-to-refresh clears the list and sends the same request again.
 */
package app.com.locumotive.fragmentsStore.e_magazine

import android.content.Intent
import android.net.Uri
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
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.EMagazineAdapter
import app.com.locumotive.jobSeekerFragments.model.EMagazinModel
import app.com.locumotive.utility.Constants
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

class Store_E_MagazineFragment : BaseFragment(), View.OnClickListener, CallBack,
        SwipeRefreshLayout.OnRefreshListener {

    private lateinit var rootView: View
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private var auth_token: String? = null
    private lateinit var cetCourse_pb: ProgressBar
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var emagazinRc: RecyclerView
    private lateinit var titleTv: TextView
    private lateinit var _nodataFoundTv: TextView
    private lateinit var backImg: ImageView
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var eMagazineAdapter: EMagazineAdapter? = null
    /**
     * Passed by reference to EMagazineAdapter in init, so setData and onRefresh edit the adapter's
     * data in place rather than handing it a new list.
     */
    private val emaganizeList = ArrayList<EMagazinModel>()

    override fun onRefresh() {
        // The list is emptied and the adapter notified before the request goes out, so the adapter
        // never refers to items that have already been removed.
        emaganizeList.clear()
        eMagazineAdapter?.notifyDataSetChanged()
        // Kotlin's toString on a null receiver gives the text "null", so a missing preferences
        // object or token is sent as that string instead of throwing.
        storeBottomNavigationViewModel.magazine_list(locuMotiveSharedPrefrences?.authToken.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
    }

    override fun ItemClicked(pos: Int) {
        val intent = Intent(Intent.ACTION_VIEW)
        // pdfUrl is appended to the server's base URL, so it is treated as a path relative to it.
        // pos indexes emaganizeList, the same list the adapter displays.
        intent.data = Uri.parse(app.com.locumotive.network.ApiClient.baseUrl + emaganizeList[pos].pdfUrl)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        // Only the back image is registered with this listener; popping the back stack returns to
        // the previous navigation destination.
        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        rootView = inflater.inflate(R.layout.fragment_e__magazine, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)

        // init must come first: it creates the ViewModel reference and the observer that this
        // request depends on.
        init()
        storeBottomNavigationViewModel.magazine_list(locuMotiveSharedPrefrences?.authToken.toString(), locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(), "Android")
        return rootView
    }

    private fun init() {
        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        // Scoped to the activity, so the ViewModel and its LiveData outlive this fragment, and a
        // value it already holds is delivered once the new observer becomes active.
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // The observer is tied to the view's lifecycle, so setData only runs while the
        // view is at least started.
        storeBottomNavigationViewModel.getDashLiveData().observe(viewLifecycleOwner, Observer {
            setData(it)
        })
        // These views are looked up after the observer is registered, but LiveData only delivers
        // once the lifecycle is started, so they are assigned before setData reads them.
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
        // A span count of 1 lays the grid out as a single column.
        emagazinRc.layoutManager = GridLayoutManager(context, 1)
        // context!! throws if the fragment is not attached; the adapter gets this fragment as its
        // CallBack, so item taps arrive in ItemClicked.
        eMagazineAdapter = EMagazineAdapter(context!!, emaganizeList, this)
        emagazinRc.adapter = eMagazineAdapter

    }

    private fun setData(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            ResponseStatus.SUCCESS -> {
                cetCourse_pb.visibility = View.GONE
                // The LiveData is shared, so replies with other tags reach this point too; for
                // them only the progress bar is hidden.
                when (asyncResponse.successTag.toString()) {
                    "magazine_list" -> {
                        val result = asyncResponse.result
                        val msg = result!!.body().toString()


                        try {
                            val jsonObject = JSONObject(msg)

                            // optBoolean returns false when "success" is missing, so such a reply
                            // takes the else branch and shows its "msg".
                            if (jsonObject.optBoolean("success")) {
                                swipe_refresh.isRefreshing = false
                                emaganizeList.clear()
                                val magazine_list = jsonObject.getJSONArray("magazine_list")
                                var date = ""
                                // 'Z' is quoted as a literal, so the parser's time zone is set
                                // to UTC explicitly.
                                val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                df.timeZone = TimeZone.getTimeZone("UTC")
                                val outputformat = SimpleDateFormat("dd MMM, yyyy")
                                var obj: Date?

                                if (magazine_list.length() > 0) {
                                    for (i in 0 until magazine_list.length()) {
                                        val jsonObject1 = magazine_list.getJSONObject(i)
                                        date = ""
                                        // The date is filled in only when created_at passes
                                        // Utility.isValidString; otherwise it stays empty.
                                        if (Utility.isValidString(jsonObject1.optString("created_at"))) {
                                            obj = null
                                            try {
                                                obj = df.parse(jsonObject1.optString("created_at"))
                                            } catch (pe: ParseException) {
                                                pe.printStackTrace()
                                            }
                                            // The output format gives the day, the abbreviated
                                            // month name, a comma and the four-digit year.
                                            if (obj != null) date = outputformat.format(obj)
                                        }
                                        // attachment and image are strings that hold JSON objects
                                        // and are parsed again here. A missing key yields an empty
                                        // string, and parsing it throws JSONException, as does
                                        // getInt when "id" is missing. Either one ends the loop
                                        // and leaves only the items added so far.
                                        emaganizeList.add(EMagazinModel(jsonObject1.getInt("id"), jsonObject1.optString("name"), JSONObject(jsonObject1.optString("attachment")).optString("url"), JSONObject(jsonObject1.optString("image")).optString("url"), date))
                                    }
                                    swipe_refresh.isRefreshing = false
                                    eMagazineAdapter?.notifyDataSetChanged()
                                } else {
                                    eMagazineAdapter?.notifyDataSetChanged()
                                    _nodataFoundTv.visibility = View.VISIBLE
                                }
                            } else {
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = jsonObject.optString("msg")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // The list may already be partly filled when parsing fails, so the
                            // adapter is refreshed to show those items, and both spinners are
                            // stopped.
                            eMagazineAdapter?.notifyDataSetChanged()
                            cetCourse_pb.visibility = View.GONE
                            swipe_refresh.isRefreshing = false
                            return

                        }
                    }
                }
            }
            ResponseStatus.ERROR -> {
                // Both loading indicators are stopped, so a failed request does not leave a
                // spinner running.
                cetCourse_pb.visibility = View.GONE
                swipe_refresh.isRefreshing = false

                // Error messages that contain "$" are split there, and the part before it is taken
                // as the title.
                if (asyncResponse.error.toString().contains("$")) {

                    val parts = asyncResponse.error!!.message!!.toString().split("$")
                    val title = parts[0]
                    parts[1]
                    if (title.equals(Constants.alert)) {
                    }
                }
            }
            ResponseStatus.LOADING -> {
                // The progress bar is shown here and hidden again by the SUCCESS and ERROR
                // branches, as well as on a JSON failure.
                cetCourse_pb.visibility = View.VISIBLE
            }
        }
    }
}
