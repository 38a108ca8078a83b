/*
 * Registers Koin factories for the web page store and the pieces it needs, so each lookup builds a
 * new instance. The store takes its initial state as a parameter when it is resolved, and its
 * three middlewares resolve by type to the effect-handler factories declared here.
 */
package app.webpage2

import org.koin.core.module.Module
import org.koin.dsl.module
import presentation.effects.AnalyticsEffectHandler
import presentation.effects.ErrorEffectHandler
import presentation.effects.NavigationEffectHandler
import webpage.state.WebPageState

object WebPageModule {
    val module: Module =
        module {

            factory<NavigationEffectHandler<WebPageState>> {
                NavigationEffectHandler()
            }
            factory<ErrorEffectHandler<WebPageState>> {
                ErrorEffectHandler(errorHandler = get())
            }
            // The store asks for WebPageReducer by its concrete type, which matches this
            // definition.
            factory<WebPageReducer> {
                WebPageReducer()
            }
            factory<AnalyticsEffectHandler<WebPageState>> {
                AnalyticsEffectHandler(analytics = get())
            }
            factory<WebPageStore> { (initialState: WebPageState) ->
                WebPageStore(
                    webPageNavigationMiddleware = get(),
                    webPageErrorMiddleware = get(),
                    webPageReducer = get(),
                    schedulersProvider = get(),
                    initialState = initialState,
                    analyticsMiddleware = get()
                )
            }
        }
}
