/*
 * Builds and shows modal pick-lists and a certificate viewer, each as a fresh Android Dialog with
 * no title bar. Each list function inflates a layout, finds its views by id, and passes the list,
 * the dialog, the progress bar and the caller's callback to an adapter before showing the dialog.
 * What happens when an item is picked is decided by that adapter and callback, not here. The list
 * functions differ in which layout they use and in how they treat an empty list. The viewer joins
 * the network base URL with the given path and uses the file extension to choose between a WebView
 * and an ImageView.
 */
package app.com.locumotive.customUI

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.com.locumotive.R
import app.com.locumotive.adapter.Normal_SpinnerAdapter
import app.com.locumotive.adapter.Professional_Adapter
import app.com.locumotive.callBack.CallBack
import app.com.locumotive.callBack.CallBack_List
import app.com.locumotive.callBack.Callback_Check_Selection
import app.com.locumotive.model.SpinnerDataModel
import app.com.locumotive.utility.Utility
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class CustomUI {
    /**
     * The functions sit in the companion object, so callers reach them as CustomUI.showDialog(...)
     * and so on without creating an instance.
     */
    companion object {
        /**
         * Shows the multi-select list with its done bar made visible. When the list has items,
         * Professional_Adapter gets the dialog, the done bar, the progress bar, both callbacks,
         * itemPosition and skilllist, and this function adds no click handling of its own. When
         * the list is empty, the progress bar is hidden, the empty-text view is shown, the bar is
         * labelled "OK", and tapping the bar only dismisses the dialog.
         */
        fun showDialog(
            context: Context, spList: ArrayList<SpinnerDataModel>, callback: Callback_Check_Selection,
            itemPosition: Int?, callback_: CallBack, skilllist: ArrayList<Int>
        ) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.custom_dialog_layout)

            var rc: RecyclerView = dialog.findViewById(R.id.dialog_rc)
            var llDoneButton: LinearLayout = dialog.findViewById(R.id.llmultiSelect_done)
            llDoneButton.visibility = View.VISIBLE
            var nodataTv: TextView = dialog.findViewById(R.id.nodataTv)
            var headTv: TextView = dialog.findViewById(R.id.dialogbtTv)

            var progressbar: ProgressBar = dialog.findViewById(R.id.dialog_pb)
            // The layout manager and adapter are set only when there are items, because the empty
            // branch attaches no adapter.
            if (spList.size > 0) {
                rc.layoutManager = LinearLayoutManager(context)
                var adaper = Professional_Adapter(
                    context, spList, dialog, callback, itemPosition,llDoneButton, callback_,progressbar,skilllist)
                rc.adapter = adaper
            } else {
                progressbar.visibility = View.GONE
                nodataTv.visibility = View.VISIBLE
                headTv.text="OK"
                llDoneButton.setOnClickListener {
                    dialog.dismiss()
                }
            }
            dialog.show()
        }

        /**
         * Single-choice list in custom_dialog_layout. The layout manager is always set. The
         * adapter stays null for an empty list, so the RecyclerView shows nothing while the
         * empty-text view appears. No done listener is added here, so with no items the dialog
         * closes by cancelling, for example with the back key.
         */
        fun normal_showDialog(
            context: Context, targetTextView: TextView, spList: ArrayList<SpinnerDataModel>,
            callback: CallBack_List, identity_String: String, previousePostion: Int?
        ) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.custom_dialog_layout)

            val rc: RecyclerView = dialog.findViewById(R.id.dialog_rc)
            val progressbar: ProgressBar = dialog.findViewById(R.id.dialog_pb)
            val nodataTv: TextView = dialog.findViewById(R.id.nodataTv)
            rc.layoutManager = LinearLayoutManager(context)
            var adapter: Normal_SpinnerAdapter? = null
            if (spList.isEmpty()) {
                progressbar.visibility = View.GONE
                nodataTv.visibility = View.VISIBLE
            } else {
                nodataTv.visibility = View.GONE
                adapter = Normal_SpinnerAdapter(
                    context, spList, targetTextView, dialog, callback, identity_String, previousePostion,progressbar)
            }
            rc.adapter = adapter
            dialog.show()
        }

        /**
         * Follows normal_showDialog step by step but inflates custom_dialog_layout2, so that
         * layout must contain the same dialog_rc, dialog_pb and nodataTv ids.
         */
        fun normal_showDialog2(
            context: Context, targetTextView: TextView, spList: ArrayList<SpinnerDataModel>,
            callback: CallBack_List, identity_String: String, previousePostion: Int?
        ) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.custom_dialog_layout2)

            val rc: RecyclerView = dialog.findViewById(R.id.dialog_rc)
            val progressbar: ProgressBar = dialog.findViewById(R.id.dialog_pb)
            val nodataTv: TextView = dialog.findViewById(R.id.nodataTv)
            rc.layoutManager = LinearLayoutManager(context)
            var adapter: Normal_SpinnerAdapter? = null
            if (spList.isEmpty()) {
                progressbar.visibility = View.GONE
                nodataTv.visibility = View.VISIBLE
            } else {
                nodataTv.visibility = View.GONE
               adapter = Normal_SpinnerAdapter(
                    context, spList, targetTextView, dialog, callback, identity_String, previousePostion,
                   progressbar)
            }
            rc.adapter = adapter
            dialog.show()
        }

        /**
         * Inflates custom_dialog_numbers and always builds the adapter, even for an empty list. It
         * never looks up nodataTv, so the layout only needs dialog_rc and dialog_pb.
         */
        fun noOfVacancies_showDialog(
            context: Context, targetTextView: TextView, spList: ArrayList<SpinnerDataModel>,
            callback: CallBack_List, identity_String: String, previousePostion: Int?
        ) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.custom_dialog_numbers)

            val rc: RecyclerView = dialog.findViewById(R.id.dialog_rc)
            val progressbar: ProgressBar = dialog.findViewById(R.id.dialog_pb)
            rc.layoutManager = LinearLayoutManager(context)
            val adapter = Normal_SpinnerAdapter(
                context,
                spList,
                targetTextView,
                dialog,
                callback,
                identity_String,
                previousePostion,
                progressbar
            )
            rc.adapter = adapter
            dialog.show()
        }

        /**
         * Full-screen viewer for a file path relative to the API base URL. url must not be null,
         * because the `!!` below throws a NullPointerException.
         */
        fun ViewCeriticate_showDialog(context:Context,url: String?){
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.fragment_view_certificate)

            val layout:LinearLayout = dialog.findViewById(R.id.ll_viewCertificateDone)
            
            var imageV : ImageView =dialog.findViewById(R.id.viewCertifiacteImg)
            // The window is sized after setContentView so that the viewer fills the screen.
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

            var pdfWebView: WebView =dialog.findViewById(R.id.pdfWebView)

            // The extension runs from the last dot to the end and keeps the dot. For example,
            // "files/cert.PDF" gives ".PDF". The comparison below is case-sensitive, so that path
            // goes to the image branch.
            val extension: String = if(url!!.contains(".")){
                url.substring(url.lastIndexOf("."))
            }else{
                ""
            }

            if(extension==".pdf"){
                imageV.visibility=View.GONE
                pdfWebView.visibility=View.VISIBLE
                println(">>>>>>_extension>>> $extension")
                // A plain WebViewClient keeps page loads inside this WebView. Zoom and JavaScript
                // are enabled for the embedded viewer page.
                pdfWebView.webViewClient= WebViewClient()
                pdfWebView.settings.setSupportZoom(true)
                pdfWebView.settings.javaScriptEnabled=true
                // The base URL and the path are joined with no separator added, so the path must
                // append directly onto baseUrl.
                val URL="${app.com.locumotive.network.ApiClient.baseUrl}${url}"
                // PDFs are shown through the Google Docs viewer
                pdfWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=$URL")
            }else{
                imageV.visibility=View.VISIBLE
                pdfWebView.visibility=View.GONE
                println(">>>>>>_extension>>url> $url")
                // Glide loads the same joined address. RESOURCE caches the decoded image on disk,
                // the Utility placeholder shows while loading, and the memory cache stays in use.
                Glide.with(context)
                    .load("${app.com.locumotive.network.ApiClient.baseUrl}${url}")
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(Utility.showProgressBarForImages(context))
                    .skipMemoryCache(false)
                    .into(imageV)

            }

            // Tapping the done bar closes the viewer. The back key also works, because the dialog
            // is cancelable.
            layout.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()


        }

    }
}
