/*
 * Converts the sender screen's sealed state, and its nested Google Pay block, to and from
 * parcelable forms, with one branch per variant. Each direction is an exhaustive when with no else
 * branch, so adding a screen or Google Pay variant means adding a branch in both directions, or
 * the code will not compile. Card input and token content is delegated to the card input and token
 * list mappings, IBAN input and buttons to widget mappings, and plain text such as the divider
 * label is copied as is.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState

/**
 * Only the new-card and token variants carry a Google Pay block. Blik, Sofort and IBAN-token
 * variants keep just their token list, and loading keeps the payment button and divider text.
 */
fun SenderComponent.ScreenState.toStateParcelable(): SenderComponent.StateParcelable = when (this) {
    is SenderComponent.ScreenState.NewCardState -> SenderComponent.StateParcelable.NewCard(
        gPay = gPay.toGPayParcelable(),
        inputCard = inputCard.toStateParcelable()
    )

    is SenderComponent.ScreenState.TokensState -> SenderComponent.StateParcelable.Tokens(
        gPay = gPay.toGPayParcelable(),
        tokens = tokens.toStateParcelable()
    )

    is SenderComponent.ScreenState.BlikState -> SenderComponent.StateParcelable.Blik(
        tokens = tokens.toStateParcelable()
    )

    is SenderComponent.ScreenState.SofortState -> SenderComponent.StateParcelable.Sofort(
        tokens = tokens.toStateParcelable()
    )

    is SenderComponent.ScreenState.LoadingState -> SenderComponent.StateParcelable.Loading(
        paymentButton = paymentButton.toStateParcelable(),
        paymentDividerText = paymentDividerText
    )

    is SenderComponent.ScreenState.NewIbanState -> SenderComponent.StateParcelable.NewIban(
        inputIban = inputIban.toStateParcelable()
    )
    is SenderComponent.ScreenState.TokensIbanState -> SenderComponent.StateParcelable.TokensIban(
        tokens = tokens.toStateParcelable()
    )

}

@Suppress("CyclomaticComplexMethod")
fun SenderComponent.GPayState.toGPayParcelable(): SenderComponent.GPayParcelable = when (this) {
    // Empty is an object on both sides, so it is matched by value without an is-check and maps
    // straight to the Empty object.
    SenderComponent.GPayState.GPayEmptyState -> SenderComponent.GPayParcelable.Empty
    is SenderComponent.GPayState.GPayExistState -> SenderComponent.GPayParcelable.Exist(
        paymentButton = paymentButton.toStateParcelable(),
        paymentDividerText = paymentDividerText
    )
}

/**
 * Mirrors toStateParcelable branch for branch. Loading and new IBAN restore their widgets with
 * toState, while card input and token lists use fromStateParcelable.
 */
@Suppress("CyclomaticComplexMethod")
fun SenderComponent.StateParcelable.fromStateParcelable(): SenderComponent.ScreenState = when (this) {
    is SenderComponent.StateParcelable.NewCard -> SenderComponent.ScreenState.NewCardState(
        gPay = gPay.fromGPayParcelable(),
        inputCard = inputCard.fromStateParcelable()
    )

    is SenderComponent.StateParcelable.Tokens -> SenderComponent.ScreenState.TokensState(
        gPay = gPay.fromGPayParcelable(),
        tokens = tokens.fromStateParcelable()
    )

    is SenderComponent.StateParcelable.Blik -> SenderComponent.ScreenState.BlikState(
        tokens = tokens.fromStateParcelable()
    )

    is SenderComponent.StateParcelable.Sofort -> SenderComponent.ScreenState.SofortState(
        tokens = tokens.fromStateParcelable()
    )

    is SenderComponent.StateParcelable.Loading -> SenderComponent.ScreenState.LoadingState(
        paymentButton = paymentButton.toState(),
        paymentDividerText = paymentDividerText
    )

    is SenderComponent.StateParcelable.NewIban -> SenderComponent.ScreenState.NewIbanState(
        inputIban = inputIban.toState()
    )
    is SenderComponent.StateParcelable.TokensIban -> SenderComponent.ScreenState.TokensIbanState(
        tokens = tokens.fromStateParcelable()
    )

}

@Suppress("CyclomaticComplexMethod")
fun SenderComponent.GPayParcelable.fromGPayParcelable() = when (this) {
    SenderComponent.GPayParcelable.Empty -> SenderComponent.GPayState.GPayEmptyState
    is SenderComponent.GPayParcelable.Exist -> SenderComponent.GPayState.GPayExistState(
        paymentButton = paymentButton.toState(),
        paymentDividerText = paymentDividerText
    )
}
