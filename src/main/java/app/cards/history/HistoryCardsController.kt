/*
 * Sets up the shared WithdrawalSheet for card operation history by passing it three pieces. The
 * first maps an AccountHistoryBinding2 onto the view slots the sheet drives. The second reads a
 * HistoryCardsState into the sheet's loading flag, paged items and error. The third is an actions
 * object that turns sheet events into CardsUpdate values. WithdrawalSheet calls these pieces, and
 * this class adds no state of its own.
 */
package app.cards.history

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.cards3.CardsUpdate
import app.cards3.HistoryCardsState
import androidx.paging.PagingData
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.payment.result.WithdrawalSheet
import app.payments3.OperationItem
import strings.StringProvider
import app.ui.binding2.AccountHistoryBinding2
import app.ui.binding2.SimpleLinearBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavo.presentation.core.widgets.LockableBottomSheetBehavior

/**
 * Bottom sheet for card operation history. It wires AccountHistoryBinding2 views and
 * HistoryCardsState into the shared WithdrawalSheet behaviour.
 */
class HistoryCardsController(
    stateListener: WithdrawalSheet.SheetStateListener,
    appErrorHandler: ErrorHandler,
    stringResources: StringProvider,
    lifecycle: Lifecycle,
) : WithdrawalSheet<CardsUpdate, AccountHistoryBinding2, HistoryCardsState>(
    stateListener,
    appErrorHandler,
    stringResources,
    lifecycle,
    { binding -> HistoryCardsViews(binding) },
    { state -> HistoryCardsData(state) },

    object : WithdrawalSheet.SheetActions<CardsUpdate> {
        // Each action only builds and returns a CardsUpdate value; none has side effects of its
        // own.
        override fun showError(error: ErrorMessage): CardsUpdate {
            return CardsUpdate.Error(error)
        }

        override fun showLoading(): CardsUpdate {
            return CardsUpdate.LoadingUpdate
        }

        override fun showContent(): CardsUpdate {
            return CardsUpdate.EmptyUpdate
        }

        override fun itemClicked(item: OperationItem): CardsUpdate {
            return CardsUpdate.OnOperationItemClick(item)
        }
    }
) {
    // The error layout, its text, its image and its action button fill the content container,
    // message, icon and retry slots.
    private class HistoryCardsViews(binding: AccountHistoryBinding2) : WithdrawalSheet.SheetBinding {

        override val root: FrameLayout = binding.root
        /**
         * BottomSheetBehavior.from throws if the root's layout params carry no
         * BottomSheetBehavior. The cast then throws ClassCastException unless that behaviour is a
         * LockableBottomSheetBehavior.
         */
        override val bottomSheet = BottomSheetBehavior.from(binding.root) as LockableBottomSheetBehavior<FrameLayout>
        override val recyclerView: RecyclerView = binding.historyView
        override val contentContainer: LinearLayout = binding.accountHistoryError
        override val overlayBinding: SimpleLinearBinding = binding.accountHistoryLoadingOverlay
        override val errorMessage: TextView = binding.accountHistoryErrorText
        override val icon: ImageView = binding.accountHistoryErrorImage
        override val retryButton: TextView = binding.accountHistoryErrorAction
    }

    // Snapshot of one HistoryCardsState for the sheet; only loading, historyItems and error reach
    // the public fields.
    private class HistoryCardsData(state: HistoryCardsState) : WithdrawalSheet.SheetState {

        override val isLoading = state.loading
        override val items: PagingData<OperationItem> = state.historyItems
        override val error: ErrorMessage? = state.error
        private val isEmpty: Boolean = state.isEmpty
    }
}
