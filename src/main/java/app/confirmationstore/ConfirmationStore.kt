package app.confirmationstore

import app.cardpayment.confirmation.BelriRexState
import app.cardpayment.confirmation.CodeEntryEvent
import app.cardpayment.confirmation.ConfirmationResult
import app.cardpayment.confirmation.NavigationEvent
import app.error.ErrorHandler
import app.mvi.MviStore
import app.mvi.Reducer
import app.payment.card.CardPaymentApi
import app.payment.cardflow.CardPaymentCancelProcessor
import app.payment.cardflow.CardPaymentProcessor
import app.payment.cardflow.ResendCountdownProcessor
import schedulers.SchedulersProvider

/**
 * The card payment code screen's store: the code typed or received by SMS is confirmed
 * (CardPaymentProcessor), a resend cancels the payment (CardPaymentCancelProcessor) and restarts the
 * countdown (ResendCountdownProcessor).
 */
class ConfirmationStore(
    schedulersProvider: SchedulersProvider,
    cardPaymentApi: CardPaymentApi,
    errorHandler: ErrorHandler,
    initialState: BelriRexState
) : MviStore<BelriRexState, CodeEntryEvent, ConfirmationResult, NavigationEvent>(
    schedulersProvider,
    ConfirmationReducer,
    setOf(
        CardPaymentProcessor(cardPaymentApi, errorHandler),
        CardPaymentCancelProcessor(cardPaymentApi, errorHandler),
        ResendCountdownProcessor()
    ),
    initialState
)

/**
 * The processors start a request with ConfirmationRejected / ResendFailed and end it with the other
 * outcomes, so those mark the request as running and finished.
 */
internal object ConfirmationReducer : Reducer<BelriRexState, CodeEntryEvent> {
    override fun reduce(action: CodeEntryEvent, state: BelriRexState): BelriRexState = when (action) {
        is CodeEntryEvent.OnDigitClick ->
            if (state.confirmInProgress) state else state.copy(code = state.code + action.digit)
        is CodeEntryEvent.BackPressed ->
            if (state.confirmInProgress) state else state.copy(code = state.code.dropLast(1))
        is CodeEntryEvent.CodeReceivedFromSms -> state.copy(code = action.passCode)
        is CodeEntryEvent.ConfirmationOutcome.ConfirmationRejected -> state.copy(confirmInProgress = true)
        is CodeEntryEvent.ConfirmationOutcome.ConfirmationCancelled -> state.copy(confirmInProgress = false)
        is CodeEntryEvent.ConfirmationOutcome.ConfirmationSucceeded -> state.copy(confirmInProgress = false, code = "")
        is CodeEntryEvent.ResendOutcome.ResendFailed -> state.copy(resendInProgress = true)
        is CodeEntryEvent.ResendOutcome.ResendSucceeded,
        is CodeEntryEvent.ResendOutcome.ResendCancelled -> state.copy(resendInProgress = false)
        is CodeEntryEvent.ResendTimerUpdate -> state.copy(resendTimer = action.resendTimer)
        else -> state
    }
}
