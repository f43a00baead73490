/*
 * Shows notifications in a RecyclerView, with one notification_row_items row per
 * NotificationModel. onCreateViewHolder inflates the row and sets its layout params, and
 * ViewHolderItem caches the three text views. onBindViewHolder fills in the time and job date,
 * then builds the title from the store name and the message.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.graphics.Color.BLACK
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.fragmentsStore.model.NotificationModel

import java.util.ArrayList

class NotificationAdapter(
    private val context: Context,
    private val listDat: ArrayList<NotificationModel>
) :
    RecyclerView.Adapter<NotificationAdapter.ViewHolderItem>() {
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        item.timeTv.text = listDat[pos].time

        item.dateTv.text = listDat[pos].job_date

        val store_name = listDat[pos].store_name
        val storeName = SpannableString(store_name)
        val messageText = SpannableString(listDat[pos].message)
        // Both parts are coloured black along their whole length, with flags of 0.
        // TextUtils.concat below keeps these spans when it joins the parts with a single space, so
        // the title reads as "store name message" in one styled text.
        storeName.setSpan(ForegroundColorSpan(BLACK), 0, storeName.length, 0)
        messageText.setSpan(ForegroundColorSpan(BLACK), 0, messageText.length, 0)

        item.notiTitle.text = TextUtils.concat(storeName, " ", messageText)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.notification_row_items, null, false)
        // The parent was null at inflation, so the XML root params are lost. They are replaced
        // here with full width and content height.
        view.setLayoutParams(RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT))
        return ViewHolderItem(view)
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var notiTitle: TextView = itemLayoutView.findViewById<View>(R.id.notiTitle) as TextView
        var timeTv: TextView = itemLayoutView.findViewById<View>(R.id.timeTv) as TextView
        var dateTv: TextView = itemLayoutView.findViewById<View>(R.id.dateTv) as TextView
    }
}
