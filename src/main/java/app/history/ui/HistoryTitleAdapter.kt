/*
 * Supplies a list with at most one title row, which callers toggle with show() and hide(). The
 * item count is 0 while hidden and 1 while shown, so the row appears or disappears without
 * touching any other data. The title is fixed at construction and rebound into the single holder
 * type. A new adapter starts hidden, so nothing renders until show() is called.
 */
package app.history.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.PreCalcHistoryHeaderBinding

internal class HistoryTitleAdapter(
    private val title: String
) : RecyclerView.Adapter<HistoryTitleAdapter.TitleViewHolder>() {

    private var hidden = true

    @SuppressLint("NotifyDataSetChanged")
    private fun setHidden(value: Boolean) {
        // Only a real change notifies. For example, two show() calls flip hidden from true to
        // false once, and the second call sees prev == value and does nothing.
        val prev = hidden
        hidden = value

        if (prev != value) {
            notifyDataSetChanged()
        }
    }

    fun show() {
        setHidden(value = false)
    }

    fun hide() {
        setHidden(value = true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        return TitleViewHolder(
            binding = PreCalcHistoryHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.bindTitle(title = title)
    }

    override fun getItemViewType(position: Int): Int {
        return NON_SEPARATE_HEADER
    }

    override fun getItemCount(): Int {
        return if (hidden) 0 else 1
    }

    class TitleViewHolder(
        private val binding: PreCalcHistoryHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindTitle(title: String) {
            binding.title.text = title
        }
    }

    companion object {

        /**
         * This value differs from the view types 0 to 4 used by the other adapters in this
         * package.
         */
        const val NON_SEPARATE_HEADER = 5
    }
}
