/*
 * Text span drawn in the primary color, switching to the primary variant while pressed, whose
 * click is forwarded to a view click listener.
 */
package app.ui.widgets

import android.content.Context
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.zallavo.wallet.R

class LinkSpan(
    private val context: Context,
    private val clickListener: View.OnClickListener
) : PressableSpan() {

    override fun performClick() {
        // No view is tied to the span, so the listener gets null.
        clickListener.onClick(null)
    }

    override fun updateDrawState(paint: TextPaint) {
        // The pressed flag is set and cleared by the touch handling that owns the span.
        val color = if (pressed) {
            R.color.primary_variant_1
        } else {
            R.color.primary
        }
        paint.color = ContextCompat.getColor(context, color)
    }
}
