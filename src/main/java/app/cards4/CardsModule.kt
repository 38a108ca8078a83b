/*
 * Registers Koin factory definitions for the cards screen: three middlewares take a
 * ConfirmListener, and the store is built from the resolved middlewares plus a caller-supplied
 * initial state. Every definition is a factory, so each resolution creates a new instance.
 */
package app.cards4

import app.promo.state.EvroVikState
import app.screen.ConfirmListener
import middleware.AssetsMiddleware
import middleware.CardsPromoMiddleware
import middleware.NavigationMiddleware
import middleware.NextActionMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module
import evrovik.EvroVikRepository as CardsPromoRepository

object CardsModule {

    val module: Module = module {
        factory { params ->
            CardsPromoMiddleware(
                get<CardsPromoRepository>(),
                get(),
                get<ConfirmListener>()
            )
        }
        factory { params ->
            AssetsMiddleware(
                get(),
                get(),
                get<ConfirmListener>()
            )
        }
        factory { params -> NextActionMiddleware(get(), get(), get(), get<ConfirmListener>()) }
        factory { params -> NavigationMiddleware(get()) }
        // This is the only definition that destructures a parameter, so resolving CardsStore
        // requires passing the initial EvroVikState as a parameter.
        factory { (initialState: EvroVikState) ->
            CardsStore(
                get(),
                get<CardsPromoMiddleware>(),
                get(),
                get<NextActionMiddleware>(),
                get<NavigationMiddleware>(),
                initialState
            )
        }
    }
}
