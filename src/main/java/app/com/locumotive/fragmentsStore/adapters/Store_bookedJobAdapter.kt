/*
 * Adapter that shows a list of completed-job records in a RecyclerView, one row per record.
 * onCreateViewHolder inflates the row and sizes it to the full width, and ViewHolderItem looks up
 * the row's views once. onBindViewHolder then copies one record's text fields into those views and
 * loads its avatar with Glide. The adapter reads listDat directly, so later changes to the list
 * show only after the usual RecyclerView notify calls.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.jobSeekerFragments.model.Work_CompleteModel
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import java.util.ArrayList

class Store_bookedJobAdapter(var context: Context,var listDat: ArrayList<Work_CompleteModel>,var callBack: CallBack) : RecyclerView.Adapter<Store_bookedJobAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        // The row count is the list size, so an empty list shows no rows.
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        // Each field is shown exactly as stored in the record; pos always comes from RecyclerView
        // within 0 until getItemCount().
        item.store_jobTittle.text = listDat[pos].job_role
        item.store_completejob_userNameTv.text = listDat[pos].user_name
        item.store_completeJobDate_dateTv.text = listDat[pos].date
        item.store_cmpltJob_startTimeTv.text = listDat[pos].start_time
        item.store_cmpltJob_endTimeTv.text = listDat[pos].end_time
        item.store_cmpltJob_address.text = listDat[pos].address

        // The signature changes on every bind and both caches are skipped, so the avatar is
        // fetched again each time the row is bound. The placeholder shows until the image arrives.
        // The stored image path is appended to the server's base URL.
        Glide.with(context).load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].image)
            .apply(
                RequestOptions.circleCropTransform().signature(
                    ObjectKey(System.currentTimeMillis())
                ).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true)
            )
            .into(item.store_jobcompleteImg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolderItem {

        // Inflating with a null parent drops the root element's XML layout parameters, which is
        // why explicit parameters are set below.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.complete_job_row_items, null, false)

        val heightFromDevice = applicationGlobal.getHeightFromDevice(this!!.context)
        // Integer arithmetic truncates, so a 1080-pixel width gives 540.
        val btnHeight: Int = applicationGlobal.getWidthFromDevice(context) * 50 / 100
        // This is 27% of the device height, truncated; for example, 1920 gives 518.
        val kk: Int = heightFromDevice * 27 / 100

        // The row fills the RecyclerView's width, and its height follows its content.
        val lp = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        v.layoutParams = lp



        return ViewHolderItem(v)
    }

    /**
     * The views are found once per holder and reused on every bind; each cast throws if the layout
     * lacks that id or uses another view type.
     */
    class ViewHolderItem(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView){
        var store_jobTittle: TextView = itemLayoutView.findViewById(R.id.store_jobTittle) as TextView
        var store_completejob_userNameTv: TextView = itemLayoutView.findViewById(R.id.store_completejob_userNameTv) as TextView
        var store_completeJobDate_dateTv: TextView = itemLayoutView.findViewById(R.id.store_completeJobDate_dateTv) as TextView
        var store_cmpltJob_startTimeTv: TextView = itemLayoutView.findViewById(R.id.store_cmpltJob_startTimeTv) as TextView
        var store_cmpltJob_endTimeTv: TextView = itemLayoutView.findViewById(R.id.store_cmpltJob_endTimeTv) as TextView
        var store_cmpltJob_address: TextView = itemLayoutView.findViewById(R.id.store_cmpltJob_address) as TextView
        var store_jobcompleteImg: ImageView = itemLayoutView.findViewById(R.id.store_jobcompleteImg) as ImageView
        var ll_store_paid: LinearLayout = itemLayoutView.findViewById(R.id.ll_store_paid) as LinearLayout

    }

}
