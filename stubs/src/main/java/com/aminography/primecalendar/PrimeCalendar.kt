// Stand-in for PrimeCalendar (com.aminography.primecalendar, not served by Maven Central): a date
// over a java.util.Calendar, with the fields the app reads (month is 0-based, as in Calendar).
package com.aminography.primecalendar

import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class PrimeCalendar internal constructor(internal val calendar: Calendar) {

    val year: Int
        get() = calendar.get(Calendar.YEAR)

    val month: Int
        get() = calendar.get(Calendar.MONTH)

    val dayOfMonth: Int
        get() = calendar.get(Calendar.DAY_OF_MONTH)

    /** The moment this calendar holds. */
    val date: Date
        get() = calendar.time

    val monthNameShort: String
        get() = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) ?: (month + 1).toString()

    val weekDayNameShort: String
        get() = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
            ?: calendar.get(Calendar.DAY_OF_WEEK).toString()

    operator fun get(field: Int): Int = calendar.get(field)

    fun add(field: Int, amount: Int) {
        calendar.add(field, amount)
    }

    override fun toString(): String = "$year-${month + 1}-$dayOfMonth"
}
