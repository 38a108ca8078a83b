/*
 * Defines the inputs the transfers screen's MVI store can receive. These are user gestures on the
 * screen plus the Result2 outcomes of loading the transfer list.
 */
package app.transfers.state

import app.error.ErrorMessage
import app.mvi.Action
import app.payments2.PaymentMethod
import app.payments3.ExternalUser
import com.zallavo.domain.pojo.TransferListItem

sealed class TransfersAction : Action {

    /**
     * Picking a recent recipient carries both the payment method and the external user, so one
     * action holds everything needed to start a transfer to them.
     */
    data class OnRecentRecipientClick(
        val provider : PaymentMethod,
        val user: ExternalUser
    ) : TransfersAction()

    data class OnMethodItemSelect(
        val methodItem: TransferListItem.PaymentMethodItem
    ) : TransfersAction()

    object OnRetryClick : TransfersAction()
    object OnBackClick : TransfersAction()
    object OnRefresh : TransfersAction()

    object OnSearchClick : TransfersAction()
    object OnAddClick : TransfersAction()

    /**
     * Result2 groups list-loading outcomes apart from gestures, yet as TransfersAction subclasses
     * they share one exhaustive when.
     */
    sealed class Result2 : TransfersAction() {
        object Loading: Result2()
        data class Succeed(val list: List<TransferListItem>): Result2()
        data class Failed(val error: ErrorMessage): Result2()
    }
}
