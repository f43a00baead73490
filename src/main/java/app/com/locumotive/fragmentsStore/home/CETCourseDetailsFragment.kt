/*
 * Shows one course's title, description and image taken from the fragment's arguments, and opens
 * the course link in another app when the button is pressed. onCreateView inflates the layout,
 * turns off the host's store drawer and calls init, which reads the "url", "name", "about" and
 * "urlOriginal" arguments and wires the views. onClick reads the url that init stored, so init
 * must run before any click is handled.
 */
package app.com.locumotive.fragmentsStore.home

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
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.fragments.BaseFragment

import com.squareup.picasso.Picasso

class CETCourseDetailsFragment : BaseFragment(), CallBack, View.OnClickListener {

    private lateinit var rootView: View
     private lateinit var  url : String
    private var name: String? = null
    private var id: Int? = null
     private var about: String? = null
    private lateinit var CETCourse_titleTv: TextView
    private lateinit var CETCourse_aboutTv: TextView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_backImg: ImageView
    private lateinit var cetDetail_Back: ImageView
    private lateinit var cetDetail_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private lateinit var llCETCourseDetails: LinearLayout
    private lateinit var CETCourseDetailsBT: Button
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        rootView = inflater.inflate(R.layout.fragment_cetdetails, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        init()
        return rootView
    }



    private fun init() {

        CETCourse_titleTv=rootView!!.findViewById(R.id.CETCourse_titleTv)
        CETCourse_aboutTv=rootView!!.findViewById(R.id.CETCourse_aboutTv)
        // If "url" is absent, toString on the null result stores the text "null", so the lateinit
        // field is always set before onClick reads it.
        url= arguments?.getString("url").toString()
        CETCourse_titleTv.text=arguments?.getString("name")
        CETCourse_aboutTv.text=arguments?.getString("about")


        cetDetail_Img = rootView.findViewById(R.id.cetDetail_Img)
        cetDetail_Back = rootView.findViewById(R.id.cetDetail_Back)
        // The full image address is the ApiClient base URL followed by the relative "urlOriginal"
        // path; the placeholder shows until the image loads.
        Picasso.get().load(app.com.locumotive.network.ApiClient.baseUrl + arguments?.getString("urlOriginal")).fit().centerCrop()
            .placeholder(R.drawable.defult_img)
            .into(cetDetail_Img)
        camera_backImg = rootView!!.findViewById(R.id.camera_backImg)
        ok_Img = rootView!!.findViewById(R.id.ok_Img)
        // The confirm icon in the shared header is hidden on this screen.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView!!.findViewById(R.id.camera_titleTv)
        CETCourseDetailsBT = rootView!!.findViewById(R.id.CETCourseDetailsBT)
        camera_titleTv.text = "Course Detail"
        camera_backImg.setOnClickListener(this)
        CETCourseDetailsBT.setOnClickListener(this)
    }

     override fun onClick(view:View?) {
        if (view == camera_backImg) {
            // Any view inside this fragment resolves to the same NavController, so the detail back
            // view serves for the header back button.
            Navigation.findNavController(cetDetail_Back).popBackStack()
        }
         if (view == CETCourseDetailsBT) {
         // ACTION_VIEW lets the system pick an app for the link; if none can handle it, the
         // exception is caught and the click does nothing.
         val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
         try {
             startActivity(browserIntent)
         } catch (e: ActivityNotFoundException) {
         }
         }
    }

    /**
     * Part of the CallBack interface; nothing happens here.
     */
    override fun ItemClicked(pos: Int) {
    }


}
