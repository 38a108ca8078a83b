/*
 * On each FieldsAction, takes the latest state and saves its status date and status through
 * DalveRenStore unless the date is blank, then sends Dismiss. A newer FieldsAction cancels an
 * unfinished save through switchMapCompletable, and the returned stream emits no actions.
 */
package app.navigation2

import app.mvi.LoggingMiddleware
import app.kyc.refresh.DalveRenStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import dalveren.DalveRenCommand
import dalveren.DalveRenState
import dalveren.ViewAction

internal class ActionNavigationMiddleware(
    private val repository: DalveRenStore
) : LoggingMiddleware<DalveRenState, ViewAction, app.mvi.Event, DalveRenCommand>() {

    override fun bind(
        states: Observable<DalveRenState>,
        actions: Observable<ViewAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<DalveRenCommand>
    ): Observable<ViewAction> {
        // withLatestFrom drops actions that arrive before any state; a null date becomes an empty
        // string, which skips the save but still dismisses.
        return actions.ofType(ViewAction.FieldsAction::class.java)
            .withLatestFrom(
                states,
                BiFunction { _: ViewAction.FieldsAction, state: DalveRenState ->
                    (state.status.date ?: "") to state.status.status
                }
            )
            .switchMapCompletable { (value, status) ->
                (if (value.isNotBlank()) repository.saveRefresh(value, status) else Completable.complete())
                    .doOnComplete {
                        navigationCommands.accept(DalveRenCommand.Dismiss)
                    }
            }.andThen(Observable.never())
    }
}
