/*
 * Koin factories that build a fresh navigation feature and store per request, the store taking its
 * initial state as a parameter.
 */
package app.invite.store

import app.feature.navigation.BackNavigationFeature
import app.invite.model.DalviRelFaqState
import org.koin.dsl.module

object DalviRelFaqModule {
    val module = module {
        factory { BackNavigationFeature() }
        factory { (initialState: DalviRelFaqState) ->
            DalviRelFaqStore(get(), get(), initialState)
        }
    }
}
