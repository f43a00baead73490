// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting, not served by Maven Central):
// the data set a PieChart draws.
package com.github.mikephil.charting.data

class PieData(val dataSet: PieDataSet)
