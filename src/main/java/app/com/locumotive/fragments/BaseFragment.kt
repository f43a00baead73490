/*
 * Serves as the base class for the app's screens. Its companion holds the email Pattern and the
 * two modal dialogs, which BaseActivity also reuses, so both kinds of screen share one
 * implementation. The instance methods wrap those dialogs, toggle progress bars, show toasts, hide
 * the keyboard and decode Base64 images. backStack chooses between popping and navigating.
 */
package app.com.locumotive.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.com.locumotive.R
import java.util.regex.Pattern

/** Navigation, dialogs, progress bars, the keyboard and the input checks that the screens share. */
open class BaseFragment : Fragment() {

    companion object {
        val EMAIL_REGEX: Pattern = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}")

        /** A dialog that only an "Ok" closes. */
        fun showOkDialog(context: Context, title: String, message: String) {
            val alertDialog = AlertDialog.Builder(context, R.style.TimePickerTheme)
            alertDialog.setTitle(title)
            alertDialog.setCancelable(false)
            alertDialog.setMessage(message)
            alertDialog.setNegativeButton("Ok") { dialog, _ -> dialog.dismiss() }
            alertDialog.show()
        }

        /** A dialog whose "Ok" opens the app's settings page, where a permission can be granted. */
        fun showSettingsDialog(context: Context, title: String, message: String) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setCancelable(false)
            builder.setMessage(message)
            builder.setNegativeButton("Ok") { dialogInterface, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, so this flag lets any context be passed in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // A package: Uri naming this app makes the settings screen open this app's own
                // details page.
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
                dialogInterface.dismiss()
            }
            builder.show()
        }
    }

    /** Pops back to destinationId when it is on the back stack; otherwise follows actionId. */
    fun backStack(view: View, destinationId: Int, actionId: Int) {
        val navController = Navigation.findNavController(view)
        // popBackStack returns false when destinationId is not on the back stack, for example when
        // the screen was reached by another route. Only then is actionId followed, so an existing
        // copy is reused instead of being stacked again. Because inclusive is false, destinationId
        // itself stays on top.
        if (!navController.popBackStack(destinationId, false)) {
            navController.navigate(actionId)
        }
    }

    fun showGetInDialog(title: String, message: String, context: Context) = showOkDialog(context, title, message)

    fun showProgressbar(progressBar: ProgressBar?) {
        progressBar?.visibility = View.VISIBLE
    }

    fun dismissProgressbar(progressBar: ProgressBar?) {
        progressBar?.visibility = View.GONE
    }

    fun message(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmName("messageOnContext")
    fun Context.message(msg: String) = message(this, msg)

    /**
     * requireContext throws when the fragment is not attached, so call this only while the
     * fragment is attached.
     */
    fun showPermissionDialog(title: String, message: String) = showSettingsDialog(requireContext(), title, message)

    fun hideKeyboard(fragment: Fragment) {
        // Does nothing when the fragment has no view or no activity yet, or no longer has one.
        fragment.view?.let { view ->
            fragment.activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    fun getEmailRegex(): Pattern = EMAIL_REGEX

    fun decode(s: String): Bitmap? {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not a decodable image.
        val bytes = Base64.decode(s, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
