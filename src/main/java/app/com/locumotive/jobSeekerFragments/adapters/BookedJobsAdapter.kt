/*
 * Binds booked-job rows in a RecyclerView, showing store name, role, day rate, distance, date,
 * hours, address and a round store image for each WorkPendingModel. onCreateViewHolder inflates a
 * row and gives it full-width layout params. ViewHolderItem looks up the row's views once, and
 * onBindViewHolder fills them from listDat at the given position. Tapping a row sends that item's
 * id and store_id to the CallBack_Seeker_Job_Apply passed to the constructor, and the caller
 * decides what happens next.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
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

class BookedJobsAdapter(var context: Context, var listDat: ArrayList<WorkPendingModel>, var callBack: CallBack_Seeker_Job_Apply) : RecyclerView.Adapter<BookedJobsAdapter.ViewHolderItem>() {

    /**
     * The row count follows listDat directly, so changes to the list appear only after the adapter
     * is notified.
     */
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {

        // jabStatus ends up hidden on every bind because it is set to GONE again below.
        item.jabStatus.visibility = View.VISIBLE
        item.jobTittle.text = listDat[position]!!.store_name
        item.myJob_jobRoleTv.text = listDat[position]!!.job_role
        // Payment is concatenated as-is, so "120" shows as "£ 120/day", and a null payment shows
        // "£ null/day".
        item.priceTv.text = "£ " + listDat[position]!!.payment + "/day"
        item.myJob_distance.text = listDat[position]!!.distance
        item.myJob_date.text = listDat[position]!!.apply_date
        item.startTimeTv.text = listDat[position]!!.open_time
        item.endTimeTv.text = listDat[position]!!.close_time
        item.myJob_Address.text = listDat[position]!!.address

        item.jabStatus.visibility = View.GONE
        item.bookedViewJobsTitle.text = "View"

        // The spinner is hidden before the image request starts, so the hides in the listener
        // below only repeat it.
        item._pb.visibility = View.GONE
        // store_image is appended to the server's base URL, so it must be a path relative to it. A
        // null value becomes ".../null".
        var url = app.com.locumotive.network.ApiClient.baseUrl + listDat[position]!!.store_image
        // The time-based signature and the disabled disk and memory caches make every bind fetch
        // the image from the server again instead of reusing a cached copy. The user placeholder
        // shows in the meantime.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_user_placeholder)
                        .signature(ObjectKey(System.currentTimeMillis()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .listener(object : RequestListener<Drawable> {
                    // Returning false here and in onResourceReady lets Glide update the ImageView
                    // as usual after the spinner is hidden.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        item._pb.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        item._pb.visibility = View.GONE
                        return false
                    }

                })
                .into(item.bookedImg)

        // The listener reads listDat at the position captured in this bind and passes that row's
        // id and store_id to the callback.
        item.llp_bookedJob.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                callBack.Seeker_Job_Apply_ItemClicked(listDat[position]!!.id, listDat[position]!!.store_id)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {

        // Inflating with a null parent drops the row's XML layout params, so full width and
        // wrap-content height are set explicitly below.
        var itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booked_job_row_items, null, false)

        val screenHeight = applicationGlobal.getHeightFromDevice(context)
        val device_width = applicationGlobal.getWidthFromDevice(context)
        var new_width = (device_width * 50) / 100
        var new_height = (screenHeight * 27) / 100

        val params = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        itemLayoutView.setLayoutParams(params)



        return ViewHolderItem(itemLayoutView)
    }

    /**
     * Holds the row's views, looked up once when the holder is created so that each bind only
     * assigns values.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var jobTittle: TextView
        var jabStatus: TextView
        var myJob_jobRoleTv: TextView
        var bookedImg: ImageView
        var bookedViewJobsTitle: TextView
        var priceTv: TextView
        var myJob_distance: TextView
        var myJob_Address: TextView
        var myJob_date: TextView
        var startTimeTv: TextView
        var endTimeTv: TextView
        var ll_listapply: LinearLayout
        var llp_bookedJob: LinearLayout
        var _pb: ProgressBar

        init {
            jobTittle = itemLayoutView.findViewById(R.id.jobTittle)
            jabStatus = itemLayoutView.findViewById(R.id.jabStatus)
            myJob_jobRoleTv = itemLayoutView.findViewById(R.id.myJob_jobRoleTv)
            // bookedImg is bound to the view with id pendingImg in booked_job_row_items.
            bookedImg = itemLayoutView.findViewById(R.id.pendingImg)
            bookedViewJobsTitle = itemLayoutView.findViewById(R.id.bookedViewJobsTitle)
            priceTv = itemLayoutView.findViewById(R.id.priceTv)
            myJob_distance = itemLayoutView.findViewById(R.id.myJob_distance)
            myJob_Address = itemLayoutView.findViewById(R.id.myJob_Address)
            myJob_date = itemLayoutView.findViewById(R.id.myJob_date)
            startTimeTv = itemLayoutView.findViewById(R.id.startTimeTv)
            endTimeTv = itemLayoutView.findViewById(R.id.endTimeTv)
            ll_listapply = itemLayoutView.findViewById(R.id.ll_listapply)
            llp_bookedJob = itemLayoutView.findViewById(R.id.llp_bookedJob)
            _pb = itemLayoutView.findViewById(R.id._pb)
        }
    }
}
