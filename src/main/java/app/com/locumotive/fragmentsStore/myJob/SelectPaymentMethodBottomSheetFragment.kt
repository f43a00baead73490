/*
 * Bottom sheet with the same three payment rows, reporting the chosen row's label to the
 * OnPaymentModeSelectedListener given to the constructor. onCreate runs first and closes a sheet
 * that has no listener. onCreateView then inflates the layout, and initView binds the rows and the
 * checkbox. A tap on a row makes onClick read that row's text, pass it to the listener and dismiss
 * the sheet.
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * listener is held only as a constructor property, not in the fragment's arguments, so it is lost
 * whenever the framework recreates the sheet.
 */
class SelectPaymentMethodBottomSheetFragment(val  listener:OnPaymentModeSelectedListener?) :BottomSheetDialogFragment(), View.OnClickListener {
    /** The framework recreates a restored sheet with this; it has no listener then. */
    constructor() : this(null)

    private lateinit var rl_paywithPaypal : RelativeLayout
    private lateinit var rl_paywithCash : RelativeLayout
    private lateinit var rl_paywithOtherMethod : RelativeLayout
    private lateinit var otherMethod_check :AppCompatCheckBox
    private lateinit var llOtherMethod :LinearLayout
    private lateinit var  rootView: View
    private var isOpen = false
    private var paymentMode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored sheet could not report the choice, so it is closed.
        if (listener == null) dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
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
        // On each tap, checked hides llOtherMethod with GONE and unchecked shows it.
        otherMethod_check.setOnClickListener {
            if ((it as CheckBox).isChecked){
                llOtherMethod.visibility = View.GONE
            }
            else{
                llOtherMethod.visibility = View.VISIBLE
            }
        }

    }

    override fun onClick(p0: View?) {
        // Rows are matched by identity against the views bound in initView, so a tap on any other
        // view reports nothing.
        if (p0 == rl_paywithPaypal){
            val paypal = view!!.findViewById<TextView>(R.id.tvPaypal)
                    .text.toString()
            // The ?. call skips reporting when listener is null, and the sheet is dismissed either
            // way.
            listener?.onPaymentModeSelected(paypal)
            dismiss()

        }
        if (p0 == rl_paywithCash){
            val cash = view!!.findViewById<TextView>(R.id.tvPayWithCash)
                    .text.toString()
            listener?.onPaymentModeSelected(cash)
            dismiss()
        }
        if (p0 == rl_paywithOtherMethod){
            val other = view!!.findViewById<TextView>(R.id.payWithOther)
                    .text.toString()
            listener?.onPaymentModeSelected(other)
            dismiss()
        }

    }

    /**
     * paymentMode is the displayed text of the tapped row, not an identifier.
     */
    interface OnPaymentModeSelectedListener {
        /**
         * Called once per tapped row, just before the sheet dismisses.
         */
        fun onPaymentModeSelected(paymentMode: String)
    }
}
