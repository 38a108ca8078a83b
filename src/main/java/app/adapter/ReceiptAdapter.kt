/*
 * Renders a receipt as a mixed list of ReceiptItem subtypes, each with its own view holder, using
 * the ordinal of the private ItemType enum as the RecyclerView view type. getItemViewType picks
 * the enum entry for an item's subtype, and onCreateViewHolder turns the ordinal back into an
 * entry with ItemType.entries[viewType] to build the matching holder. Each holder's bind casts the
 * item back to the subtype its view type implies. Click and button-state callbacks from the
 * constructor are attached once per holder at creation, and ReceiptCardDecoration in the same
 * package branches on these holder classes to space and paint the card.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemReceiptActionBinding
import app.ui.binding.ItemReceiptAdditionalActionBinding
import app.ui.binding.ReceiptDateTimeBinding
import app.ui.binding.ReceiptLabelBinding
import app.ui.binding.ReceiptPropertyBinding
import app.ui.binding.ReceiptTitleBinding
import com.zallavo.ui.component.ReceiptComponent.ReceiptItem
import com.zallavo.ui.widget.Button

class ReceiptAdapter(
    private val onActionClick: () -> Unit,
    private val onActionButtonChanged: (Button.State) -> Unit,
    private val onAdditionalActionClick: () -> Unit,
    private val onAdditionalActionButtonChanged: (Button.State) -> Unit,
) : ListAdapter<ReceiptItem, ReceiptAdapter.ReceiptViewHolder>(
    object : DiffUtil.ItemCallback<ReceiptItem>() {
        override fun areItemsTheSame(
            oldItem: ReceiptItem,
            newItem: ReceiptItem
        ): Boolean {
            // Rows match by id; any other change under the same id is a content change and
            // triggers a full bind, since no payload is produced.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ReceiptItem,
            newItem: ReceiptItem
        ): Boolean {
            return oldItem == newItem
        }
    }
)  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when covers every ItemType entry, so each ordinal returned by getItemViewType has a
        // holder.
        return when (ItemType.entries[viewType]) {
            ItemType.ITEM_DATE_TIME -> DateTimeViewHolder(
                binding = ReceiptDateTimeBinding.inflate(inflater, parent, false)
            )

            ItemType.ITEM_ACTION -> ActionViewHolder(
                ItemReceiptActionBinding.inflate(inflater, parent, false),
                onActionClick,
                onActionButtonChanged,
            )

            ItemType.ITEM_ADDITIONAL_ACTION -> AdditionalActionViewHolder(
                ItemReceiptAdditionalActionBinding.inflate(inflater, parent, false),
                onAdditionalActionClick,
                onAdditionalActionButtonChanged,
            )

            ItemType.ITEM_TITLE -> TitleViewHolder(
                ReceiptTitleBinding.inflate(inflater, parent, false)
            )

            ItemType.ITEM_LABEL -> LabelViewHolder(
                ReceiptLabelBinding.inflate(inflater, parent, false)
            )

            ItemType.ITEM_PROPERTY -> PropertyViewHolder(
                ReceiptPropertyBinding.inflate(inflater, parent, false)
            )
        }
    }

    // Returns an ordinal: a PropertyItem maps to ITEM_PROPERTY, ordinal 4, which
    // onCreateViewHolder reads back as entries[4].
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ReceiptItem.ActionItem -> ItemType.ITEM_ACTION
        is ReceiptItem.AdditionalActionItem -> ItemType.ITEM_ADDITIONAL_ACTION
        is ReceiptItem.DateTimeItem -> ItemType.ITEM_DATE_TIME
        // LabelItem is matched as a single object value rather than with is, so its row carries no
        // data to bind.
        ReceiptItem.LabelItem -> ItemType.ITEM_LABEL
        is ReceiptItem.PropertyItem -> ItemType.ITEM_PROPERTY
        is ReceiptItem.TitleItem -> ItemType.ITEM_TITLE
    }.ordinal

    override fun onBindViewHolder(holder: ReceiptViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Declaration order fixes the view-type numbers 0 to 5, and both directions of the mapping go
    // through this enum, so they stay in step.
    private enum class ItemType {
        ITEM_ACTION,
        ITEM_ADDITIONAL_ACTION,
        ITEM_DATE_TIME,
        ITEM_LABEL,
        ITEM_PROPERTY,
        ITEM_TITLE,
    }

    // Common base that lets the adapter bind any row without knowing its subtype; each override
    // casts, so it must only get the subtype matching its own view type.
    abstract class ReceiptViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ReceiptItem)
    }

    class DateTimeViewHolder(
        private val binding: ReceiptDateTimeBinding
    ) : ReceiptViewHolder(binding.root) {
        override fun bind(item: ReceiptItem) {
            // Throws ClassCastException for any other subtype; getItemViewType ensures a holder is
            // only bound to items of its own kind.
            item as ReceiptItem.DateTimeItem
            binding.dateTimeText.text = item.value
            // The text and the loading indicator are shown one at a time, switched by the same
            // flag.
            binding.dateTimeText.isVisible = !item.isLoading
            binding.loadingView.isVisible = item.isLoading
        }
    }

    class TitleViewHolder(
        private val binding: ReceiptTitleBinding
    ) : ReceiptViewHolder(binding.root) {
        override fun bind(item: ReceiptItem) {
            item as ReceiptItem.TitleItem
            binding.root.text = item.value
        }
    }

    // The label row takes its content from its layout alone, so binding does nothing.
    class LabelViewHolder(binding: ReceiptLabelBinding) : ReceiptViewHolder(binding.root) {
        override fun bind(item: ReceiptItem) = Unit
    }

    class PropertyViewHolder(
        private val binding: ReceiptPropertyBinding
    ) : ReceiptViewHolder(binding.root) {
        override fun bind(item: ReceiptItem) {
            item as ReceiptItem.PropertyItem
            // While loading, the value is replaced by the indicator, but the title text is still
            // set and shown.
            binding.loadingView.isVisible = item.isLoading
            binding.valueText.isVisible = !item.isLoading
            binding.titleText.text = item.label
            binding.valueText.text = item.value
        }
    }

    class ActionViewHolder(
        private val binding: ItemReceiptActionBinding,
        onActionClick: () -> Unit,
        onActionButtonChanged: (Button.State) -> Unit,
    ) : ReceiptViewHolder(binding.root) {
        init {
            // Listeners are attached once per holder and survive recycling; bind only pushes the
            // button state.
            binding.root.setOnClickListener { event -> onActionClick() }
            // Button state changes reported by the view are passed up, while bind pushes the
            // item's state down through applyState.
            binding.root.onStateChanged = { state -> onActionButtonChanged(state) }
        }

        override fun bind(item: ReceiptItem) {
            item as ReceiptItem.ActionItem
            // Applied on every bind, so a recycled holder shows the current item's button rather
            // than the previous one's.
            binding.root.applyState(item.button)
        }
    }

    class AdditionalActionViewHolder(
        private val binding: ItemReceiptAdditionalActionBinding,
        onActionClick: () -> Unit,
        onActionButtonChanged: (Button.State) -> Unit,
    ) : ReceiptViewHolder(binding.root) {
        init {
            // Only vGhostButton inside the layout gets the listeners, not the root view.
            binding.vGhostButton.setOnClickListener { event -> onActionClick() }
            binding.vGhostButton.onStateChanged = { state -> onActionButtonChanged(state) }
        }

        override fun bind(item: ReceiptItem) {
            item as ReceiptItem.AdditionalActionItem
            binding.vGhostButton.applyState(item.button)
        }
    }
}
