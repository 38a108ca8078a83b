package blocked.error

import account.lock.CanNotProceedState
import account.lock.CheckAction
import account.lock.NavigationCommand
import app.mvi.MviStore
import blocked.AnalyticsMiddleware
import blocked.NavigationMiddleware
import strings.StringProvider
import schedulers.SchedulersProvider

/**
 * Store of the screen that shows an error describing the reason why the user can not proceed
 * and suggesting how to fix it
 */

class BlockedErrorStore(
    navigationMiddleware: NavigationMiddleware<CanNotProceedState>,
    initialState: CanNotProceedState,
    schedulersProvider: SchedulersProvider,
    analyticsMiddleware: AnalyticsMiddleware<CanNotProceedState>,
    stringResources: StringProvider,
) : MviStore<CanNotProceedState, CheckAction, app.mvi.Event, NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = BlockedErrorReducer(stringResources),
    middlewares = setOf(
        navigationMiddleware,
        analyticsMiddleware
    ),
    initialState = initialState
)
