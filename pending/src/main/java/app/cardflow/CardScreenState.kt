package app.cardflow

import com.zallavo.ui.component.Header.HeaderState
import com.zallavo.ui.component.ReceiverCardComponent.ReceiverCardState
import com.zallavo.ui.component.SenderTokenListComponent.Item.TokenItem
import com.zallavo.ui.component.SenderTokenListComponent.TokenListState
import app.mvi.ViewState
import payment.card.CardRejectReason

internal sealed class CardScreenState : ViewState {
  data class Tokens(
    val header: HeaderState = HeaderState(),
    val tokens: TokenListState = TokenListState(),
  ) : CardScreenState()

  /**
   * A null currentToken means no token is attached to the loading state.
   */
  data class Loading(
    val currentToken: TokenItem? = null,
  ) : CardScreenState()

  /**
   * Every field has a default, so NewCard() is an empty form with no request id, no error and no
   * loading.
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
