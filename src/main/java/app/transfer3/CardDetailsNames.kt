package app.transfer3

/**
 * The holder's first and last name, which every kind of sender details carries.
 */
fun CardDetails.getFirstName(): String = when (this) {
    is CardDetails.Card -> firstName
    is CardDetails.CardToken -> firstName
    is CardDetails.IbanDetails -> firstName
}

fun CardDetails.getLastName(): String = when (this) {
    is CardDetails.Card -> lastName
    is CardDetails.CardToken -> lastName
    is CardDetails.IbanDetails -> lastName
}

/** The bank code of IBAN sender details; cards carry none. */
fun CardDetails.getBankCode(): String? = (this as? CardDetails.IbanDetails)?.bankCode
