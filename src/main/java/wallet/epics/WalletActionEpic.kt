/*
 * Handles four wallet actions, mostly by sending navigation commands. CloseSelection opens
 * new-account navigation with the accounts still available to open, taken from the latest state.
 * ClearSelection asks for confirmation. An Account selection stores the chosen account through the
 * interactor and then cancels the new-account flow. WalletEventBack sends NoAction.
 */
package wallet.epics

import app.accounts4.AccountsResult
import app.accounts4.NewAccountEvent
import app.accounts4.NoAction
import app.accounts4.WalletEvent
import app.accounts4.WalletEventBack
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.accounts4.availableAccountsToOpen
import app.mvi.LoggingMiddleware
import app.payments3.AccountMetaData
import app.payments3.PaymentMethodType
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.accounts.AccountsInteractor

class WalletActionEpic(
    private val repository: AccountsInteractor
) : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {

        // Only the Account branch can emit into the returned stream, and only what toObservable
        // yields from the update. The other branches end in never().
        return Observable.merge(
            actions
                .ofType(AccountsResult.AccountSelection.CloseSelection::class.java)
                .withLatestFrom(states) { selection, state ->
                    navigationCommands.accept(NewAccountEvent.NewAccount(state.accounts.availableAccountsToOpen()))
                    // withLatestFrom drops any CloseSelection that arrives before states has
                    // emitted, so no navigation happens for it.
                    selection
                }
                .flatMap { Observable.never<WalletEvent>() },
            actions
                .ofType(AccountsResult.AccountSelection.ClearSelection::class.java)
                .flatMap { navigationCommands.accept(NewAccountEvent.ConfirmNewAccount); Observable.never<WalletEvent>() },
            actions
                .ofType(AccountsResult.AccountSelection.Account::class.java)
                .flatMap { selection ->
                    repository.updateSelectedAccount(AccountMetaData(selection.id, PaymentMethodType.WALLET))
                        .doOnComplete {
                            // This is sent only if the update completes. An error from
                            // updateSelectedAccount skips it and propagates through flatMap into
                            // the merged stream.
                            navigationCommands.accept(NewAccountEvent.CancelNewAccount)
                        }
                        .toObservable<WalletEvent>()
                },
            actions
                .ofType(WalletEventBack::class.java)
                .switchMap {
                    // switchMap disposes the previous never() on each back event, so at most one
                    // inner subscription is held at a time.
                    navigationCommands.accept(NoAction)
                    Observable.never<WalletEvent>()
                }
        )
    }
}
