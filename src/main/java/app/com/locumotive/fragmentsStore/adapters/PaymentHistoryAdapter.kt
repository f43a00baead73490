/*
 * Lists past payments, one row each with job role name, clearance date, amount, payment method and
 * a round image. onCreateViewHolder inflates a full-width row whose views ViewHolderItem caches,
 * and onBindViewHolder fills them from the model at that position, loading the image with Glide.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.fragmentsStore.model.PaymentHistorymodel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class PaymentHistoryAdapter(private var context: Context, private var listDat : ArrayList<PaymentHistorymodel>): RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {

        item.paymentTitle.setText(listDat[pos].job_rool_name)
         String.format("%.2f", listDat[pos].amount.toDouble())

        // The date is shown as received, with no parsing or formatting.
        item.paymentdateTv.setText("Payment Clear : ${listDat[pos].payment_date}")
        item.paymentAmountTv.setText("\u00A3 "+String.format("%.2f", listDat[pos].amount.toDouble()))
        item.paymentTypeTv.setText("By : ${listDat[pos].payment_type}")

        // The image path is appended to ApiClient.baseUrl with no separator added, then cropped to
        // a circle; the placeholder shows until loading ends.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].image)
            .apply(RequestOptions().circleCrop())
            .placeholder(R.drawable.ic_user_placeholder)
            .into(item.img);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.payment_history_row_items, null, false)
        // This is needed because inflating with a null parent drops the root's XML layout size.
        listItem.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(listItem)
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView)
    {
        lateinit var paymentTitle    : TextView
        lateinit var paymentdateTv   : TextView
        lateinit var paymentAmountTv : TextView
        lateinit var paymentTypeTv   : TextView
        lateinit var img             : ImageView
        init{
            this.paymentTitle      = itemLayoutView.findViewById(R.id.paymentTitle) as TextView
            this.paymentdateTv       = itemLayoutView.findViewById(R.id.paymentdateTv) as TextView
            this.paymentAmountTv         = itemLayoutView.findViewById(R.id.paymentAmountTv) as TextView
            this.paymentTypeTv  = itemLayoutView.findViewById(R.id.paymentTypeTv) as TextView
            this.img         = itemLayoutView.findViewById(R.id.Img) as ImageView
        }
    }



}
