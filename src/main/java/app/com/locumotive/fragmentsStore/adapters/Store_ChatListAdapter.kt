/*
 * Binds each ChatListModel to a conversation row showing the name, job role, last message, a
 * preformatted time, an unread-count badge and a circular avatar. A tap passes five values to
 * CallBack_Three_StringOnChat: the conversation id, the name, the image, the model's id as text
 * and the unread total. Rows are read directly from listDat, so the adapter must be notified after
 * the list changes.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_Three_StringOnChat
import app.com.locumotive.fragmentsStore.model.ChatListModel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Shows the conversations list. Tapping a row passes the conversation id as pos and the other
 * user's id as price.
 */
class Store_ChatListAdapter(var context: Context, var listDat: ArrayList<ChatListModel>, var callBack: CallBack_Three_StringOnChat) :
    RecyclerView.Adapter<Store_ChatListAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.userNameTv.text = listDat[pos].user_name
        item.jobRoleTv.text = listDat[pos].job_role
        item.lastMessageTv.text = listDat[pos].last_massege
        // date is already formatted as a time by the fragment.
        item.timeTv.text = listDat[pos].date

        // Both branches set the badge because rows are recycled.
        if (listDat[pos].read) {
            // For example, a read conversation hides the badge, and an unread one with a total of
            // 3 shows "3".
            item.unreadCountTv.visibility = View.GONE
        } else {
            item.unreadCountTv.visibility = View.VISIBLE
            item.unreadCountTv.text = listDat[pos].total_unread_messa.toString()
        }

        // image is a path appended to ApiClient.baseUrl and shown cropped to a circle, with a
        // placeholder until it loads.
        Glide.with(context)
            .load(app.com.locumotive.network.ApiClient.baseUrl + listDat[pos].image)
            .apply(RequestOptions().circleCrop())
            .placeholder(R.drawable.ic_user_placeholder)
            .into(item.userImg)

        item.itemView.setOnClickListener {
            // The values are read from listDat when the row is tapped, not when it is bound. The
            // id is converted to text, while the unread total is passed as it is.
            callBack.callBack_Three_StringOnChat(listDat[pos].conversation_id, listDat[pos].user_name, listDat[pos].image, listDat[pos].id.toString(), listDat[pos].total_unread_messa)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.store_chat_list_row_item, null, false)
        // Inflated without a parent, so the row's params are set here: full width, height from
        // content.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    /**
     * The six views are looked up once per holder and reused on every bind.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var userImg: ImageView = itemLayoutView.findViewById(R.id.userImg)
        var userNameTv: TextView = itemLayoutView.findViewById(R.id.userNameTv)
        var jobRoleTv: TextView = itemLayoutView.findViewById(R.id.jobRoleTv)
        var lastMessageTv: TextView = itemLayoutView.findViewById(R.id.lastMessageTv)
        var timeTv: TextView = itemLayoutView.findViewById(R.id.timeTv)
        var unreadCountTv: TextView = itemLayoutView.findViewById(R.id.unreadCountTv)
    }
}
