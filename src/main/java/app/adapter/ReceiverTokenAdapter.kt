/*
 * Shows a list of receivers in which each ReceiverItem subtype has its own holder: a token row, a
 * new-receiver button or a warning message. getItemViewType maps the subtype to one of three
 * private int constants, onCreateViewHolder builds the holder for that constant, and each bind
 * casts the item back to the matching subtype. Token clicks report the holder's adapter position,
 * read when the click happens, through onClick; the button calls onNewItem with no position, and
 * warnings have no callback.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NewReceiverBinding
import app.ui.binding.TokenItemBinding
import com.zallavo.ui.component.ReceiverTokenListComponent
import com.zallavo.ui.widget.MessageView

class ReceiverTokenAdapter(
    private val onClick: (Int) -> Unit,
    private val onNewItem: () -> Unit
) : ListAdapter<ReceiverTokenListComponent.ReceiverItem, ReceiverTokenAdapter.TokenListViewHolder>(
    object : DiffUtil.ItemCallback<ReceiverTokenListComponent.ReceiverItem>() {
        override fun areItemsTheSame(
            oldItem: ReceiverTokenListComponent.ReceiverItem,
            newItem: ReceiverTokenListComponent.ReceiverItem
        ): Boolean {
            // Rows match by id; any other difference counts as a content change and gets a full
            // bind.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ReceiverTokenListComponent.ReceiverItem,
            newItem: ReceiverTokenListComponent.ReceiverItem
        ): Boolean {
            return oldItem == newItem
        }
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TokenListViewHolder {
        // Any viewType other than the button or message constants, including VIEW_TYPE_TOKEN,
        // builds a token holder.
        return when (viewType) {
            VIEW_TYPE_BUTTON -> ButtonViewHolder(
                NewReceiverBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onNewItem,
            )

            VIEW_TYPE_MESSAGE -> {
                // The message view is built in code rather than inflated, so its size is set here.
                val messageView = MessageView(parent.context)
                // Full width and wrapped height make the message fill the row.
                messageView.layoutParams = messageView.layoutParams.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                MessageViewHolder(messageView)
            }

            else -> TokenViewHolder(
                TokenItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onClick,
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each subtype maps to one constant, and the same constants select the holder in
        // onCreateViewHolder.
        return when (getItem(position)) {
            is ReceiverTokenListComponent.ReceiverItem.TokenItem -> VIEW_TYPE_TOKEN

            is ReceiverTokenListComponent.ReceiverItem.NewReceiverItem -> VIEW_TYPE_BUTTON

            is ReceiverTokenListComponent.ReceiverItem.WarningItem -> VIEW_TYPE_MESSAGE
        }
    }

    override fun onBindViewHolder(holder: TokenListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private companion object {
        /**
         * The three values only need to differ from each other, since they are used only inside
         * this adapter.
         */
        private const val VIEW_TYPE_TOKEN = 0

        private const val VIEW_TYPE_BUTTON = 1

        private const val VIEW_TYPE_MESSAGE = 2
    }

    abstract class TokenListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ReceiverTokenListComponent.ReceiverItem)
    }

    class TokenViewHolder(
        private val binding: TokenItemBinding,
        onClick: (Int) -> Unit,
    ) : TokenListViewHolder(binding.root) {
        init {
            // The position is read when the click happens, not at bind, so it reflects later
            // moves; NO_POSITION (-1) means the holder is no longer tied to an item, and the click
            // is ignored.
            binding.root.onClick = {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onClick(position)
                }
            }
        }

        override fun bind(item: ReceiverTokenListComponent.ReceiverItem) {
            // The cast succeeds because only TokenItem positions get the token view type.
            val tokenItem = item as ReceiverTokenListComponent.ReceiverItem.TokenItem
            with(binding.root) {
                setState(tokenItem.data)
            }
        }
    }

    class ButtonViewHolder(
        private val binding: NewReceiverBinding,
        onClick: () -> Unit,
    ) : TokenListViewHolder(binding.root) {
        init {
            // The listener is attached once and calls onNewItem without any position.
            binding.root.setOnClickListener { onClick() }
        }

        override fun bind(item: ReceiverTokenListComponent.ReceiverItem) {
            val newReceiverItem = item as ReceiverTokenListComponent.ReceiverItem.NewReceiverItem
            // Applies the button's data on each bind, so a recycled holder shows the current item.
            binding.root.applyState(newReceiverItem.data)
        }
    }

    class MessageViewHolder(
        private val messageView: MessageView,
    ) : TokenListViewHolder(messageView) {

        override fun bind(item: ReceiverTokenListComponent.ReceiverItem) {
            val warningItem = item as ReceiverTokenListComponent.ReceiverItem.WarningItem
            // Shows the warning's message; this holder has no listeners.
            messageView.setState(warningItem.message)
        }
    }
}
