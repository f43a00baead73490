/*
 * Shows store reviews as RecyclerView rows, each with the store name, the review text, a star
 * rating and a circular image fetched from the server. onCreateViewHolder creates the rows and
 * caches their child views in ViewHolderItem, and onBindViewHolder fills them for each position.
 * The list is held privately, so changes reach the adapter only through the reference the caller
 * passed in.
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
import app.com.locumotive.fragmentsStore.model.StoreReviewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.willy.ratingbar.ScaleRatingBar

import java.util.ArrayList

class ProfileReviewAdapter(context: Context, listDat: java.util.ArrayList<StoreReviewModel?>)    :  RecyclerView.Adapter<ProfileReviewAdapter.ViewHolderItem>() {
     val context: Context
    private val listDat: java.util.ArrayList<StoreReviewModel?>
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.profileName.text = listDat[pos]!!.store_name
        item.storeReviewDescriptionTv.text = listDat[pos]!!.description
        // Both the entry and its rating must be non-null; the rating is converted to Float for
        // ScaleRatingBar, so a rating of 4 shows as 4.0 stars.
        item.store_profile_rating.rating = listDat[pos]!!.rating!!.toFloat()
        Glide
            .with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos]!!.url)
            .apply(RequestOptions().circleCrop().signature(ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_user_placeholder).skipMemoryCache(true))
            .into(item.profileReviewImg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // The row is inflated without a parent, so its width and height are set explicitly on the
        // next line.
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.profile_reviews_row_items, null, false)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    class ViewHolderItem(itemLayoutView: View)      : RecyclerView.ViewHolder(itemLayoutView) {
        var profileName: TextView =itemLayoutView.findViewById(R.id.profileName)
        var storeReviewDescriptionTv: TextView =itemLayoutView.findViewById(R.id.storeReviewDescriptionTv)
        var profileReviewImg: ImageView =itemLayoutView.findViewById(R.id.profileReviewImg)
        var store_profile_rating: ScaleRatingBar =itemLayoutView.findViewById(R.id.StoreProfile_rating)

    }

    init {
        this.context = context
        this.listDat = listDat
    }
}
