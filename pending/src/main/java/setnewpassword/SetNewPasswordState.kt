package setnewpassword

import app.mvi.ViewState
import ui.PasswordInputState

/**
 * Both PasswordState and PasswordFeatureState implement this, so readers of these three fields
 * accept either.
 */
interface SetNewPasswordState : ViewState {
    val requestId: String
    val passwordState: PasswordInputState
    val passwordResetToken: String
}
