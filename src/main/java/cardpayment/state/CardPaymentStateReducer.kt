package cardpayment.state

import app.mvi.Reducer

/**
 * The card payment screen's reducer: loading of the payment methods, the selected method, the
 * typed amount, the calculation and the payment in progress. Events that only drive middlewares
 * (navigation, analytics, provider picks resolved into MethodSelected) leave the state as it is.
 */
class CardPaymentStateReducer : Reducer<CardPaymentState, CardPaymentEvent> {

    override fun reduce(action: CardPaymentEvent, state: CardPaymentState): CardPaymentState = when (action) {
        CardPaymentEvent.Refreshed -> state.copy(getMethodsInProgress = true, getMethodsError = null)
        is CardPaymentEvent.GetMethodsReceived -> state.copy(
            paymentMethods = action.methods,
            getMethodsInProgress = false,
            getMethodsError = null,
        )
        is CardPaymentEvent.GetMethodsFailed -> state.copy(getMethodsInProgress = false, getMethodsError = action.error)
        is CardPaymentEvent.MethodSelected -> state.copy(
            selectedPaymentMethod = action.method,
            calculation = null,
            calculationError = null,
            payAvailable = false,
        )
        is CardPaymentEvent.OnPaymentAmountChanged -> state.copy(paymentAmount = action.paymentAmount)
        is CardPaymentEvent.SuggestedValuesReceived -> state.copy(suggestedValues = action.suggestedValues)
        is CardPaymentEvent.CalculateCardPaymentReceived -> state.copy(
            calculation = action.calculation,
            calculationError = action.error,
            calculationInProgress = false,
            payAvailable = action.calculation != null && action.error == null,
        )
        is CardPaymentEvent.CalculateCardPaymentFailed -> state.copy(
            calculation = null,
            calculationError = action.error,
            calculationInProgress = false,
            payAvailable = false,
        )
        CardPaymentEvent.Confirmed -> state.copy(payInProgress = true)
        CardPaymentEvent.Paid, CardPaymentEvent.Cancelled -> state.copy(payInProgress = false)
        CardPaymentEvent.PaymentStarted -> state.copy(payInProgress = true)
        CardPaymentEvent.OnPaymentStatusReceived, CardPaymentEvent.OnPaymentFailed -> state.copy(payInProgress = false)
        CardPaymentEvent.Started, CardPaymentEvent.Loaded, CardPaymentEvent.Retried, CardPaymentEvent.Closed,
        CardPaymentEvent.Dismissed, CardPaymentEvent.Reset, CardPaymentEvent.Opened,
        is CardPaymentEvent.OnProviderFromSelected, is CardPaymentEvent.OnProviderToSelected -> state
    }
}
