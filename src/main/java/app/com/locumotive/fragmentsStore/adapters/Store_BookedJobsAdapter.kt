/*
 * Binds BookedJobsModel items to a shared row whose ViewHolderItem owns both inflation (inflate)
 * and filling (bind). StorePendingJobsAdapter reuses both, so this holder is the single definition
 * of the row. onBindViewHolder passes the model's fields to bind and adds the click that reports
 * the locum and job ids.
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
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.fragmentsStore.model.BookedJobsModel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.willy.ratingbar.ScaleRatingBar

/**
 * Shows the store's booked jobs. Tapping a row passes the locum's user_id and the job_feed_id to
 * callBack.
 */
class Store_BookedJobsAdapter(var context: Context, var listDat: ArrayList<BookedJobsModel>, var callBack: CallBack_Seeker_Job_Apply) :
    RecyclerView.Adapter<Store_BookedJobsAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        val job = listDat[pos]
        item.bind(context, job.user_name, job.job_role_name, job.exprince, job.job_rate, job.job_date,
            job.open_time, job.close_time, job.rating.toFloat(), job.favorite_locum, job.image)

        // The listener is set on every bind, replacing the one left by the row's previous item,
        // because holders are recycled.
        item.itemView.setOnClickListener {
            callBack.Seeker_Job_Apply_ItemClicked(listDat[pos].user_id, listDat[pos].job_feed_id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem = ViewHolderItem.inflate(parent)

    /**
     * All nine views are looked up once per holder, so binding a row does no findViewById work.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var userImg: ImageView = itemLayoutView.findViewById(R.id.userImg)
        var userNameTv: TextView = itemLayoutView.findViewById(R.id.userNameTv)
        var jobRoleTv: TextView = itemLayoutView.findViewById(R.id.jobRoleTv)
        var experienceTv: TextView = itemLayoutView.findViewById(R.id.experienceTv)
        var rating: ScaleRatingBar = itemLayoutView.findViewById(R.id.rating)
        var favImg: ImageView = itemLayoutView.findViewById(R.id.favImg)
        var rateTv: TextView = itemLayoutView.findViewById(R.id.rateTv)
        var dateTv: TextView = itemLayoutView.findViewById(R.id.dateTv)
        var timeTv: TextView = itemLayoutView.findViewById(R.id.timeTv)

        /** Fills the row with one locum's job (StorePendingJobsAdapter uses the same row). */
        fun bind(
            context: Context, name: String, role: String, experience: String, rate: String, date: String,
            from: String, to: String, stars: Float, favourite: Boolean, image: String
        ) {
            userNameTv.text = name
            jobRoleTv.text = role
            experienceTv.text = experience
            // rate is shown exactly as given, with no number formatting; for example, "90" becomes
            // "£ 90/day".
            rateTv.text = "\u00A3 " + rate + "/day"
            dateTv.text = date
            // For example, from "09:00" and to "17:30" give "09:00 - 17:30".
            timeTv.text = from + " - " + to
            rating.setRating(stars)
            // Both icons are set explicitly, so a recycled row never keeps the previous item's
            // favourite state.
            favImg.setImageResource(if (favourite) R.drawable.fav_selected else R.drawable.fav)
            // image is a path appended to ApiClient.baseUrl and cropped to a circle; the
            // placeholder shows until it loads.
            Glide.with(context)
                .load(app.com.locumotive.network.ApiClient.baseUrl + image)
                .apply(RequestOptions().circleCrop())
                .placeholder(R.drawable.ic_user_placeholder)
                .into(userImg)
        }

        companion object {
            /**
             * Acts as the factory for both adapters; parent supplies only the inflater's context.
             */
            fun inflate(parent: ViewGroup): ViewHolderItem {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.store_booked_jobs_row_item, null, false)
                // Inflated without a parent, so the row's params are set here: full width, height
                // from content.
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                return ViewHolderItem(view)
            }
        }
    }
}
