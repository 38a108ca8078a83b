/*
 * Routes note clicks to note-editing screens. Each click is paired with the latest screen state,
 * whose initial params supply the operation id passed to the navigation effect. Edit clicks also
 * require an existing OperationNote in the details, while add clicks do not. Like the navigation
 * middleware, it only sends navigation commands and returns a stream that never emits.
 */
package app.operations2

import app.mvi.LoggingMiddleware
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.OperationDetailsState.OperationParams as InitialParams
import app.operations.ui.ScreenEvent
import app.payments3.TransactionDetails
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

internal class ReviewMiddleware :
    LoggingMiddleware<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect>() {

    override fun bind(
        states: Observable<OperationDetailsState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<NoteSavingResult>,
        navigationCommands: Consumer<NavigationEffect>
    ): Observable<ScreenEvent> {

        // Both branches use withLatestFrom, so clicks made before the first state arrives are
        // dropped silently; switching every item to Observable.never means no action is ever fed
        // back.
        return Observable.merge(
            actions.ofType(ScreenEvent.OnEditNoteClick::class.java)
                .withLatestFrom(states)
                .doOnNext { (_, state) ->
                    // Editing only applies when the details already contain a note
                    if (state.details.any { it is TransactionDetails.OperationNote })
                        // Card params leave the click unhandled; the other three param kinds each
                        // send the same edit effect with their own operationId.
                        when (val params = state.initialParams) {
                            is InitialParams.CardOperationParams -> {
                            }
                            is InitialParams.WalletOperationParams -> {
                                navigationCommands.accept(NavigationEffect.GoToEditNote(params.operationId))
                            }
                            is InitialParams.GoalOperationParams -> {
                                navigationCommands.accept(NavigationEffect.GoToEditNote(params.operationId))
                            }
                            is InitialParams.TransactionsOperationParams -> {
                                navigationCommands.accept(NavigationEffect.GoToEditNote(params.operationId))
                            }
                        }
                },
            actions.ofType(ScreenEvent.OnAddNoteClick::class.java)
                .withLatestFrom(states)
                .doOnNext { (_, state) ->
                    when (val params = state.initialParams) {
                        is InitialParams.CardOperationParams -> {
                        }
                        is InitialParams.WalletOperationParams -> {
                            // Unlike the edit branch, no check for an existing note is made, so
                            // the add effect is sent for every non-card click.
                            navigationCommands.accept(NavigationEffect.GoToAddNote(params.operationId))
                        }
                        is InitialParams.TransactionsOperationParams -> {
                            navigationCommands.accept(NavigationEffect.GoToAddNote(params.operationId))
                        }
                        is InitialParams.GoalOperationParams -> {
                            navigationCommands.accept(NavigationEffect.GoToAddNote(params.operationId))
                        }
                    }
                }
        ).switchMap { Observable.never<ScreenEvent>() }
    }
}
