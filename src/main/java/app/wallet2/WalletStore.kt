/*
 * Assembles an MviStore from WalletReducer, an initial state and nine middlewares. Eight are
 * injected and NavigationEpic is constructed here. Events go through the reducer to produce new
 * state, while the middlewares receive the store's event stream.
 */
package app.wallet2

import app.accounts4.WalletEvent
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.mvi.MviStore
import schedulers.SchedulersProvider
import wallet.epics.AccountLookupEpic
import wallet.epics.AccountsAnalyticsEpic
import wallet.epics.AccountsLoadEpic
import wallet.epics.FeatureFlagEpic
import wallet.epics.NavigationEpic
import wallet.epics.ObserveAccountEpic
import wallet.epics.ResetEpic
import wallet.epics.WalletActionEpic
import wallet.epics.WalletAnalyticsEpic

/**
 * Parameter order must match the positional arguments in WalletModule.createWalletStore, because
 * each is resolved there by type. Only accountsHistoryMiddleware is kept as a property, because
 * dispose needs it.
 */
class WalletStore(
    schedulersProvider: SchedulersProvider,
    walletReducer: WalletReducer,
    initialState: WalletState,
    accountsMiddleware: AccountsLoadEpic,
    accountsNavMiddleware: WalletActionEpic,
    refreshMiddleware: ResetEpic,
    private val accountsHistoryMiddleware: ObserveAccountEpic,
    transactionNavigationMiddleware: AccountsAnalyticsEpic,
    accountsHistoryEmptinessMiddleware: FeatureFlagEpic,
    accountsBalanceConcealmentMiddleware: AccountLookupEpic,
    walletAnalyticsMiddleware: WalletAnalyticsEpic
) : MviStore<WalletState, WalletEvent, app.mvi.Event, WalletOperation>(
    schedulersProvider = schedulersProvider,
    reducer = walletReducer,
    middlewares = setOf(
        accountsMiddleware,
        accountsNavMiddleware,
        refreshMiddleware,
        accountsHistoryMiddleware,
        transactionNavigationMiddleware,
        NavigationEpic(),
        accountsHistoryEmptinessMiddleware,
        accountsBalanceConcealmentMiddleware,
        walletAnalyticsMiddleware
    ),
    initialState = initialState
) {
    /**
     * The base store is torn down first, then the ObserveAccountEpic. That epic is the only
     * middleware this class disposes itself.
     */
    override fun dispose() {
        super.dispose()
        accountsHistoryMiddleware.dispose()
    }
}
