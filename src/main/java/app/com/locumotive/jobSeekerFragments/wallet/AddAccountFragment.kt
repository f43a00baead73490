/*
 * Builds the add-account screen inside BottomNavigationActivity. onCreateView inflates the layout,
 * turns off the host's drawer, fills the card-brand list and then calls init to wire up the views.
 * init hides the host's bottom navigation, shows the four card brands in a horizontal
 * RecyclerView, regroups typed card numbers into blocks of four digits, and stores today's day of
 * month and the current year. Tapping the back image returns to the bank account fragment through
 * backStack.
 */
package app.com.locumotive.jobSeekerFragments.wallet

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.callBack.CallBackYear
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.cardAdapter
import app.com.locumotive.jobSeekerFragments.model.DrawerItem_Model
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

class AddAccountFragment : BaseFragment(), View.OnClickListener,CallBackYear{
    private lateinit var rootView: View
    private lateinit var camera_backImg:ImageView
   private lateinit var ok_Img:ImageView
   private lateinit var camera_titleTv:TextView
    private lateinit var monthAddAcc:TextView
    private lateinit var dateAddAcc:TextView
    private lateinit var yearAddAcc:TextView
    private var datePosition: Int? = null
    private var monthDataList: ArrayList<String>? = null
    private var yearDataList: ArrayList<String>? = null
    private var mYearN: String? = null
    private lateinit var cardRC:RecyclerView
    private lateinit var cardNumberEdittext:EditText
    private val arrayList = ArrayList<DrawerItem_Model>()
    private var cardAdapter:cardAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
    val view =  inflater.inflate(R.layout.fragment_add_account, container, false)
        rootView=view
        // The cast only works when the host activity is a BottomNavigationActivity; any other host
        // makes it throw ClassCastException.
        val hostActivity:BottomNavigationActivity= activity as BottomNavigationActivity
     hostActivity.setDrawerEnabled(false)
        // prepareList runs before init so the list is already filled when init hands it to the
        // adapter.
        prepareList()
        init()
        return rootView
    }

    /**
     * Appends to the field rather than replacing it, so each call adds another four entries.
     */
    private fun prepareList() {
        arrayList.add(DrawerItem_Model("VISA", R.drawable.test_visa))
        arrayList.add(DrawerItem_Model("MasterCard", R.drawable.test_mastercard))
        arrayList.add(DrawerItem_Model("American Express", R.drawable.test_american_express))
        arrayList.add(DrawerItem_Model("Discover", R.drawable.test_discover))
    }

    private fun init() {
        val hostActivity:BottomNavigationActivity= activity as BottomNavigationActivity
        val bottomNavigationView = hostActivity.findViewById<View>(R.id.bottom_nav)
        (bottomNavigationView as BottomNavigationView).visibility = View.GONE
        camera_backImg=rootView.findViewById(R.id.camera_backImg)
        ok_Img=rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility=View.GONE
        camera_titleTv=rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text="Add Account"
        camera_backImg.setOnClickListener(this)
        cardRC=rootView.findViewById(R.id.cardRC)
        // With reverseLayout set to true, position 0 (VISA) is placed at the end side, which is
        // the right edge in left-to-right layouts.
        cardRC.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        // The !! throws if the fragment is detached, but during onCreateView it is attached to its
        // activity.
        cardAdapter=cardAdapter(context!!,arrayList)
        cardRC.adapter=cardAdapter
        cardNumberEdittext= rootView.findViewById(R.id.cardNumberEdittext)
        // Groups the card number digits in blocks of four
        cardNumberEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val initial: String = s.toString()
                val cleanString: String = initial.replace("\\D".toRegex(), "")
                // The lookahead adds a space only after a block of four that has another digit
                // after it, so "12345678" becomes "1234 5678" with no trailing space, and "12345"
                // becomes "1234 5".
                val formatted: String = cleanString.replace("(\\d{4})(?=\\d)".toRegex(), "$1 ")
                // Calling replace on s fires afterTextChanged again. On that second pass the text
                // already equals its formatted form, so this check ends the recursion.
                if (!initial.equals(formatted)) {
                    // Because non-digits are removed before grouping, pasted dashes or letters are
                    // dropped, and any spaces the user types are rebuilt to match the grouping.
                    s.replace(0, initial.length, formatted)
                }
            }
        })

        dateAddAcc=rootView.findViewById(R.id.dateAddAcc)
        monthAddAcc=rootView.findViewById(R.id.monthAddAcc)
        yearAddAcc=rootView.findViewById(R.id.yearAddAcc)
        dateAddAcc.setOnClickListener(this)
        monthAddAcc.setOnClickListener(this)
        yearAddAcc.setOnClickListener(this)

        // LocalDateTime and DateTimeFormatter need API 26, so older devices fall back to
        // SimpleDateFormat. Both branches produce the same values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val currentDate = LocalDateTime.now()
            // Pattern "d" gives the day of month without zero padding, from 1 to 31. For example,
            // the 7th becomes "7", and toInt turns that into 7.
            val formatter = DateTimeFormatter.ofPattern("d")
            val formattedDate: String  = currentDate.format(formatter)
            datePosition = formattedDate.toInt()
            // The year comes from Calendar in both branches, for example "2024" stored as a
            // string.
            mYearN = Calendar.getInstance().get(Calendar.YEAR).toString()
        } else {
            val calendar: Date = Date()
            val formatter = SimpleDateFormat("d")
            val formattedDate: String = formatter.format(calendar)
            datePosition = formattedDate.toInt()
            mYearN = Calendar.getInstance().get(Calendar.YEAR).toString()
        }
    }

    override fun onClick(v: View?) {
        // The views are compared by reference, against the view instances that init assigned.
        if (v==camera_backImg){
            backStack(v, R.id.bankAccountFragment, R.id.action_addAccountFragment_to_bankAccountFragment)

        }
        if (v==monthAddAcc){
        }



    }

    override fun YearClicked(pos: Int, name: String) {
    }
}
