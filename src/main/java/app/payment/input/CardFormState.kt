/*
 * Declares the read-only view state of a card form: holder names with per-field error texts, bank
 * fields, loading and error values, and several card-related fields.
 */
package app.payment.input

import app.error.ErrorMessage
import app.mvi.ViewState
import app.transfer3.CardState
import payment.card.CardRejectReason
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate

interface CardFormState : ViewState {
    val cardDetails: CardRejectReason?
    val middleName: String
    val screening: ExternalCard?
    val isSepaIn: Boolean
    val country: CardState
    val submitState: ExternalCardExpirationDate
    val bankCode: String
    val isPanError: Boolean
    val error: ErrorMessage?
    val bankName: String
    val isLoading: Boolean
    val lastName: String
    /**
     * Null when the last name has no error.
     */
    val lastNameError: String?
    val firstName: String
    val firstNameError: String?
    val isChoosingBank: Boolean
}
