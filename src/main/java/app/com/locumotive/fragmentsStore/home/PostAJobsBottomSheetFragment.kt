/*
 * Shows a bottom sheet where a store posts a job: it loads job roles when it opens, lets the user
 * pick a role, times, several dates and a vacancy count, and sends them as one request. Clicks on
 * every interactive view go through onClick, and list-dialog picks come back through the
 * ItemClicked and YearClicked callbacks. A pick in the role dialog triggers a rate request. Every
 * server reply arrives through the shared view model's dashLiveData and is handled by
 * ConsumeResponse according to its success tag. Picked dates live in keywordAdapter, which both
 * shows them as chips and supplies the date list for the request.
 */
package app.com.locumotive.fragmentsStore.home

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.callBack.CallBackYear
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.customUI.CustomUI
import app.com.locumotive.fragmentsStore.adapters.KeywordAdapter
import app.com.locumotive.fragmentsStore.model.KeywordModal
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.aminography.primecalendar.PrimeCalendar
import com.aminography.primecalendar.civil.CivilCalendar
import com.aminography.primecalendar.common.CalendarFactory
import com.aminography.primecalendar.common.CalendarType
import com.aminography.primedatepicker.common.BackgroundShapeType
import com.aminography.primedatepicker.picker.PrimeDatePicker
import com.aminography.primedatepicker.picker.callback.MultipleDaysPickCallback
import com.aminography.primedatepicker.picker.theme.LightThemeFactory
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject

import android.util.SparseIntArray

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own click listener and as the callback target for the role and vacancy dialogs, so
 * one instance holds all form state between the dialog picks and the final submit.
 */
class PostAJobsBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener, CallBackYear, CallBack_List, CallBack_Extra {

    private lateinit var rootView: View
    lateinit var datePicker: PrimeDatePicker
    lateinit var themeFactory: LightThemeFactory
    private var auth_token: String? = null
    /**
     * Job roles from the "Store_filterJobList" reply, each pairing a server id with a name; the
     * role dialog reads this list.
     */
    private val spList = ArrayList<SpinnerDataModel>()
    /**
     * Vacancy choices 1 to 50, rebuilt in initView; each entry's id equals its number.
     */
    private val noOfVacanciesList = ArrayList<SpinnerDataModel>()
    /**
     * Id of the chosen job role, sent as job_role_id and handed back to the role dialog when it
     * reopens.
     */
    private var itemId: Int? = null
    /**
     * Position last picked in the vacancy dialog, handed back to that dialog when it reopens.
     */
    private var itemPosition: Int? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel
    /**
     * Lazy so the adapter is only built once the fragment is attached, because requireContext
     * throws before that.
     */
    private val keywordAdapter: KeywordAdapter by lazy {
        KeywordAdapter(requireContext())
    }

    private lateinit var startEt: EditText
    private lateinit var endEt: EditText
    private lateinit var JobPost_JobRateTv: EditText
    private lateinit var jobRoleTv: TextView
    private lateinit var clearTv: TextView
    private lateinit var numberOfVac: TextView
    private lateinit var postJobDateEt: EditText
    private lateinit var llstartTime: LinearLayout
    private lateinit var llendTime: LinearLayout
    private lateinit var llp_JobApost: LinearLayout
    private lateinit var llApply: LinearLayout
    private lateinit var PostJob_pb: ProgressBar
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Mirrors the checkbox and is sent as is_send_favorite_locum.
     */
    private var isFav = false
    private lateinit var termNconditionCheck: CheckBox
    private lateinit var dateCalenderTextView: TextView
    /**
     * Filled only by a successful "JobRate" reply; reading this lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var week_day_rate: String
    private lateinit var weekend_rate: String

    /**
     * Acts only when pos is 1010: with no role chosen it asks for one, otherwise it shows the
     * weekend rate for "Saturday" or "Sunday" and the weekday rate for any other name.
     */
    override fun ItemClicked(pos: Int, name: String) {
        if (pos == 1010) {
            if (TextUtils.isEmpty(jobRoleTv.text.toString())) {
                showGetInDialog("Missing Information", "Please select job role.", activity as StoreBottomNavigationActivity)

            } else {
                // The match is on exact English day names, so "saturday" in lower case would get
                // the weekday rate.
                if (name == "Saturday" || name == "Sunday") {
                    JobPost_JobRateTv.setText(weekend_rate)
                } else {
                    JobPost_JobRateTv.setText(week_day_rate)
                }

            }
        }
    }

    /**
     * The name argument tells the two dialogs apart: the vacancy dialog only records the position,
     * and any other caller is treated as a role pick whose pos is the role id.
     */
    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {

        if (name?.equals("numberOfVacancies") == true) {
            itemPosition = pos
        } else {
            itemId = pos
            // The itemId!! cannot fail because it was assigned on the line above; the "JobRate"
            // branch of ConsumeResponse is where start and end times and both rates are written
            // into the form.
            storeBottomNavigationViewModel.getJobRate(
                "${auth_token}",
                "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
                "Android",
                itemId!!
            )
        }
    }

    /**
     * Writes the chosen name straight into the role field; the id comes separately through the
     * three-argument ItemClicked.
     */
    override fun YearClicked(pos: Int, name: String) {
        jobRoleTv.text = name
    }

    /**
     * The checks are separate ifs rather than else-ifs, and each compares the clicked view by
     * identity, so only the branch for that view runs.
     */
    override fun onClick(v: View) {
        if (v == llstartTime) {
            context?.let {
                Utility.selectTime(it, startEt)
            }
        }
        // The rate field starts with TYPE_NULL, which keeps the keyboard away, and it becomes
        // editable as plain text only after it is tapped.
        if (v == JobPost_JobRateTv) {
            JobPost_JobRateTv.inputType = InputType.TYPE_CLASS_TEXT
        }
        if (v == llendTime) {
            context?.let {
                Utility.selectTime(it, endEt)
            }
        }

        // Looks up tvDate again on each click; this is the same view initView stored in
        // dateCalenderTextView.
        if (v == requireView().findViewById<TextView>(R.id.tvDate)) {
            // Clears earlier chips and dates before the picker opens, so a new pick replaces the
            // old one instead of adding to it.
            keywordAdapter.removeAllDate()
            if (context != null) {
                // Theme for the multi-day picker: white backgrounds, primary-dark circles for
                // picked days and the selection bar, and days from neighbouring months shown in
                // the grid.
                themeFactory =
                    object : LightThemeFactory() {
                        override val dialogBackgroundColor: Int
                            get() {
                                return getColor(R.color.white)
                            }
                        override val calendarViewBackgroundColor: Int
                            get() {
                                return getColor(R.color.white)
                            }
                        override val pickedDayBackgroundShapeType: BackgroundShapeType
                            get() = BackgroundShapeType.CIRCLE
                        override val calendarViewPickedDayBackgroundColor: Int
                            get() = getColor(R.color.colorPrimaryDark)
                        override val calendarViewPickedDayInRangeBackgroundColor: Int
                            get() = getColor(R.color.colorPrimaryDark)
                        override val calendarViewPickedDayInRangeLabelTextColor: Int
                            get() = getColor(R.color.gray900)
                        override val calendarViewTodayLabelTextColor: Int
                            get() = getColor(R.color.colorPrimaryDark)
                        override val calendarViewWeekLabelFormatter: ((column: PrimeCalendar) -> String?)?
                            get() {
                                return { column ->
                                    val index = column.get(Calendar.DAY_OF_WEEK)
                                    if (index == Calendar.SUNDAY || index == Calendar.SATURDAY) {
                                        String.format("%s", column.weekDayNameShort)
                                    } else {
                                        String.format("%s", column.weekDayNameShort)
                                    }
                                }
                            }
                        override val calendarViewWeekLabelTextColors: SparseIntArray
                            get() {
                                return SparseIntArray(7).apply {
                                    val sundayAndSaturdayColor =
                                        getColor(R.color.colorPrimaryDark)
                                    val otherDaysColor =
                                        getColor(R.color.colorPrimaryDark)
                                    put(Calendar.SATURDAY, sundayAndSaturdayColor)
                                    put(Calendar.SUNDAY, sundayAndSaturdayColor)
                                    put(Calendar.MONDAY, otherDaysColor)
                                    put(Calendar.TUESDAY, otherDaysColor)
                                    put(Calendar.WEDNESDAY, otherDaysColor)
                                    put(Calendar.THURSDAY, otherDaysColor)
                                    put(Calendar.FRIDAY, otherDaysColor)
                                }
                            }
                        override val selectionBarBackgroundColor: Int
                            get() {
                                return getColor(R.color.colorPrimaryDark)
                            }
                        override val selectionBarRangeDaysItemBackgroundColor: Int
                            get() {
                                return getColor(R.color.colorPrimaryDark)
                            }
                        override val calendarViewShowAdjacentMonthDays: Boolean
                            get() = true
                    }
                val calendarType = getCalendarType()
                val locale = getLocale(calendarType)
                // Sets the earliest date that can be picked; see getMinDateCalendar for how the
                // offset works out.
                val minDateCalendar = getMinDateCalendar(calendarType)


                // Runs once the user confirms the picked days; it rebuilds the date strings and
                // adds one chip per day in the order the picker returns them.
                val callback = object : MultipleDaysPickCallback {
                    override fun onMultipleDaysPicked(primeCalendars: MutableList<PrimeCalendar>) {
                        val dateArrayList = ArrayList<String>()
                        for (i in 0..(primeCalendars.size - 1)) {
                            val year = primeCalendars[i].year.toString()
                            // The month from PrimeCalendar counts from zero, so March arrives as 2
                            // and is stored as 3; neither month nor day is zero-padded, giving
                            // "<year>-3-5".
                            val month = primeCalendars[i].month + 1
                            val day = primeCalendars[i].dayOfMonth.toString()
                            Log.d("Date is", primeCalendars[i].date.toString())
                            Log.d("year is", year.toString())
                            Log.d("Month is", month.toString())
                            Log.d("Day is", day.toString())
                            // The server format is year-month-day, unlike the label on the chip,
                            // which shows the short month name and the day, for example "Mar 5".
                            dateArrayList.add("$year-$month-$day")

                            val keywordModal =
                                KeywordModal("${primeCalendars[i].monthNameShort} ${primeCalendars[i].dayOfMonth}")
                            // The same growing list is passed on each pass, so after the last day
                            // the list holds every picked date.
                            keywordAdapter.addKeyWord(keywordModal, dateArrayList)
                        }
                        Log.d(
                            "Date List",
                            keywordAdapter.dateArrayList.joinToString(separator = ",")
                        )
                    }
                }
                GregorianCalendar(TimeZone.getDefault(), locale)
                // Builds a civil calendar picker in multi-day mode that is limited to the minimum
                // date and uses the theme above.
                datePicker = PrimeDatePicker.dialogWith(CivilCalendar())
                    .pickMultipleDays(callback)
                    .minPossibleDate(minDateCalendar)
                    .applyTheme(themeFactory)
                    .build()
                // activity!! throws if the fragment has been detached by the time the click is
                // handled.
                datePicker.show(activity!!.supportFragmentManager, "SOME_TAG");
            }
        }
        // Opens the role list, passing itemId so the dialog receives the current choice; the pick
        // comes back through ItemClicked and YearClicked.
        if (v == jobRoleTv) {
            CustomUI.normal_showDialog(this.context!!, jobRoleTv, spList, this, "jobRole_postJob", itemId)
        }
        if (v == numberOfVac) {
            CustomUI.noOfVacancies_showDialog(this.context!!, numberOfVac, noOfVacanciesList, this, "numberOfVacancies", itemPosition)
        }
        // Checks fields in a fixed order (role, start, end, vacancies, dates) and shows a dialog
        // only for the first one that is empty; the request is sent only when all five are
        // present.
        if (v == llApply) {
            if (TextUtils.isEmpty(jobRoleTv.text.toString())) {
                showGetInDialog("Missing Information", "Please select job role.", activity as StoreBottomNavigationActivity)
            } else if (TextUtils.isEmpty(startEt.editableText.toString())) {
                showGetInDialog("Missing Information", "Please select start time.", activity as StoreBottomNavigationActivity)
            } else if (TextUtils.isEmpty(endEt.editableText.toString())) {
                showGetInDialog("Missing Information", "Please select end time.", activity as StoreBottomNavigationActivity)
            } else if (TextUtils.isEmpty(numberOfVac.text.toString())) {
                showGetInDialog("Missing Information", "Please select number of vacancies .", activity as StoreBottomNavigationActivity)
            } else if (keywordAdapter.dateArrayList.isEmpty()) {
                showGetInDialog("Missing Information", "Please select date.", activity as StoreBottomNavigationActivity)
            } else {
                // The body nests every field under a "store" key, for example
                // {"store":{"job_role_id":3,...}}.
                val data = JsonObject()
                val res1 = JsonObject()
                // itemId is null until a role has been picked from the dialog; if the role text
                // was filled some other way, Gson stores job_role_id as JSON null.
                res1.addProperty("job_role_id", itemId)
                res1.addProperty("store_id", "${locuMotiveSharedPrefrences?.storeId}")
                // The dates are joined with commas, for example "<year>-3-5,<year>-3-6". The checks
                // above require at least one picked day but do not cover rates.
                res1.addProperty("date", keywordAdapter.dateArrayList.joinToString(separator = ","))
                res1.addProperty("start_time",startEt.text.toString())
                res1.addProperty("end_time",endEt.text.toString())
                // The two rate fields are read straight from the views that the "JobRate" reply
                // fills; whatever the user has typed there is what gets sent.
                res1.addProperty("job_rate", "${requireView().findViewById<AppCompatEditText>(R.id.tvWeekDay).text}")
                res1.addProperty("job_rate1", "${requireView().findViewById<AppCompatEditText>(R.id.tvWeekendJobRate).text}")
                res1.addProperty("num_of_vacancies", numberOfVac.text.toString())
                res1.addProperty("is_send_favorite_locum", isFav)

                data.add("store", res1)
                println(
                    ">>>>>>>>>>sgddfg " + data.toString()
                )
                // Both string templates turn a null token into the text "null" instead of leaving
                // the argument out.
                storeBottomNavigationViewModel.Store_Create_job_feed(
                    "${auth_token}",
                    "${locuMotiveSharedPrefrences?.firebaseDeviceToken ?: null}",
                    "Android",
                    data
                )

            }
        }

        if (v == llp_JobApost) {
            hideKeyboard(this)

        }
        // Resets role, dates, end time, rate, vacancy count and the favourite flag; the checkbox
        // and isFav are reset together so they stay in step.
        if (v == clearTv) {
            jobRoleTv.text = ""
            keywordAdapter.removeAllDate()
            endEt.text = null
            JobPost_JobRateTv.text = null
            numberOfVac.text = null
            termNconditionCheck.isChecked = false
            isFav = false

        }
    }

    /**
     * With identity "postJobs" this opens a themed dialog starting at today, where earlier days
     * are disabled, and writes day-month-year with dashes. Any other identity opens a dialog
     * starting at 1 January 1980, where later days are disabled, and writes the date with slashes.
     */
    fun postselectDate(context: Context, editText: EditText, identity: String) {

        lateinit var dialog: DatePickerDialog
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]

        // String.equals is case sensitive, so only the exact text "postJobs" takes this branch.
        if (identity.equals("postJobs")) {
            dialog = DatePickerDialog(
                context, R.style.DialogTheme,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    if (identity.equals("seekerDob")) {
                        val cal = Calendar.getInstance()
                        val formatted = SimpleDateFormat("MM")
                        cal.set(Calendar.MONTH, monthOfYear)
                        val mont = formatted.format(cal.time)
                        editText.setText(dayOfMonth.toString() + "/" + mont + "/" + year)
                        setJobRATE()
                    } else {
                        val cal = Calendar.getInstance()
                        val formatted = SimpleDateFormat("MMM")
                        cal.set(Calendar.MONTH, monthOfYear)
                        // The month is converted from zero-based to one-based and nothing is
                        // padded, so 5 March comes out as "5-3-<year>"; setJobRATE then reads the
                        // date back to choose the rate.
                        editText.setText(dayOfMonth.toString() + "-" + (monthOfYear + 1) + "-" + year)
                        setJobRATE()
                    }
                }, year, month, day
            )

            // Setting minDate to the current time makes today the first day that can be chosen;
            // any exception thrown while setting it is swallowed, so the dialog still opens.
            if (!identity.equals("seekerDob")) {
                try {
                    dialog.datePicker.minDate = System.currentTimeMillis()

                } catch (e: Exception) {
                }
            }
        } else {
            // The dialog opens on 1 January 1980 (month 0), and maxDate on the line after it stops
            // any future day from being picked.
            dialog = DatePickerDialog(
                context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                    if (identity.equals("seekerDob")) {
                        val cal = Calendar.getInstance()
                        val formatted = SimpleDateFormat("MM")
                        cal.set(Calendar.MONTH, monthOfYear)
                        editText.setText(dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year)
                    } else {
                        val cal = Calendar.getInstance()
                        val formatted = SimpleDateFormat("MM")
                        cal.set(Calendar.MONTH, monthOfYear)
                        editText.setText(dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year)
                    }

                }, 1980, 0, 1
            )
            // The window background is made transparent only when the dialog has a window.
            dialog.datePicker.maxDate = System.currentTimeMillis()
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            }

        }
        dialog.show()
    }

    /**
     * Picks the weekend or weekday rate from the day of the week of the date in postJobDateEt.
     * Text containing a dash is parsed directly; any other text is treated as a long form such as
     * "Mar 05, <year>".
     */
    fun setJobRATE() {

        // Specify the date in String format
        val dateString: String = postJobDateEt.text.toString()
        // The dash test is what separates the two accepted formats; the first branch has no try,
        // so a ParseException there goes to the caller.
        if (dateString.contains("-")) {
            var sdf = SimpleDateFormat("dd-MM-yyyy")
            // SimpleDateFormat is lenient by default, so the unpadded "5-3-<year>" that
            // postselectDate writes still parses with "dd-MM-yyyy".
            val d = sdf.parse(dateString)

            // Create a Calender class object
            val c = Calendar.getInstance()
            c.setTime(d)
            val daysOfWeek = c.get(Calendar.DAY_OF_WEEK)
            println(daysOfWeek)

            // Saturday and Sunday use the weekend rate
            if ((daysOfWeek == Calendar.SATURDAY) ||
                (daysOfWeek == Calendar.SUNDAY)
            ) {
                JobPost_JobRateTv.setText(weekend_rate)
            } else {
                JobPost_JobRateTv.setText(week_day_rate)
            }
        } else {
            // Parse failures in this branch are printed and otherwise ignored, which leaves the
            // rate field unchanged.
            try {

                // The long form is formatted to dd-MM-yyyy and parsed again, which reaches the
                // same Date the first parse already gave; the day-of-week test is then the same as
                // in the dash branch.
                val originalFormat = SimpleDateFormat("MMM dd, yyyy")
                val targetFormat = SimpleDateFormat("dd-MM-yyyy")
                val date = originalFormat.parse(dateString)
                val formattedDate: String = targetFormat.format(date)
                var sdf = SimpleDateFormat("dd-MM-yyyy")
                val d = sdf.parse(formattedDate)
                // Create a Calender class object
                val c = Calendar.getInstance()
                c.setTime(d)
                val daysOfWeek = c.get(Calendar.DAY_OF_WEEK)
                println(daysOfWeek)

                // Saturday and Sunday use the weekend rate
                if ((daysOfWeek == Calendar.SATURDAY) ||
                    (daysOfWeek == Calendar.SUNDAY)
                ) {
                    JobPost_JobRateTv.setText(weekend_rate)
                } else {
                    JobPost_JobRateTv.setText(week_day_rate)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing when the fragment has no view or is not attached to an activity.
     */
    fun hideKeyboard(fragment: Fragment) {
        val view = fragment.view
        if (view != null) {
            fragment.activity?.let { hideKeyboard(it, view) }
        }
    }

    /**
     * Hides the soft keyboard for the window that holds the given view; flag 0 requests no special
     * behaviour.
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The order matters: initView must run first because it assigns the view model and the token
     * that the role-list request below uses.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_post_ajobs, container, false)
        initView()
        setAdapter()
        // Requests the job roles; the reply fills spList under the "Store_filterJobList" tag.
        storeBottomNavigationViewModel.Store_filterJobList(
            "${auth_token}",
            "${locuMotiveSharedPrefrences?.firebaseDeviceToken}",
            "Android"
        )
        // Observing with viewLifecycleOwner stops updates once this view is destroyed. Because the
        // view model is shared with the activity, replies meant for other screens also reach this
        // observer, and the success-tag switch in ConsumeResponse sorts them.
        storeBottomNavigationViewModel.dashLiveData.observe(viewLifecycleOwner, Observer {

            ConsumeResponse(it)
        })
        return rootView
    }


    /**
     * Dispatches on status, then on success tag. LOADING shows the progress bar and ERROR hides it
     * and shows a toast. SUCCESS hides the bar and then works on the JSON body of the reply for
     * the create-job, role-list or job-rate request; any other tag is ignored.
     */
    private fun ConsumeResponse(it: AsyncResponse) {

        when (it.responseStatus) {

            ResponseStatus.SUCCESS -> {
                // The bar is hidden here and shown again at the start of each known tag; each
                // branch then hides it on success, failure and JSON error, and once more at its
                // end.
                dismissProgressbar(PostJob_pb)
                when (it.successTag) {
                    "Store_Create_job_feed" -> {
                        showProgressbar(PostJob_pb)
                        val result = it.result!!
                        println(
                            ">>>>>>>>> Store_Create_job_feed  " + result.body().toString()
                        )

                        try {
                            val jsonObject = JSONObject(result.body().toString())

                            if (jsonObject.optBoolean("success")) {
                                // Sends "refresh" on the shared listenData stream before the sheet
                                // closes, so the message is emitted even though dismissal follows
                                // at once.
                                storeBottomNavigationViewModel.listenData.onNext("refresh")
                                Toast.makeText(context, (jsonObject.optString("message")), Toast.LENGTH_SHORT).show()
                                // Dismissing closes the sheet once the job has been created; on
                                // failure the sheet stays open and the server's "message" is
                                // shown.
                                dismiss()
                                dismissProgressbar(PostJob_pb)
                            } else {
                                dismissProgressbar(PostJob_pb)
                                showGetInDialog("ERROR !!", jsonObject.optString("message"), activity as StoreBottomNavigationActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(PostJob_pb)
                        }
                        dismissProgressbar(PostJob_pb)
                    }
                    "Store_filterJobList" -> {
                        showProgressbar(PostJob_pb)
                        val result = it.result!!
                        println(
                            ">>>>>>>>>Store_filterJobList> " + result.body().toString()
                        )

                        try {
                            val jsonObject = JSONObject(result.body().toString())

                            if (jsonObject.optBoolean("success")) {
                                // getJSONArray throws a JSONException when "job_role" is missing,
                                // which the catch below handles by hiding the bar.
                                val jsonArray = jsonObject.getJSONArray("job_role")
                                if (jsonArray.length() > 0) {
                                    // The list is replaced only when the reply has at least one
                                    // role, so an empty array keeps the roles loaded earlier.
                                    spList.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val res = jsonArray.getJSONObject(i)
                                        spList.add(SpinnerDataModel(res.getInt("id"), res.optString("name")))
                                    }

                                }
                                dismissProgressbar(PostJob_pb)

                            } else {
                                dismissProgressbar(PostJob_pb)
                                showGetInDialog("ERROR !!", jsonObject.optString("msg"), activity as StoreBottomNavigationActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(PostJob_pb)
                        }
                        dismissProgressbar(PostJob_pb)

                    }
                    "JobRate" -> {
                        // On success this overwrites start time, end time and both rate fields
                        // with the store's values, and stores the two rates that ItemClicked and
                        // setJobRATE read later.
                        showProgressbar(PostJob_pb)
                        val result = it.result!!
                        try {
                            val mainObject = JSONObject(result.body().toString())
                            if (mainObject.optBoolean("success")) {
                                startEt.setText(mainObject.optString("store_open_time"))
                                endEt.setText(mainObject.optString("store_close_time"))
                                // optString returns an empty string for a missing key, so the
                                // rates become "" rather than staying uninitialized.
                                weekend_rate = mainObject.optString("weekend_rate")
                                week_day_rate = mainObject.optString("week_day_rate")
                                requireView().findViewById<AppCompatEditText>(R.id.tvWeekDay)
                                    .setText(mainObject.optString("week_day_rate"))
                                requireView().findViewById<AppCompatEditText>(R.id.tvWeekendJobRate)
                                    .setText(mainObject.optString("weekend_rate"))

                                dismissProgressbar(PostJob_pb)
                            } else {
                                dismissProgressbar(PostJob_pb)
                                showGetInDialog("ERROR !!", mainObject.optString("msg"), activity as StoreBottomNavigationActivity)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            dismissProgressbar(PostJob_pb)
                        }
                        dismissProgressbar(PostJob_pb)
                    }
                    else -> {
                    }
                }
            }

            ResponseStatus.LOADING -> {
                showProgressbar(PostJob_pb)
            }

            // On error the progress bar is hidden and the error message is shown.
            ResponseStatus.ERROR -> {
                dismissProgressbar(PostJob_pb)

                if ("${it.error}".contains("$")) {
                    val error = it.error!!.message!!.split("$")
                }
                // Shows the error's message, or the error's string form when it has no message.
                Toast.makeText(context, it.error?.message ?: "${it.error}", Toast.LENGTH_SHORT).show()
            }

            else -> {
            }
        }


    }

    /**
     * The style must be set in onCreate, before the dialog is created, for it to apply to the
     * sheet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    /**
     * Binds every view, reads the stored token, attaches this fragment as the click listener and
     * fills the vacancy choices. onCreateView calls it before any request is made.
     */
    private fun initView() {
        dateCalenderTextView = rootView.findViewById(R.id.tvDate)
        locuMotiveSharedPrefrences = LocuMotiveSharedPrefrences
            .locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        // The view model is scoped to the hosting activity, so this sheet shares its LiveData and
        // listenData with the activity and with other fragments.
        storeBottomNavigationViewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity).get(StoreBottomNavigationViewModel::class.java)


        auth_token = locuMotiveSharedPrefrences?.authToken

        PostJob_pb = rootView.findViewById(R.id.PostJob_pb)
        llstartTime = rootView.findViewById(R.id.llstartTime)
        llendTime = rootView.findViewById(R.id.llendTime)
        llp_JobApost = rootView.findViewById(R.id.llbs)
        llApply = rootView.findViewById(R.id.llApply)
        startEt = rootView.findViewById(R.id.startEt)
        endEt = rootView.findViewById(R.id.endEt)
        JobPost_JobRateTv = rootView.findViewById(R.id.JobPost_JobRateTv)
        // TYPE_NULL keeps the soft keyboard from opening on the first tap; onClick switches the
        // field to text input.
        JobPost_JobRateTv.setInputType(InputType.TYPE_NULL)


        jobRoleTv = rootView.findViewById(R.id.jobRoleTv)
        clearTv = rootView.findViewById(R.id.clearTv)
        numberOfVac = rootView.findViewById(R.id.numberOfVac)
        termNconditionCheck = rootView.findViewById(R.id.termNconditionCheck)
        // Copies the checkbox state into isFav on every tap, so the request always sends what is
        // on screen.
        termNconditionCheck.setOnClickListener { v ->
            isFav = (v as CheckBox).isChecked
        }
        JobPost_JobRateTv.setOnClickListener(this)
        llstartTime.setOnClickListener(this)
        llendTime.setOnClickListener(this)
        dateCalenderTextView.setOnClickListener(this)
        jobRoleTv.setOnClickListener(this)
        numberOfVac.setOnClickListener(this)
        llp_JobApost.setOnClickListener(this)
        llApply.setOnClickListener(this)
        clearTv.setOnClickListener(this)

        // Clearing first keeps the list at exactly 50 entries when the view is created again.
        noOfVacanciesList.clear()
        for (i in 1..50) {
            noOfVacanciesList.add(SpinnerDataModel(i, i.toString()))
        }
    }

    private fun showProgressbar(progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
    }

    private fun dismissProgressbar(progressBar: ProgressBar) {
        progressBar.visibility = View.GONE
    }

    /**
     * The dialog cannot be dismissed by tapping outside or by the back button; only its "Ok"
     * button closes it.
     */
    private fun showGetInDialog(title: String, msg: String, context: Context) {
        val alertDialogBuilder = android.app.AlertDialog.Builder(context, R.style.TimePickerTheme)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder
            .setCancelable(false)
            .setMessage(msg)
            .setNegativeButton("Ok") { dialog, id -> dialog.dismiss() }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Opens a 12-hour time picker set to the current time. On a pick, cal and datetime both
     * receive the chosen hour and minute, and the toast is shown when datetime reads earlier than
     * cal.
     */
    fun selectTime(context: Context) {
        val cal = Calendar.getInstance()
        val datetime = Calendar.getInstance()
        // Both calendars keep the seconds and milliseconds they were created with, so only those
        // leftover parts can make them differ.
        val timeListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            cal[Calendar.HOUR_OF_DAY] = hourOfDay
            cal[Calendar.MINUTE] = minute
            datetime[Calendar.HOUR_OF_DAY] = hourOfDay
            datetime[Calendar.MINUTE] = minute

            when {
                datetime.timeInMillis >= cal.timeInMillis -> {
                    //it's after current
                    val hour = hourOfDay % 12
                }
                else -> {
                    //it's before current'
                    Toast.makeText(context, "Invalid Time", Toast.LENGTH_LONG).show()
                }
            }
        }
        TimePickerDialog(
            context, R.style.TimePickerTheme, timeListener,
            cal[Calendar.HOUR_OF_DAY], cal[Calendar.MINUTE], false
        ).show()
    }

    /**
     * When the sheet is shown, its peek height is set to its measured height, so the whole sheet
     * shows at once instead of only part of it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val parent = bottomSheet.parent as CoordinatorLayout
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            val height = bottomSheet.height
            // The height is read inside the show listener because the sheet has been laid out by
            // then; read earlier it could still be zero.
            behaviour.peekHeight = height
            parent.parent.requestLayout()
        }
        return dialog
    }

    /**
     * Returns the lower-case English name of the current day of the week from the device clock.
     */
    fun getWeekday(): String {
        var dateList: List<String> = postJobDateEt.text.toString().split(",")
        val cal = Calendar.getInstance()
        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        var day = ""
        // Calendar numbers the days from Sunday = 1, so values 2 to 6 are Monday to Friday.
        if (dayOfWeek == 2) {
           day = "monday"
        }
        if (dayOfWeek == 3) {
            day = "tuesday"
        }
        if (dayOfWeek == 4) {
            day = "wednesday"
        }
        if (dayOfWeek == 5) {
            day = "thursday"
        }
        if (dayOfWeek == 6) {
            day = "friday"
        }
        if (dayOfWeek == Calendar.SATURDAY) {
            day = "saturday"
        }
        if (dayOfWeek == Calendar.SUNDAY) {
            day = "sunday"
        }
        return day
    }

    /**
     * Shows a toast saying whether the date in postJobDateEt falls on a weekend, using the same
     * dd-MM-yyyy parse as setJobRATE; a date that cannot be parsed throws ParseException to the
     * caller.
     */
    @Throws(ParseException::class)
    fun weekendDate() {
// Specify the date in String format
        val dateString: String = postJobDateEt.text.toString()
        var sdf = SimpleDateFormat("dd-MM-yyyy")
        val d = sdf.parse(dateString)
// Create a Calender class object
        val c = Calendar.getInstance()
        c.setTime(d)
        val daysOfWeek = c.get(Calendar.DAY_OF_WEEK)
        println(daysOfWeek)

// Saturday and Sunday are the weekend
        if ((daysOfWeek == Calendar.SATURDAY)
            || (daysOfWeek == Calendar.SUNDAY)
        ) {
            Toast.makeText(activity, "WEEKEND PRICE", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "WEEKDAY", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Always the civil (Gregorian) type, and the date picker is built on a CivilCalendar to match.
     */
    private fun getCalendarType(): CalendarType {
        return CalendarType.CIVIL
    }

    private fun getLocale(calendarType: CalendarType): Locale {
        return Locale.ENGLISH
    }

    /**
     * Moves today back by the number of whole months that getDate returns. Both times are taken
     * almost at once, so the gap is 0 days, 0 months are subtracted, and the earliest day that can
     * be picked is today.
     */
    private fun getMinDateCalendar(calendarType: CalendarType): PrimeCalendar {
        return  CalendarFactory.newInstance(calendarType).apply {
            add(Calendar.MONTH, -getDate(System.currentTimeMillis()))
        }
    }

    /**
     * Adds two divider decorations, one for each direction, then lays the date chips out in
     * wrapping rows; scrolling is off, so the list takes its full height inside the sheet.
     */
    private fun setAdapter() {
        val itemDecoration = DividerItemDecoration(this.activity, DividerItemDecoration.HORIZONTAL)
        val itemDecoration2 = DividerItemDecoration(this.activity, DividerItemDecoration.VERTICAL)

        val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_14)
        val drawable2 = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_14_h)

        itemDecoration.setDrawable(drawable!!)
        itemDecoration2.setDrawable(drawable2!!)

        rootView.findViewById<RecyclerView>(R.id.rv_key_words).addItemDecoration(itemDecoration)
        rootView.findViewById<RecyclerView>(R.id.rv_key_words).addItemDecoration(itemDecoration2)

        // Chips flow left to right and wrap after at most 10 per row, and every row is aligned to
        // the start edge.
        val layoutManager = ChipsLayoutManager.newBuilder(requireContext())
            .setChildGravity(Gravity.TOP)
            .setScrollingEnabled(false)
            .setMaxViewsInRow(10)
            .setGravityResolver { Gravity.START }
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
            .withLastRow(true)
            .build()

        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        rootView.findViewById<RecyclerView>(R.id.rv_key_words).layoutManager = layoutManager
        rootView.findViewById<RecyclerView>(R.id.rv_key_words).adapter = keywordAdapter
    }

    /**
     * Parses a "yyyy/M/dd" date at local midnight and returns its epoch milliseconds, or 0 when
     * the text cannot be parsed.
     */
    fun getMillisecond(dateString: String): Long {
        val sdf = SimpleDateFormat("yyyy/M/dd")
        var mills = 0.toLong()
        try {
            val date = sdf.parse(dateString)
            println("Given Time in milliseconds : " + date.time)
            val cal = Calendar.getInstance()
            cal.time = date
            println("Given Time in milliseconds : " + cal.timeInMillis)
            mills = cal.timeInMillis
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return mills
    }

    /**
     * Returns whole days from now until the given time. Integer division rounds toward zero, so a
     * time 36 hours ahead gives 1 and a time 36 hours back gives -1.
     */
    private fun getDate(date: Long): Int {
        return ((date - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)).toInt()
    }
}
