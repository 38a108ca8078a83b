/*
 * Turns each HistoryEmpty action into a paged history stream for the account selected in the
 * latest state, and emits each page snapshot as HistoryLoaded. A new HistoryEmpty replaces the
 * previous load through switchMap. Each load keeps its paging cache in its own coroutine scope,
 * which sits under the class-wide scope. The owner must call dispose when it is done, because that
 * cancels the parent scope and every load under it.
 */
package app.accounts.middleware

import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import app.auth.AuthConfig
import app.model2.PaymentAccount
import app.mvi.LoggingMiddleware
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.SupervisorJob
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import androidx.paging.PagingData
import paging.rx.RxPagingImpl

class AccountDetailsMiddleware(
    private val accountsRepository: AuthConfig
) : LoggingMiddleware<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent>() {

    // Cancelled in dispose()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AlertsScreenEvent>,
        events: Consumer<ReviewEvent>,
        navigationCommands: Consumer<AccountsNavigationEvent>
    ): Observable<AlertsScreenEvent> {
        // withLatestFrom drops any HistoryEmpty that arrives before states has emitted once, so no
        // load starts until a state exists.
        return actions
            .ofType(AlertsScreenEvent.HistoryState.HistoryEmpty::class.java)
            .withLatestFrom(states)
            .switchMap { (_, accountState) ->
                // Each load caches in a child of scope that ends when switchMap unsubscribes or
                // dispose runs.
                val loadScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
                // cachedIn shares the paging source within loadScope. The doFinally below cancels
                // that scope when this inner stream ends or is replaced, so an old load's cache
                // does not outlive it.
                RxPagingImpl.cachedIn(
                    when (val selectedAccount = accountState.selectedAccount) {
                        is PaymentAccount.WalletAccount -> accountsRepository.loadWallet(selectedAccount.currency)
                        is PaymentAccount.CardAccount -> accountsRepository.loadCard(selectedAccount.id)
                        PaymentAccount.NoAccount -> Observable.just(PagingData.empty())
                    },
                    loadScope
                ).map { AlertsScreenEvent.HistoryState.HistoryLoaded(it) }
                    .doFinally { loadScope.cancel() }
            }
    }

    /**
     * scope is the parent of every load's scope above.
     */
    fun dispose() {
        scope.cancel()
    }
}
