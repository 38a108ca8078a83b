/*
 * Fields that every restoration screen state exposes on top of ViewState.
 */
package app.zenralor.state

import app.mvi.ViewState
import app.payments3.PasswordState

interface RestorationState : ViewState {
    val requestId: String
    val passwordState: PasswordState
    val passwordResetToken: String
}
