/*
 * Shows the CET overview screen and routes its two taps. onCreateView inflates the layout, turns
 * off the drawer of the hosting BottomNavigationActivity and then calls init, which must run after
 * rootView is assigned because it looks up every view from it. init registers this fragment as the
 * click listener of the back image and the overview row. onClick then sends the back image through
 * backStack toward the details screen, and sends the overview row forward to the questions screen.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.Navigation
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.fragments.BaseFragment

class CETOverviewFragment : BaseFragment(), View.OnClickListener{

    private lateinit var rootView: View
    private lateinit var llOverview: LinearLayout
    private lateinit var backImg : ImageView
    private lateinit var titleTv: TextView

    override fun onClick(v: View?) {
        // Both checks compare references against the views bound in init, so a click on any other
        // view does nothing.
        if (v == backImg){
            backStack(v, R.id.CETDetailsFragment, R.id.action_CETOverviewFragment_to_CETDetailsFragment)
        }
        if (v == llOverview)
        { Navigation.findNavController(rootView)
            .navigate(R.id.action_CETOverviewFragment_to_CET_QuestionsFragment) }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The cast on the next line throws ClassCastException if this fragment is shown in any
        // activity other than BottomNavigationActivity.
        rootView = inflater.inflate(R.layout.fragment_cetoverview, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)

        init()

        return rootView
    }

    private fun init() {
        backImg = rootView.findViewById(R.id.backImg)
        titleTv = rootView.findViewById(R.id.titleTv) as TextView
        // The title text is a fixed literal and is not taken from resources.
        titleTv.setText("Overview")
        llOverview = rootView.findViewById(R.id.llOverview)

        llOverview.setOnClickListener(this)
        backImg.setOnClickListener(this)
    }

}
