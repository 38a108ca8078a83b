package app.payment.input

import app.error.ErrorMessage
import app.mvi.ViewState

/**
 * Shared by both IBAN state classes, so one canProceed serves both.
 */
interface IbanState : ViewState {
    val isBlocked: Boolean
    val validationIssue: ErrorMessage?
    val bankCode: String?
    val isLoading: Boolean
    val number: String
    val holderName: String
    val error: String?
    val countryCode: String
    val iban: String?
    val bic: String
    val purpose: String
}
