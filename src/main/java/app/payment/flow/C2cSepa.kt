/*
 * Classifies a transfer by its result: whether it is C2C in either direction, an outgoing C2C, or
 * a SEPA payout, with the same C2C test applied to gateway state.
 */
package app.payment.flow

import payments2.PaymentType
import app.payments3.TransactionType
import app.topup.gateway.GatewayState

private val c2cTypes = setOf(TransactionType.C2C_IN, TransactionType.C2C_OUT)

val TransferInfo.isC2C: Boolean
    get() {
        // The result is copied to a local so the smart cast to TransferExtra holds, and any other
        // kind of result counts as not C2C.
        val extra = result
        return extra is TransferResult.TransferExtra && extra.type in c2cTypes
    }

val TransferInfo.isC2COut: Boolean
    get() {
        val extra = result
        return extra is TransferResult.TransferExtra && extra.type == TransactionType.C2C_OUT
    }

val GatewayState.isC2c: Boolean
    get() {
        val transferExtra = extra
        return transferExtra is TransferResult.TransferExtra && transferExtra.type in c2cTypes
    }

val TransferResult.isSepaOut: Boolean
    get() = when (this) {
        is TransferResult.TransferExtra -> when (methodV2Type) {
            // Only these four payment types count as SEPA out; any other type gives false.
            PaymentType.C2SEPA,
            PaymentType.GPAY2SEPA,
            PaymentType.SOFORT2SEPA,
            PaymentType.BLIK2SEPA,
            -> true

            else -> false
        }

        else -> false
    }

val TransferInfo.isSepaOut: Boolean
    get() = result.isSepaOut
