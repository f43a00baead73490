/*
 * Binds a list of DrawerItem_Model entries to RecyclerView rows, and each row shows only that
 * entry's image resource. Each holder looks up its image view once, and onBindViewHolder sets the
 * image for its position.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.DrawerItem_Model
import java.util.ArrayList

class cardAdapter(private val context: Context, private val listDat: ArrayList<DrawerItem_Model>) : RecyclerView.Adapter<cardAdapter.ViewHolderItem>() {
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var caritemImg: ImageView = itemLayoutView.findViewById(R.id.caritemImg) as ImageView
    }

    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        // img must be non-null for every entry, because a null value throws NullPointerException
        // here.
        item.caritemImg.setImageResource(listDat.get(pos).img!!)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // Inflating with a null parent drops the layout parameters of the XML root, so the next
        // line sets wrap-content width and height.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_row_items, null, false)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }


}
