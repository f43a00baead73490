/*
 * Shows selected professions as removable chips from an ArrayMap of JSON objects, with each
 * position mapped to the entry at keyAt(pos). Clicks are pushed into one PublishSubject: a row tap
 * emits the plain Int position and a tap on the cancel icon emits ClickModel("cancel", pos), so
 * the subscriber tells them apart by type.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.fragmentsStore.model.ClickModel

import io.reactivex.subjects.PublishSubject

import org.json.JSONObject

@Suppress("DEPRECATION")
class ProfessionAdapter(var ctx: Context,var array : ArrayMap<String,JSONObject>,var callBack: PublishSubject<Any>): RecyclerView.Adapter<ProfessionAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return array.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        // Both listeners capture pos as it was at bind time.
        item.itemView.setOnClickListener {
            callBack.onNext(pos)
        }

        item.cancel_prof.setOnClickListener {
            callBack.onNext(ClickModel("cancel",pos))
        }

        // The !! throws if a key maps to null. Without "profession", the label is cleared.
        if(array.get(array.keyAt(pos))!!.has("profession")){
            item.prof.setText(array.get(array.keyAt(pos))!!.getString("profession"))
        } else {
            item.prof.setText("")
        }


        // The chip background is reset on every bind through the deprecated getDrawable and
        // setBackgroundDrawable calls that the class-level suppression covers.
        item.linear_back.setBackgroundDrawable(ctx.resources.getDrawable(R.drawable.chip_bg))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.profession_added_feed, null, false)
        // Wrap-content width and height let each chip size itself to its label rather than fill
        // the row.
        listItem.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(listItem)
    }

    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView)
    {
        lateinit var prof          : TextView
        lateinit var cancel_prof   : ImageView
        lateinit var linear_back      : LinearLayout
        init{
            this.prof          = itemLayoutView.findViewById(R.id.prof) as TextView
            this.cancel_prof   = itemLayoutView.findViewById(R.id.cancel_prof) as ImageView
            this.linear_back   = itemLayoutView.findViewById(R.id.linear_back) as LinearLayout
        }
    }
}
