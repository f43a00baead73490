/*
 * Fills RecyclerView rows with job listings, one per entry in listDat, showing role name, daily
 * rate, vacancy count, date and open and close times. onCreateViewHolder inflates the row,
 * ViewHolderItem looks up its views once, and onBindViewHolder copies one entry's fields into
 * them. Rows have no click handling.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.fragmentsStore.model.TotalJobsModel

class Store_TotalJobsAdapter(var context: Context, var listDat: ArrayList<TotalJobsModel>) :
    RecyclerView.Adapter<Store_TotalJobsAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: Store_TotalJobsAdapter.ViewHolderItem, pos: Int) {

        item.jobfeedTittle.text = listDat.get(pos).job_role_name

        // A job_rate of 25 shows as "£ 25/perday", and the rate is printed as stored.
        item.Store_jobRateTv.text = "\u00A3 "+listDat[pos].job_rate+"/perday"
        // The vacancy count is shown exactly as stored, with no number formatting.
        item.store_feed_num_of_vacancies.text = listDat.get(pos).num_of_vacancies
        item.store_feed_DateTv.text = listDat.get(pos).job_date
        // open_time and close_time fill the start and end time views.
        item.store_startTimeTv.text = listDat.get(pos).open_time
        item.store_endTimeTv.text = listDat.get(pos).close_time


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Store_TotalJobsAdapter.ViewHolderItem {
        // With no parent passed, the layout root loses its params, so full-width, content-height
        // params are set next.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.total_jobs_feed_row_items, null, false)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolderItem(view)
    }


    /**
     * Finds each row view once, so that onBindViewHolder only sets text.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var jobfeedTittle: TextView = itemLayoutView.findViewById(R.id.jobfeedTittle)
        var Store_jobRateTv: TextView = itemLayoutView.findViewById(R.id.Store_jobRateTv)
        var store_feed_DateTv: TextView = itemLayoutView.findViewById(R.id.store_feed_DateTv)
        var store_endTimeTv: TextView = itemLayoutView.findViewById(R.id.store_endTimeTv)
        var store_startTimeTv: TextView= itemLayoutView.findViewById(R.id.store_startTimeTv)
        var store_feed_num_of_vacancies: TextView = itemLayoutView.findViewById(R.id.store_feed_num_of_vacancies)

    }
}
