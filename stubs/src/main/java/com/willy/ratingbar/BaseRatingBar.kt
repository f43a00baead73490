// Stand-in for SimpleRatingBar's BaseRatingBar (com.willy.ratingbar, not served by Maven Central):
// a row of star ImageViews built from the platform star drawables, with a fractional fill. Touch
// sets the rating (rounded up to srb_stepSize) unless srb_isIndicator is set or srb_clickable is
// false. XML attributes are read by name from the res-auto namespace: srb_numStars, srb_rating,
// srb_stepSize, srb_isIndicator, srb_clickable.
package com.willy.ratingbar

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import kotlin.math.ceil

open class BaseRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnRatingChangeListener {
        fun onRatingChange(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean)
    }

    private val numStars: Int
    private val stepSize: Float
    private val isIndicator: Boolean
    private val starsClickable: Boolean
    private var currentRating = 0f
    private var listener: OnRatingChangeListener? = null
    private val stars = ArrayList<ImageView>()

    /**
     * Only these five attributes are read. The library's other attributes, such as
     * srb_drawableEmpty, srb_drawableFilled, srb_starWidth and srb_starPadding, are ignored, so
     * the stars are always the platform drawables at their own size.
     */
    init {
        orientation = HORIZONTAL
        numStars = (attr(attrs, "srb_numStars")?.toFloatOrNull()?.toInt() ?: 5).coerceAtLeast(1)
        stepSize = (attr(attrs, "srb_stepSize")?.toFloatOrNull() ?: 1f).takeIf { it > 0f } ?: 1f
        isIndicator = attr(attrs, "srb_isIndicator")?.toBoolean() ?: false
        starsClickable = attr(attrs, "srb_clickable")?.toBoolean() ?: true
        for (i in 0 until numStars) {
            val star = ImageView(context)
            star.setImageDrawable(starDrawable())
            star.adjustViewBounds = true
            addView(star, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            stars.add(star)
        }
        applyRating(attr(attrs, "srb_rating")?.toFloatOrNull() ?: 0f, false)
    }

    var rating: Float
        get() = currentRating
        @JvmName("assignRating")
        set(value) = setRating(value)

    fun setRating(rating: Float) {
        applyRating(rating, false)
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isIndicator || !starsClickable || !isEnabled) return false
        when (event.actionMasked) {
            // A drag always changes the rating in this stub; the library's srb_scrollable
            // attribute, which can turn that off, is not read.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                applyRating(ratingAt(event.x), true)
            }
            MotionEvent.ACTION_UP -> {
                applyRating(ratingAt(event.x), true)
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** Called after a change made by touch; ScaleRatingBar animates the stars here. */
    protected open fun onStarsTouched(filledStars: List<ImageView>) {}

    private fun ratingAt(x: Float): Float {
        for ((index, star) in stars.withIndex()) {
            if (x < star.right || index == stars.size - 1) {
                val width = star.width.coerceAtLeast(1)
                val inStar = ((x - star.left) / width).coerceIn(0f, 1f)
                val raw = index + inStar
                return (ceil(raw / stepSize) * stepSize).coerceIn(stepSize.coerceAtMost(numStars.toFloat()), numStars.toFloat())
            }
        }
        return currentRating
    }

    private fun applyRating(value: Float, fromUser: Boolean) {
        val clamped = value.coerceIn(0f, numStars.toFloat())
        if (fromUser && clamped == currentRating) return
        currentRating = clamped
        for ((index, star) in stars.withIndex()) {
            val fill = (clamped - index).coerceIn(0f, 1f)
            // The layer drawable passes the level on to its clip layer (0..10000 = empty..full).
            star.setImageLevel((fill * 10000).toInt())
        }
        if (fromUser) onStarsTouched(stars.take(ceil(clamped).toInt()))
        listener?.onRatingChange(this, clamped, fromUser)
    }

    private fun starDrawable(): LayerDrawable {
        val empty = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off)!!
        val full = ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_on)!!
        return LayerDrawable(arrayOf(empty, ClipDrawable(full, Gravity.START, ClipDrawable.HORIZONTAL)))
    }

    private fun attr(attrs: AttributeSet?, name: String): String? =
        attrs?.getAttributeValue(RES_AUTO, name)

    private companion object {
        const val RES_AUTO = "http://schemas.android.com/apk/res-auto"
    }
}
