/*
 * Actions for the TallaDex payment flow, covering the payment result load, amount input,
 * precalculation, user clicks and submit progress. Nested sealed groups let a when over one group
 * be exhaustive.
 */
package payment.goal

import talladex.TallaDexSource
import app.error.ErrorMessage
import app.mvi.Action
import app.payment5.TransferResult

sealed class TallaDexEvent : Action {

    /**
     * Loading carries nothing, Success carries a TallaDexSource.PaymentResult, and Error carries
     * an ErrorMessage.
     */
    sealed class Result2 : TallaDexEvent() {
        data class Success(val response: TallaDexSource.PaymentResult) : Result2()
        data class Error(val error: ErrorMessage) : Result2()
        object Loading : Result2()
    }

    object OnRetryClick : TallaDexEvent()
    object OnBackPressed : TallaDexEvent()
    /**
     * Carries the same TransferResult type that TallaDexState.precalculation stores.
     */
    data class PrecalculationReceived(val response: TransferResult) : TallaDexEvent()
    /**
     * Amounts stay raw strings, like TallaDexState.amount; nothing is parsed here.
     */
    data class OnAmountChange(val amount: String) : TallaDexEvent()
    data class OnSuggestedValueClick(val amount: String) : TallaDexEvent()
    data class AmountChange(val amount: String) : TallaDexEvent()

    /**
     * Cancel, Retry and Confirm are objects, so each has a single instance.
     */
    sealed class UserAction : TallaDexEvent() {
        object Cancel : UserAction()
        object Retry : UserAction()
        object Confirm : UserAction()
    }

    /** The payment submit: running, then done or failed (app.talladex.flow.PaymentSubmitFeature). */
    sealed class SubmitStatus : TallaDexEvent() {
        object InProgress : SubmitStatus()
        object Completed : SubmitStatus()
        object Failed : SubmitStatus()
    }
}
