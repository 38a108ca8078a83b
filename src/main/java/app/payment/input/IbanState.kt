/*
 * Read-only view of an IBAN form's inputs and their errors, which IbanState.canProceed checks
 * before moving on.
 */
package app.payment.input

import app.error.ErrorMessage
import app.mvi.ViewState

interface IbanState : ViewState {
    val panError: Boolean
    val error: ErrorMessage?
    val bankCode: String
    val loading: Boolean
    val number: String
    val lastName: String
    val lastNameError: String?
    val firstName: String
    val firstNameError: String?
    val bankName: String
    val verificationError: String?
}
