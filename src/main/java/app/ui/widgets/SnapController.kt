/*
 * Binds a pager snap helper and a snap scroll listener to one recycler view at a time; the
 * listener reports snap position changes to the given callback when scrolling goes idle. attach
 * swaps the bound view, detach first settles the list on its snap target and then unbinds
 * everything, and scrollToPosition jumps to an item with the scroll listener taken off while the
 * jump is requested.
 */
package app.ui.widgets

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.core.fragments.SnapPositionListener
import app.core.fragments.SnapScrollListener

class SnapController(snapListener: SnapPositionListener?) {
    private var recyclerView: RecyclerView? = null
    private val snapHelper: PagerSnapHelper = PagerSnapHelper()
    private val snapScrollListener = SnapScrollListener(snapHelper, SnapScrollListener.NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE, snapListener)
    
    fun attach(recyclerView: RecyclerView?) {
        // Removes the listener from the previously bound view so it is never registered on two
        // views.
        this.recyclerView?.removeOnScrollListener(snapScrollListener)
        this.recyclerView = recyclerView
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView?.addOnScrollListener(snapScrollListener)
    }
    
    fun detach() {
        recyclerView?.also {
            // Aligns before unbinding so the list is left resting on a snapped item.
            alignToSnap(it, snapHelper)
            it.removeOnScrollListener(snapScrollListener)
            snapHelper.attachToRecyclerView(null)
        }
        recyclerView = null
    }
    
    fun scrollToPosition(position: Int) {
        recyclerView?.also {
            it.removeOnScrollListener(snapScrollListener)
            it.scrollToPosition(position)
            it.addOnScrollListener(snapScrollListener)
        }
    }
}
