/*
 * Runs the ExitFlow exit each time WalletEventIdle arrives, and emits no events of its own.
 */
package wallet.epics

import app.accounts4.WalletEventBase
import app.accounts4.WalletEvent
import app.accounts4.WalletOperation
import app.accounts4.WalletState
import app.mvi.LoggingMiddleware
import app.screen.ExitFlow
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class WalletAnalyticsEpic(
    private val walletAnalyticsProvider: ExitFlow,
) : LoggingMiddleware<WalletState, WalletEvent, app.mvi.Event, WalletOperation>() {

    override fun bind(
        states: Observable<WalletState>,
        actions: Observable<WalletEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WalletOperation>
    ): Observable<WalletEvent> {
        return Observable.mergeArray(
            actions
                .ofType(WalletEventBase.WalletEventIdle::class.java)
                .switchMap {
                    // switchMap cancels an exit() that is still running when another idle event
                    // arrives. After exit completes, never() keeps the inner stream open without
                    // emitting. If exit fails, the error reaches the returned stream.
                    walletAnalyticsProvider.exit().andThen(Observable.never<WalletEvent>())
                }
        )
    }
}
