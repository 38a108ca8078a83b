/*
 * View-state contract that both password state classes implement, exposing the request id, reset
 * token and password input.
 */
package setnewpassword

import app.mvi.ViewState
import app.payments3.PasswordState as PasswordInputState

interface SetNewPasswordState : ViewState {
    val requestId: String
    val passwordState: PasswordInputState
    val passwordResetToken: String
}
