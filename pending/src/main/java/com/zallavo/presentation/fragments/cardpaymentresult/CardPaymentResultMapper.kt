package com.zallavo.presentation.fragments.cardpaymentresult

import app.cardpayment2.CardPaymentResultState
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable

/**
 * Null initialPaymentAmount stays null; toPaymentResultState reverses this mapping field by field.
 */
public fun CardPaymentResultState.toCardPaymentResultStateParcelable(): CardPaymentResultStateParcelable {
    return CardPaymentResultStateParcelable(
        cardId = cardId,
        cardPaymentFlowParcelable = CardPaymentFlowParcelable.Companion.fromFlow(this.cardPaymentFlow),
        initialStateParcelable = initialState.toInitialPaymentStateParcelable(),
        initialPaymentAmount = initialPaymentAmount?.let { StringAmountParcelable.fromMoney(it) }
    )
}

public fun CardPaymentResultState.InitialState.toInitialPaymentStateParcelable(): CardPaymentResultStateParcelable.InitialPaymentStateParcelable {
    return when (this) {
        // InitialStateNew maps to Error, and toInitialState maps Error back to InitialStateNew, so
        // the pair round-trips. Changing one side without the other breaks restore.
        CardPaymentResultState.InitialState.InitialStateNew -> CardPaymentResultStateParcelable.InitialPaymentStateParcelable.Error
        is CardPaymentResultState.InitialState.Process -> CardPaymentResultStateParcelable.InitialPaymentStateParcelable.Process(this.paymentIdHash)
    }
}

public fun CardPaymentResultStateParcelable.toPaymentResultState(): CardPaymentResultState {
    return CardPaymentResultState(
        cardId = this.cardId,
        cardPaymentFlow = this.cardPaymentFlowParcelable.toFlow(),
        initialState = this.initialStateParcelable.toInitialState(),
        initialPaymentAmount = this.initialPaymentAmount?.toMoney(),
    )
}

/**
 * Exhaustive when with no else, so a new parcelable variant will not compile until it is mapped
 * here.
 */
public fun CardPaymentResultStateParcelable.InitialPaymentStateParcelable.toInitialState(): CardPaymentResultState.InitialState {
    return when (this) {
        CardPaymentResultStateParcelable.InitialPaymentStateParcelable.Error -> CardPaymentResultState.InitialState.InitialStateNew
        is CardPaymentResultStateParcelable.InitialPaymentStateParcelable.Process -> CardPaymentResultState.InitialState.Process(paymentIdHash)
    }
}
