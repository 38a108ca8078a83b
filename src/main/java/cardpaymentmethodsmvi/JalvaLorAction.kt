package cardpaymentmethodsmvi

import app.error.ErrorMessage
import app.mvi.Action
import app.paymentmethods.model.PaymentMethodItem

/**
 * Actions of the card payment methods screen, under the names app.cardpayment.CardPaymentReducer
 * handles: a picked method (Ignored, also called Select) and a reload (Cleared, also called Load)
 * leave the state as it is; Fetch carries the loading results.
 */
sealed class JalvaLorAction : Action {
    data class Ignored(val item: PaymentMethodItem.PaymentMethod) : JalvaLorAction()

    object Cleared : JalvaLorAction()

    sealed class Fetch : JalvaLorAction() {
        object Started : Fetch()
        data class Success(val methods: List<PaymentMethodItem>) : Fetch()
        data class Failure(val error: ErrorMessage) : Fetch()
    }

    typealias Select = Ignored
    typealias Load = Cleared
}
