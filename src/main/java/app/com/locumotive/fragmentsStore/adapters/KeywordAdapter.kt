/*
 * Shows a list of keyword titles, where a tap on a row removes that keyword after going through a
 * debounced click listener. Alongside the keywords it keeps dateArrayList. addKeyWord replaces
 * that list with the caller's, and removeKeyword removes one entry from it by row position.
 * removeAllDate empties only the keywords.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.fragmentsStore.model.KeywordModal
import app.com.locumotive.utility.DebouncedOnClickListener

import java.util.ArrayList

class KeywordAdapter( val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var keywords : ArrayList<KeywordModal> = arrayListOf()
    var dateArrayList : ArrayList<String> = arrayListOf()
    /**
     * Matches by title, not by identity. No match gives null. With two keywords of the same title
     * the first one is removed.
     */
    fun removeKeyword(data : KeywordModal, itemPosition: Int){
        val data = keywords.firstOrNull { it.title == data.title }

        if (data != null){
            keywords.remove(data)
            notifyDataSetChanged()
        }

        // The date entry is removed by position even when no title matched. An out-of-range
        // position throws IndexOutOfBoundsException.
        dateArrayList.removeAt(itemPosition)

    }

    fun addKeyWord(data: KeywordModal, dateArrayListSendToServer: ArrayList<String>) {
        // This keeps the caller's list object itself, so changes on either side are seen by both,
        // and the previous list is dropped.
        this.dateArrayList = dateArrayListSendToServer
        keywords.add(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.keywords_item, parent, false)
        return KeywordViewHolder(view)
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = keywords[position]
        // The holder stores no views, so the text view is looked up again on every bind.
        val keyText = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_keywords)
        keyText.text = data.title.toString()
        holder.itemView.setOnClickListener(object : DebouncedOnClickListener(1000) {
            override fun onDebouncedClick(v: View?) {
                // position is the index at bind time. notifyDataSetChanged rebinds the rows, so
                // after a removal the listeners get new indexes.
                removeKeyword(data, position)
            }

        })

    }

    override fun  getItemCount(): Int {
        return keywords.size
    }


    class KeywordViewHolder(val vw: View) : RecyclerView.ViewHolder(vw) {

    }

    /**
     * dateArrayList keeps all its entries here.
     */
    fun removeAllDate(){
        keywords.clear()
        notifyDataSetChanged()
    }
}
