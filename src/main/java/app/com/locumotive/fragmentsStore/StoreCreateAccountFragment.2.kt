package app.com.locumotive.fragmentsStore

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.viewModel.MainActivityViewModel
import java.util.ArrayList
import java.util.Arrays

/**
 * Store account creation form. Its dialogs report their choices back through the callback
 * interfaces it implements.
 */
class StoreCreateAccountFragment : BaseFragment(), View.OnClickListener, CallBack,Callback_Check_Selection,
    CallBack_List {
    private var rootView: View? = null

    private lateinit var viewModel: MainActivityViewModel
    private var address_id: String? = null
    private lateinit var toolbar: Toolbar
    private lateinit var tv_backIcon: TextView
    private lateinit var storeEmail: EditText
    private lateinit var crossIcon: TextView
    private lateinit var welcomeTv: TextView
    private lateinit var storeStatetv: TextView
    private  var store_description: String?=null
    private lateinit var storeYearPracticestv: TextView
    private lateinit var storeCitytv: TextView
    /**
     * Set only when a profession from 13 to 19 is chosen. It stays null until then.
     */
    private var professional_id: Int? = null
    private lateinit var llhide: LinearLayout
    private lateinit var storeAgeListtv: TextView
    private lateinit var storeBuildingtv: TextView
    private lateinit var storeState: EditText
    private lateinit var storeZip: EditText
    private lateinit var sufix: EditText
    private lateinit var entry_test: LinearLayout
    private lateinit var llparking: LinearLayout
    private lateinit var viewByNancy: LinearLayout
    private lateinit var llweekdays: LinearLayout
    private lateinit var llphoropter: LinearLayout
    private lateinit var lltrailFram: LinearLayout
    private lateinit var lltestingTime: LinearLayout
    private lateinit var storeCounty: EditText
    private lateinit var storeYearPractice: EditText
    private lateinit var storeCity: EditText
    private lateinit var storeYearList: EditText
    private lateinit var storePhone: EditText
    private lateinit var yearList: java.util.ArrayList<String>
    private lateinit var storeAptSuit: EditText
    private lateinit var storeAddress: EditText
    /**
     * Stays null until a "system" selection arrives. It is then sent as a string.
     */
    private var system_id: Int? = null
    private lateinit var ll_eft_EMR: LinearLayout
    private lateinit var llNext_store_create_acc: LinearLayout
    private lateinit var llskill: LinearLayout
    private lateinit var llcontactlence: LinearLayout
    private lateinit var llfieldTest: LinearLayout
    private lateinit var llabout: LinearLayout
    private lateinit var llpreTest: LinearLayout
    private lateinit var yearsList: List<Int>
    private lateinit var ageList: List<Int>
    private lateinit var testingTime: java.util.ArrayList<String>
    private lateinit var weekDaysList: java.util.ArrayList<String>
    /**
     * Selected skill ids. They are added and removed alongside skillName_list.
     */
    private  var skilllist:ArrayList<Int> = ArrayList()
    private  var skillName_list:ArrayList<String> = ArrayList()
    /**
     * Holds the name of the chosen testing time. It is sent with the account request and stays
     * null until one is picked.
     */
    private  var listItems:String?=null
    private  var testing_time_id:Int?=null
    private lateinit var skillName:String
    private  var itemPosition:Int?=null
    private lateinit var skillTv: TextView
    override fun onClick(p0: View?) {
        // p0 is forced non-null, so a null view throws here.
        when (p0!!.id){
            R.id.txtNext ->
            openFragment1(
                StoreCreateAccountFragmentShowingMsgFragment()
            )
            R.id.txtSkip->
                openFragment1(HomeFragment())

            R.id.next_sca -> {
                // No request is sent and no loader is shown unless the create-account details are
                // valid.
                if (isValidDetail_for_create_account()) {
                    val loader = ProgressLoader(activity)
                    loader.show()
                    // The Int is compared through its string form, so a null professional_id
                    // becomes "null" and never matches. Only profession 13 sends "7884" as the
                    // last argument; every other profession sends null there.
                    if (professional_id.toString() == "13"){
                        viewModel.optical_create_account(
                            preferenceHelper.getDataManagerInstance().userId,
                            storeName.text.toString(),
                            storeAddress.text.toString(),
                            storeAptSuit.text.toString(),
                            storeCity.text.toString(),
                            storeState.text.toString(),
                            storeZip.text.toString(),
                            storeCounty.text.toString(),
                            storePhone.text.toString()!!,
                            professional_id.toString(),
                            store_description,
                            system_id.toString(),
                            storeSuffix.text.toString(),
                            storeBuilding.text.toString(),
                            store_latitude,
                            storeAgeListtv.text.toString(), storeYearPracticestv.text.toString(),skilllist,listItems,store_longitude,"7884")
                    }
                    else{
                        viewModel.optical_create_account(
                            preferenceHelper.getDataManagerInstance().userId,
                            storeName.text.toString(),
                            storeAddress.text.toString(),
                            storeAptSuit.text.toString(),
                            storeCity.text.toString(),
                            storeState.text.toString(),
                            storeZip.text.toString(),
                            storeCounty.text.toString(),
                            storePhone.text.toString()!!,
                            professional_id.toString(),
                            store_description,
                            system_id.toString(),
                            storeSuffix.text.toString(),
                            storeBuilding.text.toString(),
                            store_latitude,
                            storeAgeListtv.text.toString(), storeYearPracticestv.text.toString(),skilllist,listItems,store_longitude,null)

                    }
                }
            }
            R.id.sufix -> {
                // post() runs the dialog setup on the UI thread after the current click has been
                // handled.
                storeAgeListtv.post {
                    val fm = activity!!.supportFragmentManager
                    val dialog = DialogSelction_With_List(
                        this,
                        this!!,
                        getString(R.string.sufix),
                        prefixarraList,
                        getString(R.string.sufix),
                        storeSuffix.text.toString()
                    )
                    // The dialog cannot be dismissed by back or an outside tap, so a result comes
                    // only through its own controls.
                    dialog.setCancelable(false)
                    val args = Bundle()
                    dialog.arguments = args
                    dialog.show(fm, "custom")
                }
            }
            // The safe call means a null in_building_type skips the post, and no dialog opens.
            R.id.building-> {
                in_building_type?.post {
                    val fm = activity!!.supportFragmentManager
                    val dialog = DialogSelction_With_List(
                        this!!,
                        this!!,
                        getString(R.string.tv_select_building),
                        residencearraList,
                        getString(R.string.tv_select_building),
                        storeBuilding.text.toString()
                    )
                    dialog.setCancelable(false)
                    val args = Bundle()
                    dialog.arguments = args
                    dialog.show(fm, "custom")
                }
            }
            R.id.age -> {

                storeAgeListtv.post {
                    val fm = activity!!.supportFragmentManager
                    // Passes the current label text so the dialog can show the existing choice.
                    val dialog = DialogForAgesInControl(
                        this,
                        this!!,
                        getString(R.string.tv_age_controled),
                        ageList,
                        getString(R.string.tv_age_controled),
                        storeAgeListtv.text.toString()
                    )
                    dialog.setCancelable(false)
                    val args = Bundle()
                    dialog.arguments = args
                    dialog.show(fm, "custom")
                }
            }
            R.id.year_practice -> {
                storeYearPracticestv.post {
                    val fm = activity!!.supportFragmentManager
                    val dialog = DialogForAgesInControl(
                        this,
                        this!!,
                        getString(R.string.tv_years_practice),
                        yearsList,
                        getString(R.string.tv_years_practice),
                        storeYearList.text.toString()
                    )
                    dialog.setCancelable(false)
                    val args = Bundle()
                    dialog.arguments = args
                    dialog.show(fm, "custom")
                }
            }

            R.id.EmrEftContact_list_sca -> {
                // rlRootView is dereferenced with !!, so this throws if it is null.
                rlRootView!!.post {
                    val fm = activity!!.supportFragmentManager
                    val dialog = DialogForEmrAndEftlistType(
                        this,
                        this!!,
                        getString(R.string.lb_EmrEftContact_list_sca),
                        typesOfSoftwareList,
                        getString(R.string.lb_EmrEftContact_list_sca),
                        storeYearPractice.text.toString()
                    )
                    dialog.setCancelable(false)
                    val args = Bundle()
                    dialog.arguments = args
                    dialog.show(fm, "custom")
                }
            }
            R.id.txtLbl_testing_time ->{
                rlRootView!!.post {
                    val fm = activity!!.supportFragmentManager
                    // The chosen item comes back through itemclickedForProfession with the name
                    // "testingTime", which sets listItems and testing_time_id.
                    val dialog = DialogSelctionForTestimeList(
                        this,
                        this!!,
                        getString(R.string.testing_time),
                        testingTime,
                        getString(R.string.testing_time),
                        storeYearPractice.text.toString()
                    )
                    dialog.setCancelable(false)
                    val args = Bundle()
                    dialog.arguments = args
                    dialog.show(fm, "custom")

                }
            }

            R.id.tv_skill_clr ->{

                // Both lists are cleared together so ids and names stay paired for the next
                // selection.
                skillName_list.clear()
                skilllist.clear()
                skillTv.text = ""
            }
            R.id.skill  ->{
                // The dialog opens only after at least one skill name has been recorded.
                if(skillName_list.size>0){
                    rlRootView!!.post {
                        // The dialog gets a copy, so later check changes to skillName_list do not
                        // alter the list it is showing.
                        var optionList :ArrayList<String> = ArrayList<String>(skillName_list)
                        val fm = activity!!.supportFragmentManager
                        val Check_Selection=this
                        val dialog = DialogForMultiSelection_DaysList(
                            this,
                            this!!,Check_Selection,
                            getString(R.string.skills),
                            optionList,
                            getString(R.string.skills),
                            storeYearPractice.text.toString()
                        )
                        dialog.setCancelable(false)
                        val args = Bundle()
                        dialog.arguments = args
                        dialog.show(fm, "custom")
                    }
                }
            }
            // A new PlaceAutoCompleteFragment is created on each tap. STORE_CREATE = "1" is passed
            // as its argument, and this fragment receives the selected place.
            R.id.location_facility -> {
                autoCompleteFragment = PlaceAutoCompleteFragment()

                val act = activity as AppCompatActivity?
                val bundle = Bundle()
                bundle.putString("STORE_CREATE", "1")
                autoCompleteFragment!!.arguments= bundle
                (autoCompleteFragment as PlaceAutoCompleteFragment).setPlaceSelectionListener(this)
                ( autoCompleteFragment as PlaceAutoCompleteFragment).show(act!!.supportFragmentManager, "FRAG_TAG")

            }
        }
    }

    /**
     * Every fragment opened here gets a new Bundle with Add_more = "1", replacing any arguments it
     * already had.
     */
    private fun openFragment1(fragment: Fragment) {
        val fm: FragmentManager? = fragmentManager
        val bundle = Bundle()
        bundle.putString("Add_more", "1")

        val ft: FragmentTransaction = fm!!.beginTransaction()
        ft.addToBackStack("1")
        fragment.arguments=bundle
        ft.replace(R.id.content_frame, fragment)
        ft.hide(this@StoreCreateAccountFragment)
            .show(fragment)
        ft.disallowAddToBackStack()
        ft.commit()
    }
    /**
     * Rebuilds the label from every selected name. For example, ["Retinoscopy", "Refraction"]
     * becomes "Retinoscopy, Refraction". Stripping the brackets also removes any "[" or "]" inside
     * a name. An empty list gives an empty label.
     */
    override fun ItemClicked(pos: Int) {
        itemPosition = pos
        skillName = Arrays.toString(skillName_list.toArray())
        skillName = skillName.replace("[", "")
        skillName = skillName.replace("]", "")
        skillTv.text=skillName

    }
    // Shows only the form sections that apply to the chosen profession and loads its skills.
    fun itemclickedForProfession(pos: Int, listItem_name: String?,name:String?) {

        // Selections from the system list and the testing-time list also pass through here. The
        // name decides which id is stored.
        if(name =="system") {
            system_id = pos
        }
        if (name =="testingTime"){
            listItems= listItem_name
            testing_time_id = pos
        }
        // Each profession from 13 to 19 stores professional_id, hides llNext_store_create_acc,
        // shows the shared sections and requests that profession's skills. Any other pos leaves
        // professional_id and every section as they were.
        if (pos == 13
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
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
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())
        }else   if (pos == 14
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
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
            viewModel.jobSkillList(professional_id.toString())
        }else   if (pos == 15
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())
        }else  if (pos == 16
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llpreTest.visibility = View.VISIBLE
            llfieldTest.visibility = View.VISIBLE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.GONE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())
        }  else   if (pos == 17
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.GONE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())
        } else   if (pos == 18
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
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
            viewModel.jobSkillList(professional_id.toString())
        } else   if (pos == 19
        ) {
            professional_id = pos
            llhide.visibility = View.VISIBLE
            llparking.visibility = View.VISIBLE
            llweekdays.visibility = View.VISIBLE
            lltestingTime.visibility = View.GONE
            llskill.visibility = View.VISIBLE
            llskill.visibility = View.VISIBLE
            llpreTest.visibility = View.GONE
            llfieldTest.visibility = View.GONE
            llphoropter.visibility = View.GONE
            lltrailFram.visibility = View.VISIBLE
            llcontactlence.visibility = View.GONE
            llabout.visibility = View.VISIBLE
            llNext_store_create_acc.visibility = View.GONE
            viewModel.jobSkillList(professional_id.toString())}
    }
    /**
     * Keeps the skill ids and the skill names in step. Unchecking removes the first matching
     * value, not the entry at index pos. A null name changes only the id list.
     */
    override fun ItemClicked(pos: Int,name:String?,check:Boolean) {
        if(check) {
            skilllist.add(pos)
            if (name != null) {
                skillName_list.add(name)
            }
        }else{
            // pos is an Int element of ArrayList<Int>, so this removes by value. For example,
            // unchecking 7 removes the value 7 wherever it is.
            skilllist.remove(pos)
            if (name != null) {
                skillName_list.remove(name)
            }
        }
    }
}
