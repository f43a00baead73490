/*
 * Shows the privacy policy page from Constants.PRIVACY_POLICY in a WebView with zoom and
 * JavaScript enabled. onCreateView inflates the layout and calls initView, which binds the views,
 * shows the spinner and starts the load. initView installs TermsNConditionsFragment's client, not
 * the nested class here, and passes it the spinner. The back arrow pops the navigation stack. The
 * nested MyWebViewClient keeps every link inside the same WebView and shows a toast for load
 * errors.
 */
package app.com.locumotive.fragmentsStore.settings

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

class Store_PrivacyPolicyFragment : BaseFragment(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var pdf_pb: ProgressBar
    private lateinit var backImg: ImageView
    private lateinit var webView: WebView
    private lateinit var titleTv: TextView
    override fun onClick(v: View?) {
        if (v == backImg) {
            Navigation.findNavController(backImg).popBackStack()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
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
        // The spinner is shown before loading starts; the client built in the next step receives
        // it.
        pdf_pb!!.visibility = View.VISIBLE
        webView = rootView.findViewById(R.id.webview)
        // context!! relies on the fragment being attached, which holds during onCreateView.
        webView.webViewClient = TermsNConditionsFragment.MyWebViewClient(context!!, pdf_pb)
        webView.getSettings().setSupportZoom(true)
        webView.getSettings().javaScriptEnabled = true
        webView.loadUrl(Constants.PRIVACY_POLICY)
    }

    /**
     * Both overloads load the requested URL into the same WebView and return true, so links open
     * in place rather than being handed to another app.
     */
    class MyWebViewClient(private val termsNConditionActivity: Context) : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // With a null request, toString on the null url yields the literal text "null", which
            // is then loaded.
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }

        /**
         * Older Android versions call this String overload instead of the WebResourceRequest one,
         * so both carry the same in-place loading.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        /**
         * Each failed resource, not only the main page, triggers its own short toast showing the
         * error object.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Toast.makeText(termsNConditionActivity, "Got Error! $error", Toast.LENGTH_SHORT).show()
        }

    }
}
