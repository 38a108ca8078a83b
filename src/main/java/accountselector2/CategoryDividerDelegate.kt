/*
 * Supplies the account selector list with divider rows. It claims only CategoryDividerItem entries
 * and inflates the divider layout for them, wrapping each view in a CategoryDividerViewHolder that
 * has nothing to bind.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.CategoryDividerItem
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class CategoryDividerDelegate : ItemBindingAdapter<CategoryDividerItem, AccountListItem, CategoryDividerViewHolder>() {

    override fun accepts(item: AccountListItem): Boolean = (item is CategoryDividerItem)

    override fun createViewHolder(parent: ViewGroup): CategoryDividerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_selector_category_divider, parent, false)
        return CategoryDividerViewHolder(view)
    }

}
