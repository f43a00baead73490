/*
 * Binds a list of predicted-earning entries into RecyclerView rows, one row per list element.
 * onCreateViewHolder inflates the row layout, and ViewHolderItem looks up its text and image views
 * once. onBindViewHolder then fills those views from the model at the given position and starts a
 * Glide image load into the row's ImageView. The adapter keeps the list reference passed in, so
 * the caller's later edits to that list show on the next bind once the adapter is notified.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.PredicatEarningModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

class PredictedEarningAdapter(context: Context, listDat: ArrayList<PredicatEarningModel?>)      :  RecyclerView.Adapter<PredictedEarningAdapter.ViewHolderItem>(){
    var context: Context
    var listDat: java.util.ArrayList<PredicatEarningModel?>
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(itemHolder: ViewHolderItem, pos: Int) {
        // Every element is dereferenced with !!, so the list must hold no null entries at any
        // position that gets bound.
        itemHolder.predictedEarnTittle.text = listDat[pos]!!.store_name
        itemHolder.predicat_jobRoleTv.text = listDat[pos]!!.job_role_name
        itemHolder.predicat_dateTv.text = listDat[pos]!!.date
        // The amount is prefixed with a pound sign and a space, so an amount of "120" shows as "£
        // 120".
        itemHolder.predicat_MoneyTv.text = "£ " + listDat[pos]!!.amount
        itemHolder.openTimeTv.text = listDat[pos]!!.open_time
        itemHolder.closeTimeTv.text = listDat[pos]!!.close_time

        // Disk caching is off but memory caching stays on, so a row scrolled back into view can
        // reuse the bitmap already in memory; the placeholder shows until the load finishes.
        Glide
            .with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos]!!.store_name)
            .apply(
                RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.ic_user_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
            )
            .into(itemHolder.img)

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // Inflating with no parent leaves the root without the layout params from the XML, so full
        // width and wrap-content height are set here by hand.
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.predicted_earning_row_item, null, false)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return ViewHolderItem(view)
    }
     class  ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var predictedEarnTittle: TextView = itemLayoutView.findViewById(R.id.predictedEarnTittle)
        var predicat_jobRoleTv: TextView =itemLayoutView.findViewById(R.id.predicat_jobRoleTv)
        var predicat_MoneyTv: TextView =itemLayoutView.findViewById(R.id.predicat_MoneyTv)
        var predicat_dateTv: TextView =itemLayoutView.findViewById(R.id.predicat_dateTv)
        var openTimeTv: TextView =itemLayoutView.findViewById(R.id.openTimeTv)
        var closeTimeTv: TextView =itemLayoutView.findViewById(R.id.closeTimeTv)
        var img: ImageView =itemLayoutView.findViewById(R.id.Img)

    }
    init {
        this.context = context
        this.listDat = listDat
    }
}
