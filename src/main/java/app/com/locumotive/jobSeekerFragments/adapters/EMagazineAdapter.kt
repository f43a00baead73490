/*
 * Lists e-magazine entries with a title, an upload date and a cover image loaded over the network
 * with Glide. A tap sends only the row's position through callBack.ItemClicked, so the caller
 * looks up the item in its own list; the adapter keeps no selection state.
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
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.jobSeekerFragments.model.EMagazinModel

import com.bumptech.glide.Glide

import java.util.ArrayList

class EMagazineAdapter(private val context: Context, private val list:ArrayList<EMagazinModel>, val callBack: CallBack):
    RecyclerView.Adapter<EMagazineAdapter.ViewHolderItem>() {

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var pdfTitleTv: TextView = itemLayoutView.findViewById(R.id.pdfTitleTv)
        var dateTv: TextView = itemLayoutView.findViewById(R.id.dateTv)
        var image: ImageView = itemLayoutView.findViewById(R.id.image)

    }

    override fun getItemCount():Int {
        return list.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {
        // set the data in items
        item.pdfTitleTv.setText(list[position].name)
        // created_at is shown as given after the fixed prefix, with no date formatting; a null
        // value appears as the text null.
        item.dateTv.setText("upload on "+list[position].created_at)

        // imageUrl is a path relative to the server's base URL. The placeholder shows while the
        // image loads.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + list.get(position).imageUrl)
            .placeholder(R.drawable.defult_img)
            .into(item.image)

        item.itemView.setOnClickListener {
            // Sends the position captured when this row was bound.
            callBack.ItemClicked(position)
        }



    }



    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderItem {
        val itemLayoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.emagazine_row_item, null, false)
        // Inflating with no parent gives the row no layout params, so they are set here: full list
        // width, height from content.
        itemLayoutView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(itemLayoutView)
    }
}
