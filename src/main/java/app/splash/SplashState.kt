/*
 * Splash view state: whether the user is authorized, plus an optional serialized next action.
 */
package app.splash

import app.mvi.ViewState

data class SplashState(
    val isForAuthorizedUser: Boolean,
    val serializedNextAction: String?
) : ViewState
