/*
 * Shows the staff-type names as a single-choice list and highlights one row at a time. The row
 * whose position equals previous gets the selected drawable and border colour, and every other row
 * is drawn with the normal drawable and black text. A tap sends the position to
 * callBack.ItemClicked, stores it in previous, and rebinds every row. That full rebind is what
 * clears the highlight from the row that was selected before.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragmentsStore.model.store_profesionalsModel
import app.com.locumotive.utility.applicationGlobal

import java.util.ArrayList

class ProfessionProfileAdapter(
    var context: Context,
    var listDat: ArrayList<store_profesionalsModel>,
    var callBack: CallBack
) : RecyclerView.Adapter<ProfessionProfileAdapter.ViewHolderItem>() {
    /**
     * Position of the highlighted row. It starts at 0, so the first row is shown as selected
     * before any tap.
     */
    var previous = 0

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, @SuppressLint("RecyclerView") position: Int) {

        item.Tittle.text = listDat[position].type_of_staff_name

        // The if/else further down sets the same selected style again, so the final look depends
        // on that later block.
        if (position == previous) {
            item.Tittle.setTextColor(ContextCompat.getColor(context, R.color.colorButton_border))
            item.llprofession.background = context.getDrawable(R.drawable.profession_selected)
        }

        // The listener keeps the position it was bound with. For example, if row 0 is selected and
        // row 3 is tapped, the callback gets 3, previous becomes 3, and the full rebind repaints
        // row 0 as normal and row 3 as selected.
        item.itemView.setOnClickListener {
            callBack.ItemClicked(position)
            item.llprofession.background = context.getDrawable(R.drawable.profession_selected)
            previous = position
            notifyDataSetChanged()
            previous = position
        }
        // Both branches set the colour and the background, because a recycled holder still carries
        // the styling of the row it showed last.
        if (previous == position) {
            item.Tittle.setTextColor(ContextCompat.getColor(context, R.color.colorButton_border))
            item.llprofession.background = context.getDrawable(R.drawable.profession_selected)

        } else {

            item.Tittle.setTextColor(ContextCompat.getColor(context, R.color.black))

                item.llprofession.background =
                    context.getDrawable(R.drawable.profession_selected_bg_normal)

        }
    }

    /**
     * The row is inflated without a parent, so it gets RecyclerView layout params here that wrap
     * its content in both directions.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.simple_row_item, null, false)
        val height: Int = applicationGlobal.getHeightFromDevice(context)
        val width: Int = applicationGlobal.getWidthFromDevice(context)
        val _50width = (50 * width) / 100
        val _15height = (21 * height) / 100

        val lp = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        view.layoutParams = lp
        return ViewHolderItem(view)
    }


    /**
     * Keeps the title text and its container, which are the two views restyled on each bind.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var Tittle: TextView = itemLayoutView.findViewById(R.id.Tittle)
        var llprofession: LinearLayout = itemLayoutView.findViewById(R.id.llprofession)

    }
}
