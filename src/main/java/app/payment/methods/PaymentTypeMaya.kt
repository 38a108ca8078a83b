package app.payment.methods

import payments2.PaymentType

/**
 * True for the methods that pay out to a Maya wallet (the *2PAYMAYA payment types).
 */
fun PaymentType.isMaya(): Boolean = name.endsWith("2PAYMAYA")
