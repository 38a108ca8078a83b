/*
 * Creates the settings store from MviStore with a new SettingsReducer, the single
 * SettingsMiddleware and the state the caller supplies.
 */
package app.qrcode.settings

import app.goal.state.GoalEditTextState
import app.goal.state.GoalError
import app.goal.state.GoalEvent
import app.goal.state.GoalResult
import app.mvi.MviStore
import app.qrcode.settings.middleware.SettingsMiddleware
import schedulers.SchedulersProvider

/**
 * Unlike the middleware, the reducer is created here instead of being injected, so SettingsModule
 * cannot replace it.
 */
internal class SettingsStore(
    middleware: SettingsMiddleware,
    schedulersProvider: SchedulersProvider,
    initialState: GoalEditTextState
) : MviStore<GoalEditTextState, GoalEvent, GoalError, GoalResult>(
    schedulersProvider,
    SettingsReducer(),
    setOf(middleware),
    initialState
)
