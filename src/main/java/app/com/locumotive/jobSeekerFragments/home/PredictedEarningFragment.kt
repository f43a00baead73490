/*
 * Shows a locum's predicted earnings as a list with a pound total, and lets the user refresh,
 * filter and export it. init binds the views and the adapter, asks the activity's
 * BottomNavigationViewModel for the earnings and observes its dashLiveData. Every result posted
 * there goes to setData, which switches first on the response status and then on the success tag.
 * The "predicted_earning_locum" and "PredicatEarning_Filter_locum" replies are parsed into
 * predictedEarnList, which is the one list the adapter holds, and their amounts are summed into
 * the total label. The "Download_Predicted" reply writes that same list to an .xlsx workbook
 * through saveXls and offers it in a share chooser, so an export holds whichever list was loaded
 * last.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.PredictedEarningAdapter
import app.com.locumotive.jobSeekerFragments.model.PredicatEarningModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Calendar

import org.apache.poi.ss.usermodel.IndexedColors
import org.apache.poi.xssf.usermodel.XSSFFont
import org.apache.poi.xssf.usermodel.XSSFRow
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * The fragment is its own click and refresh listener, so one onClick serves the back arrow, the
 * filter bar and the export icon, and onRefresh serves the swipe gesture.
 */
class PredictedEarningFragment : BaseFragment(),View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private lateinit var rootView: View
    private lateinit var _pb: ProgressBar
    private var locuMotiveSharedPrefrences : LocuMotiveSharedPrefrences? = null
    private lateinit var bottom_dash_viewModel : BottomNavigationViewModel
    private lateinit var predicat_EraningTv: TextView
    private lateinit var predicat_nodataFoundTv: TextView
    private lateinit var predictedEarningAdapter: PredictedEarningAdapter
    private lateinit var predictedEarningRc : RecyclerView
    private lateinit var backImg :ImageView
    private lateinit var ticketInfoImg : ImageView
    private lateinit var titleTv : TextView
    private lateinit var swipe_refresh : SwipeRefreshLayout
    private lateinit var llfilter_predicat : LinearLayout

    /**
     * The single backing list passed to PredictedEarningAdapter in init. Every parse clears and
     * refills this same instance in place and then calls notifyDataSetChanged, rather than
     * building a new list.
     */
    private var predictedEarnList = ArrayList<PredicatEarningModel>()
    /**
     * Read once from shared preferences in init and reused by every later request, including
     * onRefresh.
     */
    private var auth_token : String?=null
    private var isSearch : Boolean = true

    /**
     * Sends the same request as init. Any result the view model then posts to dashLiveData reaches
     * setData, and each of its reply branches clears swipe_refresh.isRefreshing.
     */
    override fun onRefresh() {
        // The list is emptied before the new request, and the adapter is notified of that at once.
        predictedEarnList.clear()
        predictedEarningAdapter.notifyDataSetChanged()
        // toString turns a null token or a null preferences object into the literal text "null"
        // before it is sent.
        bottom_dash_viewModel.predicted_earning_locum(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString() , "Android")
    }

    /**
     * Picks the action by comparing the clicked view with the stored view references. The export
     * icon opens PredicateBottomSheetFragment and the filter bar opens PredicatBottomSheetFilter,
     * both shown as bottom sheets.
     */
    override fun onClick(v: View?) {
        when (v) {
            // Returns to the previous destination of the navigation graph that hosts this
            // fragment.
            backImg -> Navigation.findNavController(backImg).popBackStack()
            llfilter_predicat -> {
                val filter=PredicatBottomSheetFilter()
                // The fragment must still be attached when the view is clicked, because
                // fragmentManager is force-unwrapped.
                filter.show(fragmentManager!!,filter.tag)
            }
            ticketInfoImg->{
                val fragment =PredicateBottomSheetFragment()
                fragment.show(fragmentManager!!,fragment.tag)
            }
        }
    }
    /**
     * Filled from the arguments bundle in init, before onCreateView writes them to the total
     * label. The sum parsed from a later reply replaces them.
     */
    private var predicted_earning_count : String?=""
    private var predicted_earning_count_int : Int?=null

    /**
     * init has to run before predicat_EraningTv is used, because init is what binds that view and
     * reads the arguments.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView =  inflater.inflate(R.layout.fragment_predicted_earning, container, false)
        init()
        predicat_EraningTv.text ="£ $predicted_earning_count_int"
        // Overwrites the assignment above, so the label shows the string argument until setData
        // writes the computed total.
        predicat_EraningTv.text ="£ $predicted_earning_count"
        return  rootView

    }

    /**
     * LOADING only shows the progress bar. ERROR hides the bar and opens a dialog. SUCCESS
     * dispatches on successTag, and tags not listed here are ignored. The response must not be
     * null, since it is force-unwrapped.
     */
    private fun setData(asyncResponse: AsyncResponse?) {
        when (asyncResponse!!.responseStatus) {
            ResponseStatus.LOADING -> {
                _pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS ->{
                _pb.visibility = View.GONE
                // successTag tells which request a result belongs to, so one observer can serve
                // the list load, the filtered load and the export.
                when (asyncResponse.successTag.toString()) {
                    "predicted_earning_locum" -> {
                        // A null body becomes the text "null", which JSONObject rejects with a
                        // JSONException that the catch below handles.
                        val response: Response<JsonElement> = asyncResponse.result!!
                        val json: String = response.body().toString()
                        try {
                            val jsonResponse = JSONObject(json)
                            predictedEarnList.clear()
                            _pb.visibility = View.GONE
                            // optBoolean gives false when "success" is missing or is not a
                            // boolean. Such a reply takes the else branch and shows the server's
                            // "msg" text.
                            if (jsonResponse.optBoolean("success")) {
                                predicat_nodataFoundTv.visibility = View.GONE
                                swipe_refresh.isRefreshing = false
                                predictedEarnList.clear()
                                // getJSONArray throws a JSONException when "locum" is missing, and
                                // that exception lands in the catch at the end of this branch.
                                val jsonArray = jsonResponse.getJSONArray("locum")

                                // With success and an empty "locum" array, the list is cleared, the
                                // adapter is notified and the total label is reset.
                                if (jsonArray.length() > 0) {
                                    // Running total of all amounts as a Double. For example, the
                                    // amounts "120.50" and "80" give 200.5.
                                    var count = 0.0
                                    predictedEarnList.clear()
                                    val length = jsonArray.length()
                                    for (i in 0 until length) {
                                        val predictedObject = jsonArray.getJSONObject(i)
                                        val amount = predictedObject.optString("amount")
                                        count += amount.toDouble()
                                        // "date" is read as day, month and year separated by
                                        // dashes, then reordered to year-month-day. For example,
                                        // "05-03-2021" becomes "2021-03-05". There must be at
                                        // least three parts, or the index access throws.
                                        val splitdate =
                                            predictedObject.optString("date").toString().split("-")
                                        val dd = splitdate[0]
                                        val mm = splitdate[1]
                                        val yy = splitdate[2]
                                        val fullDate = "$yy-$mm-$dd"

                                        // Utility.dateFormater2 receives the reordered string. Its
                                        // result is what the list shows and what the export writes
                                        // in the Date column.
                                        val finaldate = Utility.dateFormater2(fullDate)
                                        // Each entry keeps the strings as they were sent, plus the
                                        // image URL from the nested "store_image" object. That
                                        // object must be present, because getJSONObject throws
                                        // when it is absent.
                                        predictedEarnList.add(
                                            PredicatEarningModel(
                                                predictedObject.optString("store_name"),
                                                predictedObject.optString("job_role_name"),
                                                predictedObject.optString("amount"),
                                                finaldate,
                                                predictedObject.getJSONObject("store_image").optString("url"),
                                                predictedObject.optString("open_time"),
                                                predictedObject.optString("close_time")
                                            )
                                        )
                                    }
                                    println(">>>> ###$count")
                                    // The sum is narrowed to Float and printed with two decimals,
                                    // so 200.5 shows as "£ 200.50". String.format uses the
                                    // device's default locale, so the decimal separator can
                                    // differ.
                                    val s = String.format("%.2f", count.toFloat())
                                    predicat_EraningTv.text = "£ $s"
                                    _pb.visibility = View.GONE
                                    swipe_refresh.isRefreshing = false
                                    // The adapter is notified only after the loop, so it sees the
                                    // fully refilled list in one change.
                                    predictedEarningAdapter.notifyDataSetChanged()

                                } else {
                                    val s = String.format("%.2f", 0.toFloat())
                                    predicat_EraningTv.text = "£ $s"
                                    predictedEarningAdapter.notifyDataSetChanged()
                                }
                            } else {
                                // A reply with success false sets the total to 0.00, stops both
                                // spinners and shows the server's message.
                                val s = String.format("%.2f", 0.toFloat())
                                predicat_EraningTv.text = "£ $s"
                                swipe_refresh.isRefreshing = false
                                _pb.visibility = View.GONE
                                predicat_nodataFoundTv.visibility = View.VISIBLE
                                predicat_nodataFoundTv.text = jsonResponse.optString("msg")
                            }
                        } catch (e: JSONException) {
                            // A malformed body only stops the spinners and logs the error. The
                            // total label and the no-data text keep their previous state.
                            swipe_refresh.isRefreshing = false
                            _pb.visibility = View.GONE
                            e.printStackTrace()
                        }
                    }
                    "Download_Predicted"->{
                        // The export runs only when a list is loaded. It writes whatever
                        // predictedEarnList holds at that moment, including a filtered result.
                        if(predictedEarnList.isNotEmpty()){
                            // saveXls hides the bar again the same way once the file is written or
                            // the write fails.
                            activity?.runOnUiThread {
                                _pb.visibility = View.VISIBLE
                            }
                            // Create blank workbook
                            val workbook = XSSFWorkbook()

                            // Create a blank sheet
                            val sheet = workbook.createSheet(locuMotiveSharedPrefrences!!.firstName)

                            // Row 0 is the header. All six of its cells share one style with a red
                            // font, and their column order must match the data cells written
                            // below.
                            val row: XSSFRow = sheet.createRow(0)
                            val style =
                                workbook.createCellStyle() //Create style
                            val font: XSSFFont = workbook.createFont() //Create font
                            font.setColor(IndexedColors.RED.getIndex()) //Set font color
                            style.setFont(font) //Set font into style
                            try {
                                var cell = row.createCell(0)
                                cell.setCellValue("  Store Name   ")
                                cell.setCellStyle(style)
                                cell = row.createCell(1)
                                cell.setCellStyle(style)
                                cell.setCellValue("  Job Role   ")
                                cell = row.createCell(2)
                                cell.setCellStyle(style)
                                cell.setCellValue("  Amount      ")
                                cell = row.createCell(3)
                                cell.setCellStyle(style)
                                cell.setCellValue("  Open Time      ")
                                cell = row.createCell(4)
                                cell.setCellStyle(style)
                                cell.setCellValue("  Close Time      ")
                                cell = row.createCell(5)
                                cell.setCellStyle(style)
                                cell.setCellValue("  Date      ")
                            }catch (e : Exception){
                                Log.d(">>>>>>errror",e.localizedMessage)
                            }

                            // rowid is pre-incremented, so the first earning goes to row 1 under
                            // the header and entry i lands in row i + 1.
                            var rowid = 0
                            for (i in 0 until predictedEarnList.size) {
                                val Store_name = "  "+predictedEarnList[i].store_name
                                val job_role_name = "  "+predictedEarnList[i].job_role_name
                                // The amount is written as padded text with a pound sign, for
                                // example "  £ 45.5    ", so it is stored as a text cell rather
                                // than a numeric one.
                                val amount ="  £ "+predictedEarnList[i].amount+"    "
                                val open_time = "  "+predictedEarnList[i].open_time
                                val close_time = "  "+predictedEarnList[i].close_time

                                val row: XSSFRow = sheet.createRow(++rowid)
                                row.createCell(0).setCellValue(Store_name);
                                row.createCell(1).setCellValue(job_role_name);
                                row.createCell(2).setCellValue(amount);
                                row.createCell(3).setCellValue(open_time);
                                row.createCell(4).setCellValue(close_time);
                                // The date cell holds the formatted date string from the model,
                                // without the leading padding the other columns get.
                                row.createCell(5).setCellValue(predictedEarnList[i].date);
                            }
                            // POI measures column width in 1/256 of a character, so 5000 gives
                            // each of the six columns about 19 characters.
                            sheet.setColumnWidth(0, 5000)
                            sheet.setColumnWidth(1, 5000)
                            sheet.setColumnWidth(2, 5000)
                            sheet.setColumnWidth(3, 5000)
                            sheet.setColumnWidth(4, 5000)
                            sheet.setColumnWidth(5, 5000)

                            //Save the file to External Storage
                            val filePath: String = saveXls(workbook)
                            if (File(filePath).exists()) {
                                //if file exist then share
                                val file: File = File(filePath)
                                // The authority is the package name plus ".provider". It must
                                // match a FileProvider declared in the manifest whose paths cover
                                // the export folder, or getUriForFile throws
                                // IllegalArgumentException.
                                val uri: Uri = FileProvider.getUriForFile(
                                    requireContext(),
                                    requireContext().getApplicationContext().getPackageName() + ".provider",
                                    file
                                )
                                // The chooser lets the user pick the receiving app.
                                // FLAG_GRANT_READ_URI_PERMISSION gives that app temporary read
                                // access to the content URI.
                                val share = Intent(Intent.ACTION_SEND)
                                share.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                                share.putExtra(Intent.EXTRA_STREAM, uri)
                                share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...")
                                share.putExtra(Intent.EXTRA_TEXT, "Sharing File...")
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                                startActivity(Intent.createChooser(share, "Share File"))
                            }
                        }else{
                            // An empty list gives a short notice instead of producing an empty
                            // file.
                            message(context!!, "No data in predicted earning list")
                        }
                    }
                    "PredicatEarning_Filter_locum"->{
                        // Parses the same way as the list load, with two differences. The "locum"
                        // array is optional here, and the adapter is also notified on a
                        // success-false reply, so a filter that matches nothing empties the
                        // visible list.
                        val response: Response<JsonElement> = asyncResponse.result!!
                        val json: String = response.body().toString()
                        try {
                            val jsonResponse = JSONObject(json)
                            _pb.visibility = View.GONE
                            // LiveData calls observers on the main thread, and runOnUiThread runs
                            // the action at once when it is already on that thread, so this clear
                            // takes effect immediately.
                            activity?.runOnUiThread {
                                predictedEarnList.clear()
                            }
                            if (jsonResponse.optBoolean("success")) {
                                swipe_refresh.isRefreshing = false
                                predicat_nodataFoundTv.visibility = View.GONE
                                predictedEarnList.clear()
                                var jsonArray = JSONArray()
                                try {
                                    jsonArray = jsonResponse.getJSONArray("locum")
                                }catch (e :Exception){
                                    // a missing list leaves the array empty
                                }

                                // The fields needed for each entry are the same as in the list
                                // load: a numeric amount, a three-part dashed date and a nested
                                // "store_image" object.
                                if (jsonArray.length() > 0) {
                                    var count = 0.0
                                    val length = jsonArray.length()
                                    for (i in 0 until length) {
                                        val predictedObject = jsonArray.getJSONObject(i)
                                        val amount = predictedObject.optString("amount")
                                        count += amount.toDouble()
                                        val splitdate =
                                            predictedObject.optString("date").toString().split("-")
                                        val dd = splitdate[0]
                                        val mm = splitdate[1]
                                        val yy = splitdate[2]
                                        val fullDate = "$yy-$mm-$dd"

                                        val finaldate = Utility.dateFormater2(fullDate)
                                        predictedEarnList.add(
                                            PredicatEarningModel(
                                                predictedObject.optString("store_name"),
                                                predictedObject.optString("job_role_name"),
                                                predictedObject.optString("amount"),
                                                finaldate,
                                                predictedObject.getJSONObject("store_image").optString("url"),
                                                predictedObject.optString("open_time"),
                                                predictedObject.optString("close_time")
                                            )
                                        )
                                    }
                                    println(">>>> ### filter$count")
                                    val s = String.format("%.2f", count.toFloat())
                                    predicat_EraningTv.text = "£ $s"
                                    predictedEarningAdapter.notifyDataSetChanged()
                                    _pb.visibility = View.GONE
                                    swipe_refresh.isRefreshing = false
                                } else {
                                    val s = String.format("%.2f", 0.toFloat())
                                    predicat_EraningTv.text = "£ $s"
                                    predictedEarningAdapter.notifyDataSetChanged()
                                }
                            } else {
                                val s = String.format("%.2f", 0.toFloat())
                                predicat_EraningTv.text = "£ $s"
                                predictedEarningAdapter.notifyDataSetChanged()
                                swipe_refresh.isRefreshing = false
                                _pb.visibility = View.GONE
                                predicat_nodataFoundTv.visibility = View.VISIBLE
                                predicat_nodataFoundTv.text = jsonResponse.optString("msg")
                            }
                        } catch (e: JSONException) {
                            swipe_refresh.isRefreshing = false
                            _pb.visibility = View.GONE
                            e.printStackTrace()
                        }
                    }
                }
            }

            // A message of the form "code$text" is split at the dollar sign into a code and a text
            // for the dialog. For example, "42$Failed" shows "Error Code: 42" with "Failed". Any
            // other message is shown under a generic title.
            ResponseStatus.ERROR -> {
                _pb.visibility = View.GONE
                swipe_refresh.isRefreshing =false
                if(asyncResponse.error.toString().contains("$",ignoreCase = false)){
                    val split = asyncResponse.error!!.message!!.toString().split("$")
                    val code = split[0]
                    val msg = split[1]
                    // context?.let skips the dialog when the fragment is no longer attached.
                    context?.let { showGetInDialog("Error Code: "+code.toString(),msg.toString(), it) }
                }else{
                    context?.let { showGetInDialog("ERROR !!","${asyncResponse.error!!.message.toString()}", it) }
                }
            }
        }
    }

    /**
     * Must run after rootView is inflated, because every view lookup below reads from it. The
     * fragment must be hosted by BottomNavigationActivity, or the casts throw. init also hides
     * that activity's bottom navigation bar.
     */
    private fun init() {
        val bottomNavigationView = (activity as BottomNavigationActivity).findViewById<View>(R.id.bottom_nav) as BottomNavigationView?
        bottomNavigationView!!.visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // The view model is scoped to the activity, so its dashLiveData is shared with anything
        // else in that activity that gets the same view model. Results are therefore told apart by
        // successTag.
        bottom_dash_viewModel = ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        predictedEarnList.clear()
        // The first request is sent before any view is bound. Its result can only reach setData
        // once the view is RESUMED, and by then init has bound every view.
        bottom_dash_viewModel.predicted_earning_locum(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        // LiveData hands a new observer its stored value as the view reaches STARTED, which comes
        // before RESUMED, so a result left from an earlier visit is skipped rather than handled
        // again.
        bottom_dash_viewModel.dashLiveData.observe(viewLifecycleOwner) {
            if (this.viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                setData(it)
            }
        }

        // getInt gives 0 when the key is missing from an existing bundle, and arguments?. gives
        // null when there is no bundle at all.
        predicted_earning_count_int = arguments?.getInt("predicted_earning_count_int")
        predicted_earning_count = arguments?.getString("predicted_earning_count")
        llfilter_predicat = rootView.findViewById(R.id.llfilter_predicat)
        _pb = rootView.findViewById(R.id._pb)
        swipe_refresh = rootView.findViewById(R.id.swipe_refresh)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)
        predicat_nodataFoundTv = rootView.findViewById(R.id.predicate_nodataFoundTv)
        predicat_EraningTv = rootView.findViewById(R.id.predicat_EraningTv)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "Predicted Earnings"
        backImg = rootView.findViewById(R.id.backImg)
        ticketInfoImg = rootView.findViewById(R.id.ticketInfoImg)
        ticketInfoImg.visibility = View.VISIBLE
        // ticketInfoImg is made visible with the export drawable as its background, and its click
        // opens the export bottom sheet.
        ticketInfoImg.background = ContextCompat.getDrawable(requireContext(), R.drawable.export)
        backImg.setOnClickListener(this)
        ticketInfoImg.setOnClickListener(this)
        llfilter_predicat.setOnClickListener(this)

        predictedEarningRc = rootView.findViewById(R.id.predictedEarningRc)
        predictedEarningRc.layoutManager = LinearLayoutManager(context)
        // The cast only widens the declared element type to nullable for the adapter's
        // constructor. The argument is the very list object that setData clears and refills.
        predictedEarningAdapter = PredictedEarningAdapter(context!!, predictedEarnList as ArrayList<PredicatEarningModel?>)
        predictedEarningRc.adapter = predictedEarningAdapter
    }


    ////////////////////////////////////////////// Write to excel sheet //////////////
    private fun saveXls(workbook: XSSFWorkbook): String {
        val path: String =
            Environment.getExternalStorageDirectory().toString() + TotalExpenseFragment.IMAGE_DIRECTORY
        val f = File(path)
        Log.d("fee", f.toString())
        if (!f.exists()) {
            // If the folder cannot be made, createNewFile below throws an IOException, which the
            // catch turns into the empty-string result.
            f.mkdirs()
        }
        return try {
            Log.d("heel", f.toString())
            val outputStream: OutputStream
            val c = Calendar.getInstance()
            val savedDateTimeString = c.timeInMillis
            val file = File(f,"Predicted_$savedDateTimeString"+".xlsx")
            file.createNewFile()
            outputStream = FileOutputStream(file)
            // The inner finally closes the stream even when write fails, and the IOException still
            // reaches the outer catch.
            try {
                workbook.write(outputStream)
            } finally {
                outputStream.close()
            }
            Log.d("TAG", "File Saved::--->" + file.absolutePath)
            // Hiding the bar is posted to the main thread, matching how the export branch showed
            // it.
            activity?.runOnUiThread {
                _pb.visibility = View.GONE
            }

            file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            // On failure the user sees a message, the progress bar is hidden, and the caller
            // receives an empty path.
            activity?.runOnUiThread {
                message(requireContext(),"Could not able to Download")
                _pb.visibility = View.GONE
            }

           ""
        }
    }
}
