/*
 * Runs the card payment once a precalculation has succeeded, starting from either a dismissed card
 * sheet or an entered card. Both branches read the latest state with withLatestFrom, and they
 * ignore the action while transferResult is anything other than TransferResult.Success.
 * payWithCard is shared by both: it sends the request, navigates to the result screen on success,
 * and maps the outcome to CardAction values that begin with CardReset. Entering a card first
 * registers the card holder, and payment runs only after that call completes.
 */
package app.effects5

import app.mvi.LoggingMiddleware
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import paymentapi.PaymentApi
import payment.PaymentAction
import payment.PaymentAction.CardAction
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction

class PaymentEffect(
    private val repository: PaymentApi,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation>() {
    override fun bind(
        states: Observable<PaymentState>,
        actions: Observable<PaymentAction>,
        events: Consumer<PaymentSubmitAction>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<PaymentAction> {
        // The two branches run independently. Each switchMap drops its own in-flight payment when
        // a newer action of the same kind arrives, but a dismissal does not cancel a card-entry
        // payment, nor the reverse.
        return Observable.merge(
            actions.ofType(PaymentAction.CardAction.CardDismissed::class.java)
                .withLatestFrom(states)
                .filter { (_: CardAction, state: PaymentState) ->
                    state.transferResult is TransferResult.Success
                }.switchMap { (_: CardAction, state: PaymentState) ->
                    val result = state.transferResult as TransferResult.Success
                    // CARD_OUT_ANY_CARD opens card entry instead of paying right away
                    if (result.methodType == "CARD_OUT_ANY_CARD") {
                        // The navigation is sent directly to the consumer inside switchMap, so it
                        // fires once for each dismissal that passes the filter.
                        navigationCommands.accept(PaymentNavigation.GoToEnterCard(result))
                        // never() keeps the inner stream open without emitting anything; it ends
                        // only when the next dismissal switches it out.
                        Observable.never()
                    } else {
                        payWithCard(result, events, navigationCommands)
                    }
                },
            actions.ofType(PaymentAction.CardAction.OnCardEntered::class.java)
                .withLatestFrom(states)
                .filter { (_: PaymentAction.CardAction.OnCardEntered, state: PaymentState) ->
                    state.transferResult is TransferResult.Success
                }
                .switchMap(
                    { (cardEnteredAction: PaymentAction.CardAction.OnCardEntered, state: PaymentState) ->
                        val transferResult = state.transferResult as TransferResult.Success
                        // payWithCard is subscribed only after this call completes; if it fails,
                        // payment is skipped and the onErrorReturn below catches the failure.
                        val addCardHolderSingle = repository.addCardHolder(
                            transferResult.id,
                            cardEnteredAction.card.firstName,
                            cardEnteredAction.card.lastName,
                            cardEnteredAction.card.middleName,
                            cardEnteredAction.card.encodedCardDetails,
                        )
                        // On success the emissions are CardReset from the outer startWith, then
                        // CardReset again from payWithCard, then CardBackPressed.
                        addCardHolderSingle.andThen(
                            payWithCard(
                                transferResult,
                                events,
                                navigationCommands
                            )
                        )
                            .onErrorReturn {
                                // payWithCard already turns its own request failures into
                                // CardAction.Error, so what reaches here is mainly a failure of
                                // the card-holder call.
                                val appError = errorHandler.handle(
                                    throwable = it,
                                    notifyDispatcher = false,
                                )
                                CardAction.Error(appError)
                            }
                            .startWith(CardAction.CardReset)
                    }
                )
        )
    }

    /**
     * Sends a request carrying only the precalculated result's id. It emits CardReset, then either
     * CardBackPressed after navigating to GoToPaymentResult with the response id and status, or
     * CardAction.Error on failure.
     */
    private fun payWithCard(
        precalcResult: TransferResult.Success,
        events: Consumer<PaymentSubmitAction>,
        navigationCommands: Consumer<PaymentNavigation>,
    ): Observable<CardAction> {
        // doOnError runs before onErrorReturn, so a failure both reaches events and ends this
        // stream with CardError. The error handler sees the same throwable twice: once here with
        // its default showError, and once below with notifyDispatcher = false.
        return repository.sendRequest(SubmitPaymentRequest(precalcResult.id))
            .doOnError { throwable: Throwable ->
                events.accept(
                    PaymentSubmitAction.PaymentSubmitError(
                        errorHandler.handle(
                            throwable
                        )
                    )
                )
            }
            .doOnSuccess { response: SubmitPaymentResponse ->
                navigationCommands.accept(
                    PaymentNavigation.GoToPaymentResult(
                        response.id,
                        response.status
                    )
                )
            }
            .map<CardAction> { response: SubmitPaymentResponse -> CardAction.CardBackPressed }
            .toObservable()
            .onErrorReturn {
                // The stream ends after this single Error, and the request is not retried.
                val error = errorHandler.handle(it, notifyDispatcher = false)
                CardAction.Error(error)
            }
            .startWith(CardAction.CardReset)
    }
}
