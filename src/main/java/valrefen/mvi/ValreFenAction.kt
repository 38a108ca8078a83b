/*
 * Each click is a singleton object with no payload. Only the load results carry data.
 */
package valrefen.mvi

import app.error.ErrorMessage
import app.mvi.Action
import my.CardDeliveryInfoSource.CardDeliveryInfo

/** The delivery-address screen's actions: the user's clicks and the delivery info load's results. */
sealed class ValreFenAction : Action {
    object Initial : ValreFenAction()
    object Back : ValreFenAction()
    object Close : ValreFenAction()
    object RefreshRequested : ValreFenAction()
    object ContinueClicked : ValreFenAction()
    object SupportLinkClicked : ValreFenAction()

    /**
     * One load goes from Loading to either Success with the delivery info or Error with its
     * message.
     */
    sealed class Result : ValreFenAction() {
        object Loading : Result()
        data class Success(val address: CardDeliveryInfo) : Result()
        data class Error(val error: ErrorMessage) : Result()
    }
}
