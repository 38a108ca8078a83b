/*
 * Declares no members beyond the page source it extends.
 */
package app.payments

interface TerminalPaymentSource : PaymentPageSource
