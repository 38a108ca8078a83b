/*
 * Shows the account selector header title.
 */
package accountselector2

import account.selector.AccountListItem.HeaderItem
import android.view.View
import app.ui.binding2.TextViewBinding2
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class HeaderViewHolder(
    containerView: View,
) : KoinViewHolder<HeaderItem>(containerView) {

    private val binding = TextViewBinding2.bind(containerView)

    /**
     * The title never depends on the item, so it is set once per holder here and stays as is when
     * the holder is reused.
     */
    init {
        binding.root.text = dependency.getString(R.string.account_selector_header)
    }

    override fun bind(item: HeaderItem) = Unit

}
