// Stand-in for mCalendarView's DateData (sun.bob.mcalendarview, not served by Maven Central): a
// calendar day (month is 1-based) with the MarkStyle it is shown with. Two DateData are equal when
// they name the same day, whatever their style.
package sun.bob.mcalendarview.vo

import android.graphics.Color
import sun.bob.mcalendarview.MarkStyle

class DateData(val year: Int, val month: Int, val day: Int) {

    private var style: MarkStyle = MarkStyle(0, Color.TRANSPARENT)

    val markStyle: MarkStyle
        get() = style

    fun setMarkStyle(markStyle: MarkStyle): DateData {
        style = markStyle
        return this
    }

    fun setMarkStyle(style: Int, color: Int): DateData = setMarkStyle(MarkStyle(style, color))

    override fun equals(other: Any?): Boolean =
        other is DateData && other.year == year && other.month == month && other.day == day

    override fun hashCode(): Int = (year * 100 + month) * 100 + day

    override fun toString(): String = "DateData($year-$month-$day, $style)"
}
