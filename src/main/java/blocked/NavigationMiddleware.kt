/*
 * Maps each click action to one navigation command and lets every other action pass. It never
 * emits actions itself unless an error occurs.
 */
package blocked

import account.lock.CheckAction
import account.lock.NavigationCommand
import app.error.ErrorHandler
import app.error.ErrorStream
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/** Turns the blocked-error screen's clicks into its navigation commands; a failure comes back as FailCheck. */
class NavigationMiddleware<S : ViewState>(
    private val errorHandler: ErrorHandler,
    private val errorNavigator: ErrorStream
) : LoggingMiddleware<S, CheckAction, Event, NavigationCommand>() {

    /**
     * An error thrown while sending a command reaches onErrorReturn, which emits that single
     * FailCheck and then completes the stream.
     */
    override fun bind(
        stateStream: Observable<S>,
        actionQueue: Observable<CheckAction>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<NavigationCommand>
    ): Observable<CheckAction> = actionQueue
        .doOnNext { action ->
            when (action) {
                is CheckAction.OnMailClick -> navigationQueue.accept(NavigationCommand.GoToMail(action.mail))
                CheckAction.OnDismiss -> navigationQueue.accept(NavigationCommand.Close)
                CheckAction.OnBackClick -> navigationQueue.accept(NavigationCommand.Back)
                else -> Unit
            }
        }
        .switchMap { Observable.never<CheckAction>() }
        .onErrorReturn {
            // The error goes to the error stream first, then the handler's result is wrapped in
            // FailCheck; the handler is called with notifyDispatcher set to false.
            errorNavigator.report(it)
            CheckAction.FailCheck(errorHandler.handle(it, notifyDispatcher = false))
        }
}
