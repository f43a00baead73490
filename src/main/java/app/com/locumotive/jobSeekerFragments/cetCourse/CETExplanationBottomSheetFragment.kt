/*
 * Presents a bottom sheet whose save row reports a tap through the CallBack that was passed in and
 * then closes the sheet. The owner supplies callBack when it creates the sheet. When the framework
 * rebuilds the sheet with the no-argument constructor, onCreate closes it at once.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CETExplanationBottomSheetFragment(val callBack: CallBack?) : BottomSheetDialogFragment(),View.OnClickListener {
    /** The framework recreates a restored sheet with this; it has no callBack then. */
    constructor() : this(null)

    private lateinit var rootView: View
    private lateinit var llCETSave_BottomSheet: LinearLayout

    override fun onClick(v: View?) {
        if (v==llCETSave_BottomSheet){
            // Position 0 is always reported, since the save row is the only choice wired here.
            callBack?.ItemClicked(0)
            dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored sheet could not report the tap, so it is closed.
        if (callBack == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_cetexplanation_bottom_sheet, container, false);
        init()
        return rootView

    }

    /**
     * init reads rootView, so it may only be called after the inflate in onCreateView.
     */
    private fun init() {
        llCETSave_BottomSheet=rootView.findViewById(R.id.llCETSave_BottomSheet)
        llCETSave_BottomSheet.setOnClickListener(this)
    }

}
