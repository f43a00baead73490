/*
 * A rating-bar listener that only prints each new rating to standard output, whether or not the
 * user made the change.
 */
package app.com.locumotive.jobSeekerFragments.profile

import com.willy.ratingbar.BaseRatingBar

internal object ProfileRatingChangeListener : BaseRatingBar.OnRatingChangeListener {
    override fun onRatingChange(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean) {
        println(">>>>>>>>>>ratingBar> $rating")
    }
}
