/*
 * Copies cardId unchanged in both directions and converts the payment flow with
 * CardPaymentFlowParcelable.fromFlow when saving and toFlow when restoring.
 */
package jalvalor.di

import cardpaymentmethodsmvi.JalvaLorUiState
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable
import com.zallavo.presentation.fragments.jalvalor.JalvaLorStateParcelable

internal fun JalvaLorUiState.toParcelable() = JalvaLorStateParcelable(
    cardId = cardId,
    cardPaymentFlowParcelable = CardPaymentFlowParcelable.fromFlow(flow)
)

internal fun JalvaLorStateParcelable.fromParcelable() = JalvaLorUiState(
    cardId = cardId,
    flow = cardPaymentFlowParcelable.toFlow()
)
