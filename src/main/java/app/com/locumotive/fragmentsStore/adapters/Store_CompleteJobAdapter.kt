/*
 * Fills RecyclerView rows with completed-job records, one row per entry in listDat, showing role,
 * user name, date, start and end times, address, a daily price, the paid state and a
 * circle-cropped user image loaded through Glide. onCreateViewHolder inflates the row and
 * ViewHolderItem looks up its views once; onBindViewHolder then fills them from the entry at that
 * position. Unpaid rows pass the entry's id, user name, image path and price to the injected
 * callback when tapped, and paid rows do nothing on tap. Each bind reads listDat directly, so the
 * list must still hold the shown entry when a row is bound or tapped.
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
import app.com.locumotive.callBack.CallBack_Three_String
import app.com.locumotive.jobSeekerFragments.model.Work_CompleteModel
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class Store_CompleteJobAdapter(
    var context: Context,
    var listDat: ArrayList<Work_CompleteModel>,
    var callBack: CallBack_Three_String
) : RecyclerView.Adapter<Store_CompleteJobAdapter.ViewHolderItem>() {

    /**
     * An empty listDat gives zero rows, so onBindViewHolder is never called.
     */
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {

        item.store_jobTittle.text = listDat.get(position).job_role
        item.store_completejob_userNameTv.text = listDat.get(position).user_name
        item.store_completeJobDate_dateTv.text = listDat.get(position).date
        item.store_cmpltJob_startTimeTv.text = listDat.get(position).start_time
        item.store_cmpltJob_endTimeTv.text = listDat.get(position).end_time
        item.store_cmpltJob_address.text = listDat.get(position).address

        // The pound sign and "/day" wrap the raw price, so a price of 40 shows as "£ 40/day".
        item.priceTv.text = "\u00A3 "+listDat[position].price+"/day"
        // A paid row shows "Paid" and ignores taps. Every other row shows "Unpaid" and is
        // tappable.
        if (listDat[position].paid){
            item.paidTv.text = "Paid"
            // Rows are recycled, so a holder last bound to an unpaid row would keep its old
            // listener unless it is cleared here.
            item.ll_store_paid.setOnClickListener(null)
        } else {
            item.paidTv.text = "Unpaid"
            item.ll_store_paid.setOnClickListener {
                // The lambda captures the bind-time position and reads listDat again when tapped,
                // and id and price must be non-null or the tap throws.
                callBack.callBack_Three_String(listDat[position].id!!,listDat[position].user_name,listDat[position].image,listDat[position].price!!)
            }
        }



        // The image path is appended to the server's base URL. The result is circle-cropped, shows
        // the placeholder while loading, skips the memory cache and stores only the transformed
        // image on disk.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat.get(position).image)
            .apply(
                RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .skipMemoryCache(true)
            )
            .into(item.store_jobcompleteImg!!)



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {

        // Inflating with no parent drops the layout root's own params, which is why params are set
        // below.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.complete_job_row_items, null, false)


        val mCeilingHeight = applicationGlobal.getHeightFromDevice(context)
        val mCeilingWidth = applicationGlobal.getWidthFromDevice(context) * 50 / 100
        val height = mCeilingHeight * 27 / 100

        // Without these params the row would not fill the list's width, and its height follows its
        // content.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return ViewHolderItem(view)


    }

    /**
     * Holds each row's views so that binding only sets content and never searches the layout
     * again.
     */
    class  ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView){

        var store_jobTittle: TextView = itemLayoutView.findViewById(R.id.store_jobTittle)
        var store_completejob_userNameTv: TextView = itemLayoutView.findViewById(R.id.store_completejob_userNameTv)
        var store_completeJobDate_dateTv: TextView = itemLayoutView.findViewById(R.id.store_completeJobDate_dateTv)
        var store_cmpltJob_startTimeTv: TextView = itemLayoutView.findViewById(R.id.store_cmpltJob_startTimeTv)
        var store_cmpltJob_endTimeTv: TextView = itemLayoutView.findViewById(R.id.store_cmpltJob_endTimeTv)
        var store_cmpltJob_address: TextView = itemLayoutView.findViewById(R.id.store_cmpltJob_address)
        var store_jobcompleteImg: ImageView = itemLayoutView.findViewById(R.id.store_jobcompleteImg)

        var priceTv: TextView = itemLayoutView.findViewById(R.id.priceTv)
        var paidTv: TextView = itemLayoutView.findViewById(R.id.paidTv)
        /**
         * This layout, not paidTv itself, is the view that gets or loses the click listener in
         * onBindViewHolder.
         */
        var ll_store_paid: LinearLayout = itemLayoutView.findViewById(R.id.ll_store_paid)

    }

}
