/*
 * Shows predefined answers as rows of text in the given language and reports the tapped answer to
 * the caller. The holder turns a click into an adapter position, and notifySelection turns that
 * position into the current item. DiffUtil matches items by id and compares their contents by
 * equality.
 */
package app.questionnaire

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dto.get
import app.payment5.PredefinedAnswerItem
import app.ui.binding2.ItemAnswerBinding

class LanguageAdapter(
	private val language: String,
	private val onSelected: (PredefinedAnswerItem) -> Unit
) : ListAdapter<PredefinedAnswerItem, LanguageAdapter.LanguageViewHolder>(object : DiffUtil.ItemCallback<PredefinedAnswerItem>() {
	override fun areItemsTheSame(oldItem: PredefinedAnswerItem, newItem: PredefinedAnswerItem): Boolean =
		oldItem.id == newItem.id

	override fun areContentsTheSame(oldItem: PredefinedAnswerItem, newItem: PredefinedAnswerItem): Boolean =
		oldItem == newItem
}) {

	class LanguageViewHolder(
		selectionListener: (Int) -> Unit,
		private val binding: ItemAnswerBinding,
		private val language: String
	) : RecyclerView.ViewHolder(binding.root) {

		init {
			// The position is read when the click happens, so moved rows still report the right
			// item. NO_POSITION is dropped so getItem is never called with it.
			binding.root.setOnClickListener {
				bindingAdapterPosition
					.takeIf { it != RecyclerView.NO_POSITION }
					?.run(selectionListener)
			}
		}

		fun bind(item: PredefinedAnswerItem) {
			binding.root.text = item.answer.get(language = language)
		}
	}

	private fun notifySelection(position: Int) {
		onSelected(getItem(position))
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		LanguageViewHolder(
			selectionListener = ::notifySelection,
			binding = ItemAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
			language = language
		)

	override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
		holder.bind(getItem(position))
	}
}
