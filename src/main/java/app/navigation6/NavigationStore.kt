/*
 * Store for rate-us state that puts the identity NavigationReducer and a single PrecalcMiddleware
 * into the generic MviStore, so its behaviour comes from MviStore and those two pieces.
 */
package app.navigation6

import app.mvi.MviStore
import app.precalc5.PrecalcMiddleware
import schedulers.SchedulersProvider
import rateus.RateUsAction
import rateus.RateUsSuccessState

class NavigationStore(
    schedulersProvider: SchedulersProvider,
    initialState: RateUsSuccessState,
    navigationMiddleware: PrecalcMiddleware
) : MviStore<RateUsSuccessState, RateUsAction, app.mvi.Event, rateus.RateUsResult>(
    schedulersProvider = schedulersProvider,
    reducer = NavigationReducer,
    middlewares = setOf(navigationMiddleware),
    initialState = initialState
)
