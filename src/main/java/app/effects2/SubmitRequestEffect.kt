/*
 * Resends the reset code when OnEmailClick arrives. It calls confirmReset with the latest state's
 * buttonText and title and, on success, emits ResendCodeReceived followed by OnResume, which
 * restarts CountdownEffect's timer. ConfirmationErrorRetry is emitted first for each click.
 */
package app.effects2

import app.error.ErrorHandler
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.ConfirmationScreenState
import app.mvi.LoggingMiddleware
import app.password.PasswordResetApi
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class SubmitRequestEffect<S : ConfirmationScreenState, A : ConfirmationAction>(
    private val repository: PasswordResetApi,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, A, ConfirmationResult, ConfirmationNavigation>() {

    override fun bind(states: Observable<S>,
                      actions: Observable<A>,
                      events: Consumer<ConfirmationResult>,
                      navigationCommands: Consumer<ConfirmationNavigation>): Observable<A> {

        // switchMap disposes an outstanding resend when another click arrives, and withLatestFrom
        // drops clicks that come before the first state.
        return actions.ofType(ConfirmationEvent.OnEmailClick::class.java)
            .withLatestFrom(states)
            .switchMap {
                repository.confirmReset(it.second.buttonText, it.second.title)
                    .doOnError { t -> events.accept(ConfirmationResult.ResentCodeFailed(appErrorHandler.handle(t))) }
                    .toObservable()
                    .flatMap<A> {
                        // Resend code received, now let's resume timer
                        Observable.just(ConfirmationEvent.ResendCodeReceived(it) as A,
                            ConfirmationEvent.OnResume as A)
                    }
                    .onErrorReturn { ConfirmationEvent.ConfirmationTimerEvent.ConfirmationTimerStop as A }
                    .startWith(ConfirmationEvent.ConfirmationErrorEvent.ConfirmationErrorRetry as A)
            }
    }
}
