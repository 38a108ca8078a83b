/*
 * Assembles the web page MVI store. The plain WebPageReducer is wrapped in WebPageStateReducer so
 * that it works on the full WebPageState. The navigation, error and analytics effect handlers are
 * passed as a set of middlewares, together with the schedulers and the initial state.
 */
package app.webpage2

import app.mvi.MviStore
import presentation.effects.AnalyticsEffectHandler
import presentation.effects.ErrorEffectHandler
import presentation.effects.NavigationEffectHandler
import schedulers.SchedulersProvider
import webpage.state.WebPageAction
import webpage.state.WebPageEvent
import webpage.state.WebPageOutcome
import webpage.state.WebPageState

class WebPageStore(
    webPageNavigationMiddleware: NavigationEffectHandler<WebPageState>,
    webPageErrorMiddleware: ErrorEffectHandler<WebPageState>,
    webPageReducer: WebPageReducer,
    schedulersProvider: SchedulersProvider,
    initialState: WebPageState,
    analyticsMiddleware: AnalyticsEffectHandler<WebPageState>
) : MviStore<WebPageState, WebPageEvent, WebPageOutcome, WebPageAction>(
    schedulersProvider,
    WebPageStateReducer(webPageReducer),
    setOf(webPageNavigationMiddleware, webPageErrorMiddleware, analyticsMiddleware),
    initialState
)
