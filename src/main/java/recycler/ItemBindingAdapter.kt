/*
 * Delegate base where subclasses decide which items they accept and create holders, while binding
 * is routed to the holder's full or payload bind.
 */
package recycler

import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

abstract class ItemBindingAdapter<I : T, T : Any, VH : BaseViewHolder<I>> : AbsListItemAdapterDelegate<I, T, VH>() {

    /**
     * The cast to T has no effect because the item is already T, and acceptance depends only on
     * the item, never on its list or position.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun isForViewType(item: T, items: List<T>, position: Int) =
        accepts(item as T)

    protected abstract fun accepts(item: T): Boolean

    protected abstract fun createViewHolder(parent: ViewGroup): VH

    final override fun onCreateViewHolder(parent: ViewGroup): VH = createViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    final override fun onBindViewHolder(item: I, viewHolder: VH, payloads: List<Any>) =
        when {
            // An empty payload list means a full rebind, and otherwise the holder may apply a
            // partial update.
            payloads.isEmpty() -> viewHolder.bind(item)
            else -> {
                viewHolder.bindWithPayloads(item, payloads)
            }
        }
}
