/*
 * Shows currency names as plain text rows. The list is replaced wholesale by setItems, which
 * redraws every row with no diff and no animation. Taps report the adapter position, which the
 * caller resolves against the list it last passed in.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.payments3.Currency2
import app.ui.binding.CurrencySelectBinding

class TextItemAdapter(
  private val clickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<TextItemAdapter.TextItemViewHolder>() {

  /**
   * Starts empty, so getItemCount returns 0 until setItems is called.
   */
  private var items: List<Currency2> = emptyList()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    TextItemViewHolder(
      CurrencySelectBinding.inflate(LayoutInflater.from(parent.context), parent, false),
      clickListener
    )

  override fun onBindViewHolder(holder: TextItemViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun getItemCount() = items.size

  @SuppressLint("NotifyDataSetChanged")
  fun setItems(value: List<Currency2>) {
    items = value
    // A full refresh is needed because no diff is computed. The list reference is stored as given,
    // so changing that list later without calling setItems again leaves the rows stale.
    notifyDataSetChanged()
  }

  class TextItemViewHolder(
    private val binding: CurrencySelectBinding,
    onClick: (position: Int) -> Unit
  ) : RecyclerView.ViewHolder(binding.root) {

    init {
      binding.root.setOnClickListener {
        bindingAdapterPosition.takeIf { position -> position != RecyclerView.NO_POSITION }?.run(onClick)
      }
    }

    fun bind(item: Currency2) {
      with(binding) {
        root.text = item.name
      }
    }
  }
}
