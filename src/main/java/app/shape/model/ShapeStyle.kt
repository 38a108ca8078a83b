package app.shape.model

import android.graphics.Color

/**
 * The shape an item drawer paints and its fill color; only a rounded rectangle has a stroke.
 */
sealed class ShapeStyle {
    abstract val fillColor: Int

    data class RoundedRect(
        override val fillColor: Int,
        val itemSize: ItemSize.RoundedRect,
        val strokeWidth: Float = 0f,
        val strokeColor: Int = Color.TRANSPARENT,
    ) : ShapeStyle()

    data class Circle(override val fillColor: Int) : ShapeStyle()
}
