package recycler

import delegates.DelegatesManager
import delegates.ItemAdapter
import delegates.ViewTypeDelegate

abstract class DelegatingListAdapter<I : Any>(
    itemCallback: ItemDiffCallback<I>
) : ItemAdapter<I>(itemCallback) {

    /**
     * Indexes the current items; a position out of range throws IndexOutOfBoundsException.
     */
    protected fun getItem(position: Int): I = getItems()[position]

    protected fun <T> DelegatesManager<T>.addDelegate(delegate: ViewTypeDelegate<T>) {
        add(delegate)
    }
}
