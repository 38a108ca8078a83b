/*
 * Displays a radio list that can include a loading row. It uses two view types chosen from each
 * item's kind. getItemViewType turns an item into an enum ordinal and onCreateViewHolder turns
 * that ordinal back into a holder, so the two must stay in step. Data rows show selection, radio
 * state, title and an optional subtitle, while the loading row shows nothing. Both a row tap and a
 * state change from the radio view report the row's adapter position to the caller.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRadioLineBinding
import app.ui.binding.CardLimit as ItemRadioLoadingBinding
import com.zallavo.ui.component.RadioListComponent
import com.zallavo.ui.component.RadioListComponent.Item
import com.zallavo.ui.component.RadioListComponent.Item.Data as ItemData
import com.zallavo.ui.component.isSelected

internal class RadioListAdapter(
  private val itemClickListener: (position: Int) -> Unit
) : ListAdapter<RadioListComponent.Item, RadioListAdapter.RadioBaseViewHolder>(
  AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<RadioListComponent.Item>() {
    override fun areItemsTheSame(
      oldItem: RadioListComponent.Item,
      newItem: RadioListComponent.Item
    ): Boolean {
      // Only data items have identity. A Loading item never matches anything, so on each diff it
      // is removed and inserted again rather than kept in place.
      return oldItem is ItemData && newItem is ItemData && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
      oldItem: RadioListComponent.Item,
      newItem: RadioListComponent.Item
    ): Boolean {
      return oldItem == newItem
    }

  }).build()
) {

  // The ordinals serve as the view type ints. Both directions of the mapping go through this enum,
  // so reordering its entries stays consistent.
  private enum class ItemViewType {
    DATA, LOADING
  }

  override fun onBindViewHolder(
    holder: RadioBaseViewHolder,
    position: Int
  ) {
    holder.bind(getItem(position))
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ) = when (ItemViewType.entries[viewType]) {
    ItemViewType.DATA -> RadioDataViewHolder(
      binding = ItemRadioLineBinding.inflate(LayoutInflater.from(parent.context), parent, false),
      onClick = itemClickListener
    )
    ItemViewType.LOADING -> LoadingViewHolder(
      ItemRadioLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
  }

  override fun getItemViewType(position: Int): Int {
    // The when has no else branch, so adding a new Item kind will fail to compile here until that
    // kind is mapped.
    return when (getItem(position)) {
      is ItemData -> ItemViewType.DATA.ordinal
      Item.Loading -> ItemViewType.LOADING.ordinal
    }
  }

  class RadioDataViewHolder(
    private val binding: ItemRadioLineBinding,
    onClick: (position: Int) -> Unit
  ) : RadioBaseViewHolder(binding.root) {

    init {
      binding.root.setOnClickListener {
        notifyClick(onClick)
      }

      // Toggling the radio itself is reported the same way as tapping the row. The new state is
      // ignored, and selection comes back only through a newly submitted list.
      binding.view.onStateChanged = { state ->
        notifyClick(onClick)
      }
    }

    private fun notifyClick(onClick: (position: Int) -> Unit) {
      bindingAdapterPosition.takeIf { position ->
        position != RecyclerView.NO_POSITION
      }?.run(onClick)
    }

    override fun bind(item: Item) {
      // The cast throws ClassCastException for any other item kind. The view type routing is what
      // keeps Loading items out of this holder.
      item as ItemData

      with(binding) {
        root.isSelected = item.isSelected
        view.setState(item.radioView)
        title.text = item.title
        title.maxLines = item.maxLinesTitle
        // A null subtitle is hidden with GONE so it takes no space. The text is still assigned,
        // which clears any text left over from a recycled row.
        subtitle.visibility = if (item.subtitle != null) View.VISIBLE else View.GONE
        subtitle.text = item.subtitle
      }
    }
  }

  abstract class RadioBaseViewHolder(view: View): RecyclerView.ViewHolder(view) {
    abstract fun bind(item: Item)
  }

  class LoadingViewHolder(
    binding: ItemRadioLoadingBinding
  ) : RadioBaseViewHolder(binding.root) {
    /**
     * The loading row has no data to show.
     */
    override fun bind(item: Item) {}
  }
}
