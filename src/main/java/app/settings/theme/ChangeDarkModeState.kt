/*
 * Screen state that pairs the older selected-mode state with radio list state; both fields have
 * defaults.
 */
package app.settings.theme

import com.zallavo.ui.component.RadioListComponent
import app.mvi.ViewState

data class ChangeDarkModeState(
    val stateV1: ChangeDarkModeStateOld = ChangeDarkModeStateOld(),
    val radioList: RadioListComponent.State = RadioListComponent.State()
) : ViewState
