/*
 * Shows the CET questions screen. onCreateView inflates the layout, disables the drawer and calls
 * init, which sets the title and wires the submit row to onClick. Tapping submit opens a
 * CETExplanationBottomSheetFragment and hands it this fragment as its CallBack. Any call to
 * ItemClicked then moves on to the result screen.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.Navigation
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment

class CET_QuestionsFragment : BaseFragment(), View.OnClickListener,
    CallBack {
    private lateinit var rootView: View
    private lateinit var llQuestionSubmit: LinearLayout
    private lateinit var titleTv: TextView

    /**
     * pos is ignored, so every call navigates to the same result screen through rootView's
     * controller.
     */
    override fun ItemClicked(pos: Int) {
        Navigation.findNavController(rootView).navigate(R.id.action_CET_QuestionsFragment_to_CETResultFragment)
    }

    override fun onClick(v: View?) {
        if (v == llQuestionSubmit) {
            // This fragment is passed as the CallBack, which gives the sheet a way to reach
            // ItemClicked.
            val dialog = CETExplanationBottomSheetFragment(this)
            // fragmentManager!! throws if the fragment has no manager. dialog.tag is read before
            // show, so it is still null for this new instance.
            dialog.show(fragmentManager!!, dialog.tag)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_cet__questions, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)

        init()

        return rootView
    }

    private fun init() {
        titleTv = rootView.findViewById(R.id.titleTv) as TextView
        titleTv.setText("Question")
        llQuestionSubmit = rootView.findViewById(R.id.llQuestionSubmit)
        llQuestionSubmit.setOnClickListener(this)

    }
}
