/*
 * Shows WbankAccountOption rows and reports the AccountType of the row the user taps.
 * AsyncDifferConfig diffs each submitted list off the main thread. It matches rows by accountType
 * and compares them with equals. Each holder sets its click listener once, when it is created. The
 * listener passes the tapped position to the adapter, which reads the item there and hands its
 * accountType to the constructor callback.
 */
package account.selection

import accountselect.model.WbankAccountState.WbankAccountOption
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.payments3.AccountType
import app.ui.binding2.SelectAccountBinding

internal class PixAccountAdapter(private val onItemSelected: (AccountType) -> Unit) :
    ListAdapter<WbankAccountOption, PixAccountAdapter.PixAccountViewHolder>(
        AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<WbankAccountOption>() {
            /**
             * Rows are matched by accountType alone. If the old list has an option of that type
             * labelled A and the new list has the same type labelled B, the row is kept and
             * rebound rather than replaced, because areContentsTheSame then returns false.
             */
            override fun areItemsTheSame(oldItem: WbankAccountOption, newItem: WbankAccountOption): Boolean =
                oldItem.accountType == newItem.accountType

            override fun areContentsTheSame(oldItem: WbankAccountOption, newItem: WbankAccountOption): Boolean =
                oldItem == newItem
        }).build()
    ) {

    internal class PixAccountViewHolder(
        onItemSelected: (Int) -> Unit,
        private val binding: SelectAccountBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is NO_POSITION while the holder is being removed or a layout is
                // pending, so such taps are dropped and getItem never receives -1.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.also { onItemSelected(it) }
            }
        }

        fun bind(item: WbankAccountOption) {
            with(binding) {
                this
                    .vItemSelectName
                    .text = item
                    .label
                // Both the visibility and the text are set on every bind because a recycled holder
                // keeps the previous row's values.
                vItemSelectWarning
                    .isVisible = item
                    .subLabel != null
                vItemSelectWarning
                    .text = item
                    .subLabel
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixAccountViewHolder =
        PixAccountViewHolder(
            onItemSelected = { dispatchItemSelected(it) },
            binding = SelectAccountBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
        )

    override fun onBindViewHolder(holder: PixAccountViewHolder, position: Int) {
        holder
            .bind(getItem(position))
    }

    private fun dispatchItemSelected(position: Int) {
        onItemSelected(
            getItem(position)
                .accountType,
        )
    }
}
