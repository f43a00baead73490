/*
 * Shows one event's details from values passed in the fragment's arguments bundle: title,
 * description, a reformatted start date, hours with price, and an image or video thumbnail loaded
 * with Picasso. onCreateView inflates the layout, turns off the store drawer on the hosting
 * activity, and then calls init. init binds the views, fills them from the bundle and registers
 * this fragment as the click listener. Clicks on the toolbar back icon pop the navigation back
 * stack, and the main button hands the detail URL to an external viewer.
 */
package app.com.locumotive.fragmentsStore.home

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
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.Utility

import com.squareup.picasso.Picasso

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class CETEventDetailsFragment : BaseFragment(), View.OnClickListener {

    private lateinit var rootView : View
    private var id : Int?= null
    private var name : String?= null
    private var about : String?=null
    /**
     * Holds the bundle's detailUrl, which is separate from the media url and is what the main
     * button opens.
     */
    private var url : String?=""
    private lateinit var CETCourse_titleTv : TextView
    private lateinit var CETCourse_aboutTv : TextView

    private lateinit var cetDetail_Img : ImageView
    private lateinit var cetDetail_Back : ImageView

    private lateinit var camera_backImg : ImageView
    private lateinit var ok_Img : ImageView
    private lateinit var camera_titleTv : TextView
    private lateinit var CETEventDetailsBT : Button

    private lateinit var timeTv : TextView
    private lateinit var dateTv : TextView
    private var date : String ?= ""
    private var event_hr : String?="";
    private var formated_date: String ?= "";
    private var price : Double?= 0.0;
    private var llCETCourseDetails : LinearLayout?=null
    private lateinit var playImg : ImageView



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ):
            View {
        rootView = inflater.inflate(R.layout.fragment_cetevent_details, container, false)
        (activity as StoreBottomNavigationActivity).setStoreDrawerEnabled(false)
        init()

        return rootView
    }

    private fun init() {
        CETCourse_titleTv = rootView.findViewById(R.id.CETCourse_titleTv);
        CETCourse_aboutTv = rootView.findViewById(R.id.CETCourse_aboutTv);
        timeTv = rootView.findViewById(R.id.timeTv);
        dateTv = rootView.findViewById(R.id.dateTv);
        playImg = rootView.findViewById(R.id.playImg)

        CETCourse_titleTv.setText(arguments?.getString("name"))
        CETCourse_aboutTv.setText(arguments?.getString("about"));
        cetDetail_Img  = rootView.findViewById(R.id.cetDetail_Img)
        cetDetail_Back  = rootView.findViewById(R.id.cetDetail_Back)
        url = arguments?.getString("detailUrl");
        date = arguments?.getString("date");
        // getInt gives 0 for a missing key, so an absent price shows as 0.0. The !! throws only
        // when the fragment has no arguments bundle at all.
        price = arguments?.getInt("price")!!.toDouble();
        event_hr = arguments?.getString("event_hr")

        //for getting date
        var inputFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        // No zone is set here, so the parsed UTC instant is shown in the device's default time
        // zone.
        var outputFormat = SimpleDateFormat("dd MMMM yyyy , hh:mm a")

        if (Utility.isValidString(date)) {
            var d: Date? = null
            try {
                // The quoted 'Z' is matched as a literal, so the input format's zone is set to
                // UTC above. If parsing fails, formated_date stays empty and the
                // date line is blank.
                d = inputFormat.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (d != null) {
                formated_date = outputFormat.format(d)
            }
        }
        dateTv.setText(formated_date)
        // For example, event_hr "2" and price 15 give "2 | £ 15.0". A missing event_hr prints the
        // text "null".
        timeTv.setText("${event_hr.toString()}" + " | " + "\u00A3 ${price.toString()}")
        var endUrl: String = ""
       // endUrl ends up as the media url's extension including the dot, or empty. For example,
       // "media/clip.mp4" gives lastIndexOf at the final dot and a substring of ".mp4". A url with
       // no dot gives an empty string.
       if (Utility.isValidString(arguments?.getString("url"))) {
          endUrl = arguments?.getString("url").toString()
          if (endUrl.contains(".")) {

              val idx = endUrl.lastIndexOf(".")
              endUrl = endUrl.substring(idx)

          }
           else {
              endUrl = ""
          }
      }

        // video files show a play icon over their thumbnail
        if (endUrl == ".mp4" || endUrl == ".avi" || endUrl == ".mov" || endUrl == ".mpg" || endUrl == ".mpeg" || endUrl == ".divx" || endUrl == ".mpv") {
            playImg.visibility = View.VISIBLE
            Picasso.get()
                    .load(app.com.locumotive.network.ApiClient.baseUrl + arguments?.getString("thumbUrl"))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.defult_img)
                    .into(cetDetail_Img)

        } else {
          playImg.visibility = View.GONE

            Picasso.get()
                    .load(app.com.locumotive.network.ApiClient.baseUrl + arguments?.getString("url"))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.defult_img)
                    .into(cetDetail_Img)

        }

        camera_backImg = rootView.findViewById(R.id.camera_backImg);
        ok_Img = rootView.findViewById(R.id.ok_Img)
        // This screen reuses a toolbar that has a confirm icon, which is hidden here because there
        // is nothing to confirm.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv);
        CETEventDetailsBT = rootView.findViewById(R.id.CETEventDetailsBT);

        camera_titleTv.setText("Event Detail")

        camera_backImg.setOnClickListener(this);
        CETEventDetailsBT.setOnClickListener(this);
    }

    override fun onClick(v: View?) {

        if (v == camera_backImg) {
            // The controller is found from cetDetail_Back, a view inside this fragment's
            // hierarchy. It does not need to be the clicked view.
            Navigation.findNavController(cetDetail_Back).popBackStack();
        }
        if (v == CETEventDetailsBT) {
            // If url is null, the parsed text is "null". When no installed app handles the URI,
            // startActivity throws, and the exception is only logged, so the tap does nothing.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url.toString()))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
