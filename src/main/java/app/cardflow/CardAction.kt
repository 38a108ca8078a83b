/*
 * Defines the closed set of actions the card flow accepts, from card edits and token choices to
 * loaded tokens, requests and verification failures.
 */
package app.cardflow

import com.zallavo.ui.component.ReceiverCardComponent.ReceiverCardState
import app.mvi.Action
import payment.card.CardRejectReason
import payment.card.ExternalCard

/**
 * Because the class is sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed class CardAction : Action {
  data class CardChanged(val card: ReceiverCardState) : CardAction()

  data object CardOk : CardAction()

  data object Init : CardAction()

  data object Link : CardAction()

  data object NewCard : CardAction()

  data class OnVerificationError(val rejectReason: CardRejectReason) : CardAction()

  data class CardRequested(val requestId: String) : CardAction()

  data class TokenSelected(val id: String) : CardAction()

  data class TokensLoaded(val tokens: List<ExternalCard>) : CardAction()

  data object StartCheck : CardAction()
}
