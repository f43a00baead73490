// Stand-in for PrimeDatePicker's MultipleDaysPickCallback (com.aminography.primedatepicker, not
// served by Maven Central): receives the picked days, in date order, when the user confirms.
package com.aminography.primedatepicker.picker.callback

import com.aminography.primecalendar.PrimeCalendar

fun interface MultipleDaysPickCallback {
    fun onMultipleDaysPicked(multipleDays: MutableList<PrimeCalendar>)
}
