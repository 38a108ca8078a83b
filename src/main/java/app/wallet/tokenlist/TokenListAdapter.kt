/*
 * Shows ListItem rows in a RecyclerView and diffs new lists on a background thread through
 * AsyncDifferConfig. getItemViewType maps each item to a fixed integer, and onCreateViewHolder
 * turns that integer back into the matching holder. onBindViewHolder then hands the current item
 * to that holder's bind. Token rows report clicks through onDelete with the clicked adapter
 * position.
 */
package app.wallet.tokenlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ItemMyAccountsHeaderBinding
import app.ui.binding2.ItemMyAccountsSubHeaderBinding
import app.ui.binding2.MyAccountsTokenBinding

class TokenListAdapter(
    private val onDelete: (Int) -> Unit
) : ListAdapter<ListItem, TokenListAdapter.BaseViewHolder>(
    AsyncDifferConfig.Builder(
        object : DiffUtil.ItemCallback<ListItem>() {
            /**
             * All headers count as the same item, as do all sub-headers, so a changed text is
             * treated as a content change and rebinds in place; tokens match on both id and type.
             */
            override fun areItemsTheSame(
                oldItem: ListItem,
                newItem: ListItem
            ): Boolean {
                return when {
                    oldItem is ListItem.Header && newItem is ListItem.Header -> true
                    oldItem is ListItem.SubHeader && newItem is ListItem.SubHeader -> true
                    oldItem is ListItem.Token && newItem is ListItem.Token ->
                        oldItem.id == newItem.id && oldItem.type == newItem.type

                    else -> false
                }
            }

            override fun areContentsTheSame(
                oldItem: ListItem,
                newItem: ListItem
            ): Boolean {
                // Uses data class equality: headers compare their text, and tokens compare id,
                // type and state.
                return oldItem == newItem
            }
        }
    ).build()
) {
    companion object {
        /**
         * RoundedSectionDecoration checks for view type 0 to find headers, so this value must stay
         * 0.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_SUB_HEADER = 1
        private const val VIEW_TYPE_TOKEN = 2
    }

    abstract class BaseViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder casts the item to the kind that its view type implies.
         */
        abstract fun bind(item: ListItem)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                ItemMyAccountsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            VIEW_TYPE_SUB_HEADER -> SubHeaderViewHolder(
                ItemMyAccountsSubHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            VIEW_TYPE_TOKEN -> TokenViewHolder(
                MyAccountsTokenBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onDelete
            )

            else -> throw IllegalStateException("Unexpected holder".toString())
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ListItem.Header -> VIEW_TYPE_HEADER
            is ListItem.SubHeader -> VIEW_TYPE_SUB_HEADER
            is ListItem.Token -> VIEW_TYPE_TOKEN
            else -> throw IllegalArgumentException("Unknown item type")
        }
    }
}
