/*
 * Shows the user's stored promo code and lets them copy it to the clipboard or share it as an
 * invitation message through the system chooser. onCreateView inflates the layout, and initView
 * hides the activity's bottom navigation, reads the promo code from the shared-preferences
 * wrapper, binds the views and registers this fragment as their click listener. onClick routes
 * each tap, and the copy and share actions both refuse to run while the label still shows the
 * "XXXXXX" placeholder. shareTextUrl builds HTML, flattens it to plain text and sends it.
 * pullLinks is a standalone regex helper that the other methods here do not call.
 */
package app.com.locumotive.fragmentsStore.home

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import app.com.locumotive.R
import app.com.locumotive.activities.StoreBottomNavigationActivity
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.utility.LocuMotiveSharedPrefrences
import app.com.locumotive.utility.Utility
import app.com.locumotive.viewModel.StoreBottomNavigationViewModel

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.util.ArrayList
import java.util.regex.Pattern

/**
 * The lateinit view fields are only assigned in initView, so none of them may be touched before
 * onCreateView has run.
 */
class ReferralCodeFragment : BaseFragment(), View.OnClickListener {
    private var auth_token: String? = null
    private lateinit var rootView: View
    private lateinit var referral_code: TextView
    private lateinit var bt_copy: Button
    private lateinit var btn_share_referral: Button
    private lateinit var camera_backImg: ImageView
    private lateinit var ok_Img: ImageView
    private lateinit var camera_titleTv: TextView
    private var locuMotiveSharedPrefrences: LocuMotiveSharedPrefrences? = null
    private lateinit var storeBottomNavigationViewModel: StoreBottomNavigationViewModel

    /**
     * Each tap is matched by reference against the three views bound in initView; only those views
     * register this listener.
     */
    override fun onClick(v: View?) {
        if (v == camera_backImg) {
            Navigation.findNavController(camera_backImg).popBackStack()
        }
        if (v == bt_copy) {
            // "XXXXXX" is the placeholder initView writes when the stored code is empty, so this
            // comparison is how an empty code is detected. The share branch repeats the same
            // check, so changing the placeholder means changing all three places.
            if (referral_code.text == "XXXXXX") {
                message(context!!, "No Promo Code")
            } else {
                val text = referral_code.text.toString()
                // Copies whatever the label shows, which at this point is the stored promo code.
                Utility.setClipboard(context!!, text)
            }
        }
        if (v == btn_share_referral) {
            if (referral_code.text == "XXXXXX") {
                message(context!!, "No Promo Code")
            } else {

                shareTextUrl(referral_code.text.toString())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // rootView must be assigned before initView, because every findViewById there goes through
        // it.
        rootView = inflater.inflate(R.layout.fragment_share_promo_code, container, false)


        initView()
        return rootView
    }

    /**
     * Casts the host activity to StoreBottomNavigationActivity, so this fragment can only be
     * hosted by that activity.
     */
    private fun initView() {
        val bottom_navigation =
            (activity as StoreBottomNavigationActivity).findViewById<View>(R.id.store_bottom_nav) as BottomNavigationView
        // Hides the host's bottom bar while this screen is shown.
        bottom_navigation.visibility = View.GONE
        locuMotiveSharedPrefrences =
            LocuMotiveSharedPrefrences.locuMotiveSharedPrefrencesInstance(activity as StoreBottomNavigationActivity)

        // Scoping the ViewModel to the activity gives the same instance that other fragments of
        // that activity receive.
        storeBottomNavigationViewModel =
            ViewModelProviders.of(activity as StoreBottomNavigationActivity)
                .get(StoreBottomNavigationViewModel::class.java)

        auth_token = locuMotiveSharedPrefrences?.authToken
        bt_copy = rootView.findViewById(R.id.bt_copy)
        btn_share_referral = rootView.findViewById(R.id.btn_share_referral)
        camera_backImg = rootView.findViewById(R.id.camera_backImg)

        ok_Img = rootView.findViewById(R.id.ok_Img)
        ok_Img.visibility = View.GONE
        camera_titleTv = rootView.findViewById(R.id.camera_titleTv)
        referral_code = rootView.findViewById(R.id.referral_code)
        // An empty stored code shows the placeholder that onClick later checks for.
        if (locuMotiveSharedPrefrences!!.promo_code == "") {
            referral_code.text = "XXXXXX"
        } else {
            referral_code.setText(locuMotiveSharedPrefrences!!.promo_code)
        }
        camera_titleTv.text = "Referral Code Invite"

        camera_backImg.setOnClickListener(this)
        bt_copy.setOnClickListener(this)
        btn_share_referral.setOnClickListener(this)


    }


    /**
     * Both user names are read from preferences and interpolated into the message alongside the
     * code.
     */
    private fun shareTextUrl(promocode: String) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        val fName = locuMotiveSharedPrefrences!!.firstName
        val lName = locuMotiveSharedPrefrences!!.lastName
        // The code is inserted twice, once as the ref_code query value inside the link text and
        // once after "Referal Code:".
        val code ="<div class=\"_1zGQT _2ugFP message-in\">\n" +
                "<div class=\"-N6Gq\">\n" +
                "<div class=\"copyable-text\" data-pre-plain-text=\"[11:48 AM, 7/11/2019] Sample User: \">\n" +
                "<div class=\"NB3Gq\">\n" +
                "</div>\n" +
                "<div class=\"_12pGw EopGb\">\n" +
                "<span dir=\"ltr\" class=\"selectable-text invisible-space copyable-text\">\n" +
                "Name:Locumotive\n" +
                "<br/>Job Title:Locumotive\n" +
                "Check out more details in Locumotive:\n" +
                "<a href=\"http://app.example\"\n" +
                "title=\"http://app.example\"\n" +
                "target=\"_blank\" rel=\"noopener noreferrer\"\n" +
                "class=\"selectable-text invisible-space copyable-text\">http://app.example/1?device=android&ref_code=$promocode</a></span>\n" +
                "You have been invited by ${fName} ${lName} to join the Locumotive. Please use the mentioned referral code to accept the invitation.<br/>-----------------------Referal Code--------------- +\n" +
                "<br/>Referal Code:$promocode\n" +
                "</div>\n" +
                "</div>\n" +
                "\n" +
                "</div>\n" +
                "\n" +
                "</div>" // String have HTML characters

        // fromHtml drops the tags and keeps only text content, so attribute values such as href
        // and title disappear, <br/> becomes a line break, and the link survives only as its
        // visible text. With code AB12, the output contains "…ref_code=AB12" and "Referal
        // Code:AB12".
        val url = Html.fromHtml(code).toString()

        share.putExtra(Intent.EXTRA_SUBJECT, "Locumotive") // Subject
        share.putExtra(Intent.EXTRA_TEXT, url)

        // check if intent resolves
        if (share.resolveActivity(context!!.packageManager) != null) {
            // The chooser lets the user pick a target app each time rather than using a default.
            context!!.startActivity(Intent.createChooser(share, "Share using"))
        } else Toast.makeText(
                context,
                "No app found on your phone which can perform this action",
                Toast.LENGTH_SHORT
        ).show()
    }


    fun pullLinks(text: String): ArrayList<String> {
        val links = ArrayList<String>()

        val regex = "\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]"
        val p = Pattern.compile(regex)
        val m = p.matcher(text)
        while (m.find()) {
            var urlStr = m.group()
            if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                urlStr = urlStr.substring(1, urlStr.length - 1)
            }
            links.add(urlStr)
        }
        return links
    }


}
