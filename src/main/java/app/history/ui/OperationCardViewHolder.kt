/*
 * Shows a card operation by handing the whole item to OperationItemView as a Card state, with
 * repeating turned off. The click listener is set once in init and finds the item at click time
 * through the owning adapter. This keeps a recycled holder from acting on an item it showed
 * earlier.
 */
package app.history.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.payments3.OperationItem
import app.ui.binding2.OperationItemBinding
import com.zallavo.ui.widget.OperationItemView
import recycler.KoinViewHolder

internal class OperationCardViewHolder(
    containerView: View,
    private val clickListener: (OperationItem) -> Unit
) : KoinViewHolder<OperationItem.CardOperation>(containerView) {

    private val binding = OperationItemBinding.bind(containerView)

    init {
        containerView.setOnClickListener {
            val adapter = bindingAdapter
            val position = bindingAdapterPosition

            // Clicks are ignored unless this holder belongs to an OperationsHistoryAdapter and
            // still has a position. bindingAdapterPosition is NO_POSITION while the holder is
            // being removed or before pending updates are laid out.
            if (adapter is OperationsHistoryAdapter && position != RecyclerView.NO_POSITION) {
                // peek reads the item without triggering a page load. A null result, an item that
                // is not loaded yet, drops the click.
                adapter.peek(position)?.let { item ->
                    clickListener(item)
                }
            }
        }
    }

    override fun bind(item: OperationItem.CardOperation) {
        binding.root.setState(
            OperationItemView.ItemState.Card(
                canRepeat = false,
                item = item
            )
        )
    }
}
