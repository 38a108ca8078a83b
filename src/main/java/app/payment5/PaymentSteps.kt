package app.payment5

/**
 * Whether the status sends the payer to a next step: a confirmation, an external or 3-D Secure
 * page, a redirect or a questionnaire (the statuses the result screen navigates for).
 */
fun needsNextPaymentStep(status: PaymentStatus): Boolean = when (status) {
    is PaymentStatus.ConfirmationRequired,
    is PaymentStatus.External,
    is PaymentStatus.Acs,
    is PaymentStatus.Threeds2CheckRequired,
    is PaymentStatus.RedirectRequiredCard,
    is PaymentStatus.RedirectRequiredBlik,
    is PaymentStatus.RedirectRequiredSepa,
    is PaymentStatus.RedirectRequiredSofort,
    is PaymentStatus.RedirectRequiredJccDecrypted,
    is PaymentStatus.QuestionnaireRequired -> true
    else -> false
}

/** Paid, or paid with a next payment of the chain still to come. */
fun PaymentStatus.isPaidOrNextPayment(): Boolean =
    this is PaymentStatus.Paid || this is PaymentStatus.NextPaymentRequired
