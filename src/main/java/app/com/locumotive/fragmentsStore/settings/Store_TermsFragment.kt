/*
 * Shows a terms-and-conditions web page in a fragment that has a title, a back arrow and a
 * progress bar. onCreateView inflates the privacy-policy layout and hands the root to initView.
 * initView fills the title, wires the back arrow to onClick and loads Constants.TERMS_N_CONDITION
 * in a WebView driven by TermsNConditionsFragment's client. The nested MyWebViewClient keeps links
 * inside its WebView and toasts load errors.
 */
package app.com.locumotive.fragmentsStore.settings

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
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

class Store_TermsFragment : BaseFragment(), View.OnClickListener {


    /**
     * Set in onCreateView before initView runs, because every view lookup in initView goes through
     * this root.
     */
    private lateinit var rootView: View
    private lateinit var webView: WebView
    private lateinit var backImg: ImageView
    private lateinit var titleTv: TextView
    private lateinit var pdf_pb: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false)
        initView()
        return rootView
    }

    /**
     * Only the back arrow registers this listener, so tapping it pops this screen off the
     * navigation back stack.
     */
    override fun onClick(v: View?) {
        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }
    }

    private fun initView() {
        titleTv = rootView.findViewById(R.id.titleTv)
        titleTv.text = "Terms & Condition"
        backImg = rootView.findViewById(R.id.backImg)
        backImg.setOnClickListener(this)
        pdf_pb = rootView.findViewById(R.id._pb)
        // The spinner is shown before loading starts, and it is then handed to the WebView client
        // below.
        pdf_pb.visibility = View.VISIBLE
        webView = rootView.findViewById(R.id.webview)
        // context!! throws if the fragment has no context; here it runs inside onCreateView, while
        // the fragment is attached.
        webView.webViewClient = TermsNConditionsFragment.MyWebViewClient(context!!, pdf_pb)
        webView.settings.setSupportZoom(true)
        webView.settings.javaScriptEnabled = true
        val termsUrl = Constants.TERMS_N_CONDITION
        webView.loadUrl(termsUrl)
    }

    class MyWebViewClient : WebViewClient {
        private val termsNConditionActivity: Context

        constructor(termsNConditionActivity: Context) : super() {
            this.termsNConditionActivity = termsNConditionActivity
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }

        /**
         * Older platforms call this string overload instead, with the same effect.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            val errorMessage = "Got Error! $error"
            Toast.makeText(termsNConditionActivity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

}
