/*
 * Shows card type images where one card carries a visible selected label. Selection lives in each
 * item's is_selected flag; binding shows the label and records the selected row in prevpos, and a
 * tap clears that row, sets the tapped one and redraws all rows.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.CardtypeItem_Model

import java.util.ArrayList

class CardTypeAdapter(private val context: Context, private val listDat:ArrayList<CardtypeItem_Model>): RecyclerView.Adapter<CardTypeAdapter.ViewHolderItem>() {


    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var caritemImg: ImageView = itemLayoutView.findViewById(R.id.caritemImg)
        var tv_selected: TextView = itemLayoutView.findViewById(R.id.tv_selected)


    }

    override fun getItemCount():Int {
        return listDat.size
    }


    /**
     * Position of the last bound row with is_selected true; it starts at 0, so a tap before any
     * selected row is bound clears row 0.
     */
    var prevpos:Int=0
    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {
        // set the data in items
        item.caritemImg.setImageResource(listDat.get(position).img!!)

        if (listDat[position].is_selected){
            item.tv_selected.visibility=View.VISIBLE
            prevpos=position
        }else{
            item.tv_selected.visibility=View.GONE
        }



        // move the selection from the previously selected card to this one
        item.itemView.setOnClickListener {
            // For example, with row 2 selected and row 4 tapped, row 2 is cleared and row 4 set,
            // so the label moves from 2 to 4.
            listDat[prevpos].is_selected = false
            listDat[position].is_selected = true
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderItem {


        val itemLayoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.card_row_items, null, false)
        // Both sizes wrap content, so each card takes its own content's size rather than the
        // list's width.
        itemLayoutView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT)


        // create ViewHolder
        return ViewHolderItem(itemLayoutView)
    }


}
