/*
 * Shows subscription plans as cards with a title, description, billing period, price and a
 * subscribe button. Card text comes from matching each row's nickname against three plan names,
 * while the button compares nickname with package_name, the plan already held. Taps on
 * unsubscribed rows go to CallBackPackages with the position and nickname, or to DialogCallBack
 * when the held plan is the unlimited one.
 */
package app.com.locumotive.fragmentsStore.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBackPackages
import app.com.locumotive.fragmentsStore.model.PackageDataList
import app.com.locumotive.utility.applicationGlobal

class PacakgeFeedAdapter(var context : Context, var listDat : ArrayList<PackageDataList>, var callBack:CallBackPackages,var dialogCallBack: DialogCallBack): RecyclerView.Adapter<PacakgeFeedAdapter.ViewHolderItem>() {

    override fun getItemCount(): Int {
        return listDat.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(item: ViewHolderItem, pos: Int) {
        // The nickname is compared ignoring case, so "per booking" also matches; a nickname
        // matching none of the three leaves title, description and period as this bind found them.
        if(listDat[pos].nickname.equals("Per Booking",true)){
            item.titile.setText("Pay-as-you-go")
            item.description.setText("Pay for each successful booking.")
            item.pack_type.setText("Per Booking")
        }

        if(listDat[pos].nickname.equals("Monthly Invoice",true)){
            item.titile.setText("Monthly Invoice")
            item.description.setText("Pay for each successful booking.")
            item.pack_type.setText("Per month")
        }

        if(listDat[pos].nickname.equals("Unlimited Packages",true)){
            item.titile.setText("Unlimited Package")
            item.description.setText("Set fee for unlimited job posts.")
            item.pack_type.setText("Per month")
        }


        // The price is a pound sign, a space, the amount and a trailing slash, e.g. amount 30
        // gives "£ 30/".
        item.priceTv.setText("\u00A3 "+listDat[pos].amount + "/")
        // This match is case-sensitive, and since both sides may be null, two null values also
        // count as equal and show "Subscribed".
        if(listDat[pos].nickname.equals(listDat[pos].package_name)){
            item.buynow.setText("Subscribed")
            item.buynow.setOnClickListener{
                Toast.makeText(context,"Already subscribed",Toast.LENGTH_LONG).show()
            }
        }
        else{
            item.buynow.setText("Subscribe Now")
            item.buynow.setOnClickListener{
                // With no held plan (null, empty or the literal text "null"), any row goes
                // straight to the callback with its nickname.
                if(listDat[pos].package_name==null || listDat[pos].package_name!!.length==0 || listDat[pos].package_name.equals("null"))
                {
                    callBack.ItemClicked(pos,listDat[pos].nickname!!)
                }
                else
                {

                    // These checks look at the held plan, not the tapped row: while "Unlimited
                    // Packages" is held, tapping any other row opens the dialog callback, and a
                    // held plan with any other name makes the tap do nothing.
                    if(listDat[pos].package_name!! == "Unlimited Packages"){
                        dialogCallBack.itemClick()
                    }
                    if(listDat[pos].package_name!! == "Per Booking"){
                        callBack.ItemClicked(pos,listDat[pos].nickname!!)
                    }
                    if(listDat[pos].package_name!! == "Monthly Invoice"){
                        callBack.ItemClicked(pos,listDat[pos].nickname!!)
                    }

                }
            }
        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.package_feed, null, false)
        var height = applicationGlobal.getHeightFromDevice(context)
        var width = applicationGlobal.getWidthFromDevice(context)

        width = 50 * width / 100
        height = 27 * height / 100
        // The row is inflated without a parent, so the XML root's size is dropped; these params
        // make it full width and as tall as its content.
        listItem.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        return ViewHolderItem(listItem)
    }

    /**
     * Finds the five card views once, so each bind only sets text and listeners.
     */
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView)
    {
        lateinit var titile          : TextView
        lateinit var priceTv         : TextView
        lateinit var description     : TextView
        lateinit var pack_type       : TextView
        lateinit var buynow          : Button
        init{
            this.priceTv          = itemLayoutView.findViewById(R.id.priceTv) as TextView
            this.description      = itemLayoutView.findViewById(R.id.description) as TextView
            this.pack_type        = itemLayoutView.findViewById(R.id.pack_type) as TextView
            this.titile           = itemLayoutView.findViewById(R.id.titile) as TextView
            this.buynow           = itemLayoutView.findViewById(R.id.buynow) as Button
        }
    }

    /**
     * The host implements this; it is called only from a row tap while the held plan is "Unlimited
     * Packages".
     */
    interface DialogCallBack{
        fun itemClick()
    }
}
