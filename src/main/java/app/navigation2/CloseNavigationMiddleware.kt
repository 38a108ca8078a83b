/*
 * Answers each Close action by sending Back; the returned stream never emits an action.
 */
package app.navigation2

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import dalveren.DalveRenCommand
import dalveren.DalveRenState
import dalveren.ViewAction

internal object CloseNavigationMiddleware : LoggingMiddleware<DalveRenState, ViewAction, app.mvi.Event, DalveRenCommand>() {

    override fun bind(
        states: Observable<DalveRenState>,
        actions: Observable<ViewAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<DalveRenCommand>
    ): Observable<ViewAction> {
        return actions
            .ofType(ViewAction.Close::class.java)
            .switchMap {
                // Sent as a side effect inside switchMap, once per Close; each new Close drops the
                // previous never-ending inner stream.
                navigationCommands.accept(DalveRenCommand.Back)
                Observable.never()
            }
    }
}
