package app.com.locumotive.utility

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A progress bar over the whole screen of an activity, shown and hidden on demand. */
class ProgressBarHandler(activity: Activity) {

    private val progressBar = ProgressBar(activity).apply { visibility = View.GONE }

    init {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        root.addView(progressBar, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun show() {
        progressBar.visibility = View.VISIBLE
    }

    fun hide() {
        progressBar.visibility = View.GONE
    }
}
