/*
 * Reports confirmation-step analytics. A Back step event triggers analytics.cancelStep() and a
 * Next step event triggers analytics.loadStep(). The effect works only through side effects, so
 * the Observable returned from bind never emits an action.
 */
package app.effects2

import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.ConfirmationScreenState
import app.mvi.LoggingMiddleware
import app.screen.StepActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AnalyticsEffect<S : ConfirmationScreenState, A : ConfirmationAction>(private val analytics: StepActions) :
    LoggingMiddleware<S, A, ConfirmationResult, ConfirmationNavigation>() {
    override fun bind(states: Observable<S>,
                      actions: Observable<A>,
                      events: Consumer<ConfirmationResult>,
                      navigationCommands: Consumer<ConfirmationNavigation>): Observable<A> {

        // Each branch uses switchMap, so a repeated event of the same type disposes the previous
        // Completable before it starts a new one. andThen(never) keeps each inner stream open and
        // silent after its Completable ends.
        return Observable.merge(
            actions.ofType(ConfirmationEvent.ConfirmationStepEvent.ConfirmationStepEventBack::class.java)
                .switchMap { analytics.cancelStep().andThen(Observable.never<A>()) },
            actions.ofType(ConfirmationEvent.ConfirmationStepEvent.ConfirmationStepEventNext::class.java)
                .switchMap { analytics.loadStep().andThen(Observable.never<A>()) })
    }
}
