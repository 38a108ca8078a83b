/*
 * Middleware that listens for dialog confirm and cancel actions and makes one CountryEvents call
 * for each. It never emits actions of its own, so it adds tracking without touching state or
 * navigation.
 */
package app.signup

import app.mvi.LoggingMiddleware
import app.screen.CountryEvents
import app.signup2.CredentialResult
import app.signup2.EnterEmailState
import app.signup2.Navigation
import app.signup2.SignUpEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class SignUpAnalyticsFeature constructor(
    private val amplitude: CountryEvents,
) : LoggingMiddleware<EnterEmailState, SignUpEvent, CredentialResult, Navigation>() {

    override fun bind(
        states: Observable<EnterEmailState>,
        actions: Observable<SignUpEvent>,
        events: Consumer<CredentialResult>,
        navigationCommands: Consumer<Navigation>
    ): Observable<SignUpEvent> = Observable.merge(
            actions.ofType(SignUpEvent.DialogEvent.Confirm::class.java)
                .switchMap {
                    amplitude.onQuit()
                    // Observable.never() emits nothing and never completes. switchMap disposes it
                    // when the next matching action arrives.
                    Observable.never()
                },
            actions.ofType(SignUpEvent.DialogEvent.Cancel::class.java)
                .switchMap {
                    amplitude.onJump()
                    Observable.never()
                }
    )
}
