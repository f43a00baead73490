/*
 * Lists saved cards as masked numbers, each with a radio button, and allows only one card to be
 * chosen. A tap on a row stores its position in lastSelectedPosition, reports it through
 * CardCallBack.ItemClicked, and rebinds every row so that only that row is checked. A tap on the
 * delete area only passes the position to onItemLongClicked. The row is removed from the list only
 * when deleteItem is called.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CardCallBack
import app.com.locumotive.model.CardModel

import java.util.ArrayList

class SavedCardAdapter (var ctx: Context,var array:ArrayList<CardModel>,var callBack: CardCallBack)
    : RecyclerView.Adapter<SavedCardAdapter.ViewHolderItem>(){
    /**
     * -1 matches no row, so no radio button is checked until the user taps a row.
     */
    var lastSelectedPosition = -1

    override fun getItemCount(): Int {
        return array.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {
        // The fixed mask is joined to the stored number. For example, a number of "4242" shows as
        // "XXXXXXXXXXXX4242".
        item.tvCardTextView.text="XXXXXXXXXXXX"+array[position].number

        item.itemView.setOnClickListener {
            lastSelectedPosition = position
            callBack.ItemClicked(position)
            notifyDataSetChanged()
        }

        item.ll_deleteCard.setOnClickListener {
            callBack.onItemLongClicked(position)
        }

        // The radio is set in both branches, because a recycled holder would otherwise keep the
        // checked state of the card it showed before.
        if (position == lastSelectedPosition) {
            item.radioButionSelection.isChecked = true
        }else {
            item.radioButionSelection.isChecked= false
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_feed_item,null,false)

        val lp= RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = lp


        return ViewHolderItem(view)
    }

    /**
     * The position must be between 0 and size-1, or removeAt throws. The range update rebinds the
     * rows that moved up, so their click listeners get their new positions. For example, removing
     * index 1 from 5 cards leaves 4 and rebinds 3 rows starting at index 1.
     */
    fun deleteItem(position: Int){
        array.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, array.size - position)
    }


    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var tvCardTextView: TextView
        var ivCardType: ImageView
        var radioButionSelection: RadioButton
        var ll_deleteCard :LinearLayout

        init {
            tvCardTextView= itemLayoutView.findViewById(R.id.tvCardTextView)
            ivCardType=itemLayoutView.findViewById(R.id.ivCardType)
            radioButionSelection = itemLayoutView.findViewById(R.id.radioButionSelection)
            ll_deleteCard= itemLayoutView.findViewById(R.id.ll_deleteCard)
        }

    }

}
