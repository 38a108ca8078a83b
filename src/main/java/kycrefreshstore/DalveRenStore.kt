package kycrefreshstore

import app.mvi.Event
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.NavigationCommand
import app.mvi.Reducer
import dalveren.DalveRenCommand
import dalveren.DalveRenState
import dalveren.ViewAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider

/**
 * The KYC refresh screen's store. The state only shows the refresh status; the buttons navigate:
 * cancel dismisses the screen, get started and close go back to the KYC bot (DalveRenCommand.Back).
 */
class DalveRenStore(
    schedulersProvider: SchedulersProvider,
    initialState: DalveRenState
) : MviStore<DalveRenState, Any, Event, NavigationCommand>(
    schedulersProvider,
    DalveRenReducer,
    setOf(DalveRenNavigationMiddleware),
    initialState
)

internal object DalveRenReducer : Reducer<DalveRenState, Any> {
    override fun reduce(action: Any, state: DalveRenState): DalveRenState = state
}

internal object DalveRenNavigationMiddleware : Middleware<DalveRenState, Any, Event, NavigationCommand> {
    override fun bind(
        stateStream: Observable<DalveRenState>,
        actionQueue: Observable<Any>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<NavigationCommand>
    ): Observable<Any> =
        actionQueue.ofType(ViewAction::class.java)
            .doOnNext {
                navigationQueue.accept(
                    when (it) {
                        ViewAction.FieldsAction -> DalveRenCommand.Dismiss
                        ViewAction.GetStarted, ViewAction.Close -> DalveRenCommand.Back
                    }
                )
            }
            .switchMap { Observable.never<Any>() }
}
