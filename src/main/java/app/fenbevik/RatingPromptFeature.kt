/*
 * Watches wrong-credential sign-in failures and reads wrongCredentialErrorCounter from the latest
 * state. It sends ResetPasswordResult.Succeeded as an event once the counter exceeds three.
 */
package app.fenbevik

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import signin.ResetPasswordResult
import signin.SignInData
import signin.SignInEvent
import signin.SignInIntent
import signin.SignInNavigation

internal class RatingPromptFeature<S : SignInData, A : SignInIntent>
    : LoggingMiddleware<S, A, ResetPasswordResult, SignInNavigation>()
{

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<ResetPasswordResult>,
        navigationCommands: Consumer<SignInNavigation>
    ): Observable<A> {
        return actions.ofType<SignInEvent.FailedWithWrongCredential>()
            .withLatestFrom(states)
            .switchMap { (_, data) ->
                // Emits an event once more than three wrong-credential errors occurred
                if (data.wrongCredentialErrorCounter > 3) {
                    events.accept(ResetPasswordResult.Succeeded)
                }
                // No action is ever returned, so the event is the only output. For example, a
                // counter of 3 sends nothing, and a counter of 4 sends the event. Each further
                // failure sends it again while the counter stays above three.
                Observable.empty()
            }
    }
}
