/*
 * Binds SpinnerDataModel entries into single-choice dialog rows inflated from custom_dialog_row.
 * During binding, the row whose id equals previousePostion is checked and highlighted, and every
 * other row falls back to the label colors captured when its holder was built. The checkbox and
 * the whole row lead to the same selection handling, and the caller learns of the choice only
 * through callBack. The dialog's progress bar is hidden whenever any row binds, so it disappears
 * as soon as the list starts drawing.
 */
package app.com.locumotive.adapter

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.model.SpinnerDataModel

import java.util.ArrayList

/**
 * Single-select list shown inside a dialog. Tapping a row writes its name into targetTextView,
 * reports it through callBack tagged with identityString, and then closes the dialog.
 */
class Normal_SpinnerAdapter(
    var context: Context, var listDat: ArrayList<SpinnerDataModel>, var targetTextView: TextView,
    var dialog: Dialog, var callBack: CallBack_List, var identityString: String, var previousePostion: Int?,
    var dialogPb: ProgressBar,
) :
    RecyclerView.Adapter<Normal_SpinnerAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size

    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {
        dialogPb.visibility = View.GONE
        // These padding values are raw pixels, not dp, so the row's vertical spacing changes with
        // screen density.
        item.lable.setPadding(0, 10, 0, 10)
        item.lable.text = listDat[position].name
        // The current selection is matched against the item's id, not its adapter position. A
        // match also rewrites targetTextView, so the label gets restored while rows are being bound.
        if (listDat[position].id == previousePostion) {
            targetTextView.setText(listDat[position].name)
            item.check.isChecked = true
            item.lable.setTextColor(ContextCompat.getColor(context, R.color.colorButton_border))
            dialogPb.visibility = View.GONE
        } else {
            // Recycled holders may still show the checked state and highlight color from an
            // earlier row, so both are reset explicitly here.
            item.check.isChecked = false
            item.lable.setTextColor(item.lableColors)
        }
        (item.check).tag = position
        // The listener captures position from this bind call. RecyclerView rebinds recycled
        // holders, and each bind replaces the listener, so the captured index stays in step with
        // the row's current data. This findViewById resolves the same view that the holder keeps
        // as check.
        item.itemView.findViewById<CheckBox>(R.id.select).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                targetTextView.setText(listDat[position].name)
                item.check.isChecked = true
                // If the id is null, no callback fires, but the label is still written and the
                // dialog still closes. A row {id=null, name="X"} therefore shows "X" without the
                // caller being told.
                listDat[position].id?.let {
                    callBack.ItemClicked(
                        it,
                        listDat[position].name.orEmpty(),
                        identityString
                    )
                }
                item.check.setChecked(item.check.isChecked() == false)
                dialog.dismiss()
            }

        })
        // A tap anywhere on the row runs the same steps as a tap on the checkbox.
        item.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                targetTextView.setText(listDat[position].name)
                item.check.isChecked = true
                listDat[position].id?.let {
                    callBack.ItemClicked(
                        it,
                        listDat[position].name.orEmpty(),
                        identityString
                    )
                }
                item.check.setChecked(item.check.isChecked() == false)
                dialog.dismiss()
            }
        })

    }


    /**
     * Inflating with a null parent drops the root's XML layout params, so full-width, wrap-height
     * params are set by hand.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val itemLayoutView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_dialog_row, null, false)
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
        /**
         * Kotlin runs property initializers in the order they are written, so this line runs after
         * init has assigned lable. It keeps the original ColorStateList, which lets unselected
         * rows return to the layout's own color.
         */
        val lableColors = lable.textColors

    }

}
