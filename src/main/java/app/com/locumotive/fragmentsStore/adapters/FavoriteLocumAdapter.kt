/*
 * RecyclerView adapter that shows favourite locums as rows with name, experience, skills, rating
 * and a round photo, and filters them by name prefix. Rows are drawn from listDat, while
 * filteredList holds the full set that the filter searches; publishResults replaces listDat with
 * the matches. A tap reports the row's locum and job role ids, and a confirmed long press reports
 * the same ids and then drops the row from both lists.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_DoubleIntWithBoolean
import app.com.locumotive.fragmentsStore.model.FavoritLocumModel
import app.com.locumotive.utility.applicationGlobal
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.willy.ratingbar.ScaleRatingBar

class FavoriteLocumAdapter(
    var context: Context, var listDat: ArrayList<FavoritLocumModel>, var callBack_d: CallBack_DoubleIntWithBoolean
) : RecyclerView.Adapter<FavoriteLocumAdapter.ViewHolderItem>(), Filterable {


    /**
     * Snapshot taken at construction. Filtering always searches this copy, never listDat;
     * removeAt drops removed items from it as well.
     */
    var filteredList: ArrayList<FavoritLocumModel>
    /**
     * Single filter instance, created in init and handed out by every getFilter call.
     */
    var filter_obj: FavoriteLocumAdapter.ListFilterByName

    override fun getFilter(): Filter {

        return filter_obj
    }

    override fun getItemCount(): Int {
        // Counts listDat, the currently shown (possibly filtered) rows, not the full snapshot.
        return listDat!!.size
    }


    init {
        filteredList = ArrayList()
        filter_obj = ListFilterByName()
        filteredList.addAll(listDat!!)
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {

        item.nameTittleTv.text = listDat!![position].locum_name
        item.expTv.text = listDat!![position].experience
        item.skillTv.text = listDat!![position].skills
        item._rating.rating = listDat!![position].rating.toFloat()

        // The URL is baseUrl joined with the image path; a time-based signature plus no disk or
        // memory cache makes every bind fetch the photo again.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[position].image)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_user_placeholder)
                .signature(ObjectKey(System.currentTimeMillis()))
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(item.favIcon)

        // Returning true consumes the long press so the click listener does not also fire;
        // position is the one captured at bind time.
        item.itemView.setOnLongClickListener {
            val builder = AlertDialog.Builder(context, R.style.TimePickerTheme)
            builder.setMessage("Do you want to remove from favourite?").setCancelable(
                false
            ).setPositiveButton("Yes") { dialog, id ->
                callBack_d.CallBack_DoubleIntWithBoolean(
                    listDat!![position].locum_id, listDat!![position].job_role_id, null, null

                )
                // The callback reads the ids first, since removeAt shifts listDat and position
                // would then point at the next item.
                removeAt(position)
                dialog.dismiss()
            }.setNegativeButton("No") { dialog, id ->

                dialog.cancel()


            }
            //Create the alert dialog
            val alertDialog: AlertDialog = builder.create()
            alertDialog.setTitle("Alert")
            alertDialog.show()
            true
        }
        item.itemView.setOnClickListener {

            // The third argument is true here and null on confirmed removal, the only difference
            // between the two calls.
            callBack_d.CallBack_DoubleIntWithBoolean(
                listDat!![position].locum_id, listDat!![position].job_role_id, true, null

            )

        }
    }

    internal fun removeAt(position: Int) {
        // The object taken out of listDat is also removed from filteredList, so a removed item
        // does not come back when the filter is cleared.
        filteredList.remove(listDat!!.removeAt(position))
        notifyItemRemoved(position)
        // Rebinds the rows after the gap so their listeners capture their new positions; e.g. 5
        // rows, remove 1, then rows 1 to 3 of the remaining 4 are rebound.
        notifyItemRangeChanged(position, listDat!!.size - position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val  ITEM_PERSON = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.store_favlocum_row_items, null, false
        )
        val v = ITEM_PERSON
        val hght = applicationGlobal.getHeightFromDevice(context)
        val wid = applicationGlobal.getWidthFromDevice(context) * 50 / 100
        val hig = hght * 27 / 100

        // Inflating with a null parent drops the layout's root params, so full width and wrapped
        // height are set here.
        v.setLayoutParams(RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Return a new holder instance

        return ViewHolderItem(v)


    }


    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var favIcon: ImageView
        var nameTittleTv: TextView
        var expTv: TextView
        var skillTv: TextView
        var _rating: ScaleRatingBar


        init {
            favIcon =
                itemLayoutView.findViewById(R.id.favIcon)
            nameTittleTv = itemLayoutView.findViewById(R.id.nameTittleTv)
            expTv = itemLayoutView.findViewById(R.id.expTv)
            skillTv = itemLayoutView.findViewById(R.id.skillTv)
            _rating  = itemLayoutView.findViewById(R.id._rating)

        }
    }

    inner class ListFilterByName : Filter() {

        protected override fun performFiltering(CS: CharSequence?): Filter.FilterResults {

            val filterResult = FilterResults()
            if (CS != null && CS.length > 0) {
                val filterList: ArrayList<FavoritLocumModel> = ArrayList<FavoritLocumModel>()
                // Only the query is trimmed; both sides are lowercased and matched by prefix, so "
                // Jo" matches "John" but not "Ajo".
                val iteam = CS.toString().toLowerCase().trim()
                for (data in filteredList) {
                    val dataITeam: String = data.locum_name.toLowerCase()

                    if (dataITeam.startsWith(iteam)) {
                        filterList.add(data)
                    }
                }

                filterResult.count = filterList.size
                filterResult.values = filterList
            } else {

                // A null or empty query returns the whole snapshot, restoring every remaining
                // item.
                synchronized(this) {

                    filterResult.count = filteredList.size
                    filterResult.values = filteredList
                }


            }
            return filterResult


        }


        override fun publishResults(cs: CharSequence?, result: FilterResults?) {


            // Runs on the main thread after performFiltering, so the shown rows change only here.
            listDat = ArrayList<FavoritLocumModel>()
            // Copying into a fresh list keeps listDat from sharing the snapshot object, so later
            // removeAt calls update each list separately.
            listDat!!.addAll(result?.values as ArrayList<FavoritLocumModel>)

            notifyDataSetChanged()

        }
    }
}
