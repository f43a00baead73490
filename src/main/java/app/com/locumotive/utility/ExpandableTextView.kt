/*
 * Rewrites a TextView's text into a shortened form that ends in a clickable label, and switches
 * between collapsed and full text on each click. The full text is saved in the view's tag on first
 * use. Each rewrite waits for the next layout so that line ends are known. A click restores the
 * full text and schedules resize again with the mode flipped.
 */
package app.com.locumotive.utility

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Collapses a TextView to maxLine lines with a clickable expandText ("...see more") at the end;
 * a click shows the whole text with "see less", which collapses it again.
 */
object ExpandableTextView {

    fun makeTextViewResizable(tv: TextView, maxLine: Int, expandText: String, viewMore: Boolean) {
        if (viewMore) resize(tv, maxLine, expandText, viewMore, maxLine, expandText)
        else resize(tv, maxLine, expandText, viewMore, 3, "...see more")
    }

    /**
     * lines and label carry the collapsed settings through every toggle so the view can return to
     * them. In the expanded state maxLine is -1, and there it is never read.
     */
    private fun resize(tv: TextView, maxLine: Int, expandText: String, viewMore: Boolean, lines: Int, label: String) {
        // Only the first call saves the text. Later calls reuse the tag, so text with a label
        // appended is never saved as the original.
        if (tv.tag == null) tv.tag = tv.text
        tv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first, so the listener runs once for each resize call.
                tv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val full = tv.tag.toString()
                val layout = tv.layout ?: return
                if (viewMore && tv.lineCount <= maxLine) return
                val shown = if (viewMore) {
                    // Moves the line end back by the label length plus one for the space. For
                    // example, a line end of 120 with "...see more" (11 characters) keeps 108
                    // characters.
                    val end = layout.getLineEnd(maxLine - 1) - expandText.length - 1
                    full.substring(0, end.coerceIn(0, full.length)) + " " + expandText
                } else {
                    "$full $expandText"
                }
                val text = SpannableStringBuilder(shown)
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Reassigning the layout params requests a new layout, which fires the
                        // listener that the following resize call adds.
                        tv.layoutParams = tv.layoutParams
                        tv.text = tv.tag.toString()
                        tv.invalidate()
                        if (viewMore) resize(tv, -1, "see less", false, lines, label)
                        else resize(tv, lines, label, true, lines, label)
                    }
                }, shown.length - expandText.length, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv.text = text
                tv.movementMethod = LinkMovementMethod.getInstance()
            }
        })
    }
}
