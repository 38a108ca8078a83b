/*
 * Navigation MVI store over FlowNoop state and FlowRoute actions that builds its own
 * NavigationReducer and uses the injected NavigationMiddleware as its single middleware. It adds
 * no members to MviStore.
 */
package app.navigation.store

import app.flow2.FlowEvent
import app.flow2.FlowNoop
import app.flow2.FlowRoute
import app.mvi.MviStore
import schedulers.SchedulersProvider

class NavigationStore(
    schedulersProvider: SchedulersProvider,
    navigationMiddleware: NavigationMiddleware,
    initialState: FlowNoop,
) : MviStore<FlowNoop, FlowRoute, app.mvi.Event, FlowEvent>(
    schedulersProvider = schedulersProvider,
    reducer = NavigationReducer(),
    middlewares = setOf(
        navigationMiddleware,
    ),
    initialState = initialState,
) {
}
