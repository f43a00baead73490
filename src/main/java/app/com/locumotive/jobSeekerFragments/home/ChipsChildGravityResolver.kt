package app.com.locumotive.jobSeekerFragments.home

import android.view.Gravity

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver

/**
 * Use that class to define chip alignment
 */
object ChipsChildGravityResolver : IChildGravityResolver {
    /**
     * Every chip aligns to the start edge, whatever its position.
     */
    override fun getItemGravity(position: Int): Int {
        return Gravity.START
    }
}
