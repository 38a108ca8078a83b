package app.passcode.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import fc0.EncryptionResult
import fc0.PassCodeEvent
import fc0.PassCodeState
import fc0.ProfileUpdateResult
import app.passcode3.PasscodeLock
import app.util.isPresent
import app.util.unwrap
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * A [LoggingMiddleware] implementation that handles unlocking with a passcode.
 *
 * This middleware is responsible for:
 * - Observing `DigitClick` and `Reset` actions and checking the passcode once it has four digits.
 * - Validating the entered passcode using the [PasscodeLock] repository.
 * - Creating a cipher if the passcode is correct.
 * - Emitting `EncryptionResult.IncorrectPassCode` on failure.
 * - Emitting `EncryptionResult.EncryptionAvailable` with the cipher on success, or
 *   `EncryptionResult.EncryptionUnavailable` and a navigation command when no cipher is available.
 */
class PasscodeUnlockMiddleware<S : PassCodeState>(
    private val passCodeRepository: PasscodeLock,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<S, PassCodeEvent, EncryptionResult, ProfileUpdateResult>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<PassCodeEvent>,
        events: Consumer<EncryptionResult>,
        navigationCommands: Consumer<ProfileUpdateResult>,
    ): Observable<PassCodeEvent> {
        // DigitClick and Reset both lead to a check of state.passCode; only the state half of each
        // pair is read.
        return Observable.merge(
            actions.ofType(PassCodeEvent.OnDigitClick::class.java),
            actions.ofType(PassCodeEvent.Reset::class.java)
        )
            .withLatestFrom(states)
            .switchMap { (_, state: PassCodeState) ->
                if (state.passCode.length == 4) {
                    passCodeRepository.unlock(state.passCode)
                        .andThen(Observable.just<PassCodeEvent>(PassCodeEvent.Stop))
                        .doOnNext {
                            // When no cipher is present, the passcode is not sent out. The screen
                            // learns that encryption is unavailable, and ProfileUpdateSuccess
                            // moves navigation on.
                            val cipher = passCodeRepository.createCipher()
                            if (cipher.isPresent()) {
                                events.accept(EncryptionResult.EncryptionAvailable(cipher.unwrap(), state.passCode))
                            } else {
                                events.accept(EncryptionResult.EncryptionUnavailable)
                                navigationCommands.accept(ProfileUpdateResult.ProfileUpdateSuccess)
                            }
                        }
                        .onErrorReturn {
                            // The same handler message feeds both the IncorrectPassCode event and
                            // the CheckError action, so the screen and the store see identical
                            // text.
                            val errorMessage = appErrorHandler.handle(it)
                            events.accept(EncryptionResult.IncorrectPassCode(errorMessage))
                            PassCodeEvent.CheckError(errorMessage)
                        }
                        .startWith(PassCodeEvent.Dismiss)
                } else {
                    Observable.never<PassCodeEvent>()
                }
            }
    }
}
