/*
 * Builds the cards screen store by handing the base MviStore a new CardsReducer, the four
 * middlewares and the caller's initial state. All behaviour comes from MviStore and the
 * collaborators; this class only fixes the type parameters.
 */
package app.cards4

import app.mvi.MviStore
import app.promo.state.EvroVikError
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikState
import middleware.AssetsMiddleware
import middleware.CardsPromoMiddleware
import middleware.NavigationMiddleware
import middleware.NextActionMiddleware
import schedulers.SchedulersProvider

/**
 * setOf keeps insertion order, so iterating this set visits the middlewares in the order listed.
 */
class CardsStore(
    schedulersProvider: SchedulersProvider,
    evroVikInitMiddleware: CardsPromoMiddleware,
    assetsMiddleware: AssetsMiddleware,
    nextActionMiddleware: NextActionMiddleware,
    navigationMiddleware: NavigationMiddleware,
    initialState: EvroVikState
) : MviStore<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation>(
    schedulersProvider,
    CardsReducer(),
    setOf(
        evroVikInitMiddleware,
        assetsMiddleware,
        nextActionMiddleware,
        navigationMiddleware
    ),
    initialState
)
