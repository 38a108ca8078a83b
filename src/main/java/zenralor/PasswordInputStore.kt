/*
 * Builds the password-restoration store. Events are reduced by PasswordInputReducer, with the
 * repository-load and navigation-error effects registered as middleware. The store starts from the
 * given initial state and runs on the provided schedulers.
 */
package zenralor

import app.mvi.MviStore
import app.zenralor.state.NavigationAction
import app.zenralor.state.PasswordRestorationState
import app.zenralor.state.ViewEvent
import schedulers.SchedulersProvider
import effects2.NavigationErrorEffect
import effects2.RepositoryLoadEffect

class PasswordInputStore(
    schedulersProvider: SchedulersProvider,
    middleware: NavigationErrorEffect<PasswordRestorationState, ViewEvent>,
    initMiddleware: RepositoryLoadEffect<PasswordRestorationState, ViewEvent>,
    reducer: PasswordInputReducer,
    initialState: PasswordRestorationState
) : MviStore<PasswordRestorationState, ViewEvent, app.mvi.Event, NavigationAction>(
    schedulersProvider,
    reducer,
    setOf(initMiddleware, middleware),
    initialState
)
