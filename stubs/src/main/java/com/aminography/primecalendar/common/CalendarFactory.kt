// Stand-in for PrimeCalendar's CalendarFactory (com.aminography.primecalendar, not served by Maven
// Central): makes a calendar of a given type, set to now.
package com.aminography.primecalendar.common

import com.aminography.primecalendar.PrimeCalendar
import com.aminography.primecalendar.civil.CivilCalendar

object CalendarFactory {

    @JvmStatic
    fun newInstance(type: CalendarType): PrimeCalendar = when (type) {
        CalendarType.CIVIL -> CivilCalendar()
    }
}
