package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragmentsStore.model.CETCourseModel

import com.bumptech.glide.Glide

/**
 * Grid of CET courses: thumbnail and name. type is passed by the callers (always 3) and not used
 * here. Tapping a card passes its position to callBack.
 */
class CETCouresAdapter(var context: Context, var listDat: ArrayList<CETCourseModel>, var type: Int, var callBack: CallBack) :
    RecyclerView.Adapter<CETCouresAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.courseNameTv.text = listDat[pos].name

        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].thumUrl)
            .placeholder(R.drawable.defult_img)
            .into(item.courseImg)

        item.itemView.setOnClickListener {
            callBack.ItemClicked(pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cet_course_row_item, null, false)
        // Inflated without a parent, so the card's params are set here: full cell width, height
        // from content.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var courseImg: ImageView = itemLayoutView.findViewById(R.id.courseImg)
        var courseNameTv: TextView = itemLayoutView.findViewById(R.id.courseNameTv)
    }
}
