/*
 * Builds an MviStore for NPS state, events, errors and effects. It wires in a new NpsReducer and a
 * set holding the navigation and analytics middleware.
 */
package app.nps

import app.mvi.MviStore
import app.nps3.NpsEvent
import app.nps3.NpsState
import npsmiddleware.AnalyticsMiddleware
import npsmiddleware.NpsNavigationMiddleware
import schedulers.SchedulersProvider

class NpsStore(
    schedulersProvider: SchedulersProvider,
    initialState: NpsState,
    npsNavigationMiddleware: NpsNavigationMiddleware,
    analyticsMiddleware: AnalyticsMiddleware
) : MviStore<NpsState, NpsEvent, app.nps3.NpsError, app.nps3.NpsEffect>(
    schedulersProvider,
    NpsReducer(),
    setOf(npsNavigationMiddleware, analyticsMiddleware),
    initialState
)
