/*
 * Shows the privacy policy page in a WebView, with a back arrow that pops the navigation stack.
 * initView sets the header, shows the progress bar and attaches TermsNConditionsFragment's web
 * client, which is given that bar. It then enables zoom and JavaScript and loads
 * Constants.PRIVACY_POLICY. The nested MyWebViewClient keeps link navigation inside a WebView and
 * toasts load errors.
 */
package app.com.locumotive.jobSeekerFragments.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.Navigation
import app.com.locumotive.R
import app.com.locumotive.fragments.BaseFragment
import app.com.locumotive.fragments.TermsNConditionsFragment
import app.com.locumotive.utility.Constants

class PrivacyPolicyFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var titleTv: TextView
    private lateinit var backImg: ImageView
    private lateinit var pdf_pb: ProgressBar
    private lateinit var webView: WebView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false)
        initView()
        return rootView
    }

    private fun initView() {
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "Private Policy"
        backImg = rootView.findViewById(R.id.backImg)
        backImg.setOnClickListener(this)
        pdf_pb = rootView.findViewById(R.id._pb)
        // The spinner is visible before loading starts and is passed to the client set below.
        pdf_pb.visibility = View.VISIBLE
        webView = rootView.findViewById<WebView>(R.id.webview)
        // context!! relies on the fragment being attached, which holds while onCreateView runs.
        webView.webViewClient = TermsNConditionsFragment.MyWebViewClient(context!!, pdf_pb)
        webView.settings.setSupportZoom(true)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(Constants.PRIVACY_POLICY)
    }


    /**
     * Both overloads load the URL into the same WebView and return true, so links never leave it
     * for an external browser. The context is used only for the error toast.
     */
    class MyWebViewClient(private val termsNConditionActivity: Context) : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            webView?.loadUrl(url)
            return true
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        /**
         * This callback can fire for any failed resource, not only the main page, so one page load
         * can produce several toasts.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Toast.makeText(termsNConditionActivity,"Got Error! " + error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only the back arrow is registered, so other views are ignored.
     */
    override fun onClick(v: View?) {
        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }
    }
}
