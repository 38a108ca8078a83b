/*
 * Shows the empty-history placeholder through PlaceHolderBinding; bind ignores the
 * OperationItem.Empty it receives and only sets the no-data string as the placeholder text.
 */
package app.history.ui

import android.view.View
import app.payments3.OperationItem
import app.ui.binding2.PlaceHolderBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class NoDataHistoryViewHolder(containerView: View) :
    KoinViewHolder<OperationItem.Empty>(containerView) {

    private val binding: PlaceHolderBinding = PlaceHolderBinding.bind(containerView)

    override fun bind(item: OperationItem.Empty) {
        binding.placeHolderText.text = dependency.getString(R.string.accounts_history_no_data)
    }
}
