/*
 * Shows a job seeker's jobs in a RecyclerView as three kinds of row, picked per item from its
 * messagetype: pending applications, booked jobs and work history. getItemViewType maps each
 * WorkPendingModel to a type id, onCreateViewHolder inflates the layout for that id and wraps it
 * in the matching holder, and onBindViewHolder fills the holder from list and connects taps to the
 * callbacks passed in. Pending and booked rows share one layout, while history rows use their own.
 * Binding and every tap read list directly, so its contents must match what the RecyclerView last
 * bound.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBackPaindUnpaid
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.callBack.ChatCallback
import app.com.locumotive.callBack.PriceInfoCallback
import app.com.locumotive.jobSeekerFragments.model.WorkPendingModel
import app.com.locumotive.utility.Constants

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey

import java.util.ArrayList

/**
 * Each callback receives one kind of row action. simpleCallBack and priceInfoCallback serve
 * pending rows, callBack and chatcallback serve booked rows, and callBackPaindUnpaid serves
 * history rows.
 */
class JobsInfoAdapter(

    var priceInfoCallback: PriceInfoCallback,
    var recyclerView: RecyclerView,
    var context: Context,
    var list: ArrayList<WorkPendingModel>,
    var callBack: CallBack_Seeker_Job_Apply,
    var simpleCallBack: CallBack,
    var chatcallback: ChatCallback,
    var callBackPaindUnpaid: CallBackPaindUnpaid) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These three ids are the only values getItemViewType returns, and onCreateViewHolder and
     * onBindViewHolder branch on them, so all three places must agree.
     */
    private var JOB_PENDING_TYPE = 0
    private val JOB_BOOKED_TYPE = 1
    private val JOB_HISTORY_TYPE = 2
    /**
     * Built once from the constructor context and reused for every row inflated.
     */
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Picks the layout and holder class for a type id. Pending and booked both inflate
     * booked_job_row_items but wrap it in different holder classes, because each holder looks up a
     * different set of views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == JOB_PENDING_TYPE) {
            val pendingRowItems = mLayoutInflater.inflate(R.layout.booked_job_row_items, parent, false)
            return PendingViewHolderItem(pendingRowItems)
        } else if (viewType == JOB_BOOKED_TYPE) {
            val bookedRowItems = mLayoutInflater.inflate(R.layout.booked_job_row_items, parent, false)
            return BookedViewHolderItem(bookedRowItems)
        } else if (viewType == JOB_HISTORY_TYPE) {
            val historyRowItems = mLayoutInflater.inflate(R.layout.work_history_row_items, parent, false)
            return HistoryViewHolderItem(historyRowItems)
        }
        // Reached only for an id outside the three constants. getItemViewType never returns one,
        // since it throws first, but the compiler still needs a return here.
        val defRowItems = mLayoutInflater.inflate(R.layout.booked_job_row_items, parent, false)
        return PendingViewHolderItem(defRowItems)
    }

    override fun getItemCount() = list.size

    /**
     * Branches on the same type id that chose the holder, so each cast below matches the holder
     * onCreateViewHolder built for that row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {

            JOB_PENDING_TYPE -> {

                val pendingViewHolder: PendingViewHolderItem = holder as PendingViewHolderItem
                // Pending rows reuse the booked layout, so the status text and chat icon it
                // contains are hidden here.
                pendingViewHolder.jabStatus.visibility = View.GONE
                pendingViewHolder.Store_chatImg.visibility = View.GONE
                pendingViewHolder.jobTittle.text = list[position].store_name
                pendingViewHolder.myJob_jobRoleTv.text = list[position].job_role
                // Joins three fields with commas, e.g. address "1 High St", city "Leeds", country
                // "UK" gives "1 High St, Leeds, UK".
                pendingViewHolder.myJob_Address.text = list[position].address + ", " + list[position].city + ", " + list[position].country
                pendingViewHolder.myJob_distance.text = list[position].distance
                pendingViewHolder.myJob_date.text = list[position].apply_date
                pendingViewHolder.startTimeTv.text = list[position].open_time
                pendingViewHolder.endTimeTv.text = list[position].close_time
                // Payment 120 is shown as "£ 120/day". History and booked rows use the same
                // format.
                pendingViewHolder.priceTv.text = "£ ${list[position].payment}/day"
                // The label's tap is ignored when the price was last changed by the locum.
                // Otherwise the tap is routed by the label text set further down in this bind.
                pendingViewHolder.itemView.findViewById<TextView>(R.id.bookedViewJobsTitle).setOnClickListener {
                    if (list[position].priceUpdatedBy.equals("locum")) { //Update by locum
                    } else { //Update by store:
                        // The label text is read when the tap happens, not when the listener is
                        // set, so it reflects the "Rejected", "Counter" or "Pending" value
                        // assigned below.
                        val status = pendingViewHolder.itemView.findViewById<TextView>(R.id.bookedViewJobsTitle).text.toString()
                        if (status.equals("Pending")) {
                            simpleCallBack.ItemClicked(position)
                        } else {
                            // Reached for "Rejected" and "Counter" labels. Passes the apply id,
                            // the payment as a string, the store name and whether the new price
                            // was accepted, and throws if store_name is null because of the !!.
                            priceInfoCallback.onClickOfPriceInfo(list[position].jobApplyId, list[position].payment.toString(), list[position]?.store_name!!,list[position].isNewPriceAccepted)
                        }
                    }
                }

                // Rejection takes priority over negotiation: a rejected row shows "Rejected" on
                // red whatever its price flags are.
                if (list[position].job_reject) { //Reject
                    pendingViewHolder.bookedViewJobsTitle.visibility = View.VISIBLE
                    pendingViewHolder.bookedViewJobsTitle.setText("Rejected")
                    pendingViewHolder.ll_listapply.setBackgroundResource(R.drawable.button_red_bg)
                } else { //Current/Counter
                    // A negotiated price that has not been accepted shows "Counter". For example,
                    // isNegotiate true with isNewPriceAccepted false gives "Counter", and if
                    // priceUpdatedBy is not "locum", tapping the label then opens the price info
                    // callback.
                    if (list[position].isNegotiate && !list[position].isNewPriceAccepted) {
                        pendingViewHolder.ll_listapply.visibility = View.VISIBLE
                        pendingViewHolder.bookedViewJobsTitle.setText("Counter")
                        pendingViewHolder.ll_listapply.setBackgroundResource(R.drawable.bg_orange)
                    } else {
                        pendingViewHolder.ll_listapply.visibility = View.VISIBLE
                        pendingViewHolder.bookedViewJobsTitle.setText("Pending")
                        pendingViewHolder.ll_listapply.setBackgroundResource(R.drawable.bg_orange)
                    }
                    // Runs after the orange background was set, so for locum price updates it
                    // replaces that background with the disabled one and marks the container as
                    // not clickable.
                    if (list[position].priceUpdatedBy.equals("locum")) {
                        pendingViewHolder.ll_listapply.setBackgroundResource(R.drawable.bg_orange_disable)
                        pendingViewHolder.ll_listapply.isClickable = false
                    }
                }

                // The URL is ApiClient.baseUrl followed by store_image. The signature uses the
                // current time, so no two requests share a cache key; together with no disk cache
                // and skipping the memory cache, the image is downloaded again on every bind.
                Glide.with(context)
                        .load("${app.com.locumotive.network.ApiClient.baseUrl}${list[position].store_image}")
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_placeholder)
                                .signature(ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                        .listener(object : RequestListener<Drawable> {
                            // Returning false from both listener methods lets Glide carry on and
                            // set the placeholder or loaded drawable on the target itself.
                            override fun onLoadFailed(ex: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?,
                                                         model: Any?,
                                                         target: Target<Drawable>?,
                                                         dataSource: DataSource?,
                                                         isFirstResource: Boolean): Boolean {
                                return false
                            }
                        })
                        .into(pendingViewHolder.pendingImg)
                // A tap anywhere else on the row reports the position captured when this row was
                // bound.
                pendingViewHolder.itemView.setOnClickListener {
                    simpleCallBack.ItemClicked(position)
                }
            }

            JOB_BOOKED_TYPE -> {

                val bookedViewHolder: BookedViewHolderItem = holder as BookedViewHolderItem
                bookedViewHolder.jabStatus.visibility = View.VISIBLE
                bookedViewHolder.Store_chatImg.visibility = View.VISIBLE
                bookedViewHolder.jobTittle.text = list[position].store_name
                bookedViewHolder.myJob_jobRoleTv.text = list[position].job_role
                bookedViewHolder.priceTv.text = "£ ${list[position].payment}/day"
                bookedViewHolder.myJob_distance.text = list[position].distance
                bookedViewHolder.myJob_date.text = list[position].apply_date
                bookedViewHolder.startTimeTv.text = list[position].open_time
                bookedViewHolder.endTimeTv.text = list[position].close_time
                bookedViewHolder.myJob_Address.text = list[position].address
                bookedViewHolder.jabStatus.visibility = View.GONE
                // Booked rows always show the fixed label "View" instead of an application status.
                bookedViewHolder.bookedViewJobsTitle.setText("View")
                // The progress bar is hidden before the load starts, and both listener methods
                // hide it again.
                bookedViewHolder._pb.visibility = View.GONE

                // Same uncached, circle-cropped store image load as for pending rows, loaded into
                // the holder's bookedImg.
                Glide.with(context)
                        .load("${app.com.locumotive.network.ApiClient.baseUrl}${list[position].store_image}")
                        .apply(
                                RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_placeholder)
                                        .signature(ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        )
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(ex: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                bookedViewHolder._pb.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                bookedViewHolder._pb.visibility = View.GONE
                                return false
                            }
                        })
                        .into(bookedViewHolder.bookedImg)

                // Opens the booked job by passing the item's id and store_id. The item is looked
                // up by the bound position when the tap happens.
                bookedViewHolder.llp_bookedJob.setOnClickListener {
                    callBack.Seeker_Job_Apply_ItemClicked(list[position].id, list[position].store_id)
                }

                // Starts a chat with the store's user, passing its name and image path plus an
                // empty fourth argument.
                bookedViewHolder.Store_chatImg.setOnClickListener {
                    chatcallback.callBack_for_chat(list[position].store_user_id, list[position].store_name, list[position].store_image, "")
                }
            }

            JOB_HISTORY_TYPE -> {
                val historyViewHolder: HistoryViewHolderItem = holder as HistoryViewHolderItem
                historyViewHolder.workHistoryTittle.text = list[position].store_name
                historyViewHolder.myJob_jobRoleTv.text = list[position].job_role
                historyViewHolder.history_priceTv.text = "£ ${list[position].payment}/day"
                historyViewHolder.date_workHistory.text = list[position].apply_date
                historyViewHolder.startTimeTv.text = list[position].open_time
                historyViewHolder.endTimeTv.text = list[position].close_time

                // The payment-method view is looked up on each bind because HistoryViewHolderItem
                // holds no field for it.
                holder.itemView.findViewById<TextView>(R.id.tvPaymentMethod).text = list[position].paymetType

                // A paid job shows "Paid" with the info icon hidden, and an unpaid job shows
                // "Unpaid" with the icon visible. Both branches set both views, so a recycled
                // holder keeps no state from its previous item.
                if (list[position].isPaidUnpaid) {
                    historyViewHolder.workHistoryStatus.text="Paid"
                    val ivInfo = holder.itemView.findViewById<ImageView>(R.id.ivInfo)
                    ivInfo.visibility =View.GONE

                } else {
                    historyViewHolder.workHistoryStatus.text="Unpaid"
                    val ivInfo = holder.itemView.findViewById<ImageView>(R.id.ivInfo)
                    ivInfo.visibility =View.VISIBLE
                }

                // The info icon can only be tapped while it is visible, which is only on unpaid
                // rows.
                holder.itemView.findViewById<ImageView>(R.id.ivInfo).setOnClickListener {
                    callBackPaindUnpaid.onClickOfInformation()
                }

                // Only unpaid rows react. The callback gets false, the item id as a string and the
                // row position, so the receiver can find the row in the list again.
                historyViewHolder.workHistoryStatus.setOnClickListener {
                    if (!list[position].isPaidUnpaid)
                        callBackPaindUnpaid.OnClickOfPaidUnPaid(false, list[position].id.toString(),position)
                }

                // The progress bar is hidden before the load starts, and both listener methods
                // below hide it again.
                historyViewHolder._pb.visibility = View.GONE

                Glide.with(context)
                        .load("${app.com.locumotive.network.ApiClient.baseUrl}${list[position].store_image}")
                        .apply(
                                RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_placeholder)
                                        .signature(ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        )
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(ex: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                historyViewHolder._pb.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                historyViewHolder._pb.visibility = View.GONE
                                return false
                            }
                        })
                        .into(historyViewHolder.workHistoryImg)
            }

        }
    }

    /**
     * Maps an item's messagetype to a type id by comparing it with the three Constants values in
     * order. For example, a messagetype equal to Constants.BOOKED gives JOB_BOOKED_TYPE, which is
     * 1.
     */
    override fun getItemViewType(position: Int): Int {
        var type = 0
        type = if (list[position].messagetype.equals(Constants.PENDING)) {
            JOB_PENDING_TYPE
        } else if (list[position].messagetype.equals(Constants.BOOKED)) {
            JOB_BOOKED_TYPE
        } else if (list[position].messagetype.equals(Constants.HISTORY)) {
            JOB_HISTORY_TYPE
        } else {
            // Unknown message type: throws
            val tag: String? = null
            // Any other messagetype ends in an exception, because !! is applied to a null tag, so
            // every list entry must carry one of the three constants.
            Integer.parseInt(tag!!)
        }
        return type
    }

    /**
     * Holds the views of a pending row, each found once when the holder is created, so binding
     * does not search the view tree for them again.
     */
    class PendingViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var pendingImg: ImageView = itemLayoutView.findViewById(R.id.pendingImg)
        var jobTittle: TextView = itemLayoutView.findViewById(R.id.jobTittle)
        var myJob_jobRoleTv: TextView = itemLayoutView.findViewById(R.id.myJob_jobRoleTv)
        var myJob_Address: TextView = itemLayoutView.findViewById(R.id.myJob_Address)
        var myJob_distance: TextView = itemLayoutView.findViewById(R.id.myJob_distance)
        var myJob_date: TextView = itemLayoutView.findViewById(R.id.myJob_date)
        var startTimeTv: TextView = itemLayoutView.findViewById(R.id.startTimeTv)
        var endTimeTv: TextView = itemLayoutView.findViewById(R.id.endTimeTv)
        var jabStatus: TextView = itemLayoutView.findViewById(R.id.jabStatus)
        var bookedViewJobsTitle: TextView = itemLayoutView.findViewById(R.id.bookedViewJobsTitle)
        var ll_listapply: LinearLayout = itemLayoutView.findViewById(R.id.ll_listapply)
        var Store_chatImg: ImageView = itemLayoutView.findViewById(R.id.Store_chatImg)
        var priceTv: TextView = itemLayoutView.findViewById(R.id.priceTv)

    }

    /**
     * Holds the views of a booked row from the same layout as pending rows, plus the tappable
     * container, the progress bar and the chat icon.
     */
    class BookedViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var jobTittle: TextView = itemLayoutView.findViewById(R.id.jobTittle)
        var jabStatus: TextView = itemLayoutView.findViewById(R.id.jabStatus)
        var myJob_jobRoleTv: TextView = itemLayoutView.findViewById(R.id.myJob_jobRoleTv)
        /**
         * Points at the pendingImg view because booked rows inflate the same layout as pending
         * rows.
         */
        var bookedImg: ImageView = itemLayoutView.findViewById(R.id.pendingImg)
        var bookedViewJobsTitle: TextView = itemLayoutView.findViewById(R.id.bookedViewJobsTitle)
        var priceTv: TextView = itemLayoutView.findViewById(R.id.priceTv)
        var myJob_distance: TextView = itemLayoutView.findViewById(R.id.myJob_distance)
        var myJob_Address: TextView = itemLayoutView.findViewById(R.id.myJob_Address)
        var myJob_date: TextView = itemLayoutView.findViewById(R.id.myJob_date)
        var startTimeTv: TextView = itemLayoutView.findViewById(R.id.startTimeTv)
        var endTimeTv: TextView = itemLayoutView.findViewById(R.id.endTimeTv)
        var ll_listapply: LinearLayout = itemLayoutView.findViewById(R.id.ll_listapply)
        var llp_bookedJob: LinearLayout = itemLayoutView.findViewById(R.id.llp_bookedJob)
        var _pb: ProgressBar = itemLayoutView.findViewById(R.id._pb)
        var Store_chatImg: ImageView = itemLayoutView.findViewById(R.id.Store_chatImg)

    }

    /**
     * Holds the views of a work history row. The payment-method text and info icon are not held
     * here and are looked up during binding.
     */
    class HistoryViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var workHistoryTittle: TextView = itemLayoutView.findViewById(R.id.workHistoryTittle)
        var workHistoryStatus: TextView = itemLayoutView.findViewById(R.id.workHistoryStatus)
        var startTimeTv: TextView = itemLayoutView.findViewById(R.id.startTimeTv)
        var endTimeTv: TextView = itemLayoutView.findViewById(R.id.endTimeTv)
        var history_priceTv: TextView = itemLayoutView.findViewById(R.id.history_priceTv)
        var myJob_jobRoleTv: TextView = itemLayoutView.findViewById(R.id.myJob_jobRoleTv)
        var date_workHistory: TextView = itemLayoutView.findViewById(R.id.date_workHistory)
        var workHistoryImg: ImageView = itemLayoutView.findViewById(R.id.workHistoryImg)
        var _pb: ProgressBar = itemLayoutView.findViewById(R.id._pb)
    }





}
