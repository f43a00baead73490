/*
 * Shows a bottom sheet with a category text field; tapping the save row closes the sheet, and
 * tapping the sheet's container hides the soft keyboard. onCreateView inflates the layout, then
 * init finds the views and makes this fragment their click listener.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.com.locumotive.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddCategoryExpenseBottomSheetFragment : BottomSheetDialogFragment(),View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var llsave_categoryExpense: LinearLayout
    private lateinit var addcatEdittext: EditText
    private lateinit var lladdcat_bs: LinearLayout

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.addcategory_expense_bottomsheet_fragment, container, false)
        init()
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Setting the style here, before the dialog is built, lets the sheet use
        // R.style.DialogStyle.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
    }
    /**
     * Must run only after rootView is inflated, since every lookup reads from it.
     */
    private fun init() {
        addcatEdittext = rootView.findViewById(R.id.addcatEdittext)
        llsave_categoryExpense = rootView.findViewById(R.id.llsave_categoryExpense)
        lladdcat_bs = rootView.findViewById(R.id.lladdcat_bs)
        llsave_categoryExpense.setOnClickListener(this)
        lladdcat_bs.setOnClickListener(this)

    }
    override fun onClick(v: View?) {
        if(v==llsave_categoryExpense){
            dismiss()
        }
        if(v == lladdcat_bs){
            hideKeyboard(this)
        }
    }

    private fun hideKeyboard(fragment: Fragment) {
        // Does nothing when the fragment has no view yet or is not attached to an activity.
        val view = fragment.view ?: return
        val context = fragment.activity ?: return

        hideKeyboard(context, view)
    }

    private fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The root view's window token tells the input manager which window's keyboard to close.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


}
