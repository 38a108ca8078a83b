/*
 * Root of the screen's intents, including raw password-input changes from the UI component.
 */
package setnewpassword

import com.zallavo.ui.component.PasswordInputComponent
import app.mvi.Action

sealed interface SetNewPasswordIntent : Action {
    data class OnPasswordChanged(val state: PasswordInputComponent.State) : SetNewPasswordIntent
}
