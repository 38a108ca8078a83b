/*
 * Uses the same item-to-view-type mapping and diffing as OperationsAdapter, but inflates the
 * history and v2 layouts and creates the matching holders. OperationCardViewHolder finds clicked
 * items by checking that its bindingAdapter is this class, so card rows react to clicks only when
 * created here. The view-type, holder and bind whens must be changed together, or an unmatched
 * case reaches error().
 */
package app.history.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.payments3.OperationItem
import com.zallavo.wallet.R
import recycler.BaseViewHolder

internal class OperationsHistoryAdapter(
    private val clickListener: (OperationItem) -> Unit
) : PagingDataAdapter<OperationItem, RecyclerView.ViewHolder>(OperationDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // A null item, meaning a position whose page is not yet loaded, reaches else and throws.
        // Items must therefore be non-null when bound.
        return when (getItem(position)) {
            is OperationItem.DefaultOperation -> ITEM_DEFAULT_OPERATION
            is OperationItem.CardOperation -> ITEM_CARD_OPERATION
            is OperationItem.DateHeader -> ITEM_DATE_HEADER
            is OperationItem.Empty -> ITEM_EMPTY_PLACEHOLDER
            else -> error("Unsupported operation")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out OperationItem> {
        val inflater = LayoutInflater.from(parent.context)

        @LayoutRes
        val layoutRes = when (viewType) {
            // Both operation view types inflate item_operation_history but get different holders.
            ITEM_DEFAULT_OPERATION, ITEM_CARD_OPERATION -> R.layout.item_operation_history
            ITEM_DATE_HEADER -> R.layout.item_operation_date_header_v2
            ITEM_EMPTY_PLACEHOLDER -> R.layout.item_operation_placeholder_v2
            else -> error("Unexpected viewType")
        }

        val containerView = inflater.inflate(layoutRes, parent, false)
        return when (viewType) {
            ITEM_DEFAULT_OPERATION -> OperationClickViewHolder(
                containerView = containerView,
                operationClickListener = clickListener
            )

            ITEM_CARD_OPERATION -> OperationCardViewHolder(
                containerView = containerView,
                clickListener = clickListener
            )

            ITEM_DATE_HEADER -> DateHeaderV2ViewHolder(
                containerView = containerView
            )

            ITEM_EMPTY_PLACEHOLDER -> NoDataCompactViewHolder(
                containerView = containerView
            )

            else -> error("Unexpected viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the item at this position matching the view type the holder was
        // created for.
        when (holder) {
            is OperationClickViewHolder -> holder.bind(item = getItem(position) as OperationItem.DefaultOperation)
            is OperationCardViewHolder -> holder.bind(item = getItem(position) as OperationItem.CardOperation)
            is DateHeaderV2ViewHolder -> holder.bind(item = getItem(position) as OperationItem.DateHeader)
            is NoDataCompactViewHolder -> holder.bind(item = getItem(position) as OperationItem.Empty)
            else -> error("Unexpected holder")
        }
    }

    companion object {

        private const val ITEM_DEFAULT_OPERATION = 0
        private const val ITEM_CARD_OPERATION = 1
        private const val ITEM_DATE_HEADER = 2
        /**
         * This must stay 3 for LastElementSpacingDecoration to leave the placeholder without the
         * bottom gap.
         */
        private const val ITEM_EMPTY_PLACEHOLDER = 3
    }
}
