/*
 * Wires the forbidden-bank MVI store from the pass-through ForbiddenBankReducer, a single
 * middleware (the injected CardActivationFeature) and the caller's initial state.
 */
package app.bank.forbidden

import app.cardactivation.confirm.CardActivationFeature
import app.bank.forbidden.model.ForbiddenBankAction
import app.bank.forbidden.model.ForbiddenBankState
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * Events use the generic app.mvi.Event type. Navigation uses ForbiddenBankNavigation.
 */
class ForbiddenBankStore(
    schedulersProvider: SchedulersProvider,
    initialState: ForbiddenBankState,
    forbiddenBankMiddleware: CardActivationFeature
) : MviStore<ForbiddenBankState, ForbiddenBankAction, app.mvi.Event, app.bank.forbidden.model.ForbiddenBankNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = ForbiddenBankReducer,
    middlewares = setOf(forbiddenBankMiddleware),
    initialState = initialState,
)
