/*
 * Holds the account deletion dialog's displayed data: the reason, email parts, input field state
 * and the user's name.
 */
package app.accountdeletion2

import com.zallavo.ui.widget.InputField

import app.mvi.ViewState

data class AccountDeletionDialogState(
    val reason: String,
    val mail: String = "",
    val subject: String = "",
    val body: String = "",
    val input: InputField.State,
    val isOtherReason: Boolean = false,
    val firstName: String = "",
    val lastName: String = ""
) : ViewState {
    /**
     * Only the other reason needs text: 1 to 200 characters pass, while 0 or 201 characters fail.
     */
    val isValid = !isOtherReason || (input.text.isNotEmpty() && input.text.length <= 200)
}
