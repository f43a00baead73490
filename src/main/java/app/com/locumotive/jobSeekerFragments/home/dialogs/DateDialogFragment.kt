/*
 * Shows a dialog for picking a date range: a seven-column grid of days for one month and year,
 * plus start month, end month and year labels that each open a small list dialog. Picks from those
 * lists come back through YearClicked, which updates the shared selectedYear and selectedMonth,
 * copies them into CalendarManager and rebuilds the day list from CalendarManager.prepareCalendar.
 * Day taps come back through ItemClicked and fill the from or to label, chosen by whichever month
 * list was picked last. The done button joins both labels and, when identitfy is true, passes them
 * to callBackYear.
 */
package app.com.locumotive.jobSeekerFragments.home.dialogs

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.callBack.CallBackYear
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.jobSeekerFragments.home.calender.CalendarManager
import app.com.locumotive.jobSeekerFragments.home.calender.adapter.CalendarAdapter
import app.com.locumotive.jobSeekerFragments.home.calender.adapter.From_MonthAdapter
import app.com.locumotive.jobSeekerFragments.home.calender.adapter.YearAdapter
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

/**
 * callBackYear receives the joined range, and identitfy decides whether it is sent at all; the
 * fragment is itself the callback for its day, month and year adapters.
 */
class DateDialogFragment(val callBackYear: CallBackYear?, val identitfy: Boolean) : DialogFragment(), View.OnClickListener,
    CallBack_Extra, CallBackYear {
    /** The framework recreates a restored dialog with this; it has no callBackYear then. */
    constructor() : this(null, false)

    private lateinit var rootView: View
    private lateinit var start_monthsTv: TextView
    private lateinit var end_monthsTv: TextView
    private lateinit var current_YearTv: TextView
    private lateinit var fromDateTv: TextView
    private lateinit var ToDateTv: TextView
    private lateinit var lldone_date: LinearLayout
    private lateinit var lldate_parent: LinearLayout
    private lateinit var llstartDate: LinearLayout
    /**
     * Years 2010 to 2100 as strings, so list position p stands for year 2010 + p.
     */
    private var yearDataList: ArrayList<String>? = null
    private var monthDataList: ArrayList<String>? = null
    private var month: Array<String> = CalendarManager.month
    /**
     * Today's day of the month, set in init before anything reads it.
     */
    private var datePosition: Int? = null
    private lateinit var mYearN: String
    private var start_mMonthName: String? = null
    private var end_mMonthName: String? = null
    private var selectedYear = 0
    private lateinit var calendar_Rc: RecyclerView
    private var mCalendarDatesList: ArrayList<HashMap<String, String>>? = null
    private var mCalendarAdapter: CalendarAdapter? = null
    /**
     * Index into month and monthDataList; CalendarManager is always given this value plus one.
     */
    private var selectedMonth = 0
    /**
     * Decides which label a tapped day fills; before any month pick, day taps fill the from label.
     */
    private var selection = "startMonth"

    /**
     * Callback from the list dialogs: "startMonth" or "endMonth" marks a month pick, and any other
     * name is taken as a year pick where pos indexes yearDataList, e.g. pos 14 gives "2024", after
     * which the grid is rebuilt with the current month.
     */
    override fun YearClicked(pos: Int, name: String) {
        if (name == "startMonth") {
            selection = name
            start_mMonthName = monthDataList!![pos]
            selected_Month(pos)
        } else if (name == "endMonth") {
            selection = name
            end_mMonthName = monthDataList!![pos]
            selected_Month(pos)
        } else { // year
            mYearN = yearDataList!![pos]
            selectedYear = yearDataList!![pos].toInt()
            CalendarManager.selectedYear = selectedYear
            prepareCalendar(selectedYear, selectedMonth)
        }
    }

    /**
     * Start and end month share one selectedMonth, so the grid shows the month picked last; e.g.
     * pos 0 stores 0 here and 1 in CalendarManager.
     */
    private fun selected_Month(pos: Int) {
        selectedMonth = pos
        CalendarManager.selectedMonth = selectedMonth + 1
        prepareCalendar(selectedYear, selectedMonth)
    }

    /**
     * Callback from the day grid; the label text is built as "name month, year" from the tapped
     * day's name, the month for the current selection and mYearN.
     */
    override fun ItemClicked(pos: Int, name: String) {
        if (selection == "startMonth") {
            // The start month is read back from its label, replacing the value YearClicked stored.
            start_mMonthName = start_monthsTv.text.toString()
            "$name $start_mMonthName, $mYearN".also { fromDateTv.text = it }
        } else if (selection == "endMonth") {
            "$name $end_mMonthName, $mYearN".also { ToDateTv.text = it }
        }
    }

    override fun onClick(view: View) {
        if (view == lldone_date) {
            // Without identitfy the dialog closes and nothing is reported; otherwise the range
            // goes out as position 0 with the text "from - to".
            if (identitfy) {
                val from_month = fromDateTv.text.toString()
                val to_month = ToDateTv.text.toString()
                val date = "$from_month - $to_month"
                callBackYear?.YearClicked(0, date)
            }
            dismiss()
        }
        if (view == start_monthsTv) {
            showDialog(start_monthsTv, "startMonth")
        }
        if (view == end_monthsTv) {
            showDialog(end_monthsTv, "endMonth")
        }
        if (view == current_YearTv) {
            showDialog(current_YearTv, "year")
        }
        // A tap on the outer layout closes the dialog without reporting anything.
        if (view == lldate_parent) {
            dismiss()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored dialog could not report the range, so it is closed.
        if (callBackYear == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_date_dialog, container, false)
        val dialog = dialog
        if (dialog != null) {
            // A transparent window background leaves only the inflated layout visible.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // init looks up every view from rootView, so rootView must be inflated first.
        init()
        return rootView
    }

    private fun init() {

        // java.time exists only from API 26 (O), so older devices take the SimpleDateFormat path;
        // both produce the day of month, the short month name for the end month label, and the
        // year.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val current = LocalDateTime.now()
                val formatter = DateTimeFormatter.ofPattern("d")
                val format2 = DateTimeFormatter.ofPattern("MMM")
                val monthName = current.format(format2)
                end_mMonthName = monthName
                val formatDateTime1 = current.format(formatter)
                datePosition = formatDateTime1.toInt()
                val year = Calendar.getInstance()
                mYearN = year[Calendar.YEAR].toString()
            }
            else -> {
                val current = Date()
                val formater = SimpleDateFormat("d")
                val formatDateTime1 = formater.format(current)
                datePosition = formatDateTime1.toInt()
                val year = Calendar.getInstance()
                mYearN = year[Calendar.YEAR].toString()
                val formater2 = SimpleDateFormat("MMM")
                val monthName = formater2.format(year.time)
                end_mMonthName = monthName
            }
        }

        start_monthsTv = rootView.findViewById(R.id.start_monthsTv)
        end_monthsTv = rootView.findViewById(R.id.end_monthsTv)
        current_YearTv = rootView.findViewById(R.id.current_YearTv)
        fromDateTv = rootView.findViewById(R.id.fromDateTv)
        ToDateTv = rootView.findViewById(R.id.ToDateTv)
        lldone_date = rootView.findViewById(R.id.lldone_date)
        calendar_Rc = rootView.findViewById(R.id.calendar_Rc)
        lldate_parent = rootView.findViewById(R.id.lldate_parent)
        llstartDate = rootView.findViewById(R.id.llstartDate)

        lldate_parent.setOnClickListener(this)
        lldone_date.setOnClickListener(this)

        start_monthsTv.setOnClickListener(this)
        end_monthsTv.setOnClickListener(this)
        current_YearTv.setOnClickListener(this)
        yearDataList = ArrayList<String>()
        monthDataList = ArrayList<String>()
        mCalendarDatesList = ArrayList()
        selectedYear = CalendarManager.getCurrentYear()
        selectedMonth = CalendarManager.getCurrentMonth()
        // Adds 91 years, 2010 through 2100 inclusive.
        var loop = 2010
        while (loop <= 2100) {
            yearDataList?.add("" + loop)
            loop++
        }
        for (loop2 in month.indices) {
            monthDataList?.add(month[loop2])
        }

        // datePosition is set in both branches above, so the !! holds here.
        start_mMonthName = CalendarManager.getCurrentDate(datePosition!!)
        end_monthsTv.text = end_mMonthName
        current_YearTv.text = mYearN
        // Seven columns, one per weekday.
        calendar_Rc.layoutManager = GridLayoutManager(context, 7)
        // The adapter holds the same list object that prepareCalendar clears and refills.
        mCalendarAdapter = context?.let { CalendarAdapter(it, mCalendarDatesList, this) }
        calendar_Rc.adapter = mCalendarAdapter

        // CalendarManager gets the starting year and month before the first build.
        CalendarManager.selectedYear = selectedYear
        CalendarManager.selectedMonth = selectedMonth + 1
        prepareCalendar(selectedYear, selectedMonth)


    }


    /**
     * Refills the list in place rather than replacing it, since the adapter keeps that reference;
     * the notify then redraws the grid.
     */
    private fun prepareCalendar(sYear: Int, sMonth: Int) {
        mCalendarDatesList?.clear()
        mCalendarDatesList?.addAll(CalendarManager.prepareCalendar(sYear, sMonth))
        mCalendarAdapter?.notifyDataSetChanged()
    }


    /**
     * Opens a cancelable, untitled one-column list; s selects the year list or a month list and is
     * passed to From_MonthAdapter, matching the names YearClicked checks.
     */
    private fun showDialog(monthsTv: TextView, s: String) {
        val cdd = context?.let { Dialog(it) }
        cdd?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        cdd?.setCancelable(true)
        cdd?.setContentView(R.layout.custom_month_layout)
        val rc: RecyclerView = cdd!!.findViewById(R.id.monthSc)
        if (s == "year") {
            rc.layoutManager = GridLayoutManager(context, 1)
            rc.adapter = context?.let {
                YearAdapter(
                    it,
                    yearDataList,
                    monthsTv,
                    cdd,
                    this
                )
            }
        } else {
            rc.layoutManager = GridLayoutManager(context, 1)
            rc.adapter =
                context?.let {
                    From_MonthAdapter(
                        it,
                        monthDataList,
                        monthsTv,
                        cdd,
                        this,
                        s
                    )
                }
        }
        cdd.show()
    }

}
