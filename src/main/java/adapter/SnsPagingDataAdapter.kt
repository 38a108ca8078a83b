package adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagingDataAdapter

/** The identity SDK's list adapter: rows are told apart and compared by their items' equality. */
abstract class SnsPagingDataAdapter<T : Any, VH : SnsViewHolder<T>> : PagingDataAdapter<T, VH>(
    object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    },
)
