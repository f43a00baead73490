package app.com.locumotive.utility

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Turns a gallery or document content URI into a file path the app can read. */
object RealPath {

    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        // A content URI has no path of its own: its bytes are copied into the cache, each pick in
        // its own folder, so two picks with one name keep their own bytes.
        var name = "picked_file"
        context.contentResolver.query(uri, null, null, null, null)?.use {
            val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (index >= 0 && it.moveToFirst()) name = File(it.getString(index) ?: name).name
                .takeIf { n -> n.isNotEmpty() && n != "." && n != ".." } ?: name
        }
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(File.createTempFile("pick", "", context.cacheDir).apply { delete(); mkdir() }, name)
        input.use { i -> file.outputStream().use { i.copyTo(it) } }
        return file.absolutePath
    }
}
