/*
 * Computes the next AccountsState for each screen event by copying the current state, so the input
 * state is never changed. Event families for errors, accounts, history, loading and confirmation
 * go to private helpers, and simple events are handled inline. The cards status works as a small
 * state machine. AccountsLoaded and AccountsEmpty move it between loading and settled values, and
 * AlertsUpdated settles a loading status once product availability is known. Navigation and click
 * events return the state unchanged.
 */
package app.accounts.store

import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.CardsState
import app.mvi.Reducer

class AccountsReducer : Reducer<AccountsState, AlertsScreenEvent> {
    /**
     * The when is the expression body, so it must cover every subtype of the sealed event. Adding
     * a new event type therefore forces a branch here, even if it only returns the state.
     */
    override fun reduce(action: AlertsScreenEvent, state: AccountsState) = when (action) {
        // Request actions
        is AlertsScreenEvent.ErrorState -> applyRequestAction(action, state)

        // Wallet actions
        is AlertsScreenEvent.AccountsState -> applyCardsAction(action, state)

        // History actions
        is AlertsScreenEvent.HistoryState -> applyDetailAction(action, state)

        // Alerts and cards state
        is AlertsScreenEvent.AlertsUpdated -> state.copy(
            cardsState = resolveCardsStatus(state, action),
            alerts = action.alerts,
            hasProducts = action.hasProducts
        )

        // Loading actions
        is AlertsScreenEvent.LoadingState -> applyScreenAction(action, state)

        // Confirmation
        is AlertsScreenEvent.ConfirmState -> applyRefreshAction(action, state)

        // Balance
        is AlertsScreenEvent.BalanceConcealmentUpdate -> state.copy(balanceConcealmentState = action.state)

        // Account selection
        is AlertsScreenEvent.AccountSelected -> state.copy(
            selectedAccount = action.account,
            walletUpdateProgress = true,
            historyUpdateProgress = true,
            initError = null
        )

        // Actions that leave the state unchanged
        is AlertsScreenEvent.BackPressed,
        AlertsScreenEvent.PullToRefresh,
        AlertsScreenEvent.FilterApplied,
        AlertsScreenEvent.FilterCleared,
        AlertsScreenEvent.ScreenClosed,
        AlertsScreenEvent.SearchOpened,
        AlertsScreenEvent.ClearAllClicked,
        AlertsScreenEvent.SelectAllClicked,
        AlertsScreenEvent.RetryClicked,
        AlertsScreenEvent.ShareClicked,
        AlertsScreenEvent.ScreenOpened,
        is AlertsScreenEvent.AlertClicked,
        is AlertsScreenEvent.AlertClosed,
        is AlertsScreenEvent.OperationItemClicked,
        is AlertsScreenEvent.RefreshState -> state

        is AlertsScreenEvent.FailureState.Failed -> state.copy(initError = action.error)
    }

    private fun applyRefreshAction(action: AlertsScreenEvent.ConfirmState, state: AccountsState) = when (action) {
        AlertsScreenEvent.ConfirmState.ConfirmDeclined -> state.copy(unfreezeProgress = true)
        AlertsScreenEvent.ConfirmState.ConfirmAccepted -> state.copy(unfreezeProgress = false)
        AlertsScreenEvent.ConfirmState.ConfirmDismissed -> state.copy(unfreezeProgress = false)
    }

    /**
     * NONE and the two settled statuses with cards or products are kept as they are. A loading
     * status is resolved from the accounts already stored. For example, CARDS_LOADING with no
     * accounts and hasProducts true becomes NO_CARDS_HAS_PRODUCTS. NO_CARDS_NO_PRODUCTS can move
     * up to NO_CARDS_HAS_PRODUCTS but is never lowered here.
     */
    private fun resolveCardsStatus(
        state: AccountsState,
        action: AlertsScreenEvent.AlertsUpdated
    ) = when (state.cardsState) {
        CardsState.NONE, CardsState.HAS_CARDS, CardsState.NO_CARDS_HAS_PRODUCTS -> state.cardsState

        CardsState.CARDS_LOADING, CardsState.PRODUCTS_LOADING -> when {
            state.allAccounts.isNotEmpty() -> CardsState.HAS_CARDS
            state.allAccounts.isEmpty() && action.hasProducts -> CardsState.NO_CARDS_HAS_PRODUCTS
            else -> CardsState.NO_CARDS_NO_PRODUCTS
        }

        CardsState.NO_CARDS_NO_PRODUCTS -> if (action.hasProducts) {
            CardsState.NO_CARDS_HAS_PRODUCTS
        } else {
            CardsState.NO_CARDS_NO_PRODUCTS
        }
    }

    private fun applyScreenAction(
        action: AlertsScreenEvent.LoadingState,
        state: AccountsState
    ) = when (action) {
        AlertsScreenEvent.LoadingState.LoadingFinished -> state.copy(freezeProgress = true)
        AlertsScreenEvent.LoadingState.LoadingStarted -> state.copy(freezeProgress = false)
        AlertsScreenEvent.LoadingState.LoadingCancelled -> state.copy(freezeProgress = false)
    }

    /**
     * HistoryEmpty keeps whatever historyItems were stored before.
     */
    private fun applyDetailAction(
        action: AlertsScreenEvent.HistoryState,
        state: AccountsState
    ) = when (action) {
        is AlertsScreenEvent.HistoryState.HistoryLoaded -> state.copy(historyItems = action.history)
        is AlertsScreenEvent.HistoryState.HistoryEmpty -> state
    }

    /**
     * Error records the error and stops history progress, and ErrorRetried clears the recorded
     * error.
     */
    private fun applyRequestAction(
        action: AlertsScreenEvent.ErrorState,
        state: AccountsState
    ) = when (action) {
        is AlertsScreenEvent.ErrorState.ErrorRetried -> state.copy(
            historyUpdateProgress = false,
            historyUpdateError = null
        )

        is AlertsScreenEvent.ErrorState.ErrorDismissed -> state.copy(historyUpdateProgress = true)
        is AlertsScreenEvent.ErrorState.Error -> state.copy(
            historyUpdateProgress = false,
            historyUpdateError = action.error
        )
    }

    private fun applyCardsAction(
        action: AlertsScreenEvent.AccountsState,
        state: AccountsState
    ) = when (action) {
        is AlertsScreenEvent.AccountsState.AccountsEmpty -> {
            // NONE never changes here. Every other status goes back to CARDS_LOADING while the
            // wallet reloads.
            val currentStatus = state.cardsState
            state.copy(
                walletUpdateProgress = true,
                cardsState = if (currentStatus != CardsState.NONE) CardsState.CARDS_LOADING else CardsState.NONE
            )
        }

        is AlertsScreenEvent.AccountsState.AccountsLoaded -> {
            // NONE is kept after a load. Any other status is recomputed from the loaded list by
            // cardsStatusAfterLoad.
            val currentStatus = state.cardsState
            state.copy(
                allAccounts = action.allAccounts,
                selectedAccount = action.selectedAccount,
                walletUpdateProgress = false,
                cardsState = if (currentStatus == CardsState.NONE) {
                    state.cardsState
                } else {
                    cardsStatusAfterLoad(action, state)
                },
                walletError = null
            )
        }

        is AlertsScreenEvent.AccountsState.AccountsFailed -> state.copy(
            walletUpdateProgress = false,
            walletError = action.error
        )
    }

    /**
     * Uses the hasProducts value from the last AlertsUpdated. For example, an empty list with
     * hasProducts false gives PRODUCTS_LOADING. A later AlertsUpdated with hasProducts true then
     * turns that into NO_CARDS_HAS_PRODUCTS through resolveCardsStatus.
     */
    private fun cardsStatusAfterLoad(
        action: AlertsScreenEvent.AccountsState.AccountsLoaded,
        state: AccountsState
    ) = when {
        action.allAccounts.isNotEmpty() -> CardsState.HAS_CARDS
        action.allAccounts.isEmpty() && state.hasProducts -> CardsState.NO_CARDS_HAS_PRODUCTS
        else -> CardsState.PRODUCTS_LOADING
    }
}
