/*
 * Shows a referral error row. The item's ErrorMessage is turned into an ErrorComponent state and
 * rendered, and the action button is wired to the refresh or call-support callback. Each view
 * holder receives both callbacks when it is created, so binding only chooses between them.
 */
package referral.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.error.toUiState
import app.ui.binding2.ErrorComponentBinding
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter
import recycler.KoinViewHolder
import referral.ui.ReferralListItem.ReferralError

class ReferralErrorAdapter(
    private val onRefresh: () -> Unit,
    private val onCallSupport: () -> Unit,
) : ItemBindingAdapter<ReferralError, ReferralListItem, ReferralErrorAdapter.ReferralErrorViewHolder>() {

    override fun accepts(item: ReferralListItem): Boolean = item is ReferralError

    override fun createViewHolder(parent: ViewGroup): ReferralErrorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_error, parent, false)
        return ReferralErrorViewHolder(view, onRefresh, onCallSupport)
    }

    class ReferralErrorViewHolder(
        view: View,
        private val onRefresh: () -> Unit,
        private val onCallSupport: () -> Unit,
    ) : KoinViewHolder<ReferralError>(view) {

        private val binding = ErrorComponentBinding.bind(view)

        override fun bind(item: ReferralError) {
            // Rendering and action wiring both use this one converted state, so the button shown
            // and its handler come from the same action type.
            val errorState = item.error.toUiState()
            binding.root.render(errorState)
            binding.bindActions(errorState)
        }

        /**
         * onActionClick is set only for an ErrorContentState whose action exists and has type
         * REFRESH or CALL_SUPPORT. No-error states, empty actions, CLOSE and CONTINUE assign
         * nothing here.
         */
        private fun ErrorComponentBinding.bindActions(error: ErrorComponent.ErrorState) = when (error) {
            is ErrorComponent.ErrorState.NoErrorState -> Unit
            is ErrorComponent.ErrorState.ErrorContentState -> when (val action = error.action) {
                ErrorComponent.ErrorAction.Empty -> Unit
                is ErrorComponent.ErrorAction.Exist -> when (action.type) {
                    ErrorComponent.ErrorButtonType.REFRESH -> root.run { onActionClick = onRefresh }
                    ErrorComponent.ErrorButtonType.CALL_SUPPORT -> root.run { onActionClick = onCallSupport }
                    ErrorComponent.ErrorButtonType.CLOSE -> Unit
                    ErrorComponent.ErrorButtonType.CONTINUE -> Unit
                }
            }
        }
    }
}
