package recycler

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager as DelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as ItemAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate as ViewTypeDelegate

abstract class DelegatingListAdapter<I : Any>(
    itemCallback: ItemDiffCallback<I>
) : ItemAdapter<I>(itemCallback) {

    /**
     * Indexes the current items; a position out of range throws IndexOutOfBoundsException.
     */
    protected fun getItem(position: Int): I = getItems()[position]

    protected fun <T> DelegatesManager<T>.addDelegate(delegate: ViewTypeDelegate<T>) {
        addDelegate(delegate)
    }
}
