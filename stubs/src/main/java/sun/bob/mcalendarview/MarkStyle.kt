// Stand-in for mCalendarView's MarkStyle (sun.bob.mcalendarview, not served by Maven Central): how a
// marked date is shown: a style number kept for the app, and the colour of the date's background.
package sun.bob.mcalendarview

class MarkStyle(val style: Int, val color: Int) {
    override fun toString(): String = "MarkStyle(style=$style, color=#" + Integer.toHexString(color) + ")"
}
