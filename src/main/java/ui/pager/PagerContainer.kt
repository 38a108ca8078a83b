/*
 * Hosts a ViewPager2 as the child of a FrameLayout and passes orientation and page transformer
 * changes through to it. When its size across the paging axis is wrap_content, it measures the
 * pager, takes the largest decorated size among the pages attached to the pager's inner
 * RecyclerView, and sizes itself exactly to that. Changing orientation also informs the adapter
 * and resets the RecyclerView's pool and page translations.
 */
package ui.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL
import kotlin.math.max
import ui.paging.PageTransformer
import ui.paging.PagerAdapter

open class PagerContainer @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  open val viewPager = ViewPager2(context)

  /**
   * Setting this applies the transformer to the pager at once, and null is passed through as well.
   */
  internal var pageTransformer: PageTransformer? = null
    set(value) {
      field = value
      viewPager.setPageTransformer(value)
    }

  init {
    addView(viewPager)
  }

  // Largest decorated size among the pages currently attached to the inner RecyclerView.
  private fun measureMaxDecoratedSize(decoratedDimensionGetter: LayoutManager.(View) -> Int) =
    run {
      var maxSize = 0

      withRecyclerView {
        children.forEach { child ->
          layoutManager?.let { layoutManager ->
            maxSize = max(maxSize, layoutManager.decoratedDimensionGetter(child))
          }
        }
      }

      maxSize
    }

  private fun withRecyclerView(block: RecyclerView.() -> Unit) {
    recyclerView?.let(block)
  }

  /**
   * Final because init calls it during construction, before any subclass body has run.
   */
  final override fun addView(child: View?) {
    super.addView(child)
  }

  /**
   * True when the axis across paging wraps content: height for horizontal, width for vertical.
   */
  val isWrapContent
    get() = orientation == ORIENTATION_HORIZONTAL && layoutParams.height == WRAP_CONTENT ||
      orientation == ORIENTATION_VERTICAL && layoutParams.width == WRAP_CONTENT

  var orientation: Int
    get() = viewPager.orientation
    set(value) {
      // Returning early keeps an unchanged value from clearing the view pool.
      if (viewPager.orientation == value) {
        return
      }

      viewPager.orientation = value
      (viewPager.adapter as PagerAdapter?)?.setOrientation(value)
      // Drops pooled views and zeroes the translation offsets left on attached pages.
      withRecyclerView(RecyclerResetter::resetRecyclerView)
    }

  val recyclerView: RecyclerView?
    get() = viewPager.getChildAt(0) as? RecyclerView

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (!isWrapContent) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    } else {
      // Measuring the pager first gives its pages measured sizes, so pages of height 120 and 200
      // then yield an exact height spec of 200.
      measureChild(viewPager, widthMeasureSpec, heightMeasureSpec)

      when (orientation) {
        ORIENTATION_HORIZONTAL -> {
          val desiredHeight = measureMaxDecoratedSize(LayoutManager::getDecoratedMeasuredHeight)

          super.onMeasure(widthMeasureSpec, makeExactSpec(desiredHeight))
        }
        ORIENTATION_VERTICAL -> {
          val desiredWidth = measureMaxDecoratedSize(LayoutManager::getDecoratedMeasuredWidth)

          super.onMeasure(makeExactSpec(desiredWidth), heightMeasureSpec)
        }
      }
    }
  }

  private object RecyclerResetter {
    fun resetRecyclerView(recyclerView: RecyclerView) {
      with(recyclerView) {
        recycledViewPool.clear()

        children.forEach { view ->
          view.translationX = 0f
          view.translationY = 0f
        }
      }
    }
  }

  fun setRecycledViewPool(viewPool: RecycledViewPool) {
    withRecyclerView {
      setRecycledViewPool(viewPool)
    }
  }
}
