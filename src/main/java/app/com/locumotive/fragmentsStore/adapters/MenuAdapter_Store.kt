/*
 * A RecyclerView adapter that draws a drawer menu from a list of Store_DrawerItem_Model rows,
 * showing each row's name and icon and sending taps to CallBack_Extra.ItemClicked with the row
 * position and a label string. Behaviour is keyed to fixed positions: rows 0 and 1 get an
 * expandable sub-menu inflated into llp, row 3 shows code and pay values, and row 10 gets a logout
 * entry inflated into rl. The context must be a StoreBottomNavigationActivity, because binding
 * those rows casts it to reach its inflater. Binding adds children to the holder's layouts and
 * never removes them, so each holder is marked non-recyclable.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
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
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.model.Store_DrawerItem_Model

/**
 * Item order in listDat decides which special layout a row gets, so reordering the list moves the
 * sub-menus and logout entry to other items.
 */
class MenuAdapter_Store(val context: Context, private val listDat: ArrayList<Store_DrawerItem_Model>, var callBack_ex: CallBack_Extra) : RecyclerView.Adapter<MenuAdapter_Store.ViewHolderItem>() {

    /**
     * The special branches only run if the list is long enough; with eight items, for example,
     * position 10 is never bound and no logout entry appears.
     */
    override fun getItemCount(): Int {
        return listDat.size
    }

    /**
     * Binding runs the common setup, then at most one of the position branches (0, 1, 3 or 10),
     * and finally the whole-row click listener that every row gets.
     */
    override fun onBindViewHolder(item: ViewHolderItem, @SuppressLint("RecyclerView") pos: Int) {

        item.listItem.text = listDat[pos].name


        // The `!!` throws a NullPointerException when a model has no image resource.
        item.imageView1.setImageResource(listDat[pos].img!!)

        if (pos == 0) {
            item.imageView.visibility = View.VISIBLE
            // With attachToRoot set to true, inflate returns item.llp itself rather than the new
            // layout, so the lookups below search the whole llp subtree.
            val child =
                (context as StoreBottomNavigationActivity).layoutInflater.inflate(R.layout.drawer_child_item, item.llp, true)

            val tv1 = child.findViewById<TextView>(R.id.tv1)
            val tv2 = child.findViewById<TextView>(R.id.tv2)
            val tv3 = child.findViewById<TextView>(R.id.tv3)
            val tv4 = child.findViewById<TextView>(R.id.tv4)

            tv1.text = "Total Job Posts"
            tv2.text = "Booked Jobs"
            tv3.text = "Pending Jobs"
            tv4.text = "Total payments"

            // llpHide is the sub-menu panel that the arrow and title listeners show and hide.
            val llpHide = child.findViewById<LinearLayout>(R.id.llp_hide)
            // Expanding shows the panel, swaps the right arrow for the down arrow, and switches
            // the icon and title colour to their selected look.
            item.imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    llpHide.visibility = View.VISIBLE
                    item.imageView.visibility = View.GONE
                    item.imageViewdown.visibility = View.VISIBLE
                    item.imageView1.setImageResource(R.drawable.dashboard_selected)
                    item.listItem.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.colorButton_border
                        )
                    )
                }
            })

            // Collapsing reverses every change the expand listener made, restoring the plain icon
            // and EditextColor.
            item.imageViewdown.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    llpHide.visibility = View.GONE
                    item.imageView.visibility = View.VISIBLE
                    item.imageViewdown.visibility = View.GONE
                    item.imageView1.setImageResource(R.drawable.dashboard)
                    item.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.EditextColor))
                }
            })

            // Each sub-item reports position 0 plus a fixed label, so the receiver can only tell
            // them apart by the string. These labels must stay in step with whatever the callback
            // compares against.
            tv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    callBack_ex.ItemClicked(pos, "Total Job Posts")

                }
            })

            tv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    callBack_ex.ItemClicked(pos, "Booked Jobs")
                }
            })
            tv3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    callBack_ex.ItemClicked(pos, "Pending Jobs")
                }
            })
            tv4.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    callBack_ex.ItemClicked(pos, "Total payments")
                }
            })

            // Tapping the title only expands the panel. It never collapses it, so closing it needs
            // the down arrow.
            item.listItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    llpHide.visibility = View.VISIBLE
                    item.imageView.visibility = View.GONE
                    item.imageViewdown.visibility = View.VISIBLE
                    item.imageView1.setImageResource(R.drawable.dashboard_selected)
                    item.listItem.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.colorButton_border
                        )
                    )
                }
            })

        }

        // Position 1 follows the same expand and collapse pattern as position 0, but uses the cet
        // icons and only two sub-items.
        if (pos == 1) {

            item.imageView.visibility = View.VISIBLE
            val child =
                (context as StoreBottomNavigationActivity).layoutInflater.inflate(R.layout.drawer_child_item, item.llp, true)

            val tv1 = child.findViewById<TextView>(R.id.tv1)
            val tv2 = child.findViewById<TextView>(R.id.tv2)
            val tv3 = child.findViewById<TextView>(R.id.tv3)
            val tv4 = child.findViewById<TextView>(R.id.tv4)
            // The shared child layout has four entries, and this row hides the last two.
            tv3.visibility = View.GONE
            tv4.visibility = View.GONE

            tv1.text = "CPD Events"
            tv2.text = "CPD Courses"


            val llpHide = child.findViewById<LinearLayout>(R.id.llp_hide)
            item.imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    llpHide.visibility = View.VISIBLE
                    item.imageView.visibility = View.GONE
                    item.imageViewdown.visibility = View.VISIBLE
                    item.imageView1.setImageResource(R.drawable.cet_selected)
                    item.listItem.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.colorButton_border
                        )
                    )
                }
            })

            item.imageViewdown.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    llpHide.visibility = View.GONE
                    item.imageView.visibility = View.VISIBLE
                    item.imageViewdown.visibility = View.GONE
                    item.imageView1.setImageResource(R.drawable.cet)
                    item.listItem.setTextColor(ContextCompat.getColorStateList(context, R.color.EditextColor))
                }
            })

            // These taps report position 1 with the sub-item's label.
            tv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    callBack_ex.ItemClicked(pos, "CPD Events")

                }
            })

            tv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    callBack_ex.ItemClicked(pos, "CPD Courses")
                }
            })

            item.listItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    llpHide.visibility = View.VISIBLE
                    item.imageView.visibility = View.GONE
                    item.imageViewdown.visibility = View.VISIBLE
                    item.imageView1.setImageResource(R.drawable.cet_selected)
                    item.listItem.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.colorButton_border
                        )
                    )
                }
            })

        }


        // In row 3 the code text is always shown, but its ll_code container appears only when code
        // is non-zero. For example, a code of 0 keeps the container hidden.
        if (pos == 3) {
            item.code.visibility = View.VISIBLE
            if (listDat[pos].code != 0) {
                item.ll_code.visibility = View.VISIBLE
            } else {
                item.ll_code.visibility = View.GONE
            }

            item.pay.visibility = View.VISIBLE
            item.code.text = listDat[pos].code.toString()
            item.pay.text = listDat[pos].pay
            // This logs the whole list at error level every time row 3 is bound.
            Log.e("listtt", "" + listDat)
        }

        // Here the logout layout is inflated into rl rather than llp, and its tap reports position
        // 10 with the label "Logout".
        if (pos == 10) {

            val child =
                (context as StoreBottomNavigationActivity).layoutInflater.inflate(R.layout.logout_drawer_item, item.rl, true)

            val llLogout = child.findViewById<LinearLayout>(R.id.llLogout)
            llLogout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    callBack_ex.ItemClicked(pos, "Logout")
                }
            })


        }


        // Every row gets this listener, including the special rows. It reads the name at click
        // time, so later changes to the list change what is reported. A null name is sent as an
        // empty string.
        item.llclickedItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val name = listDat.get(pos).name
                callBack_ex.ItemClicked(pos, name.orEmpty())
            }
        })

        // A recycled holder would still carry the children inflated into llp or rl for another
        // position, and binding again would stack a second copy. Turning off recycling keeps one
        // holder per bound row.
        item.setIsRecyclable(false)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        // The view is inflated with no parent, so the XML root's layout params are dropped. The
        // next line supplies full width and content height instead.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.store_drawer_row_items, null, false)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(view)
    }

    /**
     * The holder looks up the row's views once per inflated layout. Binding then writes text,
     * visibility, icons and listeners through these fields.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var listItem: TextView
        var imageView: ImageView
        var imageView1: ImageView
        var imageViewdown: ImageView
        var llp: RelativeLayout
        var rl: RelativeLayout
        var llclickedItem: LinearLayout
        var code: TextView
        var ll_code: LinearLayout
        var pay: TextView

        init {
            listItem = itemLayoutView.findViewById(R.id.expandedListItem)
            imageView = itemLayoutView.findViewById(R.id.imageView)
            imageView1 = itemLayoutView.findViewById(R.id.imageView1)
            imageViewdown = itemLayoutView.findViewById(R.id.imageViewdown)
            llp = itemLayoutView.findViewById(R.id.llp)
            rl = itemLayoutView.findViewById(R.id.rl)
            llclickedItem = itemLayoutView.findViewById(R.id.llclickedItem)
            code = itemLayoutView.findViewById(R.id.code)
            ll_code = itemLayoutView.findViewById(R.id.ll_code)
            pay = itemLayoutView.findViewById(R.id.pay)
        }
    }
}
