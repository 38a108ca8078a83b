/*
 * Drives the end of the passcode flow through two branches merged into one output. An
 * OnSuccessEncryption action sends its request and yields Complete, or SaveEncryptedDataError on
 * failure. Complete, SaveEncryptedDataError and Clear actions each refresh the profile and then
 * dismiss the screen, so the first branch emits exactly the event types the second branch listens
 * for. Every failure is routed through the error handler into both a result and an event rather
 * than terminating the stream.
 */
package app.epics

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import app.passcode4.PassCodeViewState
import profile.ProfileRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PassCodeFlowMiddleware<S : PassCodeViewState>(private val passCodeRepository: PasscodeLock,
                                                    private val profileRepository: ProfileRepository,
                                                    private val appErrorHandler: ErrorHandler) : LoggingMiddleware<S, PassCodeEvent, PassCodeResult, PassCodeEffect>() {

    override fun bind(states: Observable<S>,
                                           actions: Observable<PassCodeEvent>,
                                           events: Consumer<PassCodeResult>,
                                           navigationCommands: Consumer<PassCodeEffect>): Observable<PassCodeEvent> {

        // No Retry is emitted before sendRequest here, unlike the profile refresh branch.
        val happyPath = actions.ofType(PassCodeEvent.OnSuccessEncryption::class.java)
                .switchMap { fetchPassCode(events, it) }

        val filledModel = actions.ofType(PassCodeEvent.Complete::class.java)
        val error = actions.ofType(PassCodeEvent.SaveEncryptedDataError::class.java)
        val clear = actions.ofType(PassCodeEvent.Clear::class.java)

        // switchMap cancels a refresh still running if another Complete, SaveEncryptedDataError or
        // Clear action arrives.
        val reset = Observable.merge(filledModel, error, clear)
                .switchMap(Function { loadProfileCommands(navigationCommands, events, it) })

        return Observable.merge(happyPath, reset)
    }

    private fun fetchPassCode(events: Consumer<in PassCodeResult>,
                              event: PassCodeEvent.OnSuccessEncryption): Observable<PassCodeEvent> {
        return passCodeRepository.sendRequest(event.request)
                .andThen(Observable.just<PassCodeEvent>(PassCodeEvent.Complete))
                .onErrorReturn(Function { e -> handlePassCodeError(events, e) })
    }

    private fun handlePassCodeError(events: Consumer<in PassCodeResult>,
                                    e: Throwable): PassCodeEvent {
        val error = appErrorHandler.handle(e)
        events.accept(PassCodeResult.SaveEncryptedDataError(error))
        return PassCodeEvent.SaveEncryptedDataError(error)
    }

    private fun loadProfileCommands(navigationCommands: Consumer<in PassCodeEffect>,
                                    events: Consumer<in PassCodeResult>,
                                    event: PassCodeEvent): Observable<PassCodeEvent> {
        // Order matters here. doOnNext sits before onErrorReturn and startWith, so Dismissed is
        // sent only for the Finish that follows a successful refresh, not for the leading Retry or
        // the error event. The error path sends its own Dismissed, so the screen is dismissed once
        // either way.
        return profileRepository.refreshProfile()
                .andThen(Observable.just<PassCodeEvent>(PassCodeEvent.Finish))
                .doOnNext(Consumer {
                    emitCloseEvent(navigationCommands, it)
                })
                .onErrorReturn(Function { e ->
                    handleProfileError(events, navigationCommands, e)
                })
                .startWith(PassCodeEvent.Retry)
    }

    /**
     * The event argument is not read; every call sends the same Dismissed effect.
     */
    private fun emitCloseEvent(navigationCommands: Consumer<in PassCodeEffect>,
                               event: PassCodeEvent) {
        navigationCommands.accept(PassCodeEffect.Dismissed)
    }

    private fun handleProfileError(events: Consumer<in PassCodeResult>,
                                   navigationCommands: Consumer<in PassCodeEffect>,
                                   e: Throwable): PassCodeEvent {
        val error = appErrorHandler.handle(e)
        events.accept(PassCodeResult.ProfileUpdateError(error))
        navigationCommands.accept(PassCodeEffect.Dismissed)
        return PassCodeEvent.ProfileUpdateError(error)
    }

}
