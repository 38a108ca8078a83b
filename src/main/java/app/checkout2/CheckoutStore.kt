/*
 * Builds the checkout MVI store. Actions update CreateAccountConfirmState through CheckoutReducer,
 * AccountEpic and NavigationEpic are registered as its middlewares, and scheduling comes from the
 * given SchedulersProvider. The caller supplies the starting state, as CheckoutModule does at
 * lookup.
 */
package app.checkout2

import app.checkout.state.CheckoutAction
import app.presentation.accountconfirm.state.CreateAccountConfirmState
import app.presentation.accountconfirm.state.CreateAccountConfirmNavigation
import app.lorlavex.epic.AccountEpic
import app.lorlavex.epic.NavigationEpic
import app.mvi.MviStore
import schedulers.SchedulersProvider

class CheckoutStore(
    schedulersProvider: SchedulersProvider,
    confirmMiddleware: AccountEpic,
    initialState: CreateAccountConfirmState,
) : MviStore<CreateAccountConfirmState, CheckoutAction, app.mvi.Event, CreateAccountConfirmNavigation>(
    initialState = initialState,
    reducer = CheckoutReducer,
    middlewares = setOf(
        confirmMiddleware,
        NavigationEpic,
    ),
    schedulersProvider = schedulersProvider,
)
