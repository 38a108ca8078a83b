/*
 * Shows a list of countries with a flag and a name, and reports the tapped row's adapter position
 * to onCountryClick. Rows are matched by iso2 and redrawn whenever the CountryItem is no longer
 * equal to the previous one.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CountryItemBinding
import com.bumptech.glide.Glide
import com.zallavo.ui.component.ResidenceCountryListComponent.CountryItem

class CountryListAdapter(
    private val onCountryClick: (Int) -> Unit
) : ListAdapter<CountryItem, CountryListAdapter.CountryViewHolder>(
    AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<CountryItem>() {
        override fun areItemsTheSame(oldItem: CountryItem, newItem: CountryItem): Boolean {
            // Two entries with the same iso2 are treated as one row, so a renamed country updates
            // in place.
            return oldItem.iso2 == newItem.iso2
        }

        override fun areContentsTheSame(oldItem: CountryItem, newItem: CountryItem): Boolean {
            return oldItem == newItem
        }
    }).build()
) {
    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(
            CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onCountryClick
        )
    }

    class CountryViewHolder(
        private val binding: CountryItemBinding,
        onClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onItemClick(onClick, it) }
        }

        private inline fun onItemClick(function: (position: Int) -> Unit, view: View) {
            // Reading the position on click rather than at bind time keeps it correct after
            // inserts or moves. NO_POSITION is skipped while the row is being removed.
            val position = bindingAdapterPosition

            if (position != RecyclerView.NO_POSITION) {
                function(position)
            }
        }

        fun bind(item: CountryItem) {
            // Loading into a recycled flag view replaces any earlier Glide request for that view.
            // centerInside scales the flag to fit the view without cropping.
            Glide.with(binding.flag).load(item.flag).centerInside().into(binding.flag)
            binding.name.text = item.name
        }
    }
}
