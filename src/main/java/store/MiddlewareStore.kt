/*
 * Welcome screen store that runs StoreReducer together with the navigation and analytics
 * middlewares, starting from a state the caller supplies.
 */
package store

import analytics.epics.AnalyticsEpic
import analytics.epics.NavigationEpic
import app.mvi.MviStore
import schedulers.SchedulersProvider
import welcome.WelcomeAction
import welcome.WelcomeEffect
import welcome.WelcomeState

class MiddlewareStore(
    navigationMiddleware: NavigationEpic,
    schedulersProvider: SchedulersProvider,
    initialState: WelcomeState,
    analyticsMiddleware: AnalyticsEpic
) : MviStore<WelcomeState, WelcomeAction, app.mvi.Event, WelcomeEffect>(
    schedulersProvider = schedulersProvider,
    reducer = StoreReducer,
    middlewares = setOf(navigationMiddleware, analyticsMiddleware),
    initialState = initialState
)
