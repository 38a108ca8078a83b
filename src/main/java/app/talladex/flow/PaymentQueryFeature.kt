/*
 * Keeps the transfer precalculation in step with the selected method response and the typed
 * amount, and turns raw amount input into debounced AmountChange events. Two streams are merged.
 * The first watches state for changes to the method-response and amount pair and asks the
 * repository for a precalculation. The second waits until typing pauses for one second and then
 * forwards the last amount. Precalculation results, including failures, come back as
 * PrecalculationReceived events, and failures are also sent to the error consumer and to
 * analytics.
 */
package app.talladex.flow

import app.error.ErrorHandler
import talladex.TallaDexSource
import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import payment.goal.PaymentError
import payment.goal.PaymentNavigation
import app.mvi.Middleware
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.screen.PaymentAnalytics
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit

internal class PaymentQueryFeature(
    private val tallaDexRepository: TallaDexSource,
    private val paymentAnalyticsProvider: PaymentAnalytics,
    private val errorHandler: ErrorHandler
) : Middleware<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation> {

    override fun bind(
        states: Observable<TallaDexState>,
        actions: Observable<TallaDexEvent>,
        events: Consumer<PaymentError>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<TallaDexEvent> {
        // distinctUntilChanged on the pair means state changes that touch neither field start no
        // request. Null method responses are dropped, and the paired state supplies the direction.
        return Observable.merge(
            states
                .map { Pair(it.getMethodResponse, it.amount) }
                .distinctUntilChanged()
                .filter { (precalcRequest, _) -> precalcRequest != null }
                .map { (precalcRequest, amount) -> Pair(precalcRequest!!, amount) }
                .withLatestFrom(states)
                .switchMap { (pair, state) ->
                    val (paymentResult, amount) = pair
                    // An empty amount resets the precalculation to NotInit without calling the
                    // repository, for example after the field is cleared.
                    if (amount.isEmpty()) {
                        Observable.just(
                            TallaDexEvent.PrecalculationReceived(
                                TransferResult.NotInit
                            )
                        )
                    } else {
                        // The direction picks the request shape. TO_GOAL sends the account
                        // currency and balance along with the goal id, and TO_WALLET sends the
                        // goal currency and no balance.
                        val request = when (state.direction) {
                            TallaDexSource.NavigationTarget.TO_GOAL -> PrecalcRequest.ToPrecalcRequest.ToGoalPrecalcRequest(
                                paymentResult.paymentMethod,
                                paymentResult.account.currency,
                                amount,
                                paymentResult.account.balance,
                                paymentResult.goal.id
                            )
                            TallaDexSource.NavigationTarget.TO_WALLET -> PrecalcRequest.FromPrecalcRequest.FromGoalPrecalcRequest(
                                paymentResult.paymentMethod,
                                paymentResult.goal.currency,
                                amount,
                                paymentResult.goal.id
                            )
                        }
                        // Because this runs inside switchMap, a new amount or method cancels a
                        // precalculation that is still in flight. Typing "1", "12", "125" within a
                        // second yields one AmountChange("125") and one request.
                        tallaDexRepository
                            .fetchPaymentMethods(request)
                            .doOnSuccess {
                                // An ErrorWithTotal result counts as a precalculation error for
                                // analytics but is still emitted as the received result.
                                if (it is TransferResult.ErrorWithTotal) {
                                    paymentAnalyticsProvider.reportPrecalculationError()
                                }
                            }
                            .doOnError {
                                // A failed call is reported to analytics and to the error
                                // consumer. It then falls back to NotInit so that the merged
                                // stream keeps running.
                                paymentAnalyticsProvider.reportPrecalculationError()
                                events.accept(
                                    PaymentError.PrecalculatePaymentError(errorHandler.handle(it))
                                )
                            }
                            .map { TallaDexEvent.PrecalculationReceived(it) }
                            .onErrorReturn { TallaDexEvent.PrecalculationReceived(TransferResult.NotInit) }
                            .toObservable()
                            .startWith(
                                TallaDexEvent.PrecalculationReceived(
                                    TransferResult.InProgress(
                                        PrecalcRequest.Direction.FROM
                                    )
                                )
                            )
                    }
                },
            actions
                .ofType(TallaDexEvent.OnAmountChange::class.java)
                .debounce(1L, TimeUnit.SECONDS)
                .map { TallaDexEvent.AmountChange(it.amount) }
        )
    }

    companion object
}
