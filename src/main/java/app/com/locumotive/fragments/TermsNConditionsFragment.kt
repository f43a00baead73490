/*
 * Displays the terms and conditions page in a WebView inside SignUpActivity and records the user's
 * answer in the activity-scoped SignUpViewModel. Accept stores true and decline stores false via
 * setagreeWithTermsValue, and each then pops back, as does the back image, so the previous screen
 * can read the choice from the shared view model. init must run after the layout is inflated
 * because it looks up views in rootView.
 */
package app.com.locumotive.fragments

import android.annotation.SuppressLint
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
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProviders

import app.com.locumotive.R
import app.com.locumotive.activities.SignUpActivity
import app.com.locumotive.utility.Constants
import app.com.locumotive.viewModel.SignUpViewModel

class TermsNConditionsFragment : BaseFragment() , View.OnClickListener {
    /**
     * Views are compared by reference, so each click matches at most one of the three branches.
     */
    override fun onClick(v: View?) {
        if (v == lltermsAccept) {
            Bundle().putBoolean("terms_status",true)
            mMainActivityViewModel.setagreeWithTermsValue(true)
            (activity as SignUpActivity).onBackPressed()
        }
        if (v == lltermsDecline) {
            mMainActivityViewModel.setagreeWithTermsValue(false)
            (activity as SignUpActivity).onBackPressed()
        }
        if (v == backImg) {
            (activity as SignUpActivity).onBackPressed()
        }
    }

    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_terms_nconditions, container, false)
        init()
        return rootView
    }

    private lateinit var lltermsDecline: LinearLayout
    private lateinit var lltermsAccept: LinearLayout
    private lateinit var backImg: ImageView
    private lateinit var mMainActivityViewModel: SignUpViewModel
    private lateinit var webView: WebView
    private lateinit var pdf_pb: ProgressBar
    private fun init() {
        // Scoping the view model to the activity rather than this fragment lets the value set here
        // outlive the fragment after it is popped.
        mMainActivityViewModel = ViewModelProviders.of(activity as SignUpActivity).get(SignUpViewModel::class.java)
        lltermsDecline = rootView.findViewById(R.id.lltermsDecline);
        lltermsAccept = rootView.findViewById(R.id.lltermsAccept);
        backImg = rootView.findViewById(R.id.backImg);
        lltermsAccept.setOnClickListener(this)
        lltermsDecline.setOnClickListener(this)
        backImg.setOnClickListener(this)
        pdf_pb =rootView.findViewById(R.id._pb)
        // The progress bar is shown before loading starts and hidden by
        // MyWebViewClient.onPageFinished.
        pdf_pb.visibility=View.VISIBLE;

        webView = rootView.findViewById(R.id.webview)
        // context!! requires the fragment to be attached, which holds during onCreateView.
        webView.setWebViewClient(MyWebViewClient(context!!, pdf_pb))
        webView.getSettings().setSupportZoom(true)
        webView.getSettings().setJavaScriptEnabled(true)
        webView.loadUrl(Constants.TERMS_N_CONDITION)
    }

    /**
     * Keeps every link the user follows inside this WebView rather than handing it to another app.
     * loadUrl returns before the page loads, so the screen's progress bar is hidden once a page
     * has finished loading.
     */
    class MyWebViewClient(private val termsNConditionActivity: Context, private val progressBar: View) : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String?) {
            // onPageFinished fires for every page, including followed links, so the bar stays
            // hidden after the first load.
            progressBar.visibility = View.GONE
        }

        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

            // Both overrides reload the requested URL in the same WebView and return true; this
            // one serves API 24 and up, where the request object carries the URL.
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }

        /**
         * Older releases call this String variant instead.
         */
        @SuppressWarnings("deprecation")
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {

            webView.loadUrl(url)
            return true
        }

        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Load errors are ignored.
        }
    }


}
