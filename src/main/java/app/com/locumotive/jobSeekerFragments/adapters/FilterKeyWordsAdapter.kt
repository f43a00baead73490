/*
 * Shows keyword chips in a RecyclerView and tracks which ones are selected. Each model holds its
 * own isSelected flag, and idsArrayList mirrors the storeName of every selected row. Tapping a row
 * flips the flag and adds or removes the name, and removeKeyword drops both the row and its name.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.jobSeekerFragments.model.FilterKeywordsModel
import app.com.locumotive.utility.DebouncedOnClickListener
import app.com.locumotive.viewModel.SaveFilterDataViewModel
import android.widget.TextView

class FilterKeyWordsAdapter(val context: Context, val viewModel: SaveFilterDataViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; the model objects are shared with the list passed to addKeyWord, so
     * toggling selection changes the caller's objects too.
     */
    var keywords = ArrayList<FilterKeywordsModel>()
    /**
     * Holds one entry per selection, so two selected rows with the same storeName give two
     * entries.
     */
    var idsArrayList = ArrayList<String>()
    var filterDataArrayList = ArrayList<String>()

    fun removeKeyword(data: FilterKeywordsModel, position: Int) {
        // Throws if the passed model's isSelected is null, before any search runs.
        data.isSelected!!
        // A missing match is ignored; of several matches the first is removed.
        val model = keywords.firstOrNull { it.storeName == data.storeName }
        if (model != null) {
            keywords.remove(model)
            // The name leaves the selection only when the list's own matching model is marked
            // selected.
            if (model.isSelected == true) {
                model.storeName?.let { idsArrayList.remove(it) }
            }
            notifyDataSetChanged()
        }

    }

    fun addKeyWord(list: ArrayList<FilterKeywordsModel>) {
        idsArrayList.clear()
        keywords.clear()
        this.keywords.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.filter_keyword_item, parent, false)
        return KeywordViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val keyword = keywords[position]


        // isSelected must be non-null; INVISIBLE keeps the cross's space, so the text does not
        // shift when it toggles.
        if (keyword.isSelected!!) {
            holder.itemView.findViewById<TextView>(R.id.tv_keywords).text = keyword.storeName.toString()
            holder.itemView.findViewById<View>(R.id.img_cross).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_keywords).text = keyword.storeName.toString()
            holder.itemView.findViewById<View>(R.id.img_cross).visibility = View.INVISIBLE
        }

        // The listener captures this row's model, so the toggle acts on the item bound here and
        // then refreshes every row to redraw its cross.
        holder.itemView.setOnClickListener(object : DebouncedOnClickListener(1000){


        override fun onDebouncedClick(v: View?) {
            if (keyword.isSelected!!) {
                keyword.isSelected = false
                idsArrayList.remove(keyword.storeName!!)
                notifyDataSetChanged()
            } else {
                keyword.isSelected = true
                idsArrayList.add(keyword.storeName!!)
                notifyDataSetChanged()
            }

        }})

    }

    override fun getItemCount(): Int {
        return keywords.size
    }

    fun removeAllDate() {
        // idsArrayList is left as is, so selected names remain until addKeyWord clears them.
        keywords.clear()
        notifyDataSetChanged()
    }


    class KeywordViewHolder(val vw: View) : RecyclerView.ViewHolder(vw)
}
