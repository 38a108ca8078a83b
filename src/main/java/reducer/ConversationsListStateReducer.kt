package reducer

import app.mvi.Action
import app.mvi.IdentityReducer
import app.mvi.MviStore
import language.AccountHistoryLoadingOverlayBinding
import language.ExchangeState
import language.NavigationCommand
import schedulers.SchedulersProvider

/**
 * The change-language screen's store: its state has no fields, so no action changes it.
 */
class ConversationsListStateReducer(
    schedulersProvider: SchedulersProvider,
) : MviStore<ExchangeState, Action, AccountHistoryLoadingOverlayBinding, NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = emptySet(),
    initialState = ExchangeState(),
)
