/*
 * Screen intents for password field state and visibility; also the sealed parent of SignInEvent.
 */
package signin

import com.zallavo.ui.widget.InputField
import app.mvi.Action

sealed interface SignInIntent: Action {
    data class OnPasswordStateChanged(val state: InputField.State) : SignInIntent
    data class OnPasswordVisibilityChanged(val visible: Boolean) : SignInIntent
}
