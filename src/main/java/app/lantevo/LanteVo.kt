/*
 * MVI store for EvsaNixState whose reducer is LanteVoReducer and whose sole middleware is the
 * adapter middleware wrapping a StoreBridge.
 */
package app.lantevo

import app.actions.AdapterMiddleware
import app.checkout.state.EvsaNixState
import app.checkout.state.EventWrapper
import app.checkout.state.NavigationWrapper
import app.checkout.state.PromoAction
import app.mvi.MviStore
import schedulers.SchedulersProvider

class LanteVo(
    schedulersProvider: SchedulersProvider,
    initialState: EvsaNixState,
    reducer: LanteVoReducer,
    storeAdapterMiddleware: AdapterMiddleware
) : MviStore<EvsaNixState, PromoAction, EventWrapper, NavigationWrapper>(
    reducer = reducer,
    schedulersProvider = schedulersProvider,
    middlewares = setOf(storeAdapterMiddleware),
    initialState = initialState
)
