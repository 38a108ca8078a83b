/*
 * One-shot screen effects delivered as Event: a copy request carrying the text to copy, a
 * send-completed signal, and two failures each carrying an ErrorMessage.
 */
package app.cards.details

import app.error.ErrorMessage
import app.mvi.Event

sealed class CardDetailsEffect : Event {
    data class CopyRequest(val content: String) : CardDetailsEffect()
    object SendCardDetailsCompleted : CardDetailsEffect()
    data class SendCardDetailsFailed(val error: ErrorMessage) : CardDetailsEffect()
    data class ShowSensitiveDataFailed(val error: ErrorMessage) : CardDetailsEffect()
}
