/*
 * Shows a store's completed and booked jobs in a RecyclerView, picking one of two row layouts from
 * each item's messagetype. getItemViewType maps each list item to a view type, onCreateViewHolder
 * inflates the matching layout into one of the two holder classes, and onBindViewHolder fills the
 * views and wires clicks that pass the item's fields to the constructor's callbacks. Completed
 * rows offer review, payment and information actions, while booked rows offer favourite,
 * mark-complete, cancel, chat and open-details actions. Click handlers read the shared list at the
 * index captured when the row was bound, so deleteItem has to remove the item and also rebind the
 * rows after it.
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
import app.com.locumotive.callBack.CallBack_DoubleIntWithBoolean
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.callBack.CallBack_Three_String
import app.com.locumotive.callBack.ChatCallback
import app.com.locumotive.callBack.ReviewCallBack
import app.com.locumotive.jobSeekerFragments.model.Work_CompleteModel
import app.com.locumotive.utility.Constants

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.willy.ratingbar.ScaleRatingBar

/**
 * The list is read on every bind and every click, and deleteItem removes entries from it in place,
 * so a caller holding the same ArrayList sees each removal; each callback receives one kind of row
 * action.
 */
class Store_JobInfoAdapter  (var recyclerView: RecyclerView, var context: Context, var list: ArrayList<Work_CompleteModel>,
                             var callBack: CallBack_Three_String, var callbackExtra: CallBack_DoubleIntWithBoolean,
                             var cancel_callBack: CallBack,var chatcallback:ChatCallback,
                             var callBack2: CallBack_Seeker_Job_Apply, var reviewCallBack:ReviewCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType returns these two values, and both onCreateViewHolder and onBindViewHolder
     * compare against them, so all three must agree.
     */
    private var JOB_COMPLETE_TYPE = 0
    private val JOB_BOOKED_TYPE = 1

    private var mLayoutInflater: LayoutInflater? = null


    init {

        // Built once from the constructor's context and reused for every row, which is why the
        // inflater is non-null by the time the !! calls in onCreateViewHolder run.
        mLayoutInflater = LayoutInflater.from(context)

    }

    /**
     * A viewType of 0 gets the completed-job layout, and any other value, including 1, gets the
     * booked-job layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == JOB_COMPLETE_TYPE) {
            val itemLayoutView = mLayoutInflater!!.inflate(R.layout.complete_job_row_items, parent, false)
            return CompleteViewHolderItem(itemLayoutView)
        }

       else if (viewType == JOB_BOOKED_TYPE) {
            val itemLayoutView = mLayoutInflater!!.inflate(R.layout.store_bookedjob_row_items, parent, false)
            return BookedViewHolderItem(itemLayoutView)

        }
        else {
            val itemLayoutView = mLayoutInflater!!.inflate(R.layout.store_bookedjob_row_items, parent, false)
            return BookedViewHolderItem(itemLayoutView)

        }


    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The type is worked out again from the item rather than read from the holder, then used to
     * cast the holder to the class that onCreateViewHolder built for that same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every click listener below captures this bind-time index and looks the item up only when
        // clicked, so it stays correct only while no earlier item is removed without the later
        // rows being rebound.
        var posi = position

        val viewType = getItemViewType(position)

        if (viewType == JOB_COMPLETE_TYPE) {


            val item1 = holder as CompleteViewHolderItem

            item1.store_jobTittle.setText(list[position].job_role)
            item1.store_completejob_userNameTv.setText(list[position].user_name)
            item1.store_completeJobDate_dateTv.setText(list[position].date )
            item1.store_cmpltJob_startTimeTv.setText((list[position].start_time) )
            item1.store_cmpltJob_endTimeTv.setText(list[position].end_time )
            item1.store_cmpltJob_address.setText((list[position].address))
            // The price is shown as-is between a pound sign and a per-day suffix, so a price of
            // 120 reads "£ 120/day".
            item1.priceTv.setText("£ "+list[position].price.toString()+"/day")

            // The review label is looked up by id on each bind because the completed-row holder
            // keeps no reference to it.
            if (list[posi].isReview){
                holder.itemView.findViewById<TextView>(R.id.reviewTv).setText("Reviewed")
            }
            else{
                holder.itemView.findViewById<TextView>(R.id.reviewTv).setText("Review")
            }


            item1.storeReview.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // isReview is checked at click time, so once the item is marked reviewed in
                    // the list, the click does nothing even before the row is redrawn.
                    if (!list[posi].isReview){
                        // image is forced non-null here, so a completed item with no image throws
                        // when its review action is clicked.
                        reviewCallBack.OnClickOfReview(list[posi].image!!,list[posi].job_apply_id.toString(),list[posi].id.toString(),posi)

                    }

                }
            })

            // Paid rows hide the info icon and clear the payment click, while unpaid rows show the
            // icon and make the payment area clickable.
            if (list[posi].paid){
                item1.paidTv.setText("Paid")
                holder.itemView.findViewById<ImageView>(R.id.ivInfo).setVisibility(View.GONE)
                // a recycled row may still carry the listener of an unpaid item
                item1.ll_store_paid.setOnClickListener(null)
            }
            else{
                item1.paidTv.setText("Unpaid")
                holder.itemView.findViewById<ImageView>(R.id.ivInfo).setVisibility(View.VISIBLE)

                item1.ll_store_paid.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {


                        // price is forced non-null, so an unpaid item must carry a price or this
                        // click throws.
                        callBack.callBack_Three_String(posi,list[posi].user_name, list[posi].image, list[posi].price!!)

                    }
                })

            }

            // The info listener is set on every completed row, but it can only be reached on
            // unpaid rows, where the icon is visible.
            holder.itemView.findViewById<ImageView>(R.id.ivInfo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    callBack.onClickOfInformation()

                }
            })

            // Completed-row images skip the memory cache but keep the transformed circle-cropped
            // result in Glide's disk cache, so repeat binds can reuse it from disk.
            Glide
                .with(context)
                .load(app.com.locumotive.network.ApiClient.baseUrl + list!![posi].image)
                .apply(
                    RequestOptions.circleCropTransform()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true)
                )
                .into(item1!!.store_jobcompleteImg)

        }
       else if (viewType == JOB_BOOKED_TYPE) {

            val item1 = holder as BookedViewHolderItem

            item1.store_jobTittle.setText(list[position].job_role)
            item1.store_completejob_userNameTv.setText(list[position].user_name)
            item1.store_bookedJobDate_dateTv.setText(list[position].date )
            item1.store_cmpltJob_startTimeTv.setText((list[position].start_time) )
            item1.store_cmpltJob_endTimeTv.setText(list[position].end_time )
            // rating must be non-null for every booked item or binding throws; it is converted to
            // Float for the rating bar.
            item1.store_bookedjob_rating.rating = (list[position].rating!!).toFloat()
            item1.store_rateTv.setText("£ "+list[position].price.toString()+"/day")

            // a fresh signature on every bind keeps the profile image from being cached
            Glide
                .with(context)
                .load(app.com.locumotive.network.ApiClient.baseUrl + list!![posi].image)
                .apply(
                    RequestOptions.circleCropTransform()
                        .signature(ObjectKey(System.currentTimeMillis()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true)
                )
                .into(item1!!.store_jobcompleteImg)


            // favorite_locum must be non-null for booked items, and it decides only which heart
            // drawable is shown on bind.
            if (list[posi].favorite_locum!!) {
                item1.store_favImg.setImageResource(R.drawable.fav_selected)
            }
            else{
                item1.store_favImg.setImageResource(R.drawable.fav)
            }

            item1.store_favImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // The heart switches to selected right away, without changing favorite_locum
                    // in the list, so a later rebind shows whatever the list still holds.
                    item1.store_favImg.setImageResource(R.drawable.fav_selected)

                    // id must be non-null; the last two arguments are always passed as null from
                    // this row.
                    callbackExtra.CallBack_DoubleIntWithBoolean(  list[posi].id!!,list[posi].job_feed_id,null,null)


                }
            })
            item1.ll_store_markcomplete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Uses the bind-time position, which has the same value as posi; job_apply_id
                    // must be non-null, and the fixed "bookedJobData" tag goes to the callback
                    // along with the row's data.
                    callBack.callBack_for_markCompleted_String(
                        position,
                        list[posi].job_apply_id!!,
                        list[posi].user_name,
                        list[posi].image,
                        "bookedJobData"
                    )


                }
            })

            item1.cancelTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // Only the index is passed, so the receiver is expected to look up the item
                    // and remove it, for example through deleteItem.
                    cancel_callBack.ItemClicked(posi)
                }
            })

            item1.Store_chatImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {



                    // id must be non-null, and the last argument is always an empty string from
                    // this row.
                    chatcallback.callBack_for_chat(list[posi].id!!,list[posi].user_name,list[posi].image,"")
                }
            })

            item1.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {


                    // A tap anywhere else on the booked row passes the item's id and job_feed_id,
                    // read at the time of the click.
                    callBack2.Seeker_Job_Apply_ItemClicked(
                        list[posi].id,
                      list[posi].job_feed_id,
                    )
                }
            })
        }
   }

    /**
     * Looks up every completed-row view once, when the holder is created, so binding does not
     * search the layout for these views again.
     */
    class CompleteViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var store_jobTittle: TextView = itemLayoutView.findViewById<TextView>(R.id.store_jobTittle)
        var store_completejob_userNameTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_completejob_userNameTv)
        var store_completeJobDate_dateTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_completeJobDate_dateTv)
        var store_cmpltJob_startTimeTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_cmpltJob_startTimeTv)
        var store_cmpltJob_endTimeTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_cmpltJob_endTimeTv)
        var store_cmpltJob_address: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_cmpltJob_address)
        var store_jobcompleteImg: ImageView =
            itemLayoutView.findViewById<ImageView>(R.id.store_jobcompleteImg)
        var priceTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.priceTv)
        var paidTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.paidTv)
        var ll_store_paid: LinearLayout =
            itemLayoutView.findViewById<LinearLayout>(R.id.ll_store_paid)
        var storeReview: LinearLayout =
            itemLayoutView.findViewById<LinearLayout>(R.id.llReview)


    }
    /**
     * Holds the views of a booked row; each id must exist in store_bookedjob_row_items, because
     * findViewById results are used here as non-null types.
     */
    class BookedViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var store_jobTittle: TextView = itemLayoutView.findViewById<TextView>(R.id.store_jobTittle)
        var store_jobcompleteImg: ImageView =
            itemLayoutView.findViewById<ImageView>(R.id.store_jobcompleteImg)
        var store_favImg: ImageView = itemLayoutView.findViewById<ImageView>(R.id.store_favImg)
        var store_completejob_userNameTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_completejob_userNameTv)
        var store_bookedjob_rating: ScaleRatingBar =
            itemLayoutView.findViewById<ScaleRatingBar>(R.id.store_bookedjob_rating)
        var store_bookedJobDate_dateTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_bookedJobDate_dateTv)
        var store_cmpltJob_startTimeTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_cmpltJob_startTimeTv)
        var store_cmpltJob_endTimeTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_cmpltJob_endTimeTv)
        var cancelTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.cancelTv)
        var store_rateTv: TextView =
            itemLayoutView.findViewById<TextView>(R.id.store_rateTv)
        var ll_store_markcomplete: LinearLayout =
            itemLayoutView.findViewById<LinearLayout>(R.id.ll_store_markcomplete)
        var Store_chatImg: ImageView =
            itemLayoutView.findViewById<ImageView>(R.id.Store_chatImg)


    }

    override fun getItemViewType(position: Int): Int {

        // Compares messagetype against the two known constants; the completed type is tested
        // first, so an item matching both is treated as completed.
        return if (list[position].messagetype == Constants.COMPLETE) {
            JOB_COMPLETE_TYPE
        } else if (list[position].messagetype==Constants.BOOKED){
            JOB_BOOKED_TYPE
        }
        else{
            // any other message type fails here
             Integer.parseInt(null)
        }

    }
    /**
     * The caller must pass an index within the current list, or removeAt throws.
     */
    fun deleteItem(position: Int) {
        list.removeAt(position)
        // This step animates the removed row out of the list.
        notifyItemRemoved(position)

        // Rebinds every row from the removed position to the end, so their listeners capture their
        // new indices; with five items and position 1 removed, this rebinds positions 1 to 3.
        notifyItemRangeChanged(position, list.size - position)


    }
}
