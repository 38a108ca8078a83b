/*
 * Drives the steps after the pass code is confirmed: clearing starts biometric or plain
 * encryption, a successful encryption result is sent to the repository, and retries navigate
 * onward. Every path ends in emitNavigation, which picks the registration or ordinary dashboard
 * route from the latest state. The four effect streams emit no actions and only push events and
 * navigation commands. Each reads state through withLatestFrom, so actions that arrive before the
 * first state are dropped.
 */
package app.passcode.middleware2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import app.passcode6.EncryptionAction
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.PassCodeState
import app.passcode6.NextAction
import app.rx.isPresent
import app.rx.requireValue
import app.screen.PersonalInfoSource
import app.screen.ResidenceForm
import app.screen.ScreenActions
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom

class PassCodeMiddleware<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction>(
        private val passCodeRepository: PasscodeLock,
        private val appErrorHandler: ErrorHandler,
        private val registrationAnalyticsProvider: PersonalInfoSource,
        private val signUpAnalyticsProvider: ResidenceForm,
        private val analyticsCleverTap: ScreenActions
) : LoggingMiddleware<S, A, E, NC>() {

    /**
     * Registration flows go to the registration dashboard route with the wallet id, and all others
     * get the plain dashboard route. Both carry the serialized next action.
     */
    private fun emitNavigation(navigationCommands: Consumer<NC>, state: S) {
        @Suppress("UNCHECKED_CAST")
        navigationCommands.accept(if (state.isRegistrationFlow) {
            NextAction.NavigateToDashboardRegistrationFlow(
                    state.serializedNextAction,
                    state.walletId
            ) as NC
        } else {
            NextAction.NavigateToDashboard(state.serializedNextAction) as NC
        })
    }

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> {
        val retryEncryptionEffects = actions
                .ofType<PassCodeAction.RetryEncryptionAction>()
                .withLatestFrom(states)
                .doOnNext { (_, state) -> emitNavigation(navigationCommands, state) }
                .switchMap { Observable.never<A>() }

        val clearEffects = actions
                .ofType<PassCodeAction.ClearAction>()
                .withLatestFrom(states)
                .doOnNext { (_, state) ->
                    if (state.isRegistrationFlow) registrationAnalyticsProvider.logBiometrics()
                    // When a cipher is available, the view is asked to confirm biometric
                    // encryption of the second pass code, and navigation waits for
                    // OnSuccessEncryption. Without a cipher, encryption starts and navigation
                    // happens at once.
                    val cipherOption = passCodeRepository.createCipher()
                    if (cipherOption.isPresent()) {
                        events.accept(EncryptionAction.OnConfirmBiometryEncryption(cipherOption.requireValue(), state.passCodeSecond) as E)
                    } else {
                        events.accept(EncryptionAction.EncryptionStart as E)
                        emitNavigation(navigationCommands, state)
                    }
                }
                .switchMap { Observable.never<A>() }

        // sendRequest runs first, then the two analytics completables in order in registration
        // flows. Navigation follows either completion or a failure, after the handled error is
        // reported, and onErrorComplete keeps the effect stream alive. switchMap disposes an
        // unfinished chain when a newer success action arrives, so that chain's navigation never
        // fires.
        val onSuccessEffects =
                actions.ofType<PassCodeAction.OnSuccessEncryption>().withLatestFrom(states)
                        .switchMap { (action, state) ->
                            passCodeRepository
                                    .sendRequest(action.result)
                                    .andThen(if (state.isRegistrationFlow) analyticsCleverTap.trackRegistrationCompleted() else Completable.complete())
                                    .andThen(if (state.isRegistrationFlow) signUpAnalyticsProvider.openEmailHelp() else Completable.complete())
                                    .doOnComplete { emitNavigation(navigationCommands, state) }
                                    .doOnError { e ->
                                        events.accept(EncryptionAction.SaveEncryptedPassCodeError(appErrorHandler.handle(e)) as E)
                                        emitNavigation(navigationCommands, state)
                                    }
                                    .onErrorComplete()
                                    .andThen(Observable.never<A>())
                        }
        // doOnNext navigates before switchMap subscribes to the analytics call, so a failing call,
        // which onErrorComplete swallows, cannot hold back navigation.
        val retryEffects = actions
                .ofType<PassCodeAction.RetryAction>()
                .withLatestFrom(states)
                .doOnNext { (_, state) ->
                    emitNavigation(navigationCommands, state)
                }
                .switchMap { (_, state) ->
                    (if (state.isRegistrationFlow) signUpAnalyticsProvider.openEmailHelp() else Completable.complete())
                            .onErrorComplete()
                            .andThen(Observable.never<A>())
                }
        return Observable.merge(retryEncryptionEffects, clearEffects, onSuccessEffects, retryEffects)
    }
}
