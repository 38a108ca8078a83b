package kycrefreshstore

import app.mvi.Event
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.NavigationCommand
import app.mvi.Reducer
import app.navigation2.ActionNavigationMiddleware
import app.navigation2.CloseNavigationMiddleware
import dalveren.DalveRenCommand
import dalveren.DalveRenState
import dalveren.ViewAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider

/**
 * The KYC refresh screen's store. The state only shows the refresh status; the buttons navigate:
 * cancel keeps the refresh on the device and dismisses the screen (ActionNavigationMiddleware),
 * get started and close go back to the KYC bot (DalveRenCommand.Back).
 */
@Suppress("UNCHECKED_CAST")
class DalveRenStore(
    schedulersProvider: SchedulersProvider,
    initialState: DalveRenState,
    repository: app.kyc.refresh.DalveRenStore
) : MviStore<DalveRenState, Any, Event, NavigationCommand>(
    schedulersProvider,
    DalveRenReducer,
    setOf(ActionNavigationMiddleware(repository), CloseNavigationMiddleware, DalveRenNavigationMiddleware) as Set<Middleware<DalveRenState, Any, Event, NavigationCommand>>,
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
        actionQueue.ofType(ViewAction.GetStarted::class.java)
            .doOnNext { navigationQueue.accept(DalveRenCommand.Back) }
            .switchMap { Observable.never<Any>() }
}
