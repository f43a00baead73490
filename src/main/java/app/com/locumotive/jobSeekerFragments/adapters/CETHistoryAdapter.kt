/*
 * Backs a RecyclerView with listDat. onCreateViewHolder inflates a cet_history_row_item row, and
 * its holder finds the two text views once. onBindViewHolder then copies each entry's name and
 * status into them by position.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.bookedJobsModel

import java.util.ArrayList

/**
 * One row per past CET course: name and status. Rows have no click action.
 */
class CETHistoryAdapter(var context: Context, var listDat: ArrayList<bookedJobsModel>) :
    RecyclerView.Adapter<CETHistoryAdapter.ViewHolderItem>() {

    /**
     * The count is read straight from listDat, so the caller must notify the adapter after
     * changing the list.
     */
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.nameTv.text = listDat[pos].name
        item.statusTv.text = listDat[pos].status
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // With a null root, the inflated row gets no layout params, so the next line gives it full
        // width and content height.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cet_history_row_item, null, false)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    /**
     * Looks up both text views once per row, so rebinding never searches the layout.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var nameTv: TextView = itemLayoutView.findViewById(R.id.nameTv)
        var statusTv: TextView = itemLayoutView.findViewById(R.id.statusTv)
    }
}
