/*
 * Read-only view-state contract for confirmation screens; of its six properties, only errorMessage
 * may be null.
 */
package app.signin2

import app.mvi.ViewState

interface ConfirmationState : ViewState {
    val title: String
    val subtitle: String

    val buttonText: String
    val errorMessage: String?

    val password: String
    val message: String
}
