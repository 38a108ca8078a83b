/*
 * Extension properties that read shared fields from any CardDetails variant.
 */
package app.transfer3

/**
 * Only IbanDetails has a bank code; Card and CardToken give null.
 */
val CardDetails.bankCode: String?
    get() = (this as? CardDetails.IbanDetails)?.bankCode

/**
 * This when has no else branch, so a new CardDetails subtype fails to compile here until it is
 * handled.
 */
val CardDetails.firstName: String
    get() = when (this) {
        is CardDetails.Card -> this.firstName
        is CardDetails.CardToken -> this.firstName
        is CardDetails.IbanDetails -> this.firstName
    }

val CardDetails.lastName: String
    get() = when (this) {
        is CardDetails.Card -> this.lastName
        is CardDetails.CardToken -> this.lastName
        is CardDetails.IbanDetails -> this.lastName
    }
