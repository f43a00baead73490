/*
 * Supplies the year strings in yearData to an AdapterView. It inflates calendar_data rows and
 * reuses them through a holder stored in each view's tag.
 */
package app.com.locumotive.jobSeekerFragments.home.calender.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import app.com.locumotive.R

class MonthAdapter(
        var context: Context?,
        var textViewResourceId: Int?,
        var yearData: ArrayList<String>?
) : BaseAdapter() {
    val mInflater: LayoutInflater

    private class ItemRowHolder(row: View?) {
        val label: TextView

        init {
            label = row?.findViewById<View>(R.id.year_txt) as TextView
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ItemRowHolder
        var mView = convertView
        if (mView == null) {
            // Inflating against parent without attaching gives the row layout params, which the
            // height step below relies on.
            mView = mInflater.inflate(R.layout.calendar_data, parent, false)!!
            holder = ItemRowHolder(mView)
            mView.setTag(holder)
        } else {
            holder = mView.tag as ItemRowHolder
        }
        val layoutParams = mView.layoutParams
        // Each row is forced to 60 pixels, because layout params take raw pixels, whatever height
        // the layout file sets.
        layoutParams.height = 60
        mView.layoutParams = layoutParams
        val l = holder.label
        val pro = yearData?.get(position)
        l.text = pro
        return mView
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        // yearData must be non-null; the !! throws otherwise.
        return yearData!!.size
    }

    init {
        mInflater = LayoutInflater.from(context)
    }
}
