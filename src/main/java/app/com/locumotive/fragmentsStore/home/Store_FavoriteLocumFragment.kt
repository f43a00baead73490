/*
 * Shows the store user's favourite locums in a one-column list, loaded through the activity-scoped
 * StoreBottomNavigationViewModel. onCreateView runs init to bind views, preferences, the view
 * model and the adapter, then starts the store_favoritLocum request and observes dashLiveData,
 * whose AsyncResponse values setData routes by status and successTag. favJobList is the one list
 * the adapter also holds, so setData fills it and notifies the adapter. Row actions come back
 * through CallBack_DoubleIntWithBoolean, which either opens the locum's profile or sends a
 * StoreJob_Fav request whose reply returns through the same LiveData.
 */
package app.com.locumotive.fragmentsStore.home

import android.os.Bundle
import android.util.Log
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
import app.com.locumotive.callBack.CallBack_DoubleIntWithBoolean
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.FavoriteLocumAdapter
import app.com.locumotive.fragmentsStore.model.FavoritLocumModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import org.json.JSONException
import org.json.JSONObject

class Store_FavoriteLocumFragment : BaseFragment(), View.OnClickListener,
    CallBack_DoubleIntWithBoolean {
    /**
     * Assigned in onCreateView before init runs, because init looks up every child view through
     * it.
     */
    private lateinit var rootView: View
    private lateinit var favoriteJobsRc: RecyclerView
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var fav_pb: ProgressBar
    private lateinit var nodataFoundTv: TextView
    /**
     * Nullable, so reads of authToken and firebaseDeviceToken go through safe calls; a null
     * becomes the text "null" once toString is applied.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Passed by reference to FavoriteLocumAdapter in init, so clearing or filling it and then
     * calling notifyDataSetChanged is how the list on screen changes.
     */
    private val favJobList = ArrayList<FavoritLocumModel>()
    private var favoriteJobsAdapter: FavoriteLocumAdapter? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private var auth_token: String? = null
    /**
     * Scratch buffer reused for every locum; it is cleared before each locum's skills are
     * collected, so names never carry over between rows.
     */
    private val skillName_list=ArrayList<String>()
    /**
     * Held so onDestroyView can end the listenData_itemName subscription made in init.
     */
    private var itemNameDisposable: Disposable? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favorite_jobs, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        // Must run before the request below, since it assigns storeBottomNavigationViewModel and
        // auth_token; reading the lateinit view model earlier would throw
        // UninitializedPropertyAccessException.
        init()
        // Removes only observers registered with the fragment itself as owner; the observer added
        // below uses viewLifecycleOwner and is detached automatically when the view is destroyed.
        storeBottomNavigationViewModel.dashLiveData.removeObservers(this@Store_FavoriteLocumFragment)
        storeBottomNavigationViewModel.store_favoritLocum(
            auth_token.toString(),
            locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
            "Android"
        )
        // dashLiveData is shared at activity scope, so it can carry replies from other screens;
        // setData acts only on the tags it knows. Values arriving while the view is not RESUMED
        // are dropped, not kept for later.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
                response ->
            if (this@Store_FavoriteLocumFragment.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
            ) {
                setData(response)
            }

        })
        return rootView
    }

    /**
     * The !! makes a null response throw. LOADING shows the spinner, ERROR shows a dialog, and
     * SUCCESS picks a parser by successTag; any other tag only hides the spinner.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {

            ResponseStatus.LOADING -> {
                showProgressbar(fav_pb)

            }
            ResponseStatus.ERROR -> {
                dismissProgressbar(fav_pb)
                // A message such as "401$Unauthorized" splits into code "401" and text
                // "Unauthorized"; the text must follow the first "$", otherwise Error[1] is out of
                // range.
                if (asyncResponse.error.toString().contains("$")) {
                    val Error = asyncResponse.error!!.message!!.toString().split("$")
                    val error_code = Error[0]
                    val error_msg = Error[1]
                    context?.let {
                        showGetInDialog(
                            "Error Code: $error_code".toString(),
                            error_msg.toString(),
                            it
                        )
                    }
                } else {
                    context?.let {
                        showGetInDialog(
                            "ERROR !!".toString(),
                            asyncResponse.error!!.message.toString(),
                            it
                        )
                    }
                }
            }
            ResponseStatus.SUCCESS -> {
                dismissProgressbar(fav_pb)
                // The tag names which request produced this body; the first two tags share the
                // same response shape and parsing.
                when (asyncResponse.successTag.toString()) {
                    "Store_favSearch" -> {
                        // The body is rendered to text and re-parsed with org.json, so any
                        // JSONException below is caught and only hides the spinner.
                        val jsonobject = asyncResponse.result!!.body().toString()
                        try {
                            val jsonobj = JSONObject(jsonobject)
                            // The list is emptied before the success flag is checked, so a failed
                            // reply leaves nothing in memory from the previous load.
                            favJobList.clear()
                            // optBoolean yields false when "success" is missing or not boolean,
                            // which takes the message branch.
                            if (jsonobj.optBoolean("success")) {
                                dismissProgressbar(fav_pb)
                                // getJSONArray throws if "favorite_locum" is absent, which lands
                                // in the catch with whatever rows were already added.
                                val jsonArray = jsonobj.getJSONArray("favorite_locum")
                                if (jsonArray.length() > 0) {
                                    nodataFoundTv.visibility = View.GONE
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonobject = jsonArray.getJSONObject(i)
                                        // Every entry must have a "skills" array; a missing one
                                        // throws and stops the loop at that locum.
                                        val skillsJSONArray=jsonobject.getJSONArray("skills")
                                        skillName_list.clear()
                                        for(j in 0 until skillsJSONArray.length()){
                                            skillName_list.add(skillsJSONArray.getJSONObject(j).optString("name"))
                                        }
                                        // Names ["Dispensing", "Vaccination"] become "[Dispensing,
                                        // Vaccination]" and then "Dispensing, Vaccination"; an
                                        // empty skills array gives an empty string. Brackets
                                        // inside a name are stripped too.
                                        val skill_name=java.util.Arrays.toString(skillName_list.toTypedArray())
                                            .replace("[","").replace("]","")

                                        // locum_id is required and throws if absent; the other
                                        // fields fall back to 0 or an empty string through the opt
                                        // getters.
                                        favJobList.add(
                                            FavoritLocumModel(
                                                jsonobject.getInt("locum_id"),
                                                jsonobject.optInt("job_role_id"),
                                                jsonobject.optString("locum_name"),
                                                jsonobject.optString("image"),
                                                jsonobject.optString("experience"),
                                                skill_name.toString(),
                                                jsonobject.optInt("rating")
                                            )
                                        )
                                    }
                                    // Safe-call: if the adapter were null the list would change
                                    // without the screen updating.
                                    favoriteJobsAdapter?.notifyDataSetChanged()
                                    dismissProgressbar(fav_pb)
                                } else {
                                    dismissProgressbar(fav_pb)
                                    nodataFoundTv.visibility = View.VISIBLE
                                    nodataFoundTv.text = jsonobj.optString("msg")

                                }
                            } else {
                                dismissProgressbar(fav_pb)
                                nodataFoundTv.visibility = View.VISIBLE
                                nodataFoundTv.text = jsonobj.optString("msg")

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(fav_pb)
                        }
                        dismissProgressbar(fav_pb)
                    }
                   "store_favoritLocum" -> {
                        // Initial load reply; its parsing duplicates the Store_favSearch branch,
                        // so both must change together when the response format changes.
                        val jsonobject = asyncResponse.result!!.body().toString()
                        try {
                            val jsonobj = JSONObject(jsonobject)
                            favJobList.clear()
                            if (jsonobj.optBoolean("success")) {
                                dismissProgressbar(fav_pb)
                                val jsonArray = jsonobj.getJSONArray("favorite_locum")
                                if (jsonArray.length() > 0) {
                                    nodataFoundTv.visibility = View.GONE
                                    favJobList.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonobject = jsonArray.getJSONObject(i)
                                        val skillsJSONArray=jsonobject.getJSONArray("skills")
                                        skillName_list.clear()
                                        for(j in 0 until skillsJSONArray.length()){
                                            skillName_list.add(skillsJSONArray.getJSONObject(j).optString("name"))
                                        }
                                        val skill_name=java.util.Arrays.toString(skillName_list.toTypedArray())
                                            .replace("[","").replace("]","")

                                        favJobList.add(
                                            FavoritLocumModel(
                                                jsonobject.getInt("locum_id"),
                                                jsonobject.optInt("job_role_id"),
                                                jsonobject.optString("locum_name"),
                                                jsonobject.optString("image"),
                                                jsonobject.optString("experience"),
                                                skill_name.toString(),
                                                jsonobject.optInt("rating")
                                            )
                                        )
                                    }
                                    favoriteJobsAdapter?.notifyDataSetChanged()
                                    dismissProgressbar(fav_pb)
                                } else {
                                    dismissProgressbar(fav_pb)
                                    nodataFoundTv.visibility = View.VISIBLE
                                    nodataFoundTv.text = jsonobj.optString("msg")

                                }
                            } else {
                                dismissProgressbar(fav_pb)
                                nodataFoundTv.visibility = View.VISIBLE
                                nodataFoundTv.text = jsonobj.optString("msg")

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(fav_pb)
                        }
                        dismissProgressbar(fav_pb)
                    }
                    "StoreJob_Fav" -> {
                        // Reply to the favourite toggle sent from CallBack_DoubleIntWithBoolean;
                        // it is only logged, and favJobList is not reloaded here.
                        val jsonobject = asyncResponse.result!!.body().toString()
                        try {

                            val jsonobj = JSONObject(jsonobject)
                            Log.e("devlog", jsonobj.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            dismissProgressbar(fav_pb)
                        }
                        dismissProgressbar(fav_pb)
                    }
                }

            }

        }
    }

    /**
     * Hides the activity's bottom navigation for this screen; nothing in this class makes it
     * visible again.
     */
    private fun init() {
        (activity as StoreBottomNavigationActivity).apply {
            val navView: BottomNavigationView = findViewById(R.id.store_bottom_nav)
            navView.visibility = View.GONE
        }
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance((activity as StoreBottomNavigationActivity)!!)
        storeBottomNavigationViewModel =
            ViewModelProviders.of((activity as StoreBottomNavigationActivity)!!)
                .get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // Only Int emissions are matched and their branch does nothing; the subscription is kept
        // solely so it can be disposed later.
        itemNameDisposable = storeBottomNavigationViewModel.listenData_itemName.subscribe {
            when (it) {
                is Int -> {

                }
            }
        }
        nodataFoundTv = rootView.findViewById(R.id.nodataFoundTv)
        fav_pb = rootView.findViewById(R.id.fav_pb)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // The right toolbar icon becomes a filter button; onClick opens the filter bottom sheet
        // for it.
        ok_Img.setImageResource(R.drawable.ic_filter_white);
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Favourite Locum"
        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        favoriteJobsRc = rootView.findViewById(R.id.favoriteJobsRc)
        // A grid with span count 1 lays rows out as a single column.
        favoriteJobsRc.layoutManager = GridLayoutManager(context, 1)
        // context!! requires the fragment to be attached, which holds during onCreateView.
        favoriteJobsAdapter = FavoriteLocumAdapter(context!!, favJobList, this)
        favoriteJobsRc.adapter = favoriteJobsAdapter
    }

    override fun onDestroyView() {
        // Disposed before super.onDestroyView so the subscription does not outlive the view it
        // belongs to.
        itemNameDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Matches by view identity against the two toolbar images bound in init; other views are
        // ignored.
        when (v) {
            camera_backImg -> {
                Navigation.findNavController(camera_backImg).popBackStack()
            }
            ok_Img -> {
                val modalBottomSheet = FavoriteLocumFilterBottomSheet()
                // fragmentManager!! throws if the fragment is detached when the click arrives.
                modalBottomSheet.show(fragmentManager!!, modalBottomSheet.tag)
            }

        }
    }

    /**
     * Called by FavoriteLocumAdapter. is_accept true opens the locum profile for user_id; false
     * sends user_id as locum_id to StoreJob_Fav.
     */
    override fun CallBack_DoubleIntWithBoolean(
        user_id: Int?,
        job_id: Int?,
        is_accept: Boolean?,
        job_apply_type: String?
    ) {
        // A null is_accept throws here, so the adapter must always pass a value.
        if (is_accept!!) {
            val b = Bundle()
            // "booked_job" set to "Booked_Jobs" is passed to the profile screen along with the
            // locum's user_id; a null user_id throws.
            b.putInt("user_id", user_id!!)
            b.putString("booked_job", "Booked_Jobs")
            findNavController().navigate(
                R.id.store_FavoriteLocumFragment_to_storeLocumProfileFragment,
                b
            )
        } else {
            val paramObject = JsonObject()
            paramObject.addProperty("locum_id", user_id)
            // The reply arrives on dashLiveData tagged "StoreJob_Fav" and is handled in setData.
            storeBottomNavigationViewModel.StoreJob_Fav(
                auth_token.toString(),
                locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),
                "Android", paramObject
            )

        }
    }


}
