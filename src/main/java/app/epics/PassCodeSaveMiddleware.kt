/*
 * Saves a new passcode once the second entry is complete on the SAVE step, then prepares
 * re-encryption if a passcode is active. Save-ready and reset actions are paired with the newest
 * state and filtered by step. A mismatch between the two entries sends back Submit. A match runs
 * setPasscode, isPasscodeEnabled and, when enabled, removePasscode and cipher creation in that
 * order. Results go to the events consumer and the dismiss effect to navigationCommands, while
 * every failure becomes a SaveError result and event.
 */
package app.epics

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import app.passcode4.ChangePassCodeStep
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import app.passcode4.PassCodeViewState
import app.rx.isPresent as hasValue
import app.rx.requireValue
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.withLatestFrom
import javax.crypto.Cipher
import option.Option

class PassCodeSaveMiddleware<S : PassCodeViewState>(private val passCodeRepository: PasscodeLock,
                                                    private val appErrorHandler: ErrorHandler) : LoggingMiddleware<S, PassCodeEvent, PassCodeResult, PassCodeEffect>() {

    override fun bind(states: Observable<S>,
                                           actions: Observable<PassCodeEvent>,
                                           events: Consumer<PassCodeResult>,
                                           navigationCommands: Consumer<PassCodeEffect>): Observable<PassCodeEvent> {
        // Reset is handled like a save-ready action, so a reset while on SAVE re-runs the
        // comparison against the current state.
        return Observable.merge(
                        actions.ofType(PassCodeEvent.SavePassCodeReady::class.java),
                        actions.ofType(PassCodeEvent.Reset::class.java))
                .withLatestFrom(states)
                .filter(Predicate {
                    isSaveAction(it)
                })
                .switchMap { pair ->
                    saveOrConfirm(events, navigationCommands, pair)
                }
    }

    private fun isSaveAction(pair: Pair<PassCodeEvent, PassCodeViewState>): Boolean {
        return pair.second.step == ChangePassCodeStep.SAVE
    }

    private fun saveOrConfirm(events: Consumer<in PassCodeResult>,
                              navigationCommands: Consumer<in PassCodeEffect>,
                              pair: Pair<PassCodeEvent, PassCodeViewState>): Observable<PassCodeEvent>? {
        val secondPassCode = pair.second.secondPassCode
        val firstPassCode = pair.second.firstPassCode
        // Compares the state's two entries, not the value carried by the action. On mismatch the
        // Idle result is pushed before Submit is emitted.
        return if (secondPassCode == firstPassCode) {
            return saveNewPassCode(pair.second, events, navigationCommands)
        } else {
            events.accept(PassCodeResult.Idle)
            return Observable.just<PassCodeEvent>(
                    PassCodeEvent.Submit
            )
        }
    }

    private fun saveNewPassCode(viewState: PassCodeViewState,
                                events: Consumer<in PassCodeResult>,
                                navigationCommands: Consumer<in PassCodeEffect>): Observable<PassCodeEvent> {
        // Retry is emitted first. Any error from setPasscode, isPasscodeEnabled, removePasscode,
        // createCipher or emitCipherEvent ends in onErrorReturn, so the stream yields SaveError
        // instead of terminating.
        return passCodeRepository.setPasscode(viewState.secondPassCode)
                .andThen(passCodeRepository.isPasscodeEnabled())
                .flatMap { encryptPassCode(navigationCommands, events, viewState, it) }
                .toObservable()
                .onErrorReturn(Function { handleSaveError(events, it) })
                .startWith(PassCodeEvent.Retry)
    }

    private fun encryptPassCode(navigationCommands: Consumer<in PassCodeEffect>,
                                events: Consumer<in PassCodeResult>,
                                viewState: PassCodeViewState,
                                isPassCodeSetUp: Boolean): Single<PassCodeEvent>? {
        // Runs when isPasscodeEnabled emits. False sends Dismissed at that moment and finishes;
        // true removes the passcode before a cipher is created.
        return if (isPassCodeSetUp) {
            passCodeRepository.removePasscode()
                    .andThen(Single.fromCallable { loadKeyStore() })
                    .map { chipper -> emitCipherEvent(events, viewState, chipper) }

        } else {
            navigationCommands.accept(PassCodeEffect.Dismissed)
            Single.just(PassCodeEvent.Finish)
        }
    }

    private fun loadKeyStore(): Option<Cipher> {
        return passCodeRepository.createCipher()
    }

    private fun emitCipherEvent(events: Consumer<in PassCodeResult>,
                                viewState: PassCodeViewState,
                                chipper: Option<Cipher>): PassCodeEvent {
        if (chipper.hasValue()) {
            events.accept(PassCodeResult.PassCodeReEncryptionRequired(chipper.requireValue(), viewState.secondPassCode))
        } else {
            // An absent cipher throws here, and onErrorReturn in saveNewPassCode turns that into a
            // SaveError result and event.
            throw UnsupportedOperationException()
        }
        return PassCodeEvent.Finish
    }

    private fun handleSaveError(events: Consumer<in PassCodeResult>,
                                e: Throwable): PassCodeEvent {
        val error = appErrorHandler.handle(e)
        events.accept(PassCodeResult.SaveError(error))
        return PassCodeEvent.SaveError(error)
    }
}
