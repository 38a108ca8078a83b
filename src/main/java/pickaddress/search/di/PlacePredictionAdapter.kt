/*
 * Lists place predictions in a RecyclerView. ListAdapter diffs each submitted list, treating rows
 * with equal ids as the same row and comparing their text and subtitle as content. Every view
 * holder inflates its own row binding and fills in the title and subtitle. A click reports only
 * the row's adapter position to onSelect, so the receiver must look up the prediction itself.
 */
package pickaddress.search.di

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ItemPlaceBinding
import data.item.PlacePrediction

class PlacePredictionAdapter(
    private val onSelect: (Int) -> Unit,
) : ListAdapter<PlacePrediction, PlacePredictionAdapter.PlacePredictionViewHolder>(
    object : DiffUtil.ItemCallback<PlacePrediction>() {
        /**
         * Equal ids mark the same row, so DiffUtil can update or move that row instead of removing
         * it and inserting a new one.
         */
        override fun areItemsTheSame(oldItem: PlacePrediction, newItem: PlacePrediction): Boolean =
            oldItem.id == newItem.id

        /**
         * Only the two displayed fields are compared, so a change to any other field does not
         * trigger a rebind.
         */
        override fun areContentsTheSame(
            oldItem: PlacePrediction,
            newItem: PlacePrediction
        ): Boolean =
            oldItem.text == newItem.text && oldItem.subtitle == newItem.subtitle
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlacePredictionViewHolder =
        PlacePredictionViewHolder(
            binding = ItemPlaceBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onSelect = onSelect
        )

    override fun onBindViewHolder(holder: PlacePredictionViewHolder, position: Int) {
        holder.bind(prediction = getItem(position))
    }

    class PlacePredictionViewHolder(
        private val binding: ItemPlaceBinding,
        private val onSelect: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is set once per holder and not in bind, so a recycled holder keeps it and
         * reads its position when clicked.
         */
        init {
            binding.root.setOnClickListener(::onItemClicked)
        }

        fun bind(prediction: PlacePrediction) {
            binding.title.text = prediction.text
            binding.subtitle.text = prediction.subtitle
        }

        /**
         * bindingAdapterPosition is NO_POSITION when the holder has no position in the adapter.
         * Such clicks are dropped rather than sending -1 to onSelect.
         */
        private fun onItemClicked(view: View) {
            (bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION })
                ?.let(onSelect)
        }
    }
}
