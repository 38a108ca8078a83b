/*
 * On each ActivityPreStarted event it initializes the intent handler and then, only for a NEW
 * activity, resets it. The returned stream never emits an AppEvent. switchMap disposes the pending
 * work of an earlier event when a new one arrives.
 */
package app.effects4

import app.error.ErrorHandler
import app.flow3.ActivityState
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import display.SystemIntentHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SignOutEffect(
    private val mainRepository: SystemIntentHandler,
    private val appErrorHandler: ErrorHandler
) :
    LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    override fun bind(
        states: Observable<NoOpUpdate>,
        actions: Observable<AppEvent>,
        events: Consumer<AppEffect>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<AppEvent> {
        return actions.ofType(AppEvent.ActivityPreStarted::class.java)
            .switchMap {
                logOut(it)
            }
    }


    private fun logOut(event: AppEvent.ActivityPreStarted): Observable<AppEvent> {
        return mainRepository.initialize()
            .onErrorComplete {
                appErrorHandler.handle(it)
                return@onErrorComplete true
            }
            .andThen(
                if (event.activityState == ActivityState.NEW)
                    mainRepository.reset()
                else
                    Completable.complete()
            )
            .andThen(Observable.never<AppEvent>())
    }


}
