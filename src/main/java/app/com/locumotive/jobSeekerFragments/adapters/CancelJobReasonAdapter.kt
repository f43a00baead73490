/*
 * Shows cancellation reasons as a tappable list and highlights the last one tapped. A tap reports
 * the reason's id and name through callbackExtra, stores the row in currentPosition and redraws
 * every row, so onBindViewHolder recolors the chosen row and resets the others.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.applicationGlobal

import java.util.ArrayList

class CancelJobReasonAdapter(var context: Context,
                             var listDat:ArrayList<SpinnerDataModel>,
                             var callbackExtra: CallBack_Extra): RecyclerView.Adapter<CancelJobReasonAdapter.ViewHolderItem>() {
    /**
     * Row of the highlighted reason; -1 means none, so before the first tap every row gets
     * EditextColor.
     */
    var currentPosition:Int=-1
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        // init view item
        var Tittle = itemLayoutView.findViewById<View>(R.id.item) as TextView
    }

    override fun getItemCount():Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {
        // set the data in items
        item.Tittle.setText(listDat.get(position).name)
        item.itemView.setOnClickListener {
            // A reason with a null id is not reported, yet the lines below still highlight it; a
            // null name is reported as an empty string.
            listDat.get(position).id?.let { it1 ->
                callbackExtra.ItemClicked(it1,listDat.get(position).name.orEmpty())
            }
            currentPosition=position
            // Redraws all rows, so the previously highlighted row also returns to the default
            // color.
            notifyDataSetChanged()
        }

        // highlight the selected reason
        if (currentPosition==position){
            item.Tittle.setTextColor(ContextCompat.getColorStateList(context, R.color.colorButton_border))
        }else{
            item.Tittle.setTextColor(ContextCompat.getColorStateList(context, R.color.EditextColor))
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderItem {
        val itemLayoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.reason_row_item, null, false)
        val screenHeight = applicationGlobal.getHeightFromDevice(context)
        val width = (applicationGlobal.getWidthFromDevice(context) * 50) / 100
        val height = (screenHeight * 27) / 100
        // Inflating with no parent leaves the row without layout params, so they are set here:
        // full list width, height from the text.
        itemLayoutView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)


        // create ViewHolder
        return ViewHolderItem(itemLayoutView)
    }


}
