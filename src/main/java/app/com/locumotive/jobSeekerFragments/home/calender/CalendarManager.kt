/*
 * Holds calendar helpers in a companion object: prepareCalendar builds the cells of a month grid,
 * and the other functions read the device clock to format the current date or time.
 * prepareCalendar fills the shared datesData list with seven weekday headers, then trailing days
 * of the previous month, the month's own days and leading days of the next month. Each cell is a
 * one-entry map whose key marks the kind of day. setList appends one run of days and returns the
 * column where the next cell falls. The returned list is the datesData instance itself.
 */
package app.com.locumotive.jobSeekerFragments.home.calender

import android.app.Activity
import android.content.Context
import android.util.Log

import app.com.locumotive.utility.Constants

import java.util.Calendar

class CalendarManager {

    companion object {
        /**
         * Days per month, indexed 0 to 11; prepareCalendar overwrites the February entry on each
         * call.
         */
        var month_day =  intArrayOf(31,28,31,30,31,30,31,31,30,31,30,31)
        var week = arrayOf("SU","MO","TU","WE","TH","FR","SA")
        var month = arrayOf("JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC")
        lateinit var appActivity: Activity
        lateinit var appContext: Context
        private var selectedHoliday : String? = null
        private val datesData: ArrayList<HashMap<String, String>> = ArrayList()

        fun prepareCalendar(sYear: Int, sMonth: Int): ArrayList<HashMap<String, String>> {

            // Because callers hold the same instance, clearing here also empties and refills any
            // list returned by an earlier call.
            datesData.clear()

            val c = Calendar.getInstance()
            // equal to 1
            c.set(sYear, sMonth, 1, 12, 10)

            // DAY_OF_WEEK runs from 1 for Sunday to 7, so this is the 0-based column of the 1st,
            // matching the SU-first header. It is also the count of previous-month days to show.
            val dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1
            // pad the chart with old days from the last month
            // fill the days needed from last month

            for (i in 0 .. week.size -1) {
                val map = HashMap<String, String>()
                map[Constants.WEAK_NAME] = week[i]
                datesData.add(map)
            }

            if(sYear %4 == 0){
                month_day[1] = 29
            } else {
                month_day[1] = 28
            }

            // Worked example: if the 1st is a Wednesday, dayOfWeek is 3; with a 30-day previous
            // month, setList(27, 30, ...) adds 28, 29 and 30 and returns column 3. For January,
            // index 0 is used as the previous month.
            var next_index = setList(month_day[if (sMonth - 1 != -1) sMonth - 1 else 0] - dayOfWeek, month_day[if (sMonth - 1 != -1) sMonth - 1 else 0], 0,Constants.OLD_DAYS)

            // Continuing the example: 31 days starting at column 3 fill 34 cells, and 34 mod 7
            // leaves column 6.
            next_index = setList(0,month_day[sMonth], next_index, Constants.PRESENT_DAYS)

            // Continuing the example: 7 - 6 gives one next-month cell, which completes the last
            // row at 35 cells.
            val remainingDays = (7 - (next_index))

            setList(0,remainingDays, next_index, Constants.FUTURE_DAYS)

            return datesData
        }

        private fun setList(start : Int, end: Int,next_index: Int, DAYS : String): Int {
            var index = next_index
            // Stores days start+1 through end as strings.
            for (i in start..end - 1) {
                index ++
                if(index % 7 == 0){
                    index = 0
                }
                val map = HashMap<String, String>()
                map[DAYS] = Integer.toString(i+1)

                datesData.add(map)
            }
            return index
        }

        /**
         * Reads appContext, which throws UninitializedPropertyAccessException if nothing has set
         * it first.
         */
        val context: Context
            get() = appContext

        var activity: Activity
            get() = appActivity
            set(value) {
                this.appActivity = value
            }

        var selectedYear : Int = 0
            set(value ) {
                field = value
                Log.e("sssss",value.toString())
            }

        var selectedMonth : Int = 0
            set(value) {
                field = value
                Log.e("sssss",value.toString())
            }



        fun getCurrentDate(flag:Int): String {
            var c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)

            val day = c.get(Calendar.DAY_OF_MONTH)
            val currenthour = c.get(Calendar.HOUR)
            val currentmin = c.get(Calendar.MINUTE)
            if(flag == 1){
                return Constants.month[month] + " "+ day +" , "+ year+" - "+currenthour+":"+currentmin
            }else if(flag == 2){
                // Calendar months are 0-based, hence the +1; neither part is zero-padded, so month
                // index 2 and day 7 give year-3-7.
                return ""+year+"-"+(month+1)+"-"+day
            }else if(flag == 3){
                return ""+year+"-"+(month+1)
            }else{
                return Constants.month[month]
            }
        }
        fun getCurrentMonth() : Int{
            var c = Calendar.getInstance()

            return c.get(Calendar.MONTH)
        }

        fun getCurrentYear() : Int{
            var c = Calendar.getInstance()

            return c.get(Calendar.YEAR)
        }

        fun getCurrentDayOfMonth() : Int{
            var c = Calendar.getInstance()
            return c.get(Calendar.DATE)
        }


        fun getCurrentTime() : String{
            var c = Calendar.getInstance()
            val currenthour = c.get(Calendar.HOUR)
            val currentmin = c.get(Calendar.MINUTE)
            val amPmValue = c.get(Calendar.AM_PM)
            // Minute and hour are zero-padded to two digits, and AM_PM 0 maps to AM, so 9:05 in
            // the evening gives 09:05 PM.
            var minuteText = ""+currentmin
            var hourText = ""+currenthour
            var am_pm = if(amPmValue == 0){ "AM"}else{"PM"}
            if(currentmin < 10){
                minuteText = "0"+currentmin
            }
            if(currenthour < 10){
                hourText = "0"+currenthour
            }
            return hourText+":"+minuteText+" "+am_pm
        }
        fun checkIfHoliday(year : Int,month : Int, day : Int) : Boolean{
            var flag = false

            return flag
        }
    }



}
