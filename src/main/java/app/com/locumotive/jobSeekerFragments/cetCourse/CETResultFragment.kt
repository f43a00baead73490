/*
 * Shows a CET result screen with a pie chart and three tappable views. onCreateView inflates the
 * layout, disables the drawer and calls init. init binds the three views to this fragment's
 * onClick and then configures the PieChart. The chart data is hard-coded: two slices valued 80 and
 * 20, labelled "80%" and "20%", each coloured from a resource. onClick sends the back image to the
 * questions screen and the back row to the CET screen, both through backStack, and navigates the
 * history row to the history screen.
 */
package app.com.locumotive.jobSeekerFragments.cetCourse

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.Navigation
import app.com.locumotive.R
import app.com.locumotive.activities.BottomNavigationActivity
import app.com.locumotive.fragments.BaseFragment
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

class CETResultFragment : BaseFragment(), View.OnClickListener{
    private lateinit var rootView: View
    private lateinit var historyBackImg : ImageView
    private lateinit var llhistoryInfo_CET : LinearLayout
    private lateinit var llCETResultBack : LinearLayout
    private lateinit var resultChart : PieChart

    override fun onClick(v: View?) {
        // The two back controls lead to different destinations: this image returns to the
        // questions screen, and llCETResultBack returns to the CET screen.
        if (v == historyBackImg){

            backStack(v, R.id.CET_QuestionsFragment, R.id.action_CETResultFragment_to_CET_QuestionsFragment)
        }

        if (v == llCETResultBack){
            backStack(v, R.id.CETFragment, R.id.action_CETResultFragment_to_CETFragment)
        }
        if (v == llhistoryInfo_CET){

            Navigation.findNavController(rootView).navigate(R.id.action_CETResultFragment_to_CETHistoryFragment)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_cetresult, container, false)
        (activity as BottomNavigationActivity).setDrawerEnabled(false)

        init()

        return rootView
    }

    private fun init() {
        llhistoryInfo_CET= rootView.findViewById(R.id.llhistoryInfo_CET) as LinearLayout
        historyBackImg= rootView.findViewById(R.id.historyBackImg) as ImageView
        llCETResultBack= rootView.findViewById(R.id.llCETResultBack) as LinearLayout

        llhistoryInfo_CET.setOnClickListener(this)
        historyBackImg.setOnClickListener(this)
        llCETResultBack.setOnClickListener(this)

        //Result Chart
        resultChart = rootView.findViewById(R.id.chart)
        // Percent mode shows each slice as its share of the total. Here 80 and 20 sum to 100, so
        // each share equals its raw value.
        resultChart.setUsePercentValues(true)
        resultChart.getDescription().setEnabled(false)
        // The extra offsets are given in the order left, top, right and bottom, which leaves twice
        // as much padding above the pie.
        resultChart.setExtraOffsets(5f, 10f, 5f, 5f)

        // A coefficient close to 1 makes a flung pie keep spinning longer before it stops.
        resultChart.setDragDecelerationFrictionCoef(0.95f)

        // With the hole off, the chart draws a full pie rather than a ring.
        resultChart.setDrawHoleEnabled(false)

        // If the fragment has no context, let yields null and null is passed as the typeface.
        resultChart.setEntryLabelTypeface(getContext()?.let {
            ResourcesCompat.getFont(
                    it, R.font.poppins_medium)
        })
        resultChart.setEntryLabelColor(Color.WHITE)

        val sliceLabels: ArrayList<String> = ArrayList()
        sliceLabels.add("80%")
        sliceLabels.add("20%")

        val sliceValues: ArrayList<Float> = ArrayList()

        sliceValues.add(80f)
        sliceValues.add(20f)

        // one color per slice
        val colors: ArrayList<Int> = ArrayList()
        // The !! throws when the context is null. init runs inside onCreateView, where the
        // fragment is attached. The first colour goes to the 80 slice and the second to the 20
        // slice, following the order of the entries.
        colors.add(ContextCompat.getColor(getContext()!!, R.color.colorButton_border))
        colors.add(ContextCompat.getColor(getContext()!!, R.color.colorWhite))

        val entries = ArrayList<PieEntry>()

        // The 0..1 range is inclusive, so it builds two slices. sliceLabels and sliceValues each need two
        // entries in matching order, or the indexing throws.
        for (i in 0..1)
        {
            entries.add(PieEntry(sliceValues[i], sliceLabels[i]))
        }

        // The data set label is empty. The legend is turned off below, so the label is never
        // shown.
        val dataSet = PieDataSet(entries, "")

        resultChart.data = PieData(dataSet)
        // The colours are set on the same dataSet object that the PieData already wraps, before
        // animateY starts drawing.
        dataSet.setColors(colors)

        //legend line
        val legend = resultChart.legend
        // These legend settings have no visible effect, because the legend is disabled at the end
        // of this block.
        legend.textSize = 18f

        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.textColor = Color.WHITE
        legend.isEnabled = false

        resultChart.getDescription().setEnabled(false)
        // The slices animate vertically over 2500 ms, which also starts the first draw with the
        // data and colours set above.
        resultChart.animateY(2500)

    }
}
