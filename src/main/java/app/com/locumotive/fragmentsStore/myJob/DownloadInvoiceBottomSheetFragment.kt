/*
 * Presents the fragment_download_invoice layout as a bottom sheet dialog. onCreateView inflates it
 * without attaching it to the container and keeps the root in rootView for the dialog to show.
 */
package app.com.locumotive.fragmentsStore.myJob

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.com.locumotive.R

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DownloadInvoiceBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var  rootView: View

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater!!.inflate(R.layout.fragment_download_invoice, container, false)
        return rootView
    }

    override fun onClick(p0: View?) {

    }
}
