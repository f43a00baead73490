// Stand-in for PrimeDatePicker's LightThemeFactory (com.aminography.primedatepicker, not served by
// Maven Central): the colours and options of the picker dialog, as overridable values. getColor()
// resolves a colour resource with the context of the dialog that applies the theme.
package com.aminography.primedatepicker.picker.theme

import android.content.Context
import android.graphics.Color
import android.util.SparseIntArray
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.aminography.primecalendar.PrimeCalendar
import com.aminography.primedatepicker.common.BackgroundShapeType

open class LightThemeFactory {

    /** Set by the picker before it reads any value. */
    internal var themeContext: Context? = null

    fun getColor(@ColorRes id: Int): Int =
        ContextCompat.getColor(checkNotNull(themeContext) { "theme is not applied to a picker yet" }, id)

    open val dialogBackgroundColor: Int
        get() = Color.WHITE

    open val calendarViewBackgroundColor: Int
        get() = Color.WHITE

    open val pickedDayBackgroundShapeType: BackgroundShapeType
        get() = BackgroundShapeType.CIRCLE

    open val calendarViewPickedDayBackgroundColor: Int
        get() = Color.rgb(0x19, 0x76, 0xD2)

    open val calendarViewPickedDayInRangeBackgroundColor: Int
        get() = Color.rgb(0xBB, 0xDE, 0xFB)

    open val calendarViewPickedDayInRangeLabelTextColor: Int
        get() = Color.rgb(0x21, 0x21, 0x21)

    open val calendarViewTodayLabelTextColor: Int
        get() = Color.rgb(0x19, 0x76, 0xD2)

    /** Text of a weekday column's label; null keeps the short weekday name. */
    open val calendarViewWeekLabelFormatter: ((PrimeCalendar) -> String?)?
        get() = null

    /** Label colour per Calendar day constant (SUNDAY=1 .. SATURDAY=7). */
    open val calendarViewWeekLabelTextColors: SparseIntArray
        get() = SparseIntArray()

    open val selectionBarBackgroundColor: Int
        get() = Color.rgb(0x19, 0x76, 0xD2)

    open val selectionBarRangeDaysItemBackgroundColor: Int
        get() = Color.rgb(0x42, 0xA5, 0xF5)

    open val calendarViewShowAdjacentMonthDays: Boolean
        get() = false
}
