/*
 * Supplies a fixed array of strings to an AdapterView, with one dropdown_menu_items row per entry.
 * getView reuses convertView and finds its holder in the view tag, so view lookups happen only
 * when a row is first inflated. Each call then forces the row height and reapplies the label text
 * and font. getItem and getItemId return null and 0 for every position, so callers read the
 * selected text from listItemsTxt by index.
 */
package app.com.locumotive.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import app.com.locumotive.R

class SystemAdapter(
    context: Context,
    var listItemsTxt: Array<String>
) :
    BaseAdapter() {
    val mInflater: LayoutInflater
    val context: Context

    init {
        this.context = context
        mInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return listItemsTxt.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: View
        val vh: ItemRowHolder
        // A new row is inflated against parent without being attached, and its holder is stored in
        // the tag for later reuse.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.dropdown_menu_items, parent, false)
            vh = ItemRowHolder(view)
            view.tag = vh
        } else {
            view = convertView
            vh = view.tag as ItemRowHolder
        }
        val params = view.getLayoutParams()
        // The value 60 is in pixels, not dp. It is set on every call because recycled rows keep
        // whatever params they already had.
        params.height = 60
        view.setLayoutParams(params)

        // The listener is replaced on each call so that the captured position matches the entry
        // this view now shows.
        vh.check_select.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (vh.check_select.isChecked) {
                    vh.label.setText(listItemsTxt.get(position))
                } else {
                    vh.label.setText(listItemsTxt.get(position))

                }
            }
        })

        vh.label.text = listItemsTxt[position]
        // The font is looked up again for each row that is drawn.
        val typeface = ResourcesCompat.getFont(context, R.font.poppins_regular)
        vh.label.typeface = typeface
        return view
    }

    private class ItemRowHolder(row: View?) {
        val label: TextView
        val check_select: CheckBox

        init {
            label = row?.findViewById<TextView>(R.id.txtDropDownLabel) as TextView
            check_select = row?.findViewById<CheckBox>(R.id.select) as CheckBox
        }
    }
}
