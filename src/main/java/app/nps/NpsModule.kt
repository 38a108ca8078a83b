/*
 * Koin definitions for the NPS screen. NpsStore is built per request with a caller-supplied
 * NpsState, and its other arguments are resolved from the graph.
 */
package app.nps

import app.nps3.NpsState
import app.screen.Amplitude
import npsmiddleware.AnalyticsMiddleware
import npsmiddleware.NpsNavigationMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object NpsModule {

    val module: Module = module {

        factory { (initialState: NpsState) -> NpsStore(get(), initialState, get(), get()) }

        factory { AnalyticsMiddleware(get<Amplitude>()) }

        factory { NpsNavigationMiddleware() }
    }
}
