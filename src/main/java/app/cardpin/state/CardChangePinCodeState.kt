/*
 * Holds the view state of the card PIN change screen.
 */
package app.cardpin.state

import payment.card.PaymentSystem
import app.mvi.ViewState
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.PassCodeView

/**
 * Only the card fields are required; the PIN starts empty, with no error, not loading, and a
 * typing `pinView`.
 */
data class CardChangePinCodeState(
    val cardId: String,
    val maskedPan: String,
    val paymentSystem: PaymentSystem,
    val pin: String = "",
    val hasError: Boolean = false,
    val loading: Boolean = false,
    val header: Header.HeaderState = Header.HeaderState(),
    val pinView: PassCodeView.State = PassCodeView.State.TypingState(-1)
) : ViewState
