/*
 * Draws circle-shaped items and a circular background. One Paint and one RectF are shared between
 * both draw calls, and each call sets the paint colour before drawing.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.shape.model.DrawerParams
import app.shape.model.ItemSize

internal class CircleItemDrawer(private val params: DrawerParams) : ItemDrawer {
    private val paint = Paint()
    private val rect = RectF()

    override fun drawItem(
        canvas: Canvas,
        x: Float,
        y: Float,
        itemSize: ItemSize,
        color: Int,
        strokeWidth: Float,
        strokeColor: Int
    ) {
        // The caller must pass ItemSize.Circle. Any other subtype throws ClassCastException.
        val circle = itemSize as ItemSize.Circle

        paint.color = color
        // The bounding square is centred on (x, y). For example, x=50 and radius=10 give a span of
        // 40 to 60, so centerX() returns x.
        rect.left = x - circle.radius
        rect.top = y - circle.radius
        rect.right = x + circle.radius
        rect.bottom = y + circle.radius
        canvas.drawCircle(rect.centerX(), rect.centerY(), circle.radius, paint)
    }

    override fun drawBackground(canvas: Canvas, rect: RectF) {
        paint.color = params.shape.fillColor
        // The radius is half the rect's width, so a non-square rect gets a circle sized by its
        // width and centred in it.
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint)
    }
}
