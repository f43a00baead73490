/*
 * Shows one CET course's name, description and image, all taken from the fragment's arguments,
 * plus a button that opens the course's detail link in another app. onCreateView inflates the
 * layout, turns off the host activity's drawer and then calls init. init binds the views, fills
 * them and registers this fragment as the click listener for the back image and the details
 * button. onClick then either pops the navigation back stack or starts a view intent for the
 * stored link.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.Navigation
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment
import com.squareup.picasso.Picasso

class Locum_CETCourseDetailsFragment : BaseFragment(), CallBack, View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var llCETCourseDetails: LinearLayout
    private var id: Int? = null
    private var name: String? = null
    private var about: String? = null
    private lateinit var CETCourseDetailsBT: Button
    private lateinit var cetDetail_Img: ImageView
    private lateinit var cetDetail_Back: ImageView
    /**
     * Starts empty, so the button does nothing until init stores a non-empty DetailUrl.
     */
    private var url: String? = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_cetdetails, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)
        // Must run after rootView is assigned, because every lookup in init goes through rootView.
        init()
        return rootView
    }

    private lateinit var CETCourse_titleTv: TextView
    private lateinit var CETCourse_aboutTv: TextView
    private lateinit var camera_titleTv: TextView

    private lateinit var ok_Img: ImageView
    private lateinit var camera_backImg: ImageView

    private fun init() {
        CETCourse_titleTv = rootView.findViewById(R.id.CETCourse_titleTv)
        CETCourse_aboutTv = rootView.findViewById(R.id.CETCourse_aboutTv)
        CETCourse_titleTv.text  = arguments?.getString("name")
         CETCourse_aboutTv.text  = arguments?.getString("about")
        // "DetailUrl" is the page the button opens, while "url" below is an image path appended to
        // the server's base URL.
        url = arguments?.getString("DetailUrl")
        CETCourseDetailsBT = rootView.findViewById(R.id.CETCourseDetailsBT)
        cetDetail_Img = rootView.findViewById(R.id.cetDetail_Img)
        cetDetail_Back = rootView.findViewById(R.id.cetDetail_Back)
        // The placeholder shows while loading; fit() waits until the ImageView is measured, and
        // centerCrop() fills it.
        Picasso.get().load(app.com.locumotive.network.ApiClient.baseUrl + arguments?.getString("url"))
            .fit().centerCrop().placeholder(R.drawable.defult_img).into(cetDetail_Img)

        camera_backImg = rootView.findViewById(R.id.camera_backImg)
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // The shared header's confirm icon is hidden because this screen has nothing to confirm.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        camera_titleTv.text = "Course Detail"

        camera_backImg.setOnClickListener(this)
        CETCourseDetailsBT.setOnClickListener(this)
    }

    override fun ItemClicked(pos: Int) {
    }

    override fun onClick(v: View?) {
        if (v == camera_backImg) {
            // Any view inside the navigation host can locate the controller, so the detail back
            // view serves here.
            Navigation.findNavController(cetDetail_Back).popBackStack()
        }
        // Both checks are independent, so a tap that matches neither view does nothing.
        if (v == CETCourseDetailsBT && !url.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW)
            // DetailUrl must be present for this parse. If no installed app can view the URI,
            // the tap does nothing.
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
