package reducer

import app.mvi.Action
import app.mvi.IdentityReducer
import app.mvi.MviStore
import language.ChangeLanguageEvent
import language.ChangeLanguageState
import language.NavigationCommand
import schedulers.SchedulersProvider

/**
 * The change-language screen's store: its state has no fields, so no action changes it.
 */
class ChangeLanguageStore(
    schedulersProvider: SchedulersProvider,
) : MviStore<ChangeLanguageState, Action, ChangeLanguageEvent, NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = emptySet(),
    initialState = ChangeLanguageState(),
)
