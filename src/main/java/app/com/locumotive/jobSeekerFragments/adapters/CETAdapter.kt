package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.jobSeekerFragments.model.bookedJobsModel

import java.util.ArrayList

/**
 * Grid of CET courses by name and status. type is passed by the caller (always 3) and not used
 * here. Tapping a card passes its position to callBack.
 */
class CETAdapter(var context: Context, var listDat: ArrayList<bookedJobsModel>, var type: Int, var callBack: CallBack) :
    RecyclerView.Adapter<CETAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.nameTv.text = listDat[pos].name
        item.statusTv.text = listDat[pos].status

        item.itemView.setOnClickListener {
            callBack.ItemClicked(pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cet_row_item, null, false)
        // Inflated without a parent, so the card's params are set here: full cell width, height
        // from content.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var nameTv: TextView = itemLayoutView.findViewById(R.id.nameTv)
        var statusTv: TextView = itemLayoutView.findViewById(R.id.statusTv)
    }
}
