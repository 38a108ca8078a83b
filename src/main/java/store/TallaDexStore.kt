/*
 * Builds the goal transfer screen's store from TallaDexReducer, the three payment features (load,
 * query and submit) and an initial state. All three features share one source and one error
 * handler. The reducer has no side effects: it only copies state, so all source calls happen in
 * the features.
 */
package store

import app.error.ErrorHandler
import app.mvi.MviStore
import app.mvi.Reducer
import app.screen.PaymentAnalytics
import app.talladex.flow.PaymentLoadFeature
import app.talladex.flow.PaymentQueryFeature
import app.talladex.flow.PaymentSubmitFeature
import payment.goal.PaymentError
import payment.goal.PaymentNavigation
import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import schedulers.SchedulersProvider
import talladex.TallaDexSource

/**
 * The goal transfer screen's store: loads the transfer details, precalculates the typed amount and
 * submits the payment (the app.talladex.flow features). SubmitStatus tells whether a submit is running.
 */
class TallaDexStore(
    schedulersProvider: SchedulersProvider,
    source: TallaDexSource,
    errorHandler: ErrorHandler,
    paymentAnalytics: PaymentAnalytics,
    initialState: TallaDexState
) : MviStore<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation>(
    schedulersProvider,
    TallaDexReducer,
    setOf(
        PaymentLoadFeature(source, errorHandler),
        PaymentQueryFeature(source, paymentAnalytics, errorHandler),
        PaymentSubmitFeature(source, errorHandler)
    ),
    initialState
)

/**
 * Pure state transitions. An event that no branch names returns the state unchanged through the
 * else branch.
 */
internal object TallaDexReducer : Reducer<TallaDexState, TallaDexEvent> {
    /**
     * Loading clears the old error so a retry shows no stale message, and both Success and Error
     * end progress. A suggested-value tap and a typed change both overwrite amount, so a tap acts
     * like typing. Completed and Failed both clear the submit flag.
     */
    override fun reduce(action: TallaDexEvent, state: TallaDexState): TallaDexState = when (action) {
        is TallaDexEvent.Result2.Loading -> state.copy(getMethodInProgress = true, getMethodError = null)
        is TallaDexEvent.Result2.Success -> state.copy(
            getMethodResponse = action.response,
            getMethodInProgress = false,
            getMethodError = null
        )
        is TallaDexEvent.Result2.Error -> state.copy(getMethodInProgress = false, getMethodError = action.error)
        is TallaDexEvent.OnSuggestedValueClick -> state.copy(amount = action.amount)
        is TallaDexEvent.AmountChange -> state.copy(amount = action.amount)
        is TallaDexEvent.PrecalculationReceived -> state.copy(precalculation = action.response)
        is TallaDexEvent.SubmitStatus.InProgress -> state.copy(submitPaymentInProgress = true)
        is TallaDexEvent.SubmitStatus.Completed, is TallaDexEvent.SubmitStatus.Failed -> state.copy(submitPaymentInProgress = false)
        else -> state
    }
}
