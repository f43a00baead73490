/*
 * Shows the terms and conditions page in a WebView with zoom and JavaScript enabled. The page is
 * driven by the client from TermsNConditionsFragment, which is handed the progress bar. The back
 * icon pops the navigation stack. The nested MyWebViewClient keeps links inside the WebView and
 * toasts load errors, but initView does not install it.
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

class TermsFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var backImg: ImageView
    private lateinit var titleTv: TextView
    private lateinit var pdf_pb: ProgressBar
    private lateinit var webView: WebView


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false)
        initView()
        return rootView
    }

    private fun initView() {
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "Terms & Condition"

        backImg = rootView.findViewById(R.id.backImg)
        backImg.setOnClickListener(this)
        pdf_pb = rootView.findViewById(R.id._pb)
        // The bar is made visible before loading starts; this class never hides it and passes it
        // to the installed client instead.
        pdf_pb.visibility = View.VISIBLE
        webView = rootView.findViewById(R.id.webview)

        // context!! requires the fragment to be attached. The client used here is
        // TermsNConditionsFragment's, not the nested class below.
        webView.webViewClient = TermsNConditionsFragment.MyWebViewClient(context!!, pdf_pb)
        webView.settings.setSupportZoom(true)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(Constants.TERMS_N_CONDITION)

    }

    override fun onClick(v: View?) {

        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()

        }
    }


    /**
     * Both overrides load the URL themselves and return true, so a followed link stays in this
     * WebView instead of opening another app; the String overload is the one older Android
     * versions call.
     */
    class MyWebViewClient(private val termsNConditionActivity: Context) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        /**
         * Shows the WebResourceError's toString as a short toast; the load itself is left to the
         * WebView.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Toast.makeText(termsNConditionActivity, "Got Error! $error", Toast.LENGTH_SHORT).show()
        }
    }
}
