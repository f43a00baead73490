/*
 * Binds calendar grid cells, each a one-entry map whose key (week name, old, present or future
 * day) sets the text, size, color and visibility. Clicking any non-header cell sends its position
 * and shown text to callBack, stores that position in currentPosition and rebinds all cells. After
 * that only the chosen cell draws box_cell, and the other day cells draw date_border.
 */
package app.com.locumotive.jobSeekerFragments.home.calender.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.jobSeekerFragments.home.calender.CalendarManager
import app.com.locumotive.utility.Constants

class CalendarAdapter(
        var context: Context,
        var listDat: ArrayList<HashMap<String, String>>?,
        var callBack: CallBack_Extra
) : RecyclerView.Adapter<CalendarAdapter.ViewHolderItem>() {
    /**
     * -1 means no cell is selected yet, so no position matches it during binding.
     */
    var currentPosition = -1
    override fun getItemCount(): Int {
        return listDat!!.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {
        val map = listDat!![position]
        val day: String?
        var color = 0
        var textSize = 14
        // This is reset on every bind because holders are recycled, and a future-day cell may have
        // left this view GONE.
        item.datesTxt.visibility = View.VISIBLE
        if (map.containsKey(Constants.WEAK_NAME)) {
            // This clears any border left by a recycled day cell, since the selection step below
            // skips week-name cells.
            item.datesTxt.setBackgroundResource(0)
            item.datesTxt.visibility = View.VISIBLE
            day = map.get(Constants.WEAK_NAME)
            color = Color.GRAY
        } else if (map.containsKey(Constants.OLD_DAYS)) {
            // The color stays 0, a fully transparent color int, so earlier-month days keep their
            // place in the grid without visible text.
            day = map.get(Constants.OLD_DAYS)
            textSize = 12
        } else if (map.containsKey(Constants.PRESENT_DAYS)) {
            val showYear = CalendarManager.selectedYear
            val showMonth = CalendarManager.selectedMonth
            day = map.get(Constants.PRESENT_DAYS)
            // The value must be numeric or toInt throws. The text is white when
            // CalendarManager.checkIfHoliday holds for the selected year, month and this day, and
            // black otherwise.
            val cellDay = day!!.toInt()
            color = if (CalendarManager.checkIfHoliday(showYear, showMonth, cellDay)) Color.parseColor("#FFFFFF") else Color.BLACK
        } else if (map.containsKey(Constants.FUTURE_DAYS)) {
            item.datesTxt.visibility = View.GONE
            day = map.get(Constants.FUTURE_DAYS)
        } else {
            // Any unknown key gives an empty cell with a text size of zero.
            day = ""
            textSize = 0
        }
        item.itemView.setOnClickListener {
            if (!map.containsKey(Constants.WEAK_NAME)) {
                // This reads the label currently shown rather than the map, e.g. "14" for a
                // present-day cell; position is the one captured at bind time.
                val day1 = item.datesTxt.text.toString()
                callBack.ItemClicked(position, day1)
                currentPosition = position
                // A full rebind is needed so the previously selected cell also loses its box_cell
                // background.
                notifyDataSetChanged()
            }
        }
        if (currentPosition == position) {
            if (!map.containsKey(Constants.WEAK_NAME)) item.datesTxt.setBackgroundResource(R.drawable.box_cell)
        } else {
            if (!map.containsKey(Constants.WEAK_NAME)) item.datesTxt.setBackgroundResource(R.drawable.date_border)
        }

        item.calendarCell.setBackgroundResource(0)
        item.datesTxt.setTextSize(textSize.toFloat())
        item.datesTxt.setTextColor(color)
        item.datesTxt.text = "" + day!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.calendar_adapter, null, false)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var datesTxt: TextView
        var calendarCell: RelativeLayout

        init {
            calendarCell = itemLayoutView.findViewById<View>(R.id.calendar_cell) as RelativeLayout
            datesTxt = itemLayoutView.findViewById<View>(R.id.date) as TextView
        }
    }

}
