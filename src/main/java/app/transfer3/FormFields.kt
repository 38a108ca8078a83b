/*
 * Extension functions read form field values off any PaymentMethod, so callers never cast to a
 * subtype themselves. Name fields come from each listed subtype through exhaustive when
 * expressions. Bank, document, routing and contact fields come only from Wbank, the service
 * provider only from MobileMoney and the CPF number only from Pix, and these readers return null
 * for the other subtypes. The account type reader returns AccountType.NONE instead of null.
 */
package app.transfer3

import app.payments3.AccountType

/**
 * The as? cast yields null for any non-Wbank method, and ?. passes that null on; the other
 * single-subtype readers below use the same pattern.
 */
internal fun PaymentMethod.docType(): String? = (this as? PaymentMethod.Wbank)?.docType

internal fun PaymentMethod.routingNumber(): String? =
    (this as? PaymentMethod.Wbank)?.routingNumber

internal fun PaymentMethod.routingType(): String? =
    (this as? PaymentMethod.Wbank)?.routingType

/**
 * This when has no else branch, so a new PaymentMethod subtype stops compiling here until it is
 * mapped.
 */
internal fun PaymentMethod.firstName(): String = when (this) {
    is PaymentMethod.PayMaya -> firstName
    is PaymentMethod.Wbank -> firstName
    is PaymentMethod.Pix -> firstName
    is PaymentMethod.CardToken -> firstName
    is PaymentMethod.Gcash -> firstName
    is PaymentMethod.Iban -> firstName
    is PaymentMethod.MobileMoney -> firstName
    is PaymentMethod.Card -> firstName
}

/**
 * Same exhaustive mapping as firstName, but the result is nullable because a middle name may be
 * absent.
 */
internal fun PaymentMethod.middleName(): String? = when (this) {
    is PaymentMethod.PayMaya -> middleName
    is PaymentMethod.Wbank -> middleName
    is PaymentMethod.Pix -> middleName
    is PaymentMethod.CardToken -> middleName
    is PaymentMethod.Gcash -> middleName
    is PaymentMethod.Iban -> middleName
    is PaymentMethod.MobileMoney -> middleName
    is PaymentMethod.Card -> middleName
}

internal fun PaymentMethod.lastName(): String = when (this) {
    is PaymentMethod.PayMaya -> lastName
    is PaymentMethod.Wbank -> lastName
    is PaymentMethod.Pix -> lastName
    is PaymentMethod.CardToken -> lastName
    is PaymentMethod.Gcash -> lastName
    is PaymentMethod.Iban -> lastName
    is PaymentMethod.MobileMoney -> lastName
    is PaymentMethod.Card -> lastName
}

internal fun PaymentMethod.bankName(): String? = (this as? PaymentMethod.Wbank)?.bankName

internal fun PaymentMethod.contactNumber(): String? =
    (this as? PaymentMethod.Wbank)?.contactNumber

internal fun PaymentMethod.contactEmail(): String? =
    (this as? PaymentMethod.Wbank)?.contactEmail

internal fun PaymentMethod.docNumber(): String? = (this as? PaymentMethod.Wbank)?.docNumber

/**
 * A non-Wbank method such as Pix makes the chain null, so the elvis returns AccountType.NONE.
 */
internal fun PaymentMethod.type(): AccountType =
    (this as? PaymentMethod.Wbank)?.type ?: AccountType.NONE

internal fun PaymentMethod.serviceProvider(): String? =
    (this as? PaymentMethod.MobileMoney)?.serviceProvider

internal fun PaymentMethod.cpfNumber(): String? =
    (this as? PaymentMethod.Pix)?.cpfNumber
