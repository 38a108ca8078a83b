/*
 * Shows a vertical list of radio rows, each a RadioView with a title, built from a State kept in
 * the group. When a RadioView changes, ViewHolder looks up its adapter position, and Adapter
 * copies the new RadioView.State into the Item at that position. onItemClicked then builds a new
 * group State and passes it to onStateChanged. The group never applies this itself, so the caller
 * must pass it back through setState before the rows change. setState hands the items to a
 * ListAdapter, which diffs them by id and content.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RadioGroupBinding
import kotlinx.parcelize.Parcelize

class RadioGroup @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0): RecyclerView(context, attr, defStyleAttr) {

    private companion object {

        // Keeps the changed item and sets every other item's selection to the opposite of it
        fun onItemClicked(view: RadioGroup, item: Item) {
            val stateChanged = view.onStateChanged
            // This is the state last given to setState, not the adapter's current list.
            val state = view.state

            stateChanged(
                state.copy(items = state.items.map { if (it.id == item.id) {item} else {it.copy(radioButton = it.radioButton.copy(isSelected = !item.radioButton.isSelected))} })
            )
        }

    }

    private class ViewHolder(private val binding: RadioGroupBinding, stateChanged: (position: Int, state: RadioView.State) -> Unit): RecyclerView.ViewHolder(binding.root) {

        private companion object {

            fun dispatchItemState(view: ViewHolder, stateChanged: (position: Int, state: RadioView.State) -> Unit, state: RadioView.State) {
                view.bindingAdapterPosition.also { position ->
                    if (position != RecyclerView.NO_POSITION) {
                        stateChanged(position, state)
                    }
                }
            }

        }

        init {
            // Registered once when the holder is created; the position is looked up when the event
            // fires, so a recycled holder reports the item it currently shows.
            binding.radioButton.onStateChanged = { state -> dispatchItemState(this, stateChanged, state) }
        }

        internal fun bind(item: Item) {
            binding.radioButton.setState(item.radioButton)
            binding.title.text = item.text
        }

    }

    /**
     * A ListAdapter built with AsyncDifferConfig diffs submitted lists on a background thread.
     */
    private class Adapter(private val stateChangedListener: (Item) -> Unit): ListAdapter<Item, ViewHolder>(AsyncDifferConfig.Builder<Item>(object: DiffUtil.ItemCallback<Item>() {

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Items match by id, so an item whose radio state or text changes is updated in place
            // instead of being removed and re-added.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem == newItem
        }

    }).build()) {

        private companion object {

            fun dispatchStateChange(view: Adapter, position: Int, state: RadioView.State) {
                // Reads from the list the adapter currently holds, which can lag behind the
                // group's state while a diff is still running.
                val item = view.getItem(position)

                view.stateChangedListener(item.copy(radioButton = state))
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(RadioGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)) { position, state ->
                dispatchStateChange(this, position, state)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

    }

    data class Item(val id: String, val radioButton: RadioView.State, val text: String) {
        override fun toString(): String = "RadioItem(id=$id, radioButton=$radioButton, text=$text)"
    }
    data class State(val items: List<Item> = listOf())

    @Parcelize
    data class RadioItemParcelable(val id: String, val radioButton: RadioView.StateParcelable, val text: String): Parcelable

    @Parcelize
    data class StateParcelable(val items: List<RadioItemParcelable>): Parcelable

    private val adapter = Adapter {
        onItemClicked(this, it)
    }

    private var state = State()

    var onStateChanged: ((state: State) -> Unit) = {}

    fun setState(state: State) {
        // The new list is diffed asynchronously, while state is replaced at once, so clicks right
        // after setState already build on the new state.
        adapter.submitList(state.items)
        this.state = state
    }

    init {
        // A default LinearLayoutManager stacks the rows vertically.
        layoutManager = LinearLayoutManager(context)
        setAdapter(this.adapter)
    }

}
