/*
 * Text view helpers: a delayed marquee start, ellipsis detection, a right-side drawable and a text
 * color set from a resource.
 */
package app.core.fragments

import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

// Needed for marquee to work
fun TextView.enableMarquee() {
    // The 5000 ms delay gives layout time to run before ellipsis is checked. Only truncated text
    // is switched to start gravity and selected, since selection is what lets a marquee scroll.
    postDelayed({
        if (isEllipsized()) {
            gravity = Gravity.START
            isSelected = true
        }
    }, 5000)
}

/**
 * False when there is no layout yet or it has no lines. Otherwise it checks the last line, so
 * three lines with 4 characters cut on the third give true.
 */
fun TextView.isEllipsized(): Boolean = layout.let { layout ->
    (layout?.lineCount ?: 0) > 0 &&
            layout?.getEllipsisCount(layout.lineCount - 1) ?: 0 > 0
}

/**
 * Fills the right-side slot, and null removes it. The left, top and bottom slots are always
 * cleared too.
 */
fun TextView.setEndDrawable(@DrawableRes drawableRes: Int?) =
    setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes ?: 0, 0)

fun TextView.setTextColorRes(@ColorRes color: Int) =
    setTextColor(ContextCompat.getColor(context, color))
