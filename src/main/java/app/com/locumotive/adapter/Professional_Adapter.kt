/*
 * Shows SpinnerDataModel rows as a multi-select checklist inside a dialog. On each bind, a row's
 * checkbox state comes from whether its id appears in skilllist, and later toggles are reported
 * through callBack with the id, name and new state. skilllist is only read here, so a redrawn row
 * reflects whatever the caller has put in it. The shared multiselectDone view confirms through
 * callback_ and closes the dialog.
 */
package app.com.locumotive.adapter

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.model.SpinnerDataModel

import java.util.ArrayList

class Professional_Adapter(
    var context: Context,
    var listDat: ArrayList<SpinnerDataModel>,
    var dialog: Dialog,
    var callBack: Callback_Check_Selection,
    var itemPosition: Int?,
    var multiselectDone: LinearLayout,
    var callback_: CallBack,
    var dialogPb: ProgressBar,
    var skilllist: ArrayList<Int>,
) :
    RecyclerView.Adapter<Professional_Adapter.ViewHolderItem>() {


    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {
        item.lable.text = listDat[position].name
        (item.check).visibility = View.VISIBLE
        dialogPb.visibility = View.GONE
        // The listener is detached before the reset and the restore below. Otherwise, changing
        // isChecked on a recycled holder would fire ItemClicked for the row it showed before.
        item.check.setOnCheckedChangeListener(null)
        item.check.isChecked = false
        try {
            // This is a linear scan, and a match against any entry checks the row. For example,
            // with skilllist [3, 7], the row with id 7 ends up checked and the row with id 5 stays
            // unchecked.
            for (a in 0 until skilllist.size) {
                if (listDat[position].id == skilllist[a]) {
                    item.check.isChecked = true
                }
            }
        } catch (e: Exception) {

        }
        // The label color follows the restored state: border color when checked, black otherwise.
        item.lable.setTextColor(ContextCompat.getColor(context, if (item.check.isChecked) R.color.colorButton_border else R.color.colorBlack))

        (item.check).tag = position
        // The listener is attached only after the state is restored, so it reports just the
        // changes made after binding, whether from the box itself or from rl_check.
        item.check.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                item.lable.setTextColor(ContextCompat.getColor(context, R.color.colorButton_border))
                listDat[position].id?.let {
                    callBack.ItemClicked(it, listDat[position].name, true)
                }
            } else {
                item.lable.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                listDat[position].id?.let {
                    callBack.ItemClicked(it, listDat[position].name, false)
                }
            }
        }

        // multiselectDone is one view shared by all rows, and every bind replaces its listener.
        // The position passed to callback_ is therefore that of the most recently bound row, and
        // only that row's label is recolored.
        multiselectDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                callback_.ItemClicked(position)
                item.lable.setTextColor(ContextCompat.getColor(context, R.color.colorButton_border))
                dialog.dismiss()
            }
        })


        item.rl_check.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Flipping the box here goes through the change listener above, so a tap on the
                // surrounding layout reports the same way as a tap on the box.
                item.check.setChecked(item.check.isChecked() == false)

            }

        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val itemLayoutView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_dialog_row, null, false)
        // The null parent during inflation drops the XML layout params, so full-width, wrap-height
        // params are set explicitly.
        val itemParams: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        itemLayoutView.layoutParams = itemParams
        return ViewHolderItem(itemLayoutView)
    }


    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var lable: TextView
        var check: CheckBox
        var rl_check: RelativeLayout


        init {

            lable = itemLayoutView.findViewById<TextView>(R.id.txtDropDownLabel) as TextView
            check = itemLayoutView.findViewById<CheckBox>(R.id.select) as CheckBox
            rl_check = itemLayoutView.findViewById(R.id.rl_check)

        }

    }
}
