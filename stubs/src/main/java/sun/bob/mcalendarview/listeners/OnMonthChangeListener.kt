// Stand-in for mCalendarView's OnMonthChangeListener (sun.bob.mcalendarview, not served by Maven
// Central), as an interface: told the year and the 1-based month now shown.
package sun.bob.mcalendarview.listeners

interface OnMonthChangeListener {
    fun onMonthChange(year: Int, month: Int)
}
