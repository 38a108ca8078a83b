/*
 * Configures an MviStore over TextState with an IdentityReducer, the NotificationEffects object
 * and an analytics middleware supplied by the caller.
 */
package app.checkout

import app.alerts.effects.AnalyticsEffects
import app.alerts.effects.NotificationEffects
import app.mvi.IdentityReducer
import app.mvi.MviStore
import schedulers.SchedulersProvider
import text.state.TextAction
import text.state.TextEvent
import text.state.TextState

class CheckoutStore (
    schedulersProvider: SchedulersProvider,
    initialState: TextState,
    analyticsMiddleware: AnalyticsEffects
) : MviStore<TextState, TextAction, app.mvi.Event, TextEvent>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = setOf(
        NotificationEffects,
        analyticsMiddleware
    ),
    initialState = initialState
)
