/*
 * Sets up a WithdrawalSheet for transaction history and passes the base constructor three adapters
 * along with the listener, error handler, strings and lifecycle. SheetViews maps the
 * AccountHistoryBinding views onto the sheet's view names. StateBinding exposes TransactionsState
 * fields under the sheet's state names. An anonymous SheetActions object turns each sheet action
 * into a ListEvent.
 */
package app.wallet.transactions

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.accounts4.ListEvent
import app.accounts4.TransactionsState
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.payment.result.WithdrawalSheet
import app.payments3.OperationItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavo.presentation.core.widgets.LockableBottomSheetBehavior
import androidx.paging.PagingData
import app.ui.binding2.AccountHistoryBinding
import app.ui.binding2.SimpleLinearBinding
import strings.StringProvider

class TransactionsScreen(
    stateListener: WithdrawalSheet.SheetStateListener,
    appErrorHandler: ErrorHandler,
    stringResources: StringProvider,
    lifecycle: Lifecycle,
) : WithdrawalSheet<ListEvent, AccountHistoryBinding, TransactionsState>(
    stateListener = stateListener,
    appErrorHandler = appErrorHandler,
    stringResources = stringResources,
    lifecycle = lifecycle,
    bindSheet = { binding: AccountHistoryBinding -> SheetViews(binding) },
    bindState = { state: TransactionsState -> StateBinding(state) },
    sheetActions = object : WithdrawalSheet.SheetActions<ListEvent> {
        // An error becomes ListError, loading becomes ListRefresh, content becomes ListRetry, and
        // a clicked item becomes OperationItemClick carrying that item.
        override fun showError(error: ErrorMessage): ListEvent = ListEvent.ListError(error)

        override fun showLoading(): ListEvent = ListEvent.ListRefresh

        override fun showContent(): ListEvent = ListEvent.ListRetry

        override fun itemClicked(item: OperationItem): ListEvent =
            ListEvent.OperationItemClick(item)
    },
) {

    // The error container also serves as the content container, and the history list is the
    // sheet's RecyclerView.
    class SheetViews(binding: AccountHistoryBinding) : WithdrawalSheet.SheetBinding {
        override val root: FrameLayout = binding.root
        /**
         * The cast requires the root view's behavior to be a LockableBottomSheetBehavior. Any
         * other behavior makes building SheetViews throw ClassCastException.
         */
        override val bottomSheet: LockableBottomSheetBehavior<FrameLayout> =
            BottomSheetBehavior.from(binding.root) as LockableBottomSheetBehavior<FrameLayout>
        override val overlayBinding: SimpleLinearBinding = binding.loadingOverlay
        override val errorMessage: TextView = binding.errorText
        override val icon: ImageView = binding.errorImage
        override val recyclerView: RecyclerView = binding.historyList
        override val retryButton: TextView = binding.errorAction
        override val contentContainer: LinearLayout = binding.errorContainer
    }

    // Copies the paging items, error and loading flag from the state when it is built. The items
    // may be null.
    class StateBinding(state: TransactionsState) : WithdrawalSheet.SheetState {
        override val items: PagingData<OperationItem>? = state.historyItems
        private val showEmpty: Boolean = state.isEmpty
        override val error: ErrorMessage? = state.error
        override val isLoading: Boolean = state.loading
    }
}
