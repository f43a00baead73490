// Stand-in for mCalendarView's OnDateClickListener (sun.bob.mcalendarview, not served by Maven
// Central): told which date cell was clicked.
package sun.bob.mcalendarview.listeners

import android.view.View
import sun.bob.mcalendarview.vo.DateData

abstract class OnDateClickListener {
    abstract fun onDateClick(view: View?, date: DateData)
}
