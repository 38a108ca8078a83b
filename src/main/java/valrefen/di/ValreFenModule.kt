/*
 * Koin module that registers CardDeliveryMiddleware and ValreFenStore as factories, so every
 * injection builds a new instance.
 */
package valrefen.di

import app.carddelivery.CardDeliveryMiddleware
import valrefen.mvi.ValreFenState
import org.koin.core.module.Module
import org.koin.dsl.module

object ValreFenModule {
    val module: Module = module {
        factory {
            CardDeliveryMiddleware(
                cardDeliveryInfoRepository = get(),
                errorHandler = get(),
            )
        }
        // The caller must pass the initial ValreFenState as a parameter, and the middleware is
        // resolved from the factory above.
        factory { (initialState: ValreFenState) ->
            ValreFenStore(
                schedulersProvider = get(),
                brimeLorAddressMiddleware = get(),
                initialState = initialState
            )
        }
    }
}
