package app.fendavex

import app.analytics5.AnalyticsMiddleware
import app.screen.Amplitude2
import app.screen.WalletController
import app.obsabex.FendaVexState
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin bindings for the connect-with-us screen; every get() creates a new instance.
 */
object FendaVexModule {

    val module: Module = module {
        factory<AnalyticsMiddleware> {
            // Creation throws ClassCastException if the bound WalletController is not also an
            // Amplitude2.
            AnalyticsMiddleware(get<WalletController>() as Amplitude2)
        }

        // Callers must pass the initial FendaVexState as a parameter; every get() creates a
        // new store.
        factory { (initialState: FendaVexState) ->
            FendaVexStore(
                initialState = initialState,
                schedulersProvider = get(),
                fendaVexMiddleware = get(),
                stringProvider = get(),
            )
        }
    }
}
