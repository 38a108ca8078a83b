package valrefen.mvi

import app.error.ErrorMessage
import app.mvi.ViewState
import my.CardDeliveryInfoSource.CardDeliveryInfo

/**
 * The plastic card's delivery-address confirmation screen: the card, the delivery info once it
 * has loaded, and the load's progress and error.
 */
data class ValreFenState(
    val cardId: String,
    val isLoading: Boolean = false,
    val address: CardDeliveryInfo? = null,
    val error: ErrorMessage? = null,
) : ViewState {

    /** The account the confirmed address proceeds with: the card itself. */
    val accountId: String get() = cardId

    /** What the screen shows of the loaded delivery info; null until it has loaded. */
    val receiverUiState: DeliveryUiState?
        get() = address?.let { DeliveryUiState(it.formattedAddress, it.holderName, it.info) }

    data class DeliveryUiState(val address: String, val cardHolder: String, val deliveryInfo: String)
}
