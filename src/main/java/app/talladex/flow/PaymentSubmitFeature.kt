/*
 * Submits the payment when a retry click arrives, using the id of the precalculation that
 * succeeded. The click is paired with the newest state. The request emits InProgress, then
 * Completed or Failed. On success a navigation command carries the response id and status to the
 * result screen, and on failure the handled error goes to the error consumer.
 */
package app.talladex.flow

import app.error.ErrorHandler
import talladex.TallaDexSource
import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import payment.goal.PaymentError
import payment.goal.PaymentNavigation
import app.mvi.Middleware
import app.payment5.SubmitPaymentRequest
import app.payment5.TransferResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

internal class PaymentSubmitFeature(
    private val tallaDexRepository: TallaDexSource,
    private val errorHandler: ErrorHandler
) : Middleware<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation> {

    /**
     * Clicks made while the precalculation is not Success are dropped and emit nothing. A second
     * click during a pending request cancels it through switchMap and submits again. Navigation is
     * sent before Completed is emitted, and onErrorReturnItem keeps the click stream alive for
     * later retries.
     */
    override fun bind(
        states: Observable<TallaDexState>,
        actions: Observable<TallaDexEvent>,
        events: Consumer<PaymentError>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<TallaDexEvent> {
        // Submits only when the latest state holds a finished precalculation.
        return actions
            .ofType(TallaDexEvent.OnRetryClick::class.java)
            .withLatestFrom(states)
            .filter { (_, state) -> state.precalculation is TransferResult.Success }
            .map { (_, state) -> state.precalculation as TransferResult.Success }
            .switchMap { precalculation ->
                tallaDexRepository
                    .createPayment(SubmitPaymentRequest(precalculation.id))
                    .doOnSuccess { response ->
                        navigationCommands.accept(
                            PaymentNavigation.GoToPaymentResult(response.id, response.status)
                        )
                    }
                    .doOnError { exception ->
                        events.accept(
                            PaymentError.SubmitPaymentError(
                                error = errorHandler.handle(exception)
                            )
                        )
                    }
                    .map<TallaDexEvent.SubmitStatus> { TallaDexEvent.SubmitStatus.Completed }
                    .onErrorReturnItem(TallaDexEvent.SubmitStatus.Failed)
                    .toObservable()
                    .startWith(TallaDexEvent.SubmitStatus.InProgress)
            }
    }

}
