/*
 * Shows a store's payment history in a list and can export that list to a spreadsheet shared
 * through a chooser. init binds the views and observes the view model's dashLiveData, then
 * onCreateView and onRefresh ask the view model for the history. Every response reaches setData,
 * which branches on status and then on success tag. A "total_paymentHistory" success refills
 * paymentHistoryList, the one list the adapter reads. A "Download_Paymenthistory" success writes
 * that same list to an XSSF workbook through saveXls and shares the file. init must run before any
 * request, since it assigns the view model and the token the request sends.
 */
package app.com.locumotive.fragmentsStore.paymentHistory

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
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragmentsStore.adapters.PaymentHistoryAdapter
import app.com.locumotive.fragmentsStore.model.PaymentHistorymodel
import app.com.locumotive.jobSeekerFragments.home.TotalExpenseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import org.apache.poi.ss.usermodel.IndexedColors
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own click and swipe-refresh listener, so onClick tells its two buttons apart
 * by comparing the clicked view.
 */
class Store_PaymentHistoryFragment : BaseFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {


    /**
     * Taken from the activity's ViewModel store in init, so it and its dashLiveData outlive this
     * fragment's view and are shared across that activity scope.
     */
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    private lateinit var rootView: View
    /**
     * Handed to the adapter by reference and cleared and refilled in place, so each change needs a
     * notifyDataSetChanged call before the list redraws.
     */
    private val paymentHistoryList: ArrayList<PaymentHistorymodel> = ArrayList()
    private lateinit var paymentHistoryRc : RecyclerView
    private var paymentHistoryAdapter : PaymentHistoryAdapter? = null
    private var locuMotiveSharedPrefrences : LocuMotiveSharedPrefrences? = null
    private lateinit var  swipe_refresh: SwipeRefreshLayout
    /**
     * Read from shared preferences in init; when it is null, toString() sends the text "null" as
     * the token.
     */
    private var auth_token: String? = null
    private lateinit var _pb : ProgressBar
    private lateinit var titleTv : TextView
    private lateinit var backImg : ImageView
    private lateinit var ticketInfoImg : ImageView
    /**
     * Shown by default in init and hidden only when a history response reports success.
     */
    private lateinit var _nodataFoundTv : TextView

    /**
     * The list is cleared before the request, and the adapter is told of the clear at once.
     */
    override fun onRefresh() {

        paymentHistoryList.clear()
        paymentHistoryAdapter?.notifyDataSetChanged()
        // The answer comes back through dashLiveData to setData, which stops the refresh spinner
        // on success, failure flag, parse error or error status.
        storeBottomNavigationViewModel.total_paymentHistory(
            auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")


    }

    /**
     * Compares by identity against the two views init registered; any other view does nothing.
     */
    override fun onClick(v: View?) {
        if(v==backImg){
            Navigation.findNavController(backImg).popBackStack()

        }
        if(v==ticketInfoImg){
            val paymenthistorybottom = StorePaymenthistorybottom()
            // The !! throws if the fragment has no fragment manager when the button is tapped.
            paymenthistorybottom.show(fragmentManager!!, paymenthistorybottom.tag)

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_payment_history, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        init()
        // The history is fetched again each time the view is created.
        storeBottomNavigationViewModel.total_paymentHistory(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
        return rootView
    }

    private fun init() {


        (activity as StoreBottomNavigationActivity).findViewById<BottomNavigationView>(R.id.store_bottom_nav).visibility = View.GONE
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)
        storeBottomNavigationViewModel = ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken

        // Bound to the view's lifecycle, so the observer is dropped with the view; a new observer
        // is handed the latest stored response straight away.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
                asyncResponse -> setData(asyncResponse)
        })


        swipe_refresh = rootView.findViewById(R.id.swipe_refresh)
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.colorButton_border);

        _pb = rootView.findViewById(R.id.paymentHistory_pb)
        backImg = rootView.findViewById(R.id.backImg)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "Payment History"
        ticketInfoImg = rootView.findViewById(R.id.ticketInfoImg)
        ticketInfoImg.visibility = View.VISIBLE
        // The export icon is set as the background of the ticket-info image view, which this
        // screen uses as its export button.
        ticketInfoImg.background = ContextCompat.getDrawable(context!!, R.drawable.export)

        backImg.setOnClickListener(this)
        ticketInfoImg.setOnClickListener(this)
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
        _nodataFoundTv.visibility = View.VISIBLE
        paymentHistoryRc = rootView.findViewById(R.id.paymentHistoryRc)
        // A one-column grid lays the rows out as a single vertical list.
        paymentHistoryRc.layoutManager  = GridLayoutManager(context,1)
        paymentHistoryAdapter  =
            PaymentHistoryAdapter(context!!, paymentHistoryList)
        paymentHistoryRc.adapter = paymentHistoryAdapter
    }

    /**
     * Called for each response the view model posts; the !! makes a null response throw.
     */
    private fun setData(asyncResponse: AsyncResponse?){

        when(asyncResponse!!.responseStatus){
         ResponseStatus.LOADING ->{
             _pb.visibility = View.VISIBLE
         }

         ResponseStatus.SUCCESS ->{
             _pb.visibility = View.GONE
             // Dispatches on successTag, which names the request; any other tag does nothing
             // beyond hiding the progress bar.
             when(asyncResponse.successTag.toString()){
                 "total_paymentHistory" ->{
                     // The body is turned into text and parsed; text that is not a JSON object
                     // lands in the catch below.
                     val successMsg = asyncResponse.result!!.body().toString()
                        try {
                            val jsonMain = JSONObject(successMsg)
                            paymentHistoryList.clear()
                            _pb.visibility = View.GONE
                            // optBoolean gives false when "success" is missing, which leads to the
                            // "No payment history" branch.
                            val successBoolean = jsonMain.optBoolean("success")
                            if(successBoolean){
                                _nodataFoundTv.visibility = View.GONE
                                swipe_refresh.isRefreshing=false
                                paymentHistoryList.clear()
                                // getJSONArray throws if "locum" is absent even when success is
                                // true, and the catch leaves the list empty. An empty array also
                                // leaves the list empty, with the empty-state text still hidden.
                                val array = jsonMain.getJSONArray("locum")
                                if(array.length()>0){
                                    paymentHistoryList.clear()
                                    for (i in 0 until array.length()) {
                                        val obj = array.getJSONObject(i)
                                        val payment_date= obj.optString("payment_date")
                                        val payment_datee= Utility.dateFormater(payment_date)
                                        // optInt gives 0 for a missing amount and drops any
                                        // fraction, so 12.5 becomes 12.
                                        val amount = obj.optInt("amount")
                                        val job_rool_name= obj.optString("job_rool_name")
                                        val payment_mode= obj.optString("payment_mode")
                                        // A row without an "image" object throws here and stops
                                        // the parse. Rows added before it stay in the list, and
                                        // the adapter is notified in the catch below.
                                        val imageObj = obj.getJSONObject("image")
                                        val picture_url= imageObj.optString("url")
                                        paymentHistoryList.add(PaymentHistorymodel(amount,job_rool_name,payment_datee,payment_mode,picture_url))
                                    }
                                    _pb.visibility = View.GONE
                                    swipe_refresh.isRefreshing=false
                                    paymentHistoryAdapter?.notifyDataSetChanged()
                                }
                            }else{
                                swipe_refresh.isRefreshing=false
                                _nodataFoundTv.visibility = View.VISIBLE
                                _nodataFoundTv.text = "No payment history"

                            }
                            // Runs in both branches, so the list redraws after rows, no rows or a
                            // failure flag.
                            paymentHistoryAdapter?.notifyDataSetChanged()
                        } catch (ex: JSONException) {
                            swipe_refresh.isRefreshing=false
                            paymentHistoryAdapter?.notifyDataSetChanged()
                            ex.printStackTrace()
                        }   }

                 "Download_Paymenthistory" ->{
                     // The export is built from the rows already held from the last history
                     // response. The download response body is not read.
                     if (paymentHistoryList.isNotEmpty()) {

                         activity?.runOnUiThread {
                             _pb.visibility = View.VISIBLE

                         }

                         val workbook = XSSFWorkbook()
                         // The sheet is named after the stored first name; the !! throws if the
                         // preferences object is null.
                         val sheet = workbook.createSheet(
                             locuMotiveSharedPrefrences!!.firstName
                         )
                         // Row 0 is the header, with a red font applied to each of its three
                         // cells.
                         val row1 = sheet.createRow(0)
                         val style = workbook.createCellStyle()
                         val font = workbook.createFont()
                         font.color = IndexedColors.RED.getIndex()
                         style.setFont(font)
                         try {
                             row1.createCell(0).setCellValue("  job_role   ")
                             row1.getCell(0).cellStyle = style
                             row1.createCell(1).cellStyle = style
                             row1.getCell(1).setCellValue("  amount      ")
                             row1.createCell(2).cellStyle = style
                             row1.getCell(2).setCellValue(" payment_type     ")
                         } catch (e: Exception) {
                             Log.d(">>>>>>errror", e.localizedMessage)
                         }

                         // For three payments, rows 1 to 3 hold the data, each cell padded with
                         // spaces. An amount of 40 is written as the text "  £ 40    ", so it is
                         // stored as a string and not as a number.
                         var i = 0
                         while (i < paymentHistoryList.size) {
                             val job_role =
                                 "  " + paymentHistoryList[i].job_rool_name
                             val amount =
                                 "  " + "£ " + paymentHistoryList[i].amount.toString() + "    "

                             val payment_type = "  " + paymentHistoryList[i].payment_type
                             // data rows start below the header row
                             val rowIndex: Int = i+1
                             val row = sheet.createRow(rowIndex)
                             row.createCell(0).setCellValue(job_role)
                             row.createCell(1).setCellValue(amount)
                             row.createCell(2).setCellValue(payment_type)
                             i++
                         }

                         // The width is counted in 1/256ths of a character, so 5000 is about 19
                         // characters per column.
                         sheet.setColumnWidth(0, 5000)
                         sheet.setColumnWidth(1, 5000)
                         sheet.setColumnWidth(2, 5000)
                         // The exists check below decides whether to share, so when saving fails
                         // the user sees only the message from saveXls.
                         val xlsPath = saveXls(workbook)

                         if (File(xlsPath).exists()) {
                             val fileLocation = File(xlsPath)

                             // The authority is the package name plus ".provider". It must match a
                             // FileProvider declared for the app, and the file must lie in a path
                             // that provider exposes, or getUriForFile throws
                             // IllegalArgumentException.
                             val path = FileProvider.getUriForFile(
                                 context!!,
                                 context!!.applicationContext.packageName.toString() + ".provider",
                                 fileLocation
                             )
                             val fileIntent = Intent(Intent.ACTION_SEND)
                             fileIntent.setDataAndType(path, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                             fileIntent.putExtra(Intent.EXTRA_STREAM, path)
                             fileIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...")
                             fileIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...")
                             fileIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                             // Grants read access on the content URI so that the chosen app can
                             // open the file.
                             fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                             startActivity(Intent.createChooser(fileIntent, "Share File"))
                         }
                     } else
                         message(context!!,"No data in payment history list")

                 }
             }
         }


          ResponseStatus.ERROR ->{
              _pb.visibility = View.GONE
              swipe_refresh.isRefreshing=false
              val errorMsg = asyncResponse.error.toString()
              // The check runs on the whole Throwable text, while the split below runs only on its
              // message. A message "404$Not found" gives the title "Error Code: 404" and the text
              // "Not found".
              if (errorMsg.contains("$")) {
                  // error message holds the code and the text separated by '$'
                  val split = asyncResponse.error!!.message!!.split("$")
                  val errorTitle = "Error Code: " + split[0]
                  val errorMessage = split[1]
                  if (context != null)
                      showGetInDialog(errorTitle, errorMessage, context!!)
              } else {
                  if (context != null)
                      showGetInDialog("ERROR !!", asyncResponse.error!!.message.toString(), context!!)
              }


          }
        }
    }

    /**
     * Writes the workbook under the external storage root plus the directory from
     * TotalExpenseFragment. Returns the file's absolute path, or an empty string when an
     * IOException is caught.
     */
    private fun saveXls(workbook: XSSFWorkbook): String{
        val root = Environment.getExternalStorageDirectory().toString() + TotalExpenseFragment.IMAGE_DIRECTORY
        val dir = File(root)
        Log.d("fee", dir.toString())
        if (!dir.exists()) {
            // Also creates any missing parent directories.
            dir.mkdirs()
        }
        try {
            Log.d("heel", dir.toString())
            val calendar = Calendar.getInstance()
            // The current time in milliseconds makes each export a new file, so earlier exports
            // are kept.
            val fileName = "Paymenthistory_" + calendar.timeInMillis.toString() + ".xlsx"

            val file = File(dir, fileName)
            file.createNewFile()

            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.use { workbook.write(it) }
            // The stream is closed even if write throws. The IOException handler reports the
            // failure on the UI thread.
            Log.d("TAG", "File Saved::--->" + file.absolutePath)
            activity?.runOnUiThread {

                // Hides the progress bar that setData showed when the export began.
                _pb.visibility = View.GONE
            }
            return file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            activity?.runOnUiThread {
                message(context!!,"Could not able to Download")
                _pb.visibility = View.GONE
            }

        }

        // Reached only after the IOException handler has run.
        return ""
    }

}
