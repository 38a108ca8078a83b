package app.transfer3

import app.payments3.AccountType

/**
 * Bank-only fields like this return null for every subtype other than BankDetails.
 */
internal fun PaymentDetails.docType(): String? = (this as? PaymentDetails.BankDetails)?.docType

internal fun PaymentDetails.routingNumber(): String? =
    (this as? PaymentDetails.BankDetails)?.routingNumber

internal fun PaymentDetails.routingType(): String? =
    (this as? PaymentDetails.BankDetails)?.routingType

/**
 * This when has no else branch, so a new PaymentDetails subtype stops compiling here until it is
 * mapped.
 */
internal fun PaymentDetails.firstName(): String = when (this) {
    is PaymentDetails.AnonymousDetails -> firstName
    is PaymentDetails.BankDetails -> firstName
    is PaymentDetails.BrazilDetails -> firstName
    is PaymentDetails.BusinessDetails -> firstName
    is PaymentDetails.CorporateDetails -> firstName
    is PaymentDetails.IbanPaymentMethod -> firstName
    is PaymentDetails.MobileMoneyPaymentMethod -> firstName
    is PaymentDetails.PersonalDetails -> firstName
}

/**
 * Unlike first and last name, the middle name may be null on every subtype.
 */
internal fun PaymentDetails.middleName(): String? = when (this) {
    is PaymentDetails.AnonymousDetails -> middleName
    is PaymentDetails.BankDetails -> middleName
    is PaymentDetails.BrazilDetails -> middleName
    is PaymentDetails.BusinessDetails -> middleName
    is PaymentDetails.CorporateDetails -> middleName
    is PaymentDetails.IbanPaymentMethod -> middleName
    is PaymentDetails.MobileMoneyPaymentMethod -> middleName
    is PaymentDetails.PersonalDetails -> middleName
}

internal fun PaymentDetails.lastName(): String = when (this) {
    is PaymentDetails.AnonymousDetails -> lastName
    is PaymentDetails.BankDetails -> lastName
    is PaymentDetails.BrazilDetails -> lastName
    is PaymentDetails.BusinessDetails -> lastName
    is PaymentDetails.CorporateDetails -> lastName
    is PaymentDetails.IbanPaymentMethod -> lastName
    is PaymentDetails.MobileMoneyPaymentMethod -> lastName
    is PaymentDetails.PersonalDetails -> lastName
}

internal fun PaymentDetails.bankName(): String? = (this as? PaymentDetails.BankDetails)?.bankName

internal fun PaymentDetails.contactNumber(): String? =
    (this as? PaymentDetails.BankDetails)?.contactNumber

internal fun PaymentDetails.contactEmail(): String? =
    (this as? PaymentDetails.BankDetails)?.contactEmail

internal fun PaymentDetails.docNumber(): String? = (this as? PaymentDetails.BankDetails)?.docNumber

/**
 * Non-bank details yield AccountType.NONE rather than null, so callers always get a value.
 */
internal fun PaymentDetails.type(): AccountType =
    (this as? PaymentDetails.BankDetails)?.type ?: AccountType.NONE

/**
 * Only MobileMoneyPaymentMethod has a service provider; every other subtype returns null.
 */
internal fun PaymentDetails.serviceProvider(): String? =
    (this as? PaymentDetails.MobileMoneyPaymentMethod)?.serviceProvider

/**
 * Only BrazilDetails has a CPF number; every other subtype returns null.
 */
internal fun PaymentDetails.cpfNumber(): String? =
    (this as? PaymentDetails.BrazilDetails)?.cpfNumber
