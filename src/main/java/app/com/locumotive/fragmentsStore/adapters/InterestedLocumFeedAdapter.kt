/*
 * Binds a list of interested-locum records to rows showing name, experience, rating, photo,
 * favourite state and a price line, and sends row taps back through the callback objects given to
 * the constructor. onCreateViewHolder inflates each row and ViewHolderItem caches its views once.
 * onBindViewHolder then sets visibility, text and click listeners from the record at that
 * position, so a recycled row is fully overwritten on each bind. Each listener reads listDat when
 * it is tapped, so the caller's list and this adapter share the same records.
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
import app.com.locumotive.callBack.CallBack_Seeker_Job_Apply
import app.com.locumotive.callBack.CallBack_Three_String
import app.com.locumotive.callBack.PriceInfoCallback
import app.com.locumotive.fragmentsStore.model.Store_InterestedLocumModel
import app.com.locumotive.utility.applicationGlobal

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.willy.ratingbar.ScaleRatingBar

import java.util.ArrayList

/**
 * listDat is read on every count and bind, so changes made to it through the caller's reference
 * show only after a notify call. Each callback parameter handles a different tap: price info,
 * whole row, favourite/accept/reject, and chat.
 */
public class InterestedLocumFeedAdapter(
    var context: Context,
    var listDat: ArrayList<Store_InterestedLocumModel>,
    var priceInfoCallBack: PriceInfoCallback,
    var callBack:CallBack_Seeker_Job_Apply,
    var callBack_d:CallBack_DoubleIntWithBoolean
    ,   val callback_s: CallBack_Three_String
) :
    RecyclerView.Adapter<InterestedLocumFeedAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size
    }

    /**
     * Each branch sets both states of every view it touches, because a recycled row keeps whatever
     * the previous record left on it.
     */
    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {






        item.store_interestedFeedName.setText(listDat.get(position).user_name)
        item.store_interestedFeedExpTv.setText(listDat.get(position).experience)
        // rating must not be null; the !! throws before the rest of the row is bound.
        item.store_interested_rating.setRating(listDat.get(position).rating!!.toFloat())


        if (listDat.get(position).isNegotoate) {
            item.priceInfo.visibility = View.VISIBLE;
        } else {
            item.priceInfo.visibility = View.GONE;
        }
        // Must stay after the isNegotoate check. An accepted price hides priceInfo even when
        // negotiating. tvPriceAcceptedText is shown here and hidden otherwise.
        if (listDat.get(position).isPriceAccepted) {
            item.priceInfo.visibility = View.GONE;
            // This view is not cached in ViewHolderItem, so it is looked up on every bind.
            item.itemView.findViewById<TextView>(R.id.tvPriceAcceptedText).visibility = View.VISIBLE
        } else {
            item.itemView.findViewById<TextView>(R.id.tvPriceAcceptedText).visibility = View.GONE
        }

        // == on a String is null-safe in Kotlin, so a null priceUpdatedBy takes the else branch
        // with the active orange background.
        if (listDat.get(position).priceUpdatedBy == "store") {
            item.priceInfo.setBackgroundResource(R.drawable.bg_orange_disable)
            item.priceInfo.setClickable(false)
        } else {
            item.priceInfo.setBackgroundResource(R.drawable.bg_orange)
        }


        // image is appended to the API base URL, cropped to a circle, and shows the placeholder
        // drawable while it loads.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat.get(position).image)
            .apply(RequestOptions().circleCrop())
            .placeholder(R.drawable.ic_user_placeholder)
            .into(item.store_interestedFeedImg);


        // Both branches send null as the Boolean, while reject sends false and accept sends true,
        // so the receiver can tell a favourite toggle apart from an accept or reject by that
        // argument.
        if (listDat.get(position).favorite_locum!!) {
            item.store_Interested_favImg.setImageResource(R.drawable.fav_selected)
            item.store_Interested_favImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    callBack_d.CallBack_DoubleIntWithBoolean(listDat.get(position).user_id!!,listDat.get(position).job_id!!.toInt(),null,listDat.get(position).job_apply_type)
                }
            })

        } else {
            item.store_Interested_favImg.setImageResource(R.drawable.fav)

            item.store_Interested_favImg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    callBack_d.CallBack_DoubleIntWithBoolean(listDat.get(position).user_id!!,listDat.get(position).job_id!!.toInt(),null,listDat.get(position).job_apply_type)
                }
            })
        }



        // Chooses the label in front of the price. For negot_apply_amount 120 this shows "£
        // 120/day" after either "Negotiate Price: " or "Normal : ".
        if (listDat.get(position).isNegotoate) {
           item.linearNegotiate.visibility = View.VISIBLE
            item.negotiatenormalplaceHolder.setText("Negotiate Price: ")
            item.tvNegotiatePrice.setText("£ " + listDat.get(position).negot_apply_amount + "/day")
        } else {
            item.linearNegotiate.visibility = View.VISIBLE
            item.negotiatenormalplaceHolder.setText("Normal : ")
            item.tvNegotiatePrice.setText("£ " + listDat.get(position).negot_apply_amount + "/day")
        }

        // Runs after the block above so an accepted price overrides its label and shows
        // newNegotiatePrice instead of negot_apply_amount.
        if (listDat.get(position).isPriceAccepted) {
            item.linearNegotiate.visibility = View.VISIBLE
            item.negotiatenormalplaceHolder.setText("Negotiate Price: ")
            item.tvNegotiatePrice.setText("£ " + listDat.get(position).newNegotiatePrice + "/day")
        }


        // Reject and accept send the same user and job ids and differ only in the false/true flag.
        item.ll_locum_reject.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                callBack_d.CallBack_DoubleIntWithBoolean(
                    listDat.get(position).user_id!!,
                    listDat.get(position).job_id!!.toInt(), false,
                    listDat.get(position).job_apply_type)
            }
        })

        item.ll_locum_accept.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                callBack_d.CallBack_DoubleIntWithBoolean(
                    listDat.get(position).user_id!!,
                    listDat.get(position).job_id!!.toInt(), true,
                    listDat.get(position).job_apply_type)
            }
        })


        item.store_chatImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

            }

        })

        item.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A tap outside the inner buttons reports only the user id and the job id as an
                // Int.
                callBack.Seeker_Job_Apply_ItemClicked(listDat.get(position).user_id!!,listDat.get(position).job_id!!.toInt())

            }

        })

        // Setting a click listener makes the view clickable again, which undoes
        // setClickable(false) above. The check inside onClick is therefore what keeps
        // store-updated prices from opening the dialog.
        item.priceInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (listDat.get(position).priceUpdatedBy == "store") {
                    return;
                }
                // Sends the apply id, the current negotiated price, the user name and whether it
                // is already accepted, so the receiver can show or act on the offer.
                priceInfoCallBack.onClickOfPriceInfo(
                    listDat.get(position).jobApplyId,
                    listDat.get(position).newNegotiatePrice,
                    listDat.get(position)?.user_name!!,
                    listDat.get(position).isPriceAccepted
                )

            }

        })


        // setOnClickListener replaces the listener set earlier on store_chatImg, so this one is
        // the one that runs. It passes user id, name and image, with an empty fourth string.
        item.store_chatImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                callback_s.callBack_Three_String(listDat.get(position).user_id!!,listDat.get(position).user_name,listDat.get(position).image, "")

            }

        })
    }


    /**
     * Looks up each child view once when the row is created, so binds reuse the same references.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var store_Interested_favImg: ImageView = itemLayoutView.findViewById<ImageView>(R.id.Store_Interested_favImg)
        var priceInfo: LinearLayout = itemLayoutView.findViewById<LinearLayout>(R.id.llPriceInfo)
        var store_interestedFeedImg: ImageView = itemLayoutView.findViewById<ImageView>(R.id.Store_interestedFeedImg)
        var store_chatImg: ImageView = itemLayoutView.findViewById<ImageView>(R.id.Store_chatImg)
        var store_interestedFeedName: TextView = itemLayoutView.findViewById<TextView>(R.id.Store_interestedFeedName)
        var store_interestedFeedExpTv: TextView = itemLayoutView.findViewById<TextView>(R.id.Store_interestedFeedExpTv)
        var store_interested_rating: ScaleRatingBar = itemLayoutView.findViewById<ScaleRatingBar>(R.id.store_interested_rating)
        var ll_locum_reject: LinearLayout =itemLayoutView.findViewById<LinearLayout>(R.id.ll_locum_reject)
        var ll_locum_accept: LinearLayout= itemLayoutView.findViewById<LinearLayout>(R.id.ll_locum_accept)
        var tvNegotiatePrice: TextView = itemLayoutView.findViewById<TextView>(R.id.tvNegotiatePrice)
        var linearNegotiate: LinearLayout = itemLayoutView.findViewById<LinearLayout>(R.id.linearNegotiate)
        var negotiatenormalplaceHolder: TextView = itemLayoutView.findViewById<TextView>(R.id.negotiatenormalplaceHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {

        // With a null parent, the root's XML layout params are dropped, which is why params are
        // set explicitly below.
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.interested_locum_row_items, null, false);


        val device_Height = applicationGlobal.getHeightFromDevice(context);
        val device_Width = applicationGlobal.getWidthFromDevice(context) * 50 / 100;

        //initializing layout params


        val height = device_Height * 27 / 100
        // Full list width, with height following the row content.
        view.setLayoutParams(
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        )



        return ViewHolderItem(view)
    }


}
