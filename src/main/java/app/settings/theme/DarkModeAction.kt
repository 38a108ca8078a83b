/*
 * Theme-selection inputs: a mode the user picks, or a selected mode received.
 */
package app.settings.theme

import app.payments3.ThemeMode
import app.mvi.Action

sealed class DarkModeAction : Action {
    data class OnModeSelect(val mode: ThemeMode) : DarkModeAction()

    data class SelectedModeReceived(val mode: ThemeMode) : DarkModeAction()
}
