package app.ui.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/**
 * Returns the current color at the provided [colorAttr] in the current [Theme].
 */
@ColorInt
internal fun resolveThemeColor(
    context: Context,
    @AttrRes colorAttr: Int
): Int {
    val typedValue = TypedValue()
    val theme = context.theme

    // Passing true follows references, so an attribute pointing at a color resource yields the
    // final color value in data.
    theme.resolveAttribute(colorAttr, typedValue, true)

    return typedValue.data
}

/**
 * Return a copy of [this] color with its alpha channel multiplied by [factor],
 * keeping the same RGB values as [this].
 */
@ColorInt
internal fun @receiver:ColorInt Int.withAlpha(factor: Float): Int {
    // Only alpha is scaled, for example alpha 255 with factor 0.12 gives 30.6, which rounds to 31.
    val alphaInt = (Color.alpha(this) * factor).roundToInt()
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)

    return Color.argb(alphaInt, red, green, blue)
}
