// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, not served by Maven
// Central): whether the chart's description is shown. The stand-in chart has no description text,
// so only the switch is kept.
package com.github.mikephil.charting.components

class Description {

    internal var shown = true

    fun setEnabled(enabled: Boolean) {
        shown = enabled
    }
}
