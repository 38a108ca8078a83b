/*
 * Combines three slice reducers into one WalletState reducer. Account results update the accounts
 * slice, list events update the transactions slice, and navigation events update cardToCard. After
 * either of the first two, cardToCard's flags are recomputed from the other slices. Close and
 * NoEffect change flags directly, and the remaining events leave the state as it is.
 */
package app.wallet2

import app.accounts4.AccountsResult
import app.accounts4.ListEvent
import app.accounts4.NavigationEvent
import app.accounts4.NoEffect
import app.accounts4.WalletEvent
import app.accounts4.WalletEventBack
import app.accounts4.WalletEventBase
import app.accounts4.WalletEventClose
import app.accounts4.WalletState
import app.mvi.Reducer
import app.reducer.ActionReducer
import app.reducer.ActionValidator
import app.reducer.NavigationActionReducer

/**
 * State reducer
 */
class WalletReducer internal constructor(
    private val accountsReducer: ActionReducer,
    private val transactionsReducer: NavigationActionReducer,
    private val cardToCardReducer: ActionValidator
) : Reducer<WalletState, WalletEvent> {
    override fun reduce(action: WalletEvent, state: WalletState): WalletState {
        // Derives the flags from the already-updated slices. For example, accounts.loading = true,
        // transactions.loading = false and error = null give loading = true and isNew = true.
        fun withUpdatedFlags(state: WalletState): WalletState {
            val isLoading = state.accounts.loading || state.transactions.loading
            return state.copy(
                cardToCard = state.cardToCard.copy(
                    isNew = state.transactions.error == null && !state.transactions.loading,
                    loading = isLoading
                )
            )
        }

        // This when is an expression with no else branch, so a new WalletEvent subtype will not
        // compile until it is handled here.
        return when (action) {
            is AccountsResult -> state.copy(accounts = accountsReducer.reduce(action, state.accounts))
                .let(::withUpdatedFlags)
            is ListEvent -> state.copy(
                transactions = transactionsReducer.reduce(
                    action,
                    state.transactions
                )
            )
                .let(::withUpdatedFlags)
            is NavigationEvent -> state.copy(
                cardToCard = cardToCardReducer.reduce(action, state.cardToCard)
            )
            // Close marks accounts and cardToCard as loading and clears isPaymentAccount, leaving
            // transactions untouched.
            WalletEventClose -> state.copy(
                accounts = state.accounts.copy(loading = true),
                cardToCard = state.cardToCard.copy(loading = true),
                isPaymentAccount = false
            )
            // Unlike the slice branches, this one skips withUpdatedFlags, so the loading flags
            // stay as they were.
            NoEffect -> state.copy(isPaymentAccount = true)
            is WalletEventBase,
            WalletEventBack -> state
        }
    }
}
