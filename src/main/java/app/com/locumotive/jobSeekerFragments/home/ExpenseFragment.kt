/*
 * Shows a fixed grid of six expense categories and opens the expense details screen with the index
 * and name of the tapped category. onCreateView fills the list before init builds the adapter from
 * it. init also hides the bottom navigation bar and subscribes to the activity-scoped ViewModel's
 * listenData stream, keeping any Int it emits in position. The back image pops the navigation
 * stack, and the add image opens a category bottom sheet. Camera and gallery results are passed to
 * a square UCrop into a cache file, using the identity code as the crop request code.
 */
package app.com.locumotive.jobSeekerFragments.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.callBack.CallBack_Extra
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.jobSeekerFragments.adapters.ExpenseAdapter
import app.com.locumotive.jobSeekerFragments.model.DrawerItem_Model
import app.com.locumotive.viewModel.BottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yalantis.ucrop.UCrop
import io.reactivex.disposables.Disposable

import java.io.File

class ExpenseFragment : BaseFragment(), View.OnClickListener, CallBack_Extra {

    private lateinit var rootView: View
    private lateinit var expenseRc: RecyclerView
    private lateinit var titleTv: TextView
    private lateinit var backImg: ImageView
    private lateinit var addCatExpenseImg: ImageView

    var position: Int? = null

    /**
     * The grid index is sent twice, under "pos" and "ItemId", along with the tapped name as
     * "category"; with the list from prepareList, index 2 is "Equipment".
     */
    override fun ItemClicked(pos: Int, name: String) {

        val bundle = Bundle()
        bundle.putInt("pos", pos)
        bundle.putInt("ItemId", pos)
        bundle.putString("identity", "expenseFrag")
        bundle.putString("category", name)
        findNavController().navigate(
            R.id.action_expenseFragment_to_expenseDetailsFragment,
            bundle
        )
    }

    private val arrayList = ArrayList<DrawerItem_Model>()
    private lateinit var expenseAdapter: ExpenseAdapter

    /**
     * Views are matched by reference, and each check runs on its own.
     */
    override fun onClick(v: View) {

        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }

        if (v == addCatExpenseImg) {

            val dialogFragment =
                AddCategoryExpenseBottomSheetFragment()
            // fragmentManager!! throws if the fragment is not attached to an activity.
            dialogFragment.show(
                fragmentManager!!,
                dialogFragment.tag
            )

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_expense, container, false);
        // prepareList must run before init, because the adapter is built from arrayList at that
        // point.
        prepareList()
        init()



        return rootView
    }


    private lateinit var bottom_dash_viewModel: BottomNavigationViewModel
    private var listenSubscription: Disposable? = null

    /**
     * The subscription is disposed only when the fragment is destroyed, not when its view is, so
     * it can outlive several views.
     */
    override fun onDestroy() {
        listenSubscription?.dispose()
        super.onDestroy()
    }
    /**
     * Casting to BottomNavigationActivity throws ClassCastException under any other host. The
     * ViewModel is scoped to that activity, so its stream is shared with the activity's other
     * screens.
     */
    private fun init() {
        (activity as BottomNavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_nav).visibility =
            View.GONE

        bottom_dash_viewModel =
            ViewModelProviders.of(activity as BottomNavigationActivity).get(
                BottomNavigationViewModel::class.java
            )
        // The adapter gets position only once, when it is built; later emissions update this field
        // but not that adapter. The previous view's subscription stays until here, so the
        // position sent back by the details screen while this view was gone is kept.
        listenSubscription?.dispose()
        listenSubscription = bottom_dash_viewModel.listenData.subscribe { `object` ->


            if (`object` is Int) {
                // Emissions that are not Int leave position unchanged.
                position = `object`
            }


        }






        expenseRc = rootView.findViewById(R.id.expenseRc)

        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.setText("Expenses")
        backImg = rootView.findViewById(R.id.backImg)

        addCatExpenseImg = rootView.findViewById(R.id.addCatExpenseImg)

        backImg.setOnClickListener(this)
        addCatExpenseImg.setOnClickListener(this)

        // With three columns, the six categories fill two rows.
        val layoutManager = GridLayoutManager(context, 3)
        expenseRc.layoutManager = layoutManager
        expenseAdapter = ExpenseAdapter(
            context!!,
            arrayList,
            this@ExpenseFragment,
            position
        )
        expenseRc.adapter = expenseAdapter

    }

    private fun prepareList() {


        // arrayList is a field that outlives the view, so clearing it first keeps it at six
        // entries when the view is recreated.
        arrayList.clear()
        arrayList.add(DrawerItem_Model("Food", R.drawable.ic_food_un))
        arrayList.add(DrawerItem_Model("Travel", R.drawable.ic_travel_un))
        arrayList.add(DrawerItem_Model("Equipment", R.drawable.ic_euipment_un))
        arrayList.add(DrawerItem_Model("Accommodation", R.drawable.ic_accommodation_un))
        arrayList.add(DrawerItem_Model("Parking", R.drawable.ic_parking_un))
        arrayList.add(DrawerItem_Model("Other", R.drawable.ic_other_un))

    }


    /// camera




    private val READ_GALLERY_FILE = 1
    /**
     * This nullable 1001 is the crop request code for camera images, and 1 is used for gallery
     * images.
     */
    private var READ_CAMERA_FILES: Int? = 1001
    private val READ_CAMERA_FILE = 0 // Camera CODE
    /**
     * This must be assigned before a camera result arrives, or reading it in onActivityResult
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mCameraFilePathUri: Uri
    private var photoUri: Uri? = null
    private var mCameraFilePath: String? = null



    /**
     * Only RESULT_OK results are handled, and any request code other than 0 or 1 is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                READ_CAMERA_FILE -> processCameraOutput(mCameraFilePathUri, READ_CAMERA_FILES)
                // The !! throws NullPointerException if the gallery result carries no Uri.
                READ_GALLERY_FILE -> processCameraOutput(data?.data!!, READ_GALLERY_FILE)

            }
        }
    }

    private fun processCameraOutput(sourceUri: Uri, fileIdentity: Int?) {
        // Every crop writes to this one cache file name, so each crop overwrites the last output.
        val destinationFileName = "croped_image.jpg"
        val file =
            File((activity as BottomNavigationActivity).cacheDir, destinationFileName)
        val destinationUri = Uri.fromFile(file)


        // The file identity doubles as the crop request code
        if (fileIdentity != null) {
            val uCrop = UCrop.of(sourceUri, destinationUri).withAspectRatio(1f, 1f)
            // The crop is started on the activity, so its result reaches the activity with request
            // code 1001 for camera images or 1 for gallery images.
            uCrop.start((activity as BottomNavigationActivity), fileIdentity)
        }


    }


}
