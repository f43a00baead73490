/*
 * Lists a locum's payment history, one row per model in the list given at construction. Each row
 * shows role, status, date, a pound amount with two decimals and the payment type, with fixed
 * labels in front. The list is held by reference, and this adapter never calls any notify method
 * itself.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.Locum_PaymentHistoryModel

class Locum_PaymentHistoryAdapter(private val context: Context, private val listDat:ArrayList<Locum_PaymentHistoryModel>):
    RecyclerView.Adapter<Locum_PaymentHistoryAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {


        item.paymentTitle.text = listDat[pos].job_role
        item.statusTv.text = listDat[pos].status
        // String concatenation turns a null created_at or payment_type into the word "null" after
        // its label.
        item.paymentdateTv.text = "Payment Clear : " + listDat[pos].created_at
        // %.2f needs a floating-point amount (the model's is an Int) and follows the default
        // locale, so 12 shows as "£ 12.00" but may get a comma separator elsewhere.
        item.paymentAmountTv.text = "\u00a3 " + String.format("%.2f",listDat[pos].amount.toDouble())
        item.paymentTypeTv.text = "By : " + listDat[pos].payment_type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // With no parent passed, the layout's own root params are dropped, so the params set below
        // make each row full width and as tall as its content.
        val mView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.locum_payment_history_row_items, null, false)
        mView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return ViewHolderItem(mView)
    }


    /**
     * Finds the five text views once per holder, so each bind only sets their text.
     */
    class ViewHolderItem(itemLayoutView:View) : RecyclerView.ViewHolder(itemLayoutView) {
        var paymentTitle: TextView = itemLayoutView.findViewById(R.id.paymentTitle)
        var statusTv: TextView = itemLayoutView.findViewById(R.id.statusTv)
        var paymentdateTv: TextView = itemLayoutView.findViewById(R.id.paymentdateTv)
        var paymentAmountTv: TextView = itemLayoutView.findViewById(R.id.paymentAmountTv)
        var paymentTypeTv: TextView = itemLayoutView.findViewById(R.id.paymentTypeTv)
    }
}
