/*
 * Loads the record once, for the payment id of the first emitted state, and feeds the outcome back
 * to the store as one action.
 */
package app.feature.effects

import app.faq.FaqAction
import app.mvi.LoggingMiddleware
import callelio.state.CalleLioAction
import callelio.state.CalleLioState
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import repository.RecordRepository

class RecordLoadingFeature(
    private val repository: RecordRepository
) : LoggingMiddleware<CalleLioState, CalleLioAction, app.mvi.Event, FaqAction>() {

    /**
     * Only the first state is used; firstOrError fails the stream with NoSuchElementException if
     * states completes without emitting.
     */
    override fun bind(
        states: Observable<CalleLioState>,
        actions: Observable<CalleLioAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<FaqAction>
    ): Observable<CalleLioAction> =
        states
            .firstOrError()
            .flatMap(::fetchState)
            .toObservable()


    /**
     * A successful fetch emits Failure carrying the fetched string, and any error yields Failure
     * with the state's own payment id, so this Single does not error.
     */
    private fun fetchState(
        state: CalleLioState
    ): SingleSource<CalleLioAction> =
        repository
            .fetchRecord(state.paymentId)
            .map(::toFailure)
            .onErrorReturn { recoverFailure(state, it) }


    private fun toFailure(
        paymentId: String
    ): CalleLioAction =
        CalleLioAction.Failure(paymentId)


    private fun recoverFailure(
        state: CalleLioState,
        e: Throwable
    ): CalleLioAction =
        CalleLioAction.Failure(state.paymentId)
}
