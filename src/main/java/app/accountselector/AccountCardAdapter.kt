/*
 * Renders AccountItem.Card rows of the account selector as cards, showing the icon, status badge,
 * short pan, and either the balance or a hidden-balance label. The adapter accepts only Card items
 * and inflates item_card. It hands both callbacks to each view holder. The holder wires the row
 * click once, when it is created, and sets everything else again on every bind. When the balance
 * toggle is enabled, a tap on the title reports the requested hide state through
 * onBalanceConcealmentClick.
 */
package app.accountselector

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.core.fragments.setEndDrawable
import app.ui.binding2.CardItemBinding
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

internal class AccountCardAdapter(
	private val onClick: (Int) -> Unit,
	private val onBalanceConcealmentClick: (Boolean) -> Unit
) : ItemBindingAdapter<AccountItem.Card, AccountItem, AccountCardAdapter.AccountCardViewHolder>() {

	override fun accepts(item: AccountItem): Boolean {
		return item is AccountItem.Card
	}

	override fun createViewHolder(parent: ViewGroup): AccountCardViewHolder {
		return AccountCardViewHolder(
			LayoutInflater.from(parent.context).inflate(
				R.layout.item_card,
				parent,
				false
			),
			onClick,
			onBalanceConcealmentClick
		)
	}

	class AccountCardViewHolder(
		containerView: View,
		onClick: (Int) -> Unit,
		private val onBalanceConcealmentClick: (Boolean) -> Unit
	) : KoinViewHolder<AccountItem.Card>(containerView) {

		private val binding = CardItemBinding.bind(containerView)

		init {
			// The Int given to onClick is treated by AccountSelectorAdapter as a list position,
			// which it passes to getItem.
			setClickListener(containerView, onClick)
		}

		private fun onEyeClicked(item: AccountItem.Card, view: View) {
			// Sends the opposite of the bound item's current state, so a tap on a hidden balance
			// asks for it to be shown; the item itself is not changed here.
			onBalanceConcealmentClick(!item.hideBalance)
		}

		private fun bindFields(item: AccountItem.Card) {
			binding.icon.setImageResource(item.imageRes)
			binding.overlay.isVisible = item.isStatusOverlayVisible
			// A null statusRes becomes resource id 0, which leaves the status image empty rather
			// than keeping the previous card's badge.
			binding.status.setImageResource(item.statusRes ?: 0)
		}

		override fun bind(item: AccountItem.Card) {
			bindFields(item)

			// Selected cards lie flat with the solid selago colour, and the others get the small
			// elevation on the surface background.
			binding.card.elevation =
				if (item.selected) 0f else context.resources.getDimension(R.dimen.elevation_small)

			binding.background.background = if (item.selected) {
				ColorDrawable(ContextCompat.getColor(context, R.color.selago))
			} else {
				ContextCompat.getDrawable(context, R.drawable.background_surface_12)
			}

			binding.pan.text = dependency.getString(R.string.short_pan, item.pan)
			binding.title.text = buildString{
				// Both flags are needed to hide the value; for example hideBalance=true with
				// showHideBalance=false still shows the currency sign followed by the balance.
				if (item.hideBalance && item.showHideBalance) {
					append(dependency.getString(R.string.account_selector_hidden_list_show))
				} else {
					append(item.currency.sign)
					append(item.balance)
				}
			}

			// The end icon offers the opposite action: "show" while the balance is hidden, "hide"
			// while it is visible, and none when the toggle is disabled.
			val drawableCompat = when {
				item.showHideBalance && item.hideBalance -> R.drawable.ic_account_selector_account_action_show
				item.showHideBalance && !item.hideBalance -> R.drawable.ic_account_selector_account_action_hide
				else -> null
			}
			binding.title.setEndDrawable(drawableCompat)

			// The listener is cleared explicitly because the same holder is bound again for other
			// cards, and it would otherwise keep the previous card's toggle.
			when {
				item.showHideBalance.not() -> {
					binding.title.setOnClickListener(null)
				}
				else -> {
					binding.title.setOnClickListener { onEyeClicked(item, it) }
				}
			}
		}
	}
}
