/*
 * Builds an MVI store with MiroMexView as state, MiroMexState as action, no events and
 * MiroMexResult commands, using the identity reducer and one router middleware.
 */
package app.navigation5

import app.mvi.MviStore
import app.miromex.model.MiroMexResult
import app.miromex.model.MiroMexState
import app.miromex.model.MiroMexView
import howtogpaymiddleware.NavigationRouterMiddleware
import schedulers.SchedulersProvider

class NavigationStore(
    schedulersProvider: SchedulersProvider,
    navigationMiddleware: NavigationRouterMiddleware,
    initialState: MiroMexView
) : MviStore<MiroMexView, MiroMexState, Nothing, MiroMexResult>(
    schedulersProvider = schedulersProvider,
    reducer = NavigationReducer(),
    middlewares = setOf(navigationMiddleware),
    initialState = initialState
) {}
