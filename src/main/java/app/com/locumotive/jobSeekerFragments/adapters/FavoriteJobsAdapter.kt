/*
 * Lists the job seeker's favourite jobs as cards showing store, role, daily rate, address,
 * distance, date and opening hours, with the store's picture fetched from the API host. Each bound
 * row wires its apply area to CallBack_Seeker_Job_Apply, handing over the job id as an Int and the
 * store id, so the caller handles what happens next. Rows are created full width, and their height
 * follows the layout's content.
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
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.jobSeekerFragments.model.Fav_Job_List_Model
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import java.util.ArrayList

class FavoriteJobsAdapter(var context: Context, var listDat: ArrayList<Fav_Job_List_Model>, var callBack : CallBack_Seeker_Job_Apply) : RecyclerView.Adapter<FavoriteJobsAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {

        item.favImg.setImageResource(R.drawable.fav_selected)
        item.jobTittle.text = listDat[pos].store_name
        item.jobRoleTv.text = listDat[pos].job_role
        // Builds the rate text, so a payment of 120 reads as £ 120/day.
        item.jobRateTv.text = "£ " + listDat[pos].payment+"/day"

        item.feedAddressTv.text = listDat[pos].address
        item.feedMilesTV.text = listDat[pos].distance
        item.feed_dateTv.text = listDat[pos].created_at
        item.startTimeTv.text = listDat[pos].open_time
        item.endTimeTv.text = listDat[pos].close_time


        // A signature taken from the current time, with both caches off, gives each bind a new
        // cache key, so the store picture is downloaded again every time a row is bound.
        var options = RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.ic_user_placeholder)
                .signature(ObjectKey(System.currentTimeMillis()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)

        // The URL is baseUrl followed directly by store_image, with no separator added here.
        Glide.with(context).load("${app.com.locumotive.network.ApiClient.baseUrl}${listDat[pos].store_image}").apply(options).into(item.feedIcon)

        val b = listDat[pos].is_favorite
        // is_favorite must be non-null or the !! throws; the icon was already set to fav_selected
        // above, so every row shows it whatever the flag holds.
        if (b!!){
            item.favImg.setImageResource(R.drawable.fav_selected)
        }



        item.ll_listapply.setOnClickListener {
            // Reads the row again at tap time using the bound index; when id is null, no callback
            // fires.
            listDat[pos].id?.toInt()?.let { callBack.Seeker_Job_Apply_ItemClicked(it, listDat[pos].store_id) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent?.context!!).inflate(R.layout.upcoming_jobs_rowitems, null, false)

        val heightFromDevice = applicationGlobal.getHeightFromDevice(context)
        val percentageWidth = (50 * applicationGlobal.getWidthFromDevice(context))/100
        val percentageHeight = (27 * heightFromDevice)/100

        view?.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        return (ViewHolderItem(view))
    }

    /**
     * Looks each view up once per holder; the !! makes creation fail at once if the inflated
     * layout lacks any of these ids.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var feedIcon = itemLayoutView?.findViewById<ImageView>(R.id.feedIcon)!!
        var jobTittle = itemLayoutView.findViewById<TextView>(R.id.jobTittle)!!
        var jobRoleTv = itemLayoutView.findViewById<TextView>(R.id.jobRoleTv)!!
        var jobRateTv = itemLayoutView.findViewById<TextView>(R.id.jobRateTv)!!
        var feedAddressTv = itemLayoutView.findViewById<TextView>(R.id.feedAddressTv)!!
        var feedMilesTV = itemLayoutView.findViewById<TextView>(R.id.feedMilesTV)!!
        var feed_dateTv = itemLayoutView.findViewById<TextView>(R.id.feed_dateTv)!!
        var startTimeTv = itemLayoutView.findViewById<TextView>(R.id.startTimeTv)!!
        var endTimeTv = itemLayoutView.findViewById<TextView>(R.id.endTimeTv)!!
        var ll_listapply = itemLayoutView?.findViewById<LinearLayout>(R.id.ll_listapply)!!
        var favImg = itemLayoutView.findViewById<ImageView>(R.id.favImg)!!

    }
}
