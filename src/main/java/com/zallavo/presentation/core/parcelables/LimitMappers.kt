/*
 * Converts payment limit models to Parcelable counterparts and back, so that limits can travel
 * through Bundles between screens. The two directions mirror each other. A transfer limit maps its
 * inner limit with the limit-level mapper, and amounts pass through AmountParcelable both ways.
 * Each when is an exhaustive expression, so a new subtype needs a branch in both directions.
 */
package com.zallavo.presentation.core.parcelables

import com.zallavo.presentation.fragments.paymentresultv2.LimitsParcelable
import com.zallavo.presentation.fragments.paymentresultv2.TransferLimitsParcelable
import app.payments3.Limit
import transfer2.TransferLimit

fun Limit.toLimitsParcelable(): LimitsParcelable = when(this) {
    is Limit.Basic -> LimitsParcelable.Basic(
        type = this.type,
        amount = AmountParcelable.fromAmount(this.amount),
        maxAmount = AmountParcelable.fromAmount(this.maxAmount),
        progress = this.progress
    )

    is Limit.Payment -> LimitsParcelable.Payment(
        number = this.number,
        maxNumber = this.maxNumber,
        progress = this.progress
    )
}

/**
 * NoLimit maps to the shared Empty instance, and toTransferLimits maps Empty back to NoLimit, so
 * the no-limit case survives a round trip.
 */
fun TransferLimit.toTransferLimitsParcelable(): TransferLimitsParcelable = when(this) {
    is TransferLimit.SuccessLimit -> TransferLimitsParcelable.SuccessLimit(
        limit = this.limit.toLimitsParcelable(),
        identification = this.identification
    )
    is TransferLimit.NoLimit -> TransferLimitsParcelable.Empty.INSTANCE
}

fun TransferLimitsParcelable.toTransferLimits(): TransferLimit = when(this) {
    is TransferLimitsParcelable.SuccessLimit -> TransferLimit.SuccessLimit(
        limit = this.limit.toLimits(),
        identification = this.identification
    )
    is TransferLimitsParcelable.Empty -> TransferLimit.NoLimit
}

fun LimitsParcelable.toLimits(): Limit = when(this) {
    is LimitsParcelable.Basic -> Limit.Basic(
        type = this.type,
        amount = this.amount.toAmount(),
        maxAmount = this.maxAmount.toAmount(),
        progress = this.progress
    )

    is LimitsParcelable.Payment -> Limit.Payment(
        number = this.number,
        maxNumber = this.maxNumber,
        progress = this.progress
    )
}
