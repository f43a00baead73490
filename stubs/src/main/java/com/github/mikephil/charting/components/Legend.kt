// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting, not served by Maven Central):
// the legend settings of a chart. When enabled, the stand-in PieChart draws the legend as one
// centred row of colour boxes and labels under the pie (the only placement it has).
package com.github.mikephil.charting.components

import android.graphics.Color

class Legend {

    enum class LegendVerticalAlignment { BOTTOM }

    enum class LegendHorizontalAlignment { CENTER }

    enum class LegendOrientation { HORIZONTAL }

    var isEnabled: Boolean = true

    /** Text size in sp. */
    var textSize: Float = 10f

    var textColor: Int = Color.BLACK

    var verticalAlignment: LegendVerticalAlignment = LegendVerticalAlignment.BOTTOM

    var horizontalAlignment: LegendHorizontalAlignment = LegendHorizontalAlignment.CENTER

    var orientation: LegendOrientation = LegendOrientation.HORIZONTAL

    internal var drawsInside = false

    fun setDrawInside(drawInside: Boolean) {
        drawsInside = drawInside
    }
}
