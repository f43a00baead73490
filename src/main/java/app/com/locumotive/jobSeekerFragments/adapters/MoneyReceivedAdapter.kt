/*
 * Binds a list of MoneyRecievedModel entries to money_received_row_item rows in a RecyclerView.
 * onCreateViewHolder inflates a row, and ViewHolderItem looks up its views once. onBindViewHolder
 * then fills those views from the entry at the given position, adds fixed labels to payment mode
 * and amount, and loads the store image through Glide as a circle. Each bind reads the list by
 * index, and its size gives the row count, so changes to listDat show only after the adapter is
 * notified.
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
import app.com.locumotive.jobSeekerFragments.model.MoneyRecievedModel
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

class MoneyReceivedAdapter(
    var context: Context,
    var listDat: ArrayList<MoneyRecievedModel>
) :
    RecyclerView.Adapter<MoneyReceivedAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size

    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.mrTittle.text = listDat[pos].store_name
        item.mrJobRoleTv.text = listDat[pos].job_role_name
        item.mrDateTv.text = listDat[pos].date
        // The text is built by plain concatenation. A payment_mode of "Card" shows as "By: Card"
        // and an amount of "12.50" shows as "£ 12.50". No number formatting or currency conversion
        // is done here.
        item.tvPaymentMode.text = "By: " + listDat[pos].payment_mode
        item.mr_AmountTv.text = "£ " + listDat[pos].amount

        // The image URL is the server's base URL plus store_image. Disk caching is off, but the
        // memory cache stays on, so repeat binds can still skip a reload.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].store_image)
            .apply(
                RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
            )
            .into(item.moneyRImg)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.money_received_row_item, null, false)
        val h: Int = applicationGlobal.getHeightFromDevice(context)
        val w = applicationGlobal.getWidthFromDevice(context)
        val width = w * 50 / 100
        val height = h * 27 / 100
        // Inflating with a null parent drops the root layout params from the XML, so they are set
        // here. The row spans the list's width, and its height wraps its content.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return ViewHolderItem(view)
    }

    /**
     * Each row's views are found once when the holder is built, not on every bind. A missing id,
     * or a view of a different type, makes the cast throw when the holder is created.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var mrTittle: TextView = itemLayoutView.findViewById<View>(R.id.mrTittle) as TextView
        var mrJobRoleTv: TextView = itemLayoutView.findViewById<View>(R.id.mrJobRoleTv) as TextView
        var mr_AmountTv: TextView = itemLayoutView.findViewById<View>(R.id.mr_AmountTv) as TextView
        var mrDateTv: TextView = itemLayoutView.findViewById<View>(R.id.mrDateTv) as TextView
        var moneyRImg: ImageView = itemLayoutView.findViewById<View>(R.id.moneyRImg) as ImageView
        var tvPaymentMode: TextView =
            itemLayoutView.findViewById<View>(R.id.tvPaymentMode) as TextView


    }
}
