/*
 * Displays a sub-header row by putting the sub-header item's text onto the bound root view.
 */
package app.wallet.tokenlist

import app.ui.binding2.ItemMyAccountsSubHeaderBinding

class SubHeaderViewHolder(
    private val binding: ItemMyAccountsSubHeaderBinding
) : TokenListAdapter.BaseViewHolder(binding.root) {

    override fun bind(item: ListItem) {
        val data = item as ListItem.SubHeader
        binding.root.text = data.text
    }
}
