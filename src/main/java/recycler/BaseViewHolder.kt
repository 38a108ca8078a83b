/*
 * Base for list view holders: subclasses bind items, and the click helper passes the holder's
 * current adapter position to a callback.
 */
package recycler

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<I>(
    private val containerView: View
) : RecyclerView.ViewHolder(containerView) {

    abstract fun bind(item: I)

    /**
     * By default the payloads are ignored and a full bind runs.
     */
    open fun bindWithPayloads(item: I, payloads: List<Any>) =
        bind(item)

    fun setClickListener(view: View, onClickListener: ((Int) -> Unit)) {
        view.setOnClickListener {
            // Clicks that come while the holder has no adapter position, such as during removal,
            // are dropped instead of passing NO_POSITION.
            val position = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }

            if (position != null) {
                onClickListener(position)
            }
        }
    }

    protected val context: Context
        get() = itemView.context
}
