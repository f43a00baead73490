/*
 * Shows a list of WorkPendingModel entries as work-history rows, following the usual create, hold
 * and bind flow of a RecyclerView adapter. onBindViewHolder copies the text fields from the entry
 * at the given position. It then starts a Glide load of the entry's store image into the row's
 * ImageView. That load turns off both Glide caches and gives each request a unique key, so every
 * bind fetches the image again over the network. The request's listener hides the row's progress
 * bar whether the load succeeds or fails.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.WorkPendingModel
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey

import java.util.ArrayList

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so later changes to that
 * list show up once the adapter is notified.
 */
class WorkHistoryAdapter (var context: Context, var listDat: ArrayList<WorkPendingModel>) : RecyclerView.Adapter<WorkHistoryAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {

        item.workHistoryTittle.text = listDat[pos].store_name
        item.myJob_jobRoleTv.text = listDat[pos].job_role
        // Uses the payment field as given, so a payment of 95 displays as "£ 95/day".
        item.history_priceTv.text="£ "+listDat[pos].payment + "/day"
        item.date_workHistory.text=listDat[pos].apply_date
        item.startTimeTv.text=listDat[pos].open_time
        item.endTimeTv.text=listDat[pos].close_time
        // Hides the progress bar before the image load starts, and the listener below sets GONE
        // again when the load ends.
        item._pb.visibility=View.GONE

        // The request URL is the API base URL with the entry's store_image path appended.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].store_image)
            .apply(
                RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))

            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide carry on with its default failure handling for
                // workHistoryImg.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    item._pb.visibility=View.GONE
                    return false
                }

                // Returning false lets Glide go on to set the loaded drawable into workHistoryImg.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    item._pb.visibility=View.GONE
                    return false
                }
            })
            .into(item.workHistoryImg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // Inflating with a null parent drops the root's XML layout params, so full-width and
        // wrap-content params are assigned just below.
        val listItem= LayoutInflater.from(parent.context).inflate(R.layout.work_history_row_items,null,false)
        val trueheight = applicationGlobal.getHeightFromDevice(context)
        val width =  applicationGlobal.getWidthFromDevice(context)
        val layoutHeight = width * 50 / 100

        val _height = (trueheight) * 27 / 100
        listItem.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(listItem)
    }

    /**
     * The views are looked up once when a row is created; the explicit casts throw if an id is
     * missing or has a different view type.
     */
    class ViewHolderItem (itemLayoutView : View) : RecyclerView.ViewHolder(itemLayoutView){
        var workHistoryTittle=itemLayoutView.findViewById<TextView>(R.id.workHistoryTittle)
        var workHistoryStatus=itemLayoutView.findViewById<TextView>(R.id.workHistoryStatus)
        var startTimeTv = itemLayoutView.findViewById(R.id.startTimeTv) as TextView
        var endTimeTv = itemLayoutView.findViewById(R.id.endTimeTv) as TextView
        var history_priceTv=itemLayoutView.findViewById<TextView>(R.id.history_priceTv)
        var myJob_jobRoleTv=itemLayoutView.findViewById<TextView>(R.id.myJob_jobRoleTv)
        var date_workHistory=itemLayoutView.findViewById<TextView>(R.id.date_workHistory)
        var workHistoryImg=itemLayoutView.findViewById<ImageView>(R.id.workHistoryImg)
        var _pb=itemLayoutView.findViewById<ProgressBar>(R.id._pb)
    }
}
