package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.fragmentsStore.model.PendingJobsModel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.willy.ratingbar.ScaleRatingBar

/**
 * Shows the store's pending jobs. Uses the store_booked_jobs_row_item layout; rows have no click
 * action.
 */
class StorePendingJobsAdapter(var context: Context, var listDat: ArrayList<PendingJobsModel>) :
    RecyclerView.Adapter<StorePendingJobsAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.userNameTv.text = listDat[pos].user_name
        item.jobRoleTv.text = listDat[pos].job_role_name
        item.experienceTv.text = listDat[pos].exprince
        item.rateTv.text = "\u00A3 " + listDat[pos].job_rate + "/day"
        item.dateTv.text = listDat[pos].job_date
        item.timeTv.text = listDat[pos].open_time + " - " + listDat[pos].close_time
        item.rating.setRating(listDat[pos].rating.toFloat())

        if (listDat[pos].favorite_locum) {
            item.favImg.setImageResource(R.drawable.fav_selected)
        } else {
            item.favImg.setImageResource(R.drawable.fav)
        }

        Glide.with(context)
            .load("https://app-host.example/" + listDat[pos].image)
            .apply(RequestOptions().circleCrop())
            .placeholder(R.drawable.ic_user_placeholder)
            .into(item.userImg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.store_booked_jobs_row_item, null, false)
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
        var rating: ScaleRatingBar = itemLayoutView.findViewById(R.id.rating)
        var favImg: ImageView = itemLayoutView.findViewById(R.id.favImg)
        var rateTv: TextView = itemLayoutView.findViewById(R.id.rateTv)
        var dateTv: TextView = itemLayoutView.findViewById(R.id.dateTv)
        var timeTv: TextView = itemLayoutView.findViewById(R.id.timeTv)
    }
}
