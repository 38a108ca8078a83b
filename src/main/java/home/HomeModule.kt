/*
 * Koin definitions for the home screen: three actors registered as factories, followed by
 * HomeStore, whose middleware parameters are resolved by type from those actor factories. Because
 * every definition is a factory, each resolution creates new instances, so each HomeStore gets its
 * own actors.
 */
package home

import app.feature.actors.NavigationActor
import app.feature.actors.NearbyActor
import app.feature.actors.PaymentProvidersActor
import org.koin.core.module.Module
import org.koin.dsl.module
import paymentmethod.PaymentMethodSelectionState

object HomeModule {

    val module: Module = module {
        defineModule()
    }

    private fun Module.defineModule() {

        factory {
            PaymentProvidersActor(
                paymentProvidersRepository = get(),
                appErrorHandler = get()
            )
        }

        factory {
            NavigationActor()
        }

        factory {
            NearbyActor(
                nearbyRepository = get(),
                featuresRepository = get(),
                appErrorHandler = get()
            )
        }

        // The initial PaymentMethodSelectionState must be supplied by the caller as a parameter,
        // and each get() resolves by the parameter's type.
        factory { (state: PaymentMethodSelectionState) ->
            HomeStore(
                schedulersProvider = get(),
                initMiddleware = get(),
                navigationMiddleware = get(),
                nearbyMiddleware = get(),
                initialState = state
            )
        }
    }

}
