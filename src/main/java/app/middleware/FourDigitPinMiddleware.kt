/*
 * Turns user actions into a submit signal for the unlock screen. A digit click is paired with the
 * latest state and passes only when passCode already holds 4 characters, while a decrypted
 * passcode always passes. Both streams are merged, and each item that passes becomes one
 * UnlockEvent.Submitted.
 */
package app.middleware

import app.mvi.LoggingMiddleware
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Emits UnlockEvent.Submitted when UnlockViewState.input length is 4 and digit key clicked,
 * or when UnlockEvent.OnPassCodeDecrypted is passed
 */
class FourDigitPinMiddleware<S : UnlockViewState> :
    LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {
    /**
     * Clicks that arrive before states has emitted anything are dropped by withLatestFrom, because
     * there is no state to pair them with.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> =
        Observable.merge(
            actions.ofType(UnlockEvent.OnDigitClick::class.java)
                .withLatestFrom(states)
                .filter { (_, state) ->
                    state.passCode.length == 4
                },
            actions.ofType(UnlockEvent.OnPassCodeDecrypted::class.java)
        )
        .switchMap { Observable.just(UnlockEvent.Submitted) }
}
