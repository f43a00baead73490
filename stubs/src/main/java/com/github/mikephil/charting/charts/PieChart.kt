// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served by Maven Central):
// a View that draws the data set's slices with Canvas.drawArc (each value's share of the total as
// the sweep angle, colours from the data set), the entry labels on the slices, an optional hole,
// and the legend under the pie. animateY grows the slices from zero over the given time.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import java.util.Locale
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Draws the data set's slices as arcs clockwise from the top, an optional white hole, one text per
 * slice and the legend row under the pie. Each setter stores its value and invalidates, and
 * animateY drives phaseY from 0 to 1 to scale the sweeps. Unlike MPAndroidChart, it has no touch
 * handling, highlighting or rotation.
 */
class PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var data: PieData? = null
        set(value) {
            field = value
            invalidate()
        }

    val legend: Legend = Legend()

    /**
     * The description's switch is kept but never read here, unlike MPAndroidChart, which draws the
     * description text in a corner while it is enabled.
     */
    private val description = Description()
    private var usePercentValues = false
    private var drawHole = true
    private var dragDecelerationFrictionCoef = 0.9f
    private val extraOffsets = FloatArray(4)
    private var phaseY = 1f

    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = sp(13f)
    }
    private val legendPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    fun getDescription(): Description = description

    fun setUsePercentValues(enabled: Boolean) {
        usePercentValues = enabled
        invalidate()
    }

    /** Extra space around the pie, in dp. */
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraOffsets[0] = left
        extraOffsets[1] = top
        extraOffsets[2] = right
        extraOffsets[3] = bottom
        invalidate()
    }

    /** Kept as given: the stand-in pie is not rotated by dragging. */
    fun setDragDecelerationFrictionCoef(coefficient: Float) {
        dragDecelerationFrictionCoef = coefficient
    }

    fun setDrawHoleEnabled(enabled: Boolean) {
        drawHole = enabled
        invalidate()
    }

    fun setEntryLabelTypeface(typeface: Typeface?) {
        labelPaint.typeface = typeface
        invalidate()
    }

    fun setEntryLabelColor(color: Int) {
        labelPaint.color = color
        invalidate()
    }

    fun animateY(durationMillis: Int) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = durationMillis.toLong()
        animator.addUpdateListener {
            phaseY = it.animatedValue as Float
            invalidate()
        }
        phaseY = 0f
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without data nothing is drawn, unlike MPAndroidChart, which shows its no-data text.
        val dataSet = data?.dataSet ?: return
        val entries = dataSet.entries
        val total = entries.sumOf { it.value.toDouble() }.toFloat()
        if (entries.isEmpty() || total <= 0f) return

        legendPaint.textSize = sp(legend.textSize)
        // A legend drawn inside overlaps the pie; otherwise it gets its own row under it.
        val legendHeight = if (legend.isEnabled && !legend.drawsInside) legendPaint.textSize * 2 else 0f
        val left = paddingLeft + dp(extraOffsets[0])
        val top = paddingTop + dp(extraOffsets[1])
        val right = width - paddingRight - dp(extraOffsets[2])
        val bottom = height - paddingBottom - dp(extraOffsets[3]) - legendHeight
        val radius = min(right - left, bottom - top) / 2f
        if (radius <= 0f) return
        val cx = (left + right) / 2f
        val cy = (top + bottom) / 2f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)

        // Slices, clockwise from the top.
        var angle = 270f
        for ((index, entry) in entries.withIndex()) {
            val sweep = entry.value / total * 360f * phaseY
            slicePaint.color = dataSet.colorAt(index)
            canvas.drawArc(oval, angle, sweep, true, slicePaint)
            angle += sweep
        }
        if (drawHole) canvas.drawCircle(cx, cy, radius * 0.5f, holePaint)

        // Entry labels at the middle of each slice (the share in percent when a label is empty).
        angle = 270f
        val labelRadius = if (drawHole) radius * 0.75f else radius * 0.6f
        for (entry in entries) {
            val sweep = entry.value / total * 360f * phaseY
            val text = entry.label?.takeIf { it.isNotEmpty() }
                ?: if (usePercentValues) String.format(Locale.getDefault(), "%.1f %%", entry.value / total * 100f)
                else entry.value.toString()
            if (sweep > 0f) {
                val middle = Math.toRadians((angle + sweep / 2f).toDouble())
                val x = cx + labelRadius * cos(middle).toFloat()
                val y = cy + labelRadius * sin(middle).toFloat() - (labelPaint.ascent() + labelPaint.descent()) / 2f
                canvas.drawText(text, x, y, labelPaint)
            }
            angle += sweep
        }

        if (legend.isEnabled) {
            drawLegend(canvas, cx, height - paddingBottom - (if (legendHeight > 0f) legendHeight else legendPaint.textSize * 2) / 2f)
        }
    }

    /** One centred row of colour boxes and labels. */
    private fun drawLegend(canvas: Canvas, centerX: Float, centerY: Float) {
        val dataSet = data?.dataSet ?: return
        val box = legendPaint.textSize
        val gap = box / 2f
        val labels = dataSet.entries.map { it.label ?: "" }
        val rowWidth = labels.sumOf { (box + gap + legendPaint.measureText(it) + box).toDouble() }.toFloat() - box
        var x = centerX - rowWidth / 2f
        for ((index, label) in labels.withIndex()) {
            legendPaint.color = dataSet.colorAt(index)
            canvas.drawRect(x, centerY - box / 2f, x + box, centerY + box / 2f, legendPaint)
            x += box + gap
            legendPaint.color = legend.textColor
            canvas.drawText(label, x, centerY - (legendPaint.ascent() + legendPaint.descent()) / 2f, legendPaint)
            x += legendPaint.measureText(label) + box
        }
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
