/*
 * Shows expense records as RecyclerView rows, each with a category name, date, amount and an image
 * loaded by Glide. onCreateViewHolder inflates a row and ViewHolderItem caches its views, then
 * onBindViewHolder fills them from the expense at that position. The list may be passed as null,
 * but getItemCount reads its size with !!, so a list must be set before the RecyclerView asks for
 * a count.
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
import app.com.locumotive.jobSeekerFragments.model.ExpenseMainModel

import com.bumptech.glide.Glide

import java.util.ArrayList

class TotalExpenseAdapter(context: Context, listDat: ArrayList<ExpenseMainModel?>?)      : RecyclerView.Adapter<TotalExpenseAdapter.ViewHolderItem>(){
    var context: Context
    var listDat: ArrayList<ExpenseMainModel?>? = null
    override fun getItemCount(): Int {
        return listDat?.size!!
    }

    override fun onBindViewHolder(holder: ViewHolderItem, p1: Int) {
        // The ?. chains pass a null entry or field on as null text rather than stopping the bind.
        holder.total_row_TitleTv.text = listDat?.get(p1)?.category_name
        holder.total_row_dateTv.text = listDat?.get(p1)?.date
        // An amount of 12.5 is shown as "£ 12.5".
        holder.total_row_amountTv.text = "£ " + listDat?.get(p1)?.amount.toString()
        Glide
            .with(context)
            .asDrawable()
            .load(listDat?.get(p1)?.img)
            .placeholder(R.drawable.ic_user_placeholder)
            .into(holder.total_rowImg)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolderItem {
        val view =  LayoutInflater.from(p0.context).inflate(R.layout.total_expense_rowitem, null, false)
        // No parent was given at inflation, so the params are set here, using wrap-content width
        // rather than full width.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }
     class  ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var total_rowImg: ImageView = itemLayoutView.findViewById(R.id.total_rowImg)
        var total_row_TitleTv: TextView = itemLayoutView.findViewById(R.id.total_row_TitleTv)
        var total_row_dateTv: TextView = itemLayoutView.findViewById(R.id.total_row_dateTv)
        var total_row_amountTv: TextView = itemLayoutView.findViewById(R.id.total_row_amountTv)


    }
    init {
        this.context =context
        this.listDat =listDat
    }
}
