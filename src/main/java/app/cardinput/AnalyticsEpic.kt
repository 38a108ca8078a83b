/*
 * Maps form and confirmation-stage actions to analytics calls and emits no actions of its own.
 * Each of nine action types is filtered from the action stream and paired with one tracking
 * Completable on analytics, and the nine branches are merged into the returned stream. States,
 * events and navigation commands are never read.
 */
package app.cardinput

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.payment.input.IbanState
import app.screen.ScreenActions
import app.transfer3.FormEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AnalyticsEpic<T : IbanState, A : Action, E : Event, NC : NavigationCommand>(
    private val analytics: ScreenActions
) : LoggingMiddleware<T, A, E, NC>() {
    /**
     * flatMapCompletable subscribes to one tracking call per matching action and lets those calls
     * run at the same time. An error from any call ends its branch with that error, and merge
     * passes it on, which ends the returned stream.
     */
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // On each branch, andThen(Observable.never()) keeps the type as Observable<A> without ever
        // emitting, and keeps the branch from completing even after actions completes.
        return Observable.merge(listOf(
            actions.ofType(FormEvent.ConfirmStage.Opened::class.java)
                    .flatMapCompletable { analytics.trackConfirmOpened() }
                    .andThen(Observable.never<A>()),
            actions.ofType(FormEvent.ConfirmStage.Confirmed::class.java)
                    .flatMapCompletable { analytics.trackConfirmed() }
                    .andThen(Observable.never<A>()),
            actions.ofType(FormEvent.ConfirmStage.Edited::class.java)
                    .flatMapCompletable { analytics.trackConfirmEdited() }
                    .andThen(Observable.never<A>()),
            actions.ofType(FormEvent.ConfirmStage.Cancelled::class.java)
                    .flatMapCompletable { analytics.trackConfirmCancelled() }
                    .andThen(Observable.never<A>()),
            actions.ofType(FormEvent.ConfirmStage.BackPressed::class.java)
                    .flatMapCompletable { analytics.trackConfirmBackPressed() }
                    .andThen(Observable.never<A>()),
            actions.ofType(FormEvent.ConfirmStage.DetailsOpened::class.java)
                    .flatMapCompletable { analytics.trackConfirmDetailsOpened() }
                    .andThen(Observable.never<A>()),
            actions.ofType(FormEvent.ConfirmStage.Closed::class.java)
                    .flatMapCompletable { analytics.trackConfirmClosed() }
                    .andThen(Observable.never<A>()),
            actions.ofType(FormEvent.Shown::class.java)
                    .flatMapCompletable { analytics.trackFormShown() }
                    .andThen(Observable.never<A>()),
            actions.ofType(FormEvent.Next::class.java)
                    .flatMapCompletable { analytics.trackNextClicked() }
                    .andThen(Observable.never<A>())))
    }
}
