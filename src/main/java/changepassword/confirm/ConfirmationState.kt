/*
 * Shared view-state contract that exposes the confirmation id and the code entered.
 */
package changepassword.confirm

import app.mvi.ViewState

interface ConfirmationState : ViewState {

    val confirmationId: String
    val code: String

}
