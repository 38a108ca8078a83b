/*
 * Payment states, including several confirmation, check and redirect steps, plus UNKNOWN.
 */
package app.payments3

enum class PaymentState {
    CONFIRMATION_REQUIRED,
    PAYMENT_IN_PROGRESS,
    PAID,
    ERROR_GENERAL,
    EXTERNAL_PAYMENT,
    PAID_WAIT_NEXT_PAYMENT,
    ACS_CHECK_REQUIRED,
    ACCEPTED,
    REDIRECT_REQUIRED,
    CONSENT_REQUIRED,
    QUESTIONNAIRE_REQUIRED,
    THREEDS2_PRECHECK_REQUIRED,
    THREEDS2_CHECK_REQUIRED,
    UNKNOWN
}
