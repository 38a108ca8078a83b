/*
 * Immutable view state for activating one card, holding the loaded card, an error, a progress flag
 * and two confirmation checkboxes.
 */
package card.activation

import app.error.ErrorMessage
import app.payments3.Card
import app.payments3.ProductChannel
import app.mvi.ViewState

data class CardActivationState(
    val cardId: String,
    val cardType: ProductChannel,
    val card: Card? = null,
    val error: ErrorMessage? = null,
    val inProgress: Boolean = false,
    val packageUndamagedCheck: Boolean = false,
    val infoMatchesCheck: Boolean = false
): ViewState {
    /**
     * True only when both checkboxes are ticked.
     */
    val isActivationReady: Boolean
        get() = packageUndamagedCheck && infoMatchesCheck
}
