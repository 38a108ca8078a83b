package app.ui.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.Dimension
import androidx.annotation.Px

/**
 * Converts from DP to pixels for the current device.
 */
@Px
internal fun dpToPx(@Dimension dp: Int): Int {
    val metrics = Resources.getSystem().displayMetrics
    // For example, 3 dp at density 2.75 is 8.25, and toInt truncates that to 8.
    val px = dp * metrics.density

    return px.toInt()
}

/**
 * Converts from DP to pixels with the given metrics, truncating like [dpToPx].
 */
@Px
internal fun dpToPx(@Dimension dp: Int, metrics: DisplayMetrics): Int = (dp * metrics.density).toInt()

/**
 * Reads a [Dimension] attribute specified by [dimensionAttr].
 */
internal fun readDimensionPixelSize(
    context: Context,
    dimensionAttr: IntArray
): Int {
    // An empty TypedValue has data 0, so the attributes are read from the context's theme.
    val typedValue = TypedValue()
    val attributes = context.obtainStyledAttributes(typedValue.data, dimensionAttr)
    // Falls back to 0 when the first attribute is not set in the theme.
    val value = attributes.getDimensionPixelSize(0, 0)
    attributes.recycle()

    return value
}
