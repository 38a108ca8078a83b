/*
 * Immutable view state for the second change-password step, with password state, progress and
 * proceed flags, and two optional errors.
 */
package app.changepassword2

import app.error.ErrorMessage
import app.payments3.PasswordState

data class ChangePasswordSecondState(
    override val currentPassword: String,
    override val passwordState: PasswordState = PasswordState(),
    val inProgress: Boolean = false,
    val proceedEnabled: Boolean = false,
    val errorFirst: ErrorMessage? = null,
    val errorSecond: ErrorMessage? = null
) : ChangePasswordState
