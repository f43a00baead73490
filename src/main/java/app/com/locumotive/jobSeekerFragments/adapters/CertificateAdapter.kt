package app.com.locumotive.jobSeekerFragments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.com.locumotive.R
import app.com.locumotive.callBack.CallBack_Download
import app.com.locumotive.jobSeekerFragments.model.CertificateModel

import java.util.ArrayList

/**
 * Lists only certificates that have a url. nodataFoundTv is the screen's empty-state label, and
 * this adapter shows it only when no certificate has a url.
 */
class CertificateAdapter(val context: Context, private val listDat:ArrayList<CertificateModel>, val callback: CallBack_Download, val nodataFoundTv: TextView): RecyclerView.Adapter<CertificateAdapter.ViewHolderItem>() {
    class ViewHolderItem(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var llpPDF = itemLayoutView.findViewById<View>(R.id.llpPDF) as LinearLayout
        var pdf_titleName = itemLayoutView.findViewById<View>(R.id.pdf_titleName) as TextView
        var pdfImg = itemLayoutView.findViewById<View>(R.id.pdfImg) as ImageView
        var pdf_fileName = itemLayoutView.findViewById<View>(R.id.pdf_fileName) as TextView
    }

    override fun getItemCount():Int {
        nodataFoundTv.visibility = if (listDat.none { it.url != null }) View.VISIBLE else View.GONE
        return listDat.size
    }

    override fun onBindViewHolder(item: ViewHolderItem, position: Int) {

        // A row without a url is collapsed instead of showing a download link; the shared
        // empty-state label follows whether any row has a url.
        if (listDat[position].url != null) {
            item.llpPDF.visibility = View.VISIBLE
            item.pdf_titleName.text=listDat[position].name
            item.pdf_fileName.text=listDat[position].pdfName
            // img is optional; when it is null the image view is left as it is.
            listDat.get(position).img?.let { item.pdfImg.setImageResource(it) }


            item.llpPDF.setOnClickListener {
                // The list is read when the row is tapped, so the url and file name come from that
                // position at tap time.
                callback.Download(position, listDat[position].url.toString(), listDat[position].pdfName.toString())
            }
        } else {
            item.llpPDF.visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderItem {
        val itemLayoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.certificate_row_item, null, false)
        // The row is inflated with no parent, so its params are set here: full width, content
        // height.
        itemLayoutView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolderItem(itemLayoutView)
    }
}
