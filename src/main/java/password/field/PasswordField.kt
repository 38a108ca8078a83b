package password.field

import app.mvi.ViewState

/**
 * First step of the change-password screen: the current password as typed, and whether the field
 * is locked while that password is being checked.
 */
data class PasswordField(
    val password: String = "",
    val isDisabled: Boolean = false,
) : ViewState
