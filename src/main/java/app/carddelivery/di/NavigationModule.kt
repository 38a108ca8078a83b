/*
 * Koin definitions that provide the card delivery store and the navigation middleware it depends
 * on.
 */
package app.carddelivery.di

import app.changepasswordsuccess.state.ChangePasswordSuccessState
import changepasswordsuccessnavigation.ChangePasswordSuccessNavigationMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object NavigationModule {

    val koinModule: Module = module {

        factory { ChangePasswordSuccessNavigationMiddleware() }

        // Being a factory, each resolution builds a new store and a new middleware, and the state
        // object itself is passed in as the initial state.
        factory {
            CardDeliveryStore(
                schedulersProvider = get(),
                navigationMiddleware = get(),
                initialState = ChangePasswordSuccessState
            )
        }
    }
}
