/*
 * Gives activities the same helpers that BaseFragment offers. Both dialogs delegate to
 * BaseFragment's companion, so activity and fragment dialogs look and behave alike. getEmailRegex
 * returns the very Pattern the fragments use.
 */
package app.com.locumotive.activities

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.com.locumotive.fragments.BaseFragment
import java.util.regex.Pattern

/** Dialogs, progress bars, the keyboard and the input checks that the activities share. */
open class BaseActivity : AppCompatActivity() {

    fun showGetInDialog(title: String, message: String, context: Context) =
        BaseFragment.showOkDialog(context, title, message)

    /**
     * A null bar is ignored, as it is in dismissProgressbar.
     */
    fun showProgressbar(progressBar: ProgressBar?) {
        progressBar?.visibility = View.VISIBLE
    }

    fun dismissProgressbar(progressBar: ProgressBar?) {
        progressBar?.visibility = View.GONE
    }

    fun message(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showPermissionDialog(title: String, message: String) =
        BaseFragment.showSettingsDialog(this, title, message)

    fun hideKeyboard(activity: Activity) {
        // When no view has focus, a new unattached View is used in its place, so that windowToken
        // can still be read without a null check.
        val view = activity.currentFocus ?: View(activity)
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** A UK mobile number: 11 digits. */
    fun isValidMobile(phone: String): Boolean = phone.length == 11 && phone.all { it.isDigit() }

    fun getEmailRegex(): Pattern = BaseFragment.EMAIL_REGEX
}
