/*
 * Builds an MviStore from EvriFenReducer, one PromoRateMiddleware and the given initial state,
 * adding no behaviour of its own. PromoBannerState fills the slot where BlockedErrorStore uses
 * NavigationCommand.
 */
package promo.rate

import app.mvi.MviStore
import app.promo2.PromoBannerState
import app.promo2.EvriFenState
import app.promo2.PromoSealedState
import promo.PromoRateMiddleware
import schedulers.SchedulersProvider

class EvriFenStore(
    schedulersProvider: SchedulersProvider,
    evriFenReducer: EvriFenReducer,
    evriFenMiddleware: PromoRateMiddleware,
    initialState: EvriFenState
) : MviStore<EvriFenState, PromoSealedState, app.mvi.Event, PromoBannerState>(
    schedulersProvider,
    evriFenReducer,
    setOf(evriFenMiddleware),
    initialState
)
