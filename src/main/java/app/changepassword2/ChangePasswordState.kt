/*
 * Shared contract for change-password view states, exposing the current password and its password
 * state.
 */
package app.changepassword2

import app.payments3.PasswordState
import app.mvi.ViewState

interface ChangePasswordState : ViewState {
    val passwordState: PasswordState
    val currentPassword: String
}
