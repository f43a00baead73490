package app.com.locumotive.fragmentsStore.profile

import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.model.SpinnerDataModel
import java.util.ArrayList
import java.util.Arrays
import org.json.JSONObject

class StoreEditProfileFragment : BaseFragment(), View.OnClickListener, CallBack, Callback_Check_Selection, CallBack_List {
    private var previouseTestingTime: Int? = null
    private var previousePostion: Int? = null
    private lateinit var spList: ArrayList<SpinnerDataModel>
    private lateinit var skilllist: ArrayList<Int>
    private lateinit var skillName_list: ArrayList<String>
    private lateinit var skillName: String
    private var itemPosition: Int? = null
    private lateinit var store_account_profile: ImageView
    private lateinit var testFieldImg: ImageView
    private lateinit var trailFramImg: ImageView
    private lateinit var preTestImg: ImageView
    private lateinit var phoropterImg: ImageView
    private lateinit var parkingImg: ImageView
    private lateinit var contactlenceImg: ImageView
    private var testfield: Boolean? = null
    private var trailfram: Boolean? = null
    private var professtionMap: ArrayMap<String, JSONObject>? = null


    private lateinit var skillTv: TextView
    private lateinit var _backImg: ImageView
    private lateinit var store_fieldTestTv: TextView
    private lateinit var store_trailFrameTv: TextView
    private lateinit var store_preTestTv: TextView
    private lateinit var store_phoropterTv: TextView
    private lateinit var store_parkingTv: TextView
    private lateinit var store_ContactLensesTv: TextView

    private lateinit var img_testfield_check: ImageView
    private lateinit var img_testfield_uncheck: ImageView
    private lateinit var img_trailfram_check: ImageView
    private lateinit var img_trailfram_uncheck: ImageView
    private lateinit var img_preTest_check: ImageView
    private lateinit var img_preTest_uncheck: ImageView
    private lateinit var img_phoropter_check: ImageView
    private lateinit var img_phoropter_uncheck: ImageView
    private lateinit var img_parking_check: ImageView
    private lateinit var img_parking_uncheck: ImageView
    private lateinit var img_contact_lenses_check: ImageView
    private lateinit var img_contact_lenses_uncheck: ImageView

    /**
     * Called per item toggle; a checked item appends its position and name, an unchecked one
     * removes them, and nothing here prevents the same position being added twice.
     */
    override fun ItemClicked(pos: Int, name: String?, check: Boolean) {
        System.out.println(">>>>>>>>>>>>>>pos> " + pos)
        if (check) {
            skilllist.add(pos)
            // A null name still records the position, so skilllist and skillName_list can differ
            // in length.
            if (name != null) {
                skillName_list.add(name)
            }
        } else {
            // With an Int element this removes the first entry equal to pos, not the entry at
            // index pos.
            skilllist.remove(pos)
            if (name != null) {
                skillName_list.remove(name)
            }
        }

    }

    override fun ItemClicked(pos: Int) {
        itemPosition = pos
        // Show the selected skill names as a comma-separated list without brackets
        skillName = Arrays.toString(skillName_list.toArray()).replace("[", "").replace("]", "")
        // Names "A" and "B b" give "A, B b"; an empty list gives an empty string, and brackets
        // inside a name are stripped too.
        skillTv.setText(skillName)
    }

    override fun ItemClicked(pos: Int, listItem_name: String, name: String) {
        // Both fields receive the same pos before delegating.
        previousePostion = pos
        previouseTestingTime = pos
        itemclickedForProfession(pos, listItem_name, name)

    }


}
