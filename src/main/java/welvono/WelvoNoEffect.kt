package welvono

import app.mvi.NavigationCommand

// ---------- EFFECTS ----------
sealed class WelvoNoEffect : NavigationCommand {
    /**
     * OpenUrl carries no data; the URL to open sits in WelvoNoState.initialUrl.
     */
    object OpenUrl : WelvoNoEffect()
    object ShowError : WelvoNoEffect()
    object Finish : WelvoNoEffect()
}
