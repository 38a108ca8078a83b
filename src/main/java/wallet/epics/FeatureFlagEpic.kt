/*
 * Forwards the repository's accounts-history emptiness flag to the screen as
 * ListEvent.EmptinessChanged, independently of any incoming action.
 */
package wallet.epics

import app.accounts4.ListEvent
import app.accounts4.WalletEvent
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import master.MasterRepository

class FeatureFlagEpic(
    private val masterRepository: MasterRepository
) : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {
        // This is subscribed once per bind and is not tied to WalletEventClose. map does no
        // de-duplication, so every emitted value, repeated or not, becomes an event.
        return masterRepository.observeAccountsHistoryEmptiness().map { isEmpty: Boolean ->
            ListEvent.EmptinessChanged(isEmpty)
        }
    }
}
