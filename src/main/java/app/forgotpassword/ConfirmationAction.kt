/*
 * Defines the confirmation screen's actions: a dismiss singleton and code-input changes that carry
 * the full SquareInput state.
 */
package app.forgotpassword

import app.mvi.Action
import com.zallavo.ui.widget.SquareInput

sealed interface ConfirmationAction : Action {
    object ConfirmationActionDismiss : ConfirmationAction
    data class OnInputChanged(val input: SquareInput.State) : ConfirmationAction
}
