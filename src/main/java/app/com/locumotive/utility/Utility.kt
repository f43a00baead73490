/*
 * Helpers for the app's screens: pickers that write a chosen time or date as text into an
 * EditText, conversions between fixed date string patterns, image file and stream helpers,
 * clipboard copy, and a LiveData extension that skips an already-held value. The helpers share no
 * state. Each call builds its own Calendar and SimpleDateFormat, so a picker's output pattern must
 * match the formatter that reads it back. For example, the zero-padded "dd-MM-yyyy" text from
 * selectSearchDate suits dateFormater2 and isValidDateRange, and the "d/M/yyyy" text from the
 * other pickers suits dateFormater.
 */
package app.com.locumotive.utility

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.telephony.PhoneNumberUtils
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.com.locumotive.R
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Observes only the values set after this call. A shared LiveData hands a new observer the value
 * it already holds, the reply to an earlier request (often another screen's); that one is skipped.
 */
fun <T> LiveData<T>.observeNew(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    // The value held at registration is captured here. observe delivers it at once, and the
    // identity check (!==) drops exactly that instance. A later emission of the same object, or of
    // null when nothing was held, is dropped as well.
    val held = value
    observe(owner, Observer { if (it !== held) onChanged(it) })
}

/**
 * Every helper sits in the companion object, so callers use Utility.selectTime(...) without
 * creating an instance.
 */
class Utility {
    companion object {


        //Show Time Picker
        fun selectTime(context: Context, et: EditText) {
            // The Calendar starts at the current time, so the dialog opens on the current hour and
            // minute. The listener writes the pick back into it, but only the text below reaches
            // the EditText.
            val cal: Calendar = Calendar.getInstance()
            val timeSetListener =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->

                    cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    cal.set(Calendar.MINUTE, minute)


                    // Converts 24-hour to 12-hour time: 13..23 subtract 12 and take PM, 0 becomes
                    // 12 AM, 12 stays 12 PM, and 1..11 keep AM. Example: hourOfDay 15 and minute
                    // 30 give "3:30  PM", and 0 with 5 gives "12:05  AM".
                    var hours = hourOfDay
                    var min = minute.toString()
                    val am_pm: String
                    if (hours > 12) {
                        hours -= 12
                        am_pm = "PM"
                    } else if (hours == 0) {
                        hours += 12
                        am_pm = "AM"
                    } else if (hours == 12) am_pm = "PM" else am_pm = "AM"

                    // Only minutes are padded to two digits. Hours stay unpadded, so text reading
                    // this back must accept both "9:05" and "11:05".
                    if (minute < 10) min = "0$minute"
                    // Two spaces separate the time from AM/PM, and any parser of this text must
                    // expect them.
                    val aTime = "$hours:$min" + "  " + am_pm
                    et.setText(aTime)
                }
            // The final false requests a 12-hour dial, which matches the AM/PM text written by the
            // listener.
            TimePickerDialog(
                context,
                R.style.TimePickerTheme,
                timeSetListener,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                false
            ).show()
        }


        /**
         * With "postJobs" the dialog opens on today with no bounds and writes zero-padded
         * "dd-MM-yyyy". Any other identity opens on 1 Jan 1980, caps the range at now and writes
         * unpadded "d/M/yyyy".
         */
        fun selectSearchDate(context: Context, editText: EditText, identity: String) {
            val calendar = Calendar.getInstance()
            val y = calendar.get(Calendar.YEAR)
            val m = calendar.get(Calendar.MONTH)
            val d = calendar.get(Calendar.DAY_OF_MONTH)
            val date_dialog: DatePickerDialog
            if (identity == "postJobs") {
                date_dialog = DatePickerDialog(
                    context,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
                    DatePickerDialog.OnDateSetListener { view, year, month, day ->

                        if (identity == "seekerDob") {
                            val cal = Calendar.getInstance()
                            val monthFormat = SimpleDateFormat("MM")
                            cal[Calendar.MONTH] = month
                            val sel_month = monthFormat.format(cal.time)

                            editText.setText("$day/$sel_month/$year")
                        } else {
                            // The Calendar is used only to get zero-padded text. The picked month
                            // and day are set on it, then formatted with "MM" and "dd".
                            val cal = Calendar.getInstance()
                            val monthFormat = SimpleDateFormat("MM")
                            val dayFormate = SimpleDateFormat("dd")

                            // The picker's month is 0-based, while "MM" prints it 1-based: day 5
                            // with month 2 becomes "05-03-" followed by the year.
                            cal[Calendar.MONTH] = month
                            cal[Calendar.DAY_OF_MONTH] = day
                            val sel_month = monthFormat.format(cal.time)
                            val selday = dayFormate.format(cal.time)

                            editText.setText("$selday-$sel_month-$year")
                        }
                    }, y, m, d
                )

                if (identity == "seekerDob") {
                } else {

                }
            } else {
                // The dialog opens on 1 Jan 1980 (month 0). The listener adds 1 to the month
                // without padding, so day 7 with month 0 writes "7/1/" followed by the year.
                date_dialog = DatePickerDialog(
                    context,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
                    DatePickerDialog.OnDateSetListener { view, year, month, day ->

                        if (identity == "seekerDob") {
                            val cal = Calendar.getInstance()
                            val monthFormat = SimpleDateFormat("MM")
                            cal[Calendar.MONTH] = month

                            editText.setText("$day/${month + 1}/$year")
                        } else {
                            val cal = Calendar.getInstance()
                            val monthFormat = SimpleDateFormat("MM")
                            cal[Calendar.MONTH] = month
                            editText.setText("$day/${month + 1}/$year")
                        }
                    }, 1980, 0, 1
                )
                // Dates after the current moment cannot be picked.
                date_dialog.datePicker.maxDate = System.currentTimeMillis()
            }
            // Clears the dialog window's own background drawable. The same line runs for both
            // branches in this method.
            date_dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            date_dialog.show()
        }

        //show data picker
        fun selectDate(context: Context, editText: EditText, identity: String) {
            // This follows the shape of selectSearchDate. Here, though, "postJobs" uses
            // R.style.DialogTheme, writes unpadded "d-M-yyyy" and forbids past dates. Only the
            // other branch gets the transparent window background.
            val calendar = Calendar.getInstance()
            val y = calendar.get(Calendar.YEAR)
            val m = calendar.get(Calendar.MONTH)
            val d = calendar.get(Calendar.DAY_OF_MONTH)
            val date_dialog: DatePickerDialog
            if (identity == "postJobs") {
                date_dialog = DatePickerDialog(
                    context,
                    R.style.DialogTheme,
                    DatePickerDialog.OnDateSetListener { view, year, month, day ->

                        if (identity == "seekerDob") {
                            val cal = Calendar.getInstance()
                            val monthFormat = SimpleDateFormat("MM")
                            cal[Calendar.MONTH] = month
                            val sel_month = monthFormat.format(cal.time)

                            editText.setText("$day/$sel_month/$year")
                        } else {
                            val cal = Calendar.getInstance()
                            val monthFormat = SimpleDateFormat("MMM")

                            cal[Calendar.MONTH] = month
                            // "MMM" is not used for the text. Day 9 with month 11 writes "9-12-"
                            // followed by the year, with no zero padding.
                            editText.setText("$day-${month + 1}-$year")
                        }
                    }, y, m, d
                )

                if (identity == "seekerDob") {
                } else {

                    // If setting minDate to now throws, the exception is swallowed and the dialog
                    // still shows, just without a lower bound.
                    try {
                        date_dialog.datePicker.minDate = System.currentTimeMillis()

                    }catch (e:Exception){}
                }
            } else {
                date_dialog = DatePickerDialog(
                    context,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
                    DatePickerDialog.OnDateSetListener { view, year, month, day ->

                        if (identity == "seekerDob") {
                            val cal = Calendar.getInstance()
                            val monthFormat = SimpleDateFormat("MM")
                            cal[Calendar.MONTH] = month

                            editText.setText("$day/${month + 1}/$year")
                        } else {
                            val cal = Calendar.getInstance()
                            val monthFormat = SimpleDateFormat("MM")
                            cal[Calendar.MONTH] = month
                            editText.setText("$day/${month + 1}/$year")
                        }
                    }, 1980, 0, 1
                )
                // The date-of-birth style branch blocks future dates, as in selectSearchDate.
                date_dialog.datePicker.maxDate = System.currentTimeMillis()


                date_dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
            date_dialog.show()
        }

        //show data picker
        fun jobseekerDOBselectDate(
            context: Context,
            editText: EditText,
            identity: String,
            yy: Int,
            mm: Int,
            dd: Int

        ) {
            val calendar = Calendar.getInstance()
            val y = calendar.get(Calendar.YEAR)
            val m = calendar.get(Calendar.MONTH)
            val d = calendar.get(Calendar.DAY_OF_MONTH)
            val date_dialog: DatePickerDialog

            // The dialog is built on 1 Jan 1980, then moved to the caller's date by updateDate
            // before it shows.
            date_dialog = DatePickerDialog(
                context,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
                DatePickerDialog.OnDateSetListener { view, year, month, day ->

                    if (identity == "seekerDob") {
                        val cal = Calendar.getInstance()
                        val monthFormat = SimpleDateFormat("MM")
                        cal[Calendar.MONTH] = month

                        editText.setText("$day/${month + 1}/$year")
                    } else {
                        val cal = Calendar.getInstance()
                        val monthFormat = SimpleDateFormat("MM")
                        cal[Calendar.MONTH] = month
                        editText.setText("$day/${month + 1}/$year")
                    }
                }, 1980, 0, 1
            )

            // mm is taken as 1-based and converted to the picker's 0-based month. A month read
            // from the listener's "d/M/yyyy" output (month + 1) therefore reopens on the same
            // month, e.g. mm 3 opens on March.
            date_dialog.updateDate(yy, mm - 1, dd)
            // The upper bound is applied after the date is moved, so future dates stay
            // unselectable.
            date_dialog.datePicker.maxDate = System.currentTimeMillis()
            date_dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            date_dialog.show()
        }

        /**
         * Creates an empty file named "JPEG_<yyyyMMdd_HHmmss>_<random digits>.jpg" and returns it.
         * createTempFile adds the random digits, so two calls in the same second do not collide.
         * If getExternalFilesDir returns null, createTempFile falls back to the default temporary
         * directory. An IOException propagates if the file cannot be created.
         */
        fun createImageFile(context: Context): File {
            // Create an image file name
            val timeStamp: String =
                SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            return File.createTempFile(
                "JPEG_${timeStamp}_", /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
            )
        }

        /**
         * Copies in 1 KiB chunks until read returns -1, end of stream. Neither stream is flushed
         * or closed here, so the caller owns both.
         */
        fun copyStream(input: InputStream, output: OutputStream) {
            val BUFFER_SIZE = 1024
            val buffer = ByteArray(BUFFER_SIZE)
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                // Only bytesRead bytes are written, so a short final chunk does not emit stale
                // bytes left in the buffer from the previous read.
                output.write(buffer, 0, bytesRead)
            }
        }

        /**
         * Returns a spinner drawable that is already running, usable as a placeholder while an
         * image loads. Stroke width and radius are in pixels.
         */
        fun showProgressBarForImages(context: Context): CircularProgressDrawable {
            val circularProgressDrawable = CircularProgressDrawable(context)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 50f
            circularProgressDrawable.start()
            return circularProgressDrawable
        }

        /**
         * Returns false for null, the empty string and the literal text "null". Whitespace such as
         * " " still counts as valid.
         */
        fun isValidString(str: String?): Boolean {
            if (str == null || str.isEmpty() || str == "null") {
                return false
            }
            return true
        }


        /**
         * Reads "dd/MMM/yyyy" and drops the year, so "05/Mar/" with a year becomes the weekday
         * name, then ", 05 Mar". The weekday depends on that year. Unparseable input is logged and
         * yields "". Month and day names follow the default locale.
         */
        fun getFormattedDates(date: String): String {
            val simpleDateFormat = SimpleDateFormat("EEEE, dd MMM")

            var parsedDate: Date? = null
            val sdf = SimpleDateFormat("dd/MMM/yyyy")
            try {
                parsedDate = sdf.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                return ""
            }

            return simpleDateFormat.format(parsedDate)
        }

        /**
         * Returns today as "yyyy-MM-dd", the input pattern of dateFormater3 and dateFormaterYYmd.
         * It never returns null despite the nullable type.
         */
        fun getCurrentDate(): String? {
            val c = Calendar.getInstance()
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return df.format(c.time)

        }

        /**
         * On Lollipop and later the number is formatted by UK convention, since Locale.UK.country
         * is "GB". Older versions use the one-argument overload.
         */
        fun numberFormatter(number: String?): String {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                PhoneNumberUtils.formatNumber(number)
            } else {
                PhoneNumberUtils.formatNumber(number, Locale.UK.country)
            }
        }

        /**
         * Maps Calendar's DAY_OF_WEEK constants to lowercase English names regardless of locale.
         * The empty string is returned only if no constant matches.
         */
        fun getCurrentDay(): String {
            val calendar = Calendar.getInstance()
            val dayOfTheWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)

            var dayOfTheWeekString = ""

            if (Calendar.MONDAY == dayOfTheWeek) {
                dayOfTheWeekString = "monday"
            } else if (Calendar.TUESDAY == dayOfTheWeek) {
                dayOfTheWeekString = "tuesday"
            } else if (Calendar.WEDNESDAY == dayOfTheWeek) {
                dayOfTheWeekString = "wednesday"
            } else if (Calendar.THURSDAY == dayOfTheWeek) {
                dayOfTheWeekString = "thursday"
            } else if (Calendar.FRIDAY == dayOfTheWeek) {
                dayOfTheWeekString = "friday"
            } else if (Calendar.SATURDAY == dayOfTheWeek) {
                dayOfTheWeekString = "saturday"
            } else if (Calendar.SUNDAY == dayOfTheWeek) {
                dayOfTheWeekString = "sunday"
            }
            return dayOfTheWeekString
        }

        /**
         * Converts "dd/MM/yyyy" to "MMM dd, yyyy", e.g. "7/1/" with a year becomes "Jan 07, " with
         * that year in an English locale. Parsing is lenient by default, so day 32 of January
         * rolls over to Feb 01. A ParseException yields "".
         */
        fun dateFormater(date: String): String {
            return try {
                var inputsdf = SimpleDateFormat("dd/MM/yyyy")
                var when1: Date = inputsdf.parse(date) // parse input
                var outputsdf = SimpleDateFormat("MMM dd, yyyy") // format output
                outputsdf.format(when1)
            } catch (ex: ParseException) {
                ""
            }
        }

        /**
         * Same conversion as dateFormater, but for dash-separated "dd-MM-yyyy", the pattern
         * written by the postJobs pickers.
         */
        fun dateFormater2(date: String): String {
            return try {
                var inputsdf = SimpleDateFormat("dd-MM-yyyy")
                var when1: Date = inputsdf.parse(date) // parse input
                var outputsdf = SimpleDateFormat("MMM dd, yyyy") // format output
                outputsdf.format(when1)
            } catch (ex: ParseException) {
                ""
            }
        }

        /**
         * Converts ISO-style "yyyy-MM-dd", such as getCurrentDate's output, to "MMM dd, yyyy", or
         * "" on a parse failure.
         */
        fun dateFormater3(date: String): String {
            return try {
                var inputsdf = SimpleDateFormat("yyyy-MM-dd")
                var when1: Date = inputsdf.parse(date) // parse input
                var outputsdf = SimpleDateFormat("MMM dd, yyyy") // format output
                outputsdf.format(when1)
            } catch (ex: ParseException) {
                ""
            }
        }

        /**
         * Gives the same result as dateFormater3 for every input, since the patterns are
         * identical.
         */
        fun dateFormaterYYmd(date: String): String {
            return try {
                var inputsdf = SimpleDateFormat("yyyy-MM-dd")
                var when1: Date = inputsdf.parse(date) // parse input
                var outputsdf = SimpleDateFormat("MMM dd, yyyy") // format output
                outputsdf.format(when1)
            } catch (ex: ParseException) {
                ""
            }
        }

        //set Clipboard
        fun setClipboard(context: Context, text: String) {
            // Below Honeycomb, the older text-only clipboard is set and no toast appears.
            // Otherwise a plain-text ClipData labelled "Copied Text" is stored and a short toast
            // confirms the copy.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = text
            } else {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = android.content.ClipData.newPlainText("Copied Text", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "Copied Text", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Expects "d-M-yyyy" strings and returns true when the start is on or before the end. A
         * missing part, a non-number or an unparseable date throws, and the exception is turned
         * into false. Rebuilding the text from the parsed ints drops zero padding, but "05-03" and
         * "5-3" parse to the same Date.
         */
        fun isValidDateRange(startdate: String, enddate: String): Boolean {
            try {
            val sday=startdate.split("-")[0].toInt()
            val smonth=startdate.split("-")[1].toInt()
            val syear=startdate.split("-")[2].toInt()
            val eday=enddate.split("-")[0].toInt()
            val emonth=enddate.split("-")[1].toInt()
            val eyear=enddate.split("-")[2].toInt()
            val format = SimpleDateFormat("dd-MM-yyyy")
            val endDateText="$eday-$emonth-$eyear"
            val startDate: Date? = format.parse("$sday-$smonth-$syear")
            val enddate: Date? = format.parse(endDateText)
                // Equal Dates count as a valid range, so a single-day range passes. Start "10-01"
                // and end "09-01" in the same year return false.
                return if (startDate==enddate){
                    true
                }else if(startDate!!.before(enddate)){
                    true
                }else{
                    false
                }

            }catch (e:Exception){
                return false
            }

        }
    }
}
