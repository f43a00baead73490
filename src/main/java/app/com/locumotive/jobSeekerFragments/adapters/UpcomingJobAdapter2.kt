/*
 * Shows a list of CancelJobModel2 entries as rows of an upcoming-jobs list. onCreateViewHolder
 * inflates one row layout and makes it full width with its height wrapping its content.
 * ViewHolderItem looks up that row's views once. onBindViewHolder then fills them from the entry
 * at the requested position. The adapter reads the caller's listDat directly, so after the caller
 * changes that list, the adapter must be notified before the rows reflect the change.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.CancelJobModel2
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

/**
 * Both the row count and every bind read listDat at call time, so the caller must not remove
 * entries while a bind is in progress.
 */
class UpcomingJobAdapter2(var context: Context, var listDat: ArrayList<CancelJobModel2>) : RecyclerView.Adapter<UpcomingJobAdapter2.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size

    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {

        // An exception thrown at any step is caught below and dropped, so the fields after the
        // failing step keep whatever an earlier bind left in this recycled holder.
        try {
            // The image path is appended to the server's base URL, so an image of "a.png" loads
            // ".../a.png"; the placeholder shows until the circle-cropped image arrives.
            Glide.with(context)
                .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].image)
                .apply(RequestOptions().circleCrop())
                .placeholder(R.drawable.ic_user_placeholder)
                .into(item.feedIcon)

            val param = item.itemView
            // Sets the whole row visible on every bind, so a recycled holder is always shown.
            param.visibility = View.VISIBLE
            item.jobTittle.text = listDat[pos].store_name
            item.jobRoleTv.text = listDat[pos].job_role
            // Builds the rate label from the raw price, so a price of "120" displays as "£
            // 120/day".
            item.jobRateTv.text = "£ " + listDat[pos].price + "/day"
            item.feedAddressTv.text = listDat[pos].address
            item.feed_dateTv.text = listDat[pos].date
            item.startTimeTv.text = listDat[pos].open_time
            item.endTimeTv.text = listDat[pos].close_time

        }catch (e:Exception){
            e.localizedMessage
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // With no parent passed, the root's XML layout params are not applied, which is why the
        // params are set explicitly just below.
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.upcoming_jobs_rowitems2, null, false)
        val trueheight = applicationGlobal.getHeightFromDevice(context)
        val width = applicationGlobal.getWidthFromDevice(context)
        val layoutHeight = width * 50 / 100
        val _height = (trueheight) * 27 / 100

        listItem.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return ViewHolderItem(listItem)
    }

    /**
     * Each cast requires its id to exist in the row layout with that view type; otherwise creating
     * the holder throws.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var jobTittle = itemLayoutView.findViewById(R.id.jobTittle) as TextView
        var jobRoleTv = itemLayoutView.findViewById(R.id.jobRoleTv) as TextView
        var jobRateTv = itemLayoutView.findViewById(R.id.jobRateTv) as TextView
        var feedAddressTv = itemLayoutView.findViewById(R.id.feedAddressTv) as TextView
        var feedMilesTV = itemLayoutView.findViewById(R.id.feedMilesTV) as TextView
        var feed_dateTv = itemLayoutView.findViewById(R.id.feed_dateTv) as TextView
        var startTimeTv = itemLayoutView.findViewById(R.id.startTimeTv) as TextView
        var endTimeTv = itemLayoutView.findViewById(R.id.endTimeTv) as TextView
        var bookedViewJobsTitle=itemLayoutView.findViewById<TextView>(R.id.bookedViewJobsTitle)
        var ll_listapply = itemLayoutView.findViewById(R.id.ll_listapply) as LinearLayout
        var feedIcon = itemLayoutView.findViewById(R.id.feedIcon) as ImageView
        var favImg = itemLayoutView.findViewById(R.id.favImg) as ImageView
        var upcoming_pb = itemLayoutView.findViewById(R.id.upcoming_pb) as ProgressBar
        var llp_upcoming = itemLayoutView.findViewById(R.id.llp_upcoming) as LinearLayout
    }
}
