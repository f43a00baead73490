/*
 * Both creation and binding go through Store_BookedJobsAdapter.ViewHolderItem's inflate and bind.
 * Any change to that row's layout or to the bind signature therefore affects this list too.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.fragmentsStore.model.PendingJobsModel

/**
 * Shows the store's pending jobs in Store_BookedJobsAdapter's row; rows have no click action.
 */
class StorePendingJobsAdapter(var context: Context, var listDat: ArrayList<PendingJobsModel>) :
    RecyclerView.Adapter<Store_BookedJobsAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: Store_BookedJobsAdapter.ViewHolderItem, pos: Int) {
        val job = listDat[pos]
        // bind takes the stars as a Float, so rating is converted with toFloat first.
        item.bind(context, job.user_name, job.job_role_name, job.exprince, job.job_rate, job.job_date,
            job.open_time, job.close_time, job.rating.toFloat(), job.favorite_locum, job.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Store_BookedJobsAdapter.ViewHolderItem.inflate(parent)
}
