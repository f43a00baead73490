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
import app.com.locumotive.jobSeekerFragments.model.CETEventModel

import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * Grid of CET events: thumbnail, name and date. type is passed by the callers (always 3) and not
 * used here. Tapping a card passes its position to callBack.
 */
class CETEventAdapter(var context: Context, var listDat: ArrayList<CETEventModel>, var type: Int, var callBack: CallBack) :
    RecyclerView.Adapter<CETEventAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.eventNameTv.text = listDat[pos].name
        item.eventDateTv.text = listDat[pos].event_date_time

        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].image)
            .placeholder(R.drawable.defult_img)
            .into(item.eventImg)

        item.itemView.setOnClickListener {
            callBack.ItemClicked(pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cet_event_row_item, null, false)
        // Inflated without a parent, so the card's params are set here: full cell width, height
        // from content.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var eventImg: ImageView = itemLayoutView.findViewById(R.id.eventImg)
        var eventNameTv: TextView = itemLayoutView.findViewById(R.id.eventNameTv)
        var eventDateTv: TextView = itemLayoutView.findViewById(R.id.eventDateTv)
    }
}
