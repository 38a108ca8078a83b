/*
 * Drives code confirmation for a card payment. Digit input and SMS codes trigger a
 * confirmCardPayment call once the state's code has the length its flow needs. Success navigates
 * to the result screen, and failures go to the fail screen or to a ConfirmationFailed event. Code
 * updates from the API also become CodeReceivedFromSms actions, and ConfirmClick maps to a back
 * navigation. All side effects go through the two consumers, and the returned stream only carries
 * actions.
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
import app.payments3.Flow
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit

internal class CardPaymentProcessor(
    private val cardPaymentsRepository: CardPaymentApi,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<BelriRexState, CodeEntryEvent, ConfirmationResult, NavigationEvent>() {

    override fun bind(
        states: Observable<BelriRexState>,
        actions: Observable<CodeEntryEvent>,
        events: Consumer<ConfirmationResult>,
        navigationCommands: Consumer<NavigationEvent>,
    ): Observable<CodeEntryEvent> {
        // Digit clicks pass only after 200 ms with no further click, so five fast taps check the
        // code once. SMS codes skip this wait.
        val codeUpdateActions = Observable.merge(
            actions.ofType<CodeEntryEvent.OnDigitClick>()
                .debounce(200, TimeUnit.MILLISECONDS),
            actions.ofType<CodeEntryEvent.CodeReceivedFromSms>()
        )

        // The request sends state.code from the latest state rather than the event's own value.
        // switchMap disposes a pending confirmation when a newer valid code arrives.
        val paymentFlows = codeUpdateActions
            .withLatestFrom(states)
            .filter { isCodeLengthValid(it) }
            .switchMap { (_, state) ->
                cardPaymentsRepository.confirmCardPayment(
                    confirmCardPaymentRequest = CardPaymentApi.ConfirmCardPaymentRequest(
                        paymentId = state.paymentId,
                        code = state.code
                    )
                ).doOnSuccess { response ->
                    navigationCommands.accept(
                        NavigationEvent.NavigateToResultScreen(
                            cardId = state.cardId,
                            cardPaymentFlow = state.cardPaymentFlow,
                            paymentIdHash = response.paymentIdHash,
                            initialPaymentAmount = state.initialPaymentAmount
                        )
                    )
                }.doOnError { e ->
                    val appError = appErrorHandler.handle(e)
                    // Listed codes open the fail screen. Everything else becomes
                    // ConfirmationFailed, after handle has run.
                    if (e is CodedException && e.code in PaymentErrorCodes.unrecoverableErrorCodes) {
                        navigationCommands.accept(
                            NavigationEvent.NavigateToFailScreen(
                                cardId = state.cardId,
                                cardPaymentFlow = state.cardPaymentFlow,
                            )
                        )
                    } else {
                        events.accept(ConfirmationResult.ConfirmationFailed(appError))
                    }
                }.map<CodeEntryEvent> { _ ->
                    CodeEntryEvent.ConfirmationOutcome.ConfirmationCancelled
                }
                    .onErrorReturnItem(CodeEntryEvent.ConfirmationOutcome.ConfirmationSucceeded)
                    .toObservable()
                    .startWith(CodeEntryEvent.ConfirmationOutcome.ConfirmationRejected)
            }

        // Each code the API reports is returned as a CodeReceivedFromSms action.
        val codeReceivedFromSms = cardPaymentsRepository.observeUpdates()
            .map { toSetCodeAction(it) }

        val navigateBack = actions
            .ofType<CodeEntryEvent.ConfirmClick>()
            .doOnNext { _ ->
                navigationCommands.accept(NavigationEvent.NavigateBack)
            }

        // navigateBack is switched into never(), so its subscription and its NavigateBack side
        // effect stay alive but add no actions to the output.
        return Observable.merge(
            paymentFlows,
            codeReceivedFromSms,
            navigateBack.switchMap<CodeEntryEvent> { Observable.never() }
        )
    }

    private companion object {

        fun isCodeLengthValid(
            statePair: Pair<CodeEntryEvent, BelriRexState>
        ): Boolean {
            val (_, state) = statePair
            // TopUpFlow and EmptyFlow need 5 characters and CardIssueFlow needs 8. For example, a
            // 5-character code in CardIssueFlow is rejected, and any code is rejected while
            // confirmInProgress is set.
            val validCodeLength = when (state.cardPaymentFlow) {
                is Flow.TopUpFlow, is Flow.EmptyFlow -> 5
                is Flow.CardIssueFlow -> 8
            }
            return state.code.length == validCodeLength &&
                    !state.confirmInProgress
        }

        fun toSetCodeAction(code: String) = CodeEntryEvent.CodeReceivedFromSms(code)
    }

}
