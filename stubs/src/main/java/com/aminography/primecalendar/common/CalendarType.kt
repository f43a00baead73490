// Stand-in for PrimeCalendar's CalendarType (com.aminography.primecalendar, not served by Maven
// Central): the calendar systems this stand-in has (only the civil one).
package com.aminography.primecalendar.common

enum class CalendarType {
    CIVIL
}
