/*
 * Converts between the domain CardPaymentState and its CardPaymentStateParcelable form in both
 * directions. The flow passes through CardPaymentFlowParcelable.fromFlow and toFlow. Each
 * initialArgs subtype maps to its counterpart, and startWithPreCalc is copied as is. The two
 * functions mirror each other, so a field or subtype added on one side needs a matching branch in
 * the other.
 */
package com.zallavo.presentation.fragments.cardpayment

import cardpayment.state.CardPaymentState
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable

/**
 * Arguments are positional: MethodIds keeps the order from, to, card, and MethodType puts cardId
 * before oppositeProviderType. NoArgs becomes the None singleton.
 */
fun CardPaymentState.toParcelable(): CardPaymentStateParcelable {
    return CardPaymentStateParcelable(
        CardPaymentFlowParcelable.fromFlow(cardPaymentFlow),
        when (initialArgs) {
            is CardPaymentState.InitialArgs.MethodIds -> initialArgs.run { CardPaymentStateParcelable.InitialArgsParcelable.MethodIds(fromProviderId, toProviderId, cardId) }
            is CardPaymentState.InitialArgs.MethodType -> initialArgs.run { CardPaymentStateParcelable.InitialArgsParcelable.MethodType(cardId, oppositeProviderType) }
            is CardPaymentState.InitialArgs.NoArgs -> CardPaymentStateParcelable.InitialArgsParcelable.None
        },
        startWithPreCalc,
    )
}

/**
 * Reverses toParcelable branch by branch; for example, None turns back into InitialArgs.NoArgs and
 * MethodType(cardId, type) into the domain MethodType with the same two values.
 */
fun CardPaymentStateParcelable.toDomainState(): CardPaymentState {
    return CardPaymentState(
        cardPaymentFlowParcelable.toFlow(),
        when (initialArgs) {
            is CardPaymentStateParcelable.InitialArgsParcelable.MethodIds -> initialArgs.run { CardPaymentState.InitialArgs.MethodIds(fromProviderId, toProviderId, cardId) }
            is CardPaymentStateParcelable.InitialArgsParcelable.MethodType -> initialArgs.run { CardPaymentState.InitialArgs.MethodType(cardId, oppositeProviderType) }
            is CardPaymentStateParcelable.InitialArgsParcelable.None -> CardPaymentState.InitialArgs.NoArgs
        },
        startWithPreCalc,
    )
}
