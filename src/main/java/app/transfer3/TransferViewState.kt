/*
 * Read-only view state contract for the transfer form, exposing form data, step position, input
 * length and sender and receiver status.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.payment5.TransferResult
import app.payments3.AccountType
import app.mvi.ViewState

interface TransferViewState : ViewState {
    val formData: AccountType
    val stepIndex: Int
    /**
     * Typed as Success, so every state holds a successful precalculation.
     */
    val precalc: TransferResult.Success
    val inputLength: Int
    val isSenderActive: Boolean
    val isReceiverActive: Boolean
    val identificationStatus: IdentificationStatus
    val promoCode: String?
}
