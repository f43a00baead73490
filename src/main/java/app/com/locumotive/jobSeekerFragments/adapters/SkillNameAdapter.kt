/*
 * Lists skill names as text rows in a RecyclerView, one row per string in listDat.
 * onCreateViewHolder inflates the row, and its holder finds the title TextView. onBindViewHolder
 * then writes the string for that position into that view.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.utility.applicationGlobal

import java.util.ArrayList

class SkillNameAdapter(var context: Context, var listDat:ArrayList<String>) : RecyclerView.Adapter<SkillNameAdapter.ViewHolderItem>(){
    override fun getItemCount(): Int {
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        // Visibility is set on every bind, so a recycled row always shows its title.
        item.Tittle.visibility=View.VISIBLE
        item.Tittle.setText(listDat[pos])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.skill_name_row_item, null, false)

        val phoneheight: Int = applicationGlobal.getHeightFromDevice(context)
        val phonewidth: Int = applicationGlobal.getWidthFromDevice(context)

        val imageViewWidthParam = phonewidth * 50 / 100
        val imageViewHeightParam = phoneheight * 27 / 100

        // The row was inflated without a parent, so it gets full width and content height here.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView){
        var Tittle: TextView =itemLayoutView.findViewById(R.id.Tittle)
    }
}
