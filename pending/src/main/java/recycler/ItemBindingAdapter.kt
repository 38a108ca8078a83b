package recycler

import delegates.ListItemDelegate

abstract class ItemBindingAdapter<I : T, T : Any, VH : BaseViewHolder<I>> : ListItemDelegate<I, VH>() {

    /**
     * The cast is unchecked, so accepts may be called with items that are not T.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun isOfViewType(item: Any, items: List<Any>, position: Int) =
        accepts(item as T)

    protected abstract fun accepts(item: T): Boolean

    @Suppress("UNCHECKED_CAST")
    final override fun onBindViewHolder(item: I, viewHolder: VH, payloads: List<Any>) =
        when {
            // No payloads means a full bind; otherwise the holder may update only part of the
            // item.
            payloads.isEmpty() -> viewHolder.bind(item)
            else -> {
                viewHolder.bindWithPayloads(item, payloads)
            }
        }
}
