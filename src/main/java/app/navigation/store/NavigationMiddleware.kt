package app.navigation.store

import app.flow2.FlowEvent
import app.flow2.FlowNoop
import app.flow2.FlowRoute
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Turns each FlowRoute action into the FlowEvent navigation command at the same place in its
 * declaration (Back, Next, Close, Home -> Start, Stop, Retry, Cancel). Emits no actions.
 */
class NavigationMiddleware : LoggingMiddleware<FlowNoop, FlowRoute, app.mvi.Event, FlowEvent>() {

    override fun bind(
        states: Observable<FlowNoop>,
        actions: Observable<FlowRoute>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<FlowEvent>,
    ): Observable<FlowRoute> =
        actions.switchMap { route ->
            navigationCommands.accept(
                when (route) {
                    FlowRoute.FlowRouteBack -> FlowEvent.FlowEventStart
                    FlowRoute.FlowRouteNext -> FlowEvent.FlowEventStop
                    FlowRoute.FlowRouteClose -> FlowEvent.FlowEventRetry
                    FlowRoute.FlowRouteHome -> FlowEvent.FlowEventCancel
                }
            )
            Observable.never<FlowRoute>()
        }
}
