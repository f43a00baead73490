/*
 * Shows a store's booked jobs as RecyclerView rows, one row per Work_CompleteModel in listDat. The
 * views of each row are looked up once in ViewHolderItem, and onBindViewHolder fills them by
 * reading listDat at the bound position. A row's buttons pass data back through the two callbacks:
 * the favourite icon calls callbackExtra, and the mark-complete area calls callBack. Whether a row
 * shows the cancelled label or the mark-complete area depends on job_cancel.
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
import app.com.locumotive.callBack.CallBack_DoubleIntWithBoolean
import app.com.locumotive.callBack.CallBack_Three_String
import app.com.locumotive.jobSeekerFragments.model.Work_CompleteModel
import app.com.locumotive.utility.applicationGlobal
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.willy.ratingbar.ScaleRatingBar

/**
 * @Description shows the store's booked jobs in a list.
 */
class Store_BookedJobListAdapter(
        var context: Context, var listDat: ArrayList<Work_CompleteModel>,
        var callBack: CallBack_Three_String, var callbackExtra: CallBack_DoubleIntWithBoolean) :
        RecyclerView.Adapter<Store_BookedJobListAdapter.ViewHolderItem>() {



    //Return the size of your itemsData (invoked by the layout manager)
    override fun getItemCount(): Int {
        return listDat.size
    }

    //Holds the views of one row
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        // init the item view's
        var store_jobTittle: TextView = itemLayoutView.findViewById(R.id.store_jobTittle) as TextView
        var store_jobcompleteImg: ImageView = itemLayoutView.findViewById(R.id.store_jobcompleteImg) as ImageView
        var store_favImg: ImageView = itemLayoutView.findViewById(R.id.store_favImg) as ImageView
        var store_completejob_userNameTv: TextView = itemLayoutView.findViewById(R.id.store_completejob_userNameTv) as TextView
        var store_bookedjob_rating: ScaleRatingBar = itemLayoutView.findViewById(R.id.store_bookedjob_rating) as ScaleRatingBar
        var store_bookedJobDate_dateTv: TextView =
                itemLayoutView.findViewById(R.id.store_bookedJobDate_dateTv) as TextView
        var store_cmpltJob_startTimeTv: TextView = itemLayoutView.findViewById(R.id.store_cmpltJob_startTimeTv) as TextView
        var store_cmpltJob_endTimeTv: TextView =
                itemLayoutView.findViewById(R.id.store_cmpltJob_endTimeTv) as TextView

        var cancelTv: TextView =
                itemLayoutView.findViewById(R.id.cancelTv) as TextView

        var ll_store_markcomplete: LinearLayout =
                itemLayoutView.findViewById(R.id.ll_store_markcomplete) as LinearLayout
    }

    //Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int
    ): ViewHolderItem {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.store_bookedjob_row_items, null, false)

        var height = applicationGlobal.getHeightFromDevice(context)
        var width = applicationGlobal.getWidthFromDevice(context) * 50 / 100
        var length = height * 27 / 100

        // Sets full width and wrapped height, since the inflated row has no params from a parent.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }


    //Replace the contents of a view (invoked by the layout manager)

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {

        item.store_jobTittle.text = listDat[pos].job_role
        item.store_completejob_userNameTv.text = listDat[pos].user_name
        item.store_bookedJobDate_dateTv.text = listDat[pos].date
        item.store_cmpltJob_startTimeTv.text = listDat[pos].start_time
        item.store_cmpltJob_endTimeTv.text = listDat[pos].end_time
        // Requires a non-null rating; `!!` throws if it is null.
        item.store_bookedjob_rating.setRating(listDat[pos].rating!!.toFloat())

        // Views are reused across positions, so both branches set both views. A cancelled job
        // shows cancelTv and hides mark-complete; any other job does the reverse.
        if (listDat[pos].job_cancel) {
            item.cancelTv.visibility=View.VISIBLE
            item.ll_store_markcomplete.visibility=View.GONE
        }

        else{
            item.cancelTv.visibility=View.GONE
            item.ll_store_markcomplete.visibility=View.VISIBLE
        }

        // The URL is ApiClient.baseUrl followed by the image path. The signature uses the current
        // time, and disk and memory caching are off, so Glide fetches the image again on every
        // bind and shows the placeholder while it loads.
        Glide.with(context).load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].image).apply(
                RequestOptions.circleCropTransform()
                        .signature(ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true))
                .into(item.store_jobcompleteImg)

        // Requires a non-null favorite_locum. Both branches set the icon because the view may be
        // reused from another row.
        if (listDat[pos].favorite_locum!!) {
            item.store_favImg.setImageResource(R.drawable.fav_selected)
        } else {
            item.store_favImg.setImageResource(R.drawable.fav)
        }


        // The listener captures pos from this bind, so it reads listDat at the position the row
        // had when it was bound.
        item.store_favImg.setOnClickListener {
            // The icon is set to selected before the callback runs and is not reverted here. It is
            // set again from favorite_locum only on the next bind.
            item.store_favImg.setImageResource(R.drawable.fav_selected)
            // Passes the row's id and job_feed_id, with both remaining arguments null; id must be
            // non-null.
            callbackExtra.CallBack_DoubleIntWithBoolean(listDat[pos].id!!, listDat[pos].job_feed_id,null,null)
        }

        // Mark the job complete
        item.ll_store_markcomplete.setOnClickListener { callBack.callBack_Three_String(listDat[pos].job_apply_id!!, listDat[pos].user_name, listDat[pos].image,"bookedJobData") }

    }
}
