/*
 * Holds the chosen ThemeMode, which defaults to null.
 */
package app.settings.theme

import app.payments3.ThemeMode
import app.mvi.ViewState

data class ChangeDarkModeStateOld(
    val selectedMode: ThemeMode? = null
) : ViewState
