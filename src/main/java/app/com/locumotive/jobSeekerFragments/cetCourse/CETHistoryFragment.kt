/*
 * Shows the CET history screen, a single-column list of five fixed course titles with a back image
 * that calls backStack toward CETResultFragment. onCreateView turns off the drawer and fills the
 * list. Only then does init build the adapter over that list, so the adapter has all five entries
 * from its first layout.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.CETHistoryAdapter
import app.com.locumotive.jobSeekerFragments.model.bookedJobsModel
import java.util.ArrayList

class CETHistoryFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var backImg: ImageView
    private lateinit var titleTv: TextView
    private lateinit var CETHistoryRc: RecyclerView
    /**
     * The list is kept with the fragment across view rebuilds, which is why prepareList clears it
     * before adding.
     */
    private var cetHistoryList: ArrayList<bookedJobsModel> = ArrayList()
    private lateinit var ceHistoryAdapter: CETHistoryAdapter


    override fun onClick(v: View?) {
        // Back targets CETResultFragment, not the course list screen.
        if (v == backImg) {
            backStack(v, R.id.CETResultFragment, R.id.action_CETHistoryFragment_to_CETResultFragment)

        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_cethistory, container, false);
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        prepareList()
        init()
        return rootView

    }

    private fun prepareList() {
        cetHistoryList.clear()
        // Each entry has an empty second field, so only the title carries data here.
        cetHistoryList.add(bookedJobsModel("Astigmatism(CET)", ""))
        cetHistoryList.add(bookedJobsModel("Binocular Vision(CET)", ""))
        cetHistoryList.add(bookedJobsModel("Comfort by Design(CET)", ""))
        cetHistoryList.add(bookedJobsModel("Comfortable Patients(CET)", ""))
        cetHistoryList.add(bookedJobsModel("Contact Lens Aftercare(CET)", ""))
    }

    private fun init() {
        backImg = rootView.findViewById(R.id.backImg)
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.setText("CET History")
        backImg.setOnClickListener(this)
        CETHistoryRc = rootView.findViewById(R.id.CETHistoryRc)
        // A span count of 1 gives a single column, so the grid behaves as a plain vertical list.
        CETHistoryRc.layoutManager = GridLayoutManager(context, 1)
        ceHistoryAdapter = CETHistoryAdapter(context!!, cetHistoryList)
        CETHistoryRc.adapter = ceHistoryAdapter
    }
}
