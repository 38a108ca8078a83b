/*
 * Inflates and binds currency rows. The delegate accepts only currency items and builds holders
 * that show the sign and a formatted name, passing taps on as positions.
 */
package app.account.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.IconNameSignBinding
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder

class CurrencyDelegate(private val onSelected: (position: Int) -> Unit) :
    ItemBindingAdapter<AccountCreateItem.CurrencyItem, AccountCreateItem, CurrencyViewHolder>(){

    override fun accepts(item: AccountCreateItem) = item is AccountCreateItem.CurrencyItem

    override fun createViewHolder(parent: ViewGroup): CurrencyViewHolder =
        CurrencyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_account_new_currency, parent, false),
            onSelected
        )
}

class CurrencyViewHolder(containerView: View, onSelected: (position: Int) -> Unit) :
    KoinViewHolder<AccountCreateItem.CurrencyItem>(containerView) {

    private val binding = IconNameSignBinding.bind(containerView)

    /**
     * The click listener is set once per holder, not in bind, and it reports only a position, so
     * the adapter looks up the current item when the tap happens.
     */
    init {
        setClickListener(binding.root, onSelected)
    }

    override fun bind(item: AccountCreateItem.CurrencyItem) {
        binding.apply {
            sign.text = item.sign
            // Only the name goes through a format string resource; the sign is shown unchanged.
            name.text = dependency.formatString(R.string.account_create_currency, item.name)
        }
    }
}
