// Stand-in for PrimeCalendar's CivilCalendar (com.aminography.primecalendar, not served by Maven
// Central): the Gregorian calendar, set to now.
package com.aminography.primecalendar.civil

import com.aminography.primecalendar.PrimeCalendar
import java.util.GregorianCalendar

class CivilCalendar : PrimeCalendar(GregorianCalendar())
