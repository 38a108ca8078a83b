package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of an [SnsPagingDataAdapter]; [bind] shows one item, itemCount is the list's size. */
abstract class SnsViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T, itemCount: Int = 0)
}
