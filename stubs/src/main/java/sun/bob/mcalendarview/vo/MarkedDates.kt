// Stand-in for mCalendarView's MarkedDates (sun.bob.mcalendarview, not served by Maven Central): the
// dates marked on a calendar, at most one entry per day.
package sun.bob.mcalendarview.vo

class MarkedDates {

    val all: ArrayList<DateData> = ArrayList()

    internal fun add(date: DateData) {
        all.remove(date)
        all.add(date)
    }

    internal fun remove(date: DateData) {
        all.remove(date)
    }

    internal fun find(year: Int, month: Int, day: Int): DateData? =
        all.firstOrNull { it.year == year && it.month == month && it.day == day }

    override fun toString(): String = all.toString()
}
