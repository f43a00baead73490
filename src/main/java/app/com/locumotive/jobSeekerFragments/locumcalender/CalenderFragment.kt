/*
 * Shows a month calendar on which a locum marks the dates they are available, and collects a
 * weekday rate, a weekend rate and a travel distance. onCreateView inflates the layout, wires the
 * listeners and calls initView, which requests saved availability from the activity-scoped
 * BottomNavigationViewModel and observes its dashLiveData. getLocumAvailabilityDate routes each
 * response by its successTag. Loaded dates fill three parallel lists that share one index, which
 * the date click handler and setHighlightDateOnCalender both read. Saving sends the rates first
 * through saveWeekDayAndWeekendRate, then the blue-marked dates with the distance, and both
 * results return through the same observer.
 */
package app.com.locumotive.jobSeekerFragments.locumcalender

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.activities.NewMatchedJobActivity
import app.com.locumotive.asyncResponse.AsyncResponse
import app.com.locumotive.asyncResponse.ResponseStatus
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.model.DataModel
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import org.json.JSONException
import org.json.JSONObject

import sun.bob.mcalendarview.MarkStyle
import sun.bob.mcalendarview.listeners.OnDateClickListener
import sun.bob.mcalendarview.listeners.OnMonthChangeListener
import sun.bob.mcalendarview.views.ExpCalendarView
import sun.bob.mcalendarview.vo.DateData
import sun.bob.mcalendarview.vo.MarkedDates

/**
 * Also serves as the click listener for the back image, which initView registers.
 */
class CalenderFragment : BaseFragment(), View.OnClickListener {


    /**
     * Set in initView; supplies the auth token and the Firebase device token that go with every
     * request made here.
     */
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    /**
     * Read once in initView; if it is null, auth_token.toString() sends the text "null".
     */
    private var auth_token: String? = null
    /**
     * This is a field; it is cleared before each save fills it.
     */
    val datesStringList: MutableList<String> = mutableListOf()


    /**
     * Only the back image is handled here: it pops the navigation back stack.
     */
    override fun onClick(v: View?) {

        if(v==backImg){
            Navigation.findNavController(backImg).popBackStack()
        }
    }

    /**
     * Takes a 0-based month index, 0 to 11, matching Calendar.MONTH; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getMonth(month: Int): String? {
        return arrayOf(
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"
        )[month]
    }

    /**
     * Distance from the loaded availability, rounded to whole miles and then pushed into the
     * seekbar; when there are several entries, the last one wins.
     */
    var distance: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // rootView must be assigned before anything else, because initView and every listener
        // below look up views through it.
        rootView = inflater.inflate(R.layout.custom_calender_new, container, false)


        mCalenderView = rootView.findViewById(R.id.calendar_exp)


        val tvMonthNameWithYear: TextView = rootView.findViewById(R.id.main_YYMM_Tv)
        // Calendar.MONTH is 0-based, so it can be passed straight to getMonth.
        val currentMonth = Calendar.getInstance()[Calendar.MONTH]

        var monthName = getMonth(currentMonth) // January is 0


        val date = "$monthName" + " " + Calendar.getInstance()[Calendar.YEAR]


        tvMonthNameWithYear.text = date
        rootView.findViewById<TextView>(R.id.tvMatchedJob).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(requireActivity(), NewMatchedJobActivity::class.java))
            }

        });

        // Keeps the header in step when the user pages through months.
        mCalenderView.setOnMonthChangeListener(object : OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                // The listener's month is converted with month - 1, so a value of 3 becomes index
                // 2 and shows "March".
                monthName = getMonth(month - 1)
                val datess: String = "$monthName" + " " + year
                rootView.findViewById<TextView>(R.id.main_YYMM_Tv).text = datess

            }

        })


        // Hides the activity's bottom navigation while this screen is shown; the cast requires the
        // host activity to be BottomNavigationActivity.
        val navigationBar: BottomNavigationView =
            (activity as BottomNavigationActivity).findViewById(R.id.bottom_nav)
        navigationBar.visibility = View.GONE


        //set date and time format
        val currentYearStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        Log.d("date is", currentYearStr)
        // Today at local midnight; date clicks are compared against it, so today itself is still
        // selectable.
        currentDateMillisecond = milliseconds(currentYearStr)


        // Must run before the listeners below, because it assigns the lateinit weekDayEditText and
        // weekendEditText; reading either one earlier throws UninitializedPropertyAccessException.
        initView()

        weekendEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Typing "5" into an empty field becomes "£5" with the cursor moved to the end.
            // setText fires this callback again, but the second pass sees the "£" and stops, so
            // there is no loop.
            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().isNotEmpty()) {
                    if (!p0.toString().startsWith("£", true)) {
                        weekendEditText.setText("£" + p0)
                        weekendEditText.setSelection(weekendEditText.text.toString().length)
                    }
                }
            }

        }
        )
        // On focus, an empty field gets "£" so the user types after the symbol; on losing focus, a
        // field that is empty after trimming is set to "".
        weekendEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (weekendEditText.text.toString().trim().toString().isEmpty()) {
                        weekendEditText.setText("£")
                    }
                }
                if (!hasFocus) {
                    if (weekendEditText.text.toString().trim().toString().isEmpty()) {
                        weekendEditText.setText("")
                    }
                }

            }


        // Same "£" prefixing as the weekend field, applied to the weekday rate.
        weekDayEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().isNotEmpty()) {
                    if (!p0.toString().startsWith("£", true)) {
                        weekDayEditText.setText("£" + p0)
                        weekDayEditText.setSelection(weekDayEditText.text.toString().length)
                    }
                }
            }

        }
        )
        weekDayEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (weekDayEditText.text.toString().trim().toString().isEmpty()) {
                        weekDayEditText.setText("£")
                    }
                }
                if (!hasFocus) {
                    if (weekDayEditText.text.toString().trim().toString().isEmpty()) {
                        weekDayEditText.setText("")
                    }
                }

            }



        // A second watcher on the weekday field, reaching it by its id instead of through the
        // property; the id is the same one initView binds.
        weekDayEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().isNotEmpty()) {
                    if (!p0.toString().startsWith("£", true)) {
                        requireView().findViewById<EditText>(R.id.Store_weekdayRate)
                            .setText("£" + p0)
                        requireView().findViewById<EditText>(R.id.Store_weekdayRate)
                            .setSelection(requireView().findViewById<EditText>(R.id.Store_weekdayRate).text.toString().length)
                    }
                }
            }

        }
        )
        // Assigning onFocusChangeListener replaces the listener set just above, so this is the one
        // in effect for the weekday field.
        weekDayEditText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (weekDayEditText.text.toString().trim().toString().isEmpty()) {
                        weekDayEditText.setText("£")
                    }
                }
                if (!hasFocus) {
                    if (weekDayEditText.text.toString().trim().toString().isEmpty()) {
                        weekDayEditText.setText("")
                    }
                }

            }



        rootView.findViewById<TextView>(R.id.tvMatchedJob).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(requireActivity(), NewMatchedJobActivity::class.java))
            }

        });

        // The save button runs the full save: rates first, then the selected dates and distance.
        rootView.findViewById<Button>(R.id.btn_add_referral).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                saveLocumPreferenceDate()
            }

        });

        // Sends only the two rates, with the same empty-field checks as saveWeekDayAndWeekendRate;
        // the reply arrives tagged "save_week_day_rate".
        rootView.findViewById<LinearLayout>(R.id.lladd_another_profession).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                // The '£' prefix added by the watchers is stripped before these values are sent.
                if (weekDayEditText.text.toString().length == 0) {
                    Toast.makeText(requireActivity(), "Please add the week day rate", Toast.LENGTH_SHORT).show(); return
                } else if (weekendEditText.text.toString().length == 0) {
                    Toast.makeText(requireActivity(), "Please add the weekend rate", Toast.LENGTH_SHORT).show(); return
                }


                 var requestObject = JSONObject()

                try {
                    requestObject.put("weekday_price",weekDayEditText.text.toString().replace("£",""))
                    requestObject.put("weekend_price",weekendEditText.text.toString().replace("£",""))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                //api call
                bottom_dash_viewModel.save_weekend_week_day_rate(requestObject,auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")

            }

        });


        // Each tap either rejects a past date, reports a booked one, or toggles the date between
        // selected and unselected.
        mCalenderView.setOnDateClickListener(object : OnDateClickListener() {
            override fun onDateClick(view: View?, dateData: DateData) {
                // Built without zero padding: month 3, day 5 of year Y gives "Y-3-5", the same
                // form stored in dataStringValueArrayList, so the contains lookup below can match
                // it.
                val separateddate =
                    dateData.year.toString() + "-" + dateData.month + "-" + dateData.day
                // A string that fails to parse gives 0 from milliseconds, which is also below
                // today and so is rejected the same way.
                if (milliseconds(separateddate) < currentDateMillisecond) {
                    Toast.makeText(
                        requireActivity(),
                        "Previous date is not allowed",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The position in the string list is also the position in
                    // dateModelTypeArrayList, because the two are appended in step.
                    if (dataStringValueArrayList.contains(separateddate)) {
                        val indexer = dataStringValueArrayList.indexOf(separateddate)
                        val isBookedValue = dateModelTypeArrayList[indexer].isBooked
                        // The !! throws if the loaded model has a null isBooked.
                        if (isBookedValue!!) {
                            val storeName = "Store Name:" + dateModelTypeArrayList[indexer].storeName
                            showGetInDialog("Already Booked", storeName, requireActivity())
                        } else {
                            // Toggle: style 2 (white, unselected) and unmarked dates become style
                            // 1 in the selection blue, and style 1 becomes style 2 white. Only
                            // style 1 blue dates are collected when saving.
                            if (dateData.markStyle.style == 2) {
                                mCalenderView.markDate(dateData)
                                mCalenderView.markDate(dateData.setMarkStyle(1, Color.parseColor("#29ABE2")))
                            } else if (dateData.markStyle.style == 1) {
                                mCalenderView.unMarkDate(dateData)
                                mCalenderView.markDate(dateData.setMarkStyle(2, Color.WHITE))
                            } else {
                                mCalenderView.markDate(dateData)
                                mCalenderView.markDate(dateData.setMarkStyle(1, Color.parseColor("#29ABE2")))
                            }
                        }
                    } else {
                        // Dates not loaded from the server follow the same toggle as unbooked
                        // loaded dates.
                        if (dateData.markStyle.style == 2) {
                            mCalenderView.markDate(dateData)
                            mCalenderView.markDate(dateData.setMarkStyle(1, Color.parseColor("#29ABE2")))
                        } else if (dateData.markStyle.style == 1) {
                            mCalenderView.unMarkDate(dateData)
                            mCalenderView.markDate(dateData.setMarkStyle(2, Color.WHITE))
                        } else {
                            mCalenderView.markDate(dateData)
                            mCalenderView.markDate(dateData.setMarkStyle(1, Color.parseColor("#29ABE2")))
                        }
                    }

                }
            }
        })


        // The fragment's view; every listener above holds onto it through rootView.
        return rootView
    }


    /**
     * Binds the views, loads the saved availability and wires the distance seekbar.
     */
    private fun initView() {
        weekDayEditText = rootView.findViewById(R.id.Store_weekdayRate)
        weekendEditText = rootView.findViewById(R.id.Store_weekendRate)
        _pb = rootView.findViewById(R.id.wallet_pb)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "My Availability"


        backImg = rootView.findViewById(R.id.backImg)
        backImg.setOnClickListener(this)



        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as BottomNavigationActivity)
        // Scoped to the activity, so this ViewModel and its dashLiveData are shared with whatever
        // else runs in that activity; responses for all tags flow through one stream.
        bottom_dash_viewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity)
                .get(BottomNavigationViewModel::class.java)
        auth_token = locuMotiveSharedPrefrences?.authToken

        // The request is sent before observing; its reply is picked up by the observer registered
        // next.
        bottom_dash_viewModel.job_seeker_availibility_date(auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")
        bottom_dash_viewModel.dashLiveData.observe(viewLifecycleOwner, Observer {
            // Values delivered while the view lifecycle is only STARTED are ignored, so a response
            // that lands then is never applied.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                getLocumAvailabilityDate(it)
            }
        })



        //distance seekbar
        rootView.findViewById<SeekBar>(R.id.milesSeekbar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Also fires when setProgress is called after loading, so a loaded distance
                // reaches distanceSeek as well. A progress of 250 is shown as "250 miles+".
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    rootView.findViewById<TextView>(R.id.seekResultTv4).text = "$progress miles"
                    distanceSeek = progress
                    if (progress == 250) {
                        requireView().findViewById<TextView>(R.id.seekResultTv4)
                            .setText("250 miles+")
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
    }


    /**
     * Handles every dashLiveData value: LOADING shows the progress bar, SUCCESS is routed by
     * successTag, and ERROR shows a dialog.
     */
    private fun getLocumAvailabilityDate(response: AsyncResponse?) {
        // The !! throws NullPointerException if the LiveData emits null.
        when(response!!.responseStatus){
            ResponseStatus.LOADING -> {
                _pb.visibility = View.VISIBLE
            }
            ResponseStatus.SUCCESS -> {
                _pb.visibility = View.GONE
                // The tag names which request this response belongs to: the initial load, the date
                // save or the rate save.
                when (response.successTag.toString()) {
                    //get availability date
                    "job_seeker_date" ->
                    {
                        val result = response.result
                        val response = result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(response)
                            Log.e("date", "" + jsonObject)
                            _pb.visibility = View.GONE
                            val isSuccess = jsonObject.optBoolean("success")
                            if (isSuccess) {
                                var locum_availability = jsonObject.getJSONArray("locum_availability")
                                // Each element must carry is_booked, store_name, start_date and
                                // distance; getBoolean and getString throw JSONException when one
                                // is missing, which ends the loop and skips the rest of this
                                // block.
                                for (i in 0..locum_availability.length()-1)
                                {
                                    val isBooked = locum_availability.getJSONObject(i).getBoolean("is_booked")
                                    val storeName = locum_availability.getJSONObject(i).getString("store_name")
                                    val responseDate = locum_availability.getJSONObject(i).getString("start_date").toString()
                                    // The distance is parsed as a string and then a float, so
                                    // "12.6" becomes 12.6f and rounds to 13.
                                    distance =locum_availability.getJSONObject(i).getString("distance").toString().toFloat().roundToInt()

                                    // start_date is split on "-"; "Y-03-05T09:00" gives year Y,
                                    // month "03", and day "05T09:00", which is cut to "05". The
                                    // day part needs at least two characters, or substring throws.
                                    val date = responseDate?.split("-")
                                    val year: String = date?.get(0)!!
                                    val month = date.get(1)
                                    var day1 = date[2]
                                    day1= day1.substring(0,2)
                                    // All three lists are appended at the same position, which
                                    // keeps their shared index valid.
                                    dates.add(DateData(year.toInt(), month.toInt(), day1.toInt()))
                                    dateModelTypeArrayList.add(DataModel(isBooked,storeName,""))
                                    // Month and day are kept without zero padding, in the same
                                    // form as the click handler uses.
                                    dataStringValueArrayList.add("$year-${month.toInt()}-${day1.toInt()}")
                                }
                                val weeeknd_rate = jsonObject.getString("weekend_price")
                                val week_day_rate = jsonObject.getString("weekday_price")
                                // The server prices are written into the fields, and the watchers
                                // then add the "£" prefix.
                                requireView().findViewById<EditText>(R.id.Store_weekdayRate).setText(week_day_rate)
                                requireView().findViewById<EditText>(R.id.Store_weekendRate).setText(weeeknd_rate)
                                // Marks the loaded dates only after all three lists are filled,
                                // because it indexes into dateModelTypeArrayList.
                                setHighlightDateOnCalender(dates)
                                // Setting the progress also triggers the seekbar listener, which
                                // updates the label and distanceSeek.
                                requireView().findViewById<AppCompatSeekBar>(R.id.milesSeekbar).setProgress(distance)

                            } else {
                                message(requireContext(), jsonObject.optString("msg"))
                                _pb.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            _pb.visibility = View.GONE
                            e.printStackTrace()
                        }

                    }
                    //save availability date
                    "save_job_seeker_date" ->
                    {
                        val result = response.result
                        val response = result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(response)
                            Log.e("date", "" + jsonObject)
                            _pb.visibility = View.GONE
                            val isSuccess = jsonObject.optBoolean("success")
                            if (isSuccess) {
                                startActivity(Intent(requireActivity(), NewMatchedJobActivity::class.java))
                                Toast.makeText(requireContext(),"Your availability has been saved successfully",Toast.LENGTH_SHORT).show()
                            } else {
                                message(requireContext(), jsonObject.optString("msg"))
                                _pb.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            _pb.visibility = View.GONE
                            e.printStackTrace()
                        }

                    }


                    //save weekday And weekEnd rate
                    "save_week_day_rate" ->
                    {
                        val result = response.result
                        val response = result!!.body().toString()
                        try {
                            val jsonObject = JSONObject(response)
                            Log.e("date", "" + jsonObject)
                            _pb.visibility = View.GONE
                            val isSuccess = jsonObject.optBoolean("success")
                            if (!isSuccess) {
                                message(requireContext(), jsonObject.optString("msg"))
                                _pb.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            _pb.visibility = View.GONE
                            e.printStackTrace()
                        }
                    }
                }
            }

            ResponseStatus.ERROR -> {
                _pb.visibility = View.GONE

                // An error message of the form "404$Not found" is split on "$" into a dialog
                // titled "Error Code: 404" with the body "Not found"; any other error shows its
                // whole message.
                if (response?.error.toString().contains("\$")) {
                    val message = response?.error!!.message!!
                    val seperator = "\$"
                    val tokens = message.split(seperator)
                    val errorCode = tokens[0]
                    val errorBody = tokens[1]
                    // getContext() is null once the fragment is detached, in which case no dialog
                    // is shown.
                    getContext()?.let { showGetInDialog("Error Code: $errorCode", errorBody, it) }
                } else {
                    val message = response?.error!!.message.toString()

                    getContext()?.let { showGetInDialog("ERROR !!", message, it) }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Validates and sends the rates, then collects the blue-selected dates and sends them with the
     * distance as a second request.
     */
    private fun saveLocumPreferenceDate() {
        // Stops when either rate field is empty; the toast comes from saveWeekDayAndWeekendRate.
        if (!saveWeekDayAndWeekendRate()) {
            return
        } else {
            // Only dates marked with style 1 in the selection blue are sent.
            val markedDates: MarkedDates = mCalenderView.markedDates
            Log.d("All Date",markedDates.all.toString())
            datesStringList.clear()
            // Walks every mark on the calendar; white unselected marks and booked marks in the
            // other colour fail the check below and are left out.
            for(i in 0..mCalenderView.markedDates.all.size-1)
            {
                val mark = mCalenderView.markedDates.all[i].markStyle
                if (mark.style == 1 && mark.color == Color.parseColor("#29ABE2"))
                datesStringList.add("${mCalenderView.markedDates.all[i].year.toString()}-${mCalenderView.markedDates.all[i].month.toString()}-${mCalenderView.markedDates.all[i].day.toString()}")
            }
            //remove duplicate string from list
            val set: MutableSet<String> = HashSet()
            set.addAll(datesStringList)
            datesStringList.clear()
            datesStringList.addAll(set)
            Log.d("All Date after remove",datesStringList.toString())


            // Sent as one comma-separated string, for example "Y-3-5,Y-3-6".
            val datesSTringValue: String = datesStringList.joinToString(",")
            val requestObject = JSONObject()
            val requestObject_inner = JSONObject()
            try {
                // The top seekbar value, 250, is sent as 500; any lower value is sent as it
                // stands.
                if(distanceSeek==250)
                {
                    requestObject_inner.put("distance",500)
                }else{
                    requestObject_inner.put("distance",distanceSeek)
                }

                requestObject_inner.put("start_date",datesSTringValue)
                requestObject.put("locum_availability", requestObject_inner)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            Log.d("Request is",requestObject.toString())
            //api call
            bottom_dash_viewModel.save_job_seeker_availibility_date(requestObject,auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")

        }
    }

    /**
     * Entry i of the date list is paired with entry i of dateModelTypeArrayList, which relies on
     * the two being appended in step. Booked dates use the "#32CD32" colour, so they are never
     * picked up as selections when saving.
     */
    private fun setHighlightDateOnCalender(dateArrayList: ArrayList<DateData>) {
        for (i in 0..dateArrayList.size - 1) {
            if (dateModelTypeArrayList[i].isBooked!!) {
                //store name is also available
                mCalenderView.markDate(
                    DateData(dateArrayList[i].year, dateArrayList[i].month, dateArrayList[i].day).setMarkStyle(
                        MarkStyle(
                            1,
                            Color.parseColor("#32CD32")
                        )
                    )
                )
            } else {
                mCalenderView.markDate(
                    DateData(dateArrayList[i].year, dateArrayList[i].month, dateArrayList[i].day).setMarkStyle(
                        MarkStyle(
                            1,
                            Color.parseColor("#29ABE2")
                        )
                    )
                )
            }
        }
    }

    /**
     * Parses with the default time zone, giving local midnight. Unpadded parts such as "Y-3-5"
     * parse the same as "Y-03-05", and a ParseException yields 0.
     */
    fun milliseconds(date: String?): Long {

        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            val mDate = sdf.parse(date)
            val timeInMilliseconds = mDate?.time
            println("Date in milli :: $timeInMilliseconds")
            return timeInMilliseconds!!
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0

    }

    /**
     * Returns false after a toast when either field is empty. Otherwise it sends the rates with
     * the "£" removed and returns true at once, without waiting for the reply.
     */
    private fun saveWeekDayAndWeekendRate(): Boolean {
        if (weekDayEditText.text.toString().length == 0) {
            Toast.makeText(requireActivity(), "Please add the week day rate", Toast.LENGTH_SHORT).show(); return false
        } else if (weekendEditText.text.toString().length == 0) {
            Toast.makeText(requireActivity(), "Please add the weekend rate", Toast.LENGTH_SHORT).show(); return false
        }


        val requestObject = JSONObject()

        try {
            requestObject.put("weekday_price",weekDayEditText.text.toString().replace("£",""))
            requestObject.put("weekend_price",weekendEditText.text.toString().replace("£",""))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //api call
        bottom_dash_viewModel.save_weekend_week_day_rate(requestObject,auth_token.toString(),locuMotiveSharedPrefrences?.firebaseDeviceToken.toString(),"Android")

        return true
    }

    lateinit var currentDate: String
    /**
     * Set in onCreateView from today's date; date clicks that parse to an earlier time are
     * rejected.
     */
    var currentDateMillisecond: Long = 0
    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private lateinit var _pb: ProgressBar
    lateinit var weekDayEditText: EditText
    lateinit var weekendEditText: EditText
    /**
     * Loaded dates in response order; index i matches dateModelTypeArrayList[i] and
     * dataStringValueArrayList[i].
     */
    val dates = ArrayList<DateData>()
    /**
     * Booked flag and store name for each loaded date, read by the click handler and by the
     * highlighting.
     */
    val dateModelTypeArrayList = ArrayList<DataModel>()
    /**
     * Unpadded "year-month-day" keys used to find a tapped date among the loaded ones.
     */
    val dataStringValueArrayList = ArrayList<String>()

    private lateinit var titleTv: TextView
    private lateinit var backImg: ImageView
    /**
     * Starts at 0 and is changed only by the seekbar listener, so saving without touching or
     * loading the seekbar sends 0.
     */
    private var distanceSeek: Int? =0
    private lateinit var rootView: View
    private lateinit var mCalenderView: ExpCalendarView


}
