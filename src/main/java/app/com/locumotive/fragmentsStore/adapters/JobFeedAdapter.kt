/*
 * Shows a store's job posts from listDat as rows with role, daily rate, date, start and end times,
 * vacancies and the count of interested locums. Row taps go to three callbacks: the
 * interested-locum area passes the post id, the add-price label passes jobApplyId, and the remove
 * area passes the row position with a text tag. deleteItem is a separate path that first fires
 * onClick, then removes the row from listDat and refreshes the list. listDat is the caller's list
 * object, so removals here change it for the caller too.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.callBack.OnAddJobPrice
import app.com.locumotive.callBack.OnDeletePost
import app.com.locumotive.fragmentsStore.model.Store_MyFeed_Model
import app.com.locumotive.utility.applicationGlobal

import java.util.ArrayList

class  JobFeedAdapter(var context: Context,
                        var listDat  : ArrayList<Store_MyFeed_Model>,
                        var onAddJobPrice: OnAddJobPrice,
                        var callBack: CallBack,
                        var extraCallback: CallBack_Extra,
                        var onClick   : OnDeletePost) :
    RecyclerView.Adapter<JobFeedAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {

        item.jobfeedTittle!!.text = listDat[position].job_role
        // For job_rate "120" this shows "£ 120/day".
        item.Store_jobRateTv!!.text = "\u00a3 "+ listDat[position].job_rate +"/day"
        item.store_feed_DateTv!!.text = listDat[position].date
        item.store_startTimeTv!!.text = listDat[position].start_time
        item.store_endTimeTv!!.text  = listDat[position].end_time
        item.store_feed_num_of_vacancies!!.text  = listDat[position].num_of_vacancies
        item.store_feed_InterestedLocum!!.text  = listDat[position].count.toString()


        item.llinterstedLocum.setOnClickListener {
            // The !! throws a NullPointerException on tap if the post has no id.
            callBack.ItemClicked(listDat[position].id!!)
        }

        item.jobAddPrice.setOnClickListener {
            onAddJobPrice.on_click_of_add_price(listDat[position].jobApplyId!!)
        }

        // The row is not removed here; only the bind-time position and the tag go to
        // extraCallback.
        item.llremoveJob.setOnClickListener { extraCallback.ItemClicked(position,"remvove")  }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // Inflating with a null parent leaves the layout params from the XML root unused, so they
        // are set in code below.
        val listItem =
            LayoutInflater.from(parent.context).inflate(R.layout.job_feed_row_items, null, false)
        val height = applicationGlobal.getHeightFromDevice(context)
        val width = applicationGlobal.getWidthFromDevice(context)
        val btnHeight = (width * 50) / 100
        val txtHeight = (height * 21) / 100
        val layoutParams: RecyclerView.LayoutParams =
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        listItem.layoutParams = layoutParams
        return ViewHolderItem(listItem)
    }

    /**
     * The onClick callback fires before removal. A position outside listDat makes removeAt throw.
     */
    fun deleteItem(position: Int){

        onClick.onClick_of_delete_Post()
        listDat.removeAt(position)
        notifyItemRemoved(position)  //notify the item is removed
        // Example: with 6 rows, deleting position 2 leaves size 5, so rows 2 to 4 (3 rows) are
        // rebound with their new indexes.
        notifyItemRangeChanged(position,listDat.size - position) //notify the item position updated
        notifyDataSetChanged()

    }


    /**
     * All views are looked up once per holder. A missing id makes construction throw, because the
     * fields are non-null types.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
     var jobfeedTittle: TextView = itemLayoutView.findViewById(R.id.jobfeedTittle)
     var jobAddPrice: TextView = itemLayoutView.findViewById(R.id.tvAddPrice)
     var Store_jobRateTv: TextView = itemLayoutView.findViewById(R.id.Store_jobRateTv)
     var store_feed_DateTv: TextView = itemLayoutView.findViewById(R.id.store_feed_DateTv)
     var store_endTimeTv: TextView = itemLayoutView.findViewById(R.id.store_endTimeTv)
     var store_startTimeTv: TextView = itemLayoutView.findViewById(R.id.store_startTimeTv)
     var store_feed_num_of_vacancies: TextView = itemLayoutView.findViewById(R.id.store_feed_num_of_vacancies)
     var store_feed_InterestedLocum: TextView = itemLayoutView.findViewById(R.id.store_feed_InterestedLocum)
     var llinterstedLocum  : LinearLayout = itemLayoutView.findViewById(R.id.llinterstedLocum)
      var llremoveJob : LinearLayout = itemLayoutView.findViewById(R.id.llremoveJob)
    }
}
