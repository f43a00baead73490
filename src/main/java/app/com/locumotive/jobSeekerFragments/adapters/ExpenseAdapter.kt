/*
 * Shows a row per expense category, each with a name and an image, inside a RecyclerView. The
 * constructor's position marks one selected row: when it is in 0..5, that row shows a fixed
 * highlighted drawable instead of the model image. Tapping any row reports its index and name back
 * through CallBack_Extra, and the caller decides what changes. The adapter reads position only
 * when a row is bound, so a new selection shows once the rows are bound again.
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
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.jobSeekerFragments.model.DrawerItem_Model

import com.bumptech.glide.Glide

import java.util.ArrayList

class ExpenseAdapter(var context: Context, var listDat: ArrayList<DrawerItem_Model>?, var callBack: CallBack_Extra, var position: Int?) : RecyclerView.Adapter<ExpenseAdapter.ViewHolderItem>() {
    /**
     * Requires listDat to be set; a null list makes the !! throw when RecyclerView asks for the
     * count.
     */
    override fun getItemCount(): Int {
        return listDat?.size!!
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {

        item.expTv.text= listDat?.get(pos)?.name
        // Rows get their image from the model. The selected row instead gets a fixed highlighted
        // drawable below, and any pending model image load on it is cleared.
        val selected = position
        if (selected != null && pos == selected && selected in 0..5) {
            Glide.with(context).clear(item.expImg)
        } else {
            Glide.with(context).load(listDat?.get(pos)?.img).into(item.expImg)
        }


        // The index picks the drawable: with position 2, row 2 shows ic_euipment_select and every
        // other row keeps its loaded model image, while a position above 5 highlights nothing.
        if(position!=null){
            if (pos==position!!){
                if ((position==0)){
                    item.expImg.setImageResource(R.drawable.ic_food_select)
                }
                if ((position==1)){
                    item.expImg.setImageResource(R.drawable.ic_travel_select)
                }

                if ((position==2)){
                    item.expImg.setImageResource(R.drawable.ic_euipment_select)
                }
                if ((position==3)){
                    item.expImg.setImageResource(R.drawable.ic_accommodation_select)
                }
                if ((position==4)){
                    item.expImg.setImageResource(R.drawable.ic_parking_select)
                }
                if ((position==5)){
                    item.expImg.setImageResource(R.drawable.ic_other_select)
                }
            }
        }


        item.itemView.setOnClickListener {
            // Passes the index captured at bind time, and an empty string when the row's name is
            // null.
            callBack.ItemClicked(pos, listDat?.get(pos)?.name.orEmpty())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent?.context!!).inflate(R.layout.expense_row_item, null, false)


        view?.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        return (ViewHolderItem(view))
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var expImg: ImageView = itemLayoutView.findViewById(R.id.expImg)
        var expTv: TextView  = itemLayoutView.findViewById(R.id.expTv)
    }
}
