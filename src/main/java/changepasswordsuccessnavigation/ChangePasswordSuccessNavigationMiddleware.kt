/*
 * Turns each click of the done button on the password-changed screen into a GoToDashboard
 * navigation command, and feeds nothing back into the action stream.
 */
package changepasswordsuccessnavigation

import app.changepasswordsuccess.state.ChangePasswordSuccessNavigation
import app.changepasswordsuccess.state.ChangePasswordSuccessState
import app.changepasswordsuccess.state.ChangePasswordSuccessViewEvent
import app.mvi.Event
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * The done button leads to the dashboard; the middleware emits no actions of its own.
 */
class ChangePasswordSuccessNavigationMiddleware :
    LoggingMiddleware<ChangePasswordSuccessState, ChangePasswordSuccessViewEvent, Event, ChangePasswordSuccessNavigation>() {

    /**
     * ofType drops every other event, and doOnNext sends the command. switchMap onto never() keeps
     * the returned stream silent, so a click adds no action to the store.
     */
    override fun bind(
        stateStream: Observable<ChangePasswordSuccessState>,
        actionQueue: Observable<ChangePasswordSuccessViewEvent>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<ChangePasswordSuccessNavigation>
    ): Observable<ChangePasswordSuccessViewEvent> = actionQueue
        .ofType(ChangePasswordSuccessViewEvent.ButtonClick::class.java)
        .doOnNext { navigationQueue.accept(ChangePasswordSuccessNavigation.GoToDashboard) }
        .switchMap { Observable.never<ChangePasswordSuccessViewEvent>() }
}
