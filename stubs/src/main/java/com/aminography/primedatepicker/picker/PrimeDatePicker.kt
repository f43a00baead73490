// Stand-in for PrimeDatePicker (com.aminography.primedatepicker, not served by Maven Central): an
// androidx DialogFragment built in code that shows one month of days as toggles for picking several
// days. Days before minPossibleDate cannot be picked; the arrows change the month; OK passes the
// picked days, in date order, to the MultipleDaysPickCallback. Colours come from the applied
// LightThemeFactory.
package com.aminography.primedatepicker.picker

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aminography.primecalendar.PrimeCalendar
import com.aminography.primecalendar.civil.CivilCalendar
import com.aminography.primedatepicker.common.BackgroundShapeType
import com.aminography.primedatepicker.picker.callback.MultipleDaysPickCallback
import com.aminography.primedatepicker.picker.theme.LightThemeFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TreeSet

/**
 * Builds the whole dialog in code in onCreateView and keeps the picked days in picked as sortable
 * int keys. Each month change or toggle rebuilds the grid and the selection bar through refresh.
 * confirm turns the keys back into CivilCalendar days, in date order, for the callback. Values set
 * through Builder.build are read when the view is created, so the picker must be built through
 * Builder.
 */
class PrimeDatePicker : DialogFragment() {

    private var initialDate: PrimeCalendar? = null
    private var minDate: PrimeCalendar? = null
    private var callback: MultipleDaysPickCallback? = null
    private var themeFactory: LightThemeFactory = LightThemeFactory()

    /** Picked days as year * 10000 + month (0-based) * 100 + day, so that they sort by date. */
    private val picked = TreeSet<Int>()
    private val shown: Calendar = Calendar.getInstance()
    private val dayCells = ArrayList<TextView>()
    private lateinit var title: TextView
    private lateinit var pickedCount: TextView
    private lateinit var pickedDays: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // A picker re-created by the system has lost its callback: close it.
        if (callback == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        themeFactory.themeContext = context
        val start = initialDate ?: CivilCalendar()
        shown.clear()
        shown.set(start.year, start.month, 1)

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(dp(12), dp(12), dp(12), dp(8))
        root.setBackgroundColor(themeFactory.dialogBackgroundColor)

        val nav = LinearLayout(context)
        nav.gravity = Gravity.CENTER_VERTICAL
        nav.addView(arrow("‹") { changeMonth(-1) }, LinearLayout.LayoutParams(dp(48), dp(48)))
        title = TextView(context)
        title.gravity = Gravity.CENTER
        title.textSize = 16f
        title.setTextColor(Color.rgb(0x21, 0x21, 0x21))
        nav.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        nav.addView(arrow("›") { changeMonth(1) }, LinearLayout.LayoutParams(dp(48), dp(48)))
        root.addView(nav)

        val grid = LinearLayout(context)
        grid.orientation = LinearLayout.VERTICAL
        grid.setBackgroundColor(themeFactory.calendarViewBackgroundColor)
        val labels = LinearLayout(context)
        val formatter = themeFactory.calendarViewWeekLabelFormatter
        val labelColors = themeFactory.calendarViewWeekLabelTextColors
        for (column in 0 until 7) {
            val dayOfWeek = dayOfWeekAt(column)
            val day = CivilCalendar()
            day.calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
            val label = TextView(context)
            label.gravity = Gravity.CENTER
            label.text = formatter?.invoke(day) ?: day.weekDayNameShort
            label.setTextColor(labelColors.get(dayOfWeek, Color.DKGRAY))
            labels.addView(label, LinearLayout.LayoutParams(dp(40), dp(32)))
        }
        grid.addView(labels)
        for (row in 0 until 6) {
            val week = LinearLayout(context)
            for (column in 0 until 7) {
                val cell = TextView(context)
                cell.gravity = Gravity.CENTER
                cell.setOnClickListener { toggle(cell) }
                week.addView(cell, LinearLayout.LayoutParams(dp(40), dp(40)))
                dayCells.add(cell)
            }
            grid.addView(week)
        }
        root.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { gravity = Gravity.CENTER_HORIZONTAL })

        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.VERTICAL
        bar.setPadding(dp(8), dp(6), dp(8), dp(6))
        bar.setBackgroundColor(themeFactory.selectionBarBackgroundColor)
        pickedCount = TextView(context)
        pickedCount.setTextColor(Color.WHITE)
        bar.addView(pickedCount)
        val scroller = HorizontalScrollView(context)
        pickedDays = LinearLayout(context)
        scroller.addView(pickedDays)
        bar.addView(scroller)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { topMargin = dp(8) })

        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.END
        val cancel = Button(context)
        cancel.setText(android.R.string.cancel)
        cancel.setOnClickListener { dismiss() }
        val ok = Button(context)
        ok.setText(android.R.string.ok)
        ok.setOnClickListener { confirm() }
        buttons.addView(cancel)
        buttons.addView(ok)
        root.addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        refresh()
        return root
    }

    private fun arrow(text: String, onClick: () -> Unit): TextView {
        val view = TextView(requireContext())
        view.text = text
        view.textSize = 24f
        view.gravity = Gravity.CENTER
        view.setTextColor(themeFactory.selectionBarBackgroundColor)
        view.setOnClickListener { onClick() }
        return view
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /** Calendar.DAY_OF_WEEK of grid column [column], starting at the locale's first day. */
    private fun dayOfWeekAt(column: Int): Int = (shown.firstDayOfWeek - 1 + column) % 7 + 1

    private fun key(year: Int, month: Int, day: Int): Int = year * 10000 + month * 100 + day

    private fun changeMonth(delta: Int) {
        shown.add(Calendar.MONTH, delta)
        refresh()
    }

    private fun toggle(cell: TextView) {
        val key = cell.tag as? Int ?: return
        if (!picked.remove(key)) picked.add(key)
        refresh()
    }

    private fun confirm() {
        val days: MutableList<PrimeCalendar> = ArrayList()
        for (key in picked) {
            val day = CivilCalendar()
            day.calendar.set(key / 10000, key / 100 % 100, key % 100)
            days.add(day)
        }
        callback?.onMultipleDaysPicked(days)
        dismiss()
    }

    private fun refresh() {
        title.text = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.time)
        val min = minDate?.let { key(it.year, it.month, it.dayOfMonth) } ?: Int.MIN_VALUE
        val today = Calendar.getInstance()
        val todayKey = key(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        val lead = (shown.get(Calendar.DAY_OF_WEEK) - shown.firstDayOfWeek + 7) % 7
        val day = shown.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, -lead)
        for (cell in dayCells) {
            val inMonth = day.get(Calendar.MONTH) == shown.get(Calendar.MONTH)
            val key = key(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            val visible = inMonth || themeFactory.calendarViewShowAdjacentMonthDays
            cell.text = if (visible) day.get(Calendar.DAY_OF_MONTH).toString() else ""
            val enabled = inMonth && key >= min
            cell.tag = if (enabled) key else null
            cell.isClickable = enabled
            if (enabled && key in picked) {
                cell.background = pickedBackground(themeFactory.calendarViewPickedDayBackgroundColor)
                cell.setTextColor(Color.WHITE)
            } else {
                cell.background = null
                cell.setTextColor(
                    when {
                        !enabled -> Color.LTGRAY
                        key == todayKey -> themeFactory.calendarViewTodayLabelTextColor
                        else -> Color.rgb(0x21, 0x21, 0x21)
                    }
                )
            }
            day.add(Calendar.DAY_OF_MONTH, 1)
        }

        pickedCount.text = if (picked.size == 1) "1 day picked" else "${picked.size} days picked"
        pickedDays.removeAllViews()
        val label = Calendar.getInstance()
        val format = SimpleDateFormat("MMM d", Locale.getDefault())
        for (key in picked) {
            label.set(key / 10000, key / 100 % 100, key % 100)
            val item = TextView(requireContext())
            item.text = format.format(label.time)
            item.setTextColor(Color.WHITE)
            item.setPadding(dp(8), dp(2), dp(8), dp(2))
            val shape = GradientDrawable()
            shape.cornerRadius = dp(12).toFloat()
            shape.setColor(themeFactory.selectionBarRangeDaysItemBackgroundColor)
            item.background = shape
            pickedDays.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(0, dp(4), dp(6), 0) })
        }
    }

    private fun pickedBackground(color: Int): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = when (themeFactory.pickedDayBackgroundShapeType) {
            BackgroundShapeType.CIRCLE -> GradientDrawable.OVAL
        }
        shape.setColor(color)
        return shape
    }

    /**
     * This stub's Builder offers only multiple-day picking, a minimum date and a theme. The
     * library's Builder also has single-day and range picking and a maximum possible date.
     */
    class Builder internal constructor(private val initialDate: PrimeCalendar) {
        private var callback: MultipleDaysPickCallback? = null
        private var minDate: PrimeCalendar? = null
        private var theme: LightThemeFactory? = null

        fun pickMultipleDays(callback: MultipleDaysPickCallback): Builder = apply { this.callback = callback }

        fun minPossibleDate(minDate: PrimeCalendar): Builder = apply { this.minDate = minDate }

        fun applyTheme(themeFactory: LightThemeFactory): Builder = apply { theme = themeFactory }

        fun build(): PrimeDatePicker {
            val picker = PrimeDatePicker()
            picker.initialDate = initialDate
            picker.minDate = minDate
            picker.callback = callback
            theme?.let { picker.themeFactory = it }
            return picker
        }
    }

    companion object {
        @JvmStatic
        fun dialogWith(initialDateCalendar: PrimeCalendar): Builder = Builder(initialDateCalendar)
    }
}
