/*
 * Diff callback base that compares contents with equals and leaves item identity to subclasses.
 */
package recycler

import androidx.recyclerview.widget.DiffUtil

abstract class ItemDiffCallback<I : Any> : DiffUtil.ItemCallback<I>() {

    private fun sameContents(oldItem: I, newItem: I) = oldItem == newItem

    override fun areContentsTheSame(oldItem: I, newItem: I) =
        sameContents(oldItem, newItem)

    /**
     * Returns a fresh non-null payload for every change, so change notifications carry a payload
     * and ItemBindingAdapter sends them to bindWithPayloads.
     */
    override fun getChangePayload(oldItem: I, newItem: I): Any = Any()
}
