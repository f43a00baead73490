/*
 * Bottom sheet that lets the user pick a payment mode from three rows and hands the picked row's
 * label to the hosting StoreBottomNavigationActivity. onCreateView inflates the layout, and
 * initView binds the rows and the checkbox, so every lateinit view is set before any click can
 * reach onClick. A tap on a row reads that row's TextView, calls showPaymentMode with the text and
 * dismisses the sheet. deliverPaymentMode is a separate route that sends a mode to the target
 * fragment through OnPaymentModeSelectedListener.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChangepaymentModeBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var rl_paywithPaypal : RelativeLayout
    private lateinit var rl_paywithCash :RelativeLayout
    private lateinit var rl_paywithOtherMethod:RelativeLayout
    private lateinit var otherMethod_check:AppCompatCheckBox
    private lateinit var llOtherMethod:LinearLayout
    private lateinit var  rootView: View
    private var isOpen = false
    private var paymentMode = ""

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // rootView must be assigned before initView runs, because initView finds every view
        // through it.
        rootView = inflater!!.inflate(R.layout.fragment_payment_mode, container, false)
        initView()
        return rootView
    }

    private fun initView(){
        rl_paywithPaypal = rootView.findViewById(R.id.rl_paywithPaypal)
        rl_paywithCash = rootView.findViewById(R.id.rl_paywithCash)
        rl_paywithOtherMethod = rootView.findViewById(R.id.rl_paywithOtherMethod)
        llOtherMethod = rootView.findViewById(R.id.llOtherMethod)
        otherMethod_check = rootView.findViewById(R.id.otherMethod_check)
        rl_paywithPaypal.setOnClickListener(this)
        rl_paywithCash.setOnClickListener(this)
        rl_paywithOtherMethod.setOnClickListener(this)
        // Each tap sets llOtherMethod from the new checked state: checked hides it with GONE, so
        // it takes no space, and unchecked shows it again.
        otherMethod_check.setOnClickListener {
            if ((it as CheckBox).isChecked){
                llOtherMethod.visibility = View.GONE
            }
            else{
                llOtherMethod.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The value passed on is the text shown in the row's TextView, so changing that text changes
     * what showPaymentMode receives. The host must be a StoreBottomNavigationActivity, or the cast
     * throws.
     */
    override fun onClick(p0: View?) {
        // The three checks compare p0 by identity with the rows bound in initView, so a tap on any
        // other view does nothing.
        if (p0 == rl_paywithPaypal){
            val paypal = view!!.findViewById<TextView>(R.id.tvPaypal)
                    .text.toString()
            ((context)as StoreBottomNavigationActivity).showPaymentMode(paypal)
            dismiss()
        }
        if (p0 == rl_paywithCash){
            val cash = view!!.findViewById<TextView>(R.id.tvPayWithCash)
                    .text.toString()
            ((context)as StoreBottomNavigationActivity).showPaymentMode(cash)
            dismiss()
        }
        if (p0 == rl_paywithOtherMethod){
            val other = view!!.findViewById<TextView>(R.id.payWithOther)
                    .text.toString()
            ((context)as StoreBottomNavigationActivity).showPaymentMode(other)
            dismiss()
        }

    }

    private fun deliverPaymentMode(paymentMode: String) {

        // A null target gives a null listener and no callback. A target that does not implement
        // the interface makes the cast throw.
        val mListener = targetFragment as OnPaymentModeSelectedListener?
        mListener?.onPaymentModeSelected(paymentMode)
        dismiss()
    }

    /**
     * Lets a target fragment receive the chosen mode from deliverPaymentMode.
     */
    interface OnPaymentModeSelectedListener {
        fun onPaymentModeSelected(paymentMode: String)
    }

}
