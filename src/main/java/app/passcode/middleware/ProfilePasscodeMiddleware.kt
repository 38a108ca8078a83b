/*
 * Handles SaveEncryptedData by sending the request through PasscodeLock, then refreshing the
 * profile and issuing ProfileUpdateSuccess. Refreshing and navigation happen whether or not the
 * request succeeds. Failures are reported through the events consumer: EncryptionUnavailable when
 * sending fails and ProfileUpdateError when refreshing fails. The action stream receives Dismiss
 * markers and a final Back.
 */
package app.passcode.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import fc0.EncryptionResult
import fc0.PassCodeEvent
import fc0.PassCodeState
import fc0.ProfileUpdateResult
import app.passcode3.PasscodeLock
import profile.ProfileRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ProfilePasscodeMiddleware<S : PassCodeState>(
    private val passCodeRepository: PasscodeLock,
    private val profileRepository: ProfileRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, PassCodeEvent, EncryptionResult, ProfileUpdateResult>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<PassCodeEvent>,
        events: Consumer<EncryptionResult>,
        navigationCommands: Consumer<ProfileUpdateResult>,
    ): Observable<PassCodeEvent> {
        // switchMap drops a flow that is still running when a newer save action arrives.
        return actions.ofType(PassCodeEvent.SaveEncryptedData::class.java)
            .switchMap { action -> buildPasscodeFlow(navigationCommands, events, action) }
    }

    /**
     * On success the sequence is Dismiss, Dismiss from the refresh stream, then Back. The refresh
     * stream catches its own errors, so doOnError here only sees a failed sendRequest, which then
     * falls back to the same refresh stream.
     */
    private fun buildPasscodeFlow(
        navigationCommands: Consumer<ProfileUpdateResult>,
        events: Consumer<EncryptionResult>,
        action: PassCodeEvent.SaveEncryptedData,
    ): Observable<PassCodeEvent> = passCodeRepository.sendRequest(action.request).andThen(Observable.just<PassCodeEvent>(PassCodeEvent.Back))
        .switchMap { buildNavigationStream(navigationCommands, events, it) }
        .switchMap { Observable.just<PassCodeEvent>(it) }
        .doOnError { handleErrorWithEvents(events, it) }
        .onErrorResumeNext(buildActionStream(navigationCommands, events))
        .startWith(PassCodeEvent.Dismiss)

    private fun buildNavigationStream(
        navigationCommands: Consumer<ProfileUpdateResult>,
        events: Consumer<EncryptionResult>,
        passCodeEvent: PassCodeEvent,
    ) = buildActionStream(navigationCommands, events)

    /**
     * Errors never escape: a refresh failure is reported as ProfileUpdateError, navigation is
     * still sent, and Back is emitted.
     */
    private fun buildActionStream(
        navigationCommands: Consumer<ProfileUpdateResult>,
        events: Consumer<EncryptionResult>,
    ) = profileRepository.refreshProfile()
        .andThen(Observable.just<PassCodeEvent>(PassCodeEvent.Back))
        .doOnNext { navigationCommands.accept(ProfileUpdateResult.ProfileUpdateSuccess) }
        .doOnError { appErrorHandler.handle(it).also { events.accept(EncryptionResult.ProfileUpdateError(it)) }.also { navigationCommands.accept(ProfileUpdateResult.ProfileUpdateSuccess) } }
        .onErrorReturn { PassCodeEvent.Back }
        .startWith(PassCodeEvent.Dismiss)

    /**
     * The handler's message is discarded; only EncryptionUnavailable is emitted.
     */
    private fun handleErrorWithEvents(events: Consumer<EncryptionResult>, it: Throwable) {
        appErrorHandler.handle(it).also {
            events.accept(EncryptionResult.EncryptionUnavailable)
        }
    }
}
