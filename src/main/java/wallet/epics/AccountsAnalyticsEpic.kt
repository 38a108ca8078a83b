/*
 * Turns a click on a default operation item into an analytics refresh callback followed by
 * navigation to that operation's details screen, keyed by the item's id. It feeds nothing back
 * into the event stream.
 */
package wallet.epics

import app.accounts4.ListEvent
import app.accounts4.WalletEvent
import app.accounts4.WalletOperationDetails.GoToWalletOperationDetails
import app.accounts4.WalletState
import app.mvi.LoggingMiddleware
import app.payments3.OperationItem
import app.screen.AccountSyncListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.accounts4.WalletOperation

class AccountsAnalyticsEpic(
    private val accountsAnalyticsProvider: AccountSyncListener
) : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {
        return actions
            .ofType(ListEvent.OperationItemClick::class.java)
            .flatMap {
                // Only DefaultOperation items are handled here; any other item kind, such as a
                // CardOperation, is skipped.
                val operation = it.item as? OperationItem.DefaultOperation ?: return@flatMap Observable.empty<WalletEvent>()
                // This runs for each handled click, before the navigation command is sent.
                accountsAnalyticsProvider.onRefresh()
                navigationCommands.accept(GoToWalletOperationDetails(operation.id))
                // never() keeps the inner source open without emitting, so this epic yields no
                // WalletEvent. Because it never completes, each handled click leaves an inner
                // subscription inside flatMap until the outer stream is disposed.
                Observable.never<WalletEvent>()
            }
    }
}
