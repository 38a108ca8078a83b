/*
 * Displays a section header row by putting the header item's text onto the bound root view.
 */
package app.wallet.tokenlist

import app.ui.binding2.ItemMyAccountsHeaderBinding

class HeaderViewHolder(
    private val binding: ItemMyAccountsHeaderBinding
) : TokenListAdapter.BaseViewHolder(binding.root) {

    override fun bind(item: ListItem) {
        val data = item as ListItem.Header
        binding.root.text = data.text
    }
}
