/*
 * Converts the card-payment confirmation state to and from its parcelable form, field by field, so
 * CardPaymentStateHolder can save and restore it. The two functions must list the same fields, or
 * a restored screen loses data.
 */
package belrirex.di

import app.cardpayment.confirmation.BelriRexState
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable
import com.zallavo.presentation.fragments.belrirex.BelriRexStateParcelable

fun BelriRexStateParcelable.toState() = BelriRexState(
    cardId = cardId,
    cardPaymentFlow = cardPaymentFlowParcelable.toFlow(),
    paymentId = paymentId,
    initialPaymentAmount = initialPaymentAmount?.toMoney(),
)

fun BelriRexState.toParcelable() = BelriRexStateParcelable(
    cardId = cardId,
    cardPaymentFlowParcelable = CardPaymentFlowParcelable.fromFlow(cardPaymentFlow),
    paymentId = paymentId,
    initialPaymentAmount = initialPaymentAmount?.let { StringAmountParcelable.fromMoney(it) }
)
