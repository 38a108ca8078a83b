/*
 * Declares a Koin module that builds the wallet screen's store and everything it depends on. Each
 * definition is a factory, so every request gets a new instance whose constructor arguments are
 * resolved by type through scope.get(). WalletStore needs WalletReducer, the epics and a
 * SchedulersProvider. WalletReducer in turn needs the ActionReducer, NavigationActionReducer and
 * ActionValidator registered here. Resolution happens when an instance is requested, not when it
 * is registered, so the order of registration does not matter.
 */
package app.wallet2

import app.accounts4.WalletState
import app.reducer.ActionReducer
import app.reducer.ActionValidator
import app.reducer.NavigationActionReducer
import app.screen.AccountSyncListener
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import wallet.epics.AccountLookupEpic
import wallet.epics.AccountsAnalyticsEpic
import wallet.epics.AccountsLoadEpic
import wallet.epics.FeatureFlagEpic
import wallet.epics.ObserveAccountEpic
import wallet.epics.ResetEpic
import wallet.epics.WalletActionEpic
import wallet.epics.WalletAnalyticsEpic

object WalletModule {
    /**
     * With createdAtStart = false, nothing is built when Koin starts; instances appear only when
     * something asks for them.
     */
    val module = module(createdAtStart = false) {
        registerDefinitions(this)
    }

    /**
     * Every entry is a factory, so two stores never share a reducer or an epic instance. The
     * lambda's it is the ParametersHolder, and none of the builders below read it.
     */
    private fun registerDefinitions(module: Module) {
        module.factory { createAccountsReducer(this, it) }
        module.factory { createTransactionsReducer(this, it) }
        module.factory { createCardToCardReducer(this, it) }
        module.factory { createWalletReducer(this, it) }
        module.factory { createAccountsNavMiddleware(this, it) }
        module.factory { createAccountsMiddleware(this, it) }
        module.factory { createRefreshMiddleware(this, it) }
        module.factory { createAccountsHistoryMiddleware(this, it) }
        module.factory { createTransactionNavigationMiddleware(this, it) }
        module.factory { createAccountsHistoryEmptinessMiddleware(this, it) }
        module.factory { createAccountsBalanceConcealmentMiddleware(this, it) }
        module.factory { createWalletAnalyticsMiddleware(this, it) }
        // Requesting the store pulls in every other definition here, so a type that cannot be
        // resolved makes this request fail rather than module loading.
        module.factory { createWalletStore(this, it) }
    }

    private fun createAccountsReducer(
        scope: Scope,
        params: ParametersHolder
    ): ActionReducer =
        ActionReducer()

    private fun createTransactionsReducer(
        scope: Scope,
        params: ParametersHolder
    ): NavigationActionReducer =
        NavigationActionReducer()


    /**
     * Builds the AccountLookupEpic that WalletStore receives as
     * accountsBalanceConcealmentMiddleware.
     */
    private fun createAccountsBalanceConcealmentMiddleware(
        scope: Scope,
        params: ParametersHolder
    ): AccountLookupEpic =
        AccountLookupEpic(scope.get())

    private fun createWalletAnalyticsMiddleware(
        scope: Scope,
        params: ParametersHolder
    ): WalletAnalyticsEpic =
        WalletAnalyticsEpic(scope.get())

    /**
     * These positional scope.get() calls follow WalletStore's parameter order, and each resolves
     * by that parameter's type. WalletState() is constructed directly rather than resolved, so
     * each store starts from a default state.
     */
    private fun createWalletStore(
        scope: Scope,
        params: ParametersHolder
    ): WalletStore =
        WalletStore(
            scope.get(),
            scope.get(),
            WalletState(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )

    private fun createCardToCardReducer(
        scope: Scope,
        params: ParametersHolder
    ): ActionValidator =
        ActionValidator()

    /**
     * The three arguments resolve to the ActionReducer, NavigationActionReducer and
     * ActionValidator factories above, one new instance each.
     */
    private fun createWalletReducer(
        scope: Scope,
        params: ParametersHolder
    ): WalletReducer =
        WalletReducer(
            scope.get(),
            scope.get(),
            scope.get()
        )

    private fun createAccountsNavMiddleware(
        scope: Scope,
        params: ParametersHolder
    ): WalletActionEpic =
        WalletActionEpic(scope.get())

    private fun createAccountsMiddleware(
        scope: Scope,
        params: ParametersHolder
    ): AccountsLoadEpic =
        AccountsLoadEpic(scope.get(), scope.get(), scope.get())

    private fun createRefreshMiddleware(
        scope: Scope,
        params: ParametersHolder
    ): ResetEpic =
        ResetEpic(scope.get())

    private fun createAccountsHistoryMiddleware(
        scope: Scope,
        params: ParametersHolder
    ): ObserveAccountEpic =
        ObserveAccountEpic(scope.get())

    /**
     * The explicit type argument makes the scope resolve an AccountSyncListener for this epic.
     */
    private fun createTransactionNavigationMiddleware(
        scope: Scope,
        params: ParametersHolder
    ): AccountsAnalyticsEpic =
        AccountsAnalyticsEpic(scope.get<AccountSyncListener>())

    private fun createAccountsHistoryEmptinessMiddleware(
        scope: Scope,
        params: ParametersHolder
    ): FeatureFlagEpic =
        FeatureFlagEpic(scope.get())
}
