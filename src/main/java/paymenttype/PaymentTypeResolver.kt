package paymenttype

import payments2.PaymentType

/**
 * Among the types of several methods for one account type, the card-funded one is preferred, as
 * card methods are listed first; null when there is none, so the caller keeps its own fallback.
 */
fun resolvePaymentType(types: List<PaymentType>): PaymentType? =
    types.firstOrNull { PaymentType.isC2CType(it.name) }
