/*
 * Shows one CET event from the fragment's arguments: its title, description, formatted date, hours
 * with price, and a media thumbnail loaded from the server. onCreateView inflates the layout,
 * turns off the host activity's drawer, and then calls init(), which binds the views and reads
 * each argument once. Nothing is reloaded after that. The file extension of the "url" argument
 * decides whether the thumbnail is cropped or gets a play overlay. The header back icon pops the
 * navigation back stack, and the details button passes "detailUrl" to whatever app can view it.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.Utility

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.squareup.picasso.Picasso

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class Locum_CETEventDetailsFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var CETCourse_titleTv: TextView
    private lateinit var CETCourse_aboutTv: TextView
    private lateinit var CETEventDetailsBT: Button
    private var date: String? = ""
    private var formated_date: String? = ""
    private var id: Int? = null
    private var price: Double? = 0.0
    private lateinit var dateTv: TextView
    private lateinit var timeTv: TextView
    private var name: String? = null
    private var about: String? = null
    private var url: String? = ""
    private var event_hr: String? = ""
    private lateinit var cetDetail_Img: ImageView
    private lateinit var cetDetail_Back: ImageView
    private lateinit var playImg: ImageView
    private var videoView: PlayerView? = null
    private lateinit var exoPlayer: ExoPlayer
    private lateinit var ok_Img: ImageView
    private lateinit var camera_backImg: ImageView
    private lateinit var camera_titleTv: TextView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_cetevent_details, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)

        // init() has to run after rootView is assigned, because every view lookup and argument
        // read goes through it.
        init()

        return rootView
    }

    /**
     * One listener serves both clickable views, which init() registers. The clicked view is
     * matched by comparing it against the stored fields.
     */
    override fun onClick(v: View) {
        if (v == camera_backImg) {
            // findNavController walks up from the given view to its NavController. cetDetail_Back
            // sits in this fragment's hierarchy, so the pop leaves this screen.
            Navigation.findNavController(cetDetail_Back).popBackStack()
        }

        if (v == CETEventDetailsBT) {
            // If no installed app can handle the URI, startActivity throws. The catch stops the
            // crash, so the click has no visible effect.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun initializePlayer() {
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context!!,
                DefaultRenderersFactory(context!!),
                DefaultTrackSelector(), DefaultLoadControl())
    }

    fun play(url: String) {
        val mediaSource = ExtractorMediaSource.Factory(
                DefaultDataSourceFactory(context!!,
                        Util.getUserAgent(context!!, context!!.getString(R.string.app_name)))).setExtractorsFactory(DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(url))
        exoPlayer.prepare(mediaSource)
        exoPlayer.playWhenReady = true
    }

    private fun init() {
        CETCourse_titleTv = rootView.findViewById(R.id.CETCourse_titleTv)
        CETCourse_aboutTv = rootView.findViewById(R.id.CETCourse_aboutTv)
        timeTv = rootView.findViewById(R.id.timeTv)
        dateTv = rootView.findViewById(R.id.dateTv)
        playImg = rootView.findViewById<ImageView>(R.id.playImg)
        CETCourse_titleTv.setText(arguments?.getString("name"))
        CETCourse_aboutTv.setText(arguments?.getString("about"))
        url = arguments?.getString("detailUrl")
        date = arguments?.getString("date")
        // Bundle.getInt returns 0 when the key is absent. A stored 25 becomes 25.0, which later
        // displays as "£ 25.0".
        price = arguments?.getInt("price")!!.toDouble()
        event_hr = arguments?.getString("event_hr")


        // The trailing 'Z' is matched as plain text, so the input format's zone is set to UTC.
        val sdfInput = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdfInput.timeZone = TimeZone.getTimeZone("UTC")
        // The output format uses the device's default time zone, so the UTC instant is shown in
        // local time. For example, an input ending "T14:30:00.000Z" on a UTC device shows "...,
        // 02:30 PM".
        val sdfOutput = SimpleDateFormat("dd MMMM yyyy , hh:mm a")
        // When date is blank or fails to parse, formated_date keeps its initial empty value and
        // the date view stays blank.
        if (Utility.isValidString(date)) {
            var d: Date? = null
            try {
                d = sdfInput.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (d != null) {
                val formatedDate = sdfOutput.format(d)
                formated_date = formatedDate
            }
        }

        dateTv.setText(formated_date)
        // Example: event_hr "2" with price 25.0 displays "2 | £ 25.0".
        timeTv.setText(event_hr + " |" + " £ " + price)
        cetDetail_Img = rootView.findViewById<ImageView>(R.id.cetDetail_Img)
        cetDetail_Back = rootView.findViewById<ImageView>(R.id.cetDetail_Back)
        // The extension runs from the last dot to the end and keeps the dot, so "media/clip.mp4"
        // gives ".mp4". A missing or invalid "url", or a path with no dot, gives "".
        val extention: String = if (Utility.isValidString(arguments?.getString("url"))) arguments?.getString("url").toString().let {
            if (it.contains(".")) {
                val index = it.lastIndexOf(".")
                it.substring(index)
            } else {
                ""
            }
        } else {
            ""
        }

        // Video files get a play overlay; anything else is shown as a cropped image
        if (extention.equals(".mp4") || extention.equals(".avi") || extention.equals(".mov") || extention.equals(".mpg") || extention.equals(".mpeg") || extention.equals(".divx") || extention.equals(".mpv"))
        {
            playImg.visibility = View.VISIBLE
            // Both branches prefix ApiClient.baseUrl, so "url" is expected to be a path relative
            // to the server. centerInside keeps the whole frame visible beneath the play overlay.
            Picasso.get().load(app.com.locumotive.network.ApiClient.baseUrl + arguments?.getString("url")).fit().centerInside().placeholder(R.drawable.defult_img).into(cetDetail_Img)

            playImg.setOnClickListener {

            }
        }
        else
        {
            playImg.visibility = View.GONE
            Picasso.get().load(app.com.locumotive.network.ApiClient.baseUrl + arguments?.getString("url")).fit().centerCrop().placeholder(R.drawable.defult_img).into(cetDetail_Img)

        }


        CETEventDetailsBT = rootView.findViewById(R.id.CETEventDetailsBT)

        camera_backImg = rootView.findViewById<ImageView>(R.id.camera_backImg)
        ok_Img = rootView.findViewById<ImageView>(R.id.ok_Img)
        // The shared header's confirm icon is hidden on this screen, and its title is replaced
        // with a fixed label.
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById<TextView>(R.id.camera_titleTv)
        camera_titleTv.setText("Event Detail")
        camera_backImg.setOnClickListener(this)
        CETEventDetailsBT.setOnClickListener(this)
    }
}
