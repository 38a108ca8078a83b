package model

import app.error.ErrorMessage
import app.mvi.Action
import app.mvi.ViewState
import autolock.AutoLockSettings

/**
 * The autolock period list of the profile settings: the periods offered, with the chosen one
 * marked, while they load or after a failure.
 */
data class AutolockState(
    val periods: List<AutoLockSettings.AutoLockOption> = emptyList(),
    val isLoading: Boolean = false,
    val error: ErrorMessage? = null,
) : ViewState

/**
 * Result carries the loaded list (AutolockPeriodListMiddleware); Load is one period chosen and
 * saved (AutolockPeriodLoadMiddleware).
 */
sealed class AutolockAction : Action {
    sealed class Result : AutolockAction() {
        data object Empty : Result()
        data class Loaded(val periods: List<AutoLockSettings.AutoLockOption>) : Result()
        data class Failed(val error: ErrorMessage) : Result()
    }

    sealed class Load : AutolockAction() {
        data class Request(val id: AutoLockSettings.AutoLockOption) : Load()
        data object Loading : Load()
        data class Failed(val error: ErrorMessage) : Load()
    }
}

/**
 * Close leaves the screen; AutolockPeriodLoadMiddleware sends it as ShowLoading once the chosen
 * period is saved.
 */
sealed class NavigationCommand : app.mvi.NavigationCommand {
    data object Close : NavigationCommand()

    typealias ShowLoading = Close
}
