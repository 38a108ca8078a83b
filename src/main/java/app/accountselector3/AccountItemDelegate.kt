/*
 * Renders an account row of the account selector: the delegate accepts only Account items and
 * inflates the account layout, and the holder shows the currency sign, the balance and a show/hide
 * control. Row taps go to onAccountClick; title taps, wired only when showHideBalance is set, go
 * to onBalanceConcealmentClick.
 */
package app.accountselector3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.fragments.setEndDrawable
import app.ui.binding2.IconTitleBinding
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

class AccountItemDelegate(
    private val onAccountClick: (position: Int) -> Unit,
    private val onBalanceConcealmentClick: (isEnabled: Boolean) -> Unit
) : ItemBindingAdapter<AccountSelectorItem.Account, AccountSelectorItem, AccountItemDelegate.AccountViewHolder>() {

    override fun accepts(item: AccountSelectorItem): Boolean {
        return item is AccountSelectorItem.Account
    }

    override fun createViewHolder(parent: ViewGroup): AccountViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AccountViewHolder(
            inflater.inflate(
                R.layout.item_account,
                parent,
                false
            ), onAccountClick, onBalanceConcealmentClick
        )
    }

    class AccountViewHolder(
        containerView: View,
        onClick: (position: Int) -> Unit,
        private val onBalanceConcealmentClick: (isEnabled: Boolean) -> Unit
    ) : KoinViewHolder<AccountSelectorItem.Account>(containerView) {

        private val binding: IconTitleBinding = IconTitleBinding.bind(containerView)

        init {
            setClickListener(containerView, onClick)
        }


        private fun onAccountToggle(item: AccountSelectorItem.Account, view: View) {
            // Reports the requested new state, the inverse of hideBalance: a hidden balance sends
            // false, asking for it to be shown.
            onBalanceConcealmentClick(!item.hideBalance)
        }

        override fun bind(item: AccountSelectorItem.Account) {
            with(binding) {
                icon.text = item.currency.sign

                title.text = buildString {
                    // Masking needs both flags: with showHideBalance false the balance is shown
                    // even when hideBalance is true, so a sign followed by "12.50" is displayed.
                    if (item.hideBalance && item.showHideBalance) {
                        append(dependency.getString(R.string.account_selector_hidden_list_show))
                    } else {
                        append(item.currency.sign)
                        append(item.balance)
                    }
                }

                // The icon shows what a tap would do: the show icon while hidden, the hide icon
                // while visible, and no icon without the toggle.
                title.setEndDrawable(
                    if (item.showHideBalance && item.hideBalance) {
                        R.drawable.ic_account_selector_account_action_show
                    } else if (item.showHideBalance && !item.hideBalance) {
                        R.drawable.ic_account_selector_account_action_hide
                    } else {
                        null
                    }
                )

                // Cleared explicitly because holders are recycled; without this, a row that once
                // had the toggle would keep the listener of its previous item.
                if (item.showHideBalance) {
                    title.setOnClickListener { view -> onAccountToggle(item, view) }
                } else {
                    title.setOnClickListener(null)
                }
            }
        }
    }
}
