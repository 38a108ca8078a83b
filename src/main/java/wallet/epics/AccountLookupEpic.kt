/*
 * Connects the repository's balance-concealment state with the screen's concealment requests. Each
 * ActivationStatus from the repository becomes a BalanceConcealmentUpdate event. Each
 * OnBalanceConcealmentManipulation action is written back to the repository. Both directions run
 * in the one merged stream that bind returns.
 */
package wallet.epics

import app.accounts4.AccountsResult
import app.accounts4.WalletEvent
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.mvi.LoggingMiddleware
import app.payments3.ActivationStatus
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import master.MasterRepository

class AccountLookupEpic(
    private val masterRepository: MasterRepository
) : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    /**
     * switchMapMaybe disposes a write that is still pending when a newer manipulation arrives, so
     * only the latest requested flag finishes. Updates from the repository keep flowing
     * independently of these writes.
     */
    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {
        // The first source turns each ActivationStatus into a BalanceConcealmentUpdate. The second
        // writes the requested concealment flag back through setBalanceConcealed.
        return Observable.merge(
            masterRepository.observeConcealmentState().map { status: ActivationStatus ->
                AccountsResult.BalanceConcealmentUpdate(status)
            },
            actions
                .ofType(AccountsResult.OnBalanceConcealmentManipulation::class.java)
                .switchMapMaybe { manipulation ->
                    masterRepository.setBalanceConcealed(manipulation.conceal).toMaybe()
                }
        )
    }
}
