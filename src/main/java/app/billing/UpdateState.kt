/*
 * Actions for one update cycle: idle and loading markers, a refresh request, a received wallet
 * with its card accounts, a failure with an ErrorMessage, and ready.
 */
package app.billing

import app.error.ErrorMessage
import app.identification.Wallet
import app.model2.PaymentAccount
import app.mvi.Action

sealed class UpdateState : Action {

	object Idle : UpdateState()

	object Loading : UpdateState()

	data class OnRefresh(val swipeToRefresh: Boolean = false) : UpdateState()

	data class RequestUpdateReceived(
        val wallet: Wallet,
        val cards: List<PaymentAccount.CardAccount>
    ) : UpdateState()

	data class RequestUpdateFailed(
        val error: ErrorMessage
    ) : UpdateState()

	object Ready : UpdateState()
}
