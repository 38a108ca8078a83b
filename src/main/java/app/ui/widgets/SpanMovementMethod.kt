/*
 * Turns touches on a text view into press highlights and clicks on pressable spans. A down marks
 * the touched span pressed, an up on that same span clicks it, a move within it keeps it pressed,
 * and any other event clears the press. pressedSpan carries the span from the down event to the
 * later events.
 */
package app.ui.widgets

import android.text.Spannable
import android.text.SpannableString
import android.text.method.BaseMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class SpanMovementMethod(
    private val textView: TextView,
    private val spannable: SpannableString
) : BaseMovementMethod() {

    private var pressedSpan: PressableSpan? = null

    /**
     * Maps the touch point into layout coordinates by removing padding and adding scroll, then
     * finds the character offset at that point.
     */
    private fun findSpanAt(event: MotionEvent): PressableSpan? {
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= textView.totalPaddingLeft
        y -= textView.totalPaddingTop
        x += textView.scrollX
        y += textView.scrollY
        val layout = textView.layout
        val line = layout.getLineForVertical(y)
        val position = layout.getOffsetForHorizontal(line, x.toFloat())

        // At or past the end of the text there is no character, so no span.
        if (position >= textView.text.length) {
            return null
        }

        // Where spans overlap, the first one returned wins.
        val spans = spannable.getSpans(position, position, PressableSpan::class.java)
        return if (spans.isNotEmpty()) {
            spans[0]
        } else {
            null
        }
    }

    private fun resetSpans() {
        spannable.getSpans(0, textView.text.length, PressableSpan::class.java).forEach { it.pressed = false }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val currentSpan = findSpanAt(event)
        // A touch outside every span clears all pressed states and is consumed without the base
        // handling.
        if (currentSpan == null) {
            resetSpans()
            widget.invalidate()
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedSpan = currentSpan
                currentSpan.pressed = true
                widget.invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // Clicks only when the finger is lifted on the span where it went down.
                if (currentSpan == pressedSpan) {
                    currentSpan.performClick()
                }
                pressedSpan = null
                currentSpan.pressed = false
                widget.invalidate()
            }
            else -> {
                // Moving within the pressed span keeps it pressed
                if (event.action == MotionEvent.ACTION_MOVE && currentSpan == pressedSpan) {
                    return true
                }
                // Cancel, or a move onto a different span, ends the press.
                pressedSpan = null
                resetSpans()
                widget.invalidate()
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
