/*
 * The only navigation command here signals that the screen was dismissed.
 */
package app.settings.theme

import app.mvi.NavigationCommand

sealed class DarkModeEffect : NavigationCommand {
    object Dismissed : DarkModeEffect()
}
