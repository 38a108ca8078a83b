/*
 * Sends a payment confirmation request when the user clicks a digit or a code arrives by SMS, but
 * only if the latest state holds a code of exactly five characters. Each trigger that passes
 * replaces any request still running. It emits SuccessTerminal first, then calls the repository
 * with the state's payment id hash, confirmation id and code. When the call completes, it
 * navigates to the result screen and emits ConfirmClicked. On failure it either navigates to the
 * result screen with the exception or reports ConfirmCodeFailed through events, and then emits
 * ResendSucceeded.
 */
package payment.confirmation

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import payment.confirmation2.ConfirmationEvent
import payment.confirmation2.ConfirmationOutcome
import payment.confirmation2.ZaltaVoState
import payment.confirmation2.ResultNavigation
import paymentconfirmation.PaymentConfirmationSource

class ConfirmPaymentEffect(
    private val paymentConfirmationRepository: PaymentConfirmationSource,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<ZaltaVoState, ConfirmationEvent, ConfirmationOutcome, ResultNavigation>() {

    // Error codes that lead to the result screen instead of an error event
    private val errorCodes: List<String> = listOf(
            "PAYMENT_NOT_FOUND",
            "CONFIRMATION_NOT_FOUND",
            "PAYMENT_STATUS_WRONG",
            "CONFIRMATION_ATTEMPTS_EXCEEDED",
            "CONFIRMATION_EXPIRED",
            "CONFIRMATION_STATUS_WRONG",
    )
    
    override fun bind(
        states: Observable<ZaltaVoState>,
        actions: Observable<ConfirmationEvent>,
        events: Consumer<ConfirmationOutcome>,
        navigationCommands: Consumer<ResultNavigation>,
    ): Observable<ConfirmationEvent> {
        val onDigitClicks = actions.ofType(ConfirmationEvent.OnDigitClick::class.java)
        val codeReceivedFromSms = actions.ofType(ConfirmationEvent.CodeReceivedFromSms::class.java)

        // Each trigger is paired with the most recent state, and a trigger that arrives before any
        // state exists is dropped. The filter then checks the state's code, not the event. For
        // example, state code "1234" sends nothing, while "12345" starts a request.
        return Observable.merge(onDigitClicks, codeReceivedFromSms)
                .withLatestFrom(states)
                .filter(::hasValidLength)
                .switchMap { (_, state) ->

                    paymentConfirmationRepository.confirmPayment(
                            state.paymentIdHash,
                            state.confirmationId,
                            state.code
                    )
                            .doOnComplete { navigationCommands.accept(ResultNavigation.NavigateToResultScreen(state.paymentIdHash)) }
                            .doOnError {
                                // This branch runs before onErrorReturnItem, so the side effect
                                // fires and the error is then swallowed. The inner stream never
                                // ends the outer one with an error. A CodedException whose code is
                                // not in errorCodes falls through to the error event.
                                if (it is CodedException && this.errorCodes.contains(it.code)) {
                                    navigationCommands.accept(ResultNavigation.NavigateToResultScreen(state.paymentIdHash, it))
                                } else {
                                    events.accept(ConfirmationOutcome.ConfirmCodeFailed(appErrorHandler.handle(it)))
                                }
                            }
                            .toSingleDefault<ConfirmationEvent>(ConfirmationEvent.ConfirmClicked)
                            .onErrorReturnItem(ConfirmationEvent.ResendEvent.ResendSucceeded)
                            .toObservable()
                            .startWith(ConfirmationEvent.TerminalEvent.SuccessTerminal)
                }
    }

    private companion object {
        /**
         * The length must be exactly 5, so a code of length 4 or 6 is rejected the same way.
         */
        fun hasValidLength(pair: Pair<ConfirmationEvent, ZaltaVoState>) =
            pair.second.code.length == 5
    }
}
