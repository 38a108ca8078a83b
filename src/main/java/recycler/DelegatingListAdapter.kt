/*
 * Adapter base that diffs new lists off the main thread with the given callback and hands each
 * view type to the registered delegates.
 */
package recycler

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

abstract class DelegatingListAdapter<I : Any>(
    itemCallback: ItemDiffCallback<I>
) : AsyncListDifferDelegationAdapter<I>(itemCallback) {

    /**
     * Throws if the position is outside the current list.
     */
    protected fun getItem(position: Int): I = getItems()[position]

    protected fun <T> AdapterDelegatesManager<T>.addDelegate(delegate: AdapterDelegate<T>) {
        addDelegate(delegate)
    }
}
