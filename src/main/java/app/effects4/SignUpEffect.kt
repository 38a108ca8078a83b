/*
 * On each ActivityCreated event it starts the Google sign-up flow. For a NEW activity whose
 * isEnabled check returns true, it also starts timing from cold start to passcode entry. The
 * stream never emits an AppEvent.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.ActivityState
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import display.SystemIntentHandler
import app.duration.DurationEvent
import app.duration.EventDurationController
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import signup.SignUpRepository

class SignUpEffect(
    private val mainRepository: SystemIntentHandler,
    private val eventDurationController: EventDurationController,
    private val signUpRepository: SignUpRepository
) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    override fun bind(
        states: Observable<NoOpUpdate>,
        actions: Observable<AppEvent>,
        events: Consumer<AppEffect>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<AppEvent> {
        return actions.ofType(AppEvent.ActivityCreated::class.java)
            .switchMapSingle {
               startSignUp(it)
            }
    }

    private fun startSignUp(event: AppEvent.ActivityCreated) : Single<AppEvent> {
        // Called directly inside the switchMapSingle lambda, so sign-up starts for every created
        // event, before and regardless of the Single returned below.
        signUpRepository.startGoogleSignUp(event.activityContext, event.serverId)
        return if (event.activityState == ActivityState.NEW) {
            mainRepository.isEnabled().flatMap {
                trackPasscodeEntry(it)
            }
        } else {
            // Single.never keeps switchMapSingle waiting until the next ActivityCreated replaces
            // it.
            Single.never()
        }
    }

    private fun trackPasscodeEntry(isDataRegistered: Boolean): Single<AppEvent> {
        if (isDataRegistered) {
            // Measured only when isEnabled reported true; the method returns never either way.
            eventDurationController.startMeasure(DurationEvent.FROM_COLD_START_TO_ENTER_PASSCODE)
        }
        return Single.never()
    }

}
