/*
 * Produces AccountSelected events for the accounts screen from two sources merged into one stream.
 * Select-all clicks and language changes are each paired with the latest state, and the state's
 * current selection is re-emitted when shouldProcess accepts it. Repository account updates switch
 * to the account metadata stream, mapped through AccountMapper with the showOnlyCards flag of the
 * state at update time. Any error in either branch becomes a single Failed event.
 */
package app.accounts.middleware

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.auth.AuthConfig
import app.error.ErrorHandler
import language.AppLanguageProvider
import app.model2.PaymentAccount
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class PaymentMethodsProcessor (
    private val accountsRepository: AuthConfig,
    private val appLanguageProvider: AppLanguageProvider,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent> () {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AlertsScreenEvent>,
        events: Consumer<ReviewEvent>,
        navigationCommands: Consumer<AccountsNavigationEvent>,
    ): Observable<AlertsScreenEvent> {
        // Language changes trigger the same path as a select-all click, so the current selection
        // is sent again after a language switch.
        val selectAllClicked = Observable.merge(
            actions.ofType(AlertsScreenEvent.SelectAllClicked::class.java),
            appLanguageProvider.observeLanguage()
        )
        // withLatestFrom drops triggers that arrive before states has emitted anything.
        val result =
            (
                selectAllClicked).withLatestFrom(
                states
            )
        // The emitted account is the one already selected in state, not anything carried by the
        // trigger.
        val changeAccount = result.filter {shouldProcess(it)}.map{ it.second.selectedAccount }
        // Every accounts update re-maps the repository's account using the latest state.
        val selectAccount =
            accountsRepository.observeAccountsUpdates().withLatestFrom(states)
                .switchMap { (_, currentState) ->
                    accountsRepository.observeAccountMetaData()
                        .map { AccountMapper.map(it, currentState.showOnlyCards) }
                }
        // The state is captured once per update, so a later showOnlyCards change only takes effect
        // on the next update. onErrorReturn emits one Failed event and then completes the merged
        // stream, ending both branches.
        return Observable.merge<PaymentAccount>(changeAccount, selectAccount)
            .map<AlertsScreenEvent> { AlertsScreenEvent.AccountSelected(it) }
            .onErrorReturn { errorToState(it) }

    }

/**
 * In cards-only mode a card or NoAccount selection passes; otherwise any selection except
 * NoAccount passes, e.g. a WalletAccount with showOnlyCards false is re-sent.
 */
private fun shouldProcess(event: Pair<*, AccountsState>): Boolean {
    val state = event.second
    return if (state.showOnlyCards) {
        state.selectedAccount is PaymentAccount.CardAccount || state.selectedAccount == PaymentAccount.NoAccount
    } else {
        state.selectedAccount !is PaymentAccount.NoAccount
    }
}

private fun errorToState(error: Throwable) : AlertsScreenEvent =
    AlertsScreenEvent.FailureState.Failed(
        appErrorHandler.handle(error))
}
