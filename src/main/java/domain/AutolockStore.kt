/*
 * Builds the autolock period store from its two middlewares and a reducer that is a pure function.
 * Every change to AutolockState goes through AutolockReducer, which keeps the loading flag, the
 * period list and the error in step. The store starts from AutolockState's defaults.
 */
package domain

import app.autolock.AutolockPeriodListMiddleware
import app.autolock.AutolockPeriodLoadMiddleware
import app.mvi.Event
import app.mvi.MviStore
import app.mvi.Reducer
import model.AutolockAction
import model.AutolockState
import model.NavigationCommand
import schedulers.SchedulersProvider

/**
 * The autolock period screen's store: the list loads once on start, a chosen period is saved and
 * the screen closes.
 */
class AutolockStore(
    schedulersProvider: SchedulersProvider,
    periodListMiddleware: AutolockPeriodListMiddleware<AutolockState>,
    periodLoadMiddleware: AutolockPeriodLoadMiddleware<AutolockState>,
) : MviStore<AutolockState, AutolockAction, Event, NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = AutolockReducer,
    middlewares = setOf(periodListMiddleware, periodLoadMiddleware),
    initialState = AutolockState(),
)

object AutolockReducer : Reducer<AutolockState, AutolockAction> {
    /**
     * With no else branch, this when must cover every AutolockAction case for the file to compile.
     */
    override fun reduce(action: AutolockAction, state: AutolockState): AutolockState = when (action) {
        // Empty turns loading on and drops any earlier error. Load.Loading below turns loading on
        // but keeps the error.
        AutolockAction.Result.Empty -> state.copy(isLoading = true, error = null)
        is AutolockAction.Result.Loaded -> state.copy(periods = action.periods, isLoading = false, error = null)
        is AutolockAction.Result.Failed -> state.copy(isLoading = false, error = action.error)
        is AutolockAction.Load.Request -> state
        // The previous error stays, so isLoading and error can both be set until a Loaded or
        // Failed action arrives.
        AutolockAction.Load.Loading -> state.copy(isLoading = true)
        is AutolockAction.Load.Failed -> state.copy(isLoading = false, error = action.error)
    }
}
