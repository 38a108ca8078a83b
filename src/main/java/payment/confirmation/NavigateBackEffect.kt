/*
 * Sends ResultNavigation.Close for every ResendClicked action. Mapping each action to
 * Observable.never means the effect never feeds an event back and its stream stays open.
 */
package payment.confirmation

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import payment.confirmation2.ResultNavigation

class NavigateBackEffect :
    LoggingMiddleware<ZaltaVoState, ConfirmationEvent, ConfirmationOutcome, ResultNavigation>() {

    override fun bind(
        states: Observable<ZaltaVoState>,
        actions: Observable<ConfirmationEvent>,
        events: Consumer<ConfirmationOutcome>,
        navigationCommands: Consumer<ResultNavigation>,
    ): Observable<ConfirmationEvent> = 
            actions.ofType(ConfirmationEvent.ResendClicked::class.java)
                    .doOnNext { navigationCommands.accept(ResultNavigation.Close) }
                    .switchMap { Observable.never() }
}
