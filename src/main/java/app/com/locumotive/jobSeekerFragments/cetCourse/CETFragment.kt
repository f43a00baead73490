/*
 * Shows the CPD course list as a two-column grid, with the bottom navigation hidden and the drawer
 * turned off. onCreateView clears the course list before init wires the toolbar and attaches a
 * CETAdapter over that list. As a result the grid starts empty and the no-data text shows Under
 * development. A tap on a grid item reaches ItemClicked through the CallBack passed to the adapter
 * and opens the details screen. Both toolbar images call backStack with the home screen as the
 * target.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.CETAdapter
import app.com.locumotive.jobSeekerFragments.model.bookedJobsModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.ArrayList

class CETFragment : BaseFragment(), View.OnClickListener, CallBack {
    private lateinit var rootView: View
    /**
     * The list belongs to the fragment rather than its view, so it outlives view rebuilds and
     * prepareList clears it each time.
     */
    private var cetList: ArrayList<bookedJobsModel> = ArrayList()
    private lateinit var CetRc: RecyclerView
    private lateinit var cetAdapter: CETAdapter
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var _nodataFoundTv: TextView

    override fun ItemClicked(pos: Int) {
        // The position is ignored, so every item opens the same details destination.
        Navigation.findNavController(rootView).navigate(R.id.action_CETFragment_to_CETDetailsFragment)
    }


    override fun onClick(v: View?) {
        if (v == camera_backImg) {
            backStack(v, R.id.homeFragment2, R.id.action_CETFragment_to_homeFragment2)

        }
        // ok_Img shows a search icon, but a tap on it takes the same route home as the back image.
        if (v == ok_Img) {
            backStack(v, R.id.homeFragment2, R.id.action_CETFragment_to_homeFragment2)

        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_cet, container, false);
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        prepareList()
        init()
        return rootView

    }

    private fun prepareList() {
        cetList.clear()
    }

    private fun init() {
        // The bottom navigation belongs to the host activity, so this screen changes state that
        // outlives it.
        var bottom_nav = (activity as BottomNavigationActivity).findViewById(R.id.bottom_nav) as BottomNavigationView
        bottom_nav.visibility = View.GONE
        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.setImageResource(R.drawable.ic_search)
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.setText("CPD Courses")
        camera_backImg.setOnClickListener(this)
        ok_Img.setOnClickListener(this)
        _nodataFoundTv = rootView.findViewById(R.id._nodataFoundTv)
        _nodataFoundTv.visibility = View.VISIBLE
        _nodataFoundTv.setText("Under development")
        CetRc = rootView.findViewById(R.id.CetRc)
        CetRc.layoutManager = GridLayoutManager(context, 2)
        // context!! throws if the fragment is detached, but during onCreateView the fragment is
        // attached.
        cetAdapter = CETAdapter(context!!, cetList, 3, this)
        CetRc.adapter = cetAdapter

    }
}
