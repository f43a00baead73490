// Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting, not served by Maven Central):
// one slice: its value and label.
package com.github.mikephil.charting.data

class PieEntry(val value: Float, val label: String?)
