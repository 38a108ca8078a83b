/*
 * Turns clicks on operation items into side effects. For a default operation it asks the account
 * sync listener to refresh, sends a navigation command to that operation's transaction details by
 * id, and then tracks the operation-details view. The middleware itself never emits actions,
 * because each click's stream ends in Observable.never.
 */
package app.calculator

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.payments3.OperationItem
import app.screen.AccountSyncListener
import app.screen.ScreenActions
import app.transfer.calc.CalcUiEvent
import app.transfer.calc.OperationDetailsNavigation
import io.reactivex.Observable
import io.reactivex.functions.Consumer

open class AccountsMiddleware<S : app.mvi.ViewState, A : Action, E : Event, NC : NavigationCommand>(
    private val accountsAnalyticsProvider: AccountSyncListener,
    private val analytics: ScreenActions
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        return actions
            .ofType(CalcUiEvent.OnOperationItemClick::class.java)
            .flatMap {
                // Only a DefaultOperation is handled; any other item type, such as a
                // CardOperation, is skipped.
                val data = it.item as? OperationItem.DefaultOperation ?: return@flatMap Observable.empty<A>()
                accountsAnalyticsProvider.onRefresh()
                navigationCommands.accept(OperationDetailsNavigation.GoToTransactionsDetails(data.id) as NC)
                // Tracking starts only after the navigation command is sent. flatMap keeps every
                // click's stream alive, and andThen(never) stops a finished tracking call from
                // completing it.
                analytics.trackOperationDetails(data.id).andThen(Observable.never<A>())
            }
    }
}
