/*
 * Defines the actions a user takes on the mail change screen.
 */
package mailchange

import com.zallavo.ui.widget.InputField
import app.mvi.Action

sealed interface MailChangeIntent : Action {
    /**
     * Carries the whole input field state, not just its text.
     */
    data class OnInputEmailChanged(val input: InputField.State) : MailChangeIntent
}
