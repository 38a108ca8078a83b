/*
 * Koin module that builds a new ConsentMiddleware and PlaceSearchStore on each request. The store
 * gets its middleware from the first factory, and its initial state must be passed as the first
 * injection parameter.
 */
package app.places.di

import app.screen.WalletController
import app.screens.RequestNotificationsDialogState
import consent.ConsentMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

public object PlaceSearchModule {


    public val module: Module = module {
        factory<ConsentMiddleware> { ConsentMiddleware(get<WalletController>(), get(), get()) }
        factory<PlaceSearchStore> { params ->
            PlaceSearchStore(
                schedulersProvider = get(),
                initialState = params.elementAt(0, RequestNotificationsDialogState::class),
                requestNotificationsDialogMiddleware = get(),
            )
        }
    }
}
