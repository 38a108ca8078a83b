/*
 * Middleware that watches the action stream for successful verification results and clears the
 * analytics session for each one. It ignores state, events and navigation, and the stream it
 * returns emits no actions back to the store.
 */
package app.analytics.rx

import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.payment.flow.CopyAction
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferInfo
import app.screen.ScreenActions
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class AnalyticsMiddleware<S : TransferInfo, A : Action, NC : NavigationCommand>(
    private val analytics: ScreenActions,
) : LoggingMiddleware<S, A, CopyAction, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<CopyAction>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> {
        // Reports the event to analytics; the resulting single never emits an action.
        return actions.ofType(ScreenEvent.VerificationResult.Success::class.java).switchMapSingle {
            // Because of switchMapSingle, a newer success event disposes the previous inner
            // single, including any clear still running.
            analytics.clearSession().andThen(Single.never<A>())
        }
    }
}
