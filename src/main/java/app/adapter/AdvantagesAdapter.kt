/*
 * Lays out a list of advantage states, each drawn by the root view of a ReceiveMethodItemBinding.
 * The diff callback matches items by title and, when only the selected flag changed while
 * advantages stayed equal, returns SelectionPayload so the payload overload of onBindViewHolder
 * updates just the selection instead of rebinding. The click callback and width supplier from the
 * constructor go to every view holder, and width is read again on each full bind to size the item.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ReceiveMethodItemBinding
import com.zallavo.ui.component.AdvantagesComponent.State

class AdvantagesAdapter(
    private val onAdvantageClick: (Int) -> Unit,
    private val width: () -> Int,
) : ListAdapter<State, AdvantagesAdapter.AdvantageViewHolder>(
    object : DiffUtil.ItemCallback<State>() {
        /**
         * Identity is the title alone, so a changed title counts as one item removed and another
         * inserted rather than an update.
         */
        override fun areItemsTheSame(oldItem: State, newItem: State): Boolean {
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: State, newItem: State): Boolean {
            return oldItem == newItem
        }

        /**
         * A payload is produced only when selected differs and advantages are equal; any other
         * change returns null, which makes RecyclerView do a full bind. Example: selected false to
         * true with the same advantages gives SelectionPayload, while a selected flip together
         * with new advantages gives null.
         */
        override fun getChangePayload(oldItem: State, newItem: State): Any? =
            if (oldItem.selected != newItem.selected) {
                if (oldItem.advantages == newItem.advantages) AdvantagesAdapter.SelectionPayload
                else null
            } else {
                null
            }
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvantageViewHolder =
        AdvantageViewHolder(
            ReceiveMethodItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onAdvantageClick,
            width
        )

    override fun onBindViewHolder(holder: AdvantageViewHolder, position: Int) {
        // hasOffset is true for every position but the last; with three items, positions 0 and 1
        // get the reduced width and position 2 fills the parent.
        holder.bind(getItem(position), hasOffset = position < itemCount - 1)
    }

    override fun onBindViewHolder(
        holder: AdvantageViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // An empty payload list means a full rebind, which the superclass forwards to the
        // two-argument onBindViewHolder; otherwise only the first payload is examined.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (payloads[0] == SelectionPayload) {
            holder.setSelected(getItem(position).selected)
        }
    }

    // Payload for an item whose only change is its selection.
    object SelectionPayload

    class AdvantageViewHolder(
        private val binding: ReceiveMethodItemBinding,
        private val onAdvantageClick: (Int) -> Unit,
        private val width: () -> Int,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The Int passed on is whatever the root view's own onClick supplies, forwarded
            // unchanged; it is not read from bindingAdapterPosition here.
            binding.root.onClick = { position -> onAdvantageClick(position) }
        }

        fun bind(state: State, hasOffset: Boolean) {
            with(binding.root) {
                setState(state)
                // Every item but the last takes three quarters of the available width.
                val itemWidth = if (hasOffset) {
                    // Subtracts a truncated quarter: width 400 gives 400 - 100 = 300, and width
                    // 401 gives 401 - 100 = 301 because toInt drops the fraction.
                    this@AdvantageViewHolder.width().let { it - (it.toFloat() * 0.25).toInt() }
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Mutates the layout params the view already has, which exist because the binding
                // was inflated with a parent.
                layoutParams.width = itemWidth
            }
        }

        fun setSelected(selected: Boolean) {
            // Reached only through the payload path, so the rest of the view keeps the state from
            // its last full bind.
            binding.root.updateSelected(selected)
        }
    }
}
