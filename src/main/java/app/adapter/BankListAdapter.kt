/*
 * Shows payment details as rows that display the recipient name, and hands the tapped item to
 * onBankSelected. Holders report only a position. selectBank maps that position back to the
 * current list item, so the callback gets the item present at click time rather than the one bound
 * earlier.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.payment11.PaymentDetails
import app.ui.binding.WbankInputBinding2

open class BankListAdapter<T : PaymentDetails>(
	private val onBankSelected: (T) -> Unit
) : ListAdapter<T, BankListAdapter.BankViewHolder<T>>(
	AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<T>() {
		/**
		 * Rows are matched by message, so a changed recipient or account under the same message
		 * updates the existing row in place.
		 */
		override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
			return oldItem.message == newItem.message
		}

		override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
			return oldItem.recipientName == newItem.recipientName
					&& oldItem.accountNumber == newItem.accountNumber
		}
	}).build()
) {
	override fun onBindViewHolder(holder: BankViewHolder<T>, position: Int) {
		holder.bind(getItem(position))
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder<T> {
		return BankViewHolder(
			::selectBank,
			WbankInputBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
		)
	}

	private fun selectBank(position: Int) {
		onBankSelected(getItem(position))
	}

	class BankViewHolder<T : PaymentDetails>(
		onBankSelected: (Int) -> Unit,
		private val binding: WbankInputBinding2
	) : RecyclerView.ViewHolder(binding.root) {
		init {
			binding.root.setOnClickListener { onItemClick(onBankSelected, it) }
		}

		private inline fun onItemClick(function: (position: Int) -> Unit, view: View) {
			val position = bindingAdapterPosition

			// NO_POSITION appears while a row is being removed or before layout, and skipping it
			// keeps getItem from receiving -1.
			if (position != RecyclerView.NO_POSITION) {
				function(position)
			}
		}

		fun bind(item: T) {
			binding.name.text = item.recipientName
		}
	}
}
