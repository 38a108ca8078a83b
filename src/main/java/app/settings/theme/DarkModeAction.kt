package app.settings.theme

import app.payments3.ThemeMode
import app.mvi.Action as Action2

/**
 * Each subtype is either a user choice (OnModeSelect) or a mode handed to the screen
 * (SelectedModeReceived).
 */
sealed class DarkModeAction : Action2 {
    data class OnModeSelect(val mode: ThemeMode) : DarkModeAction()

    data class SelectedModeReceived(val mode: ThemeMode) : DarkModeAction()
}
