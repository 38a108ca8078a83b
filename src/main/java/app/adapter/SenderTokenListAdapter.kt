/*
 * Shows the sender choices from SenderTokenListComponent as one list: saved tokens, an add-new
 * entry, Sofort and Blik entries, and warning messages. getItemViewType gives each SenderItem
 * subclass a fixed integer, and onCreateViewHolder builds the matching holder. Token rows pass
 * their adapter position to onClick. The new, Sofort and Blik rows call their no-argument
 * callbacks, and warning rows have no click handling. Items are matched by id and redrawn when
 * they are no longer equal.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BlikSenderItemBinding
import app.ui.binding.SenderItemBinding
import app.ui.binding.SenderTokenItemBinding
import app.ui.binding.SofortSenderItemBinding
import com.zallavo.ui.component.SenderTokenListComponent.SenderItem
import com.zallavo.ui.component.SenderTokenListComponent.SenderItem.Blik as BlikItem
import com.zallavo.ui.component.SenderTokenListComponent.SenderItem.NewSender as NewSenderItem
import com.zallavo.ui.component.SenderTokenListComponent.SenderItem.Sofort as SofortItem
import com.zallavo.ui.component.SenderTokenListComponent.SenderItem.Token as TokenItem
import com.zallavo.ui.component.SenderTokenListComponent.SenderItem.Warning as WarningItem
import com.zallavo.ui.widget.MessageView

class SenderTokenListAdapter(
    private val onClick: (Int) -> Unit,
    private val onNewItem: () -> Unit,
    private val onSofort: () -> Unit,
    private val onBlik: () -> Unit
) : ListAdapter<SenderItem, SenderTokenListAdapter.SenderTokenItemViewHolder>(
    AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<SenderItem>() {
        override fun areItemsTheSame(
            oldItem: SenderItem,
            newItem: SenderItem
        ): Boolean {
            // Identity is the id alone, so items of different subclasses with the same id count as
            // the same row.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: SenderItem,
            newItem: SenderItem
        ): Boolean {
            return oldItem == newItem
        }
    }).build()
) {
    override fun onBindViewHolder(holder: SenderTokenItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SenderTokenItemViewHolder {
        // Any viewType not listed here, including 0 for tokens, falls to the else branch and gets
        // a TokenViewHolder.
        return when (viewType) {
            1 -> {
                NewTokenViewHolder(
                    SenderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onNewItem
                )
            }

            2 -> {
                SofortViewHolder(
                    SofortSenderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onSofort
                )
            }

            3 -> {
                BlikViewHolder(
                    BlikSenderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onBlik
                )
            }

            4 -> {
                // The message view is created in code rather than inflated, so its width and
                // height are set here to fill the row horizontally and wrap its content
                // vertically.
                MessageViewHolder(
                    MessageView(parent.context).apply {
                        updateLayoutParams {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                )
            }

            else -> {
                TokenViewHolder(
                    SenderTokenItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onClick
                )
            }
        }
    }

    // Must match the view types handled in onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so it compiles only while every SenderItem subclass has a
        // branch here. Adding a subclass means adding both a number here and a case in
        // onCreateViewHolder.
        return when (getItem(position)) {
            is NewSenderItem -> 1
            is TokenItem -> 0
            is SofortItem -> 2
            is BlikItem -> 3
            is WarningItem -> 4
        }
    }

    abstract class SenderTokenItemViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: SenderItem)
    }

    class TokenViewHolder(
        private val binding: SenderTokenItemBinding,
        onClick: (Int) -> Unit
    ) : SenderTokenItemViewHolder(binding.root) {
        init {
            // The token view exposes its own onClick property instead of a click listener, and the
            // handler reads the position when the row is tapped.
            binding.root.onClick = { onItemClick(onClick) }
        }

        private inline fun onItemClick(function: (position: Int) -> Unit) {
            val position = bindingAdapterPosition

            if (position != RecyclerView.NO_POSITION) {
                function(position)
            }
        }

        override fun bind(item: SenderItem) {
            item as TokenItem

            // The whole token state is handed to the view, which draws itself from item.data.
            binding.root.setState(item.data)
        }
    }

    class NewTokenViewHolder(
        private val binding: SenderItemBinding,
        onClick: () -> Unit
    ) : SenderTokenItemViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onItemClick(onClick, it) }
        }

        private inline fun onItemClick(function: () -> Unit, view: View) {
            // The position value itself is not needed, only whether the row is still attached to
            // the adapter. Rows that are no longer attached ignore taps.
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                function()
            }
        }

        override fun bind(item: SenderItem) {
            item as NewSenderItem

            binding.root.applyState(item.data)
        }
    }

    class SofortViewHolder(
        private val binding: SofortSenderItemBinding,
        onClick: () -> Unit
    ) : SenderTokenItemViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onItemClick(onClick, it) }
        }

        private inline fun onItemClick(function: () -> Unit, view: View) {
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                function()
            }
        }

        override fun bind(item: SenderItem) {
            item as SofortItem

            binding.text.text = item.title
            binding.details.text = item.subtitle
            // The subtitle text is set on every bind but shown only when isSubtitleVisible is
            // true, so a hidden subtitle still holds the latest text.
            binding.details.isVisible = item.isSubtitleVisible
        }
    }

    class BlikViewHolder(
        private val binding: BlikSenderItemBinding,
        onClick: () -> Unit
    ) : SenderTokenItemViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onItemClick(onClick, it) }
        }

        private inline fun onItemClick(function: () -> Unit, view: View) {
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                function()
            }
        }

        override fun bind(item: SenderItem) {
            // Unlike the Sofort row, no title is set here. Only the subtitle text and its
            // visibility come from the item.
            item as BlikItem
            binding.details.text = item.subtitle
            binding.details.isVisible = item.isSubtitleVisible
        }
    }

    class MessageViewHolder(private val messageView: MessageView) :
        SenderTokenItemViewHolder(messageView) {
        /**
         * Warning rows take no clicks, and this holder only forwards the item's message to the
         * MessageView.
         */
        override fun bind(item: SenderItem) {
            item as WarningItem
            messageView.setState(item.message)
        }
    }

    private companion object
}
