/*
 * Binds a token row to its SytaRexButton state and reports taps to the adapter with the row's
 * current position.
 */
package app.wallet.tokenlist

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.MyAccountsTokenBinding
import com.zallavo.wallet.R

class TokenViewHolder(
    private val binding: MyAccountsTokenBinding,
    private val onClick: (Int) -> Unit
) : TokenListAdapter.BaseViewHolder(binding.root) {

    init {
        // The listener is set once at creation, so it reads the position when the row is tapped
        // rather than when it was bound.
        binding.root.setOnClickListener { handleClick() }
    }

    override fun bind(item: ListItem) {
        val data = item as ListItem.Token
        with(binding.root) {
            setState(data.data)
            setRoundedBackground()
            setChevronRes(R.drawable.ic_non_available)
        }
    }

    private fun handleClick() {
        bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onClick.invoke(it) }
    }
}
