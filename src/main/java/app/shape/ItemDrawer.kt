/*
 * Shared drawing contract: drawItem paints one item centred at (x, y) with the given colours, and
 * drawBackground fills a supplied rect.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.RectF
import app.shape.model.ItemSize

interface ItemDrawer {
    fun drawItem(
        canvas: Canvas,
        x: Float,
        y: Float,
        itemSize: ItemSize,
        color: Int,
        strokeWidth: Float,
        strokeColor: Int
    )

    fun drawBackground(canvas: Canvas, rect: RectF)
}
