/*
 * Resolves a border's single corner radius expression to pixels and spreads it over a corner radii
 * array.
 */
package text.border

import android.util.DisplayMetrics
import app.filter.DivBorder
import expression.ExpressionResolver
import extensions.toPixels

internal fun getCornerRadii(
    border: DivBorder,
    metrics: DisplayMetrics,
    resolver: ExpressionResolver
): FloatArray {
    return border.resolveCornerRadii(metrics, resolver)
}

private fun DivBorder.resolveCornerRadii(
    metrics: DisplayMetrics,
    resolver: ExpressionResolver
): FloatArray {
    val radius = cornerRadius?.evaluate(resolver).toPixels(metrics)
    // Eight equal entries, an x and a y radius for each of the four corners, so every corner
    // rounds alike.
    return floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
}
