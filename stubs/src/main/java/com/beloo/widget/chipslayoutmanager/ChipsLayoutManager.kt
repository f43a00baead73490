// Stand-in for ChipsLayoutManager (com.beloo.widget, not served by Maven Central): a
// RecyclerView.LayoutManager that lays items left to right in rows and wraps to a new row when an
// item does not fit or the row holds maxViewsInRow items (a simple flow layout). Items are aligned
// vertically in their row by the gravity resolver (or the child gravity); the list scrolls
// vertically when scrolling is enabled.
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver

class ChipsLayoutManager private constructor(
    private val childGravity: Int,
    private val scrollingEnabled: Boolean,
    private val maxViewsInRow: Int,
    private val gravityResolver: IChildGravityResolver?
) : RecyclerView.LayoutManager() {

    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun canScrollVertically(): Boolean = scrollingEnabled

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        fill(recycler, state)
        // Items may have gone: keep the scroll offset inside the content.
        val maxOffset = (contentHeight - (height - paddingTop - paddingBottom)).coerceAtLeast(0)
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset
            fill(recycler, state)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (!scrollingEnabled || childCount == 0) return 0
        val visible = height - paddingTop - paddingBottom
        val maxOffset = (contentHeight - visible).coerceAtLeast(0)
        val target = (scrollOffset + dy).coerceIn(0, maxOffset)
        val consumed = target - scrollOffset
        if (consumed != 0) {
            scrollOffset = target
            fill(recycler, state)
        }
        return consumed
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = scrollOffset

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int = contentHeight

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int = height - paddingTop - paddingBottom

    /** Measures every item, places them in rows and keeps the ones inside the visible area. */
    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val left = paddingLeft
        val right = width - paddingRight
        val top = paddingTop
        val bottom = height - paddingBottom
        var rowTop = 0
        var position = 0
        while (position < state.itemCount) {
            // Collect one row.
            val row = ArrayList<Pair<Int, View>>()
            var x = left
            var rowHeight = 0
            while (position < state.itemCount && (maxViewsInRow <= 0 || row.size < maxViewsInRow)) {
                val view = recycler.getViewForPosition(position)
                measureChildWithMargins(view, 0, 0)
                val params = view.layoutParams as RecyclerView.LayoutParams
                val w = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
                if (row.isNotEmpty() && x + w > right) {
                    // Does not fit: it starts the next row.
                    recycler.recycleView(view)
                    break
                }
                val h = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin
                row.add(position to view)
                x += w
                rowHeight = maxOf(rowHeight, h)
                position++
            }
            // Place the row, aligning each item vertically inside it.
            val y = top + rowTop - scrollOffset
            // Without scrolling (or with an unbounded height) every row is laid out, so that
            // a wrap_content list gets its full height.
            val rowVisible = !scrollingEnabled || heightMode == View.MeasureSpec.UNSPECIFIED ||
                (y + rowHeight > top && y < bottom)
            var itemLeft = left
            for ((itemPosition, view) in row) {
                val params = view.layoutParams as RecyclerView.LayoutParams
                val w = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
                val h = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin
                if (rowVisible) {
                    addView(view)
                    val itemTop = y + when (verticalGravity(itemPosition)) {
                        Gravity.BOTTOM -> rowHeight - h
                        Gravity.CENTER_VERTICAL -> (rowHeight - h) / 2
                        else -> 0
                    }
                    layoutDecoratedWithMargins(view, itemLeft, itemTop, itemLeft + w, itemTop + h)
                } else {
                    recycler.recycleView(view)
                }
                itemLeft += w
            }
            rowTop += rowHeight
        }
        contentHeight = rowTop
        for (view in ArrayList(recycler.scrapList)) recycler.recycleView(view.itemView)
    }

    private fun verticalGravity(position: Int): Int {
        val fromResolver = gravityResolver?.getItemGravity(position)?.and(Gravity.VERTICAL_GRAVITY_MASK) ?: 0
        return if (fromResolver != 0) fromResolver else childGravity and Gravity.VERTICAL_GRAVITY_MASK
    }

    class Builder internal constructor() {
        private var childGravity = Gravity.CENTER
        private var scrollingEnabled = true
        private var maxViewsInRow = 0
        private var gravityResolver: IChildGravityResolver? = null
        private var orientation = HORIZONTAL
        private var rowStrategy = STRATEGY_DEFAULT
        private var withLastRow = false

        fun setChildGravity(gravity: Int): Builder = apply { childGravity = gravity }

        fun setScrollingEnabled(enabled: Boolean): Builder = apply { scrollingEnabled = enabled }

        fun setMaxViewsInRow(count: Int): Builder = apply { maxViewsInRow = count }

        fun setGravityResolver(resolver: IChildGravityResolver): Builder = apply { gravityResolver = resolver }

        /** Only HORIZONTAL rows are laid out; the value is kept as given. */
        fun setOrientation(orientation: Int): Builder = apply { this.orientation = orientation }

        /** Rows are always packed to the start; the value is kept as given. */
        fun setRowStrategy(strategy: Int): Builder = apply { rowStrategy = strategy }

        /** Kept as given; the last row is laid out like the others. */
        fun withLastRow(withLastRow: Boolean): Builder = apply { this.withLastRow = withLastRow }

        fun build(): ChipsLayoutManager =
            ChipsLayoutManager(childGravity, scrollingEnabled, maxViewsInRow, gravityResolver)
    }

    companion object {
        const val HORIZONTAL = 1
        const val STRATEGY_DEFAULT = 1

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}
