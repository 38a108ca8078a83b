/*
 * Holds a static divider row; bind ignores the item because the layout shows nothing
 * item-specific.
 */
package accountselector2

import account.selector.AccountListItem.CategoryDividerItem
import android.view.View
import recycler.KoinViewHolder

class CategoryDividerViewHolder(
    containerView: View,
) : KoinViewHolder<CategoryDividerItem>(containerView) {

    override fun bind(item: CategoryDividerItem) = Unit

}
