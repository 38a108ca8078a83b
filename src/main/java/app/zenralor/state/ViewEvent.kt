/*
 * Sealed action root. Besides this password input change event, RestoreScreenEvent also extends
 * it.
 */
package app.zenralor.state

import com.zallavo.ui.component.PasswordInputComponent
import app.mvi.Action

sealed interface ViewEvent : Action {
  data class OnPasswordChanged(val state: PasswordInputComponent.State) : ViewEvent
}
