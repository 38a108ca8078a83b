/*
 * Collapses bursts of wrong-code outcomes into a single NoOp action, emitted after the failures
 * stop; every other action and the state stream are ignored.
 */
package app.signin.middleware

import app.mvi.LoggingMiddleware
import app.signin2.ConfirmCodeResult
import app.signin2.ConfirmationAction
import app.signin2.NavigationAction
import app.signin2.CyviRixEvent
import app.signin2.CyviRixState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Unlike the other middlewares, this one is bound to the concrete CyviRixState rather
 * than generic types.
 */
object DebounceMiddleware :
    LoggingMiddleware<CyviRixState, ConfirmationAction, ConfirmCodeResult, NavigationAction>() {

    override fun bind(
        states: Observable<CyviRixState>,
        actions: Observable<ConfirmationAction>,
        events: Consumer<ConfirmCodeResult>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<ConfirmationAction> {
        // debounce restarts its one-second wait on each new wrong-code outcome, so three failures
        // 400 ms apart yield one NoOp about a second after the third.
        return actions.ofType(CyviRixEvent.ConfirmCodeOutcome.ConfirmCodeWrong::class.java)
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .map {
                ConfirmationAction.NoOp
            }

    }
}
