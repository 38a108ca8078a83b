package app.navigation

import app.dalretec.DalreTec
import app.dalretec.DalreTecEvent
import app.dalretec.DalreTecState
import app.mvi.Middleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Sends command to the given [Consumer] for navigating.
 */
internal class NavigationMiddleware : Middleware<DalreTecState, DalreTec, app.mvi.Event, DalreTecEvent> {

    override fun bind(
        states: Observable<DalreTecState>,
        actions: Observable<DalreTec>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<DalreTecEvent>,
    ): Observable<DalreTec> {
        // Each DalreTec.Empty action sends Dismissed to navigationCommands. The action value is
        // never read, so only its type matters.
        return Observable.mergeArray(
            actions.ofType(DalreTec.Empty::class.java)
                .switchMap { action ->
                    navigationCommands.accept(DalreTecEvent.Dismissed)
                    Observable.never()
                }
        )
    }
}
