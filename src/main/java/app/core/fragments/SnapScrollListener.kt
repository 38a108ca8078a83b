package app.core.fragments

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * A scroll listener that notifies listener about the snap position after specific events as set in
 * the [NotifyMode].
 *
 */
class SnapScrollListener(

    /**
     * The instance of the [SnapHelper] responsible for snapping.
     */
    private val snapHelper: SnapHelper,

    /**
     * Indicate what events to respond to before notifying the [onSnapPositionChangeListener].
     */
    private val behavior: NotifyMode,

    /**
     * The listener to notify about the snap position.
     */
    private val onSnapPositionChangeListener: SnapPositionListener?,

    ) : RecyclerView.OnScrollListener() {

    /**
     * Indicate what events to listen before notifying the [onSnapPositionChangeListener].
     */
    enum class NotifyMode {
        /**
         * Notify the listener while scrolling rather than when scrolling is stopped.
         */
        NOTIFY_ON_SCROLL,

        /**
         * Notify the listener when scrolling stops.
         */
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    /**
     * Only used in idle mode, so the listener hears once per gesture, after the fling settles.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE
            && newState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            notifySnapPosition(recyclerView)
        }
    }

    /**
     * RecyclerView also calls this with dx = dy = 0 after layout changes, so scroll mode can
     * report without a user scroll.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == NotifyMode.NOTIFY_ON_SCROLL) {
            notifySnapPosition(recyclerView)
        }
    }

    /**
     * Reports on every call, even when the position is unchanged, and may pass NO_POSITION; with a
     * null listener this does nothing.
     */
    private fun notifySnapPosition(recyclerView: RecyclerView) {
        val snapPosition: Int = snapHelper.findSnapPosition(recyclerView)
        onSnapPositionChangeListener?.onSnapPositionChanged(snapPosition)
    }
}
