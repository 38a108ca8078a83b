/*
 * Models the three shapes the card screen can take: a token list, a loading view that holds the
 * token in progress, and a new-card form.
 */
package app.cardflow

import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.ReceiverCardComponent.ReceiverCardState
import com.zallavo.ui.component.SenderTokenListComponent
import app.mvi.ViewState
import payment.card.CardRejectReason

sealed class CardScreenState : ViewState {
  data class TokensState(
    val header: HeaderState = HeaderState(),
    val tokens: SenderTokenListComponent.State = SenderTokenListComponent.State(),
  ) : CardScreenState()

  data class LoadingState(
    val currentToken: SenderTokenListComponent.SenderItem.Token? = null,
  ) : CardScreenState()

  /**
   * Every field has a default, so NewCardState() alone gives a blank form with no request id, no
   * error and loading off.
   */
  data class NewCardState(
    val header: HeaderState = HeaderState(),
    val description: String = "",
    val renderCard: ReceiverCardState = ReceiverCardState(),
    val requestId: String? = null,
    val cardError: CardRejectReason? = null,
    val loading: Boolean = false
  ) : CardScreenState()
}
