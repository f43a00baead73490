/*
 * Shows cancelled job entries with the job role, user name, date, opening and closing times,
 * address and a daily price. It also shows a round avatar that Glide loads from ApiClient.baseUrl
 * joined to the entry's image path. On every bind the paid section is hidden. That section's click
 * listener passes the entry's id, user name, image path and price text to
 * CallBack_Three_String.callBack_Three_String. Rows are inflated without a parent and are given
 * full-width, wrap-height layout params.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_Three_String
import app.com.locumotive.fragmentsStore.model.CancelJobModel
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

class StoreCancelJobAdapter(
    var context: Context, var listDat: ArrayList<CancelJobModel>,
    var callBack: CallBack_Three_String
) : RecyclerView.Adapter<StoreCancelJobAdapter.ViewHolderItem>() {


    override fun getItemCount(): Int {
        return listDat.size
    }


    override fun onBindViewHolder(item: ViewHolderItem, @SuppressLint("RecyclerView") position: Int) {


        //Set Data.
        item.ll_store_paid.visibility = View.GONE
        // Text fields are copied directly from the model at this position. The paid section is
        // hidden above this line on every bind, including for recycled rows.
        item.store_jobTittle.text = listDat[position].job_role
        item.store_completejob_userNameTv.text = listDat[position].user_name
        item.store_completeJobDate_dateTv.text = listDat[position].date
        item.store_cmpltJob_startTimeTv.text = listDat[position].open_time
        item.store_cmpltJob_endTimeTv.text = listDat[position].close_time
        item.store_cmpltJob_address.text = listDat[position].address
        // The price is converted to text and wrapped with a currency sign and a per-day suffix.
        // For example, a price of 120 shows as "£ 120/day".
        item.priceTv.text = "£ " + listDat[position].price.toString() + "/day"


        // The image URL is the API base URL joined to the stored path. Glide crops the image to a
        // circle, caches the transformed result on disk, and shows the user placeholder while it
        // loads. Because the memory cache is skipped, each bind reads the image from disk or the
        // network. Loading into the same ImageView replaces any earlier request made for a
        // recycled row.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[position].image)
            .apply(
                RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .skipMemoryCache(true)
            )
            .into(item.store_jobcompleteImg)



        // The position is captured when the row is bound. The four values are read from listDat
        // only when the tap happens, and the price is sent in the same text form shown on screen.
        item.ll_store_paid.setOnClickListener {

            callBack.callBack_Three_String(
                listDat[position].id,
                listDat[position].user_name,
                listDat[position].image,
                listDat[position].price.toString()

            )

        }


    }

    /**
     * Passing null as the parent means the inflated row has no layout params of its own, so they
     * are created and set here.
     */
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolderItem {
        val view = LayoutInflater.from(p0.context)
            .inflate(R.layout.complete_job_row_items, null, false)

        val height: Int = applicationGlobal.getHeightFromDevice(context)
        val width: Int = applicationGlobal.getWidthFromDevice(context)

        val _50width = (50 * width) / 100
        val _20height = (27 * height) / 100

        val lp = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = lp
        return ViewHolderItem(view)
    }


    /**
     * Looks up each view in the row once, so onBindViewHolder can fill them in without searching
     * again.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var store_jobTittle: TextView = itemLayoutView.findViewById(R.id.store_jobTittle)
        var store_completejob_userNameTv: TextView =
            itemLayoutView.findViewById(R.id.store_completejob_userNameTv)
        var store_completeJobDate_dateTv: TextView =
            itemLayoutView.findViewById(R.id.store_completeJobDate_dateTv)
        var store_cmpltJob_startTimeTv: TextView =
            itemLayoutView.findViewById(R.id.store_cmpltJob_startTimeTv)
        var store_cmpltJob_endTimeTv: TextView =
            itemLayoutView.findViewById(R.id.store_cmpltJob_endTimeTv)
        var store_cmpltJob_address: TextView =
            itemLayoutView.findViewById(R.id.store_cmpltJob_address)
        var priceTv: TextView =
            itemLayoutView.findViewById(R.id.priceTv)
        var store_jobcompleteImg: ImageView =
            itemLayoutView.findViewById(R.id.store_jobcompleteImg)
        var ll_store_paid: LinearLayout =
            itemLayoutView.findViewById(R.id.ll_store_paid)


    }

}
