/*
 * Converts each refresh signal from the repository into a WalletEventClose. AccountsLoadEpic and
 * ObserveAccountEpic use that event as their trigger to restart their loads.
 */
package wallet.epics

import app.accounts4.WalletEvent
import app.accounts4.WalletEventClose
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import master.MasterRepository

class ResetEpic(
    private val masterRepository: MasterRepository
) : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {

        // The signal's value is ignored, so every emission yields the same WalletEventClose
        // object.
        return masterRepository.observeRefreshSignal().map {
            WalletEventClose
        }
    }
}
