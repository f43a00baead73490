/*
 * Lists pending job applications in a RecyclerView, using the booked_job_row_items layout with one
 * row per WorkPendingModel. onCreateViewHolder inflates the row, and ViewHolderItem caches its
 * views. onBindViewHolder fills those views from the entry at the position: it hides the status
 * view, sets the header to "pending", joins the address parts into one line and loads the store
 * image through Glide. Every view that is bound gets set on each bind, so a recycled row does not
 * keep values from an earlier entry.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.WorkPendingModel
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

class PendingJobsAdapter(
    var context: Context,
    var listDat: ArrayList<WorkPendingModel>
) :
    RecyclerView.Adapter<PendingJobsAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size

    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        // The status view is hidden on every bind, so a recycled row never shows it in this list.
        item.jabStatus.visibility = View.GONE
        item.jobTittle.text = listDat[pos].store_name
        item.myJob_jobRoleTv.text = listDat[pos].job_role
        // The parts are joined with ", " as given, so "1 High St", "Leeds" and "UK" give "1 High
        // St, Leeds, UK". An empty part still leaves its comma in place.
        item.myJob_Address.text = listDat[pos].address + ", " + listDat[pos].city + ", " + listDat[pos].country
        item.myJob_distance.text = listDat[pos].distance
        item.myJob_date.text = listDat[pos].apply_date
        item.startTimeTv.text = listDat[pos].open_time
        item.endTimeTv.text = listDat[pos].close_time

        // The layout's header text is replaced with this fixed label on each bind.
        item.bookedViewJobsTitle.text = "pending"

        // These options differ from MoneyReceivedAdapter. The memory cache is skipped and only the
        // decoded, circle-cropped resource is written to disk, so a repeat bind of the same image
        // is served from disk, not from memory.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].store_image)
            .apply(
                RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .skipMemoryCache(true)
            )
            .into(item.pendingImg)

        item.ll_listapply.setOnClickListener {

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.booked_job_row_items, null, false)
        val h: Int = applicationGlobal.getHeightFromDevice(context)
        val w = applicationGlobal.getWidthFromDevice(context)
        val width = w * 50 / 100
        val height = h * 27 / 100
        // The parent was null at inflation, so the row params from the XML are lost. They are set
        // here to full width and content height.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return ViewHolderItem(view)
    }

    /**
     * Every id looked up here must exist in booked_job_row_items with the cast type, or building
     * the holder throws. The views are found once per inflated row and then reused by every bind
     * of that holder.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var pendingImg: ImageView = itemLayoutView.findViewById<View>(R.id.pendingImg) as ImageView
        var jobTittle: TextView = itemLayoutView.findViewById<View>(R.id.jobTittle) as TextView
        var myJob_jobRoleTv: TextView =
            itemLayoutView.findViewById<View>(R.id.myJob_jobRoleTv) as TextView
        var myJob_Address: TextView =
            itemLayoutView.findViewById<View>(R.id.myJob_Address) as TextView
        var myJob_distance: TextView =
            itemLayoutView.findViewById<View>(R.id.myJob_distance) as TextView
        var myJob_date: TextView = itemLayoutView.findViewById<View>(R.id.myJob_date) as TextView
        var startTimeTv: TextView = itemLayoutView.findViewById<View>(R.id.startTimeTv) as TextView
        var endTimeTv: TextView = itemLayoutView.findViewById<View>(R.id.endTimeTv) as TextView
        var jabStatus: TextView = itemLayoutView.findViewById<View>(R.id.jabStatus) as TextView
        var bookedViewJobsTitle: TextView =
            itemLayoutView.findViewById<View>(R.id.bookedViewJobsTitle) as TextView
        var ll_listapply: LinearLayout =
            itemLayoutView.findViewById<View>(R.id.ll_listapply) as LinearLayout
    }
}
