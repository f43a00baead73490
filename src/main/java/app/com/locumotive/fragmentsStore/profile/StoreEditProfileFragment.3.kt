package app.com.locumotive.fragmentsStore.profile

import android.view.View
import android.widget.LinearLayout
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

class StoreEditProfileFragment : BaseFragment(), View.OnClickListener,
    CallBack, Callback_Check_Selection,
    CallBack_List {

    private var system_id: Int? = null
    private var testing_time_id: Int? = null
    /**
     * Holds the last pos from 13 to 19 and stays null until one is chosen.
     */
    private var professional_id: Int? = null
    private var listItems: String? = null

    private lateinit var llNext_store_create_acc: LinearLayout
    private lateinit var llabout: LinearLayout
    private lateinit var llcontactlence: LinearLayout
    private lateinit var llfieldTest: LinearLayout
    private lateinit var llhide: LinearLayout
    private lateinit var llparking: LinearLayout
    private lateinit var llphoropter: LinearLayout
    private lateinit var llpreTest: LinearLayout
    private lateinit var llskill: LinearLayout
    private lateinit var lltestingTime: LinearLayout
    private lateinit var lltrailFram: LinearLayout
    private lateinit var llweekdays: LinearLayout
    private lateinit var newAddAnother: LinearLayout
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel

    /**
     * Records the chosen system or testing time and, for professions 13 to 19,
     * shows or hides the form rows that apply to the chosen profession, then
     * requests its skill list.
     */
    fun itemclickedForProfession(pos: Int, listItem_name: String, name: String) {
        // Matching is exact and case-sensitive, so any other name records nothing here.
        if (name.equals("system")) {
            system_id = pos

        }
        // listItems is kept only for testing time. A later selection replaces both the name and
        // the id.
        if (name.equals("testingTime")) {
            listItems = listItem_name
            testing_time_id = pos

        }

        // The profession checks run whatever name is, so a system or testing time pos of 13 to 19
        // also switches the layout and requests a skill list. Any other pos leaves professional_id
        // and every row as they were.
        if (pos == 13) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.VISIBLE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.VISIBLE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.VISIBLE
            llabout.visibility = View.VISIBLE
            // Every branch hides this row. Each branch also sets every row, so switching from one
            // profession to another never leaves a row showing from the earlier choice.
            llNext_store_create_acc.visibility = View.GONE
            // professional_id was just set to pos, so the request carries a plain number such as
            // "13", never "null".
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        } else if (pos == 14) {
            // Differs from 13 by hiding pre-test, field test and contact lens.
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.VISIBLE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.VISIBLE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        } else if (pos == 15) {
            // Hides testing time, phoropter and contact lens, and shows pre-test and field test
            // again.
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        } else if (pos == 16) {
            // Same as 15, except that trail frame is hidden as well.
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.GONE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())

        } else if (pos == 17) {
            // The narrowest layout, with only the common rows and about. Testing time, pre-test,
            // field test, phoropter, trail frame and contact lens are all hidden.
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.GONE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        } else if (pos == 18) {
            // Same as 17, except that trail frame is shown.
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())

        } else if (pos == 19) {
            // Sets exactly the same visibility as 18. Only the skill list requested differs.
            professional_id = pos
            llhide.visibility = View.VISIBLE
            newAddAnother.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            storeBottomNavigationViewModel.jobSkillList(professional_id.toString())


        }
    }


}
