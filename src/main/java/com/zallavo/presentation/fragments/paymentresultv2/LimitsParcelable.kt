/*
 * Parcelable payment limits. Each one has a PaymentLimitType and an Int progress.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.AmountParcelable
import kotlinx.parcelize.Parcelize
import app.payments3.PaymentLimitType

@Parcelize
sealed class LimitsParcelable(
    open val type: PaymentLimitType,
    open val progress: Int,
) : Parcelable {

    /**
     * A count limit with its type fixed to PAY_TOTAL_CNT_TO. Only number, maxNumber and progress
     * are parcelled, and the type is restored from the constructor.
     */
    @Parcelize
    data class Payment(
        val number: Int,
        val maxNumber: Int,
        override val progress: Int,
    ) : LimitsParcelable(PaymentLimitType.PAY_TOTAL_CNT_TO, progress)

    /**
     * An amount limit with a type chosen by the caller. It overrides type so that type is
     * parcelled along with the amounts.
     */
    @Parcelize
    data class Basic(
        override val type: PaymentLimitType,
        val amount: AmountParcelable,
        val maxAmount: AmountParcelable,
        override val progress: Int,
    ) : LimitsParcelable(type, progress)
}
