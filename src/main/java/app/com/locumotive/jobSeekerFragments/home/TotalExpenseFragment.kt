/*
 * Shows a locum's expense list and its total, loads the list through an activity-scoped
 * BottomNavigationViewModel, and exports it to a spreadsheet for sharing. onCreateView builds the
 * views in init and asks the ViewModel for the expense list. Every result comes back through
 * dashLiveData into setData, which branches on the response's success tag. The detail and filter
 * tags rebuild totalExpList and the total label, while the Download tag turns that same list into
 * an .xlsx workbook, which saveXls writes to external storage before a share chooser opens.
 * totalExpList is the one list the adapter holds, so each branch changes it in place and then
 * notifies the adapter.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.content.Intent
import android.graphics.drawable.Drawable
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
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBackYear
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.TotalExpenseAdapter
import app.com.locumotive.jobSeekerFragments.home.dialogs.DateDialogFragment
import app.com.locumotive.jobSeekerFragments.model.ExpenseMainModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.ProgressBarHandler
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

import org.apache.poi.ss.usermodel.IndexedColors
import org.apache.poi.ss.util.WorkbookUtil
import org.apache.poi.xssf.usermodel.XSSFWorkbook

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener, year callback and pull-to-refresh listener; onClick tells the
 * clicked view apart by comparing it with the stored view fields.
 */
class TotalExpenseFragment : BaseFragment(), View.OnClickListener, CallBackYear,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // The list is emptied before the request, and the adapter is notified straight away.
        totalExpList.clear()
        // Notifying at once removes the old rows from the screen while the new request is in
        // flight; the spinner stops only when setData handles the response or an error.
        totalExpenseAdapter?.notifyDataSetChanged()
        // Calling toString on a null preference yields the text "null", so a missing token is sent
        // as that text rather than failing here.
        val authToken = locuMotiveSharedPrefrences?.authToken.toString()
        val token = locuMotiveSharedPrefrences?.firebaseDeviceToken.toString()
        // Nothing is read back from this call; the list reaches the screen only when dashLiveData
        // emits and setData parses it.
        bottom_dash_viewModel!!.expense_detail_list( authToken, token,"Android")
    }

    /**
     * Total passed in by the caller as text; init writes it into the total label, and it stays
     * there until a list response replaces it.
     */
    private var expense_count: String? = ""
    private var auth_token: String? = ""
    private lateinit var tExpImg: ImageView
    private lateinit var backImg: ImageView
    private lateinit var dateImg: ImageView
    private lateinit var ticketInfoImg: ImageView
    private lateinit var titleTv: TextView
    private lateinit var toal_expense: TextView
    private lateinit var totalExpenseRc: RecyclerView
    private lateinit var rootView: View
    private var totalExpenseAdapter: TotalExpenseAdapter? = null
    private val totalExpList = ArrayList<ExpenseMainModel>()
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var progressBarHandler: ProgressBarHandler? = null
    private lateinit var expenselist_pb: ProgressBar
    private lateinit var swipe_refresh: SwipeRefreshLayout
    private lateinit var expenselist_nodataFoundTv: TextView
    private lateinit var llfilter_expense: LinearLayout
    /**
     * Integer form of the total from the arguments; Bundle.getInt gives 0 when the key is absent.
     */
    private var expense_count_int: Int? = 0
    fun getProgressBarHandler(): ProgressBarHandler? {
        return progressBarHandler
    }

    fun setProgressBarHandler(progressBarHandler: ProgressBarHandler?) {
        this.progressBarHandler = progressBarHandler
    }

    /**
     * Returns the inflated layout only after init has wired every view, so all lookups in init run
     * on rootView before the first request goes out.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // rootView must be set first because init and onClick both read views through it.
        rootView = inflater.inflate(R.layout.fragment_total_expense, container, false)
        // Use the Aalto StAX implementation for Apache POI on Android
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLInputFactory",
            "com.fasterxml.aalto.stax.InputFactoryImpl")
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLOutputFactory",
            "com.fasterxml.aalto.stax.OutputFactoryImpl")
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLEventFactory",
            "com.fasterxml.aalto.stax.EventFactoryImpl")
        // The POI factory properties above are set before any workbook is built in setData. init
        // must run before the request below, since it obtains the ViewModel and registers the
        // observer that receives the answer.
        init()

        val authToken = locuMotiveSharedPrefrences?.authToken.toString()
        val token = locuMotiveSharedPrefrences?.firebaseDeviceToken.toString()
        // First load of the list; its result reaches setData only if the view is resumed when the
        // value is delivered, per the observer in init.
        bottom_dash_viewModel!!.expense_detail_list( authToken, token,"Android")
        return rootView
    }

    private fun init() {
        // Casts the host to BottomNavigationActivity, so any other host activity throws here; the
        // bottom bar is hidden while this screen is shown.
        val bottom_navBgVew = (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottom_navBgVew.visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity!!)
        // Scoped to the activity, so this ViewModel and its dashLiveData are shared with other
        // screens of the same activity; the success tag in setData picks out the responses this
        // screen handles.
        bottom_dash_viewModel = ViewModelProviders.of(activity!!).get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken
        // Bound to viewLifecycleOwner, so the observer goes away with the view. A value delivered
        // while the view is started but not yet resumed is skipped by the check below, and
        // LiveData does not deliver it again on resume unless a new value is posted.
        bottom_dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer<AsyncResponse> { asyncResponse ->
            if (viewLifecycleOwner.lifecycle.currentState
                == Lifecycle.State.RESUMED) {
                setData(asyncResponse)
            }
        })
        totalExpenseRc = rootView.findViewById(R.id.totalExpenseRc)
        toal_expense = rootView.findViewById(R.id.toal_expense)
        // If arguments are null, the !! throws before either read completes and the empty catch
        // leaves the totals at 0 and an empty string.
        try {
            expense_count_int = arguments?.getInt("expense_count_int")!!
            expense_count=arguments?.getString("expense_count")
        } catch (e: Exception) {
        }
        // Both checks write the label, and the second writes "£ " plus expense_count in either
        // branch, so that string is what shows; an argument of "45.5" gives "£ 45.5" until a list
        // response overwrites it.
        if (expense_count_int==null) {
            toal_expense.text = "£ $expense_count_int"
        } else {
            toal_expense.text = "£ $expense_count"
        }
        if (expense_count==null) {
            toal_expense.text = "£ $expense_count"
        } else {
            toal_expense.text = "£ $expense_count"
        }


        expenselist_pb = rootView.findViewById(R.id.expenselist_pb)
        backImg = rootView.findViewById(R.id.backImg)
        ticketInfoImg = rootView.findViewById(R.id.ticketInfoImg)
        dateImg = rootView.findViewById(R.id.dateImg)
        // ticketInfoImg carries the export icon and opens the export bottom sheet; the calendar
        // image is set, but it stays hidden.
        ticketInfoImg.background =
            ContextCompat.getDrawable(context!!, R.drawable.export)
        dateImg.visibility=View.GONE
        ticketInfoImg.visibility=View.VISIBLE
        dateImg.background =
            ContextCompat.getDrawable(context!!, R.drawable.ic_calender)
        tExpImg = rootView.findViewById(R.id.tExpImg)
        tExpImg.setOnClickListener(this)
        backImg.setOnClickListener(this)
        dateImg.setOnClickListener(this)
        ticketInfoImg.setOnClickListener(this)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "Expenses"
        swipe_refresh = rootView.findViewById(R.id.expense_swipe_refresh)
        swipe_refresh.setOnRefreshListener(this)
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border)
        expenselist_nodataFoundTv = rootView.findViewById(R.id.expenselist_nodataFoundTv)
        llfilter_expense = rootView.findViewById(R.id.llfilter_expense)
        llfilter_expense.setOnClickListener(this)

        totalExpenseRc.layoutManager = LinearLayoutManager(context)
        // The adapter gets the same list instance, with only the element type cast, so later clear
        // and add calls on totalExpList appear once notifyDataSetChanged runs.
        totalExpenseAdapter = TotalExpenseAdapter(context!!, totalExpList as ArrayList<ExpenseMainModel?>)
        totalExpenseRc.adapter = totalExpenseAdapter


    }

    /**
     * The checks are separate rather than chained, but one click can match only one of the five
     * views.
     */
    override fun onClick(view: View) {
        if (view == tExpImg) {
            Navigation.findNavController(rootView).navigate(R.id.action_totalExpenseFragment_to_expenseFragment)
        }
        if (view == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }
        // dateImg is set to GONE in init, and a GONE view receives no clicks, so this branch runs
        // only if the image is made visible again.
        if (view == dateImg) {
            val fm = fragmentManager
            val dialogFragment = DateDialogFragment(this, false)
            if (fm != null) {
                dialogFragment.show(fm, "dialog_fragment")
            }
        }
        // The spreadsheet itself is built in the "Download" branch of setData, from whatever
        // totalExpList holds at that moment.
        if (view == ticketInfoImg) {
            val bottomSheetFragment = TotalExpenseBottomSheetFragment()
            bottomSheetFragment.show(fragmentManager!!, bottomSheetFragment.tag)
        }
        if (view == llfilter_expense) {
            val bottomSheetFragment3 = ExpenseFilterBottomSheet()
            bottomSheetFragment3.show(fragmentManager!!, bottomSheetFragment3.tag)
        }
    }

    /**
     * Handles every emission of the shared dashLiveData. SUCCESS responses are routed by
     * successTag, and tags not listed fall through the inner when and change nothing. ERROR stops
     * both progress indicators and shows a dialog, and any other status is ignored.
     */
    private fun setData(asyncResponse: AsyncResponse) {
        when (asyncResponse.responseStatus) {
            ResponseStatus.SUCCESS -> {
                val success_tag = asyncResponse.successTag.toString()
                when (success_tag) {
                    "expense_detail_list" -> {
                        val result = asyncResponse.result!!.body().toString()
                        // The progress bar is hidden before parsing, so it goes away even when the
                        // JSON turns out to be malformed.
                        expenselist_pb.visibility = View.GONE
                        try {
                            val jsonObject = JSONObject(result)
                            // The list is cleared again inside the success branch. Either way the
                            // old rows are gone before new ones are added, so a failed response
                            // leaves the list empty.
                            totalExpList.clear()
                            swipe_refresh.isRefreshing = false
                            // optBoolean gives false when "success" is missing or is not a
                            // boolean, which sends the response to the no-data branch with the
                            // server's msg.
                            if (jsonObject.optBoolean("success")) {
                                expenselist_nodataFoundTv.visibility = View.GONE
                                swipe_refresh.isRefreshing = false
                                totalExpList.clear()
                                // getJSONArray throws JSONException when "expense_list" is absent;
                                // the catch below then stops the spinner and leaves the list
                                // cleared.
                                val jsonArray1 = jsonObject.getJSONArray("expense_list")
                                // Declared outside the loop, so an item whose category matches
                                // none of the six names keeps the icon of the item before it, and
                                // such an item in first place gets null.
                                var icon: Drawable? = null
                                // With an empty array, the list is already cleared and the adapter
                                // is notified further down. The total label is reset to zero.
                                toal_expense.text = "£ 0.0"
                                if (jsonArray1.length() > 0) {
                                    var total_amount = 0.0
                                    // Each item adds its amount to the running total and appends
                                    // one model row. With amounts "12.5" and "7.5", the label ends
                                    // as "£ 20.0", since a Double prints with at least one decimal
                                    // place.
                                    for (i in 0 until jsonArray1.length()) {
                                        val jsonObject1 = jsonArray1.getJSONObject(i)
                                        val amnt = jsonObject1.optString("amount")
                                        // The total is built from the amount's string form, while
                                        // the row below reads the same field with optDouble.
                                        total_amount = total_amount + amnt.toDouble()
                                        // Matching is exact for the capitalised and the lower-case
                                        // spelling only, so "FOOD" matches no branch; each
                                        // matching branch loads a new drawable from resources.
                                        if (jsonObject1.optString("category_name").equals("Food") || jsonObject1.optString("category_name").equals(
                                                "food"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_food_select, null)!!
                                        }
                                        if (jsonObject1.optString("category_name").equals("Travel") || jsonObject1.optString("category_name").equals(
                                                "travel"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_travel_select, null)!!
                                        }
                                        if (jsonObject1.optString("category_name").equals("Equipment") || jsonObject1.optString("category_name").equals(
                                                "equipment"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_euipment_select, null)!!
                                        }
                                        if (jsonObject1.optString("category_name").equals("Accommodation") || jsonObject1.optString("category_name").equals(
                                                "accommodation"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_accommodation_select, null)!!
                                        }
                                        if (jsonObject1.optString("category_name").equals("Parking") || jsonObject1.optString("category_name").equals(
                                                "parking"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_parking_select, null)!!
                                        }
                                        if (jsonObject1.optString("category_name").equals("Other") || jsonObject1.optString("category_name").equals(
                                                "other"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_other_select, null)!!
                                        }


                                        // Rows keep the server's order. optDouble yields NaN for a
                                        // missing amount, and optString yields an empty string for
                                        // a missing date.
                                        totalExpList.add(ExpenseMainModel(icon,jsonObject1.optString("category_name")
                                            .toString(),
                                            jsonObject1.optDouble("amount")
                                            .toDouble(),
                                            jsonObject1.optString("date")
                                                .toString()
                                        ))

                                    }
                                    // Set only when the array had items; an empty array keeps the
                                    // "£ 0.0" written above.
                                    toal_expense.text = "£ $total_amount"
                                    swipe_refresh.isRefreshing = false
                                    totalExpenseAdapter?.notifyDataSetChanged()
                                }
                                swipe_refresh.isRefreshing = false
                            } else {
                                // A false success flag zeroes the total and shows the server's msg
                                // text where the list would be.
                                toal_expense.text = "£ 0.0"
                                swipe_refresh.isRefreshing = false
                                expenselist_nodataFoundTv.visibility = View.VISIBLE
                                expenselist_nodataFoundTv.text = jsonObject.optString("msg")
                            }
                            // Runs after both branches, so the adapter always reflects the cleared
                            // or rebuilt list.
                            swipe_refresh.isRefreshing = false
                            totalExpenseAdapter?.notifyDataSetChanged()
                        } catch (e: JSONException) {
                            swipe_refresh.isRefreshing = false
                            e.printStackTrace()
                        }
                    }
                    "Download" -> {
                        // Exports whatever the last list or filter response left in totalExpList;
                        // with no rows, only the message is shown.
                        if (totalExpList.isNotEmpty()) {
                            // LiveData calls observers on the main thread, so this block runs at
                            // once rather than being queued.
                            activity?.runOnUiThread {
                                expenselist_pb.visibility = View.VISIBLE
                            }
                            val wb = XSSFWorkbook()
                            // The sheet is named after the user's first name; createSafeSheetName
                            // replaces characters that sheet names cannot hold and cuts the name
                            // to 31 characters.
                            val sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(locuMotiveSharedPrefrences!!.firstName))
                            val Fonts = wb.createFont()
                            // The red font is applied only to the three header cells; data rows
                            // use the default style.
                            Fonts.color = IndexedColors.RED.index //color of the font
                            val style = wb.createCellStyle()
                            style.setFont(Fonts)

                            // Row 0 holds the headers. A failure while filling it is only logged,
                            // and the data rows are still written.
                            val row0 = sheet.createRow(0)
                            try {
                            // Now we will create a cell
                            val cellA = row0.createCell(0)
                            cellA.setCellValue("  Category   ")
                            // Applying the previously created style to the cell under question.
                            cellA.cellStyle = style
                            val cellB = row0.createCell(1)
                            cellB.cellStyle = style
                            cellB.setCellValue("  Price   ")
                            val cellC = row0.createCell(2)
                            cellC.cellStyle = style
                            cellC.setCellValue("  Date and Time      ")
                            } catch (e: Exception) {
                                Log.d(">>>>>>errror", e.localizedMessage.toString())
                            }
                            for (i in totalExpList.indices) {
                                // Prices are written as padded text, not numeric cells. An amount
                                // of 12 becomes "  £ 12.0    ", so the sheet cannot sum them.
                                val price = "  £ " + totalExpList[i].amount.toString() + "    "
                                val category_name = "  " + totalExpList[i].category_name + "       "
                                // Data rows start at 1 so the header keeps row 0: item i goes to
                                // row i + 1, and the date text is copied as given.
                                val row1 = sheet.createRow(i + 1)
                                row1.createCell(0).setCellValue(category_name)
                                row1.createCell(1).setCellValue(price)
                                row1.createCell(2).setCellValue(totalExpList[i].date)
                            }

                            // Widths are in 1/256ths of a character, so 5000 is about 19.5
                            // characters; the date column keeps the default width.
                            sheet.setColumnWidth(0, 5000)
                            sheet.setColumnWidth(1, 5000)
                            // saveXls returns the saved file's absolute path, or an empty string
                            // after an IOException; the existence check below decides whether the
                            // share chooser opens.
                            val mPath: String = saveXls(wb)

                            val file = File(mPath)
                            if (file.exists()) {
                                // The authority must match a FileProvider declared as the package
                                // name plus ".provider", and the file must lie in a path that
                                // provider exposes, or getUriForFile throws
                                // IllegalArgumentException.
                                val uri = FileProvider.getUriForFile(
                                    context!!,
                                    context!!.applicationContext.packageName + ".provider",
                                    file)
                                val intent = Intent(Intent.ACTION_SEND)
                                intent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                                intent.putExtra(Intent.EXTRA_STREAM, uri)
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...")
                                intent.putExtra(Intent.EXTRA_TEXT, "Sharing File...")
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                // The read grant lets the receiving app open the content URI
                                // without any storage permission of its own.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                startActivity(Intent.createChooser(intent, "Share File"))
                            }
                        }else{
                            message(context!!,"No data in total expense list")
                        }

                    }
                    "expene_Filter_locum"->{

                        // Result of a filter request. totalExpList is rebuilt the same way as in
                        // the detail branch, with the differences noted below.
                        expenselist_pb.visibility = View.GONE
                        val result = asyncResponse.result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(result)
                            totalExpList.clear()
                            if (jsonObject.optBoolean("success")) {
                                expenselist_nodataFoundTv.visibility = View.GONE

                                totalExpList.clear()
                                val jsonArray2 = jsonObject.getJSONArray("expense_list")
                                var icon: Drawable? = null
                                // Unlike the detail branch, an empty array leaves the total label
                                // at its previous text; the notify after the if still runs and
                                // shows the emptied list.
                                if (jsonArray2.length() > 0) {
                                    var total_amount = 0.0
                                    for (i in 0 until jsonArray2.length()) {
                                        val jsonObj2 = jsonArray2.getJSONObject(i)
                                        val amnt = jsonObj2.optString("amount")
                                        total_amount = total_amount + amnt.toDouble()
                                        if (jsonObj2.optString("category_name").equals("Food") || jsonObj2.optString("category_name").equals(
                                                "food"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_food_select, null)!!
                                        }
                                        if (jsonObj2.optString("category_name").equals("Travel") || jsonObj2.optString("category_name").equals(
                                                "travel"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_travel_select, null)!!
                                        }
                                        if (jsonObj2.optString("category_name").equals("Equipment") || jsonObj2.optString("category_name").equals(
                                                "equipment"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_euipment_select, null)!!
                                        }
                                        if (jsonObj2.optString("category_name").equals("Accommodation") || jsonObj2.optString("category_name").equals(
                                                "accommodation"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_accommodation_select, null)!!
                                        }
                                        if (jsonObj2.optString("category_name").equals("Parking") || jsonObj2.optString("category_name").equals(
                                                "parking"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_parking_select, null)!!
                                        }
                                        if (jsonObj2.optString("category_name").equals("Other") || jsonObj2.optString("category_name").equals(
                                                "other"
                                            )) {
                                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_other_select, null)!!
                                        }


                                        totalExpList.add(ExpenseMainModel(icon,jsonObj2.optString("category_name")
                                            .toString(),
                                            jsonObj2.optDouble("amount")
                                            .toDouble(),
                                            jsonObj2.optString("date")
                                                .toString()
                                        ))

                                    }
                                    toal_expense.text = "£ $total_amount"
                                    swipe_refresh.isRefreshing = false
                                    totalExpenseAdapter?.notifyDataSetChanged()
                                }
                                swipe_refresh.isRefreshing = false
                            } else {
                                // A false success flag zeroes the total and shows the server's msg
                                // text where the list would be.
                                toal_expense.text = "£ 0.0"
                                expenselist_nodataFoundTv.visibility = View.VISIBLE
                                expenselist_nodataFoundTv.text = jsonObject.optString("msg")
                            }
                            totalExpenseAdapter?.notifyDataSetChanged()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Both indicators stop on any error, since this branch does not check which request
            // failed.
            ResponseStatus.ERROR -> {
                expenselist_pb.visibility = View.GONE
                swipe_refresh.isRefreshing = false
                // Errors whose text contains "$" are read as a code and a message: the message
                // "404$Not found" shows the title "Error Code: 404" with "Not found". The check
                // runs on the throwable's toString, but the split runs on its message.
                if(asyncResponse.error.toString().contains("$")){
                    var errorMsg=asyncResponse.error!!.message!!.toString().split("$")
                    var errorCode=errorMsg[0]
                    var msg=errorMsg[1]
                    if (context!=null) {
                        showGetInDialog("Error Code: $errorCode", msg, context!!)
                    }
                }
                else{
                    // A dialog needs a context, so nothing is shown once the fragment is detached.
                    if (context!=null) {
                        var msg=asyncResponse.error!!.message.toString()
                        showGetInDialog("ERROR !!", msg, context!!)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Writes the workbook under external storage and returns its absolute path, or an empty string
     * after an IOException. In both cases the progress bar is hidden on the UI thread, and the
     * failure case also shows a message.
     */
    private fun saveXls(wb: XSSFWorkbook): String {
        // The folder is the external storage root plus IMAGE_DIRECTORY. The result of mkdirs is
        // not checked, so a failure to create the folder shows up as an IOException below.
        val extStorageDirectory = Environment.getExternalStorageDirectory().toString()
        val exportDirectory = File(extStorageDirectory + IMAGE_DIRECTORY)
        Log.d("fee", exportDirectory.toString())
        if (!exportDirectory.exists()) {
            exportDirectory.mkdirs()
        }
        try {
            Log.d("heel", exportDirectory.toString())
            val calendar = Calendar.getInstance()
            // The millisecond timestamp keeps names apart between exports, giving names of the
            // form expenses<millis>.xlsx.
            val mFileName = "expenses" + "${calendar.timeInMillis}" + ".xlsx"
            val f = File(exportDirectory, mFileName)
            f.createNewFile()
            // wb.use closes the workbook after it is written, so the same workbook cannot be saved
            // again; the inner use closes the stream even if write throws.
            wb.use {
                FileOutputStream(f).use { fo -> wb.write(fo) }
            }
            Log.d("TAG", "File Saved::--->" + f.absolutePath)
            activity?.runOnUiThread {
                expenselist_pb.visibility = View.GONE
            }
            return f.absolutePath
        } catch (e1: IOException) {
            e1.printStackTrace()
            activity?.runOnUiThread {
                message(context!!,"Could not able to Download")
                expenselist_pb.visibility = View.GONE
            }
        }
        return ""
    }

    companion object {
        /**
         * Folder under external storage where exported sheets are saved.
         */
        val IMAGE_DIRECTORY: String = "/Locumotive"
    }

    override fun YearClicked(pos: Int, name: String) {

    }


}
