package app.com.locumotive.utility

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks arriving within minimumIntervalMillis of the last one. */
abstract class DebouncedOnClickListener(private val minimumIntervalMillis: Long) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onDebouncedClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.uptimeMillis()
        if (lastClickTime == 0L || now - lastClickTime >= minimumIntervalMillis) {
            lastClickTime = now
            onDebouncedClick(v)
        }
    }
}
