/*
 * Builds the rows of a navigation drawer menu from a list of DrawerItem_Model entries and reports
 * taps through CallBack_Extra.ItemClicked as a position plus a string tag. onCreateViewHolder
 * inflates one row layout, and onBindViewHolder fills in its title and icon. At fixed positions,
 * onBindViewHolder also inflates an extra layout into the row. Positions 0, 2 and 3 get an
 * expandable sub-menu that opens and closes by swapping the imageView and imageViewdown arrows.
 * Position 9 gets a logout entry. Every row also sends its own name when tapped.
 */
package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.jobSeekerFragments.model.DrawerItem_Model

import java.util.ArrayList

/**
 * The context must be a BottomNavigationActivity, because onBindViewHolder casts it to get a
 * layout inflater at positions 0, 2, 3 and 9. listDat is read by index, so its order decides which
 * entries get a sub-menu or the logout layout.
 */
class MenuAdapter_JobSeeker(val context: Context, private val listDat: ArrayList<DrawerItem_Model>, var callBack_ex: CallBack_Extra) : RecyclerView.Adapter<MenuAdapter_JobSeeker.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    /**
     * Sets the title and icon for every row, then adds position-specific child views and
     * listeners. The returned tag lets the callback tell rows and sub-items apart.
     */
    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        holder.listItem.text = listDat[position].name
        // img must be non-null for every entry, or this line throws.
        holder.imageView1.setImageResource(listDat[position].img!!)

    // The dashboard row shows the expand arrow and takes all four sub-items with their labels as
    // defined in the layout.
    if(position==0){
        holder.imageView.visibility = View.VISIBLE
        val inflater = (context as BottomNavigationActivity).layoutInflater
            // With attachToRoot true, inflate returns the parent holder.llp rather than the child
            // root. The findViewById lookups below therefore search the whole llp container.
            val view = inflater.inflate(R.layout.drawer_child_item, holder.llp, true)
        val tv1 = view.findViewById<TextView>(R.id.tv1)
        val tv2 = view.findViewById<TextView>(R.id.tv2)
        val tv3 = view.findViewById<TextView>(R.id.tv3)
        val tv4 = view.findViewById<TextView>(R.id.tv4)
        val llp_hide = view.findViewById<LinearLayout>(R.id.llp_hide)

        // Expanding shows llp_hide, swaps the down arrow in for the expand arrow, and switches the
        // icon and text colour to the selected style. imageViewdown below reverses each of these
        // steps.
        holder.imageView.setOnClickListener {
            llp_hide.visibility = View.VISIBLE
            holder.imageViewdown!!.visibility = View.VISIBLE
            holder.imageView.visibility = View.GONE
            holder.imageView1.setImageResource(R.drawable.dashboard_selected)
            holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.colorButton_border))

        }

        holder.imageViewdown!!.setOnClickListener {
            llp_hide.visibility = View.GONE
            holder.imageView!!.visibility = View.VISIBLE
            holder.imageViewdown!!.visibility = View.GONE
            holder.imageView1.setImageResource(R.drawable.dashboard)
            holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.EditextColor))


        }
        // Position 0 sends fixed keys rather than the visible text. Position 0 with tv2, for
        // example, sends (0, "PreErnTv").
        tv1.setOnClickListener {
            callBack_ex.ItemClicked(position,"MoneyRecievedTv")
        }
        tv2.setOnClickListener {
            callBack_ex.ItemClicked(position,"PreErnTv")
        }
        tv3.setOnClickListener {
            callBack_ex.ItemClicked(position,"TotalExpTv")
        }
        tv4.setOnClickListener {
            callBack_ex.ItemClicked(position,"BookedJobTv")
        }

        // Tapping the title only expands the row, repeating the expand-arrow action. Collapsing
        // happens only through imageViewdown.
        holder.listItem.setOnClickListener {
            llp_hide.visibility = View.VISIBLE
            holder.imageViewdown!!.visibility = View.VISIBLE
            holder.imageView.visibility = View.GONE
            holder.imageView1.setImageResource(R.drawable.dashboard_selected)
            holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.colorButton_border))

        }

    }

        // Position 2 reuses drawer_child_item with two visible entries. Here the visible label
        // doubles as the callback tag, unlike position 0.
        if(position==2) {
            holder.imageView.visibility = View.VISIBLE

            val inflater = (context as BottomNavigationActivity).layoutInflater
            val view = inflater.inflate(R.layout.drawer_child_item, holder.llp, true)
            val tv1 = view.findViewById<TextView>(R.id.tv1)
            val tv2 = view.findViewById<TextView>(R.id.tv2)
            val tv3 = view.findViewById<TextView>(R.id.tv3)
            val tv4 = view.findViewById<TextView>(R.id.tv4)

            // Hiding tv3 and tv4 leaves only the two relabelled entries in the sub-menu.
            tv3.visibility= View.GONE
            tv4.visibility=View.GONE
            tv1.text="CPD Events"
            tv2.text="CPD Courses"

            val llp_hide = view.findViewById<LinearLayout>(R.id.llp_hide)
            holder.imageView!!.setOnClickListener {
                llp_hide.visibility = View.VISIBLE
                holder.imageView!!.visibility = View.GONE
                holder.imageViewdown!!.visibility = View.VISIBLE
                holder.imageView1.setImageResource(R.drawable.cet_selected)
                holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.colorButton_border))

            }

            holder.imageViewdown!!.setOnClickListener {
                llp_hide.visibility = View.GONE
                holder.imageView.visibility = View.VISIBLE
                holder.imageViewdown!!.visibility = View.GONE
                holder.imageView1.setImageResource(R.drawable.cet)
                holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.EditextColor))

            }
            // For example, tapping "CPD Courses" calls ItemClicked(2, "CPD Courses").
            tv1.setOnClickListener {
                callBack_ex.ItemClicked(position,"CPD Events")
            }
            tv2.setOnClickListener {
                callBack_ex.ItemClicked(position,"CPD Courses")
            }

            holder.listItem.setOnClickListener {
                llp_hide.visibility = View.VISIBLE
                holder.imageView.visibility = View.GONE
                holder.imageViewdown.visibility = View.VISIBLE
                holder.imageView1.setImageResource(R.drawable.cet_selected)
                holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.colorButton_border))

            }
        }

        // Position 3 follows the same two-entry pattern as position 2, with reference labels and
        // the refer icons.
        if(position==3) {
            holder.imageView.visibility = View.VISIBLE

            val inflater = (context as BottomNavigationActivity).layoutInflater
            val view = inflater.inflate(R.layout.drawer_child_item, holder.llp, true)
            val tv1 = view.findViewById<TextView>(R.id.tv1)
            val tv2 = view.findViewById<TextView>(R.id.tv2)
            val tv3 = view.findViewById<TextView>(R.id.tv3)
            val tv4 = view.findViewById<TextView>(R.id.tv4)

            tv3.visibility= View.GONE
            tv4.visibility=View.GONE
            tv1.text="Reference One"
            tv2.text="Reference Two"


            val llp_hide = view.findViewById<LinearLayout>(R.id.llp_hide)
            holder.imageView!!.setOnClickListener {
                llp_hide.visibility = View.VISIBLE
                holder.imageView!!.visibility = View.GONE
                holder.imageViewdown!!.visibility = View.VISIBLE
                holder.imageView1.setImageResource(R.drawable.refer_selected)
                holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.colorButton_border))

            }

            holder.imageViewdown!!.setOnClickListener {
                llp_hide.visibility = View.GONE
                holder.imageView.visibility = View.VISIBLE
                holder.imageViewdown!!.visibility = View.GONE
                holder.imageView1.setImageResource(R.drawable.refer)
                holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.EditextColor))


            }
            tv1.setOnClickListener {
                callBack_ex.ItemClicked(position,"Reference One")
            }
            tv2.setOnClickListener {
                callBack_ex.ItemClicked(position,"Reference Two")
            }

            holder.listItem.setOnClickListener {
                llp_hide.visibility = View.VISIBLE
                holder.imageView.visibility = View.GONE
                holder.imageViewdown.visibility = View.VISIBLE
                holder.imageView1.setImageResource(R.drawable.refer_selected)
                holder.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.colorButton_border))

            }
        }
        // Position 9 attaches the logout layout to holder.rl instead of llp and shows no expand
        // arrow. A tap on llLogout sends (9, "Logout").
        if(position==9) {

            val inflater = (context as BottomNavigationActivity).layoutInflater
            val view = inflater.inflate(R.layout.logout_drawer_item, holder.rl, true)
            val llLogout= view.findViewById<LinearLayout>(R.id.llLogout)
            llLogout.setOnClickListener {
                callBack_ex.ItemClicked(position,"Logout")
            }

        }
        // Each row, including 0, 2, 3 and 9, sends its model name here. A null name becomes an
        // empty string.
        holder.llclickedItem.setOnClickListener {
            val name= listDat[position].name
            callBack_ex.ItemClicked(position,name.orEmpty())

        }


        // Each bind inflates child layouts into llp or rl with attachToRoot true. Marking the
        // holder non-recyclable keeps RecyclerView from rebinding the same holder, so the
        // container does not collect a second copy of those children.
        holder.setIsRecyclable(false)
    }



    /**
     * Each row is inflated without a parent, so the attributes for its root layout are not
     * applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.drawer_list_item_row, null, false)
        // Because there was no parent, the row is given explicit params here. These make it match
        // the list width and wrap its height.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    /**
     * Looks up the row's child views once, when the holder is created, so onBindViewHolder can use
     * them directly. Every id must exist in drawer_list_item_row, or creating the holder fails.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
          var listItem: TextView = itemLayoutView.findViewById(R.id.expandedListItem)
          var imageView: ImageView = itemLayoutView.findViewById(R.id.imageView)
          var imageView1: ImageView = itemLayoutView.findViewById(R.id.imageView1)
          var imageViewdown: ImageView = itemLayoutView.findViewById(R.id.imageViewdown)
          /**
           * Holds the inflated drawer_child_item sub-menu for positions 0, 2 and 3.
           */
          var llp: RelativeLayout = itemLayoutView.findViewById(R.id.llp)
          /**
           * Holds the logout layout inflated for position 9.
           */
          var rl: RelativeLayout = itemLayoutView.findViewById(R.id.rl)
          var llclickedItem: LinearLayout = itemLayoutView.findViewById(R.id.llclickedItem)
    }




}
