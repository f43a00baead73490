/*
 * Shows upcoming jobs as RecyclerView rows, each with a round shop image, a favourite icon and an
 * apply label. Rows are built from listDat, which comes in through the constructor and is read by
 * position in onBindViewHolder. Tapping the favourite icon swaps the icon and passes the job id
 * and store name to callbackExtra. Tapping the row of a job not yet applied for passes the job id
 * and store_id to callBack.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.jobSeekerFragments.model.JobFeed_Model
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * listDat sets the row count and order, and binding reads entries from it by adapter position.
 */
class UpcomingJobAdapter(var context: Context, var listDat:ArrayList<JobFeed_Model>,
                         var callBack: CallBack_Seeker_Job_Apply,
                         var callbackExtra: CallBack_Extra): RecyclerView.Adapter<UpcomingJobAdapter.ViewHolderItem>()
{

    /**
     * updateJobsFeedData appends to this list.
     */
    var feedJobsArrayList: ArrayList<JobFeed_Model> = ArrayList()

    /**
     * Each row's views are looked up once, when the holder is created, so binding only has to set
     * their values.
     */
    class ViewHolderItem(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        var jobTittle: TextView = itemLayoutView.findViewById<TextView>(R.id.jobTittle)
        var jobRoleTv: TextView = itemLayoutView.findViewById<TextView>(R.id.jobRoleTv)
        var jobRateTv: TextView = itemLayoutView.findViewById<TextView>(R.id.jobRateTv)
        var feedAddressTv: TextView = itemLayoutView.findViewById<TextView>(R.id.feedAddressTv)
        var feedMilesTV: TextView = itemLayoutView.findViewById<TextView>(R.id.feedMilesTV)
        var feed_dateTv: TextView = itemLayoutView.findViewById<TextView>(R.id.feed_dateTv)
        var startTimeTv:TextView = itemLayoutView.findViewById(R.id.startTimeTv)
        var endTimeTv:TextView = itemLayoutView.findViewById(R.id.endTimeTv)
        var bookedViewJobsTitle:TextView = itemLayoutView.findViewById(R.id.bookedViewJobsTitle)
        var ll_listapply:LinearLayout = itemLayoutView.findViewById(R.id.ll_listapply)
        var feedIcon: ImageView = itemLayoutView.findViewById(R.id.feedIcon)
        var favImg: ImageView = itemLayoutView.findViewById(R.id.favImg)
        var upcoming_pb: ProgressBar = itemLayoutView.findViewById(R.id.upcoming_pb)
        var llp_upcoming: LinearLayout = itemLayoutView.findViewById(R.id.llp_upcoming)
    }

    @NonNull
    override fun onCreateViewHolder(viewGroup: ViewGroup, @SuppressLint(
        "RecyclerView"
    ) i: Int): ViewHolderItem {
        // The row is inflated with no parent, so the XML root's layout params are not applied;
        // they are set explicitly below.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.upcoming_jobs_rowitems, null, false)

        val displayHeightInPixel: Int = applicationGlobal.getHeightFromDevice(context)
        val displayWidthInPixel: Int = applicationGlobal.getWidthFromDevice(context)
        val viewByWidth: Int = (displayWidthInPixel * 50) / 100
        val viewByHeight: Int = (displayHeightInPixel * 27) / 100

        // Rows fill the RecyclerView's width and take the height their content needs.
        v.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return ViewHolderItem(v)

    }

    /**
     * There is one row per entry in listDat, and an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return listDat.size
    }
    /**
     * Holders are reused, so each branch below sets both the icon and a new click listener,
     * replacing whatever an earlier binding left.
     */
    override fun onBindViewHolder(holder: ViewHolderItem, @SuppressLint("RecyclerView") position: Int) {

        try {
            // store_image is a path appended to the server's base URL; the placeholder shows until
            // the circle-cropped image loads.
            Glide.with(context!!)
                .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[position].store_image)
                .apply(RequestOptions().circleCrop())
                .placeholder(R.drawable.ic_user_placeholder)
                .into(holder.feedIcon)

            // A null is_favorite is treated as not a favourite.
            if(listDat[position].is_favorite == true){
                // The job is a favourite, so tapping shows the unselected icon. The model's
                // is_favorite is not changed here, so the next bind draws the icon from the data
                // again.
                holder.favImg.setImageResource(R.drawable.fav_selected)
                holder.favImg.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        holder.favImg.setImageResource(R.drawable.fav)
                        // A null id skips the callback, but the icon has already changed. A
                        // missing store name is passed as an empty string.
                        listDat[position].id?.let {
                            callbackExtra?.ItemClicked(
                                it,
                                listDat[position].store_name.orEmpty())
                        }
                    }

                })

            }else{
                // The job is not a favourite, so tapping shows the selected icon. The callback
                // gets the same arguments as in the other branch, so it cannot tell the two
                // directions apart.
                holder.favImg.setImageResource(R.drawable.fav)
                holder.favImg.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {

                        holder.favImg.setImageResource(R.drawable.fav_selected)
                        listDat[position].id?.let {
                            callbackExtra?.ItemClicked(
                                it,
                                listDat[position].store_name.orEmpty())
                        }


                    }

                })

            }


            // Visibility is reset on each bind because the view may come from an earlier use of
            // the holder.
            holder.itemView.visibility = View.VISIBLE
            holder.jobTittle.setText(listDat.get(position).store_name)
            holder.jobRoleTv.setText(listDat.get(position).job_role)
            // For example, a job_rate of 150 is shown as "£ 150/day".
            holder.jobRateTv.setText("£ " + listDat.get(position).job_rate + "/day")
            holder.feedAddressTv.setText(listDat.get(position).store_address)
            holder.feedMilesTV.setText(listDat.get(position).distance)
            holder.feed_dateTv.setText(listDat.get(position).date)
            holder.startTimeTv.setText(listDat.get(position).start_time)
            holder.endTimeTv.setText(listDat.get(position).end_time)

            // A job already applied for shows APPLIED, and this branch sets no row listener.
            if(listDat[position].job_apply == true){
               holder.bookedViewJobsTitle.text =  "APPLIED"
            }else{
                holder.bookedViewJobsTitle.text =  "APPLY"
                // The whole row is the tap target. The check on the title text means the callback
                // fires only while the row reads APPLY.
                holder.itemView.setOnClickListener(object : View.OnClickListener { override fun onClick(p0: View?) {
                    if (holder.bookedViewJobsTitle?.getText() == "APPLY") {
                        // A null id skips the callback, and store_id is passed as it is stored.
                        listDat?.get(position)?.id?.let {
                            callBack.Seeker_Job_Apply_ItemClicked(
                                it,
                                listDat[position].store_id

                            )
                        }
                    }
                }
                })
            }



        } catch (ex: Exception) {
            // If any step throws, binding stops for that row at that step, and the later fields
            // keep values from the holder's earlier use.
            ex.localizedMessage
        }



    }


    /**
     * Adds the given entries after the existing ones, keeping any duplicates, then tells the
     * RecyclerView that all rows may have changed.
     */
    fun updateJobsFeedData(listDat:ArrayList<JobFeed_Model>) {
        this.feedJobsArrayList.addAll(listDat)
        notifyDataSetChanged()



    }
}
