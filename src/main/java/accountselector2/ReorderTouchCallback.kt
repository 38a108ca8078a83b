/*
 * Drives drag-to-reorder with two outcomes: dragging within the same group swaps rows live through
 * adapter.moveItem, while hovering over a row of another group only marks it as a drop target.
 * During the gesture, onMoved and chooseDropTarget update dragStartPosition, pendingMovePosition
 * and currentDragTarget, and onChildDraw clears the mark when the row is back near its origin.
 * When the drag goes idle, onSelectedChanged reads all three. A plain swap is then reported
 * through moveListener, while a drop on a marked target is reported through dragListener and any
 * live swap is undone. Every action-state change also reaches stateListener.
 */
package accountselector2

import android.annotation.SuppressLint
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ReorderTouchCallback(
    private val adapter: AccountListAdapter,
    private val moveListener: (Int, Int) -> Unit,
    private val dragListener: (Int, Int) -> Unit,
    private val stateListener: (Int) -> Unit,
) : ItemTouchHelper.Callback() {

    /**
     * Remembers the marked row and its adapter position at the time it was marked; that position
     * becomes the drop position on release.
     */
    private data class DragTarget(val viewHolder: AccountSelectorViewHolder, val position: Int)

    /**
     * Adapter position of the dragged row when the drag began; it is set on each ACTION_STATE_DRAG
     * and is null until the first drag.
     */
    private var dragStartPosition: Int? = null
    /**
     * Position the dragged row was last live-swapped to within its group; it is null when no swap
     * happened in the current drag.
     */
    private var pendingMovePosition: Int? = null
    /**
     * Row currently marked as the drop target; it is cleared through updateDragTarget(null).
     */
    private var currentDragTarget: DragTarget? = null

    // Highlights the new target only when its item is compatible with the dragged one
    private fun updateDragTarget(dragTarget: DragTarget?, viewHolder: AccountSelectorViewHolder? = null) {
        // The previous target's background is always reset, even when the new target will not be
        // highlighted.
        currentDragTarget?.viewHolder?.setDefaultBackground()
        currentDragTarget = dragTarget
        val targetItem = dragTarget?.viewHolder?.item
        val sourceItem = viewHolder?.item
        when {
            // The target is stored before these checks, so an incompatible item is still
            // remembered, just not highlighted; calls without viewHolder never highlight.
            sourceItem == null -> return
            targetItem == null -> return
            !sourceItem.isCompatibleWith(targetItem) -> return
        }
        currentDragTarget?.viewHolder?.setSelectedBackground()
    }

    /**
     * Only AccountSelectorViewHolder rows get vertical drag; other rows get no flags, and swipe
     * directions are always 0.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = when (viewHolder) {
            is AccountSelectorViewHolder -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
            else -> null
        }
        return makeMovementFlags(dragFlags ?: 0, 0)
    }

    /**
     * Swipe is enabled below, but no swipe direction is ever granted, so there is nothing to
     * handle here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int,
    ) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        when {
            viewHolder !is AccountSelectorViewHolder -> return
            target !is AccountSelectorViewHolder -> return
            // Groups count as different when they are not the same instance; in that case no swap
            // happens and the target is only marked.
            viewHolder.item?.group !== target.item?.group -> updateDragTarget(DragTarget(target, toPos), viewHolder)
            else -> {
                val swipeUpLimit = y + viewHolder.itemView.height
                val swipeUpMinTop = viewHolder.itemView.top
                val swipeUpMaxBottom = viewHolder.itemView.bottom
                // A negative value means the row is dragged up from its layout top and a positive
                // one means down; zero takes neither branch.
                val swipeUpDownY = y - swipeUpMinTop
                val swipeUpTargetTop = target.itemView.top
                val swipeUpTargetBottom = target.itemView.bottom
                // Items of the same group swap once the dragged view fully passes the target edge
                if (swipeUpDownY < 0) when {
                    // Moving up, the swap happens once the dragged top is at least 1px above the
                    // target top and the target lies above the origin: with top 300 and target top
                    // 200, y 199 swaps, while y 250 only marks the target.
                    y + 1 <= swipeUpTargetTop && swipeUpTargetTop < swipeUpMinTop -> {
                        pendingMovePosition = toPos
                        // Clearing the mark before swapping keeps a same-group swap from also
                        // counting as a drop on release.
                        updateDragTarget(null)
                        adapter.moveItem(fromPos, toPos)
                    }
                    else -> updateDragTarget(DragTarget(target, toPos), viewHolder)
                }
                if (swipeUpDownY > 0) when {
                    // Moving down, the swap happens once the dragged bottom (y plus height) passes
                    // the target bottom and the target lies below: with bottom 400, height 100 and
                    // target bottom 500, y 401 swaps.
                    swipeUpMaxBottom + 1 <= swipeUpTargetBottom && swipeUpTargetBottom < swipeUpLimit -> {
                        pendingMovePosition = toPos
                        updateDragTarget(null)
                        adapter.moveItem(fromPos, toPos)
                    }
                    else -> updateDragTarget(DragTarget(target, toPos), viewHolder)
                }
            }
        }
    }

    @SuppressLint("NewApi")
    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: MutableList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int,
    ): RecyclerView.ViewHolder? {
        // Picks the first target, in list order, whose center the leading edge has crossed: the
        // top edge when moving up, and curY plus height when moving down.
        val limitDown = curY + selected.itemView.height
        val minTop = selected.itemView.top
        val maxBottom = selected.itemView.bottom
        val downY = curY - minTop
        dropTargets.forEach { target ->
            val targetTop = target.itemView.top
            val targetBottom = target.itemView.bottom
            val targetCenter = (targetTop + targetBottom) / 2
            when {
                // For example, with top 300, height 100 and curY 240, a target spanning 200 to 300
                // (center 250) is returned when moving up.
                downY < 0 && curY < targetCenter && targetTop < minTop -> return target
                downY > 0 && limitDown > targetCenter && targetBottom > maxBottom -> return target
            }
        }
        // With no crossing, the mark is cleared, so releasing here is not treated as a drop.
        updateDragTarget(null)
        return null
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = (current is AccountSelectorViewHolder && target is AccountSelectorViewHolder)

    /**
     * Long press does not start a drag; a drag has to be begun through ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = true

    /**
     * Always true, so ItemTouchHelper goes on to call onMoved, where the swap-or-mark decision is
     * made.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = true

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                // State is read before updateDragTarget(null) clears currentDragTarget.
                val dragStart = dragStartPosition
                val dragEnd = pendingMovePosition
                var dropPos = currentDragTarget?.position
                updateDragTarget(null)
                when {
                    dragStart == null -> Unit
                    // With no marked target, a completed live swap, if any, is reported as a move
                    // from the start to its final position.
                    dropPos == null -> when {
                        dragEnd == null -> Unit
                        else -> moveListener(dragStart, dragEnd)
                    }
                    else -> {
                        // Map the drop position back to the list as it was before the pending move
                        val fixedPos = when {
                            dragEnd == null -> dropPos
                            // Moving up: start 5, swap to 2, drop at 3; rows 2 to 4 had shifted
                            // down by one, so 3 maps back to 2. Moving down: start 2, swap to 4,
                            // drop 3 maps to 4.
                            dropPos > dragEnd && dropPos <= dragStart -> dropPos - 1
                            dropPos < dragEnd && dropPos >= dragStart -> dropPos + 1
                            else -> dropPos
                        }
                        dragListener(dragStart, fixedPos)
                        // The live swap is undone so the adapter shows the pre-drag order; the
                        // drop itself is only reported through dragListener.
                        dragEnd?.let { adapter.moveItem(it, dragStart) }
                    }
                }
            }
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                // Reset for each drag, so a swap from an earlier gesture is not reported again.
                dragStartPosition = viewHolder?.absoluteAdapterPosition
                pendingMovePosition = null
                (viewHolder as? AccountSelectorViewHolder)?.raiseCard()
            }
        }
        // Runs after the branch above for every state, including states not handled here.
        stateListener(actionState)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        when {
            actionState != ItemTouchHelper.ACTION_STATE_DRAG -> return
            // Once the row is back within half its height of its origin, the mark is dropped: with
            // height 100, dY 30 clears it and dY 60 keeps it.
            viewHolder.itemView.height / 2 <= abs(dY) -> return
            else -> updateDragTarget(null)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs after super restores the view, and pairs with the raiseCard call made at drag
        // start.
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? AccountSelectorViewHolder)?.resetCard()
    }

}
