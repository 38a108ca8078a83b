/*
 * Parcelable snapshot of a card payment result, which the fragment keeps in its saved state. The
 * initial payment state is either a processing payment carrying its payment id hash or an error
 * without data.
 */
package com.zallavo.presentation.fragments.cardpaymentresult

import android.os.Parcelable
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardPaymentResultStateParcelable(
    val cardId: String,
    val cardPaymentFlowParcelable: CardPaymentFlowParcelable,
    val initialStateParcelable: InitialPaymentStateParcelable,
    val initialPaymentAmount: StringAmountParcelable?
) : Parcelable {

    sealed class InitialPaymentStateParcelable : Parcelable {

        @Parcelize
        data class Process(
            val paymentIdHash: String
        ) : InitialPaymentStateParcelable()

        @Parcelize
        object Error : InitialPaymentStateParcelable()
    }
}
