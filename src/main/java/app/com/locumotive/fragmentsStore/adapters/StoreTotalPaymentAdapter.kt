/*
 * Binds each TotalPaymentModel to a payment row showing the locum's name, role and experience, the
 * preformatted date, the amount in pounds and a circular avatar loaded from the backend. Rows are
 * read directly from listDat, so callers must notify the adapter after they change the list. Rows
 * have no click handling.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.fragmentsStore.model.TotalPaymentModel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Shows the payments the store made, one row per locum payment.
 */
class StoreTotalPaymentAdapter(var context: Context, var listDat: ArrayList<TotalPaymentModel>) :
    RecyclerView.Adapter<StoreTotalPaymentAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.userNameTv.text = listDat[pos].user_name
        item.jobRoleTv.text = listDat[pos].job_role_name
        item.experienceTv.text = listDat[pos].exprince
        // payment_date is already formatted by the fragment.
        item.paymentDateTv.text = listDat[pos].payment_date
        // amount is converted to Float and printed with two decimals after a pound sign; for
        // example, 45 becomes "£ 45.00". String.format uses the default locale, so on some devices
        // the decimal separator is a comma.
        item.amountTv.text = "\u00A3 " + String.format("%.2f", listDat[pos].amount.toFloat())

        // The image field is a path appended to ApiClient.baseUrl. The avatar is cropped to a
        // circle, and the placeholder shows while it loads or if the load fails.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].image)
            .apply(RequestOptions().circleCrop())
            .placeholder(R.drawable.ic_user_placeholder)
            .into(item.userImg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.store_total_payment_row_item, null, false)
        // Inflated without a parent, so the row's params are set here: full width, height from
        // content.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var userImg: ImageView = itemLayoutView.findViewById(R.id.userImg)
        var userNameTv: TextView = itemLayoutView.findViewById(R.id.userNameTv)
        var jobRoleTv: TextView = itemLayoutView.findViewById(R.id.jobRoleTv)
        var experienceTv: TextView = itemLayoutView.findViewById(R.id.experienceTv)
        var paymentDateTv: TextView = itemLayoutView.findViewById(R.id.paymentDateTv)
        var amountTv: TextView = itemLayoutView.findViewById(R.id.amountTv)
    }
}
