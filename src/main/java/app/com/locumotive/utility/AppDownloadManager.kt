/*
 * Enqueues one system download per call and keeps the id of the latest, so getDownloadId can
 * return it later.
 */
package app.com.locumotive.utility

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/** Enqueues a document download with Android's DownloadManager and keeps its id. */
class AppDownloadManager(private val context: Context) {

    /**
     * Stays -1 until download() is first called; each call overwrites it, so only the newest
     * download's id is kept.
     */
    private var downloadId: Long = -1

    fun download(url: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = manager.enqueue(request)
        return downloadId
    }

    fun getDownloadId(): Long = downloadId
}
