/*
 * Reacts to each ResendClick by asking the card payment API to remove the payment with the latest
 * state's paymentId, then turns the result into CodeEntryEvent actions. switchMap drops an
 * unfinished request when another click arrives. Failures pass through the ErrorHandler and then
 * go either to navigation or to the event consumer. The returned stream carries ResendOutcome
 * markers, plus a ContinueClick after a call that completes.
 */
package app.payment.cardflow

import app.cardpayment.confirmation.BelriRexState
import app.cardpayment.confirmation.CodeEntryEvent
import app.cardpayment.confirmation.ConfirmationResult
import app.cardpayment.confirmation.NavigationEvent
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment.card.CardPaymentApi
import app.payments3.CodedException
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom

internal class CardPaymentCancelProcessor(
    private val cardPaymentsRepository: CardPaymentApi,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<BelriRexState, CodeEntryEvent, ConfirmationResult, NavigationEvent>() {

    override fun bind(
        states: Observable<BelriRexState>,
        actions: Observable<CodeEntryEvent>,
        events: Consumer<ConfirmationResult>,
        navigationCommands: Consumer<NavigationEvent>,
    ): Observable<CodeEntryEvent> {
        return actions
            .ofType<CodeEntryEvent.ResendClick>()
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                cardPaymentsRepository.removePayment(paymentId = state.paymentId)
                    .doOnError { e ->
                        val appError = appErrorHandler.handle(e)
                        // Only codes listed in PaymentErrorCodes end the flow on the fail screen.
                        // Any other error, including one that is not a CodedException, is shown as
                        // ResentCodeFailed, and handle runs in both cases.
                        if (e is CodedException && e.code in PaymentErrorCodes.unrecoverableErrorCodes) {
                            navigationCommands.accept(
                                NavigationEvent.NavigateToFailScreen(
                                    cardId = state.cardId,
                                    cardPaymentFlow = state.cardPaymentFlow,
                                )
                            )
                        } else {
                            events.accept(ConfirmationResult.ResentCodeFailed(appError))
                        }
                    }
                    .toSingleDefault<CodeEntryEvent>(CodeEntryEvent.ResendOutcome.ResendCancelled)
                    .toObservable()
                    .flatMap {
                        // The ContinueClick after the outcome is the action
                        // ResendCountdownProcessor listens for to start a fresh countdown. Nothing
                        // follows a failed call, because the error skips this flatMap.
                        Observable.just(
                            it,
                            CodeEntryEvent.ContinueClick
                        )
                    }
                    .onErrorReturnItem(CodeEntryEvent.ResendOutcome.ResendSucceeded)
                    .startWith(CodeEntryEvent.ResendOutcome.ResendFailed)
            }
    }
}
