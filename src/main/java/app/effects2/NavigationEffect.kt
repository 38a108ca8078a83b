/*
 * Maps every OnCloseClick action to a GoBack navigation command and emits no actions of its own.
 */
package app.effects2

import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.ConfirmationScreenState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class NavigationEffect<S : ConfirmationScreenState, A : ConfirmationAction> :
    LoggingMiddleware<S, A, ConfirmationResult, ConfirmationNavigation>() {

    override fun bind(states: Observable<S>,
                      actions: Observable<A>,
                      events: Consumer<ConfirmationResult>,
                      navigationCommands: Consumer<ConfirmationNavigation>): Observable<A> {

        // The navigation command is sent from doOnNext, before switchMap replaces each click with
        // Observable.never(), so the returned stream stays open but silent.
        return actions.ofType(ConfirmationEvent.OnCloseClick::class.java)
            .doOnNext(Consumer {
                navigationCommands.accept((ConfirmationNavigation.GoBack))
            })
            .switchMap { Observable.never<A>() }
    }
}
