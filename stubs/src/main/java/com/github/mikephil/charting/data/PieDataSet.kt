// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting, not served by Maven
// Central): the slices of a pie with their colours (used in turn, slice by slice).
package com.github.mikephil.charting.data

import android.graphics.Color

class PieDataSet(entries: List<PieEntry>, val label: String?) {

    val entries: List<PieEntry> = ArrayList(entries)

    private var sliceColors: List<Int> = listOf(Color.rgb(0x42, 0x85, 0xF4))

    fun setColors(colors: List<Int>) {
        sliceColors = ArrayList(colors)
    }

    internal fun colorAt(index: Int): Int = if (sliceColors.isEmpty()) Color.GRAY else sliceColors[index % sliceColors.size]
}
