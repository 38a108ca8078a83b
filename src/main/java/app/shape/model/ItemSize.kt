package app.shape.model

/**
 * The size of one drawn item: a circle by its radius, a rounded rectangle by its width, height
 * and corner radius (all in pixels).
 */
sealed class ItemSize {
    data class Circle(val radius: Float) : ItemSize()

    data class RoundedRect(val width: Float, val height: Float, val cornerRadius: Float) : ItemSize()
}
