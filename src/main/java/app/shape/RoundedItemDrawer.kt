/*
 * Draws rounded-rectangle items and backgrounds, each as a fill pass followed by an optional
 * stroke pass, reusing two Paints and one RectF across calls. Item geometry comes from the
 * ItemSize passed on each call. The background takes its corner radius, stroke and fill colour
 * from the DrawerParams given at construction.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.shape.model.DrawerParams
import app.shape.model.ItemSize
import app.shape.model.ShapeStyle
import kotlin.math.ceil

class RoundedItemDrawer(private val params: DrawerParams) : ItemDrawer {

    private val fillPaint = Paint()
    /**
     * The stroke paint is set to outline-only once, and its colour and width are reset before
     * every stroke pass.
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
    }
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
        // Only ItemSize.RoundedRect is accepted. Any other subtype throws ClassCastException.
        val rounded = itemSize as ItemSize.RoundedRect

        fillPaint.color = color
        // Edges are rounded up to whole pixels. For example, x=10.3 and width=4 give left
        // ceil(8.3)=9 and right ceil(12.3)=13, so the width stays 4.
        rect.left = ceil((x - rounded.width / 2.0f).toDouble()).toFloat()
        rect.top = ceil((y - rounded.height / 2.0f).toDouble()).toFloat()
        rect.right = ceil((x + rounded.width / 2.0f).toDouble()).toFloat()
        rect.bottom = ceil((y + rounded.height / 2.0f).toDouble()).toFloat()

        // Inset by half the stroke so the stroke stays inside the item bounds.
        if (strokeWidth > 0.0f) {
            // With strokeWidth 2, each edge moves in by 1, so a rect 4 wide shrinks to 2.
            rect.left += strokeWidth / 2
            rect.top += strokeWidth / 2
            rect.right -= strokeWidth / 2
            rect.bottom -= strokeWidth / 2
        }

        // The fill uses the inset rect as well, so fill and stroke share one outline.
        canvas.drawRoundRect(rect, rounded.cornerRadius, rounded.cornerRadius, fillPaint)

        // Skips the second draw when no outline would be visible.
        if (strokeColor != Color.TRANSPARENT && strokeWidth != 0f) {
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth

            canvas.drawRoundRect(rect, rounded.cornerRadius, rounded.cornerRadius, strokePaint)
        }

    }

    override fun drawBackground(canvas: Canvas, rect: RectF) {
        // The background requires the RoundedRect shape style, otherwise ClassCastException. The
        // local name shadows the property, which is why this.params is used below.
        val params = params.shape as ShapeStyle.RoundedRect
        val itemSize = params.itemSize

        fillPaint.color = this.params.shape.fillColor
        // Unlike drawItem, the rect is used as given, with no pixel rounding or stroke inset. The
        // stroke is therefore centred on the rect's edge.
        canvas.drawRoundRect(rect, itemSize.cornerRadius, itemSize.cornerRadius, fillPaint)

        if (params.strokeColor != Color.TRANSPARENT && params.strokeWidth != 0f) {
            strokePaint.color = params.strokeColor
            strokePaint.strokeWidth = params.strokeWidth
            canvas.drawRoundRect(rect, itemSize.cornerRadius, itemSize.cornerRadius, strokePaint)
        }
    }
}
