package cardpaymentmethodsmvi

import app.error.ErrorMessage
import app.mvi.ViewState
import app.paymentmethods.model.PaymentMethodItem
import app.payments3.Flow

/**
 * The card payment methods screen (JalvaLorScreen): the card and flow it was opened for, the
 * methods loaded for them (a header first), and the loading and error state.
 */
data class JalvaLorUiState(
    val cardId: String,
    val flow: Flow,
    val methods: List<PaymentMethodItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: ErrorMessage? = null
) : ViewState
