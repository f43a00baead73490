/*
 * Shows the job seeker a list of matched jobs that can be favourited or applied to, driven by one
 * LiveData from BottomNavigationViewModel. onCreate builds the views, attaches the adapter, then
 * requests page pageNo of perPage items. Every response (loading, success or error) reaches
 * setData, but only while the activity is RESUMED. A "matched_job" success rebuilds
 * upcomingJobList from job_list and pushes it into the adapter. A favourite tap sends the job id
 * and reloads the list on success. A 401 error clears stored preferences and returns to
 * MainActivity.
 */
package app.com.locumotive.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.jobSeekerFragments.adapters.UpcomingJobAdapter
import app.com.locumotive.jobSeekerFragments.model.JobFeed_Model
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject

class
/**
 * Implements the adapter callbacks, so favourite taps arrive in ItemClicked and apply taps arrive
 * in Seeker_Job_Apply_ItemClicked.
 */
NewMatchedJobActivity : BaseActivity(), View.OnClickListener, CallBack_Extra, CallBack_Seeker_Job_Apply {
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private var rootView: View? = null
    private lateinit var matchedJobRecycleView: RecyclerView
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private lateinit var progressBar: ProgressBar
    private var totalNumberOfJobs = 0
    // Sent with every matched-job request together with perPage. Nothing in this class changes it.
    var pageNo: Int = 1
    var perPage: Int = 10
    private var isDataAvailable = true
    private var isLoading = true
    private var upcomingJobList = ArrayList<JobFeed_Model>()
    // Built on first use in setAdapter. The activity is passed for the adapter's context and
    // callback parameters, and upcomingJobList is the list it starts with.
    private val upcomingJobAdapter by lazy {
        UpcomingJobAdapter(
            this,
            upcomingJobList,
            this,
            this
        )
    }
    // When false, Seeker_Job_Apply_ItemClicked shows the bank-detail alert instead of opening
    // ApplyJobActivity.
    private var isAccountAdded: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matched_jobs)
        initView()
        setAdapter()
        getMatchedJOb()
    }

    private fun initView() {
        progressBar = findViewById(R.id.locum_home_pb)
        matchedJobRecycleView = findViewById(R.id.rvMatchedJOb)
        findViewById<TextView>(R.id.titleTv).text = "Matched Days"

        // The two header icons both close the screen and differ only in result code: RESULT_OK
        // here, RESULT_CANCELED for the notification icon, so the caller can tell which was
        // tapped.
        findViewById<ImageView>(R.id.ivMyAvailability).setOnClickListener {
            val intent = Intent()
            setResult(RESULT_OK, intent) // Include result data if needed
            finish()
        }
        findViewById<ImageView>(R.id.ivNotification).setOnClickListener {
            val intent = Intent()
            setResult(RESULT_CANCELED, intent) // Include result data if needed
            finish()
        }
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(this)
        bottom_dash_viewModel =
            ViewModelProviders.of(this).get(BottomNavigationViewModel::class.java)
        // Responses delivered while the activity is not RESUMED are skipped, and this code does
        // not replay them later.
        bottom_dash_viewModel.getDashLiveData().observe(this, Observer { response ->
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                setData(response)
            }
        })


    }

    private fun setAdapter() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        matchedJobRecycleView.layoutManager = layoutManager
        matchedJobRecycleView.adapter = upcomingJobAdapter

    }

    private fun getMatchedJOb() {
        // The string templates turn a null preferences object or null token into the text "null"
        // rather than failing.
        bottom_dash_viewModel.getMatchedJOb(
            "${locuMotiveSharedPrefrences?.authToken}",
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
            "Android", pageNo, perPage
        )
    }

    // pos is sent as job_id, so the adapter has to pass the job's id here, not a list position.
    // name is not used.
    override fun ItemClicked(pos: Int, name: String) {
        val jobObject = JsonObject()
        jobObject.addProperty("job_id", pos)
        var authToken = "${locuMotiveSharedPrefrences?.authToken}"
        bottom_dash_viewModel.seekerJob_Fav(
            authToken,
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
            "Android",
            jobObject
        )
    }

    override fun onClick(p0: View) {
    }

    // Passes the job id and store id to ApplyJobActivity under the keys "itemId" and "store_id";
    // either may be null.
    override fun Seeker_Job_Apply_ItemClicked(id: Int?, store_id: Int?) {

        if (isAccountAdded) {
            val intent = Intent(this, ApplyJobActivity::class.java).apply {
                putExtra("itemId", id)
                putExtra("store_id", store_id)
            }
            startActivity(intent)

        } else {
            isActiveDialogBankDetail("Before applying, we need your invoice information so you don’t miss any payments. Please add now")
        }
    }

    private fun setData(asyncResponse: AsyncResponse?) {

        // A null response throws here, because of the non-null assertion.
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                progressBar.visibility = View.VISIBLE
                when ("${asyncResponse.successTag}") {
                    "HomeFragment" -> {

                        progressBar.visibility = View.VISIBLE
                    }

                }
            }
            ResponseStatus.SUCCESS -> {
                // The list is emptied on every SUCCESS, before the tag is checked, so a favourite
                // success also clears it until the reload from getMatchedJOb arrives.
                upcomingJobList.clear()
                progressBar.visibility = View.GONE
                when ("${asyncResponse.successTag}") {
                    "seekerJob_fav" -> {

                        try {
                            // The body is rendered to text through the string template and parsed
                            // again as a JSONObject. A parse failure is only printed, and the
                            // screen keeps the cleared list.
                            var jsonObject = JSONObject("${asyncResponse.result!!.body()}")

                            if (jsonObject.optBoolean("success")) {
                                var message = jsonObject.optString("msg")
                                message(this, message)
                                // Reloads the matched list so the favourite change is reflected.
                                getMatchedJOb()
                            } else {
                                var message = jsonObject.optString("msg")
                                showGetInDialog("ERROR !!", message, this)
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    "matched_job" -> {
                        try {

                            var jsonObject = JSONObject("${asyncResponse.result!!.body()}")
                            Log.e("arun", jsonObject.toString())

                            if (jsonObject.optBoolean("success")) {
                                // getJSONArray throws if job_list is missing; the JSONException
                                // catch below handles that.
                                var jsonArray = jsonObject.getJSONArray("job_list")
                                // An empty job_list shows a dialog whose Ok button finishes the
                                // activity with RESULT_OK. The adapter is not updated in that
                                // case.
                                if (jsonArray.length() > 0) {
                                    for (i in 0 until jsonArray.length()) {
                                        val jObject = jsonArray.getJSONObject(i)
                                        val isJobAppliedPreviosDay: Boolean =
                                            jObject.optBoolean("job_apply")
                                        val isJobCancledPreviosDay: Boolean =
                                            jObject.optBoolean("job_cancel")

                                        val left_num_of_vacancies =
                                            jObject.optString("left_num_of_vacancies")

                                        // Only jobs neither applied for nor cancelled, with vacancies left
                                        if (!isJobAppliedPreviosDay && !isJobCancledPreviosDay) {
                                            // left_num_of_vacancies should hold an integer string.
                                            // A missing or non-numeric value is treated as no
                                            // vacancies left, so the job is skipped.
                                            if ((left_num_of_vacancies.toIntOrNull() ?: 0) == 0) {
                                            } else {
                                                // Example: a left_num_of_vacancies of "3" adds the
                                                // job, while "0", "" or "n/a" all map to 0 and skip
                                                // it. The fields come from the same JSON object,
                                                // with id read strictly and the rest read
                                                // optionally.
                                                upcomingJobList?.add(
                                                    JobFeed_Model(
                                                        id = jObject.getInt("id"),
                                                        job_role = jObject.optString("job_role"),
                                                        store_id = jObject.optInt("store_id"),
                                                        date = Utility.dateFormater(jObject.optString("date")),
                                                        created_at = jObject.optString("created_at"),
                                                        start_time = jObject.optString("start_time"),
                                                        end_time = jObject.optString("end_time"),
                                                        job_rate = jObject.optString("job_rate"),
                                                        num_of_vacancies = jObject.optString("num_of_vacancies"),
                                                        store_name = jObject.optString("store_name"),
                                                        store_address = jObject.optString("store_address"),
                                                        country = jObject.optString("country"),
                                                        city = jObject.optString("city"),
                                                        distance = jObject.optString("distance"),
                                                        store_image = jObject.optString("store_image"),
                                                        is_favorite = jObject.optBoolean("is_favorite"),
                                                        job_apply = jObject.optBoolean("job_apply")
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    // The adapter receives the rebuilt list only after the whole
                                    // array has been filtered.
                                    upcomingJobAdapter?.updateJobsFeedData(upcomingJobList)
                                } else {
                                    showGetInDialogOwn(
                                        "Sorry!!",
                                        "No match found. Add your availability to see more.",
                                        this
                                    )
                                }

                            } else {
                                var message = jsonObject.optString("msg")
                                showGetInDialog("Sorry!!", message, this)
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                }
            }
            ResponseStatus.ERROR -> {
                progressBar.visibility = View.GONE
                // Server errors may arrive as "code$text". For example, "401$Unauthenticated"
                // splits into code "401" and text "Unauthenticated". A message without "$" is
                // shown whole.
                if ("${asyncResponse.error?.message}".contains("$")) {
                    val split = asyncResponse.error!!.message!!.split("$")

                    // An invalid token wipes stored preferences and sends the user to
                    // MainActivity.
                    if (split[0] == "401") {
                        // token invalid
                       locuMotiveSharedPrefrences?.clearSharedPrefrences()
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                        // Returning here stops an error dialog from opening over an activity that
                        // is finishing.
                        return
                    }
                    showGetInDialog("Error Code: ${split[0]}", split[1], this)

                } else {
                    showGetInDialog("ERROR !!", "${asyncResponse.error!!.message}", this)
                }
            }
            else -> {
            }

        }


    }

    // Shows a modal alert that cannot be cancelled and is closed only by OK, which just dismisses
    // it and leaves the activity open.
    fun isActiveDialogBankDetail(optString: String) {
        val alertDialog = AlertDialog.Builder(this, R.style.TimePickerTheme)
        alertDialog.setTitle("Alert")
        alertDialog.setCancelable(false)
        alertDialog.setMessage(optString)
        alertDialog.setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    // The Context parameter is used only to build the dialog. Pressing Ok always finishes this
    // activity with RESULT_OK, whatever context was passed.
    fun showGetInDialogOwn(title: String, message: String, Activity: Context) {

        val alertDialog = AlertDialog.Builder(Activity, R.style.TimePickerTheme)
        alertDialog.setTitle(title)
        alertDialog.setCancelable(false)
        alertDialog.setMessage(message)

        // Ok is registered as the negative button, but it is the dialog's only button, and it both
        // dismisses the dialog and closes the screen.
        alertDialog.setNegativeButton("Ok") { dialog, _ ->

            dialog.dismiss()
            val intent = Intent()
            setResult(RESULT_OK, intent) // Include result data if needed
            finish()  // Close the current activity
        }
        alertDialog.show()
    }

}
