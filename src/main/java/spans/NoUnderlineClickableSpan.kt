package spans

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * [ClickableSpan] that does not underline the text.
 */
internal abstract class NoUnderlineClickableSpan: ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // This is set after super, because ClickableSpan turns underlining on there.
        ds.isUnderlineText = false
    }
}
