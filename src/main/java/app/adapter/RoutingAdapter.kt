/*
 * Lists routing number strings in rows that reuse the bank input layout with its icon hidden. Each
 * string is both its own identity and its own content, so the diff only inserts and removes rows.
 * A row tap gives the holder's adapter position to onRoutingClicked, which reads that string from
 * the current list and hands it to the listener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WbankInputBinding2

class RoutingAdapter(
  private val routingListener: (routing: String) -> Unit
) : ListAdapter<String, RoutingAdapter.RoutingViewHolder>(
  AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<String>() {

    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
      return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
      return oldItem == newItem
    }

  }).build()
) {

  private fun onRoutingClicked(position: Int) {
    // getItem reads the current list, so a position taken at click time maps to the string now
    // shown.
    routingListener(getItem(position))
  }

  override fun onBindViewHolder(holder: RoutingViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutingViewHolder {
    return RoutingViewHolder(
      onBankSelected = ::onRoutingClicked,
      binding = WbankInputBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
    )
  }

  class RoutingViewHolder(
    onBankSelected: (position: Int) -> Unit,
    private val binding: WbankInputBinding2
  ) : RecyclerView.ViewHolder(binding.root) {

    init {
      binding.root.setOnClickListener { bankRoot ->
        bindingAdapterPosition.takeIf { position -> position != RecyclerView.NO_POSITION }?.run(onBankSelected)
      }
    }

    fun bind(item: String) {
      with(binding) {
        // This layout is shared with the branch list, and routing rows show no icon.
        icon.visibility = View.GONE
        name.text = item
      }
    }
  }
}
