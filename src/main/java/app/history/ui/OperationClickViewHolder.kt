/*
 * Binds a default operation row into an OperationItemView and reports clicks to a callback with
 * the item the adapter holds at the clicked position.
 */
package app.history.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.payments3.OperationItem
import app.ui.binding2.OperationItemBinding
import com.zallavo.ui.widget.OperationItemView
import recycler.KoinViewHolder

class OperationClickViewHolder(
    containerView: View,
    private val operationClickListener: (operationItem: OperationItem) -> Unit
) : KoinViewHolder<OperationItem.DefaultOperation>(containerView) {

    private val binding: OperationItemBinding = OperationItemBinding.bind(containerView)

    /**
     * One listener lasts for the holder's lifetime and looks the item up at click time, so it
     * stays correct after rebinding. Clicks are dropped when the holder has no position, when the
     * adapter is not an OperationsHistoryAdapter, or when peek returns null.
     */
    init {
        containerView.setOnClickListener {
            val adapter = bindingAdapter
            val position = bindingAdapterPosition
            if (adapter is OperationsHistoryAdapter && position != RecyclerView.NO_POSITION) {
                val item = (adapter as OperationsHistoryAdapter).peek(position)
                item?.let { operationClickListener(it) }
            }
        }
    }

    override fun bind(item: OperationItem.DefaultOperation) {
        binding.root.setState(
            OperationItemView.ItemState.Default(
                false, item
            )
        )
    }
}
