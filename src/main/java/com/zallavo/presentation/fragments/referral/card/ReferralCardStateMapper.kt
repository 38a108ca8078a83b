/*
 * Converts the referral card screen state to its parcelable form and back, one variant to the
 * matching one: LoadingState to Loading, NewCardState to NewCard and TokensState to Tokens. Nested
 * header, card and token list states go through their components' own conversions. Strings and the
 * request id pass through unchanged.
 */
package com.zallavo.presentation.fragments.referral.card

import app.cardflow.CardScreenState
import com.zallavo.ui.component.SenderTokenListComponent
import com.zallavo.ui.component.fromParcelable as fromHeaderParcelable
import com.zallavo.ui.component.fromItemParcelable
import com.zallavo.ui.component.fromStateParcelable as fromSenderStateParcelable
import com.zallavo.ui.component.toParcelable as toHeaderParcelable
import com.zallavo.ui.component.toItemParcelable
import com.zallavo.ui.component.toState as toReceiverState
import com.zallavo.ui.component.toStateParcelable as toReceiverStateParcelable
import com.zallavo.ui.component.toStateParcelable as toSenderStateParcelable

/**
 * toReceiverStateParcelable and toSenderStateParcelable alias the same toStateParcelable import,
 * so the receiver type, either card state or token list state, decides which conversion runs. For
 * Loading, the safe cast turns a token that converts to anything other than ItemParcelable.Token
 * into null, the same result as a null currentToken.
 */
fun CardScreenState.toParcelable(): ReferralCardStateParcelable {
    return when (this) {
        is CardScreenState.LoadingState ->
            ReferralCardStateParcelable.Loading(currentToken?.toItemParcelable() as? SenderTokenListComponent.ItemParcelable.Token)

        is CardScreenState.NewCardState -> ReferralCardStateParcelable.NewCard(
            header = header.toHeaderParcelable(),
            description = description,
            renderCard = renderCard.toReceiverStateParcelable(),
            requestId = requestId
        )

        is CardScreenState.TokensState -> ReferralCardStateParcelable.Tokens(
            header = header.toHeaderParcelable(),
            tokens = tokens.toSenderStateParcelable()
        )
    }
}

/**
 * Mirrors toParcelable field by field. The Loading token is again safe-cast, so a restored item
 * that is not a SenderItem.Token becomes null.
 */
fun ReferralCardStateParcelable.toState(): CardScreenState {
    return when (this) {
        is ReferralCardStateParcelable.Loading ->
            CardScreenState.LoadingState(currentToken?.fromItemParcelable() as? SenderTokenListComponent.SenderItem.Token)

        is ReferralCardStateParcelable.NewCard -> CardScreenState.NewCardState(
            header = header.fromHeaderParcelable(),
            description = description,
            renderCard = renderCard.toReceiverState(),
            requestId = requestId
        )

        is ReferralCardStateParcelable.Tokens -> CardScreenState.TokensState(
            header = header.fromHeaderParcelable(),
            tokens = tokens.fromSenderStateParcelable()
        )
    }
}
