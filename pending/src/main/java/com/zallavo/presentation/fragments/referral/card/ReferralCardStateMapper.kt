package com.zallavo.presentation.fragments.referral.card

import app.cardflow.CardScreenState
import com.zallavo.ui.component.SenderTokenListComponent
import com.zallavo.ui.component.fromHeaderParcelable
import com.zallavo.ui.component.fromItemParcelable
import com.zallavo.ui.component.fromSenderStateParcelable
import com.zallavo.ui.component.toHeaderParcelable
import com.zallavo.ui.component.toItemParcelable
import com.zallavo.ui.component.toReceiverState
import com.zallavo.ui.component.toReceiverStateParcelable
import com.zallavo.ui.component.toSenderStateParcelable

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
 * This must mirror toParcelable branch by branch; a field added to one mapping and not the other
 * is silently dropped on restore.
 */
fun ReferralCardStateParcelable.toState(): CardScreenState {
    return when (this) {
        is ReferralCardStateParcelable.Loading ->
            CardScreenState.LoadingState(currentToken?.fromItemParcelable() as? SenderTokenListComponent.SenderTokenItem.TokenItem)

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
