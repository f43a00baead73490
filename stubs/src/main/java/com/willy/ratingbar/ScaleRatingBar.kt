// Stand-in for SimpleRatingBar's ScaleRatingBar (com.willy.ratingbar, not served by Maven Central):
// a BaseRatingBar whose filled stars briefly grow and settle back when the user touches them.
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRatingBar(context, attrs, defStyleAttr) {

    override fun onStarsTouched(filledStars: List<ImageView>) {
        for (star in filledStars) {
            star.animate().cancel()
            star.scaleX = 1.2f
            star.scaleY = 1.2f
            star.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
        }
    }
}
