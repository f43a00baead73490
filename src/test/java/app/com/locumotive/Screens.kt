package app.com.locumotive

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: let time pass on the main looper, and read what a screen shows. */
object Screens {

    /** Runs the main looper for ms of (fake) time, letting the background threads answer too. */
    fun advance(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100)
            looper.idleFor(Duration.ofMillis(step))
            Thread.sleep(25)
            left -= step
        }
        looper.idle()
    }

    /** Lets the looper run until cond holds (real time, at most timeoutMs), failing otherwise. */
    fun waitFor(what: String, timeoutMs: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            advance(100)
        }
    }

    /** The fragment shown by the activity's NavHostFragment with this id. */
    fun shown(activity: Activity, hostId: Int): Fragment? {
        val host = (activity as AppCompatActivity).supportFragmentManager.findFragmentById(hostId) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    /** The texts and hints of the visible views under root, in layout order. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is EditText) {
                out += if (v.text.isNullOrEmpty()) "[${v.hint ?: ""}]" else "[${v.text}]"
            } else if (v is TextView && !v.text.isNullOrEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Prepares a fresh install: the package gets a signature, as an installed app has (the sign-in
     * screen logs its hash), and the preferences singleton, which would otherwise outlive the test's
     * application, is forgotten.
     */
    fun freshInstall() {
        val application = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).signatures =
            arrayOf(android.content.pm.Signature("0102"))
        val companion = app.com.locumotive.utility.LocuMotiveSharedPrefrences::class.java.getDeclaredField("instance")
        companion.isAccessible = true
        companion.set(null, null)
    }
}
