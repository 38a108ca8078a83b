/*
 * Paints a rounded card behind groups of list rows, asking categoryType for each adapter position
 * whether a row opens, continues or closes a card. getItemOffsets reserves the space the card
 * needs: room above a TOP row for an inset and the rounded corners, a thin gap under TOP and
 * MIDDLE rows for a divider, and room under a BOTTOM row for its corners. onDraw then fills that
 * same decorated area before the row views draw, reusing the shared Rect, RectF and Path fields,
 * so both methods must agree on these offsets.
 */
package app.profile.root

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.profile.root.CategoryItemDecoration.Position.BOTTOM
import app.profile.root.CategoryItemDecoration.Position.MIDDLE
import app.profile.root.CategoryItemDecoration.Position.NOTHING
import app.profile.root.CategoryItemDecoration.Position.TOP

/**
 * Draw background for Card of item category.
 * Decoration should handle category types top/middle/bottom of the Card:
 *
 * TOP/MIDDLE - should draw divider for next item
 * BOTTOM - custom offset (outRect) to get "padding" effect for the entire Category view
 */
class CategoryItemDecoration(
    private val density: Float,
    cardColor: Int,
    dividerColor: Int,
    private val categoryType: (position: Int) -> CategoryItemDecoration.Position
) : RecyclerView.ItemDecoration() {

  private val cardRadius: Float = 16 * density
  private val cardRect = RectF()
  private val dividerBounds = Rect()
  private val cardPaint = Paint().apply {
    color = cardColor
    isAntiAlias = true
  }
  private val dividerPaint = Paint().apply {
    color = dividerColor
  }

  /**
   * Path radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only the
   * top corners round here and only the bottom ones in bottomRadii.
   */
  private val topRadii = floatArrayOf(cardRadius, cardRadius, cardRadius, cardRadius, 0f, 0f, 0f, 0f)
  private val bottomRadii = floatArrayOf(0f, 0f, 0f, 0f, cardRadius, cardRadius, cardRadius, cardRadius)
  private val clipPath = Path()

  private val dividerInset = 20 * density

  enum class Position {
    TOP, MIDDLE, BOTTOM, NOTHING
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.getChildAdapterPosition(view)
    // A result of NO_POSITION keeps the default offsets and draws nothing for that child.
    if (position == RecyclerView.NO_POSITION) {
      super.getItemOffsets(outRect, view, parent, state)
      return
    }
    when (val type = categoryType.invoke(position)) {
      TOP, MIDDLE -> {
        if (type == TOP) {
          // At density 2 a TOP row gets 32 + 40 = 72 px above it: 40 px of empty inset, then 32 px
          // for the rounded strip drawn in onDraw.
          outRect.top = cardRadius.toInt() + dividerInset.toInt()
        }
        // toInt() truncates, so the 1 dp divider gap is 2 px at density 2 and 0 px below density
        // 1.
        outRect.bottom = density.toInt()
      }

      BOTTOM -> {
        outRect.bottom = cardRadius.toInt()
      }

      else -> super.getItemOffsets(outRect, view, parent, state)
    }
  }

  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      // Refills dividerBounds with this row's full decorated area, which undoes the edits
      // drawDivider made for the previous child.
      parent.getDecoratedBoundsWithMargins(child, dividerBounds)
      cardRect.set(dividerBounds)

      val position = parent.getChildAdapterPosition(child)
      if (position == RecyclerView.NO_POSITION) continue

      when (categoryType.invoke(position)) {
        TOP -> {
          // draw rounded top part + rect divider for under-item
          val radius = 16 * density
          // top part
          clipPath.rewind()
          // With the 72 px offset at density 2, the rounded strip spans 40 to 72 px below the
          // decorated top, leaving the inset above it unpainted.
          cardRect.set(
              dividerBounds.left.toFloat(),
              dividerBounds.top.toFloat() + dividerInset,
              dividerBounds.right.toFloat(),
              dividerBounds.top.toFloat() + dividerInset + radius
          )
          clipPath.addRoundRect(cardRect, topRadii, Path.Direction.CW)
          canvas.drawPath(clipPath, cardPaint)

          // rect under-card rect part (above divider)
          cardRect.set(
              dividerBounds.left.toFloat(),
              dividerBounds.top.toFloat() + dividerInset + radius,
              dividerBounds.right.toFloat(),
              dividerBounds.bottom.toFloat()
          )
          canvas.drawRect(cardRect, cardPaint)

          drawDivider(this, canvas)
        }

        MIDDLE -> {
          // card rect + divider for under-item
          canvas.drawRect(dividerBounds, cardPaint)
          drawDivider(this, canvas)
        }

        BOTTOM -> {
          // rounded bottom part
          clipPath.rewind()
          // cardRect still holds the full decorated bounds here, including the bottom offset, so
          // the rounded corners land in the space reserved below the row.
          clipPath.addRoundRect(cardRect, bottomRadii, Path.Direction.CW)
          canvas.drawPath(clipPath, cardPaint)
        }

        NOTHING -> Unit
      }
    }
  }

  private companion object {
    private fun drawDivider(decoration: CategoryItemDecoration, canvas: Canvas) {
      with(decoration) {
        // Shrinks dividerBounds in place to its last density.toInt() pixels, indented 60 dp, e.g.
        // a 2 px line starting 120 px in at density 2, which is exactly the gap getItemOffsets
        // reserved.
        dividerBounds.top = dividerBounds.bottom - density.toInt()
        dividerBounds.left += (60 * density).toInt()
        canvas.drawRect(dividerBounds, this.dividerPaint)
      }
    }
  }
}
