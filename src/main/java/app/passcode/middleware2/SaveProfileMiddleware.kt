/*
 * Saves the confirmed pass code when the screen is at the save step. On a match it restores the
 * wallet, registers the device for messaging and routes onward; on a mismatch it cancels and goes
 * back. The restore chain emits DashboardAction first, then CloseAction on success or SaveError on
 * failure, while navigation commands and events go out as side effects. SavePassCodeReady and
 * DeleteAction both trigger the same check against the latest state.
 */
package app.passcode.middleware2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import app.passcode6.EncryptionAction
import app.passcode6.NextAction
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.PassCodeState
import app.passcode6.PassCodeStep
import app.payments3.ErrorWithCode
import app.screen.PersonalInfoSource
import app.screen.ResidenceForm
import app.screen.ScreenActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import messaging.MessagingRepository
import messaging.MessagingSystem

class SaveProfileMiddleware<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction>(
        private val passCodeRepository: PasscodeLock,
        private val appErrorHandler: ErrorHandler,
        private val registrationAnalyticsProvider: PersonalInfoSource,
        private val signUpAnalyticsProvider: ResidenceForm,
        private val messagingRepository: MessagingRepository,
        private val analyticsCleverTap: ScreenActions
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> {
        return Observable
                .merge(actions.ofType<PassCodeAction.SavePassCodeReady>(), actions.ofType<PassCodeAction.DeleteAction>())
                .withLatestFrom(states)
                .filter { (_, existingState) -> existingState.step == PassCodeStep.SAVE }
                .switchMap { (_, existingState) ->
                    if (existingState.passCodeFirst == existingState.passCodeSecond) {
                        if (existingState.isRegistrationFlow) {
                            // This is logged synchronously before restoreWallet is subscribed, so
                            // it is recorded even if the restore later fails.
                            registrationAnalyticsProvider.logSuccessfulLogIn()
                        }

                        // tryToGetLatestAccountFromHistory follows the registration flag, so only
                        // registration flows ask for it.
                        passCodeRepository
                                .restoreWallet(
                                        passCode = existingState.passCodeSecond,
                                        restApiToken = existingState.restApiToken,
                                        walletId = existingState.walletId,
                                        tryToGetLatestAccountFromHistory = existingState.isRegistrationFlow
                                )
                                .andThen(messagingRepository.registerDevice(MessagingSystem.FIREBASE))
                                .andThen(Observable.just(PassCodeAction.CloseAction as A))
                                .flatMap { action: A ->
                                    when {
                                        // A locked repository takes priority over the flow type:
                                        // only NoNextAction is sent as navigation, and CloseAction
                                        // is emitted straight away.
                                        passCodeRepository.isLocked() -> {
                                            navigationCommands.accept(NextAction.NoNextAction as NC)
                                            Observable.just(action)
                                        }
                                        existingState.isRegistrationFlow -> {
                                            // CloseAction is emitted only after both analytics
                                            // completables and the navigation command finish. An
                                            // error here reaches onErrorReturn even though the
                                            // restore has already succeeded.
                                            analyticsCleverTap
                                                    .trackRegistrationCompleted()
                                                    .andThen(signUpAnalyticsProvider.openEmailHelp())
                                                    .doOnComplete {
                                                        navigationCommands.accept(
                                                                NextAction.NavigateToDashboardRegistrationFlow(
                                                                        existingState.serializedNextAction,
                                                                        existingState.walletId
                                                                ) as NC
                                                        )
                                                    }
                                                .andThen(Observable.just(action))
                                        }
                                        else -> {
                                            navigationCommands.accept(NextAction.NavigateToDashboard(existingState.serializedNextAction) as NC)
                                            Observable.just(action)
                                        }
                                    }
                                }
                                .onErrorReturn {
                                    // Covers failures from the restore, the device registration
                                    // and the registration analytics alike. Error code 290 sends
                                    // the registration navigation command in place of the
                                    // SaveError event. Every error still emits SaveError, so the
                                    // outer stream continues instead of terminating.
                                    val errorMessage = appErrorHandler.handle(it)
                                    when (it) {
                                        is ErrorWithCode ->
                                            when (it.code) {
                                                290 -> navigationCommands.accept(NextAction.RegistrationNext as NC)
                                                else -> events.accept(EncryptionAction.SaveError(errorMessage) as E)
                                            }
                                        else -> events.accept(EncryptionAction.SaveError(errorMessage) as E)
                                    }
                                    PassCodeAction.SaveError(errorMessage) as A
                                }
                                .startWith(PassCodeAction.DashboardAction as A)
                    } else {
                        // For mismatched entries, the cancel event goes out synchronously and then
                        // BackAction is emitted.
                        events.accept(EncryptionAction.EncryptionCancel as E)
                        Observable.just(PassCodeAction.BackAction as A)
                    }
                }
    }
}
