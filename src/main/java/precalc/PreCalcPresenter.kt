/*
 * Sets up the generic result screen for transaction history. It supplies a layout manager factory,
 * an adapter from TransactionsState to the screen's State view, and mappings from screen actions
 * to CalcUiEvent values. The class declares no members of its own, so all behaviour comes from
 * ResultScreen.
 */
package precalc

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.accounts4.TransactionsState
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.payment.result.ResultScreen
import app.payments3.OperationItem
import app.transfer.calc.CalcUiEvent
import app.transfer.calc.PreCalcEffect
import app.ui.binding2.PreCalcBinding
import androidx.paging.PagingData
import strings.StringProvider

class PreCalcPresenter(
    appErrorHandler: ErrorHandler,
    stringResources: StringProvider,
    lifecycle: Lifecycle,
    layoutManager: () -> RecyclerView.LayoutManager
) : ResultScreen<TransactionsState, CalcUiEvent, PreCalcEffect, PreCalcBinding>(
    appErrorHandler,
    stringResources,
    lifecycle,
    { binding ->
        object : ResultScreen.LayoutManagerFactory {
            // Calls the injected lambda on every create, so the layout manager is fetched when the
            // screen asks for it rather than when the presenter is built. The binding argument is
            // ignored.
            override fun create(): RecyclerView.LayoutManager = layoutManager()
        }
    },
    { state ->
        object : ResultScreen.State {
            // These values are copied once when the adapter object is built, so each new
            // TransactionsState needs a new adapter.
            override val isLoading: Boolean = state.loading
            override val items: PagingData<OperationItem> = state.historyItems
            override val error: ErrorMessage? = state.error
            // Read from the state but not exposed by the screen.
            private val showTitle: Boolean = state.isEmpty
            override val isDropItemsPosition: Boolean = state.isDropItemsPosition
        }
    },
    object : ResultScreen.Actions<CalcUiEvent> {
        override fun failure(error: ErrorMessage): CalcUiEvent = CalcUiEvent.Error(error)
        override fun success(): CalcUiEvent = CalcUiEvent.Idle
        // The loading action maps to Reset, not to a loading event, and success maps to Idle.
        override fun loading(): CalcUiEvent = CalcUiEvent.Reset
        override fun drop(isDrop: Boolean): CalcUiEvent = CalcUiEvent.OnDropItemsPosition(isDrop)
        override fun itemClicked(item: OperationItem): CalcUiEvent = CalcUiEvent.OnOperationItemClick(item)
    }) {
}
