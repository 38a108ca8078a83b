/*
 * Configures the generic store for the notification request screen. With the identity reducer, the
 * state stays at its initial value, so any reaction to actions comes from the two processors
 * registered as middlewares.
 */
package screen

import app.mvi.LoggingMiddleware
import app.mvi.MviStore
import app.permissions.contract.RequestNotificationsState
import app.permissions.contract.ScreenAction
import consent.flow.ActionProcessor
import consent.flow.DeclineConsentProcessor
import schedulers.SchedulersProvider

internal class ScreenStore constructor(
    schedulersProvider: SchedulersProvider,
    initialState: RequestNotificationsState,
    navigationMiddleware: ActionProcessor,
    analyticsMiddleware: DeclineConsentProcessor
) : MviStore<RequestNotificationsState, ScreenAction, Nothing, app.permissions.contract.ScreenEffect>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer,
    middlewares = setOf(navigationMiddleware, analyticsMiddleware),
    initialState = initialState
)
