/*
 * Shows a store's posted jobs in a RecyclerView, one row per Store_MyFeed_Model in listDat, the
 * list passed in by the caller and changed in place. Each bind fills the row's text from its model
 * and wires three clicks to the constructor's callbacks: interested locums sends the job id to
 * callBack, add price sends jobApplyId to onAddJobPrice, and remove sends the row position to
 * extraCallback. Removal itself happens through deleteItem, which notifies onClick, drops the item
 * and refreshes the rows.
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

class HomeJOnFeedAdapter(
    var context: Context,
    var listDat: ArrayList<Store_MyFeed_Model>,
    var onAddJobPrice: OnAddJobPrice,
    var callBack: CallBack,
    var extraCallback: CallBack_Extra,
    var onClick: OnDeletePost) :
    RecyclerView.Adapter<HomeJOnFeedAdapter.ViewHolderItem>() {

    /**
     * Looks up the row's ten views once, when the row is created, so that rebinding a recycled row
     * does not search the layout again.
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
        var llinterstedLocum: LinearLayout = itemLayoutView.findViewById(R.id.llinterstedLocum)
        var llremoveJob: LinearLayout = itemLayoutView.findViewById(R.id.llremoveJob) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.home_job_feed_row, null, false);

        val ScreenHeightFromConstant = applicationGlobal.getHeightFromDevice(context)

        //get half of the screen_width from device
        val ScreenWidthHalf = applicationGlobal.getWidthFromDevice(context) * 50 / 100

        // calulate from screen_height to card_height
        val CardViewHeight = ScreenHeightFromConstant * 21 / 100
        // The row was inflated with no parent, so its root has no RecyclerView layout params; here
        // they are set to full width and content height.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return ViewHolderItem(view)
    }

    override fun getItemCount(): Int {
        // The count reads listDat live, so any change to that list must be followed by a notify
        // call.
        return this.listDat.size
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        holder.jobfeedTittle.text = listDat[position].job_role

        // For example, a job_rate of "120" shows as "£ 120/day".
        holder.Store_jobRateTv.text = "\u00A3 " + listDat[position].job_rate + "/day"
        holder.store_feed_DateTv.text = listDat[position].date
        holder.store_startTimeTv.text = listDat[position].start_time
        holder.store_endTimeTv.text = listDat[position].end_time
        holder.store_feed_num_of_vacancies.text = listDat[position].num_of_vacancies
        holder.store_feed_InterestedLocum.text = listDat[position].count.toString()

        // Each listener keeps the position it had at bind time, so it stays correct only while
        // rows are rebound after the list changes.
        holder.llinterstedLocum.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The !! throws a NullPointerException on click if the model's id is null.
                callBack.ItemClicked(listDat[position].id!!)

            }
        })

        holder.jobAddPrice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onAddJobPrice.on_click_of_add_price(listDat[position].jobApplyId!!)
            }
        })

        holder.llremoveJob.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This only reports the position and a fixed tag; it does not remove the row.
                extraCallback.ItemClicked(position, "remvove")

            }
        })
    }

    /**
     * position must lie in 0 until listDat.size, or removeAt throws IndexOutOfBoundsException.
     */
    fun deleteItem(position: Int) {

        onClick.onClick_of_delete_Post()
        listDat.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows that moved up. Removing position 2 from six items leaves five, so rows
        // 2 to 4 are refreshed.
        notifyItemRangeChanged(position, listDat.size - position)
        // Rebinds every row, so each click listener picks up its new position.
        notifyDataSetChanged()
    }

}
