package app.checkout2

import app.checkout.state.CheckoutAction
import app.checkout.state.CheckoutState
import app.lorlavex.epic.AccountEpic
import app.lorlavex.epic.NavigationEpic
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * Reduces with CheckoutReducer and starts with the account epic and NavigationEpic as effects.
 */
class CheckoutStore(
    schedulersProvider: SchedulersProvider,
    confirmMiddleware: AccountEpic,
    initialState: CheckoutState,
) : MviStore<CheckoutState, CheckoutAction>(
    initialState = initialState,
    reducer = CheckoutReducer,
    initialEffects = setOf(
        confirmMiddleware,
        NavigationEpic,
    ),
    schedulersProvider = schedulersProvider,
)
