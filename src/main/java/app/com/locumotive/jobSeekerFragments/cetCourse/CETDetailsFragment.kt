/*
 * Shows the CET course details screen with the navigation drawer turned off. Its only wired
 * control is the back image, which calls backStack with CETFragment as the target.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment

class CETDetailsFragment : BaseFragment(), CallBack,View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var cetDetail_Back: ImageView
    private lateinit var llCETCourseDetails: LinearLayout

    override fun ItemClicked(pos: Int) {
    }

    override fun onClick(v: View?) {
        if (v==cetDetail_Back){
            backStack(v,R.id.CETFragment,R.id.action_CETDetailsFragment_to_CETFragment)
        }
    }

    /**
     * The host must be a BottomNavigationActivity, or the cast throws ClassCastException. The
     * drawer is turned off before init looks up the views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_cetdetails, container, false);
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        init()
        return rootView

    }

    /**
     * init must run after rootView is inflated, because it finds the back image inside that view.
     */
    private fun init() {
        cetDetail_Back = rootView.findViewById(R.id.cetDetail_Back)
        cetDetail_Back.setOnClickListener(this)

    }
}
