/*
 * Shows year labels in a dialog list. Tapping one passes its position and label to
 * callBack.YearClicked, copies the label into monthsTv and closes the dialog.
 */
package app.com.locumotive.jobSeekerFragments.home.calender.adapter

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBackYear

class YearAdapter(
        var context: Context,
        var listDat: ArrayList<String>?,
        var monthsTv: TextView,
        var dialog: Dialog,
        var callBack: CallBackYear
) : RecyclerView.Adapter<YearAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        // listDat must be non-null here; the !! throws otherwise.
        return listDat!!.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {
        item.monthTxt.text = listDat?.get(position)
        item.monthTxt.setOnClickListener {
            // orEmpty turns a null list or entry into "" before it reaches the callback.
            callBack.YearClicked(position,listDat?.get(position).orEmpty())
            monthsTv.text =listDat?.get(position)
            // The dialog is dismissed last, after the callback and the label update have run.
            dialog.dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // No parent is passed, so the root's size attributes are lost, and wrap-content params are
        // set right after.
        val view= LayoutInflater.from(parent.context).inflate(R.layout.months_row_items,null,false)
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = layoutParams
        return ViewHolderItem(view)
    }
    class ViewHolderItem(itemLayoutView: View):RecyclerView.ViewHolder(itemLayoutView) {

        var monthTxt: TextView

        init {
            monthTxt = itemLayoutView.findViewById(R.id.monthTv) as TextView
        }
    }
}
