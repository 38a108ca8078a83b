/*
 * Shows PixAccountOption rows and reports the PixKeyType of the tapped row. The flow matches the
 * other account adapter. AsyncDifferConfig diffs the lists, rows are matched by keyType and
 * compared with equals. Each holder forwards its adapter position, and the adapter looks up that
 * item and passes its keyType on.
 */
package account.selection

import accountselect.model.PixAccountState.PixAccountOption
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.payments3.PixKeyType
import app.ui.binding2.SelectAccountBinding

internal class WbankAccountAdapter(private val onItemSelected: (PixKeyType) -> Unit) :
    ListAdapter<PixAccountOption, WbankAccountAdapter.WbankAccountViewHolder>(
        AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<PixAccountOption>() {
            override fun areItemsTheSame(oldItem: PixAccountOption, newItem: PixAccountOption): Boolean =
                oldItem.keyType == newItem.keyType

            override fun areContentsTheSame(oldItem: PixAccountOption, newItem: PixAccountOption): Boolean =
                oldItem == newItem
        }).build()
    ) {

    internal class WbankAccountViewHolder(
        onItemSelected: (Int) -> Unit,
        private val binding: SelectAccountBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Taps while the holder has no adapter position, as during removal, are ignored
                // rather than looked up.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.also { onItemSelected(it) }
            }
        }

        fun bind(item: PixAccountOption) {
            with(binding) {
                this
                    .vItemSelectName
                    .text = item
                    .label
                // The warning line is hidden on every bind, so these rows show only the label.
                vItemSelectWarning
                    .isVisible = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WbankAccountViewHolder =
        WbankAccountViewHolder(
            onItemSelected = { dispatchItemSelected(it) },
            binding = SelectAccountBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
        )

    override fun onBindViewHolder(holder: WbankAccountViewHolder, position: Int) {
        holder
            .bind(getItem(position))
    }

    // The item is looked up when the tap happens, so the callback gets the key type from the list
    // shown now, not from the list at bind time.
    private fun dispatchItemSelected(position: Int) {
        onItemSelected(
            getItem(position)
                .keyType,
        )
    }
}
