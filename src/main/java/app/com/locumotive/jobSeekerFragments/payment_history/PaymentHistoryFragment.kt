/*
 * Shows a locum's payment history in a pull-to-refresh list and turns that list into a spreadsheet
 * that the user can share. onCreateView sets up the views and the activity-scoped
 * BottomNavigationViewModel in init, then asks for the history. Every response comes back through
 * the model's dashLiveData and is routed by setData on its status and successTag. A
 * "locum_payment_history" response refills paymentHistoryList, which the adapter shows directly; a
 * "Download_Paymenthistory" response builds a workbook from that same list, which saveXls1 writes
 * to disk before it is shared through FileProvider. init must run before any request, because it
 * assigns the model, token and views that setData and onRefresh use.
 */
package app.com.locumotive.jobSeekerFragments.payment_history

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.Locum_PaymentHistoryAdapter
import app.com.locumotive.jobSeekerFragments.home.TotalExpenseFragment
import app.com.locumotive.jobSeekerFragments.model.Locum_PaymentHistoryModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.apache.poi.ss.usermodel.CellStyle
import org.apache.poi.ss.usermodel.Font
import org.apache.poi.ss.usermodel.IndexedColors
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the back and export images and its own refresh listener for
 * the swipe layout.
 */
class PaymentHistoryFragment : BaseFragment(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var rootView: View
    private var paymentHistoryAdapter: Locum_PaymentHistoryAdapter? = null
    /**
     * Read from preferences in init; each request sends it through toString(), so a missing token
     * goes out as the text "null".
     */
    private var auth_token: String? =
        null
    /**
     * One list instance, handed to the adapter in init, so clearing or filling it and then calling
     * notifyDataSetChanged is all the screen needs; the spreadsheet export also reads its rows
     * from here.
     */
    private val paymentHistoryList =
        ArrayList<Locum_PaymentHistoryModel>()
    private lateinit var paymentHistoryRc: RecyclerView
    private lateinit var _pb: ProgressBar
    /**
     * Scoped to the activity, so dashLiveData is shared with other screens and successTag is what
     * tells this screen's responses apart.
     */
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private lateinit var _nodataFoundTv: TextView
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var titleTv: TextView
    private lateinit var backImg: ImageView
    private lateinit var ticketInfoImg: ImageView
    private lateinit var swipe_refresh: SwipeRefreshLayout

    /**
     * Pull-to-refresh clears the list and requests the history again. The adapter is notified of
     * the cleared list at once and updated again when the response arrives.
     */
    override fun onRefresh() {
        paymentHistoryList.clear()
        paymentHistoryAdapter?.notifyDataSetChanged()
        bottom_dash_viewModel.locum_payment_history(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
    }

    /**
     * The two checks are independent; back pops the navigation stack, and the export image opens
     * PaymentHistoryBottomSheetFragment through the fragment manager, which throws if the fragment
     * is detached.
     */
    override fun onClick(v: View?) {
        if (v === backImg) {
            Navigation.findNavController(backImg).popBackStack()

        }
        if(v===ticketInfoImg){
            val bottomSheetFragment = PaymentHistoryBottomSheetFragment()
            bottomSheetFragment.show(fragmentManager!!, bottomSheetFragment.tag)

        }
    }

    /**
     * The drawer is disabled and init runs before the first request, because the request needs the
     * view model and token that init assigns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(
            R.layout.fragment_payment_history,
            container,
            false
        )
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        init()
        bottom_dash_viewModel.locum_payment_history(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
        return rootView
    }

    private fun init() {
        val view_nav: BottomNavigationView =
            (activity as BottomNavigationActivity).findViewById(R.id.bottom_nav)
        // The host's bottom navigation is hidden while this screen is shown.
        view_nav.visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(
            activity as BottomNavigationActivity
        )
        bottom_dash_viewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // The observer is tied to the view lifecycle, and responses that arrive while the view is
        // not resumed are dropped by this check instead of being handled later.
        bottom_dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer<AsyncResponse> { response ->
            if (viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                setData(response)
            }
        })
        // The refresh spinner is stopped by setData on success, failure, JSON error and ERROR, but
        // not on LOADING.
        swipe_refresh = (rootView.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(
            R.color.colorButton_border
        )
        _pb = rootView.findViewById<View>(R.id.paymentHistory_pb) as ProgressBar
        backImg = rootView.findViewById<View>(R.id.backImg) as ImageView
        titleTv = rootView.findViewById<View>(R.id.titleTv) as TextView
        titleTv.text = "Payment History"
        backImg.setOnClickListener(this)
        ticketInfoImg = (rootView.findViewById<View>(R.id.ticketInfoImg) as ImageView)
        ticketInfoImg.visibility=View.VISIBLE
        // The header's ticket image is reused as the export button by making it visible and giving
        // it the export drawable.
        ticketInfoImg.background=ContextCompat.getDrawable(context!!,R.drawable.export)
        backImg.setOnClickListener(this)
        ticketInfoImg.setOnClickListener(this)
        _nodataFoundTv = rootView.findViewById<View>(R.id._nodataFoundTv) as TextView
        // Starts visible and is hidden only by a successful response; a failed response shows the
        // server's msg here instead.
        _nodataFoundTv.visibility = View.VISIBLE
        paymentHistoryRc = rootView.findViewById(R.id.paymentHistoryRc)
        paymentHistoryRc.layoutManager = GridLayoutManager(context, 1)
        // The adapter gets the same list object that setData fills, so no copying is needed when
        // data changes.
        paymentHistoryAdapter = Locum_PaymentHistoryAdapter(context!!, paymentHistoryList)
        paymentHistoryRc.adapter = paymentHistoryAdapter
    }

    /**
     * LOADING shows the progress bar, SUCCESS branches on successTag, and ERROR shows a dialog;
     * any other status is ignored. A null response throws at the !!.
     */
    private fun setData(response: AsyncResponse?) {
        when (response!!.responseStatus) {
            ResponseStatus.LOADING -> _pb.visibility = View.VISIBLE
            ResponseStatus.SUCCESS -> {
                _pb.visibility = View.GONE
                // The tag is put through a string template, so a null tag becomes "null" and
                // matches neither branch.
                when ("${response.successTag}") {
                    "locum_payment_history" -> {
                        val data = "${response.result!!.body()}"
                        try {
                            val mainjson = JSONObject(data)
                            paymentHistoryList.clear()
                            _pb.visibility = View.GONE
                            // When success is false or absent, the list stays cleared and the
                            // server's msg is shown in the no-data text.
                            if (mainjson.optBoolean("success")) {
                                _nodataFoundTv.visibility = View.GONE
                                swipe_refresh.isRefreshing = false
                                paymentHistoryList.clear()
                                val array = mainjson.getJSONArray("payment_history")
                                // The 'Z' in this pattern is matched as a literal, so the parsed
                                // time is read in the device's default time zone. It is then
                                // reformatted with the second pattern into a day, short month and
                                // year.
                                val expecteddf0 = SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                                )
                                val expecteddf = SimpleDateFormat(
                                    "dd MMM, yyyy"
                                )
                                // Declared outside the loop, so an item whose created_at is not a
                                // valid string reuses the date of the item before it (empty for
                                // the first item). A date that fails to parse gives "".
                                var startDateformat: String? = ""
                                // An empty array leaves the list cleared and the no-data text
                                // hidden; the notify after this block then shows an empty list.
                                if (array.length() > 0) {
                                    paymentHistoryList.clear()
                                    var i = 0
                                    while (i < array.length()) {
                                        val jsobj = array.getJSONObject(i)
                                        if (Utility.isValidString(
                                                jsobj.optString(
                                                    "created_at"
                                                )
                                            )
                                        ) {
                                            var date: Date? = null
                                            try {
                                                date = expecteddf0.parse(
                                                    jsobj.optString(
                                                        "created_at"
                                                    )
                                                )
                                            } catch (e1: ParseException) {
                                                e1.printStackTrace()
                                            }
                                            startDateformat = if (date != null) expecteddf.format(date) else ""
                                        }
                                        // optInt gives 0 for a missing id or amount, and optString
                                        // gives "" for a missing job_role, status or payment_type,
                                        // so one item with missing keys still adds a row.
                                        paymentHistoryList.add(
                                            Locum_PaymentHistoryModel(
                                                jsobj.optInt(
                                                    "id"
                                                ), jsobj.optString("job_role"),
                                                jsobj.optString("status"), jsobj.optInt(
                                                    "amount"
                                                ),
                                                startDateformat.toString(),jsobj.optString("payment_type")
                                            )
                                        )

                                        i++
                                    }
                                    _pb.visibility = View.GONE
                                    swipe_refresh.isRefreshing = false
                                    paymentHistoryAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                swipe_refresh.isRefreshing = false
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = mainjson.optString("msg")
                            }
                            // Runs on both the success and failure paths, so the list cleared
                            // above is redrawn either way.
                            paymentHistoryAdapter?.notifyDataSetChanged()
                        } catch (e: JSONException) {
                            swipe_refresh.isRefreshing = false
                            e.printStackTrace()
                        }
                    }
                    "Download_Paymenthistory" -> if (!paymentHistoryList.isEmpty()) {
                        activity?.runOnUiThread(object : Runnable {
                            override fun run() {
                                _pb.visibility = View.VISIBLE
                            }
                        })
                        //Blank workbook
                        val workbook = XSSFWorkbook()
                        //Create a blank sheet
                        val sheet = workbook.createSheet(locuMotiveSharedPrefrences!!.firstName)
                        val cellStyle: CellStyle
                        val font: Font
                        //create row object from sheet
                        val row = sheet.createRow(0)
                        cellStyle = workbook.createCellStyle()
                        font = workbook.createFont()
                        font.color =
                            IndexedColors.RED.index //Change color to red

                        cellStyle.setFont(font)
                        //Creating Cells
                        try {


                            val cell = row.createCell(0)
                            cell.setCellValue("  " + "job_role" + "   ")
                            cell.setCellStyle(cellStyle)
                            val cellSecond = row.createCell(1)
                            cellSecond.setCellStyle(cellStyle)
                            cellSecond.setCellValue("  "+ "status" + "   ")
                            val cellThird = row.createCell(2)
                            cellThird.setCellStyle(cellStyle)
                            cellThird.setCellValue("  "+ "amount" + "      ")
                            val cellFourth = row.createCell(3)
                            cellFourth.setCellStyle(cellStyle)
                            cellFourth.setCellValue(" "+ "payment_type" + "     ")
                        } catch (e: java.lang.Exception) {
                            Log.d(">>>>>>errror", e.localizedMessage)
                        }
                        //Creating Data row wise
                        var i = 0

                        for ( j in 0 until paymentHistoryList.size
                            ) {
                            val  job_role = "  " + paymentHistoryList[j].job_role
                            val  description = "  " + paymentHistoryList[j].status
                            // Each amount is stored as text with a pound prefix, for example
                            // amount 50 becomes "  £ 50    ", so the sheet cannot sum these cells
                            // as numbers.
                            val  privacy = "  £ " + paymentHistoryList[j].amount.toString() + "    "
                            val  body = "  " + paymentHistoryList[j].payment_type
                            val row = sheet.createRow(++i)
                            // The cell values are all string type.
                            row.createCell(0).setCellValue(job_role)
                            row.createCell(1).setCellValue(description)
                            row.createCell(2).setCellValue(privacy)
                            row.createCell(3).setCellValue(body)
                        }

                        // The width is 1/256 th of a character
                        sheet.setColumnWidth(0, 5000)
                        // Widths are in 1/256 of a character, so 5000 gives each of the four
                        // columns about 19 characters.
                        sheet.setColumnWidth(1, 5000)
                        sheet.setColumnWidth(2, 5000)
                        sheet.setColumnWidth(3, 5000)
                        // saveXls1 returns "" on failure, and File("") does not exist, so the
                        // share step below is skipped in that case.
                        val filePath =
                            saveXls1(workbook)
                        //Sharing
                        val file = File(filePath)
                        if (file.exists()) {
                            // The authority is the package name plus ".provider"; FileProvider
                            // needs a provider declared with that authority whose paths cover the
                            // export directory.
                            val fileUri =
                                FileProvider.getUriForFile(
                                    context!!,
                                    context!!.applicationContext.packageName
                                        .toString() + ".provider", file
                                )
                            val sharingIntent =
                                Intent(Intent.ACTION_SEND)
                            sharingIntent.setDataAndType(
                                fileUri,
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                            )
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                            sharingIntent.putExtra(
                                Intent.EXTRA_SUBJECT,
                                "Sharing File..."
                            )
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...")
                            // Assigning flags replaces any set before; the read grant is then
                            // added so that the chosen app can open the content URI.
                            sharingIntent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            startActivity(Intent.createChooser(sharingIntent, "Share File"))
                        }
                    } else {
                        message(context!!, "No data in payment history list")
                    }
                }
            }
            // An error text that contains "$" is treated as "code$message"; for example,
            // "401$Unauthorized" shows the title "Error Code: 401" and the body "Unauthorized".
            // Otherwise, the raw message is shown under "ERROR !!".
            ResponseStatus.ERROR -> {
                _pb.visibility = View.GONE
                swipe_refresh.isRefreshing = false
                if (response.error.toString().contains("$")) {
                    // The check above looks at the error's toString() while the split uses its
                    // message, so index 1 exists only if the message itself contains "$".
                    val errorParts = response.error!!.message!!.toString().split("$")
                    val errorcode = errorParts[0].toString()
                    val errorMsg = errorParts[1].toString()
                    if (context != null) {
                        showGetInDialog("Error Code: $errorcode", errorMsg, context!!)
                    }
                } else {
                    if (context != null) {
                        showGetInDialog("ERROR !!", "${response.error!!.message}", context!!)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Writes the workbook to a directory under external storage named by
     * TotalExpenseFragment.IMAGE_DIRECTORY and creates that directory if it is missing. It returns
     * the file's absolute path, or "" after an IOException; in both cases the progress bar is
     * hidden on the UI thread.
     */
    private fun saveXls1(workbook: XSSFWorkbook): String {
        val path =
            File(Environment.getExternalStorageDirectory().toString() + TotalExpenseFragment.IMAGE_DIRECTORY)
        Log.d("fee", path.toString())

        //Checking if directory exists
        if (!path.exists()) {
            // If the directory doesnot exists create new
            path.mkdirs()
        }
        return try {
            Log.d("heel", path.toString())
            val c = Calendar.getInstance()
            // The current time in milliseconds makes each export's file name distinct, in the form
            // Paymenthistory_<millis>.xlsx.
            val excelFileName = "Paymenthistory_" + c.timeInMillis.toString() + ".xlsx"
            //Creating a new file
            val file =
                File(path, excelFileName)
            file.createNewFile()
            //Write to the file
            FileOutputStream(file).use { fileOutputStream ->
                workbook.write(fileOutputStream)
            }
            Log.d("TAG", "File Saved::--->" + file.absolutePath)
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    _pb.visibility = View.GONE
                }
            })
            file.absolutePath

        } catch (e: IOException) {
            e.printStackTrace()
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    // On failure the user is told the download failed, and the caller receives an
                    // empty path.
                    message(context!!, "Could not able to Download")
                    _pb.visibility = View.GONE
                }
            })
            ""
        }
    }
}
