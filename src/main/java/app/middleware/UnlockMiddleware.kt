/*
 * Checks a submitted passcode against the latest view state, then registers the device for
 * Firebase messaging and, unless the state asks for the dashboard, shows the authorized scope. On
 * success it emits BiometryUnavailable, notifies the session source, navigates and stops the
 * timer. On failure it emits CheckError and may restart or report an incorrect passcode. A new
 * submission cancels the attempt in flight.
 */
package app.middleware

import app.di2.SessionEvents
import app.duration.DurationTimer
import app.duration.DurationTransition
import app.duration.EventDurationController
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.passcode3.PasscodeLock
import app.payments3.ErrorWithCode
import app.payments3.RateType
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import display.SystemIntentHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import launch.AccessScope
import master.MasterRepository
import messaging.MessagingRepository
import messaging.MessagingSystem

class UnlockMiddleware<S : UnlockViewState>(
    private val passCodeRepository: PasscodeLock,
    private val appErrorHandler: ErrorHandler,
    private val messagingRepository: MessagingRepository,
    private val eventDurationController: EventDurationController,
    private val tokenUpdateSource: SessionEvents,
    private val mainRepository: SystemIntentHandler,
    private val masterRepository: MasterRepository
) : LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {

    /**
     * One timer is shared by all attempts. It is created at construction, started for each
     * submission and stopped on both the success and the error path.
     */
    private val durationTimer: DurationTimer =
        eventDurationController.createTimer("unlock_middleware")

    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> = actions.ofType(UnlockEvent.Submitted::class.java)
        .withLatestFrom(states)
        .switchMap {
            val state = it.second
            durationTimer.start()
            // This transition is logged before verification, so it is recorded even for attempts
            // that then fail.
            if (state.navigateToDashBoardAfter)
                eventDurationController.logUnlockTransition(DurationTransition.FROM_SUCCESS_ENTER_PASSCODE_TO_PRECALC_SCREEN)
            passCodeRepository.verifyPasscode(state.passCode)
                .andThen(Completable.mergeDelayError(buildList {
                    add(messagingRepository.registerDevice(MessagingSystem.FIREBASE))
                    if (!state.navigateToDashBoardAfter) {
                        add(mainRepository.show(AccessScope.AUTHORIZED))
                    }
                }))
                .andThen(Observable.just<UnlockEvent>(UnlockEvent.BiometryUnavailable))
                .doOnNext { tokenUpdateSource.notifyExpired() }
                .doOnNext {
                    // The dashboard path navigates as root. The other path first requests a
                    // PRECALC refresh and then replaces to the next screen. Both pass
                    // serializedNextAction.
                    if (state.navigateToDashBoardAfter) {
                        navigationCommands.accept(
                            NavigationEvent.NavigateToDashboardAsRoot(
                                state.serializedNextAction
                            )
                        )
                    } else {
                        masterRepository.requestRefresh(RateType.PRECALC)
                        navigationCommands.accept(
                            NavigationEvent.ReplaceToNextScreen(
                                state.serializedNextAction
                            )
                        )
                    }
                }
                .doOnNext { durationTimer.stop() }
                .onErrorReturn { error ->
                    val errorMessage = appErrorHandler.handle(error)
                    // onErrorReturn also catches errors thrown by the doOnNext callbacks above and
                    // turns each error into a single CheckError that ends the attempt. Its second
                    // argument is true only for an ErrorWithCode with code 67. For example, code
                    // 290 gives false and also triggers Restart.
                    val event = UnlockEvent.CheckError(
                        errorMessage,
                        error is ErrorWithCode && error.code == 67
                    )
                    // Coded errors other than 290 send no navigation or biometry event. Only
                    // errors without a code report IncorrectPassCode.
                    if (error is ErrorWithCode) {
                        if (error.code == 290) {
                            navigationCommands.accept(NavigationEvent.Restart)
                        }
                    } else {
                        events.accept(BiometryEvent.IncorrectPassCode(errorMessage))
                    }
                    // The timer is stopped here too, because the stop on the success path never
                    // runs after an error.
                    durationTimer.stop()
                    // startWith makes Reset the first action of every attempt, emitted on
                    // subscription before verification begins. The returned event is the attempt's
                    // last action.
                    event
                }.startWith(UnlockEvent.Reset)
        }
}
