/*
 * Logs the user out of the unlock flow, either on request or after failed credential checks use up
 * the attempts. Forgot and exhausted CheckError events merge into one Boolean stream that records
 * which cause fired. Each trigger clears user data through ProfileRepository, then navigates and
 * reports progress as UnlockEvent results.
 */
package app.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import profile.ProfileRepository
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import app.util.ErrorDescriber
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class UnlockLogoutMiddleware<S : UnlockViewState>(
    private val profileRepository: ProfileRepository,
    private val passCodeRepository: PasscodeLock,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> {
        val logoutAndInitRegistration = actions.ofType(UnlockEvent.Forgot::class.java)
            .map { false }
        val failedCheckCredentials: Observable<Boolean> =
            actions
                .ofType(UnlockEvent.CheckError::class.java)
                .withLatestFrom(states)
                .flatMap { (_, state) ->
                    when {
                        // With attempts left, the count is stored via PasscodeLock and then
                        // emitted, so 2 is saved and then dropped by the filter below. Zero or
                        // less skips the store and emits 0.
                        state.unlockAttemptsLeft > 0 -> passCodeRepository.setUnlockAttemptsLeft(state.unlockAttemptsLeft)
                            .andThen(Observable.just(state.unlockAttemptsLeft))
                        else           -> Observable.just(0)
                    }
                }
                // only go on once no unlock attempts are left
                .filter { it < 1 }
                .map {
                    true
                }

        // switchMap drops a clear that is still running when a new trigger arrives. Each run emits
        // Reset first, then Cleared once clearing finishes.
        return Observable.merge(logoutAndInitRegistration, failedCheckCredentials)
            .switchMap { attemptsExhausted ->
                profileRepository.clearUserData()
                    .andThen(Observable.just(Unit))
                    .doOnSubscribe {
                        log.info("resetInMemoryData. Unlock middleware call profile local logout")
                    }
                    .doOnNext {
                        // true means the attempts ran out and leads to NavigateBack, while a
                        // Forgot request leads to NavigateUp.
                        when {
                            attemptsExhausted ->  {
                                navigationCommands.accept(NavigationEvent.NavigateBack)
                            }
                            else -> navigationCommands.accept(NavigationEvent.NavigateUp)
                        }
                    }
                    .onErrorReturn { throwable ->
                        appErrorHandler.handle(throwable)
                        // A failed clear goes to ErrorHandler and is turned into a value, so
                        // Cleared is still emitted, but no navigation is sent because doOnNext
                        // sits upstream.
                        log.debug("RxJavaDebug UnlockLogout", ErrorDescriber.describe(throwable).toString())
                    }
                    .map<UnlockEvent> { UnlockEvent.Cleared }
                    .startWith(UnlockEvent.Reset)
            }
    }
}
