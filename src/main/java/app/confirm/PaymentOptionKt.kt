/*
 * Adds derived properties to every PaymentOption. sender returns the variant's own sender for Card
 * and Sepa and null for Blik and Sofort, and each "is" flag tests init.toAccountType against a
 * single PaymentMethodType.
 */
package app.confirm

import app.transfer3.CardDetails
import transfer2.PaymentMethodType

/**
 * The when branches smart-cast, so each branch reads that variant's own sender field.
 */
val PaymentOption.sender: CardDetails?
    get() = when (this) {
        is PaymentOption.CardOption -> sender
        is PaymentOption.SepaOption -> sender
        else -> null
    }

val PaymentOption.isSepa: Boolean get() = init.toAccountType == PaymentMethodType.SEPA

val PaymentOption.isPix: Boolean get() = init.toAccountType == PaymentMethodType.PIX

val PaymentOption.isMobileMoney: Boolean get() = init.toAccountType == PaymentMethodType.MOBILE

val PaymentOption.isWbank: Boolean get() = init.toAccountType == PaymentMethodType.WBANK

val PaymentOption.isGcash: Boolean get() = init.toAccountType == PaymentMethodType.GCASH

val PaymentOption.isPayMaya: Boolean get() = init.toAccountType == PaymentMethodType.PAYMAYA
