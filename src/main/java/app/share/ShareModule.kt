/*
 * Koin module that registers how the share screen's three transfer effects and its store are
 * built. Every binding is a factory, so each lookup creates a new instance and nothing is shared
 * between stores. The store's effect dependencies are found by type through get(), which resolves
 * them to the factories declared here.
 */
package app.share

import app.transfers.state.TransfersState
import org.koin.core.module.Module
import org.koin.dsl.module
import transfers.effects.TransferDetailsEffect
import transfers.effects.TransferItemEffect
import transfers.effects.TransfersLoadEffect

/**
 * Dependency injection module providing the share screen's middlewares and store.
 */
internal object ShareModule {

    /**
     * Module instance.
     */
    val module: Module = module {
        // Needs a transfers repository and an app error handler bound in some other loaded module.
        factory {
            TransfersLoadEffect(
                transfersRepository = get(),
                appErrorHandler = get()
            )
        }
        // Needs an analytics provider and a repository bound elsewhere.
        factory {
            TransferItemEffect(
                transfersAnalyticsProvider = get(),
                transfersRepository = get()
            )
        }
        // Has no dependencies, but a new instance is still created on each lookup.
        factory {
            TransferDetailsEffect()
        }
        // The initial state must be supplied by the caller when resolving, for example with
        // parametersOf(state); resolving without it fails.
        factory { (initialState: TransfersState) ->
            ShareStore(
                schedulersProvider = get(),
                initMiddleware = get(),
                navigationMiddleware = get(),
                recentRecipientsMiddleware = get(),
                initialState = initialState,
            )
        }
    }
}
